/*
 * Agreement prompt for loading address-book friends: a single-button dialog whose content holds a
 * checkbox tagged nomadFriendsAgreecheck. Pressing the button while the box is checked records
 * agreement, starts a phone-authentication dialog and hides this one. Pressing it while unchecked
 * opens a notice dialog that either re-ticks the box and reshows this dialog, or records refusal.
 * closeDialog and the back key close the phone-auth dialog, the notice and this dialog together,
 * and isAgree exposes the outcome.
 */
package com.nhn.android.nomad.message.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrorio.nomad.util.StringUtil;

public class InfoAgreementDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private Activity activity = null;
	private View contentView = null;
	/**
	 * False until the button is pressed with the box checked; reset to false when the notice's
	 * confirm button is chosen.
	 */
	private boolean agreed = false;
	private String scene = null;
	private boolean fromSettings = false;
	public AlertDialog alertDialog = null;
	private InfoAgreementPhoneAuthDialog phoneAuthDialog = null;
	
	private String titleText;
	private String confirmLabel;
	private String unavailableMessage;
	private String noticeTitle;
	private String reAgreeLabel;
	
	private TextView titleView;

	public InfoAgreementDialog(Activity activity, String scene, boolean fromSettings) {
		super(activity);

		this.activity = activity;
		this.scene = scene;
		this.fromSettings = fromSettings;
		
		// The Japanese locale gets Japanese texts; every other locale falls back to the Korean
		// ones.
		if(StringUtil.checkLocale("ja")) {
			this.titleText = "個人情報活用同意";
			this.confirmLabel = "確認";
			this.unavailableMessage = "アドレス帳の友達を登録する機能は使いません。";
			this.noticeTitle = "お知らせ";
			this.reAgreeLabel = "再同意";
		} else {
			this.titleText = "주소록 친구 불러오기";
			this.confirmLabel = "확인";
			this.unavailableMessage = "주소록 친구 불러오기 기능을 사용하지 않습니다.";
			this.noticeTitle = "알림";
			this.reAgreeLabel = "다시동의";
		}
		
		setTitle(titleText);
		setButton(confirmLabel, this);

		activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is found by name at run time, so it must exist under that name in the host
		// app's package.
		int contentViewId = activity.getResources().getIdentifier("nomad_myinfo_info_agreement", "layout", activity.getPackageName());
		contentView = getLayoutInflater().inflate(contentViewId, null);

		setView(contentView, 0, 0, 0, 0);
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Without the tagged checkbox in the content, the click does nothing further.
		if(contentView.findViewWithTag("nomadFriendsAgreecheck")!=null) {
			final CheckBox checkBox = (CheckBox)contentView.findViewWithTag("nomadFriendsAgreecheck");
			
			if(!checkBox.isChecked()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(noticeTitle);
	            builder.setMessage(unavailableMessage);
				final InfoAgreementDialog agreementDialog = this;
				
				builder.setPositiveButton(reAgreeLabel, 
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Pressing this dialog's button closes it, so re-agreeing shows it
							// again with the box now ticked.
							checkBox.setChecked(true);
							agreementDialog.show();
						}
				});
	
				builder.setNegativeButton(confirmLabel, 
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							agreed = false;
							dialog.dismiss();
						}
				});
				
				builder.setOnCancelListener(new DismissOnCancelListener());
	
				try {
					alertDialog = builder.show();
				} catch (Exception e) {
	
				}
			}
			else {
				agreed = true;
				
				phoneAuthDialog = new InfoAgreementPhoneAuthDialog(activity, scene, fromSettings);
				phoneAuthDialog.checkPhoneAuth();
				
				this.hide();
			}
		}
	}
	
	public void closeDialog() {
		if(phoneAuthDialog != null) {
			phoneAuthDialog.closeDialog();
		}
		// Closes in order: the phone-auth dialog, then the notice if showing, then this dialog if
		// showing.
		if(alertDialog != null && alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		if(this.isShowing()) {
			this.dismiss();
		}
	}
	
	public boolean isAgree() {
		return this.agreed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(phoneAuthDialog != null) {
				phoneAuthDialog.closeDialog();
			}
			
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			this.dismiss();
		}
		// Every key is reported as handled, so keys other than back are swallowed without any
		// effect.
		return true;
	}
}
