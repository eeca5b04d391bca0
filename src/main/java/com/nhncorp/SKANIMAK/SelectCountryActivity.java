/*
 * Lets the user pick a country, then starts GameSampleActivity with that country's code and
 * launch-server URL as intent extras. Each button handler resets the connection manager's
 * initialized flag, switches the process default locale and the resource configuration, and then
 * starts the game. The two handlers differ only in language, country code and URL.
 */
package com.nhncorp.SKANIMAK;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;

import java.util.Locale;

public class SelectCountryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_country);
	}

	public void goKorea(View v) {
		// Let the connection manager initialize again for the selected country.
		ConnectionManager.getInstance().setInitialized(false);

		Locale lc = new Locale("ko");

	     // Locale.setDefault affects the whole process. updateConfiguration applies the language
	     // to resources read through the base context afterwards, so the next activity resolves
	     // its strings in Korean.
	     Locale.setDefault(lc);
	     Configuration config = new Configuration();
	     config.locale = lc;

	     getBaseContext().getResources().updateConfiguration(config,
	                  getBaseContext().getResources().getDisplayMetrics() );

		Intent intent = new Intent(this, GameSampleActivity.class);

		// GameSampleActivity receives the country code and the launch-server URL under these two
		// extra keys.
		intent.putExtra("locale", "KR");
		intent.putExtra("lncurl", "http://203.0.113.10:10080/hsp/lnc/");

		startActivity(intent);
	}

	public void goJapan(View v) {
		// Let the connection manager initialize again for the selected country.
		ConnectionManager.getInstance().setInitialized(false);

		// Same steps as goKorea, using the "ja" language and the "JP" country code.
		Locale lc = new Locale("ja");

		Locale.setDefault(lc);
		Configuration config = new Configuration();
		config.locale = lc;

		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		Intent intent = new Intent(this, GameSampleActivity.class);
		intent.putExtra("locale", "JP");
		intent.putExtra("lncurl", "http://203.0.113.20:10080/hsp/lnc/");

		startActivity(intent);
	}

}
