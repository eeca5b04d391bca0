/*
 * Marks on the login activity that an external page was opened, so its onPause skips the empty-id
 * login callback.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.view.View;

final class FindIdClickListener implements View.OnClickListener
{

    private LoginActivity activity = null;

    FindIdClickListener(LoginActivity outer)
    {
        this.activity = outer;
    }

    public final void onClick( View v )
    {
        activity.externalPageOpened = true;
    }
    
}
