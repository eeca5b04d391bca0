/*
 * Asks for consent through a check box in its layout. On confirm with the box checked, it hands
 * off to an InfoAgreementPhoneAuthDialog; with the box unchecked, it shows an alert that lets the
 * user agree again or decline. The result is kept in agreed for isAgree, and the phone-auth dialog
 * is kept so that checkLoadContact and closeDialog can reach it. closeDialog also closes the
 * decline alert and this dialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrorio.nomad.dialog.InfoAgreementPhoneAuthDialog;
import com.ixrorio.nomad.util.StringUtil;

/**
 * 개인정보 활용 및 정보 동의 AlertDialog
 * 
 *
 */
public class InfoAgreementDialog extends AlertDialog implements DialogInterface.OnClickListener{
	private String agreeTitle;
	private String okLabel;
	private String addFriendDisabledMsg;
	private String alertLabel;
	private String agreeAgainLabel;

	private Activity activity = null;   
	private View layoutView = null;
	private TextView textView = null;
	/**
	 * False until confirm is pressed with the box checked; set back to false when the decline
	 * alert's OK is pressed.
	 */
	private boolean agreed = false;
	/**
	 * Optional caller check box, set only by the five-argument constructor; whether it is present
	 * selects the phone-auth constructor.
	 */
	private CheckBox agreeCheckBox = null;
	
	private Handler handler = null;	
	
	private AlertDialog confirmDialog = null;
	private boolean phoneAuthFlag = false;
	/**
	 * Null until consent is given; checkLoadContact and closeDialog skip it while null.
	 */
	private InfoAgreementPhoneAuthDialog phoneAuthDialog = null;

	public InfoAgreementDialog(Activity act, TextView tv, Handler h, boolean flag)
	{    	 	
		super(act);
		this.activity = act;    	
		this.textView = tv;
		this.handler = h;

		this.phoneAuthFlag = flag;

		//setting I18n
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
		activity.getSystemService("layout_inflater");		 
		LayoutInflater localLayoutInflater = getLayoutInflater();
		// Resolved by name at run time, so the name must match a layout in the activity's package.
		this.layoutView = localLayoutInflater.inflate(act.getResources().getIdentifier("nomad_myinfo_info_agreement",   "layout",   activity.getPackageName()), null);
		setView(this.layoutView,0,0,0,0);         		

	}    

	/**
	 * 개인정보 활용 및 정보 동의 AlertDialog
	 */
	public InfoAgreementDialog(Activity act, TextView tv, CheckBox ck, Handler h, boolean flag) {
		this(act, tv, h, flag);
		this.agreeCheckBox = ck;
	}

	// 확인 버튼 핸들링
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Without a check box tagged nomadFriendsAgreecheck in the layout, pressing confirm does
		// nothing further.
		if(this.layoutView.findViewWithTag("nomadFriendsAgreecheck") != null) 
		{
			final CheckBox checkBox = (CheckBox)this.layoutView.findViewWithTag("nomadFriendsAgreecheck");

			if (!checkBox.isChecked()) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(alertLabel);
				builder.setMessage(addFriendDisabledMsg);

				// The button press has closed this dialog, so agreeing again ticks the box and
				// calls this dialog's show() to bring it back.
				builder.setPositiveButton(agreeAgainLabel, new DialogInterface.OnClickListener() {	
					public final void onClick(DialogInterface dialog,int which) { //개인정보 활용 동의 버튼 눌렀을 때
						checkBox.setChecked(true);
						show();	                   		
					}
				});
				builder.setNegativeButton(okLabel, new DialogInterface.OnClickListener()  {
					public final void onClick(DialogInterface dialog,int which) {
						agreed = false;
					}
				});

				try {
					confirmDialog = builder.show();
				} catch(Exception e) {
				}//end try

			} 
			else 
			{    	 	                	    	
				// 동의함.
				agreed = true;

				// The five-argument constructor is used whenever a caller check box was given or
				// textView is null; the four-argument one is used only with a textView and no
				// check box.
				if (agreeCheckBox != null || textView == null) {
					phoneAuthDialog = new InfoAgreementPhoneAuthDialog(activity, textView, agreeCheckBox, handler, phoneAuthFlag);
				}
				else {
					phoneAuthDialog = new InfoAgreementPhoneAuthDialog(activity, textView, handler, phoneAuthFlag);
				}
				phoneAuthDialog.checkPhoneAuth();

				this.hide();
			}
		}
	}
	
	public void checkLoadContact () {
		if (null != this.phoneAuthDialog) {
			this.phoneAuthDialog.checkLoadContact();
		}
	}
	
	/**
	 *
	 * Close AlertDialog
	 */
	public void closeDialog(){
		
		if(null != this.phoneAuthDialog) {
			this.phoneAuthDialog.closeDialog();
		}
		
		// The decline alert is dismissed only if it was created and is still showing.
		if ((this.confirmDialog != null)
				&&(confirmDialog != null)&&(confirmDialog.isShowing())) {
			//hide AlertDialog
			this.confirmDialog.dismiss();
		}
		
		if (this.isShowing()) {
			//hide InfoAgreementDialog
			this.dismiss();
		}		
		
	}
	
	public boolean isAgree(){
		return this.agreed;
	}

}
