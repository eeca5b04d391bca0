/*
 * Sets the activity's externalPageOpened flag on click, which keeps onPause from sending the login
 * callback an empty id.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.view.View;

final class FindPasswordClickListener implements View.OnClickListener
{

    private LoginActivity activity = null;

    FindPasswordClickListener(LoginActivity outer)
    {
        this.activity = outer;
    }

    public final void onClick( View v )
    {
        activity.externalPageOpened = true;
    }
    
}
