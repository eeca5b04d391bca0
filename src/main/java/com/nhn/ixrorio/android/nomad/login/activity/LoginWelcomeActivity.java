/*
 * Shows a welcome screen whose layout and flow depend on AppUtil.getLocale(): a JP layout, or a
 * global layout with a terms checkbox and an optional nickname login button. Each resume reads
 * reqCd and gameNo from the launching intent and, outside JP, shows a progress dialog while
 * SilosInitTask initializes the Silos connector in the background; a failure reaches
 * processException, whose alert finishes the activity. Login buttons are gated by checkAgreement,
 * then either call SilosConnectorApi.deviceLogin directly or start a webview, appview or openid
 * activity for result through launchActivity. The shared alertDialog field holds the latest alert
 * so onPause and configuration changes can dismiss it.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.ActivityUtil;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.login.LoginUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;

import java.util.Locale;

/**
 *
 * Welcome 화면을 display하고, login activity를 시작하도록 하는.
 *
 */
public class LoginWelcomeActivity extends Activity {

	private static final String TAG = "LoginWelcomeActivity";
	/**
	 * Only one progress dialog is tracked; showProgress hides the previous one before replacing
	 * it.
	 */
	protected ProgressDialog progressDialog = null;
	private boolean isProcessing;
	View welcomeView = null;
	/**
	 * Set from the reqCd extra in onResume, defaulting to 11100 when extras exist but lack the
	 * key; passed to every launched activity and compared with resultCode in onActivityResult.
	 */
	private int requestCode = 0;
	/**
	 * 0 means no game number arrived; onResume then only shows a toast and continues with it.
	 */
	int gameNo = 0;
	/**
	 * Holds whichever alert was shown last, so onPause and onConfigurationChanged dismiss only
	 * that one.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Set by goCommonTerms before TermsLoadTask starts, then read by that task on its worker
	 * thread.
	 */
	String provisionUrl = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before inflation so the layout's resources resolve in the forced language.
		applyLocale();
		if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {			
			welcomeView = getLayoutInflater().inflate(
					getResources().getIdentifier("nomad_login_new_welcome_jp",
							"layout", getPackageName()), null); // 일본용
																// 무조건실행버튼화면

		} else {
			welcomeView = getLayoutInflater().inflate(
					getResources().getIdentifier("nomad_login_welcome",
							"layout", getPackageName()), null); // 글로벌용 로그인버튼화면

			// A nickname extra swaps the device login button for an ID login row labelled with the
			// nickname.
			if(getIntent().getExtras() != null){
				String nickname = getIntent().getExtras().getString("nickname");
				if(nickname == null || nickname.equals("")){
					// 닉네임이 없는 경우
				}else{		
					// 닉네임이 있는 경우
					LinearLayout lyt = (LinearLayout) welcomeView.findViewWithTag("nomadLoginButtonWithIdLayout");
					lyt.setVisibility(View.VISIBLE);
					welcomeView.findViewWithTag("nomadLoginButtonWithDevice").setVisibility(View.GONE);
					((TextView) welcomeView.findViewWithTag("nomadLoginButtonWithId")).setText("["+nickname);
					
					// Posted so the widths are read after layout; read directly in onCreate they
					// would still be zero.
					welcomeView.post(new Runnable() {
						@Override
						public void run() {
							LinearLayout lyt = (LinearLayout) welcomeView.findViewWithTag("nomadLoginButtonWithIdLayout");
							TextView txt = (TextView) welcomeView.findViewWithTag("nomadLoginButtonWithId");
							TextView txt2 = (TextView) welcomeView.findViewWithTag("nomadLoginButtonWithIdDescription");
							// If name plus description overflow the row, the name shrinks to the
							// leftover width; e.g. row 600, name 500, description 200 gives a name
							// width of 400.
							if(lyt.getWidth() < txt.getWidth()+txt2.getWidth()){
								int width = lyt.getWidth();
								txt.setWidth(width - txt2.getWidth());
							}
						}
					});
				}
			}
		}
		
		setContentView(welcomeView);
		
	}

	@Override
	protected void onResume() {
		applyLocale();
        // Cleared on every return so onPause reacts only to a leave hint from the current visit.
        isOnUserLeaveHint = false;
		if (this.getIntent().getExtras() != null) {
			requestCode = this.getIntent().getExtras()
					.getInt("reqCd", 11100);
			gameNo = this.getIntent().getExtras().getInt("gameNo", 0);
		}

		// A zero gameNo only raises a toast; Silos initialization below still runs with it.
		if (gameNo == 0)
			Toast.makeText(getApplicationContext(), "service unablable",
					Toast.LENGTH_SHORT).show();

		// Outside JP the connector is initialized on every resume, behind a progress dialog that
		// SilosInitTask hides when it finishes or is cancelled.
		if (!AppUtil.getLocale().equals("JP")) {
			showProgress(StringUtil.getFormatString(getApplicationContext(),
				"nomad_gameplus_msg_progress_load"));
			SilosInitTask task = new SilosInitTask();
			task.execute();
		}
		super.onResume();
		Log.i("textlog", "-->-------------welcome Activity onResume()-------------");
	}

    /** 사용자가 화면을 벗어났는지 여부. */
    protected boolean isOnUserLeaveHint = false;
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.i(TAG, " onUserLeaveHint()");
        // Set when the user chooses to leave, such as pressing Home; onPause then sends onClose.
        isOnUserLeaveHint = true;
    }

    /** 백버튼클릭시 호출됨.  */
    @Override
    public void onBackPressed() {
        Log.i(TAG, " onBackPressed()");
	    // onClose is sent only when ActivityUtil's activity count equals MHGContainer's check
	    // count; failures are printed and normal back handling still runs.
	    if (ActivityUtil.getNumActivity(this) == MHGContainer.getInstance().getCheckNumActivity()) {
		    try {
			    MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
		    } catch(Exception e) {
			    e.printStackTrace();
		    }
	    }
    	super.onBackPressed();
    }

	public void showProgress(String msg) {
		// Hiding first makes the check below pass unless dismissal failed, so at most one tracked
		// dialog is showing.
		hideProgress();
		if (progressDialog == null || !progressDialog.isShowing()) {
			try {
				// A child activity shows the dialog on its parent; the last two true arguments
				// make it indeterminate and cancelable by back.
				if (this.isChild()) {
					progressDialog = ProgressDialog.show(this.getParent(),
							"Please wait...", msg, true, true);
				} else {
					progressDialog = ProgressDialog.show(this,
							"Please wait...", msg, true, true);
				}
			} catch (Exception exception) {
			}
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public void goCommonTerms(View view) {
		// JP does nothing here.
		if (!AppUtil.getLocale().equals("JP")) {
			// Minimized mode fetches the terms page and shows it in an in-app alert; otherwise a
			// webview activity opens the smart-use terms URL.
			if (MHGContainer.getInstance().isMinimized()) {
				 LoginUtil loginUtil = new LoginUtil();
				 // Stored before the network check so TermsLoadTask can read it once started.
				 provisionUrl = loginUtil.getProvisionPage(this, 73);

				if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
					AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
					return;
				}
				// 프로비전 로딩시작
				showProgress(StringUtil.getFormatString(getApplicationContext(),
						"nomad_gameplus_msg_progress_load"));
				TermsLoadTask task = new TermsLoadTask();
				task.execute((Object[]) null);

			} else {
				NomadConfigFactory config = null;
				try {
					config = new NomadConfigFactory();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intent = new Intent();
				intent.setPackage(this.getPackageName());
				intent.setAction("ixrorio.hsp.login.webview");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("reqCd", requestCode);
				intent.putExtra("gameNo", gameNo);
				intent.putExtra("url", config.getSmartUseTermsUrl());
				Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> URL" + config.getSmartUseTermsUrl());
				launchActivity(this, intent, requestCode);
			}
		}
	}

	public void goCommonPrivacy(View view) {
		// Unlike terms, privacy always opens the webview activity, whatever the minimized state.
		if (!AppUtil.getLocale().equals("JP")) {
			 Intent intent = new Intent();
			 intent.setPackage(this.getPackageName());
			 intent.setAction("ixrorio.hsp.login.webview");
			 intent.addCategory(Intent.CATEGORY_DEFAULT);
			 intent.putExtra("reqCd", requestCode);
			 intent.putExtra("gameNo", gameNo);
			 LoginUtil loginUtil = new LoginUtil();
			 String url = loginUtil.getProvisionPage(this,72);
			 intent.putExtra("url", url);
			 launchActivity(this, intent, requestCode);
		}
	}

	/**
	 * Same result handling as onGameStartClick but without the agreement check: null does nothing,
	 * 0 finishes, -2130706430 shows the agreement alert, and other codes are ignored.
	 */
	private void performDeviceLogin() throws Exception{
		SilosConnectorApi api = new SilosConnectorApi(this, gameNo, MHGContainer.getInstance().getUdid());
		HandleResponse res = api.deviceLogin(this);
		if (res == null) {
			// 응답이 없으면 아무것도 하지 않음
		} else if (res.getResultCode() == 0) {
			// 로그인성공
			this.finish();
		} else if (res.getResultCode() == -2130706430) {
			// 약관동의처리
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(StringUtil.getFormatString(getApplicationContext(),
					"nomad_base_msg_alert_title"));
			builder.setMessage(StringUtil.getFormatString(getApplicationContext(),
					"hsp_login_msg_alert_agreement"));
			builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(),
					"nomad_base_msg_alert_positive_button"), new AgreementAlertListener());
			alertDialog = builder.show();
		}
	}

	public void onGameStartClick(View view) {
		// checkAgreement shows its own alert when the box is unchecked, so nothing more is done
		// here.
		if (checkAgreement()) {
			try {
				Log.i("textlog", "-->-------------login onGameStart click-------------");
				SilosConnectorApi api = new SilosConnectorApi(this, gameNo,
						MHGContainer.getInstance().getUdid());
				// deviceLogin runs on the calling thread, here the UI thread of the click.
				HandleResponse res = api.deviceLogin(this);
				if (res == null) {
					// 응답이 없으면 아무것도 하지 않음
				} else if (res.getResultCode() == 0) {
					// 로그인성공
					this.finish();
				} else if (res.getResultCode() == -2130706430) {
					// 약관동의처리
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(StringUtil.getFormatString(getApplicationContext(),
							"nomad_base_msg_alert_title"));
					builder.setMessage(StringUtil.getFormatString(getApplicationContext(),
							"hsp_login_msg_alert_agreement"));
					builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(),
						"nomad_base_msg_alert_positive_button"), new AgreementAlertListener());
					alertDialog = builder.show();
				}         
			} catch (Exception e) {
				// Errors are only logged; the welcome screen stays open.
				Log.e(TAG, e.getLocalizedMessage(), e);
				return;
			}
		}
	}


	public void onIxrorioLogin(View view) {
		// JP skips the agreement check and opens the openid activity.
		if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {
			Intent intent = new Intent();
			intent.setPackage(this.getPackageName());
			intent.setAction("ixrorio.hsp.login.openid");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("reqCd", requestCode);
			intent.putExtra("gameNo", gameNo);
			intent.putExtra("editable", 0);
			launchActivity(this, intent, requestCode);
			
		} else {

		if (checkAgreement()) {
			Log.i("textlog", "-->-------------login onIxrorioLogin click-------------");
			Intent intent = new Intent();
			intent.setPackage(this.getPackageName());

			// Minimized mode uses the appview action, otherwise the webview action; both carry
			// editable 0.
			if (MHGContainer.getInstance().isMinimized()) {
				intent.setAction("ixrorio.hsp.login.appview");
			} else {
				intent.setAction("ixrorio.hsp.login.webview");
			}
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("reqCd", requestCode);
			intent.putExtra("gameNo", gameNo);
			intent.putExtra("editable", 0);	// 기본은 편집 불가능
			launchActivity(this, intent, requestCode);
		}
		
		}
	}

	/** 약관 동의 체크 여부 확인. */
	private boolean checkAgreement() {
		if ("JP".equalsIgnoreCase(AppUtil.getLocale()))
			return true;

		// Looked up by tag in the global layout; JP has already returned, so its layout is never
		// searched.
		CheckBox cb = (CheckBox) welcomeView
				.findViewWithTag("nomadLoginWelcomeAgreementCheckBox");

		if (cb.isChecked()) {
			return true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(StringUtil.getFormatString(getApplicationContext(),
				"nomad_base_msg_alert_title"));
			builder.setMessage(StringUtil.getFormatString(getApplicationContext(),
				"hsp_login_msg_alert_agreement"));
			builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(),
				"nomad_base_msg_alert_positive_button"), new AgreementDismissListener());
			alertDialog = builder.show();
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An open alert is dismissed so it is not left showing across the pause.
		if (alertDialog != null && alertDialog.isShowing()) {
			try {
				alertDialog.dismiss();
			} catch(Exception e) {}
		}
        
		// Only a user-chosen leave sends onClose; pauses without the hint send nothing.
		if (isOnUserLeaveHint) {
			try {
				MHGContainer.getInstance().getMobileIxrorio()
					.getUiNotificationHandler().onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 새 activity를 시작함. requestCode가 음수이면 결과를 받지 않음. */
	private static void launchActivity(Activity activity, Intent intent, int requestCode) {
		intent.setPackage(activity.getPackageName());
		// CLEAR_TOP with SINGLE_TOP reuses an instance of the target already on the back stack,
		// removing activities above it, instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Callers pass the reqCd value, so results come back unless that extra is negative.
		if (requestCode < 0) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
		Log.d(TAG, "startActivity end");
	}
	
	/**
	 * Runs initSilos on a worker thread and hands any exception to finishInit on the UI thread.
	 */
	final class SilosInitTask extends AsyncTask<Void, Void, Exception> {

		private LoginWelcomeActivity outer = LoginWelcomeActivity.this;

		@Override
		protected Exception doInBackground(Void... params) {
			return initSilos();
		}


		@Override
		protected void onPostExecute(Exception ex) {
			finishInit(ex);
		}


		/**
		 * 셀로스 모듈의 주요 정보를 초기화함.
		 */
		private Exception initSilos() {
			Exception ex = null;

			// App정보 초기화
			try {
				SilosConnectorApi api = new SilosConnectorApi(outer, outer.gameNo,
						MHGContainer.getInstance().getUdid());
				// initialize runs only while the api reports itself uninitialized, so later
				// resumes skip it.
				if (!api.isInitialized()) api.initialize(outer.getApplicationContext());
			} catch(Exception e) {
				// Returned instead of thrown so onPostExecute can receive it on the UI thread.
				ex = e;
				Log.e(TAG, ex.getLocalizedMessage(), ex);
			}
			return ex;
		}


		/**
		 * Silos 이니셜라이징 종료를 진행 loading 다이얼로그를 제거.
		 */
		private void finishInit(Exception ex) {
			outer.hideProgress();

			if (ex != null) {
				// The error alert finishes the activity once confirmed or cancelled.
				outer.processException(ex);
			} else {
				// The base onPostExecute does nothing by default; the progress dialog is already
				// gone.
				super.onPostExecute(ex);
			}
		}


		@Override
		protected void onCancelled() {
			// onPostExecute does not run after cancellation, so the progress dialog is hidden here
			// instead.
			super.onCancelled();
			outer.hideProgress();
		}
	}

	/**
	 * 예외처리.
	 * @param e
	 */
	public void processException(Exception e) {
		AlertDialog.Builder builder;
		// A child activity builds the alert on its parent's context.
		Activity activity = LoginWelcomeActivity.this.getParent();
		if (activity != null) {
			builder = new AlertDialog.Builder(activity);
		} else {
			builder = new AlertDialog.Builder(this);
		}
        builder.setTitle(StringUtil.getFormatString(getApplicationContext(),
        		"nomad_base_msg_alert_title"));
		// A NullPointerException or an exception without a message shows the generic send-data
		// error; any other shows its own message.
		if (e instanceof NullPointerException) {
			builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);

		} else if (e != null && e.getMessage() != null) {
			builder.setMessage(e.getMessage());

		} else {
			builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
		}

		final LoginWelcomeActivity act = this;
		builder.setPositiveButton(StringUtil.getFormatString(
			getApplicationContext(),"nomad_base_msg_alert_positive_button"),
		new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// Confirming finishes the screen and, under the same count check as onBackPressed,
				// sends onClose; cancelling only finishes.
				act.finish();
				if (ActivityUtil.getNumActivity(act) == MHGContainer.getInstance().getCheckNumActivity()) {
					try {
						MHGContainer.getInstance().getMobileIxrorio()
							.getUiNotificationHandler().onClose();
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(DialogInterface dialog) {
				act.finish();
			}
		});
		// If show throws, the failure is swallowed and the activity stays open with no alert.
		try {
		    alertDialog = builder.show();
		} catch (Exception e2) {
		}	
	}

	/** locale 설정 */
	private void applyLocale() {
		// JP forces a Japanese locale, every other value a Korean one; the locale is set as the
		// default and pushed into the base context's resources so later lookups use it.
		if (AppUtil.getLocale().equals("JP")) {
			if (!Locale.getDefault().getCountry().equals("ja")) {
				Locale locale = new Locale("ja");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			}
		} else {
			if (!Locale.getDefault().getCountry().equals("ko")) {
				Locale locale = new Locale("ko");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    
	    synchronized (newConfig) {
	        super.onConfigurationChanged(newConfig);
	        
	        // An alert showing during a configuration change is dismissed rather than carried
	        // over.
	        if (alertDialog != null && alertDialog.isShowing()) {
		        try {
			        alertDialog.dismiss();
		        } catch(Exception e) {}
	        }
	    }
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 // Only JP acts on results: the screen finishes when resultCode equals the stored request
		 // code; e.g. reqCd 11100 and a result of 11100 closes it.
		 if(AppUtil.getLocale().equals("JP")) {
			 if(this.requestCode == resultCode) finish();
		 } 
		 super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches provisionUrl into pageHtml on a worker thread, then shows the page's title and body
	 * in an alert on the UI thread.
	 */
	final class TermsLoadTask extends AsyncTask<Object, Object , Object>{
		private LoginWelcomeActivity outer = LoginWelcomeActivity.this;
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work completes.
		 */
		private String pageHtml = null;
		@Override
		protected Object doInBackground(Object... arg0) {
			return fetchPage();
		}
		@Override
		protected void onPostExecute(Object result) {
            showPage((Exception)result);
        }
		private Exception fetchPage(){
			Exception ex = null;
			HttpUtil httpUtil = new HttpUtil();
			try {
				// Only HttpStatusException is caught; on success ex stays null and showPage
				// renders the page.
				pageHtml = httpUtil.queryRESTurl(provisionUrl, "get", null, null);
			} catch (HttpStatusException e) {
				e.printStackTrace();
				ex = e;
			} 
            return ex;
		}

        private void showPage(Exception ex) {
			AlertDialog.Builder builder = null;

            // On failure the progress dialog is hidden and the generic send-data alert is shown.
            if(ex != null){
                outer.hideProgress();
                AlertUtil.openAlert(outer,NomadConstants.ERROR_MSG_SENDDATA);
            }else{
                String htmlPage = pageHtml;

                // 제목과 본문 파싱
                String title = htmlPage.substring(
                        htmlPage.indexOf("<title>") + 7,
                        htmlPage.indexOf("</title>"));
                // The body starts 15 characters past the first "<div" and ends at the last
                // "</div>"; tabs are removed and a <br> follows each </dt> so Html.fromHtml puts
                // definition terms on their own lines.
                String message = htmlPage.substring(
                        htmlPage.indexOf("<div") + 15,
                        htmlPage.lastIndexOf("</div>"))
                                .replaceAll("\\t", "").replaceAll("</dt>","</dt><br>");

                builder = new AlertDialog.Builder(outer);
                builder.setTitle(title);
                builder.setMessage(Html.fromHtml(message));
                // A null listener lets the ok button simply close the dialog.
                builder.setPositiveButton("ok", null);
                
                // Stored so onPause and configuration changes can dismiss the terms alert.
                outer.alertDialog = builder.show();

                // 프로비전 로딩 끝남
                outer.hideProgress();
                // The base onPostExecute does nothing by default.
                super.onPostExecute(ex);
            }
		}
    }
    
   
}
