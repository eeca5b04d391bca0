/*
 * Base activity for the login screens. Its onCreate loads the close-menu label, calls
 * AppUtil.getDeployPhase, reads the appId extra and creates a LoginUtil. The options menu gets one
 * close item, and choosing it finishes the activity with RESULT_OK and no data intent.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.login.LoginUtil;

/**
 * 로그인 BaseActivity
 *
 */
public class LoginBaseActivity extends Activity
{
    /**
     * Menu.FIRST is 1, so the close item's id is 101.
     */
    public static final int CLOSE_OPTION_MENU = Menu.FIRST + 100;
    protected String           appId              = null;

    private String closeMenuLabelValue = null;        

    private LoginUtil loginUtil;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        closeMenuLabelValue = StringUtil.getFormatString(getApplicationContext(), "nomad_login_alert_close");

        AppUtil.getDeployPhase(this);

        // appId stays null when the intent has no extras or no "appId" key.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            appId = getIntent().getExtras().getString("appId");
        }
        loginUtil = new LoginUtil();
        
    }
        
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        boolean retValue = super.onCreateOptionsMenu(menu);
        // The icon is looked up by drawable name at runtime.
        menu.add(0, CLOSE_OPTION_MENU, 0, closeMenuLabelValue).setIcon(getResources().getIdentifier("nomad_common_menu_btn_close", "drawable", getPackageName()));
        return retValue;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every item, so all selections count as handled; only the close id
        // finishes the activity.
        super.onOptionsItemSelected(item);
        
        switch(item.getItemId()) {
            case CLOSE_OPTION_MENU:
                setResult(RESULT_OK);
                finish();
                break;
        }
        return true;
    }
}
