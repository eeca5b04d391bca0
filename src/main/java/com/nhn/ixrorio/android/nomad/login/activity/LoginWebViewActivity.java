/*
 * Hosts a game's login web page and handles the custom-scheme callbacks that the page sends.
 * onCreate reads the game number. Each onResume takes the page URL from the intent, or builds it
 * from the request code through LoginUtil, writes it back into the intent and starts the heartbeat
 * task that onPause stops. processProtocol dispatches callbacks on the URL host to command objects
 * that share the extraParams map, and a successful login closes the screen.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.command.ProcessCompletionForIDPLoginCommand;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.nhn.ixrorio.android.nomad.login.LoginUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.ixrorio.nomad.util.Log;

import java.util.HashMap;

public class LoginWebViewActivity extends BaseWebViewActivity {

	private static final String TAG = "LoginWebViewActivity";

	/**
	 * Parameters shared with every command that processProtocol runs: "gameNo" from onCreate,
	 * "reqCd" from onResume and "showButtonHandler" before a login completion.
	 */
	private HashMap<String, Object> extraParams = null;

	/**
	 * Stays 20002 only when the intent has no extras; with extras but no "gameNo" key it becomes
	 * 0.
	 */
	public int gameNo = 20002;

	/**
	 * Kept across resumes, so a resume without extras reuses the previous code, or 0 on the first
	 * resume.
	 */
	private int requestCode = 0;

	private Handler buttonHandler = new LoginWebViewHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extraParams = new HashMap<String, Object>();

		this.activity = this;

		if (getIntent() != null && getIntent().getExtras() != null) {
			gameNo = getIntent().getExtras().getInt("gameNo", 0);
			extraParams.put("gameNo", gameNo);
		}
		Log.d(TAG, "GAME NO : " + gameNo);
	}


	@Override
	protected void onResume() {

		Bundle extras = getIntent().getExtras();
		String url = null;

		LoginUtil loginUtil = new LoginUtil();
		int editableType = 0;
		if (extras != null) {
			// A missing key gives 11100, but an explicit 0 stays 0 here, so the switch below picks
			// no page while extraParams still records 11100.
			requestCode = extras.getInt("reqCd",
					11100);

			url = extras.getString("url");
			// Defaults to 0; for example, 3 shows the another-ID area (3 & 2 = 2) and 1 hides it.
			editableType =  extras.getInt("editable", 0);
			
			if (requestCode != 0) {
				extraParams.put("reqCd", requestCode);
			} else {
				extraParams.put("reqCd", 11100);
			}
		} else {
			extraParams.put("reqCd", 11100);
		}
		Log.d(TAG, "REQ_CD : " + requestCode + ", editableType=" + editableType);

		// bit 2 of the editable type shows the "log in with another ID" area
		setAnotherIdLoginVisible((editableType & 2) > 0);
	
		// A URL passed by the caller, or written back on an earlier resume, is used as is, and no
		// page is built.
		if (url == null) {

			switch (requestCode) {
			case 11100:
			case 11101:
				url = loginUtil.getLoginPage(this, editableType);
				break;

				
			case 11200:
				String nickName = "";
				// A failed nickname lookup is swallowed, leaving an empty nickname for the mapping
				// page.
				try {
					ClientConnectorEx.MemberInfoType mem = new ClientConnectorEx.MemberInfoType();
					ClientConnectorExImpl connector = new ClientConnectorExImpl(this, gameNo, MHGContainer.getInstance().getUdid());
	
					connector.GetLoginMemberInfo(mem);
					nickName = mem.nickName_;
				} catch (Exception ex) {

				}
				url = loginUtil.getMappingDeviceLoginPage(this, nickName);
				break;
				
			default:

				break;
			}

		}

		Log.d(TAG, "URL : " + url);
		// Writing the URL back lets the next resume find it in extras and skip building it again;
		// a null URL is stored as null and is built again.
		getIntent().putExtra("url", url);

		// Paired with stopHeartBeatTask in onPause, so the task runs only while this screen is
		// resumed.
		GlobalDataProvider.startHeartBeatTask();

		super.onResume();
		Log.i("textlog", "-->-------------login Activity onResume()-------------");
	}


	@Override
	protected void onPause() {
		super.onPause();
		GlobalDataProvider.stopHeartBeatTask();
	}    

	
	final void setAnotherIdLoginVisible(boolean visible) {
		// The view is found by tag in the inherited layout; onResume and onAnotherIDLogin both
		// call this.
		LinearLayout login = (LinearLayout) layout.findViewWithTag("nomadBaseAnotherIdLogin");
		if (visible) {
			login.setVisibility(View.VISIBLE);
		} else {
			login.setVisibility(View.GONE);
		}
	}
	
	public void onAnotherIDLogin(View view) {
		Log.d(TAG, "onAnotherIDLogin");
		try {
			setAnotherIdLoginVisible(false);

	        // Unboxing throws when onCreate saw no extras and never stored "gameNo"; the catch
	        // below swallows that along with any connector error.
	        int gameCode = (Integer) extraParams.get("gameNo");
			ClientConnectorExImpl connector = null;
			connector = new ClientConnectorExImpl(this, gameCode, MHGContainer.getInstance().getUdid());
			connector.isIdpLogin();

	        SilosConnectorApi silosAPI = new SilosConnectorApi(this, gameCode, 
	        		MHGContainer.getInstance().getUdid());
	        
		} catch (Exception ex) {
		}
	}


	@Override
	public boolean processProtocol(WebView view, String url) throws Exception {
		Uri uri = Uri.parse(url);
		if (uri == null)
			return false;

		String command = uri.getHost();
		
		Log.d(TAG, "Command : " + command);
		Log.d(TAG, "Query : " + uri.getQuery());
		Log.d(TAG, "EncodedQuery : " + uri.getEncodedQuery());

		// Both completion callbacks run the same command, which sets the inherited isLoginSuccess;
		// the screen closes only when that is true.
		if ("ProcessCompletionForIDPLogin".equals(command)
				|| "ProcessCompletionForMappingDeviceToIDPID".equals(command)) {

			HspCommandHandler ph = new ProcessCompletionForIDPLoginCommand();
			extraParams.put("showButtonHandler", buttonHandler);
			isLoginSuccess = ph.process(activity, view, progressDialog, url,
					extraParams);

			if (isLoginSuccess) {
				// The device-mapping flow closes just this activity, while a plain login closes
				// through finishAll.
				if ("ProcessCompletionForMappingDeviceToIDPID".equals(command)) {
					finish();
				} else {
					finishAll();
				}
			}
			Log.d("textlog", "-->-------------login web Login click-------------");
		} else if ("GetUserNo".equals(command)) {
			new GetUserNoCommand().process(activity, view, progressDialog, url,
					extraParams);
		} else if ("GetSessionAuthData".equals(command)) {
			new GetSessionAuthDataCommand().process(activity, view,
					progressDialog, url, extraParams);
		} else if ("close".equalsIgnoreCase(command)) {
			finishAll();
		}
		return false;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		// The menu resource is looked up by name at runtime, so it must exist as
		// nomad_login_close_menu in the app package.
		inflater.inflate(
				getResources().getIdentifier("nomad_login_close_menu", "menu",
						getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		Log.d(TAG, "Options Item : " + item.getAlphabeticShortcut());
		// The close item is matched by its alphabetic shortcut in either case, not by its ID.
		switch (item.getAlphabeticShortcut()) {
		case 'C':
		case 'c':
			finishAll();
			return true;
		default:
			return super.onOptionsItemSelected(item); 
		}
	}


}
