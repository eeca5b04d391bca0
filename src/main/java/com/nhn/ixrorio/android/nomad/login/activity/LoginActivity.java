/*
 * Shows a login form inflated by resource name, wires its buttons to listener classes, and runs a
 * background LoginTask that sends the typed id and password to silosConnector.idpLogin. A result
 * code of 0 sets loginSucceeded and hands the id back to the caller through setResult, after first
 * starting any redirect activity named in the starting intent. Any other outcome opens an alert
 * with the server text or loginFailMessage. The flags loginSucceeded and externalPageOpened are
 * written by the listener classes, the task and onActivityResult, and onPause reads them to decide
 * whether the registered login callback gets an empty id. onActivityResult clears
 * externalPageOpened and handles request codes 41, 42 and 43.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.login.LoginAlert;
import com.nhn.ixrorio.android.nomad.login.LoginConstants;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;
import com.nhncorp.ixrorio.android.silos.api.SilosCallbackContainer;
import com.nhncorp.ixrorio.android.silos.model.HandleResponse;
import com.ixrorio.nomad.util.ClassUtil;

import java.util.HashMap;

/**
 * 로그인 Activity
 */
public class LoginActivity extends LoginBaseActivity
{
    private String alarm_title;
    private String alert_yes;
    private String alert_no;

    private String alert_device_mapping_msg;
    /**
     * Shown by handleLoginResponse when the task gets a null response, which happens when idpLogin
     * threw.
     */
    String loginFailMessage = null;

    /**
     * Built in onCreate and called from the LoginTask worker thread in readLoginInputs.
     */
    public SilosConnectorApi		silosConnector = null;
    /**
     * Only a message with what equal to 1 is handled; it opens an alert when the response's result
     * code is non-zero.
     */
    public Handler					mHandler = null;

    /**
     * Created by LoginButtonClickListener and dismissed in handleLoginResponse's finally block;
     * while it is showing, further login taps are ignored.
     */
    ProgressDialog progressDialog = null;
    
    View loginLayoutView = null;
    
    protected static final String	TAG		= "LoginActivity";

    public LoginActivity()
    {
        super();
    }

    /**
     * Set on a result code of 0 from idpLogin, or when request codes 42 or 43 return an id; when
     * true, onPause sends no callback.
     */
    boolean loginSucceeded = false; // 로그인 성공 여부
    
    // 웹사이트 열었는지 여부
    boolean externalPageOpened = false;
            
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Context applicationContext = getApplicationContext();

        alarm_title = StringUtil.getFormatString(applicationContext, "nomad_login_alert_alarm");
        alert_yes = StringUtil.getFormatString(applicationContext, "nomad_login_alert_yes");
        alert_no = StringUtil.getFormatString(applicationContext, "nomad_login_alert_no");

        alert_device_mapping_msg = StringUtil.getFormatString(applicationContext, "nomad_login_alert_description_change_device");
        loginFailMessage = StringUtil.getFormatString(applicationContext, "nomad_login_login_fail");
        
        // The gameNo extra defaults to 0 when the starting intent lacks it; the udid comes from
        // the MHGContainer singleton.
        silosConnector = new SilosConnectorApi(this, getIntent().getIntExtra("gameNo", 0), MHGContainer.getInstance().getUdid());

        final LoginActivity activity = this;
        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // handleMessage runs on the UI thread and may open alerts.
        mHandler = new Handler() {

			public final void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj is cast before the switch, so any message posted here must carry a
				// HandleResponse or null, whatever its what code is.
				HandleResponse response = (HandleResponse) msg.obj;
				switch (msg.what) {

				case 1: {
					if (response.getResultCode() != 0 )
					{
							LoginAlert.openAlert(activity, response.getResultString());
					}

				}
				
					break;
				}
			}
        };
        
        // Layout설정
        loginLayoutView 
        = getLayoutInflater().inflate(getResources().getIdentifier("nomad_login_login_layout", "layout", getPackageName()), null);
        
        // Every later findViewWithTag lookup, including those from the task and the listeners,
        // depends on the tags defined in this inflated layout.
        setContentView(loginLayoutView);

        SpannableStringBuilder ssb
        = new SpannableStringBuilder( getResources().getText(
        		getResources().getIdentifier("nomad_login_description_login", "string", getPackageName())));
        
        // The span set on the builder colors characters 14 up to 29, end exclusive, so the
        // description string must be at least 29 characters long or setSpan throws
        // IndexOutOfBoundsException.
        ForegroundColorSpan fcs = new ForegroundColorSpan( getResources().getColor
        		(getResources().getIdentifier("url", "color", getPackageName())));

        // bind specified color style to specified word
        ssb.setSpan(fcs, 14, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        ((TextView)loginLayoutView.findViewWithTag("nomadLoginJoinDescriptionTextView")).setText(ssb);
        
        /*
         * 로그인 버튼 클릭
         */
        ((Button)loginLayoutView.findViewWithTag("nomadLoginLoginButton")).setOnClickListener(new LoginButtonClickListener(this));
            
        /*
         * 아이디 찾기 버튼 클릭
         */
        ((ImageView)loginLayoutView.findViewWithTag("nomadLoginFindIDText")).setOnClickListener(new FindIdClickListener(this));
            
        /*
         * 비밀번호 찾기 버튼 클릭
         */
        ((ImageView)loginLayoutView.findViewWithTag("nomadLoginFindPasswordText")).setOnClickListener(new FindPasswordClickListener(this));
            
        /*
         * 회원가입 버튼 클릭
         */
        ((ImageView)loginLayoutView.findViewWithTag("nomadLoginJoinText")).setOnClickListener(new JoinClickListener(this));
    }
    
    /**
     * Repeats the bindings made in onCreate; each call attaches new listener instances that point
     * at this activity.
     */
    private void bindClickListeners()
    {
        // 로그인 버튼 클릭
        ((Button)loginLayoutView.findViewWithTag("nomadLoginLoginButton")).setOnClickListener(new LoginButtonClickListener(this));
            
        // 아이디 찾기 버튼 클릭
        ((ImageView)loginLayoutView.findViewWithTag("nomadLoginFindIDText")).setOnClickListener(new FindIdClickListener(this));

        // 비밀번호 찾기 버튼 클릭
        ((ImageView)loginLayoutView.findViewWithTag("nomadLoginFindPasswordText")).setOnClickListener(new FindPasswordClickListener(this));
            
            
        // 회원가입 버튼 클릭
        ((ImageView)loginLayoutView.findViewWithTag("nomadLoginJoinText")).setOnClickListener(new JoinClickListener(this));
    }

    /**
     * Returns the id to the activity that started this one. If the starting intent carries
     * action_name, it first starts a new intent built from the package_name, action_name and
     * category_name extras. The id is then added to the original intent, which is passed to
     * setResult with RESULT_OK before finish.
     */
    private void returnResultWithId(String id)
    {
        Intent intent = getIntent();

        // Only action_name decides whether to redirect; package_name and category_name are read as
        // they are and may be null.
        if (intent.getStringExtra("action_name") != null) {

        	Log.d(TAG, "========================" + " Redirect ");		                	
            String redirect_package = intent.getStringExtra("package_name");
            String redirect_action = intent.getStringExtra("action_name");
            String redirect_category = intent.getStringExtra("category_name");

            Log.d(TAG, "========================" + " package_name : " + redirect_package);
            Log.d(TAG, "========================" + " action_name : " + redirect_action);
            Log.d(TAG, "========================" + " category_name : " + redirect_category);                    
            Log.d(TAG, ClassUtil.toString(intent.getExtras()));
            
            Intent redirect_intent = new Intent();
            redirect_intent.setPackage(redirect_package);
            redirect_intent.setAction(redirect_action);
            redirect_intent.addCategory(redirect_category);
            startActivity(redirect_intent);
        }

        // The original intent is reused, so the caller gets back every extra it sent, plus "id".
        intent.putExtra("id", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs each time the activity loses the foreground, including after finish. If the user leaves
     * without logging in and without opening an external page, for example by pressing back, the
     * registered login callback receives its user map with "id" set to "".
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        try
        {
            if (!externalPageOpened && !loginSucceeded) {
                SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
                if (callbackContainer != null) {
        
                    CompletionCallbackType callback = callbackContainer.getLoginCallback();
                    HashMap<String, Object> userParam = callbackContainer.getLoginCallbackUserParam();

                    if (callback != null) {
                        // The map from the container is reused when present, so "id" overwrites
                        // any earlier entry in that shared map; a fresh map is used only when none
                        // is registered.
                        if (userParam == null) {
                            userParam = new HashMap<String, Object>();
                        }
                        
                        userParam.put("id", "");
                        callback.callback(userParam);
                    }
                }
            }
        }
        catch (Exception e)
        {
        	// Any exception from the container or the callback is logged and not rethrown, so
        	// onPause still completes.
        	Log.d(TAG, e.getLocalizedMessage(), e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // reset flag
        externalPageOpened = false;

        // externalPageOpened was cleared above, so a later onPause can fire the empty-id callback
        // again.
        switch(requestCode)
        {
        // On RESULT_OK the returned id is passed on and the activity finishes; loginSucceeded
        // stays false here, so the following onPause still sends the callback an empty id. A
        // result code of 50 instead puts the returned id into the id field and keeps the form
        // open.
        case 41:
            if (resultCode == RESULT_OK) {
                // 성공하면 아이디를 결과에 담고 로그인 창을 닫는다.
                Intent resultIntent = getIntent();
                if (data != null) {
                    resultIntent.putExtra("id", data.getStringExtra("id"));
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            else if (resultCode == 50) {
                String createdId = data.getStringExtra("id");
                
                // 전달받은 아이디를 아이디창에 채운다.
                ((EditText)loginLayoutView.findViewWithTag("nomadLoginIdEditText")).setText(createdId);
            }
            break;
            
        // Finishes with RESULT_OK on success, but marks loginSucceeded only when data is present;
        // with null data, onPause still reports an empty id.
        case 42:
            if (resultCode == RESULT_OK) {
                // 성공하면 로그인 창을 닫는다.
                Intent resultIntent = getIntent();
                if (data != null) {
                    loginSucceeded = true;
                    resultIntent.putExtra("id", data.getStringExtra("id"));
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            break;

        // Handled the same way as request code 42.
        case 43:

            if (resultCode == RESULT_OK) {
                Intent resultIntent = getIntent();
                if (data != null) {
                    loginSucceeded = true;
                    resultIntent.putExtra("id", data.getStringExtra("id"));
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            break;
        }
    }

    
    /**
     * 로그인 Task
     */
    final class LoginTask extends AsyncTask<Void, Void, HandleResponse>
    {

        /**
         * Runs on a worker thread; the result is null when idpLogin threw.
         */
        @Override
        protected final HandleResponse doInBackground(Void ... params)
        {
            return readLoginInputs();
        }

        /**
         * Runs on the UI thread, so handleLoginResponse can open alerts, dismiss the dialog and
         * finish the activity.
         */
        @Override
        protected final void onPostExecute(HandleResponse response)
        {
            handleLoginResponse(response);

            super.onPostExecute(response);
        }

        @Override
        protected final void onCancelled()
        {
            super.onCancelled();
        }
        
        
        /**
         * Reads both fields, then calls idpLogin with the provider constant, the id, an empty
         * string and the password. Any exception is logged and yields null, which counts as a
         * failure.
         */
        private HandleResponse readLoginInputs()
        {
            // 입력받은 값 임시 변수에 저장
            String uid    = ((EditText)loginLayoutView.findViewWithTag("nomadLoginIdEditText")).getText().toString();
            String passwd = ((EditText)loginLayoutView.findViewWithTag("nomadLoginPasswordEditText")).getText().toString();

            HandleResponse response = null;
            try
            {
                // 입력한 아이디와 비밀번호로 Silos IDP 로그인
                response = silosConnector.idpLogin(LoginActivity.this, LoginConstants.ID_PROVIDER, uid, "", passwd);
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
            
            return response;
        }

        /**
         * Handles three outcomes. A result code of 0 marks success and returns the id. Any other
         * code shows the server's result string. A null response shows loginFailMessage. The
         * finally block dismisses the progress dialog in all three cases, which lets the login
         * button start a new attempt.
         */
        private void handleLoginResponse(HandleResponse response)
        {
            try
            {
                if (response != null) {
                    if (response.getResultCode() == 0) {
                        
                        // 로그인 성공
                    	loginSucceeded = true;
                    
                    	Log.d(TAG, "========================" + " Login Success");                       
                    	// The id returned is read again from the input field, not taken from the
                    	// response.
                    	returnResultWithId(((EditText)loginLayoutView.findViewWithTag("nomadLoginIdEditText")).getText().toString());
                              
                    }
                    else
                    {
                    	LoginAlert.openAlert(LoginActivity.this, response.getResultString());
                    }
                }
                else
                {
                	LoginAlert.openAlert(LoginActivity.this, loginFailMessage);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Exceptions from dismiss are swallowed, so closing the dialog can never hide the
                // outcome of the login.
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) { };
                }
            }
            
        }
        
    };
}
