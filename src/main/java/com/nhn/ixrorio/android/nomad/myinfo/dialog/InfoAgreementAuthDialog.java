/*
 * Runs a two-step phone check inside one dialog. The send button validates the typed number and
 * shows a confirm alert, whose OK button lets SendCertListener request an SMS code. The dialog's
 * own confirm button then validates the number and the code and passes both to
 * PhoneInfoProvider.setPhoneNo. On success it offers phone-book use and starts ContactLoadTask,
 * which uploads masked contact numbers off the UI thread and then writes the number into the
 * caller's TextView. On the confirm-button path, each failed check shows an alert whose button
 * opens a fresh instance, and the static phoneNo carries the typed number to SendCertListener and
 * to later instances.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.util.DeviceInfoUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

import java.util.Vector;

/**
 * 개인정보동의 인증 Dialog
 *
 */
public class InfoAgreementAuthDialog extends AlertDialog implements DialogInterface.OnClickListener, View.OnClickListener {

	private final static String TAG = "NOMAD_InfoAgreementAuthDialog";
	/**
	 * Static, so every instance and SendCertListener share it; it holds the device number until
	 * validatePhoneNo overwrites it with the typed text, untrimmed.
	 */
	static String phoneNo = "";

	/**
	 * Parent for every alert and the progress dialog built here; package-visible so
	 * SendCertListener can build its own alert.
	 */
	Activity activity = null;
	/**
	 * Hidden once the code check succeeds and handed to each reopened instance; may be null, which
	 * the success path checks.
	 */
	private View parentView = null;
	/**
	 * Shown while ContactLoadTask runs; dismissed in its onPostExecute, or at once if starting the
	 * load throws.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Inflated content whose inputs are found by tag: nomadFriendsTelNum, nomadFriendsAuthNum and
	 * the nomadFriendsSendAuthNum button.
	 */
	private View layoutView = null;

	/**
	 * The send-code confirm alert; while it is showing, further send clicks are ignored, and
	 * SendCertListener dismisses it.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Read only after both checks pass on the confirm path; sent with the code and finally shown
	 * in textView.
	 */
	private String phoneNumber = "";
	/**
	 * Receives the verified number in ContactLoadTask.onPostExecute.
	 */
	TextView textView = null;
	
	/**
	 * Titles, labels and messages for the alerts; the package-visible ones are also read by
	 * SendCertListener.
	 */
	private String titleText;
	String confirmLabel;
	String alertLabel;
	private String noPhoneMessage;
	private String invalidPhoneMessage;
	private String noAuthNumMessage;
	private String okLabel;
	private String cancelLabel;
	private String sendPrefix;
	private String modifyPhoneHint;
	String sendFailMessage;
	private String autoAddMessage;
	private String loadingMessage;
	private String authMismatchMessage;

	public InfoAgreementAuthDialog(Activity act, View fl, TextView tv) { 

		super(act);	

		// The device lookup runs only while the shared phoneNo is empty, so a reopened instance
		// keeps the number typed before.
		if (phoneNo.length() == 0) {
			// 폰번호 초기화.
			phoneNo = DeviceInfoUtil.getPhoneNo(act);
		}
		this.activity = act;
		this.parentView = fl;
		this.textView = tv;

		// One of two string sets is chosen per instance by StringUtil.checkLocale("ja"); any other
		// locale gets the second set.
		if (StringUtil.checkLocale("ja")) {			
			titleText = "\u500b\u4eba\u60c5\u5831\u6d3b\u7528\u540c\u610f";
			confirmLabel = "\u78ba\u8a8d";
			alertLabel = "\u304a\u77e5\u3089\u305b";
			noPhoneMessage = "\u643a\u5e2f\u756a\u53f7\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
			invalidPhoneMessage = "\u643a\u5e2f\u756a\u53f7\u3092\u6b63\u3057\u304f\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
			noAuthNumMessage = "\u8a8d\u8a3c\u756a\u53f7\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
			okLabel = "\u627f\u8a8d";
			cancelLabel = "\u30ad\u30e3\u30f3\u30bb\u30eb";
			sendPrefix = "\u5165\u529b\u3057\u305f\u756a\u53f7\u30786\u6841\u306e\u8a8d\u8a3c\u756a\u53f7\u3092\u9001\u308a\u307e\u3059\u3002\n";
			modifyPhoneHint = "\n\u96fb\u8a71\u756a\u53f7\u3092\u4fee\u6b63\u3059\u308b\u306b\u306f\u3001\u30ad\u30e3\u30f3\u30bb\u30eb\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
			sendFailMessage = "\u8a8d\u8a3c\u756a\u53f7\u9001\u4fe1\u304c\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\n\u518d\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002";
			autoAddMessage = "\u30a2\u30c9\u30ec\u30b9\u5e33\u304b\u3089\u81ea\u52d5\u3067\u53cb\u9054\u767b\u9332\u304c\u3067\u304d\u307e\u3059\u3002";
			loadingMessage = "\u30a2\u30c9\u30ec\u30b9\u5e33\u306e\u53cb\u9054\u3092\u8aad\u307f\u8fbc\u3093\u3067\u3044\u307e\u3059\u3002";
			authMismatchMessage = "\u8a8d\u8a3c\u756a\u53f7\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002\n\u8a8d\u8a3c\u756a\u53f7\u304c\u5c4a\u3044\u3066\u3044\u306a\u3044\u5834\u5408\u3001\u643a\u5e2f\u96fb\u8a71\u756a\u53f7\u3092\u3054\u78ba\u8a8d\u3044\u305f\u3060\u304d\u3001[\u518d\u9001\u4fe1]\u3092\u62bc\u3057\u3066\u4e0b\u3055\u3044\u3002 ";
		} else {
			titleText = "\uac1c\uc778\uc815\ubcf4 \ud65c\uc6a9\ub3d9\uc758";
			confirmLabel = "\ud655\uc778";
			alertLabel = "\uc54c\ub9bc";
			noPhoneMessage = "\ud734\ub300\ud3f0 \ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.";
			invalidPhoneMessage = "\ud734\ub300\ud3f0 \ubc88\ud638\ub97c \uc815\ud655\ud788 \uc785\ub825\ud574\uc8fc\uc138\uc694.";
			noAuthNumMessage = "\uc778\uc99d\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.";
			okLabel = "\uc2b9\uc778";
			cancelLabel = "\ucde8\uc18c";
			sendPrefix = "\uc785\ub825\ud558\uc2e0 \ubc88\ud638\ub85c 6\uc790\ub9ac \uc778\uc99d\ubc88\ud638\ub97c \ubcf4\ub0b4\ub4dc\ub9bd\ub2c8\ub2e4.\n";
			modifyPhoneHint = "\n\ud734\ub300\ud3f0\ubc88\ud638\ub97c \uc218\uc815\ud558\uc2dc\ub824\uba74 \ucde8\uc18c\ub97c \uc120\ud0dd\ud574\uc8fc\uc138\uc694.";
			sendFailMessage = "\uc778\uc99d\ubc88\ud638 \uc804\uc1a1\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc\ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
			autoAddMessage = "\uc8fc\uc18c\ub85d\uc5d0\uc11c \uc790\ub3d9\uc73c\ub85c \uce5c\uad6c\ucd94\uac00\uac00 \uac00\ub2a5\ud569\ub2c8\ub2e4.";
			loadingMessage = "\uc8fc\uc18c\ub85d \uce5c\uad6c\ub97c \ubd88\ub7ec\uc624\ub294 \uc911\uc785\ub2c8\ub2e4.";
			authMismatchMessage = "\uc778\uc99d\ubc88\ud638\uac00 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n\uc778\uc99d\ubc88\ud638\ub97c \ubaa8\ub974\uaca0\uc73c\uba74 \ud734\ub300\ud3f0 \ubc88\ud638\ub97c \ud655\uc778\ud558\uace0 \ub2e4\uc2dc\ud55c\ubc88 [\uc778\uc99d\ubc88\ud638 \uc804\uc1a1]\ubc84\ud2bc\uc744 \ub20c\ub7ec\uc8fc\uc138\uc694.";
		}

		setTitle(titleText);

		// The single dialog button routes to onClick(DialogInterface, int), the code-check path.
		setButton(confirmLabel, this);

		LayoutInflater layoutInflater = getLayoutInflater();
		
		// The layout is resolved by name at run time, so the name must match a layout in the
		// activity's package.
		layoutView = layoutInflater.inflate(
				getContext().getResources().getIdentifier("nomad_myinfo_info_agreement2",  "layout", activity.getPackageName()), null); 

		// The button tag must exist in the layout, since the result is used without a null check.
		Button certButton = (Button)layoutView.findViewWithTag("nomadFriendsSendAuthNum");
		
		certButton.setOnClickListener(this);
		setView(layoutView, 0, 0, 0, 0); 

	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setOnDismissListener(new DismissListener());
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
		Log.d(TAG, "onPanelClosed");
	}
	
	/**
	 * Only logs; the send button is wired to onClick(View) in the constructor, not to this method.
	 */
	public void sendAuthNumClick(View view){		
		Log.d(TAG, "sendAuthNumClick");
	}
	/**
	 * 유효한 핸드폰번호인지 체크한다.
	 * @return boolean
	 */
	private boolean validatePhoneNo(final boolean reopen) {
		// Stores the typed text in the shared phoneNo, then accepts it only when its trimmed
		// length is 10 or 11: "01012345678" (11) passes and "0101234" (7) gets
		// invalidPhoneMessage. reopen is true on the confirm-button path, where pressing the
		// button has already closed this dialog, so the alert's button opens a fresh instance.
		phoneNo = ((EditText)layoutView.findViewWithTag("nomadFriendsTelNum")).getText().toString();
		Log.d(TAG, "phoneNo : " + phoneNo);
		// Case Phone No Empty
		if(phoneNo.trim().length() == 0) {//phone num check

			Log.d(TAG, "alert phoneNo");

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(alertLabel);
			builder.setMessage(noPhoneMessage);
			builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					if (reopen) {
						InfoAgreementAuthDialog dlg=  new InfoAgreementAuthDialog(activity,parentView,textView);
						dlg.show();
					}
				}
			});
			// A failure to show the alert is ignored; the method still returns false.
			try {
				builder.show();
			} catch (Exception e) {
			}//end try
			return false;
		}
		// Case Phone No is Not Valid
		else if((phoneNo.trim().length() != 10) && (phoneNo.trim().length() != 11)) { //전화번호가 합리적이지 않은 경우

			Log.d(TAG, "alert phoneNo2");

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(alertLabel);
			builder.setMessage(invalidPhoneMessage);
			builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					if (reopen) {
						InfoAgreementAuthDialog dlg=  new InfoAgreementAuthDialog(activity,parentView,textView);
						dlg.show();
					}
				}
			});
			try {
				builder.show();
			} catch (Exception e) {
			}//end try
			return false;

		} else {//전화번호가 합리적인경우
			return true;
		}

	}

	/**
	 * 유효한 인증번호인지 체크한다.
	 * @return boolean
	 */
	private boolean validateAuthNum(boolean reopen) {

		// Only checks that the trimmed code is not empty; whether it is numeric is found later by
		// Integer.parseInt in onClick(DialogInterface, int).
		String authNum = ((EditText)layoutView.findViewWithTag("nomadFriendsAuthNum")).getText().toString();
		Log.d(TAG, "authNum entered");
		// Case Auth Num Empty
		if(authNum.trim().length() == 0) {//Auth num check

			Log.d(TAG, "alert authNum");

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(alertLabel);
			builder.setMessage(noAuthNumMessage);
			builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
				private boolean reopen = true;

				public final void onClick(DialogInterface dialog, int which) {
					if (reopen) {
						InfoAgreementAuthDialog dlg=  new InfoAgreementAuthDialog(activity,parentView,textView);
						dlg.show();
					}
				}
			});
			try {
				builder.show();
			} catch (Exception e) {
			}//end try

			return false;
		} else {
			return true;
		}

	}
	

	/**
	 * Handles the send button. While the confirm alert is showing, a click does nothing; otherwise
	 * a valid number leads to a confirm alert whose OK button sends the code through
	 * SendCertListener and whose cancel button only closes it.
	 */
	@Override
	public void onClick(View view) {

		Log.d(TAG, "onClick");
		if ((alertDialog != null)&&(alertDialog.isShowing())) {
		} else {
			// reopen is false because this dialog stays open on this path, so a failure alert only
			// needs closing.
			if (validatePhoneNo(false)) {
				phoneNo = ((EditText)layoutView.findViewWithTag("nomadFriendsTelNum")).getText().toString();
				Log.d(TAG, "alert auth send");
				// The message is sendPrefix, then the number formatted by
				// StringUtil.getPhoneNumString, then modifyPhoneHint.
				String alertMsg = sendPrefix + 
				StringUtil.getPhoneNumString(phoneNo);
				alertMsg += modifyPhoneHint;

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(alertLabel);
				builder.setMessage(alertMsg);
				builder.setNegativeButton(cancelLabel, new CancelClickListener());
				builder.setPositiveButton(okLabel, new SendCertListener(this));
				try {
					// Keeping the shown alert lets the guard above and SendCertListener find and
					// dismiss it.
					alertDialog = builder.show();
				} catch (Exception e) {
				}//end try

			}

		}

	}

	/**
	 * 인증확인 버튼을 눌렀을때  
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {//확인버튼을 눌렀을 때만 여기로 온다. 
		// Both checks pass reopen as true, since the dialog closes when its button is pressed; the
		// phone check runs first and short-circuits, so an invalid number never reaches the code
		// check.
		if (validatePhoneNo(true)&&validateAuthNum(true)) {
			//확인버튼을 눌럿을때만 정확한 전화번호를 설정 할 수 있도록 함.

			phoneNumber = ((EditText)layoutView.findViewWithTag("nomadFriendsTelNum")).getText().toString();

			// Created once and captured by the success alert's listener, which later calls
			// setAllowPhoneBook on it.
			final PhoneInfoProvider phoneInfoProvider = new PhoneInfoProvider();
			// 번호 체크

			int result;
			try {
				// Integer.parseInt drops leading zeros, so a typed "012345" is sent as 12345.
				final int authNum = Integer.parseInt(((EditText)layoutView.findViewWithTag("nomadFriendsAuthNum")).getText().toString());

				// A result of 0 is success. Any other code, or any exception, such as a code that
				// is no int, shows authMismatchMessage and offers a new dialog.
				result = phoneInfoProvider.setPhoneNo(authNum, phoneNumber);
				if (result == 0) { // 성공!
					if (parentView != null) 
					{
						parentView.setVisibility(View.GONE);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(alertLabel);
					builder.setMessage(autoAddMessage);

					builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							try {
								// Phone-book use is allowed before the load starts; if anything in
								// this block throws, no load starts and any progress dialog on
								// screen is closed.
								phoneInfoProvider.setAllowPhoneBook(true);
								// A progress dialog is created only when none is showing, so one
								// already on screen is reused.
								if(progressDialog == null || !progressDialog.isShowing())
								{//progress 생성
									progressDialog = ProgressDialog.show(activity
											, "Please wait..."
											, loadingMessage
											, true);
								}//end if
								// A new task object is needed for each run, as an AsyncTask
								// executes only once.
								new ContactLoadTask().execute();
							} catch (Exception e) {
								if(progressDialog != null && progressDialog.isShowing())
								{
									progressDialog.dismiss();
								}
							}//end try

							dismiss();
						}

					});

					try {
						builder.show();
					} 
					catch(Exception e) {
					}//end try

					// This dialog closes right after the success alert is shown; that alert's
					// listener holds the provider and fields it needs later.
					dismiss();
				} else {
					// 실패.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(alertLabel);
					builder.setMessage(authMismatchMessage);
					builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							InfoAgreementAuthDialog dlg=  new InfoAgreementAuthDialog(activity,parentView,textView);
							dlg.show();
						}
					});

					try {
						builder.show();
					} 
					catch(Exception e) {
					}//end try
				}
			} catch (Exception e) { 
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(alertLabel);
				builder.setMessage(authMismatchMessage);
				builder.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						InfoAgreementAuthDialog dlg=  new InfoAgreementAuthDialog(activity,parentView,textView);
						dlg.show();
					}
				});
				try {
					builder.show();
				} 
				catch(Exception showError) {
				}//end try
			}
		}

	}

	/**
	 * 주소록 로드 
	 *
	 */
	final class ContactLoadTask extends AsyncTask <Void, Void, Void>{
		/**
		 * Refers to the enclosing dialog, whose context is used to read contacts even though the
		 * dialog has been dismissed by then.
		 */
		private InfoAgreementAuthDialog owner =  InfoAgreementAuthDialog.this;

		/**
		 * 주소록 친구를 추가한다.
		 */
		@Override
		protected final Void doInBackground(Void... params)	{
			Void v = null;
			ContactProvider contactProvider = new ContactProvider();
			FriendsProvider friendsProvider = new FriendsProvider();
			Vector<String> phoneNums = new Vector<String>();
			try {
				// Contacts without a phone number are skipped; each other number is masked by
				// EncryptUtil.maskPhoneNumber and sent as the decimal text of the int it returns.
				for (Contact contact : contactProvider.getAllContact(owner.getContext())) {
					String phoneNum = contact.getPhoneNum();
					if (phoneNum != null) {
						phoneNums.add(Integer.toString(EncryptUtil.maskPhoneNumber(phoneNum))); // 마스킹된 번호로 전송
					}
				}
				// Called once with the whole list, which may be empty; any exception in the loop
				// or here is only logged.
				FriendsProvider.addWhiteListWithPhoneNo(phoneNums);
			} catch (Exception e) {
				Log.e(TAG, "LoadContact", e);
			}
			return v;
		}

		@Override
		protected final void onPostExecute(Void v) {
					
			// Runs on the UI thread even when loading failed, so the flags are set and textView
			// shows phoneNumber either way.
			ContactProvider.setLoadCheck(true);
			ContactProvider.setLoad(true);
			textView.setText(phoneNumber); 
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			super.onPostExecute(v);
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}
	}

}
