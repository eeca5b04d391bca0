/*
 * Completion callback for the connector's Logout. When retCode is 0, it clears the global login
 * state and finishes every activity through the activity of the LogoutClickListener that created
 * it; any other code changes nothing.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

final class LogoutCallback implements CompletionCallbackType {
	private LogoutClickListener listener = null;
	
    LogoutCallback(LogoutClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void callback(HashMap<String, Object> paramMap) {
        int responseValue = Integer.parseInt(paramMap.get("retCode").toString());
        if (responseValue == 0) {
			// 1. log out
			GlobalDataProvider.nomadLogout();  

			// 2. finish all activities
			listener.activity.finishAll();
        }
    }
}
