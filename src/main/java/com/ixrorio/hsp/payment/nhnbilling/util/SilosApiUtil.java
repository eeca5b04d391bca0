/*
 * Starts billing sign-in flows and reads the signed-in member's ID, all keyed by the device UDID
 * from MHGContainer. The two launch methods each build a ClientConnectorExImpl and hand it a
 * DefaultCompletionCallbackType. getIxrorioId asks a SilosConnectorApi for the login status first
 * and reads member info only when a session exists.
 */
package com.ixrorio.hsp.payment.nhnbilling.util;

import android.app.Activity;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.callback.DefaultCompletionCallbackType;
import com.ixrorio.hsp.payment.util.Log;
import com.nhncorp.ixrorio.android.silos.HsplsMessageExecutor;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;

public class SilosApiUtil  {

	/**
	 * Returns true as soon as the flow is requested, so the return value says nothing about how
	 * the mapping ends.
	 */
	public static boolean launchLoginActivity(Activity activity, int queryId) {
		ClientConnectorExImpl clientConnector = new ClientConnectorExImpl(activity, queryId, (MHGContainer.getInstance()).getUdid());
		CompletionCallbackType succesCallback = new DefaultCompletionCallbackType();
		clientConnector.mappingDeviceToIdpIdForBilling(activity, succesCallback, null);
		return true;
	}
	
	/**
	 * Like launchLoginActivity, but requests the ticket check and also returns true without
	 * waiting for an outcome.
	 */
	public static boolean launchPasswordCheckActivity(Activity activity, int queryId){
		ClientConnectorExImpl clientConnector = new ClientConnectorExImpl(activity, queryId, (MHGContainer.getInstance()).getUdid());
		CompletionCallbackType succesCallback = new DefaultCompletionCallbackType();
		clientConnector.checkIDPTicketForBilling(activity, succesCallback, null);
		return true;
	}
	
	/**
	 * Returns null when there is no usable session or member, and "" for a member without an IDP
	 * ID, so callers can tell those two cases apart.
	 */
	public static String getIxrorioId(Activity activity, int queryId) throws Exception{
		String ixrorioID = null;
		Log.d("UDID : " + (MHGContainer.getInstance()).getUdid());
		SilosConnectorApi silosConnector = new SilosConnectorApi(activity, queryId,(MHGContainer.getInstance()).getUdid());
		int result = silosConnector.getLoginStatus();
		// Statuses are compared by enum ordinal, because getLoginStatus returns an int.
		if(result == HsplsMessageExecutor.LogInStatus.Status_NotLogIn.ordinal() 
				|| result == HsplsMessageExecutor.LogInStatus.Status_NotExistSession.ordinal()
				|| result == HsplsMessageExecutor.LogInStatus.Status_Reset.ordinal()){
			Log.e("Not logged in.");
			return null;
		}else{
			MemberInfo ultimusMemberInfo = silosConnector.getLoginMemberInfo();
			if (ultimusMemberInfo == null) {
				Log.e("memberInfo is null.");
				return null;
			}else{
				// A member number of zero is treated the same as not being logged in.
				if(ultimusMemberInfo.getMemberNo_() == 0){
					Log.e("sno is zero.");
					return null;
				}else{
					ixrorioID = ultimusMemberInfo.getIDPUserID_();
					// Turns a null or empty ID into "", so a logged-in member never yields null
					// here.
					if (ultimusMemberInfo.getMemberNo_() != 0 && (ixrorioID == null || ixrorioID.length() == 0)){
						ixrorioID = "";
					}
					Log.d("ixrorioId : " + ixrorioID);
					return ixrorioID;
				}
			}
		}
	}
}
