/*
 * Shows a birth-date picker dialog, asks for a second confirmation, and then sends the picked date
 * to UserProfileProvider.setBirthDate as a yyyyMMdd string. checkAgeInfo builds the picker dialog
 * and wires its buttons. ageInfoText is shared state: the picker listener rewrites it on every
 * change, and SendBirthDateListener reads it when the user confirms. ageDialog and errorDialog are
 * kept as fields so that closeDialog and the nested listeners can dismiss them. When the save
 * returns 0, the caller's Handler gets an empty message with what 0 after 100 ms.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

public class InfoChangeMyAgeDialog {

	private final static String TAG = "NOMAD_InfoChangeMyAgeDialog";
	
	Activity activity = null;
	Handler handler = null;

	UserProfileProvider profileProvider = null;
	
	AlertDialog ageDialog = null;
	AlertDialog errorDialog = null;

	private String changeMessage         = null;
	private String warningMessage        = null;
	String ageInfoText                   = null;

	private DatePicker datePicker        = null;
	String titleText                     = null;
	String okText                        = null;
	String cancelText                    = null;
	String cannotChangeMessage           = null;
	
	public InfoChangeMyAgeDialog (Activity activity, Handler handler) {
		
		this.activity = activity;
		this.handler  = handler;
		
		this.changeMessage = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_age_change");
		this.warningMessage = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cannot_change_warning");
		this.titleText = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_title_alarm");
		this.okText = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_button_ok");
		this.cancelText = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_button_cancel");
		this.cannotChangeMessage = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_alert_cannot_change");
		
		this.profileProvider = new UserProfileProvider();
	}
		
	public void checkAgeInfo() {
		
		try {
			
			View view = activity.getLayoutInflater().
					inflate(activity.getResources().getIdentifier("nomad_myinfo_alert_change_age", "layout", activity.getPackageName()), null);
			
			Button okButton = (Button)view.findViewWithTag("nomadMyInfoAlertOk");
			Button cancelButton = (Button)view.findViewWithTag("nomadMyInfoAlertCancel");

			datePicker = (DatePicker)view.findViewWithTag("nomadMyInfoDatePicker");
			// These are read before init below, so they hold the date the picker showed when it
			// was inflated, and they become the upper bound for the OK button.
			final int maxYear = (int)datePicker.getYear();
			final int maxMonth = datePicker.getMonth() + 1;
			final int maxDay = datePicker.getDayOfMonth();
			
			// The default must match the init call below, or pressing OK without touching the
			// picker would send a date other than the one shown. Month index 6 is July because
			// DatePicker months are zero-based, so a picker that starts in 2024 gives "20140715".
			ageInfoText = String.format("%04d%02d%02d", (datePicker.getYear() - 10), 6 + 1, 15);
			
			// The anonymous listener writes ageInfoText through this reference.
			final InfoChangeMyAgeDialog dialog = this;
			
			datePicker.init(datePicker.getYear() - 10, 6,
							15, new DatePicker.OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker datePicker, int year,
						int monthOfYear, int dayOfMonth) {
					
					dialog.ageInfoText = String.format("%04d%02d%02d", year, (monthOfYear+1), dayOfMonth);
					
					Log.i(TAG, "checkAgeIfno ageInfoText : " + dialog.ageInfoText);
					
					// Only dates from 1902 up to the picker's initial (current) date are accepted
					boolean isButtonEnabled = true;
					
					if(year < 1902){
						isButtonEnabled = false;
					} else if(year > maxYear) {
						isButtonEnabled = false;
					} else if(year == maxYear) {
						if((monthOfYear + 1) > maxMonth) {
							isButtonEnabled = false;
						} else if((monthOfYear + 1) == maxMonth) {
							// With a bound of 2024-03-10, picking 2024-03-11 disables OK,
							// 2024-03-10 enables it, and 2024-02-28 keeps it enabled through the
							// earlier-month path.
							isButtonEnabled = (dayOfMonth > maxDay) ? false : true;
						}
					}
					
					okButton.setEnabled(isButtonEnabled);
				}
			});
			
			
			AlertUtil alertUtil = new AlertUtil();
			ageDialog = alertUtil.getAlertDialog(activity, view, changeMessage, warningMessage);

			// An exception from show is swallowed, so the button listeners below are still
			// attached.
			try
			{
				this.ageDialog.show();
			} 
			catch (Exception e)
			{
			}
			// OK opens a second confirmation alert and does not send anything directly.
			okButton.setOnClickListener(new AgeChangeConfirmListener(this));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ageDialog.dismiss();
				}
			});
		} catch (Exception e) {
			// Any failure while building the dialog ends here, including a tag lookup that returns
			// null and causes a NullPointerException.
			AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		}
	}
	
	
	public String getAgeInfo(){
		return this.ageInfoText;
	}
	
	/**
	 * This can be called before checkAgeInfo or more than once, because null dialogs and dialogs
	 * that are not showing are skipped.
	 */
	public void closeDialog(){
		if(ageDialog != null){
			if(ageDialog.isShowing()){
				ageDialog.dismiss();
			}
		}
		
		if(errorDialog != null){
			if(errorDialog.isShowing()){
				errorDialog.dismiss();
			}
		}
	}	
	
	/**
	 * Static nested class that holds the owning dialog explicitly and builds the confirmation
	 * alert when OK is tapped.
	 */
	final static class  AgeChangeConfirmListener implements View.OnClickListener {
		
		final InfoChangeMyAgeDialog dialog;
		
		AgeChangeConfirmListener(InfoChangeMyAgeDialog dialog) {
			this.dialog = dialog;
		}
			
		@Override
		public void onClick(View view) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(dialog.activity);
	    	alertBuilder.setTitle(dialog.titleText);
	    	alertBuilder.setMessage(dialog.cannotChangeMessage);

	    	alertBuilder.setPositiveButton(dialog.okText, new SendBirthDateListener(this)).
					     setNegativeButton(dialog.cancelText, new DialogInterface.OnClickListener(){
						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The parameter dialog shadows the field, so the picker dialog is
								// reached through AgeChangeConfirmListener.this. Cancel closes
								// both the alert and the picker.
								AgeChangeConfirmListener.this.dialog.ageDialog.dismiss();
							}
						});
	    	
	    	try
			{
	    		alertBuilder.show();
			} 
			catch (Exception e)
			{
			}
		}
		
		final static class SendBirthDateListener implements DialogInterface.OnClickListener {

			private AgeChangeConfirmListener owner;
			
			SendBirthDateListener(AgeChangeConfirmListener owner) {
				this.owner = owner;
			}
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// The code stays -1 when setBirthDate throws, so the handler is not notified.
				int retCode = -1;
				try{


					// This sends the last date the picker reported, or the default set in
					// checkAgeInfo if the picker was never changed.
					retCode = owner.dialog.profileProvider.setBirthDate(owner.dialog.ageInfoText);
					Log.i(TAG, "checkAgeInfo : try "+retCode + " ageInfoText : " + owner.dialog.ageInfoText);
					
				} catch(Exception e) {
					Log.i(TAG, "checkAgeInfo : catch "+retCode + " e : " + e.getMessage());
					
					AlertDialog.Builder builder = new AlertDialog.Builder(owner.dialog.activity);
					builder.setTitle(StringUtil.getFormatString(owner.dialog.activity, "nomad_base_msg_alert_title"));
					builder.setMessage(StringUtil.getFormatString(owner.dialog.activity, "nomad_base_msg_alert_send_ageinfo_no_fail"));
					builder.setPositiveButton(
							StringUtil.getFormatString(owner.dialog.activity, "nomad_base_msg_alert_positive_button"), 
							new SendBirthDateListener.NoOpDialogListener());
					// The failure alert is stored so that closeDialog can dismiss it.
					owner.dialog.errorDialog = builder.show();					
				}
				
				// The picker dialog closes whether the save succeeded or failed.
				owner.dialog.ageDialog.dismiss();
				
				// Only a return code of 0 notifies the caller. Any other code closes the dialogs
				// silently.
				if(retCode == 0){
					if(owner.dialog.handler != null){
						owner.dialog.handler.sendEmptyMessageDelayed(0,100);
					}
				}
			}
			
			/**
			 * Its button only closes the alert, which AlertDialog buttons do by default.
			 */
			final static class NoOpDialogListener implements DialogInterface.OnClickListener {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
				
				
			}
		}		
	}

}
