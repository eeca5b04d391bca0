/*
 * Gives a screen of buttons for driving a ClientConnectorEx by hand. onCreate builds the connector
 * from the server address in SilosConfigFactory, the udid and game data. onResume sets the status
 * text and button states from GetLoginMemberInfo and silosInitialized. The public go methods each
 * take a View. Some call the connector with a callback that toasts retString and calls onResume to
 * refresh the screen. The others start an in-package activity by action, with
 * FLAG_ACTIVITY_CLEAR_TOP. Initialize must report retCode 0 before the login button is enabled.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;
import com.nhncorp.ixrorio.android.silos.client.config.ISilosConfig;
import com.nhncorp.ixrorio.android.silos.client.config.SilosConfigFactory;

import java.util.HashMap;

public class LoginClientActivity extends Activity
{
    private static final String logTag = "LoginClientActivity";
    
    // 게임 번호
    private static int gameNo = 1001;
    
    /**
     * Created in onCreate; onResume and the connector-calling go methods use it, so they need
     * onCreate to have run first.
     */
    ClientConnectorEx connector = null;
    
    View layoutView = null;
    
    /**
     * Becomes true only in the Initialize callback on retCode 0; onResume reads it to enable
     * exactly one of the initialize and login buttons.
     */
    boolean silosInitialized = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Main Layout 설정
        layoutView = getLayoutInflater().inflate
                (getResources().getIdentifier("hsp_login_main", "layout", getPackageName()), 
                        null);

        setContentView(layoutView);
        
        // Silos 로그인 모듈 생성
        ISilosConfig config = new SilosConfigFactory(getApplicationContext());
        final MHGContainer mobileIxrorio = MHGContainer.getInstance();
        // The game data interface supplies the game version and market info passed to the
        // connector.
        GameData gameDataInterface = mobileIxrorio.getMobileIxrorio().getGameDataInterface();

        // The server IP and port come from the config; the udid and the final version argument
        // come from the MHGContainer singleton.
        connector = new ClientConnectorExImpl(this, 
                gameNo, 
                config.getSilosServerIp(),
                config.getSilosServerPort(),
                MHGContainer.getInstance().getUdid(), 
                gameDataInterface.getGameVersion(), 
                gameDataInterface.getMarketInfo(),
                MHGContainer.getInstance().getVersion());
    }
        
    /**
     * Also called directly by the connector callbacks to redraw the status after login, logout,
     * mapping or reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        TextView statusText = (TextView)layoutView.findViewWithTag("main_status");
        Button publishBoardButton = (Button)layoutView.findViewWithTag("board_p_btn");
        Button silosInitializeButton = (Button)layoutView.findViewWithTag("silosinital_p_btn");
        Button silosLoginButton = (Button)layoutView.findViewWithTag("siloslogin_p_btn");
        // 로그인 정보 조회 요청
        ClientConnectorEx.MemberInfoType memberInfo = new ClientConnectorEx.MemberInfoType();
        // GetLoginMemberInfo fills memberInfo. A false return shows the not-logged-in text and
        // disables the board button. True shows the id and member number; for example IDPUserID_
        // "abc" with memberNo_ 7 shows "로그인 ID : abc(7)".
        if (!connector.GetLoginMemberInfo(memberInfo))
        {
            statusText.setText("미 로그인 상태");
            publishBoardButton.setEnabled(false);
        }
        else
        {
            statusText.setText("로그인 ID : " + memberInfo.IDPUserID_ + "(" + memberInfo.memberNo_ + ")");
            publishBoardButton.setEnabled(true);
        }
        
        // The initialize and login buttons are always in opposite states.
        if (silosInitialized) {
            silosLoginButton.setEnabled(true);
            silosInitializeButton.setEnabled(false);
        }
        else {
            silosLoginButton.setEnabled(false);
            silosInitializeButton.setEnabled(true);
        }
    }
    
    /**
     * Asks the connector to initialize. On retCode 0 the callback swaps the two buttons and sets
     * silosInitialized, so the next onResume keeps that state.
     */
    public void goSilosInitial(View v) {
        final LoginClientActivity activity = this;
        
	    connector.Initialize(new CompletionCallbackType() {
	        public void callback(HashMap<String, Object> userParam) {
	            int retCode = -1;
	            // retCode stays at -1 when the map or its "retCode" entry is missing, and that
	            // counts as failure.
	            if (userParam != null && userParam.get("retCode") != null) {
	                retCode = (Integer)userParam.get("retCode");
	            }
	            
	            if (retCode == 0) {
                    
                    Button silosInitialButton = (Button)layoutView.findViewWithTag("silosinital_p_btn");
                    Button silosLoginButton = (Button)layoutView.findViewWithTag("siloslogin_p_btn");
                    
                    silosLoginButton.setEnabled(true);
                    silosInitialButton.setEnabled(false);
                    
                    silosInitialized = true;
                }
	            
                // The toast shows retString whatever the outcome.
                Toast.makeText(activity, (String)userParam.get("retString"), Toast.LENGTH_LONG).show();
	        }
	    }, null);
    }
    
    /**
     * Starts the connector's login flow, passing this activity, two null arguments and
     * MHGContainer's isMinimized flag. The callback toasts retString and calls onResume, which
     * queries the member info again for the status line.
     */
    public void goSilosLogin(View v) {
        final LoginClientActivity activity = this;
        
        connector.Login(this, new CompletionCallbackType() {
            public void callback(HashMap<String, Object> userParam)
            {
                // 로그인 정보 조회 요청
                ClientConnectorEx.MemberInfoType memberInfo = new ClientConnectorEx.MemberInfoType();
                connector.GetLoginMemberInfo(memberInfo);
                
                Toast.makeText(activity, (String)userParam.get("retString"), Toast.LENGTH_LONG).show();
                
                // refresh UI
                activity.onResume();
            }
        }, null, null, MHGContainer.getInstance().isMinimized());
    }

    /**
     * Opens the welcome action with gameNo and reqCd 11100; setPackage limits resolution to
     * activities in this app.
     */
    public void goWelcome(View v)
    {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("ixrorio.hsp.login.welcome");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("gameNo", gameNo);
        intent.putExtra("reqCd", 11100);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    

    /**
     * Opens the webview action with a localized title, gameNo, reqCd 11100 and the login page URL;
     * CLEAR_TOP drops any activities above an existing instance in the task.
     */
    public void goLogin(View v)
    {
        Log.d(logTag, "GAME NO : " + gameNo);
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("ixrorio.hsp.login.webview");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("title", StringUtil.getFormatString(getApplicationContext(), "hsp_login_title_login"));
        intent.putExtra("gameNo", gameNo);
        intent.putExtra("reqCd", 11100);
        
        intent.putExtra("url", "http://alpha.login.example/hsp/login.do");
        
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    /**
     * Same webview launch as goLogin, with the social-id check title and its own URL.
     */
    public void goRealName(View v)
    {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("ixrorio.hsp.login.webview");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("title", StringUtil.getFormatString(getApplicationContext(), "hsp_login_title_socialid_check"));
        intent.putExtra("gameNo", gameNo);
        intent.putExtra("reqCd", 11100);
        
        intent.putExtra("url", "http://dev.login.example/hsp/realname.do");
        
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    
    
    
    /**
     * Same webview launch, with the find-id title and URL.
     */
    public void goFindId(View v)
    {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("ixrorio.hsp.login.webview");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("title", StringUtil.getFormatString(getApplicationContext(), "hsp_login_title_find_id"));
        intent.putExtra("gameNo", gameNo);
        intent.putExtra("reqCd", 11100);
        
        intent.putExtra("url", "http://dev.login.example/searchInfo.do?type=FINDID");
        
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same webview launch, with the find-password title and URL.
     */
    public void goFindPasswd(View v)
    {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("ixrorio.hsp.login.webview");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("title", StringUtil.getFormatString(getApplicationContext(), "hsp_login_title_find_password"));
        intent.putExtra("gameNo", gameNo);
        intent.putExtra("reqCd", 11100);
        
        intent.putExtra("url", "http://dev.login.example/searchInfo.do?type=FINDPWD");
        
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same webview launch, with the member-create title and URL.
     */
    public void goCreateId(View v)
    {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("ixrorio.hsp.login.webview");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("title", StringUtil.getFormatString(getApplicationContext(), "hsp_login_title_member_create"));
        intent.putExtra("gameNo", gameNo);
        intent.putExtra("reqCd", 11100);
        
        intent.putExtra("url", "http://dev.login.example/hsp/register.do");
        
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Logs out through the connector; the callback toasts retString and calls onResume to update
     * the status and the board button.
     */
    public void goLogout(View v)
    {
        final LoginClientActivity activity = this;
        
        connector.Logout(new CompletionCallbackType() {
        public void callback(HashMap<String, Object> userParam)
        {
            int retCode = -1;
            if (userParam != null && userParam.get("retCode") != null) {
                retCode = (Integer)userParam.get("retCode");
            }
            
            Toast.makeText(activity, (String)userParam.get("retString"), Toast.LENGTH_LONG).show();
            // refresh UI
            activity.onResume();
        }

        }, null);
    }

    /**
     * Asks the connector to run MapHSPMemberNoToIDPUser for this activity, then toasts the result
     * and refreshes the screen.
     */
    public void goMappingDevice(View v)
    {
        final LoginClientActivity activity = this;
        
        connector.MapHSPMemberNoToIDPUser(this, new CompletionCallbackType() {
        public void callback(HashMap<String, Object> userParam)
        {
            int retCode = -1;
            if (userParam != null && userParam.get("retCode") != null) {
                retCode = (Integer)userParam.get("retCode");
            }
            
            Toast.makeText(activity, (String)userParam.get("retString"), Toast.LENGTH_LONG).show();
            // refresh UI
            activity.onResume();
        }

        }, null);
    }

    /**
     * Asks the connector to reset the device, then toasts the result and refreshes the screen.
     */
    public void goResetDevice(View v)
    {
        final LoginClientActivity activity = this;
        
        connector.ResetDevice(this, new CompletionCallbackType() {
        public void callback(HashMap<String, Object> userParam)
        {
            int retCode = -1;
            if (userParam != null && userParam.get("retCode") != null) {
                retCode = (Integer)userParam.get("retCode");
            }
            
            Toast.makeText(activity, (String)userParam.get("retString"), Toast.LENGTH_LONG).show();
            // refresh UI
            activity.onResume();
        }
        }, null);
    }
    
    
    /**
     * Opens the board action with a fixed title and URL and without gameNo or reqCd; onResume
     * enables its button only while a login is present.
     */
    public void goBoard(View v) {

        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("ixrorio.hsp.login.board");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("title", "게시판");
        intent.putExtra("url", "http://203.0.113.10/board.html");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        
    }
    
    
   
}
