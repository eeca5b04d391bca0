/*
 * Shows a gender spinner dialog, asks for a second confirmation, and sends "M" or "F" to
 * UserProfileProvider.setGender. checkSexInfo inflates the layout, fills the spinner from
 * resources looked up by name, and wires the buttons. onItemSelected records the spinner position
 * in selectedIndex, and SendGenderListener maps that position to the value it sends. The sex
 * dialog, the confirmation alert and any failure alert are all held in fields so that closeDialog
 * can dismiss them. When the save returns 0, the Handler gets an empty message with what 0 after
 * 100 ms.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

public class InfoChangeMySexDialog implements AdapterView.OnItemSelectedListener {

	private static final String TAG = "NOMAD_InfoChangeMySexDialog";

	Activity activity = null;
	Spinner sexSpinner = null;

	UserProfileProvider profileProvider = null;
	/**
	 * The default of 0 matches setSelection(0), so "M" is sent if the selection is never changed.
	 */
	int selectedIndex = 0;

	Handler handler = null;
	AlertDialog sexDialog = null;
	AlertDialog errorDialog = null;

	private String changeMessage = null;
	private String warningMessage = null;
	private ArrayAdapter<CharSequence> sexAdapter = null;

	String titleText = null;
	String okText = null;
	String cancelText = null;
	String cannotChangeMessage = null;

	/**
	 * No provider is created here; SendGenderListener creates a new one each time it sends.
	 */
	public InfoChangeMySexDialog(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;

		this.changeMessage = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_sex_change");
		this.warningMessage = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cannot_change_warning");
		this.titleText = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_title_alarm");
		this.okText = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_button_ok");
		this.cancelText = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_button_cancel");
		this.cannotChangeMessage = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_myinfo_alert_cannot_change");
	}

	public void checkSexInfo() {

		try
		{
			View view = activity.getLayoutInflater().inflate(
					activity.getResources().getIdentifier("nomad_myinfo_alert_change_sex", "layout",
							activity.getPackageName()), null);
			final InfoChangeMySexDialog dialog = this;

			ImageView dropDownArrow = (ImageView) view.findViewWithTag("nomadMyInfoDropDownBtn");
			// Tapping the arrow opens the spinner's dropdown through performClick and hides the
			// keyboard. The null check covers a layout without the spinner tag.
			dropDownArrow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Log.d(TAG, "onSpinnerClick ()");
					if (sexSpinner != null)
					{
						sexSpinner.performClick();
						LayoutUtil.hideKeyboard(dialog.activity);
					}
				}
			});

			sexSpinner = (Spinner) view.findViewWithTag("nomadMyInfoSelectSexType");
			// getIdentifier returns 0 for an unknown name, and the resulting resource error falls
			// to the outer catch.
			sexAdapter = ArrayAdapter.createFromResource(activity,
					activity.getResources().getIdentifier(
							"nomad_myinfo_sex_items_add_spinner", "array", activity.getPackageName()),
					activity.getResources().getIdentifier(
							"nomad_myinfo_add_spinner_item", "layout", activity.getPackageName()));
			sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sexSpinner.setAdapter(sexAdapter);
			sexSpinner.setSelection(0);
			// This class receives selection events and records them in selectedIndex.
			sexSpinner.setOnItemSelectedListener(this);
			
			AlertUtil alertUtil = new AlertUtil();
			sexDialog = alertUtil.getAlertDialog(activity, view, changeMessage, warningMessage);

			// An exception from show is swallowed, so the buttons below are still wired.
			try
			{
				this.sexDialog.show();
			} 
			catch (Exception e)
			{
			}
			Button okButton = (Button)view.findViewWithTag("nomadMyInfoAlertOk");
			Button cancelButton = (Button)view.findViewWithTag("nomadMyInfoAlertCancel");
			okButton.setOnClickListener(new SexChangeConfirmListener(this));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sexDialog.dismiss();
				}
			});		
		}
		catch (Exception e)
		{
			AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		}

	}

	public void onSpinnerClick(View arg0)
	{
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "onItemSelected (" + position + ")");
		// Only the position is stored; it is turned into a value at send time.
		selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Always returns null; the chosen value is kept only in selectedIndex.
	 */
	public String getAgeInfo(){
		return null;
	}

	/**
	 * This skips null dialogs and dialogs that are not showing, so it can be called at any time.
	 */
	public void closeDialog(){
		if(sexDialog != null){
			if(sexDialog.isShowing()){
				sexDialog.dismiss();
			}
		}

		if(errorDialog != null){
			if(errorDialog.isShowing()){
				errorDialog.dismiss();
			}
		}
	}	

	final static class  SexChangeConfirmListener implements View.OnClickListener {
		
		final InfoChangeMySexDialog dialog;
		
		SexChangeConfirmListener(InfoChangeMySexDialog dialog) {
			this.dialog = dialog;
		}
			
		@Override
		public void onClick(View view) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(dialog.activity);
	    	alertBuilder.setTitle(dialog.titleText);
	    	alertBuilder.setMessage(dialog.cannotChangeMessage);

	    	alertBuilder.setPositiveButton(dialog.okText, new SendGenderListener(this)).
					     setNegativeButton(dialog.cancelText, new DialogInterface.OnClickListener(){
						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The parameter shadows the field; cancel closes both the
								// confirmation and the sex dialog.
								SexChangeConfirmListener.this.dialog.sexDialog.dismiss();
							}
						});
	    	
	    	try
			{
				// The confirmation is stored in errorDialog so that closeDialog also dismisses it.
				// A failure alert later replaces it.
				dialog.errorDialog = alertBuilder.show();
			} 
			catch (Exception e)
			{
			}
		}
		
		final static class SendGenderListener implements DialogInterface.OnClickListener {

			private SexChangeConfirmListener owner;
			
			SendGenderListener(SexChangeConfirmListener owner) {
				this.owner = owner;
			}
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				// The code stays -1 if the provider throws, so the handler is not notified.
				int retCode = -1;
				try{
					// Each send replaces the field with a new provider.
					owner.dialog.profileProvider = new UserProfileProvider();
					String sexInfoText = null;

					// Position 0 sends "M", and any other position, such as 1, sends "F".
					if (owner.dialog.selectedIndex == 0) {
						sexInfoText = "M";
					} else {
						sexInfoText = "F";
					}
					retCode = owner.dialog.profileProvider.setGender(sexInfoText);
					Log.i(TAG, "checkAgeInfo : try "+retCode);

				} catch(Exception e) {
					Log.i(TAG, "checkAgeInfo : catch "+retCode + " e : " + e.getMessage());
					
					AlertDialog.Builder builder = new AlertDialog.Builder(owner.dialog.activity);
					builder.setTitle(StringUtil.getFormatString(owner.dialog.activity, "nomad_base_msg_alert_title"));
					builder.setMessage(StringUtil.getFormatString(owner.dialog.activity, "nomad_base_msg_alert_send_sexinfo_no_fail"));
					builder.setPositiveButton(
							StringUtil.getFormatString(owner.dialog.activity, "nomad_base_msg_alert_positive_button"), 
							new SendGenderListener.NoOpDialogListener());
					// The failure alert is kept so that closeDialog can dismiss it.
					owner.dialog.errorDialog = builder.show();
				}
				
				// The sex dialog closes on both success and failure.
				owner.dialog.sexDialog.dismiss();
				
				// Only a return code of 0 notifies the caller, after 100 ms.
				if(retCode == 0){
					if(owner.dialog.handler != null){
						owner.dialog.handler.sendEmptyMessageDelayed(0,100);
					}
				}
			}
			
			/**
			 * Its button only closes the failure alert, which AlertDialog buttons do by default.
			 */
			final static class NoOpDialogListener implements DialogInterface.OnClickListener {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
							
			}

		}
	}

}
