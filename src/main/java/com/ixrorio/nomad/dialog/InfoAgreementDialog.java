package com.ixrorio.nomad.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.ixrorio.nomad.util.StringUtil;

/**
 * 주소록 친구 불러오기(개인정보 활용) 동의 AlertDialog.
 * OK with the box ticked starts the phone number check of InfoAgreementPhoneAuthDialog, which
 * reports to the handler and loads the contacts; unticked, a notice offers to agree again.
 */
public class InfoAgreementDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private String okLabel;
	private String addFriendDisabledMsg;
	private String alertLabel;
	private String agreeAgainLabel;

	private Activity activity = null;
	private View layoutView = null;
	private String phoneNo = null;
	private Handler handler = null;
	/**
	 * Passed unchanged to InfoAgreementPhoneAuthDialog.
	 */
	private boolean launchFlag = false;
	private InfoAgreementPhoneAuthDialog phoneAuthDialog = null;

	/**
	 * @param type the callers pass 1 for the address book (friends, my info) and 0 for a purchase;
	 *            both ask the same consent
	 * @param phoneNo the number to offer; null or empty uses the device number
	 */
	public InfoAgreementDialog(Activity act, int type, String phoneNo, Handler h, boolean flag) {
		super(act);
		this.activity = act;
		this.phoneNo = phoneNo;
		this.handler = h;
		this.launchFlag = flag;

		String agreeTitle;
		if (StringUtil.checkLocale("ja")) {
			agreeTitle = "\u500b\u4eba\u60c5\u5831\u306e\u5229\u7528\u540c\u610f";
			okLabel = "OK";
			addFriendDisabledMsg = "\u30a2\u30c9\u30ec\u30b9\u5e33\u306e\u53cb\u9054\u3092\u767b\u9332\u3059\u308b\u6a5f\u80fd\u306f\u4f7f\u3044\u307e\u305b\u3093\u3002";
			alertLabel = "\u304a\u77e5\u3089\u305b";
			agreeAgainLabel = "\u518d\u540c\u610f";
		} else {
			agreeTitle = "\uc8fc\uc18c\ub85d \uce5c\uad6c \uc790\ub3d9 \ucd94\uac00";
			okLabel = "\ud655\uc778";
			addFriendDisabledMsg = "\uc8fc\uc18c\ub85d \uce5c\uad6c \uc790\ub3d9 \ucd94\uac00 \uae30\ub2a5\uc744 \uc0ac\uc6a9\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
			alertLabel = "\uc54c\ub9bc";
			agreeAgainLabel = "\ub2e4\uc2dc\ub3d9\uc758";
		}

		setTitle(agreeTitle);
		setButton(okLabel, this);
		this.layoutView = getLayoutInflater().inflate(act.getResources().getIdentifier("nomad_myinfo_info_agreement", "layout", act.getPackageName()), null);
		setView(this.layoutView, 0, 0, 0, 0);
	}

	public InfoAgreementDialog(Activity act, int type, Handler h, boolean flag) {
		this(act, type, "", h, flag);
	}

	// 확인 버튼 핸들링
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final CheckBox checkBox = (CheckBox)this.layoutView.findViewWithTag("nomadFriendsAgreecheck");

		if (!checkBox.isChecked()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(alertLabel);
			builder.setMessage(addFriendDisabledMsg);
			// "Agree again" ticks the box and shows this dialog again, because its OK button closed it.
			builder.setPositiveButton(agreeAgainLabel, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					checkBox.setChecked(true);
					show();
				}
			});
			builder.setNegativeButton(okLabel, null);
			try {
				builder.show();
			} catch (Exception e) {
			}
		} else {
			// 동의함.
			phoneAuthDialog = new InfoAgreementPhoneAuthDialog(activity, phoneNo, handler, launchFlag);
			phoneAuthDialog.checkPhoneAuth();
			this.hide();
		}
	}

	/**
	 * Does nothing until the user has agreed, because phoneAuthDialog is created only then.
	 */
	public void checkLoadContact() {
		if (null != this.phoneAuthDialog) {
			this.phoneAuthDialog.checkLoadContact();
		}
	}
}
