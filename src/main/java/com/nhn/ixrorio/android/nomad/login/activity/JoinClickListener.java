/*
 * Flags the login activity as having opened an external page, so onPause does not report an empty
 * id.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.view.View;

final class JoinClickListener implements View.OnClickListener
{

    private LoginActivity activity = null;

    JoinClickListener(LoginActivity outer)
    {
        this.activity = outer;
    }

    public final void onClick( View v )
    {
        activity.externalPageOpened = true;
    }
}
