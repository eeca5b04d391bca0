/*
 * Handles the recommend-another-friend button, which is attached only after a profile has loaded:
 * users with phone-book access, or any user in the JP locale, go straight to the address-book
 * picker, and everyone else gets a no-phone-number alert with OK and cancel buttons.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.view.View;

import com.ixrorio.nomad.util.AppUtil;

final class RecommendClickListener implements View.OnClickListener {

	final MyInfoActivity activity;
	
	RecommendClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}


	public final void onClick(View v) {
		long curTime = System.currentTimeMillis();
		
		if (this.activity.profile.allowedPhoneBook || "JP".equalsIgnoreCase(AppUtil.getLocale())) {
			activity.goRecommendAnother();
		} else if (curTime >= (this.activity.dialogClickTime + 600L)) {
			this.activity.dialogClickTime = curTime;
			
			AlertDialog.Builder alert_no_phone_no = new AlertDialog.Builder(this.activity.activity);
			// 휴대전화 번호 미등록 안내. [확인] [취소]
			alert_no_phone_no.setMessage(this.activity.noCellphoneMessage);
			alert_no_phone_no.setPositiveButton(this.activity.okButtonText, new PhoneRegisterAlertListener(this));
			alert_no_phone_no.setNegativeButton(this.activity.cancelButtonText, new AlertCancelListener());
			this.activity.popupDialog = alert_no_phone_no.show();
		}
	}



}
