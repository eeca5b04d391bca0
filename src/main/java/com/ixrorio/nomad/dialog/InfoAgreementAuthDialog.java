/*
 * Collects the user's mobile number, verifies it with an SMS code, then, after consent, uploads
 * masked phone-book numbers. The send button (View.OnClickListener) validates the number and asks
 * for confirmation, and SendCertNoClickListener then texts a code to the static phoneNo. The
 * dialog's positive button (DialogInterface.OnClickListener) validates the number and the code and
 * registers them through PhoneInfoProvider. On success it offers automatic friends, whose
 * confirmation starts LoadContactTask. Failure alerts reopen a fresh instance with the same
 * activity and content view, and the static phoneNo carries the last entered number across
 * instances.
 */
package com.ixrorio.nomad.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.util.DeviceInfoUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

import java.util.Vector;

public class InfoAgreementAuthDialog extends AlertDialog   implements DialogInterface.OnClickListener, View.OnClickListener {
	
	private static final String TAG 	= "NOMAD_InfoAgreementAuthDialog";
	/**
	 * Shared by all instances and by SendCertNoClickListener. It is filled from the device only
	 * while empty, and later overwritten by whatever the user typed.
	 */
	static String phoneNo	= "";
	Activity activity		= null;
	/**
	 * Hidden once the number is verified; may be null.
	 */
	View contentView		= null;
	private ProgressDialog progressDialog	= null;
	
	private View dialogView 				= null;
	/**
	 * The send-confirmation alert, kept so repeated send taps and SendCertNoClickListener can see
	 * it and dismiss it.
	 */
	AlertDialog alertDialog = null;
	
	public InfoAgreementAuthDialog(Activity activity, View view) {
		super(activity);
		// Only an instance created while phoneNo is empty asks the device; later instances reuse
		// the last value.
		if(phoneNo.length() == 0){
			phoneNo = DeviceInfoUtil.getPhoneNo(activity);
			
		}
		this.activity = activity;
		this.contentView = view;

		setTitle(StringUtil.getFormatString(this.getContext(), "nomad_base_title_agreement_auth"));
		// The positive button routes to onClick(DialogInterface, int). The dialog closes on that
		// press, which is why failure paths build a new instance.
		setButton(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_positive_button"), this);
		
		// The layout and its views are resolved by name and tag at run time, so renaming the
		// layout or the tags breaks this without a compile error.
		dialogView = this.getLayoutInflater().inflate(this.getContext().getResources().getIdentifier("nomad_friends_info_agreement2", "layout", activity.getPackageName()), null);

		Button sendAuthNum = (Button) dialogView.findViewWithTag("nomadFriendsSendAuthNum"); 
		sendAuthNum.setOnClickListener(this);
		
		setView(dialogView, 0, 0, 0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		// Set in onCreate, which runs when the dialog is first shown.
		super.setOnDismissListener(new DismissLogListener());
	}
	
	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
		Log.d(TAG, "onPanelClosed");
	}

	
	public void sendAuthNumClick(View view) {
		Log.d(TAG, "sendAuthNumClick");
	}
	
	/**
	 * 폰번호 입력값 검증기
	 */
	private boolean validatePhoneNo(boolean isRetry) {
		
		// Reads the field into the static phoneNo before checking, so even a rejected value
		// replaces the stored one.
		phoneNo = ((EditText) dialogView.findViewWithTag("nomadFriendsTelNum")).getText().toString();
		Log.d(TAG, "phoneNo : " + phoneNo);
		
		// Blank or whitespace-only input gets the input-mobile alert. With isRetry true its button
		// reopens a fresh dialog; with false it only closes.
		if (phoneNo.trim().length() == 0) {
			Log.d(TAG, "alert phoneNo");
	        
			Builder b = new Builder(activity);
			b.setTitle(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_title"));
			b.setMessage(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_input_mobile_no"));
			final boolean retry 				= isRetry;
			final InfoAgreementAuthDialog dialog	= this;
			b.setPositiveButton(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialogInterface, int which) {
					if(retry)
						new InfoAgreementAuthDialog(dialog.activity, dialog.contentView).show();
				}
			});
			b.show();
			return false;
		} else if (phoneNo.trim().length() != 10 && phoneNo.trim().length() != 11) {
			Log.d(TAG, "alert phoneNo2");
	        
			Builder b = new Builder(activity);
			b.setTitle(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_title"));
			b.setMessage(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_wrong_mobile_no"));
			final boolean retry 				= isRetry;
			final InfoAgreementAuthDialog dialog	= this;
			b.setPositiveButton(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialogInterface, int which) {
					if(retry)
						new InfoAgreementAuthDialog(dialog.activity, dialog.contentView).show();
				}
			});
			b.show();
			return false;
		}
		
		return true;
	}
	
	/**
	 * 인증번호 입력값 검증기
	 */
	private boolean validateAuthNum(boolean isRetry) {
		
		String authNum = ((EditText) dialogView.findViewWithTag("nomadFriendsAuthNum")).getText().toString();
		Log.d(TAG, "authNum length : " + authNum.length());
		
		// Whitespace-only text counts as empty. Its alert reopens a fresh dialog through
		// AuthNumRetryClickListener.
		if (authNum.trim().length() == 0) {
			Log.d(TAG, "alert authNum");
	        
			Builder b = new Builder(activity);
			b.setTitle(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_title"));
			b.setMessage(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_input_auth_no"));
			b.setPositiveButton(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_positive_button"), new AuthNumRetryClickListener(this));
			b.show();
			return false;
		}
		return true;
	}
	
	/**
	 * 폰번호 입력값 검증 & 인증번호 발급
	 */
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick");
		
		// Ignores taps while a confirmation alert is still open, so only one can be pending.
		if(alertDialog != null && alertDialog.isShowing()) {
			return;
		}
		
		// 유효성 검사.
		if(validatePhoneNo(false)) {
		
			// Re-reads the field so the static phoneNo, which SendCertNoClickListener sends to,
			// matches the confirmed text.
			phoneNo = ((EditText) dialogView.findViewWithTag("nomadFriendsTelNum")).getText().toString();
			
			Log.d(TAG, "alert auth send");
			
			// The message is the send prompt, then the number formatted by
			// StringUtil.getPhoneNumString, then the modify-number prompt.
			String alertMessage = StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_send_auth_no")+StringUtil.getPhoneNumString(phoneNo);
			alertMessage += StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_modify_mobile_no");
			
			Builder b = new Builder(activity);
			b.setTitle(StringUtil.getFormatString(getContext(), "nomad_base_msg_alert_title"));
			b.setMessage(alertMessage);
			b.setNegativeButton(StringUtil.getFormatString(getContext(), "nomad_base_msg_alert_negative_button"), new SendAuthCancelClickListener());
			b.setPositiveButton(StringUtil.getFormatString(getContext(), "nomad_base_msg_alert_confirm_button"), new SendCertNoClickListener(this));
			
			// If showing fails, the exception is ignored and alertDialog keeps its previous value.
			try {
				alertDialog = b.show();
				
			} catch (Exception e) {}
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, int btn) {
		// 유효성 검사.
		// 유효하지 안은 경우 출력후 검사를 통과안한다.
		if(validatePhoneNo(true)) {
			if(validateAuthNum(false)) {
				
				// This local copy shadows the static field, and it is the value that gets
				// registered.
				String phoneNo = ((EditText) dialogView.findViewWithTag("nomadFriendsTelNum")).getText().toString();
	
				final PhoneInfoProvider provider = new PhoneInfoProvider();
				try {
					// Only blank input was rejected before this; a code that is no int gets the
					// wrong-code alert below.
					int authNum = Integer.parseInt(((EditText) dialogView.findViewWithTag("nomadFriendsAuthNum")).getText().toString());
					// Any nonzero result is treated as a wrong code.
					int setPhoneNo = provider.setPhoneNo(authNum, phoneNo);
					if(setPhoneNo != 0){
						Builder b = new Builder(activity);
						b.setTitle(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_title"));
						b.setMessage(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_wrong_auth_no"));
						final InfoAgreementAuthDialog aa 	= this; 
						b.setPositiveButton(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								new InfoAgreementAuthDialog(aa.activity, aa.contentView).show();
							}
						});
						b.show();
						return;
					}
					
					// From here on, the number counts as verified.
					if(contentView != null){
						contentView.setVisibility(View.GONE);
					}
	
					Builder b = new Builder(activity);
					b.setTitle(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_title"));
					b.setMessage(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_enable_auto_friends"));
					final InfoAgreementAuthDialog aa 	= this; 
					b.setPositiveButton(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							try {
								// Consent is stored before loading starts. If this or starting the
								// task throws, only the progress dialog is closed.
								provider.setAllowPhoneBook(true);
								// A new progress dialog is created only when none exists or the
								// old one is not showing.
								if(progressDialog == null || progressDialog.isShowing() == false)
									progressDialog = ProgressDialog.show(aa.activity, "Please wait...", StringUtil.getFormatString(getContext(), "nomad_base_msg_alert_load_contact"), true);
								new LoadContactTask().execute();
							} catch (Exception e) {
								if(progressDialog != null && progressDialog.isShowing())
									try { progressDialog.dismiss(); } catch (Exception pe) {}
			
							}
							// This resolves to the auth dialog's dismiss, not the alert's, and
							// runs whether or not loading started.
							dismiss();
						}
					});
					b.show();
				} catch (Exception e) {
					
					// Exceptions from setPhoneNo also land here and show the wrong-code alert.
					Builder b = new Builder(activity);
					b.setTitle(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_title"));
					b.setMessage(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_wrong_auth_no"));
					final InfoAgreementAuthDialog aa 	= this; 
					b.setPositiveButton(StringUtil.getFormatString(this.getContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							new InfoAgreementAuthDialog(aa.activity, aa.contentView).show();
						}
					});
					b.show();
					return;
				}
				
				// Reached only after the success alert has been shown.
				dismiss();
			}
		}
	}
		
	/**
	 * 전화번호부 로딩완료시 리플레시 상태 관련 작업 처리
	 *
	 */
	final class LoadContactTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs off the UI thread, and loadContacts does all the work.
		 */
		@Override
		protected final Void doInBackground(Void... params) {
			return loadContacts();
		}

		@Override
		protected final void onPostExecute(Void result) {
			// Runs on the UI thread after loading, even when loading failed, because loadContacts
			// catches every exception.
			ContactProvider.setLoadCheck(false);
			ContactProvider.setLoad(true);
			DataModifyChecker.setFriendsModify(true);
			if(progressDialog != null && progressDialog.isShowing())
				try{ progressDialog.dismiss(); } catch (Exception e){}
			try {
				// 친구가 업데이트 됬다고 알린다. 
				Intent i = new Intent("NOMAD_ACTION_AGREEMENT_RECEIVED");
				// The broadcast goes out after the progress dialog closes; a failure to send is
				// ignored.
				activity.sendBroadcast(i);
			} catch (Exception e) {}
			super.onPostExecute(result);
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 전화번호부 로딩
		 * @return Void
		 */
		private Void loadContacts() {

			ContactProvider cp = new ContactProvider();
			new FriendsProvider();

			Vector<String> arForLoad = new Vector<String>();

			try {
				// Each contact that has a number is masked by EncryptUtil.maskPhoneNumber and
				// added as a decimal string; contacts without a number are skipped.
				for(Contact c : cp.getAllContact(getContext())){
					if(c.getPhoneNum() != null)
						arForLoad.add(Integer.toString(EncryptUtil.maskPhoneNumber(c.getPhoneNum())));
				}
				// Sent as one batch after the loop, so an exception partway through sends nothing.
				// The error is logged and the task still completes.
				FriendsProvider.addWhiteListWithPhoneNo(arForLoad);
			} catch (Exception e) {
				Log.e("NOMAD_InfoAgreementAuthDialog", "LoadContact", e);
			}

			return null;
		}
		
		/**
		 * Repeats the steps of onPostExecute.
		 */
		private void onLoadFinished(Void result) {
			ContactProvider.setLoadCheck(false);
			ContactProvider.setLoad(true);
			DataModifyChecker.setFriendsModify(true);
			if(progressDialog != null && progressDialog.isShowing())
				try{ progressDialog.dismiss(); } catch (Exception e){}
			try {
				// 친구가 업데이트 됬다고 알린다. 
				Intent i = new Intent("NOMAD_ACTION_AGREEMENT_RECEIVED");
				activity.sendBroadcast(i);
			} catch (Exception e) {}
			super.onPostExecute(result);
		}
	}
}
