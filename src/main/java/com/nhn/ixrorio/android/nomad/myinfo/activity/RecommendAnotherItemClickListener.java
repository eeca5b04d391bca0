/*
 * Handles taps in the contact list of RecommendAnotherActivity: the first row opens the keyboard,
 * and any other row starts a recommendation to that contact. For the JP locale it lists the
 * contact's email addresses and sends a recommendation email to the chosen one. Otherwise it
 * validates the contact's mobile number, asks for confirmation and sends a recommendation SMS from
 * the user's own number. The contact index is kept in activity.recommendCount, and each dialog is
 * stored in activity.popupDialog, which also blocks new taps while a dialog is shown.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendSms;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.PatternRegexUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.EmailProvider;
import com.nhn.ixrorio.android.nomad.myinfo.provider.GameUserDataProvider;
import com.nhn.ixrorio.android.nomad.myinfo.provider.SMSProvider;

import java.util.ArrayList;

final class RecommendAnotherItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendAnotherActivity activity;
	RecommendAnotherItemClickListener(RecommendAnotherActivity activity){
		this.activity = activity;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 0){
		    LayoutUtil.showKeyboard(activity);
		}else {
			// Row 1 maps to contacts index 0. The later dialog callbacks read this field when they
			// are clicked rather than capturing it. That holds because taps are ignored while a
			// dialog is open.
			activity.recommendCount = position - 1;
			try{
				if (activity.popupDialog != null && activity.popupDialog.isShowing() == true) {
					
				} else {
					AlertDialog.Builder dialog = null;
					AnsGetGameDetail gameDetail = null;
					GameUserDataProvider gameDataProvider = new GameUserDataProvider();
					gameDetail = gameDataProvider.getGameDetail(activity.gameNo);
					
					if("JP".equals(AppUtil.getLocale())){
						final EmailProvider provider = new EmailProvider();
						dialog = new AlertDialog.Builder(activity);
						// The dialog lists the contact's addresses as items, and a tap on one
						// sends straight away with no further confirmation.
						final ArrayList<String> emailList = activity.contacts.get(activity.recommendCount).getEmailList();
						
						dialog.setTitle(StringUtil.getFormatString(activity.getApplicationContext(),  "nomad_myinfo_alert_recommend_sms_user", activity.contacts.get(activity.recommendCount).getName(), gameDetail.gameName));
						final CharSequence[] charSequence = emailList.toArray(new CharSequence[emailList.size()]);
						dialog.setItems(charSequence, 
								new DialogInterface.OnClickListener(){
							public final void onClick(DialogInterface dialog, int item) {
								
								if(emailList == null){
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
									alertDialog.setTitle(activity.alarmTitle);
									alertDialog.setMessage(activity.invalidCellphoneMessage);
									alertDialog.setPositiveButton(activity.okButtonText, null);
									try {
										activity.popupDialog = alertDialog.show();
									} catch (Exception e) {
									}
								}else{
									try{
										if ("".equals("sender@mail.example") == true){
										}else{
											// Newlines are removed so the address is sent as one
											// line; the send uses a fixed sender address.
											String email = emailList.get(item).replace("\n","");
											AnsSendRecommendEmail ans = provider.sendRecommendEmail(activity.gameNo, "sender@mail.example", email);
											// Status 0 means sent and errorMaxSmsRecommend means
											// the limit is reached. A null answer or any other
											// status shows the failure text. The SMS texts are
											// reused for email.
											if(ans != null && ans.header.status == 0){
												activity.popupDialog = AlertUtil.openAlert(activity, activity.sentSmsMessage);
											} else if(ans != null && ans.header.status == NomadConstants.errorMaxSmsRecommend) {
												activity.popupDialog = AlertUtil.openAlert(activity, activity.maxSmsMessage);
											} else {
												activity.popupDialog = AlertUtil.openAlert(activity, activity.sendFailMessage);
											}
										}
									}catch(Exception e){
										activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
									}
								}
							}
						});
						dialog.setNegativeButton(activity.cancelButtonText, new RecommendDialogCancelClickListener());
						
						try {
							activity.popupDialog = dialog.show();
						} catch (Exception e) {
						}
					}else{
						final SMSProvider smsProvider = new SMSProvider();
						// Hyphens are removed before validation, so a stored number with dashes
						// can still pass the pattern and prefix checks.
						String phoneNumber = activity.contacts.get(activity.recommendCount).getPhoneNum().replace("-", "");
						
						// Without a game name there is nothing to put in the message, so the tap
						// ends with no dialog.
						if(gameDetail == null || gameDetail.gameName == null)
							return;
						
						// The number must pass the full mobile pattern, and its first three digits
						// must pass mobileNumberMatching. Otherwise an invalid-number alert is
						// shown.
						if(phoneNumber == null 
								|| !PatternRegexUtil.mobileRegularExpressionValidate(phoneNumber)
								|| !PatternRegexUtil.mobileNumberMatching(phoneNumber.substring(0, 3))){
							dialog = new AlertDialog.Builder(activity);
		
							dialog.setTitle(activity.alarmTitle);
							dialog.setMessage(activity.invalidCellphoneMessage);
							dialog.setPositiveButton(activity.okButtonText, null);
							
							try {
								activity.popupDialog = dialog.show();
							} catch (Exception e) {
							}
						}else{
							dialog = new AlertDialog.Builder(activity);
							
							// checkPhoneNo chooses between two texts: before_used_user when it
							// returns true, and sms_user otherwise. Both are formatted with the
							// contact name and the game name.
							if(smsProvider.checkPhoneNo(phoneNumber) == true){
								dialog.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),  "nomad_myinfo_alert_recommend_before_used_user", activity.contacts.get(activity.recommendCount).getName(), gameDetail.gameName));
							}else{
								dialog.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),  "nomad_myinfo_alert_recommend_sms_user", activity.contacts.get(activity.recommendCount).getName(), gameDetail.gameName));
							}
							
							dialog.setPositiveButton(activity.okButtonText, new DialogInterface.OnClickListener(){
								public final void onClick(DialogInterface dialog, int item) {
									
									// popupDialog still holds this confirmation dialog, so it is
									// closed before the result alert takes its place.
									if (activity.popupDialog != null && activity.popupDialog.isShowing() == true)
										activity.popupDialog.dismiss();
									
									try{
										String myPhoneNumber = null;
										
										if(activity.userProfile != null)
											myPhoneNumber = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(activity.userProfile.phoneNo), AppUtil.getLocale());
										
										// null, empty and "00" all count as no number. In that
										// case nothing is sent and no alert is shown.
										if(myPhoneNumber == null || "".equals(myPhoneNumber) || "00".equals(myPhoneNumber))
											myPhoneNumber = null;
										
										if(myPhoneNumber != null && !"".equals(myPhoneNumber)){
											AnsSendRecommendSms ans = smsProvider.sendRecommendSms(activity.gameNo, 
									    			myPhoneNumber, //my phone number
													activity.contacts.get(activity.recommendCount).getPhoneNum(), 
													activity.contacts.get(activity.recommendCount).getName());
											if(ans != null && ans.header.status == 0){
												activity.popupDialog = AlertUtil.openAlert(activity, activity.sentSmsMessage);
											} else if(ans != null && ans.header.status == NomadConstants.errorMaxSmsRecommend){
												activity.popupDialog = AlertUtil.openAlert(activity, activity.maxSmsMessage);
											} else {
												activity.popupDialog = AlertUtil.openAlert(activity, activity.sendFailMessage);
											}
										}
									}catch(Exception e){
										activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
									}
								}
							}).setNegativeButton(activity.cancelButtonText, new RecommendCancelClickListener());
							
							try {
								activity.popupDialog = dialog.show();
							} catch (Exception e) {
							}
						}
					}
				}
			}catch (Exception e) {
				// Any exception while looking up the game or the contact ends in the generic
				// send-error alert.
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			}
		}
	}
}
