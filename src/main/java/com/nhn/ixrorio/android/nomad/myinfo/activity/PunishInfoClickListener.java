/*
 * Shows the penalty notice on MyDetailInfoActivity. It formats the punishment end time, picks a
 * penalty text by punishCnt and builds a dialog with confirm and view-terms buttons. The terms
 * button starts the heartbeat task and then opens the punishment terms page through an implicit
 * intent limited to the app's own package. When offline, both the button and the terms button show
 * the send-error alert instead.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

final class PunishInfoClickListener implements View.OnClickListener {
	final MyDetailInfoActivity activity;
	PunishInfoClickListener(MyDetailInfoActivity activity){
		this.activity = activity;
	}
	public final void onClick(final View v) {
		if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		else{
			String punishPeriod = "";

			try{
				// A value shaped like yyyy-MM-ddTHH:mm... becomes yyyy-MM-dd (HH:mm): the T is
				// replaced, then characters 0-9 and 11-15 are kept. A null or shorter value
				// throws, and the tap then ends with no dialog.
				punishPeriod = activity.myProfile.punishEndDate.replace("T", " ");
				punishPeriod = punishPeriod.substring(0, 10) + " " + ("(" + punishPeriod.substring(11, 16) + ")");
		    }catch (Exception e) {
		    	return;
			}
			
			String punishPicture;
			// A punishCnt below 10 selects the 1day text key; 10 or more selects the 30day key.
			if(activity.myProfile.punishCnt < 10)
				punishPicture = "" + StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_punish_picture_1day");
			else
				punishPicture = "" + StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_punish_picture_30day");
			
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(activity);
			dialog2.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_punish", activity.myProfile.punishCnt, punishPicture, punishPeriod));
			dialog2.setPositiveButton(activity.confirmText,  new PunishInfoDismissListener()).setNegativeButton(activity.viewTermsText, new DialogInterface.OnClickListener(){
				public final void onClick(DialogInterface dialog, final int item) {
					try{
						if(NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false)
							activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
						else{
							NomadConfigFactory configFactory = new NomadConfigFactory();
							Intent censureTermsIntent = new Intent();
							// Setting the package limits resolution of the
							// ixrorio.nomad.cs.provision action to components in this app.
							censureTermsIntent.setPackage(activity.getPackageName());
							censureTermsIntent.setAction("ixrorio.nomad.cs.provision");
							censureTermsIntent.addCategory("android.intent.category.DEFAULT");

							censureTermsIntent.putExtra("title", activity.termsTitle);
							censureTermsIntent.putExtra("url", configFactory.getPunishTermsUrl() );
							censureTermsIntent.putExtra("hideGNB", activity.hideGNB);
							
							GlobalDataProvider.startHeartBeatTask();
							// The terms screen is started with request code 1. Exceptions while
							// building or starting it are swallowed.
							activity.startActivityForResult(censureTermsIntent, 1);
						}
					}catch(Exception e){}
				}
			});
			try{
				activity.popupDialog = dialog2.show();
			}catch(Exception e){}
		}
	}
}
