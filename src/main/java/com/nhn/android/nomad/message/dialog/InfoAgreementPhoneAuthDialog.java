/*
 * Runs a phone-number verification flow built from chained Android dialogs and background tasks.
 * The user enters or confirms a mobile number, the server sends an SMS code, the user types that
 * code back, and on success the address book is uploaded. The constructor inflates the
 * number-entry and code-entry layouts and prebuilds the code dialog, but shows nothing;
 * checkPhoneAuth must be called next to show the number dialog and wire its buttons. The number
 * and the typed code pass between steps through MHGContainer rather than through parameters. The
 * SMS and verify tasks copy them in field initializers, so the values must be stored before a task
 * is created. All tasks share one progressDialog and one resultDialog field, and isRequesting
 * keeps resend requests from overlapping.
 */
package com.nhn.android.nomad.message.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendCertNoSms;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.DeviceInfoUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.PatternRegexUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.activity.ChattingActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Not an Android Dialog subclass: it owns several AlertDialogs built against the host Activity and
 * holds the state they share.
 */
public class InfoAgreementPhoneAuthDialog 
{
	private static final String	LOG_TAG = "NOMAD_InfoAgreementPhoneAuthDialog";
	Activity            activity            = null;
	private ProgressDialog progressDialog         = null;
	private UserProfileProvider userProfileProvider   = null;
	/**
	 * Set while a resend request is in flight; the resend listeners return early while it is true,
	 * and it is cleared on failure, on cancel, or when the user closes the resend confirmation
	 * alert.
	 */
	boolean             isRequesting        = false;
	/**
	 * Number prefilled in the entry field; starts as the caller's value or the device number, and
	 * is replaced by the verified number after a successful check.
	 */
	String              phoneNumber         = "";
	/**
	 * True only when GlobalDataProvider.isAu() held at construction; then an e-mail address is
	 * required and the SMS tasks send it along with the number.
	 */
	boolean             isAuCarrier         = false;
	private String      changeNumberTitle   = null;
	private String      changeNumberDescription   = null;
	String              requestNumberMessage= null;
	String              correctNumberMessage= null;
	String              approvalButtonText  = null;
	private String      authNumberTitle     = null;
	private String      resendDescription   = null;
	private String      resendAlertMessage  = null;
	private String      authCountDescription;
	String              discordantMessage   = null;
	String              cancelButtonText    = null;
	/**
	 * This and cmailAddressRequest stay empty unless isAuCarrier; they hold the confirm message
	 * and the missing-address prompt for that mode.
	 */
	String              cmailAuthDescription= "";
	String              cmailAddressRequest = "";
	private String      authSuccessMessage;
	String              inputAuthNoMessage  = null;
	private String      loadingMessage      = null;
	private String loadDataMessage    = null;
	private View rootView;
	/**
	 * Both views are inflated once in the constructor and reused by every showing, so their
	 * widgets keep their state between showings.
	 */
	private View phoneInputView	    = null;
	View authInputView	    = null;
	EditText phoneNumberEdit	= null;
	EditText emailEdit = null;
	private TextView authInfoTextView = null;
	private TextView faqTextView = null;
	private TextView messageTextView;
	private CheckBox agreeCheckBox;
	private PhoneInfoProvider	phoneInfoProvider = null;
	EditText authNumberEdit = null;
	/**
	 * Built in checkPhoneAuth; null until that method has run.
	 */
	private AlertDialog phoneInputDialog = null;
	/**
	 * Holds the most recent alert or error dialog so later steps and closeDialog can dismiss it;
	 * each new alert overwrites it.
	 */
	AlertDialog resultDialog = null;
	AlertDialog authInputDialog = null;
	/**
	 * The confirmation asking whether to send a code to the number; while it is showing, further
	 * OK taps on the number dialog are ignored.
	 */
	Dialog confirmDialog = null;
	private boolean fromChatting = false;
	private Button phoneOkButton = null;
	private Button phoneCancelButton = null;
	Button authOkButton = null;
	Button authCancelButton = null;
	Button authResendButton = null;
    private Handler uiHandler;
    
    /**
     * Fetched once from MHGContainer and possibly null, so each use is guarded; typing and button
     * taps report user interaction to it.
     */
    UINotificationHandler notificationHandler;
    
	public InfoAgreementPhoneAuthDialog(Activity activity, String phoneNumber, boolean isCalledFromChatting)
	{
		// A null or empty number, or one equal to the localized not-registered label, is replaced
		// by DeviceInfoUtil.getPhoneNo(activity); passing that label text therefore prefills the
		// device's own number.
		if (phoneNumber == null) phoneNumber = "";
		if (phoneNumber.length() == 0 || phoneNumber.equals(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_textview_not_regist"))) 
			phoneNumber = DeviceInfoUtil.getPhoneNo(activity);
		
		this.phoneNumber  = phoneNumber;
		this.activity = activity;
		fromChatting                   = isCalledFromChatting;
		changeNumberTitle       = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cellphone_number_change");
		changeNumberDescription = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cellphone_number_change_description");
		requestNumberMessage    = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_request_cellphone_number");
		correctNumberMessage    = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_request_cellphone_number_correct");
		approvalButtonText      = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_approval");
		authNumberTitle         = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cellphone_number_auth");
		resendDescription       = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_auth_number_resend_description");
		resendAlertMessage      = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_resend_auth_number");
		StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_auth_number_count_description");
		discordantMessage       = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_auth_number_discordant");
		cancelButtonText        = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_button_cancel");
		StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cellphone_number_auth_success");
		inputAuthNoMessage      = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_alert_input_auth_no");
		loadingMessage          = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_progress_data_load");
		loadDataMessage    = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_load_data");
		userProfileProvider     = new UserProfileProvider();
		phoneInfoProvider = new PhoneInfoProvider();
		isAuCarrier       = false;
		// The carrier-specific strings and the isAuCarrier flag are set only inside this branch,
		// so otherwise they keep their defaults.
		if (GlobalDataProvider.isAu())
		{
			cmailAuthDescription = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_login_alert_description_send_cmail_auth_number");
			cmailAddressRequest  = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_request_cmail_address");
			isAuCarrier          = GlobalDataProvider.isAu();
		}

		notificationHandler = MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler();
		// Layouts are resolved by name through getIdentifier and widgets by tag, so a renamed
		// layout makes inflation fail and a renamed tag leaves these fields null.
		phoneInputView = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("nomad_myinfo_alert_agreement","layout", activity.getPackageName()), null);		
        phoneOkButton = (Button) phoneInputView.findViewWithTag("nomadMyInfoAlertOk");
        phoneCancelButton = (Button) phoneInputView.findViewWithTag("nomadMyInfoAlertCancel");

		authInputView = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("nomad_myinfo_alert_auth_mobile","layout", activity.getPackageName()), null);
        authNumberEdit = (EditText) authInputView.findViewWithTag("nomadMyInfoChangedValueEditText");
        authNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each keystroke in the code field counts as user interaction for the notification
        // handler.
        authNumberEdit.addTextChangedListener(new TextWatcher() {
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(notificationHandler != null) notificationHandler.onUserInteraction();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        authOkButton = (Button) authInputView.findViewWithTag("nomadMyInfoAlertOk");
        authCancelButton = (Button) authInputView.findViewWithTag("nomadMyInfoAlertCancel");
        authResendButton = (Button) authInputView.findViewWithTag("nomadMyInfoAlertReSend");

        phoneNumberEdit = (EditText) phoneInputView.findViewWithTag("nomadMyInfoChangedValueEditText");
		emailEdit       = (EditText) phoneInputView.findViewWithTag("nomadMyInfoJapanEmailText");
		
		authInfoTextView  = (TextView) phoneInputView.findViewWithTag("nomadMyInfoToInputAuthInfo");
		faqTextView       = (TextView) phoneInputView.findViewWithTag("nomadMyInfoGoFaq");
		AlertUtil alertUtil = new AlertUtil();
		// The code dialog is built here once, with its title and resend description; no other code
		// reassigns authInputDialog, so every later path shows and dismisses this same instance.
		authInputDialog   = alertUtil.getAlertDialog(activity, authInputView, authNumberTitle, resendDescription);
	}
	
	/**
	 * 
	 * 에러 메시지 처리.
	 * 
	 * @param error
	 */
	public void processException(final Exception error)
	{
		// A NullPointerException, a null error, or an error without a message gets the generic
		// send-data text; any other error shows its own message.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_alert_title"));		
		if (error instanceof NullPointerException) builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
		else
		{
			if (error == null || error.getMessage() == null) builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
			else builder.setMessage(error.getMessage());
		}
		
		builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_alert_positive_button"), new ErrorDialogOkListener());
		builder.setOnCancelListener(new ErrorDialogCancelListener());

		// If show() throws, the exception is ignored and resultDialog keeps its previous
		// reference.
		try { resultDialog = builder.show(); } catch (Exception e) {}
	}
	
    /**
     * Handles the number dialog's OK button: validates the number, stores it in MHGContainer and
     * asks for confirmation before any SMS is sent.
     */
    private class PhoneNumberSubmitListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            // No request is attempted offline; the generic send-data alert is shown instead.
            if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext()))
            {
                resultDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }
            
            String changedNumber = phoneNumberEdit.getText().toString();
            // Hyphens are stripped, so "010-1234-5678" is checked and stored as "01012345678".
            changedNumber = changedNumber.replaceAll("-", "");
            if (!"".equals(changedNumber))
            {
                // In isAuCarrier mode an empty address field stops here even when the number is
                // valid.
                if (isAuCarrier && "".equals(emailEdit.getText().toString()))
                {
                    resultDialog = AlertUtil.openAlert(activity, cmailAddressRequest);
                    return;
                }
                    
                if (!"".equals(changedNumber))
                {
                    // Both the whole-number pattern and the first three digits (for example "010")
                    // must pass PatternRegexUtil; the full regex check runs first and
                    // short-circuits the prefix check.
                    if (!PatternRegexUtil.mobileRegularExpressionValidate(changedNumber)
                            || !PatternRegexUtil.mobileNumberMatching(changedNumber.substring(0, 3)))
                    {
                        resultDialog = AlertUtil.openAlert(activity, correctNumberMessage);
                        return;
                    }
                }
            } 
            else 
            {
                // An empty number after stripping hyphens shows the enter-your-number prompt.
                resultDialog = AlertUtil.openAlert(activity, requestNumberMessage);
                return;
            }
            if (confirmDialog != null && confirmDialog.isShowing()) return;
            
            // Stored before CertSmsSendTask is created, because that task copies the number in its
            // field initializer; storing it later would send the previous number.
            MHGContainer.getInstance().setRealMobileNumber(changedNumber);
            authNumberEdit = (EditText) authInputView.findViewWithTag("nomadMyInfoChangedValueEditText");
            authNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            authOkButton = (Button) authInputView.findViewWithTag("nomadMyInfoAlertOk");
            authCancelButton = (Button) authInputView.findViewWithTag("nomadMyInfoAlertCancel");
            authResendButton = (Button) authInputView.findViewWithTag("nomadMyInfoAlertReSend");
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setOnCancelListener(new PhoneNumberCancelListener());
            String regPhoneNumber = "";
            int phoneLength = changedNumber.length();
            // Formats for display only: 11 digits "01012345678" become "010-1234-5678", and 10
            // digits "0111234567" become "011-123-4567"; any other length leaves regPhoneNumber
            // empty. The stored number stays unformatted.
            if (phoneLength == 11)
            {
                regPhoneNumber = changedNumber.substring(0, 3) + "-" + changedNumber.substring(3, 7) + "-" +  changedNumber.substring(7, 11);
            }
            else if (phoneLength == 10)
            {
                regPhoneNumber = changedNumber.substring(0, 3) + "-" + changedNumber.substring(3, 6) + "-" +  changedNumber.substring(6, 10);
            }
            // isAuCarrier mode shows the mail-code description instead of the formatted number.
            if (isAuCarrier)
            {
                builder.setMessage(cmailAuthDescription);
            }
            else
            {
                builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_regist_mobile_auth_description", regPhoneNumber));
            }
            builder.setPositiveButton(approvalButtonText, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try
                    {
                        // Approving closes the confirmation first and then checks the network
                        // again before starting the SMS task.
                        if (confirmDialog != null && confirmDialog.isShowing())
                        {
                            confirmDialog.dismiss();
                        }
                        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext()))
                        {
                            resultDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                            dialog.dismiss();
                        } else new CertSmsSendTask().execute();
                    } 
                    catch (Exception e)
                    {
                        // Any exception while dismissing or starting the task shows the generic
                        // alert instead of leaving the click handler.
                        resultDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                    }
                }
            }).setNegativeButton(cancelButtonText, new PhoneNumberNegativeListener());
            
            // confirmDialog is assigned only when show() succeeds, which is what the isShowing
            // check above relies on.
            try { confirmDialog = builder.show(); } catch (Exception e) {}
        }
    }
    
    /**
     * First SMS request. On server status 0 it opens the code dialog and binds the dialog's three
     * buttons to the ResendDialog* listeners.
     */
    private class CertSmsSendTask extends AsyncTask<Object, Object, Exception>
    {
        /**
         * Copied from MHGContainer when the task object is created, not when it runs.
         */
        private String      mobileNumber     = MHGContainer.getInstance().getRealMobileNumber();
        private AnsSendCertNoSms  response = null;
        
        @Override
        protected Exception doInBackground(Object... params)
        {
            Exception exception = null;
            try
            {
                if (isAuCarrier)
                {
                    // In isAuCarrier mode the typed text is joined with a fixed mail domain and
                    // sent together with the number.
                    String domain = emailEdit.getText().toString() + "@ezweb.ne.jp";
                    response = userProfileProvider.getSendCertNoSms(mobileNumber, domain);
                }
                else
                {
                    response = userProfileProvider.getSendCertNoSms(mobileNumber);
                }
            } 
            catch (Exception e)
            {
                // Exceptions are returned rather than thrown so onPostExecute can show them on the
                // UI thread through processException.
                exception = e;
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            return exception;
        }
        
        @Override
        protected void onPreExecute()
        {
            // A progress dialog that is already showing is reused instead of stacking a second
            // one; the one created here is cancelable.
            if (progressDialog == null || !progressDialog.isShowing())
            {
                try { progressDialog = ProgressDialog.show(activity, "Please wait...", loadingMessage, true, true); } catch (Exception e) {}
            }
        }
        
        @Override
        protected void onPostExecute(Exception error)
        {
            super.onPostExecute(error);
            // An earlier alert still on screen is dismissed before the result is shown.
            if (resultDialog != null && resultDialog.isShowing())
            {
                resultDialog.dismiss();
            }
            if (progressDialog != null && progressDialog.isShowing())
            {
                try { progressDialog.dismiss(); } catch (Exception e) {}
            }
            if (error != null) 
            {
                processException(error);
                
            } 
            else
            {
                try 
                {
                    Log.d(LOG_TAG, "SendCertNoSms  : ");
                    
                    try
                    {
                        // Status 0 counts as success; a null response or header throws here and
                        // lands in the inner catch, which shows the generic alert.
                        if (response.header.status == 0)
                        {
                            if (!authInputDialog.isShowing())
                            {
                                try { authInputDialog.show(); } catch (Exception e) {e.printStackTrace(); }
                            }
                            // The listeners are set again on each success, replacing any that
                            // AuthDialogShowListener set, so after a send the buttons drive the
                            // ResendDialog* classes.
                            authResendButton.setOnClickListener(new ResendDialogResendListener(this));
                            authOkButton.setOnClickListener(new ResendDialogSubmitListener(this));
                            authCancelButton.setOnClickListener(new ResendDialogDismissListener(this));
                        }   
                        else
                        {
                            // A non-zero status shows the generic alert without opening the code
                            // dialog.
                            AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                        }
                    } catch (Exception e)
                    {
                        AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                    }
                } catch (Exception e)
                {
                    Log.e(LOG_TAG, e.getLocalizedMessage(), e);
                }
            }
        }
        
        @Override
        protected void onCancelled()
        {
            // Cancellation only removes the progress dialog; no alert is shown.
            super.onCancelled();
            if (progressDialog != null && progressDialog.isShowing())
            {
                try { progressDialog.dismiss(); } catch (Exception e) {}
            }
        }
    }
    
    /**
     * Checks the typed code against the stored number. Both values are copied from MHGContainer
     * when the task is constructed, which is why the submit listeners call setAuthNo before
     * creating it.
     */
    private class AuthNumberVerifyTask extends AsyncTask<Object, Object, Exception>
    {
        private int       resultCode       = 0;
        private int       authNo           = MHGContainer.getInstance().getAuthNo();
        private String    realMobileNumber = MHGContainer.getInstance().getRealMobileNumber();
        
        @Override
        protected Exception doInBackground(Object... params)
        {
            Exception exception = null;
            try
            {
                // A resultCode of 0 is treated as a match; any other value is treated as a wrong
                // code.
                resultCode = userProfileProvider.isSetPhoneNo(authNo, realMobileNumber);
            } catch (Exception e)
            {
                exception = e;
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            return exception;
        }
        
        @Override
        protected void onPreExecute()
        {
            if (progressDialog == null || !progressDialog.isShowing())
            {
                try { progressDialog = ProgressDialog.show(activity, "Please wait...", loadingMessage, true, true); } catch (Exception e) {}
            }
        }
        
        @Override
        protected void onPostExecute(Exception error)
        {
            super.onPostExecute(error);
            if (progressDialog != null && progressDialog.isShowing())
            {
                try { progressDialog.dismiss(); } catch (Exception e) {}
            }
            if (error != null) 
            {
                processException(error);
                
            } 
            else
            {
                try 
                {
                    Log.d(LOG_TAG, "SendAuthPhoneNo  : ");
                    if (resultCode == 0)
                    {
                        // The success alert is not cancelable, so only its OK button closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        
                        builder.setTitle(StringUtil.getFormatString(activity, "nomad_base_msg_alert_title"));
                        builder.setMessage(StringUtil.getFormatString(activity, "nomad_myinfo_alert_cellphone_number_auth_success"));
                        builder.setPositiveButton(StringUtil.getFormatString(activity, "nomad_base_msg_alert_positive_button"), new SuccessAlertOkListener());
                        builder.setCancelable(false);
                        
                        resultDialog = builder.show();
                        // From here on, getPhoneNumber returns the verified number.
                        phoneNumber = realMobileNumber;
                        // The host is marked as allowed to use the phone book when it is a
                        // ChattingActivity; for any other activity the cast throws and the
                        // exception is ignored.
                        try 
                        {
                            ((ChattingActivity)activity).isAllowedPhoneBook = true;
                        } catch (Exception e) { }
                        // The contact upload starts only after a successful check, and then both
                        // input dialogs are closed.
                        new ContactLoadTask().execute();
                        authInputDialog.dismiss();
                        phoneInputDialog.dismiss();
                    } else 
                    {
                        // A non-zero result keeps the code dialog open and shows the mismatch
                        // message so the user can try again.
                        resultDialog = AlertUtil.openAlert(activity, discordantMessage);
                    }
                } catch (Exception e)
                {
                    // Any exception while building the alert, starting the upload or closing the
                    // dialogs shows the generic alert.
                    resultDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                }
            }
        }
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            if (progressDialog != null && progressDialog.isShowing())
            {
                try { progressDialog.dismiss(); } catch (Exception e) {}
            }
        }
    }

    /**
     * Resend request. It makes the same provider call as CertSmsSendTask but reports success
     * through a confirmation alert, and its result paths clear isRequesting.
     */
    private class CertSmsResendTask extends AsyncTask<Object, Object, Exception>
    {
        /**
         * Read at creation, so a resend uses whatever number MHGContainer holds when the button is
         * tapped.
         */
        private String      mobileNumber    = MHGContainer.getInstance().getRealMobileNumber();
        private AnsSendCertNoSms response = null;
        
        @Override
        protected Exception doInBackground(Object... params)
        {
            Exception exception = null;
            try
            {
                if (isAuCarrier)
                {
                    String domain = emailEdit.getText().toString() + "@ezweb.ne.jp";
                    response = userProfileProvider.getSendCertNoSms(mobileNumber, domain);
                }
                else
                {
                    response = userProfileProvider.getSendCertNoSms(mobileNumber);
                }
            } 
            catch (Exception e)
            {
                exception = e;
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            return exception;
        }
        
        @Override
        protected void onPreExecute()
        {
            if (progressDialog == null || !progressDialog.isShowing())
            {
                try { progressDialog = ProgressDialog.show(activity, "Please wait...", loadingMessage, true, true); } catch (Exception e) {}
            }
        }
        
        @Override
        protected void onPostExecute(Exception error)
        {
            super.onPostExecute(error);
            if (progressDialog != null && progressDialog.isShowing())
            {
                try { progressDialog.dismiss(); } catch (Exception e) {}
            }
            if (error != null) 
            {
                processException(error);
                // On error the flag is cleared here so the resend button works again.
                isRequesting = false;
            } 
            else
            {
                try
                {
                    Log.d(LOG_TAG, "SendCertNoSms  : ");
                    try {
                        // On success isRequesting stays true until the user closes the alert
                        // through ResendAlertOkListener or ResendAlertCancelListener, so extra
                        // resend taps are ignored in the meantime.
                        if (response.header.status == 0)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            
                            builder.setTitle(StringUtil.getFormatString(activity, "nomad_base_msg_alert_title"));
                            builder.setMessage(resendAlertMessage);
                            builder.setPositiveButton(StringUtil.getFormatString(activity, "nomad_base_msg_alert_positive_button"), new ResendAlertOkListener(this));
                            builder.setOnCancelListener(new ResendAlertCancelListener(this));
                            
                            // If the alert cannot be shown, the flag is cleared and the method
                            // returns.
                            try { resultDialog = builder.show(); } catch (Exception e)
                            {    isRequesting = false; return; }
                        }
                        else
                        {
                            // A non-zero status shows the generic alert and re-enables resending.
                            AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                            isRequesting = false;
                        }
                    } catch (Exception e)
                    {
                        AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA); 
                        isRequesting = false; return;
                    }
                } catch (Exception e)
                {
                    Log.e(LOG_TAG, e.getLocalizedMessage(), e);
                }
            }
        }
        
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            // A cancelled resend also closes the result alert and clears isRequesting.
            isRequesting = false;
            if (resultDialog != null && resultDialog.isShowing())
            {
                resultDialog.dismiss();
            }
            if (progressDialog != null && progressDialog.isShowing())
            {
                try { progressDialog.dismiss(); } catch (Exception e) {}
            }
        }
    }

    /**
     * Sends up to 50 masked contact numbers to FriendsProvider.addWhiteListWithPhoneNo once
     * phone-book use is allowed, then records the load in static flags and broadcasts an agreement
     * action.
     */
    private class ContactLoadTask extends AsyncTask<Void, Void, Void>
    {
        private int contactCount;
        
        @Override
        protected void onPreExecute()
        {
            // showProgress replaces any progress dialog left over from the verify task.
            showProgress(loadDataMessage);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            ContactProvider cp = new ContactProvider();
            FriendsProvider fp = new FriendsProvider();
            Vector<String> phoneNo = new Vector<String>();
            String eachPhoneNo = null;
            
            try
            {
                // Phone-book permission is recorded before the contacts are read, and nothing here
                // undoes it if the read fails.
                phoneInfoProvider.setAllowPhoneBook(true);
                ArrayList<Contact> contactList = cp.getAllContact(activity.getBaseContext());
                // With 50 or fewer contacts, every contact that has a number is sent; for example,
                // 30 contacts with numbers give 30 entries.
                if(contactList.size() < 51)
                {
                    for(Contact contact : contactList)
                    {
                        eachPhoneNo = contact.getPhoneNum();
                        if(eachPhoneNo != null)
                        {
                            // Each number is passed through EncryptUtil.maskPhoneNumber and the
                            // integer result is added as its decimal string; contacts without a
                            // number are skipped.
                            phoneNo.add(Integer.toString(EncryptUtil.maskPhoneNumber(eachPhoneNo)));
                            Log.w(LOG_TAG, "encryPhoneNO : " + EncryptUtil.maskPhoneNumber(eachPhoneNo));
                        }
                        eachPhoneNo = null;
                    }
                }
                else
                {
                    // Large address books: pick 50 random entries
                    Random random = new Random();
                    int i = 0;
                    // Exactly 50 draws are made. A pick with a number is added and then removed
                    // from the list so it can't be drawn again. A pick without a number still uses
                    // up a draw and stays in the list, so fewer than 50 numbers can result: with
                    // 200 contacts, 10 draws that hit number-less entries leave 40 numbers.
                    while(i < 50)
                    {
                        int index = random.nextInt(contactList.size());
                        Contact contact = contactList.get(index);
                        eachPhoneNo = contact.getPhoneNum();
                        if(eachPhoneNo != null)
                        {
                            phoneNo.add(Integer.toString(EncryptUtil.maskPhoneNumber(eachPhoneNo)));
                            Log.w(LOG_TAG, "encryPhoneNO : " + EncryptUtil.maskPhoneNumber(eachPhoneNo));
                            contactList.remove(index);
                        }
                        i++;
                        eachPhoneNo = null;
                    }
                }
                // Called once with the whole collected vector; an exception anywhere above skips
                // the upload and is only logged.
                FriendsProvider.addWhiteListWithPhoneNo(phoneNo);
            }
            catch(Exception e)
            {
                Log.e(LOG_TAG, "LoadContact", e);
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // These flags are set even when doInBackground failed, because its exceptions are only
            // logged.
            ContactProvider.setLoadCheck(false);
            ContactProvider.setLoad(true);
            DataModifyChecker.setFriendsModify(true);
            GlobalDataProvider.setIsSendContactList(true);
            
            // The progress dialog is dismissed here and again through hideProgress, which returns
            // early when nothing is showing.
            if(progressDialog != null && progressDialog.isShowing()) try { progressDialog.dismiss(); } catch (Exception e) {}
            
            
            try
            {
                // Announces completion by broadcasting this action; any failure to send it is
                // ignored.
                Intent updateIntent = new Intent("NOMAD_ACTION_AGREEMENT_RECEIVED");
                activity.sendBroadcast(updateIntent);
            }
            catch (Exception e) { }
            
            hideProgress();
            
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled()
        {
            // Cancellation only hides the progress dialog; none of the flags above are set and no
            // broadcast is sent.
            hideProgress();
            
            super.onCancelled();
        }
    }
    
    /**
     * This listener and PhoneNumberNegativeListener only dismiss the confirmation; no SMS is sent,
     * and the number already stored in MHGContainer is kept.
     */
    private final class PhoneNumberCancelListener implements DialogInterface.OnCancelListener 
    {
        public void onCancel(DialogInterface dialog)
        {
            dialog.dismiss();
        }
    }
    
    private final class PhoneNumberNegativeListener implements DialogInterface.OnClickListener 
    {
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }

    /**
     * Closing the resend alert with back or an outside tap clears isRequesting, which re-enables
     * resending.
     */
    private final class ResendAlertCancelListener implements DialogInterface.OnCancelListener
    {
        private CertSmsResendTask owner;
        
        ResendAlertCancelListener(CertSmsResendTask owner)
        {
            this.owner = owner;
        }
        public void onCancel(DialogInterface dialog)
        {
            isRequesting = false;
            dialog.dismiss();
        }
    }
    
    /**
     * OK on the resend alert clears isRequesting and closes the alert.
     */
    private final class ResendAlertOkListener implements DialogInterface.OnClickListener
    {
        private CertSmsResendTask owner;
        
        ResendAlertOkListener(CertSmsResendTask owner)
        {
            this.owner = owner;
        }
        public void onClick(DialogInterface dialog, int whichButton)
        {
            isRequesting = false;
            dialog.dismiss();
        }
    }
    
    /**
     * Cancel button on the code dialog after an SMS was sent: it closes the code dialog and leaves
     * the number dialog open.
     */
    private final class ResendDialogDismissListener implements View.OnClickListener 
    {
        private CertSmsSendTask owner;
        
        ResendDialogDismissListener(CertSmsSendTask owner)
        {
            this.owner = owner;
        }
        
        public void onClick(View v)
        {
            UINotificationHandler notificationHandler = MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler();
            
            try
            {
                authInputDialog.dismiss();
            } 
            catch (Exception e) {}
        }
    }

    /**
     * OK on the code dialog after an SMS was sent. An empty field prompts for the code, and a
     * non-numeric or out-of-int-range value such as "99999999999" shows the mismatch message.
     * Otherwise the parsed value is stored with setAuthNo and AuthNumberVerifyTask starts; "0123"
     * parses to and is stored as 123.
     */
    private final class ResendDialogSubmitListener implements View.OnClickListener 
    {
        private CertSmsSendTask owner;
        
        ResendDialogSubmitListener(CertSmsSendTask owner)
        {
            this.owner = owner;
        }
        
        public void onClick(View v)
        {
            if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext()))
            {
                resultDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }
            boolean canUseNetwork = true;
            String authNo = authNumberEdit.getText().toString();
            int authInt = 0;
            if (authNo.length() == 0) 
            {
                resultDialog = AlertUtil.openAlert(activity, inputAuthNoMessage);
                canUseNetwork = false;
            }
            else 
            {
                try 
                {
                    authInt = Integer.valueOf(authNo).intValue();	
                    MHGContainer.getInstance().setAuthNo(authInt);
                } catch (NumberFormatException e) 
                {
                    resultDialog = AlertUtil.openAlert(activity, discordantMessage);
                    canUseNetwork = false;
                }
            }
            if (canUseNetwork) new AuthNumberVerifyTask().execute();
        }
    }
    
    /**
     * Resend after the first SMS. isRequesting is set before any check so a second tap is ignored,
     * and it is cleared again on the offline and missing-number paths; otherwise CertSmsResendTask
     * takes over clearing it.
     */
    private final class ResendDialogResendListener implements View.OnClickListener 
    {
        private CertSmsSendTask owner;
        
        ResendDialogResendListener(CertSmsSendTask owner)
        {
            this.owner = owner;
        }
        
        public void onClick(View v)
        {
            if (isRequesting) return;
            
            isRequesting = true;
            if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext()))
            {
                AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                isRequesting = false;
            } else 
            {
                String mobileNumber = MHGContainer.getInstance().getRealMobileNumber();
                if ((mobileNumber == null)
                    || (mobileNumber.length() == 0)) 
                {
                    resultDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity, "nomad_base_msg_alert_input_mobile_no"));
                    isRequesting = false;
                } else 
                {
                    new CertSmsResendTask().execute();
                }	
            }
        }
    }		

    /**
     * Closes the success alert; the rest of the success path already ran before the alert was
     * shown.
     */
    private final class SuccessAlertOkListener implements DialogInterface.OnClickListener
    {
        private AuthNumberVerifyTask owner;
        
        public void onClick(DialogInterface dialog, int whichButton)
        {
            dialog.dismiss();
        }
    }
    
    /**
     * Back or an outside tap on the number dialog dismisses it.
     */
    private class PhoneDialogCancelListener implements DialogInterface.OnCancelListener
    {
        private InfoAgreementPhoneAuthDialog owner;
        
        PhoneDialogCancelListener(InfoAgreementPhoneAuthDialog owner) {
            this.owner = owner;
        }
        public void onCancel(DialogInterface dialog)
        {
            UINotificationHandler notificationHandler = MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler();
            dialog.dismiss();
        }
    }
    /**
     * This listener and ErrorDialogOkListener only dismiss the error alert built in
     * processException.
     */
    private class ErrorDialogCancelListener implements DialogInterface.OnCancelListener
    {
        private InfoAgreementPhoneAuthDialog owner;
        
        public void onCancel(DialogInterface dialog)
        {
            dialog.dismiss();
        }
    }

    private class ErrorDialogOkListener implements DialogInterface.OnClickListener
    {
        private InfoAgreementPhoneAuthDialog owner;
        
        public void onClick(DialogInterface dialog, int whichButton)
        {
            dialog.dismiss();
        }
    }
    
    /**
     * Code-dialog OK when the dialog was opened through AuthDialogShowListener. It checks the
     * network first, then parses the code the same way ResendDialogSubmitListener does, but
     * reaches the outer state through owner.dialog and also reports user interaction.
     */
    private class AuthDialogSubmitListener implements View.OnClickListener
    {
        private AuthDialogShowListener owner;
        
        AuthDialogSubmitListener(AuthDialogShowListener owner)
        {
            this.owner = owner;
        }
        public void onClick(View v)
        {
            if (!NetworkUtil.isConnectNetwork(owner.dialog.activity.getApplicationContext())) owner.dialog.resultDialog = AlertUtil.openAlert(owner.dialog.activity, NomadConstants.ERROR_MSG_SENDDATA);
            else
            {
                if(notificationHandler != null) notificationHandler.onUserInteraction();
                boolean canUseNetwork = true;
                String authNo = owner.dialog.authNumberEdit.getText().toString();
                int authInt = 0;
                if (authNo.length() == 0) 
                {
                       owner.dialog.resultDialog = AlertUtil.openAlert(owner.dialog.activity, owner.dialog.inputAuthNoMessage);
                    canUseNetwork = false;
                }
                else 
                {
                    try 
                    {
                        authInt = Integer.valueOf(authNo).intValue();	
                        MHGContainer.getInstance().setAuthNo(authInt);
                    } catch (NumberFormatException e) 
                    {
                        owner.dialog.resultDialog = AlertUtil.openAlert(owner.dialog.activity, owner.dialog.discordantMessage);
                        canUseNetwork = false;
                    }
                }
                if (canUseNetwork)
                {
                    // owner.dialog.new binds the task to the same outer instance; it runs after
                    // setAuthNo so the task's initializer reads the new code.
                    owner.dialog.new AuthNumberVerifyTask().execute();
                }
            }
        }
    }
    /**
     * Closes only the code dialog; the number dialog behind it stays open.
     */
    private class AuthDialogCancelListener implements View.OnClickListener
    {
        private AuthDialogShowListener owner;
        
        AuthDialogCancelListener(AuthDialogShowListener owner)
        {
            this.owner = owner;
        }
        public void onClick(View v)
        {
            if(notificationHandler != null) notificationHandler.onUserInteraction();
            try { 
                owner.dialog.authInputDialog.dismiss();
            } catch (Exception e) {}
        }
    }
    /**
     * Same guard and checks as ResendDialogResendListener, reached through owner.dialog; the
     * number comes from MHGContainer, where AuthDialogShowListener stored it.
     */
    private class AuthDialogResendListener implements View.OnClickListener
    {
        private AuthDialogShowListener owner;
        
        AuthDialogResendListener(AuthDialogShowListener owner)
        {
            this.owner = owner;
        }
        public void onClick(View v)
        {
            if(notificationHandler != null) notificationHandler.onUserInteraction();
            if (owner.dialog.isRequesting) return;

            owner.dialog.isRequesting = true;
            if (!NetworkUtil.isConnectNetwork(owner.dialog.activity.getApplicationContext()))
            {
                owner.dialog.resultDialog = AlertUtil.openAlert(owner.dialog.activity, NomadConstants.ERROR_MSG_SENDDATA);
                owner.dialog.isRequesting = false;
            } 
            else 
            {
                String mobileNumber = MHGContainer.getInstance().getRealMobileNumber();
                if ((mobileNumber == null)
                    || (mobileNumber.length() == 0)) 
                {
                    owner.dialog.resultDialog = AlertUtil.openAlert(owner.dialog.activity, StringUtil.getFormatString(owner.dialog.activity, "nomad_base_msg_alert_input_mobile_no"));
                    owner.dialog.isRequesting = false;
                }
                else 
                {
                    owner.dialog.new CertSmsResendTask().execute();
                }
            }
        }
    }

    /**
     * Handles the auth-info link in the number dialog: it opens the code dialog directly for the
     * current number and sends no SMS.
     */
    private class AuthDialogShowListener implements View.OnClickListener
    {
        private InfoAgreementPhoneAuthDialog dialog;
        
        AuthDialogShowListener(InfoAgreementPhoneAuthDialog dialog)
        {
            this.dialog = dialog;
        }
        
        public void onClick(View v)
        {
            if (!NetworkUtil.isConnectNetwork(dialog.activity.getApplicationContext()))
            {
                dialog.resultDialog = AlertUtil.openAlert(dialog.activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }
            if(notificationHandler != null) notificationHandler.onUserInteraction();

            // The verify task reads the number from MHGContainer, so it is stored first. This uses
            // the phoneNumber field, not the text currently in the entry field, and an empty field
            // value leaves the earlier stored number in place.
            if (phoneNumber != null && phoneNumber.length() > 0) MHGContainer.getInstance().setRealMobileNumber(phoneNumber);
            if (!dialog.authInputDialog.isShowing())
            {
                try { dialog.authInputDialog.show(); } catch (Exception e) { e.printStackTrace(); }
            }
            
            // Rebinding here replaces any ResendDialog* listeners set by an earlier successful
            // send, so the three buttons follow whichever path opened the dialog last.
            dialog.authResendButton.setOnClickListener(new AuthDialogResendListener(this));
            dialog.authOkButton.setOnClickListener(new AuthDialogSubmitListener(this));
            dialog.authCancelButton.setOnClickListener(new AuthDialogCancelListener(this));		
        }
    }

    /**
     * Entry point after construction: it builds and shows the number dialog, prefills the number,
     * shows the e-mail field in isAuCarrier mode, and wires the links and buttons.
     */
    public void checkPhoneAuth()
    {		
        try
        {
            AlertUtil alertUtil = new AlertUtil();
            phoneInputDialog   = alertUtil.getAlertDialog(activity, phoneInputView, changeNumberTitle, changeNumberDescription);
            
            // The dialog is shown before its listeners are attached; a failed show is ignored and
            // the setup continues.
            try { phoneInputDialog.show(); } catch (Exception e) {}
            
            phoneInputDialog.setOnCancelListener(new PhoneDialogCancelListener(this));
            
            phoneNumberEdit = (EditText) phoneInputView.findViewWithTag("nomadMyInfoChangedValueEditText");
            emailEdit       = (EditText) phoneInputView.findViewWithTag("nomadMyInfoJapanEmailText");
            
            phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneNumberEdit.setText(phoneNumber);
            // The watcher reports typing as user interaction; each call to this method adds
            // another watcher to the same reused field.
            phoneNumberEdit.addTextChangedListener(new TextWatcher(){

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(notificationHandler != null) notificationHandler.onUserInteraction();
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                public void afterTextChanged(Editable s) {
                }});

            // isAuCarrier mode shows the e-mail row and hides the default message; nothing here
            // sets them back.
            if (isAuCarrier)
            {
                phoneInputView.findViewWithTag("nomadMyInfoJapanEmail").setVisibility(View.VISIBLE);
                phoneInputView.findViewWithTag("nomadMyInfoAlertMessage").setVisibility(View.GONE);
            }
            
            authInfoTextView.setOnClickListener(new AuthDialogShowListener(this));
            faqTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Opens the FAQ screen through HSPUiLauncher, passing whether the flow began
                    // in chat.
                    HSPUiLauncher.sharedLauncher().show(activity, "HSPUI://faq", fromChatting);
                }
            });
            // OK starts validation and confirmation; Cancel below only dismisses the number
            // dialog.
            phoneOkButton.setOnClickListener(new PhoneNumberSubmitListener());
            phoneCancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UINotificationHandler notificationHandler = MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler();
                    phoneInputDialog.dismiss();
                }
            });         
        } catch (Exception e)
        {
            // Any failure while building or wiring the dialog shows the generic send-data alert.
            resultDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        }
    }

    public void closeDialog()
    {
        // Each dialog is checked for null and showing state, so this does nothing to dialogs that
        // checkPhoneAuth or the tasks have not built yet.
        if(resultDialog != null && resultDialog.isShowing())
        {
            resultDialog.dismiss();
        }
    
        MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
        // The result dialog is always closed. The input and confirm dialogs are closed only when a
        // MobileIxrorio instance exists and the user state is not ONLINE.
        if(mobileIxrorio == null || mobileIxrorio.getUserState().getConnectState() == UserState.ConnectState.ONLINE) { return; }
        
        if(phoneInputDialog != null && phoneInputDialog.isShowing())
        {
            phoneInputDialog.dismiss();
        }
        if(authInputDialog != null && authInputDialog.isShowing()) 
        {
            authInputDialog.dismiss(); 
        }
        if(confirmDialog != null && confirmDialog.isShowing()) 
        {
            confirmDialog.dismiss(); 
        }
    }

    /**
     * Returns the constructor's resolved number, or the verified number once AuthNumberVerifyTask
     * has succeeded.
     */
    public String getPhoneNumber()
    {
        return phoneNumber;
    }
    
    public void showProgress(String progressMessage)
    {
        // Clears any showing progress dialog first, so the check below passes unless that
        // dismissal failed; a failure to show the new dialog is ignored.
        hideProgress();
    
        if(progressDialog == null || !progressDialog.isShowing())
        {
            try
            {
                progressDialog = ProgressDialog.show(activity.getApplicationContext(), "Please wait...", progressMessage, true, true);
            }
            catch(Exception e) { }
        }
    }
    
    public void hideProgress()
    {
        // Does nothing when no progress dialog exists or none is showing; dismissal errors are
        // ignored, and the field keeps the dismissed instance.
        if(progressDialog == null || !progressDialog.isShowing())
        {
            return;
        }
    
        try
        {
            progressDialog.dismiss();
        }
        catch(Exception e) { }
    }
}
