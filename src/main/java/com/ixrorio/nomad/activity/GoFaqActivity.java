/*
 * Screen that shows a help page in a WebView below a fixed title bar. Every onStart shows a
 * cancelable progress dialog and starts FaqUrlTask, which on the UI thread reads the help URL from
 * NomadConfigFactory and loads it. FaqWebViewClient keeps link navigation inside the view and
 * dismisses the dialog when a page finishes or fails. The back key sets RESULT_CANCELED with the
 * launching intent and finishes, and every key event is reported as handled.
 */
package com.ixrorio.nomad.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;

/**
 * SMS 인증 도움말 Activity.
 */
public class GoFaqActivity extends NomadBaseActivity {
	
	private static final String LOG_TAG = "GoActivity";

    private WebView webView = null;
    private ProgressDialog progressDialog = null;

    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	Log.d(LOG_TAG, "onCreate");
    	
    	LinearLayout root = new LinearLayout(this);
    	root.setLayoutParams(new LinearLayout.LayoutParams( 
    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	root.setOrientation(LinearLayout.VERTICAL);
    	
    	TextView title = new TextView(this);
    	LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams( 
   			LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtil.dipToPx(this, 40.0F));
    	title.setLayoutParams(titleLayoutParams);
    	title.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_faq_web_title"));
    	title.setBackgroundResource(getResources().getIdentifier("titleBackground", "color", getPackageName()));
    	title.setTextColor(0xFFFFFFFF);
    	title.setTextSize(20);
    	title.setGravity(Gravity.CENTER);
    	
    	root.addView(title, titleLayoutParams);
    	
		final LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    WebViewClient webViewClient = new FaqWebViewClient();
	    webView.setWebViewClient(webViewClient);
    	root.addView( webView, scrollLayoutParams);
    	
    	setContentView(root);
    }

    protected void onStart() {
    	super.onStart();
    	
    	// A dialog still on screen is reused rather than stacked, but the page is reloaded on
    	// every start.
    	if (progressDialog == null || !progressDialog.isShowing())
		{
			try
			{
				String message = StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load");
				progressDialog = ProgressDialog.show(this, "Please wait...", message, true );
				progressDialog.setCancelable(true);
			}
			catch (Exception e) {
			}
		}

		// The task does no background work; the URL lookup and loadUrl happen in onPostExecute.
		new FaqUrlTask().execute();
    }
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() {
		super.onPause();

		if (webView != null) {
			webView.destroyDrawingCache();
		}
	}
	
    /**
	 * 로딩.
	 *
	 */
	final class FaqUrlTask extends AsyncTask<Void, Void, Exception> {

		private GoFaqActivity activity;
		FaqUrlTask() {
			activity = GoFaqActivity.this;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Exception doInBackground(Void... params) {
			Exception e = null;

			return e;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled task takes the progress dialog down itself, since no page load was
			// started.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				try {
					activity.progressDialog.dismiss();
				} catch (Exception e) {}
			}
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Exception e) {
			
			NomadConfigFactory configFactory = null;
			String smsCertHelpUrl = null;
			
			// If the config factory throws, smsCertHelpUrl stays null and is passed to loadUrl as
			// is.
			try {
				configFactory = new NomadConfigFactory();
				smsCertHelpUrl = configFactory.getSmsCertHelpUrl();

			} catch (Exception e2) {}
			
			try {
		    	activity.webView.loadUrl(smsCertHelpUrl);
		    	activity.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		    	
			} catch (Exception ex) {
				Log.e(LOG_TAG, ex.getLocalizedMessage(), ex);
				// A loading failure is shown through processException, whose OK button finishes
				// this screen.
				activity.processException(ex);
			}
			
			super.onPostExecute(e);
		}

	}
	
    private final class FaqWebViewClient extends WebViewClient {

    	private GoFaqActivity activity;

    	FaqWebViewClient() {
    		activity = GoFaqActivity.this;
    	}

    	/**
    	 * Returning true after loading the URL in the same view keeps every link inside this
    	 * WebView.
    	 */
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			try {
				Log.d(LOG_TAG, description);
				
			} catch(Exception e) {}
			
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				try {
					activity.progressDialog.dismiss();
				} catch (Exception ex) {}
			}
		}
		
	    public void onPageFinished(WebView view, String url) {
	    	try {
	    		Log.d(LOG_TAG, "onPageFinished : " + url);
	    		
	    	} catch (Exception ex) {}
	    	
	    	if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				try {
					activity.progressDialog.dismiss();
				} catch (Exception e) {}
			}
	    }
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		// True is returned for every key, so only the back key has an effect here and the others
		// are consumed.
		return true;
	}

	/**
	 * No message list is shown here, so a refresh request has nothing to update.
	 */
	@Override
	public void refreshMessage() {}
}
