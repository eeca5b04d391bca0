/*
 * Starts a login attempt by showing a modal, indeterminate progress dialog and then running a new
 * LoginTask on the activity.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.ixrorio.nomad.util.Log;

final class LoginButtonClickListener implements View.OnClickListener
{

    private LoginActivity activity = null;

    LoginButtonClickListener(LoginActivity outer)
    {
        this.activity = outer;
    }

    public final void onClick( View v )
    {
        // Taps are ignored while the dialog is showing, so a second task cannot start until
        // handleLoginResponse dismisses it.
        if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
            try {
                Log.d(LoginActivity.TAG, "progress Dialog show");
                activity.progressDialog = ProgressDialog.show(activity, "Please wait...", "로그인 중입니다.", true);
                activity.progressDialog.show();

                activity.new LoginTask().execute();
            }
            catch(Exception e) {
                // A failure while showing the dialog or starting the task is only logged, and no
                // login is attempted.
                Log.e(LoginActivity.TAG, e.getLocalizedMessage(), e);
            }
        }
    }
}
