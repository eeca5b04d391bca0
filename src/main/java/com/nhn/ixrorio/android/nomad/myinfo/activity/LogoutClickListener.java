/*
 * Handles the OK button of the logout confirmation. It clears the global login state at once, then
 * asks the activity's connector to log out, and LogoutCallback finishes the activities on success;
 * with a null connector, nothing happens.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

import com.ixrorio.nomad.provider.GlobalDataProvider;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	final GameRecordInfoActivity activity;
	
    LogoutClickListener(GameRecordInfoActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.connector != null) {
			GlobalDataProvider.nomadLogout();  

    		activity.connector.Logout(
				new LogoutCallback(this),
				null);        		
		}			
	}	
}
