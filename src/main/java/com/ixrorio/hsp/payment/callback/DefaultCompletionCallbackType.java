/*
 * Logs the integer found under "retCode" in a completion result map, or -1 when that entry is
 * missing or unusable.
 */
package com.ixrorio.hsp.payment.callback;

import com.ixrorio.hsp.payment.util.Log;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

public class DefaultCompletionCallbackType implements CompletionCallbackType {
	
	private static final int NO_REQUEST_CODE = -1;

	@Override
	public void callback(HashMap<String, Object> result) {
		int retCd = NO_REQUEST_CODE;
		if(result != null && result.get("retCode") != null) {
			try{
				// A value that is not an Integer throws here, and the catch logs it and leaves
				// retCd at -1.
				retCd = (Integer)result.get("retCode");
			}catch(Exception e) {
				Log.e("Rquest Code is null.", e);
			}
		}
		Log.d("Rquest Code : " + retCd);
	}

}
