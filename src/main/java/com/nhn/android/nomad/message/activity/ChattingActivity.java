/*
 * Shows a one-to-one conversation with the member whose number arrives in the "opponentsno" extra,
 * and sends text and picture messages to that member. onResume registers serviceReceiver and, on
 * the first resume after onCreate or when MessageReceiverHolder flags a new message, starts
 * InitialLoadTask, which fills messageList and binds it to a new ChatAdapter. Outgoing messages
 * are appended to messageList with send status 0 before a background task calls the server. The
 * task's onPostExecute then sets the status to 1 on success or 2 on failure, or removes the record
 * on a block result. Older pages come from LoadChattingTask, which prepends to the same list using
 * oldestMessageNo as its cursor, and most list changes re-run updateDateVisibility so each day's
 * date shows once.
 */
package com.nhn.android.nomad.message.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.adapter.ChatAdapter;
import com.nhn.android.nomad.message.dialog.InfoAgreementDialog;
import com.nhn.android.nomad.message.model.MessageRecord;
import com.nhn.android.nomad.message.provider.MessageProvider;
import com.nhn.android.nomad.message.util.ByteLengthFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 메시지 채팅화면
 */
public class ChattingActivity extends NomadBaseActivity {

	static String TAG = "ChattingActivity";

	private View rootView = null;
	LinearLayout headerLayout = null;
	ListView chatListView = null;
	Button userInfoButton = null;
	Button loadMoreButton = null;
	TextView titleView = null;
	Button moreButton = null;
	EditText inputEditText = null;
	Button sendButton = null;
	ImageView photoButton = null;
	/**
	 * receiveMessage appends whatever record this holds, so it has to be set before each call; it
	 * is never cleared afterwards.
	 */
	MessageRecord receivedMessage = null;
	/**
	 * Shared with chatAdapter: every task changes it and then calls notifyDataSetChanged.
	 * InitialLoadTask replaces the reference outright and binds the new list to a fresh adapter,
	 * so a reference to the old list no longer backs the view.
	 */
	List<MessageRecord> messageList = new ArrayList<MessageRecord>();
	/**
	 * When true, onResume skips registering serviceReceiver and onPause skips unregistering it,
	 * which keeps the two calls paired; returning from the image picker with RESULT_OK sets it
	 * back to false.
	 */
	boolean receiverLocked = false;
	private LinearLayout rootLayout;
	/**
	 * Filled by UserProfileTask; agreementDialog shows the consent dialog only while this is
	 * false.
	 */
	public boolean isAllowedPhoneBook = false;

	/**
	 * Static, so it is shared by all instances of this screen. onCreate sets it, and it is stamped
	 * on each outgoing record and passed as the uploader to uploadAttach.
	 */
	static long senderMemberNo = 0;

	/**
	 * Scratch value for updateDateVisibility: the day of the last message that showed a date.
	 */
	private String lastChattingDay = null;
	/**
	 * Stays 0 when the intent carries no extras.
	 */
	long opponentNo = 0;
	String opponentNickname = null;
	private boolean isLoaded;
	/**
	 * Paging cursor for LoadChattingTask, taken from the last row of the previous fetch before
	 * that row is trimmed.
	 */
	long oldestMessageNo = 0;
	ChatAdapter chatAdapter = null;
	private String pendingText;
	private String pendingTarget;
	private Uri imageUri;
	private ByteLengthFilter lengthFilter = null;

	/**
	 * Rows shown per page. Both load tasks ask for loadCount + 1 rows, and an extra row means
	 * older messages remain. For example, 11 rows returned keep the load-more button, and the 11th
	 * row is kept only as the next cursor and is not shown.
	 */
	int loadCount = 10;
	/**
	 * Passed as pageSize + 1, that is 26, to getAllMessageList.
	 */
	private static int pageSize = 25;
	/**
	 * Texts are resolved by resource name in onCreate. Several fields are package-visible because
	 * DeleteHistoryClickListener reads them.
	 */
	String loadingText = null;
	private String pendingTitle;
	private String pendingNickname;
	private String alarmTitle = null;
	String okText = null;
	private String cancelText = null;
	String noSendUserMessage = null;
	String noSendBlockMessage = null;
	String upperImageSizeMessage = null;
	private String invalidExtensionImageMessage = null;
	private String invalidFileTypeMessage = null;
	private String failSendMessage = null;
	private String deleteConfirmMessage = null;
	String deleteSuccessMessage = null;
	String deleteFailMessage = null;
	String deleteResultTitle = null;
	private String friendsWarningTitle = null;

	/**
	 * Package-visible so DeleteHistoryClickListener can call deleteMessageOnTarget with
	 * opponentNo.
	 */
	protected MessageProvider messageProvider = new MessageProvider();
	/**
	 * Stays null if its constructor throws in onCreate; UploadImageTask then fails with a
	 * NullPointerException, which goes to processException.
	 */
	PhotoClientUtil photoClient = null;

	UserProfileProvider userProfileProvider = new UserProfileProvider();
	/**
	 * Only fetched under the JP locale. agreementDialog reads it inside a try, so a null profile
	 * just leaves the phone number empty.
	 */
	AnsGetUserMashupProfile userProfile = null;
	private InfoAgreementDialog phoneBookDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		// Texts are looked up once per creation through StringUtil and kept for dialogs and
		// toasts.
		loadingText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_load_data");
		alarmTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_message_alarm");
		okText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_ok");
		cancelText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_cancel");
		StringUtil.getFormatString(getApplicationContext(), "nomad_message_picture");
		StringUtil.getFormatString(getApplicationContext(), "nomad_message_take_picture");
		StringUtil.getFormatString(getApplicationContext(), "nomad_message_select_picture");
		noSendUserMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_no_send_message_user");
		noSendBlockMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_no_send_message_block_user");
		StringUtil.getFormatString(getApplicationContext(), "nomad_message_use_sdcard");
		invalidExtensionImageMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_invalid_extension_image");
		invalidFileTypeMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_invalid_file_type");
		upperImageSizeMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_upper_image_size");
		failSendMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_fail_send_message");
		deleteConfirmMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_delete_user_message_history");
		deleteSuccessMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_success_delete_message_history");
		deleteFailMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_fail_delete_message_history");
		friendsWarningTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_warning");
		deleteResultTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_message_alarm");

		// The opponent number comes as a string extra. A missing or non-numeric value makes
		// parseLong throw and onCreate fail, while an intent with no extras leaves opponentNo at 0
		// and the nickname null.
		if (getIntent() != null && getIntent().getExtras() != null) {
			opponentNo = Long.parseLong(getIntent().getExtras().getString("opponentsno"));
			opponentNickname = getIntent().getExtras().getString("opponentnickname");
		}

		senderMemberNo = new NomadResponseHandler(this, gameNo, MHGContainer.getInstance().getUdid()).getMemberNo();

		// Layouts are found by resource name and views by tag, so a renamed layout or tag gives 0
		// or null here and fails on first use.
		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_message_chat_layout", "layout", getPackageName()), null);

		setContentView(rootView);
		chatListView = (ListView) rootView.findViewWithTag("noamdMessageChattingWindow");

		// header
		headerLayout = (LinearLayout) getLayoutInflater().inflate(getResources().getIdentifier("nomad_message_chat_header", "layout", getPackageName()), null);

		userInfoButton = (Button) headerLayout.findViewWithTag("nomadMessageViewUserInfo");

		userInfoButton.setOnClickListener(userInfoClickListener);
		// As a list header, the user-info and load-more buttons scroll with the messages.
		// LoadChattingTask uses the header's measured height to restore the scroll position.
		chatListView.addHeaderView(headerLayout);

		// Empty footer; onConfigurationChanged turns auto-scroll back on only while exactly this
		// one footer is present.
		View footView = new View(this);
		chatListView.addFooterView(footView);
		chatListView.setDivider(null);

		// title
		titleView = (TextView) rootView.findViewWithTag("nomadTopbarTitle");

		// textarea setting
		inputEditText = (EditText) rootView.findViewWithTag("nomadMessageChattingContent");
		inputEditText.addTextChangedListener(textWatcher);
		inputEditText.setOnClickListener(inputClickListener);

		lengthFilter = new ByteLengthFilter(this, 3000, "UTF-8");

		InputFilter[] filter = new InputFilter[] { lengthFilter };
		inputEditText.setFilters(filter);
		// send button setting
		sendButton = (Button) rootView.findViewWithTag("nomadMessageSendButton");
		sendButton.setOnClickListener(null);

		// photo button setting
		photoButton = (ImageView) rootView.findViewWithTag("nomadMessageChatPhoto");
		photoButton.setOnClickListener(photoClickListener);

		// more button setting
		moreButton = (Button) rootView.findViewWithTag("nomadMessageMoreButton");

		// clear
		isCreate = false;

		// Userprofile get
		if (AppUtil.getLocale().equals("JP")) {
			// Outside the JP locale, userProfile stays null and isAllowedPhoneBook stays false.
			new UserProfileTask().execute();
		}

		{
			try {
				photoClient = new PhotoClientUtil(getApplicationContext(), gameNo);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Fetches the current user's profile off the UI thread, copies its phone book flag there, and
	 * stores the profile globally only when no exception occurred.
	 */
	final class UserProfileTask extends AsyncTask<Void, Void, Exception> {
		@Override
		protected final Exception doInBackground(Void... args) {

			Exception exception = null;

			try {
				userProfile = userProfileProvider.getUserProfile(gameNo);
				// A null profile throws here, and the exception goes to processException instead
				// of being stored.
				isAllowedPhoneBook = userProfile.allowedPhoneBook;
			} catch (Exception e) {
				exception = e;
			}
			return exception;
		}

		@Override
		protected final void onPostExecute(Exception result) {
			if (result != null) {
				processException(result);
			} else {
				GlobalDataProvider.setUserProfile(userProfile, ChattingActivity.this);
				super.onPostExecute(result);
			}
		}

	}

	/**
	 * First page of the conversation: it fetches loadCount + 1 rows, sets up the load-more button
	 * and the cursor, and binds a new adapter scrolled to the last row.
	 */
	final class InitialLoadTask extends AsyncTask<Void, Void, Exception> {

		private UserProfileProvider profileProvider;

		@Override
		protected final Exception doInBackground(Void... args) {

			Exception exception = null;

			try {
				// Long.MAX_VALUE fills the cursor slot that LoadChattingTask later fills with
				// oldestMessageNo, so no message number is excluded on the first page.
				messageList = messageProvider.getChattingList(opponentNo, Long.MAX_VALUE, loadCount + 1);

				profileProvider = new UserProfileProvider();

				messageProvider.getAllMessageList(Long.MAX_VALUE, pageSize + 1, gameNo);

			} catch (Exception e) {
				exception = e;
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return exception;
		}

		@Override
		protected final void onPostExecute(Exception result) {
			if (result != null) {
				hideProgress();
				processException(result);
			} else {

				try {
					titleView.setText(opponentNickname);
					// With no rows, addListMoreButton hides the load-more button and the adapter
					// is bound to the empty or null list.
					if (messageList == null || messageList.size() == 0) {
						addListMoreButton(messageList);
						chatAdapter = null;
						chatAdapter = new ChatAdapter(ChattingActivity.this, 0, opponentNo, messageList);
						chatAdapter.notifyDataSetChanged();
						chatListView.setAdapter(chatAdapter);

					} else {

						// If the first returned row is an admin message, the screen becomes
						// read-only: the user-info button, input, send and photo controls are
						// disabled and the input shows a notice hint.
						if (messageList.get(0).isAdmin()) {
							userInfoButton.setOnClickListener(null);

							userInfoButton.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_message_button_admin"));
							userInfoButton.setTextColor(Color.rgb(255, 126, 0));
							userInfoButton.setEnabled(false);

							inputEditText.setEnabled(false);
							inputEditText.setHint(StringUtil.getFormatString(getApplicationContext(), "nomad_message_admin_notice_text"));
							inputEditText.setHintTextColor(Color.rgb(181, 181, 181));
							inputEditText.setTextSize(14.3f);
							inputEditText.setFocusable(false);

							sendButton.setEnabled(false);

							photoButton.setEnabled(false);

						}

						// Taken before the trim below. With 11 rows the cursor is the 11th
						// message, which is never shown; with 10 or fewer the button is hidden
						// anyway.
						oldestMessageNo = messageList.get(messageList.size() - 1).getMessageNo();

						// Has to run before the trim, because it compares the untrimmed size with
						// loadCount to decide whether the load-more button stays.
						addListMoreButton(messageList);

						if (messageList.size() > loadCount)
							messageList = messageList.subList(0, messageList.size() - 1);

						// Reversing puts the loaded history before messages appended later by
						// sends and receives, and before pages that LoadChattingTask prepends.
						Collections.reverse(messageList);
						updateDateVisibility();

						chatAdapter = null;

						chatAdapter = new ChatAdapter(ChattingActivity.this, 0, opponentNo, messageList);
						chatAdapter.notifyDataSetChanged();
						chatListView.setAdapter(chatAdapter);

						chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						// Selects the last position, including the footer, so the newest row is in
						// view.
						chatListView.setSelection(chatListView.getCount() - 1);

					}

				} catch (Exception processException) {
					processException(processException);
				}

				super.onPostExecute(result);
				hideProgress();

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		// With no connection, nothing is registered or loaded; the error dialog finishes the
		// screen when it is confirmed or cancelled.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			showErrorAndFinish();
		} else {
			try {
				IntentFilter filters = new IntentFilter();
				filters.addAction("NOMAD_ACTION_MESSAGE_RECEIVED");
				filters.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");

				if (!receiverLocked) {
					this.registerReceiver(serviceReceiver, filters);
				}

			} catch (Exception ex) {
				showErrorAndFinish();
				return;
			}

			// isCreate goes back to false in each onCreate and to true once a load starts, so
			// later resumes reload only when MessageReceiverHolder reports a new message; the flag
			// is cleared here for that reason.
			if ((isInitial == true && !isCreate) || MessageReceiverHolder.isNewMessage()) {
				try {
					showProgress(loadingText);
					new InitialLoadTask().execute();
					isCreate = true;
					MessageReceiverHolder.setNewMessage(false);
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					processException(e);

				}
			}
		}
	}

	/**
	 * Shows the phone book consent dialog while isAllowedPhoneBook is false, prefilled with the
	 * unmasked number when the profile has one other than "0".
	 */
	public void agreementDialog() {
		if (!isAllowedPhoneBook) {
			/* 폰번을 넣어주자 */
			String phoneNo = "";

			try {
				// A null profile or a non-numeric phoneNo throws here; the exception is ignored
				// and the number is left empty.
				if (!userProfile.phoneNo.equals("0")) {
					phoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(userProfile.phoneNo), AppUtil.getLocale());
				}
			} catch (Exception e) {
			}

			phoneBookDialog = new InfoAgreementDialog(this, phoneNo, hideGNB);
			try {
				phoneBookDialog.show();
			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Sends one text record to opponentNo with type 1, matching setMessageType(1) in
	 * sendMessageText, then settles the record's status on the UI thread.
	 */
	final class SendTextTask extends AsyncTask<Object, Object, Exception> {

		/**
		 * Stays -1 if sendMessage throws.
		 */
		private int sendResult = -1;
		private MessageRecord record = null;

		@Override
		protected final Exception doInBackground(Object... args) {

			Exception exception = null;

			try {
				record = (MessageRecord) args[0];

				sendResult = messageProvider.sendMessage(opponentNo, 1, record.getMessage());

			} catch (Exception e) {
				exception = e;
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return exception;
		}

		@Override
		protected final void onPostExecute(Exception result) {
			// A TimeoutException does not go to processException; it falls through with sendResult
			// still -1 and is handled like any other non-zero result.
			if (result != null && !(result instanceof TimeoutException)) {
				processException(result);
			} else {
				try {
					// Removal uses this record's own index at the time the reply arrives.
					int sendingPostion = messageList.indexOf(record);

					// 0 means accepted: status 1 and a fresh time, then dates are recomputed
					// because the record only now has a time.
					if (sendResult == 0) {

						record.setSendStatus(1);
						record.setTime(NomadTimeUtil.getNowChattingTime());

						updateDateVisibility();
						chatAdapter.notifyDataSetChanged();

						chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					} else {
						//차단에 의한 전송 실패시 chatRecord delete
						if (sendResult == NomadConstants.errorSendMessageByBlock) {
							messageList.remove(sendingPostion);

							chatAdapter.notifyDataSetChanged();
							popupDialog = AlertUtil.openAlert(ChattingActivity.this, noSendUserMessage);
							return;
						} else if (sendResult == NomadConstants.errorSendMessageToBlock) {
							messageList.remove(sendingPostion);

							chatAdapter.notifyDataSetChanged();
							popupDialog = AlertUtil.openAlert(ChattingActivity.this, noSendBlockMessage);
							return;
						} else {

							// Status 2 marks a failed send for the adapter.
							record.setSendStatus(2);

						}

						chatAdapter.notifyDataSetChanged();

						chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

					}
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					processException(e);
				}
				super.onPostExecute(result);

			}
		}

	}

	/**
	 * First half of a picture send: it uploads the record's file through photoClient, and if a URL
	 * comes back, hands the record with that URL to sendMessageImage, which starts SendImageTask.
	 */
	final class UploadImageTask extends AsyncTask<Object, Object, Exception> {

		private boolean uploadSucceeded = false;
		private String uploadedUrl = null;
		private MessageRecord record = null;

		@Override
		protected final Exception doInBackground(Object... args) {

			Exception exception = null;

			record = (MessageRecord) args[0];

			try {

				// A null URL counts as a failure without an exception and leads to status 2 below.
				uploadedUrl = photoClient.uploadAttach(getApplicationContext(), senderMemberNo, record.getFile());

				if (uploadedUrl == null) {
					uploadSucceeded = false;
				} else {
					uploadSucceeded = true;
				}

			} catch (Exception e) {
				uploadSucceeded = false;
				exception = e;
			}
			return exception;
		}

		@Override
		protected final void onPostExecute(Exception result) {

			if (result != null) {

				// Status 413 shows the size alert and returns before the record's status or the
				// adapter's sending flag is changed.
				if (result instanceof HttpStatusException) {
					// 이미지 사이즈 overflow
					if (((HttpStatusException) result).getStatus() == 413) {
						popupDialog = AlertUtil.openAlert(ChattingActivity.this, upperImageSizeMessage);
						return;
					}

					// every other status, including a timeout (408), goes on to the result handling below
					if (((HttpStatusException) result).getStatus() != 408) {
						Log.e(TAG, result.getLocalizedMessage(), result);
					}

				} else {

					// Exceptions other than HttpStatusException go to processException and stop
					// here.
					processException(result);
					return;
				}
			}

			try {
				int currentItem = messageList.size();

				// After an HTTP status other than 413, uploadSucceeded is false, so such errors
				// take the status 2 branch.
				if (uploadSucceeded) {
					record.setMessage(uploadedUrl);
					// false because sendMessageImage(File, Uri) already added this record to
					// messageList.
					sendMessageImage(record, false);

				} else {
					record.setSendStatus(2);
					chatAdapter.notifyDataSetChanged();

					chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}

				// The sending flag is cleared on both branches, including right after
				// SendImageTask is started.
				chatAdapter.setSending(false);

			} catch (Exception e) {
				chatAdapter.setSending(false);
				Log.e(TAG, e.getLocalizedMessage(), e);
				processException(e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Second half of a picture send: it posts the uploaded URL as a type 2 message and settles the
	 * record like SendTextTask does.
	 */
	final class SendImageTask extends AsyncTask<Object, Object, Exception> {

		private int sendResult = -1;
		private MessageRecord record = null;

		@Override
		protected final Exception doInBackground(Object... args) {

			Exception exception = null;

			try {
				record = (MessageRecord) args[0];

				sendResult = messageProvider.sendMessage(opponentNo, 2, record.getMessage());

			} catch (Exception e) {
				exception = e;
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			return exception;
		}

		@Override
		protected final void onPostExecute(Exception result) {

			// The record keeps status 0 on this path, and its URI is not deleted.
			if (result != null && !(result instanceof TimeoutException)) {
				processException(result);

				chatAdapter.setSending(false);

			} else {

				try {
					int sendingPostion = messageList.indexOf(record);

					if (sendResult == 0) {

						Log.i("", "Chatting Async : Image Server Transfer Success / PlatForm Success");
						record.setSendStatus(1);
						record.setTime(NomadTimeUtil.getNowChattingTime());
						record.setMessage(record.getMessage());

						updateDateVisibility();
						chatAdapter.notifyDataSetChanged();

						chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					} else {
						//차단에 의한 전송 실패시 chatRecord delete
						if (sendResult == NomadConstants.errorSendMessageByBlock) {

							messageList.remove(sendingPostion);

							chatAdapter.notifyDataSetChanged();

							popupDialog = AlertUtil.openAlert(ChattingActivity.this, noSendUserMessage);

							return;
						} else if (sendResult == NomadConstants.errorSendMessageToBlock) {

							messageList.remove(sendingPostion);
							chatAdapter.notifyDataSetChanged();
							popupDialog = AlertUtil.openAlert(ChattingActivity.this, noSendBlockMessage);

							return;
						} else {

							record.setSendStatus(2);
						}

						chatAdapter.notifyDataSetChanged();

						chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

					}

					// Runs only when the send is settled without a block result, because the block
					// branches return earlier. Gallery picks pass a null URI, so for them nothing
					// is deleted.
					if (record.getOutputFileUri() != null) {
						getContentResolver().delete(record.getOutputFileUri(), null, null);
					}

					chatAdapter.setSending(false);

				} catch (Exception e) {
					chatAdapter.setSending(false);
					Log.e(TAG, e.getLocalizedMessage(), e);
					processException(e);
				}
				super.onPostExecute(result);
			}
		}

	}

	/**
	 * Fetches the page older than oldestMessageNo and prepends it to messageList while keeping the
	 * rows that were visible in place.
	 */
	final class LoadChattingTask extends AsyncTask<Object, Object, Exception> {

		private List<MessageRecord> loadedMessages = null;
		private int loadedCount = 0;

		@Override
		protected final Exception doInBackground(Object... args) {

			Exception exception = null;

			try {
				// Asks for loadCount + 1 rows from the current cursor, so the extra row tells
				// whether yet older messages exist.
				loadedMessages = messageProvider.getChattingList(opponentNo, oldestMessageNo, loadCount + 1);

			} catch (Exception e) {
				exception = e;
			}
			return exception;
		}

		@Override
		protected final void onPostExecute(Exception result) {

			if (result != null) {
				hideProgress();
				if (moreButton != null) {
					moreButton.setEnabled(true);
				}
				// Any fetch error shows the generic send-data alert instead of going to
				// processException.
				popupDialog = AlertUtil.openAlert(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA);

			} else {
				try {
					if (loadedMessages != null) {
						loadedCount = loadedMessages.size();

						// With 11 rows, the 11th becomes the new cursor and is dropped; with 10 or
						// fewer, the cursor is left as it was.
						if (loadedCount > loadCount) {
							oldestMessageNo = loadedMessages.get(loadedMessages.size() - 1).getMessageNo();
							loadedMessages = loadedMessages.subList(0, loadedMessages.size() - 1);
						}
					}

					if (loadedMessages != null && loadedMessages.size() != 0) {
						Collections.reverse(loadedMessages);
						// Inserting at index 0 places the older page above everything already
						// shown.
						messageList.addAll(0, loadedMessages);
						updateDateVisibility();
						chatAdapter.notifyDataSetChanged();
					}

					// loadedCount is the untrimmed size: 11 re-enables the button, while 10 or
					// fewer, or a null result counted as 0, hides it.
					if (loadedCount <= loadCount) {
						removeMoreButton();
					} else {
						loadMoreButton.setEnabled(true);
					}

				} catch (Exception processException) {
					Log.e(TAG, processException.getLocalizedMessage(), processException);
					processException(processException);
				}

				chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
				// The header is position 0. With 11 rows fetched and 10 prepended, the new rows
				// take positions 1 to 10, so position 11 is the row that was at the top before;
				// offsetting by the header height keeps it at the same place on screen.
				chatListView.setSelectionFromTop(loadedCount, headerLayout.getMeasuredHeight());

				super.onPostExecute(result);

				hideProgress();

			}
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Wires the header's load-more button and hides it unless the given list has more than
	 * loadCount rows, so callers pass the list before trimming.
	 */
	protected void addListMoreButton(List<MessageRecord> messageList) {

		loadMoreButton = (Button) headerLayout.findViewWithTag("nomadMessageMoreButton");

		loadMoreButton.setOnClickListener(moreClickListener);

		if (messageList == null || messageList.size() <= loadCount) {
			removeMoreButton();
		}
	}

	/**
	 * Clears the new-message flag after appending, so the next onResume does not reload the whole
	 * conversation.
	 */
	public void receiveMessage() {
		// 수신 시 채팅 화면이 떠있으면 표시 작업만
		try {
			// Mode 0 marks a received row; the send methods use mode 1 for this user's own
			// messages.
			receivedMessage.setMessageMode(0);
			messageList.add(receivedMessage);
			updateDateVisibility();
			chatAdapter.notifyDataSetChanged();

			chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

			MessageReceiverHolder.setNewMessage(false);

			// the returned list is not used here
			messageProvider.getAllMessageList(Long.MAX_VALUE, pageSize + 1, gameNo);

		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			Toast.makeText(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts an image record that is already uploaded. isBeforeImage true adds it to the list
	 * first; UploadImageTask passes false because the record is already there.
	 */
	public void sendMessageImage(MessageRecord messageRecord, boolean isBeforeImage) {
		try {

			if (isNetworkUnavailable()) {
				Toast.makeText(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA, Toast.LENGTH_SHORT).show();
			} else {

				if (isBeforeImage) {
					messageList.add(messageRecord);
					chatAdapter.notifyDataSetChanged();

					chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				}
				new SendImageTask().execute(messageRecord);

			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			Toast.makeText(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts a picture send by queuing a type 2 record with status 0 at the end of the list and
	 * then running UploadImageTask. A non-null URI is deleted through the content resolver by
	 * SendImageTask after the send settles.
	 */
	public void sendMessageImage(File imageFile, Uri imageUri) {
		try {

			if (isNetworkUnavailable()) {
				Toast.makeText(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA, Toast.LENGTH_SHORT).show();
			} else {
				DataModifyChecker.setMessageModify(true);
				MessageRecord messageRecord = new MessageRecord();
				messageRecord.setSendMemberNo(senderMemberNo);
				messageRecord.setFile(imageFile);
				messageRecord.setOutputFileUri(imageUri);
				messageRecord.setSendStatus(0);
				messageRecord.setMessageMode(1);
				messageRecord.setMessageType(2);

				messageList.add(messageList.size(), messageRecord);
				chatAdapter.notifyDataSetChanged();
				chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				new UploadImageTask().execute(messageRecord);

			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			Toast.makeText(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null or empty argument means the input box text is sent. The box is cleared before the
	 * task starts, so a failed send leaves no draft. If both are empty, an empty text record is
	 * queued and sent.
	 */
	public void sendMessageText(String message) {

		if (isNetworkUnavailable()) {
			Toast.makeText(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA, Toast.LENGTH_SHORT).show();
		} else {
			try {
				DataModifyChecker.setMessageModify(true);
				String sendingMessage = ("".equals(message) || null == message) ? inputEditText.getText().toString() : message;

				inputEditText.setText("");

				MessageRecord messageRecord = new MessageRecord();
				messageRecord.setSendMemberNo(senderMemberNo);
				messageRecord.setMessage(sendingMessage);
				messageRecord.setSendStatus(0);
				messageRecord.setMessageMode(1);
				messageRecord.setMessageType(1);

				messageList.add(messageList.size(), messageRecord);
				chatAdapter.notifyDataSetChanged();
				chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				new SendTextTask().execute(messageRecord);

			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
				Toast.makeText(ChattingActivity.this, NomadConstants.ERROR_MSG_SENDDATA, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * GONE removes the button from the header's layout. loadMoreButton is null until
	 * addListMoreButton has run.
	 */
	public void removeMoreButton() {
		Log.d("MESSAGE", TAG + " messageMoreButton remove");
		if (loadMoreButton != null) {
			loadMoreButton.setVisibility(View.GONE);
		} else {
			Log.d("MESSAGE", TAG + " messageMoreButton is null");
		}
	}

	/**
	 * Binds a click on the given view that opens SaveImageActivity with request code 52, whose
	 * result onActivityResult only logs. The timestamp is taken when the click is bound, not when
	 * it happens.
	 */
	public void goSaveImage(final String imageUrl, ImageView savedImageView) {

		final long imagePointer = System.currentTimeMillis();
		final ChattingActivity activity = this;

		savedImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkUtil.isConnectNetwork(getApplicationContext())) {
					Intent i = new Intent(getApplicationContext(), SaveImageActivity.class);
					i.setPackage(getPackageName());
					i.putExtra("imagePointerValue", imagePointer);
					i.putExtra("imageUrl", imageUrl);
					i.putExtra("memberNo", opponentNo);
					i.putExtra("hideGNB", hideGNB);
					startActivityForResult(i, 52);
				} else {
					popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
				}

			}
		});
	}

	/**
	 * Shows the date on the first message and on each message whose day differs from the last day
	 * shown. For example, days A, A, B, "", B give true, false, true, false, false: an empty day
	 * never starts a new header and does not change the tracked day.
	 */
	private void updateDateVisibility() {
		// datetime

		try {
			// An empty list throws here, and the catch leaves every flag unchanged.
			messageList.get(0).setDateVisible(true);

			lastChattingDay = NomadTimeUtil.getChattingDay(messageList.get(0).getTime());

			for (int i = 1; i < messageList.size(); i++) {

				String targetDate = NomadTimeUtil.getChattingDay(messageList.get(i).getTime());

				if (!lastChattingDay.equals(targetDate) && !targetDate.equals("")) {

					messageList.get(i).setDateVisible(true);

					lastChattingDay = targetDate;

				} else {

					messageList.get(i).setDateVisible(false);
				}
			}
		} catch (Exception methodException) {
		}
	}

	/**
	 * True only when neither the mobile nor the wifi network reports connected; other network
	 * types are not checked.
	 */
	private boolean isNetworkUnavailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// devices without a mobile or wifi radio return null here
		boolean mobileConnected = mMobile != null && mMobile.isConnected();
		boolean wifiConnected = mWifi != null && mWifi.isConnected();

		Log.i("", "isConnect :: mobile" + mobileConnected);
		Log.i("", "isConnect :: wifi" + wifiConnected);

		if (!mobileConnected && !wifiConnected) {
			return true;
		}

		return false;
	}

	/**
	 * @Method onActivityResult
	 * @param requestCode 요청자, resultCode 결과값
	 * @param data Intent
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GlobalDataProvider.stopHeartBeatTask();

		switch (requestCode) {

		// 이미지 가져오기 요청
		case 51:
			if (resultCode == RESULT_OK) {
				// Cleared so that onPause unregisters serviceReceiver and the next onResume
				// registers it again.
				receiverLocked = false;
				try {
					Uri urlFile = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					// A null data intent, an empty cursor or a missing path makes the code below
					// throw, which ends in the send-failure dialog.
					Cursor cursor = managedQuery(urlFile, filePathColumn, null, null, null);

					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					String selectImagePath = cursor.getString(columnIndex);
					// The extension is the text after the last dot, upper-cased, so photo.jpeg is
					// accepted, while photo.webp gets the extension alert and a path with no dot
					// gets the file-type alert.
					int extPos = selectImagePath.lastIndexOf('.');

					if (extPos < 0) {
						popupDialog = AlertUtil.openAlert(ChattingActivity.this, invalidFileTypeMessage);
					} else {

						String ext = selectImagePath.substring(extPos + 1).toUpperCase();

						if (!"JPG".equals(ext) && !"JPEG".equals(ext)) {
							if (!"PNG".equals(ext) && !"GIF".equals(ext)) {
								AlertUtil.openAlert(ChattingActivity.this, invalidExtensionImageMessage);
								// Leaves the switch without sending.
								break;
							}
						}

						File chatImageFile = new File(selectImagePath);

						// A null URI means SendImageTask deletes nothing for gallery files.
						sendMessageImage(chatImageFile, null);

					}

				} catch (Exception ex) {
					final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage(failSendMessage);
					dialog.setPositiveButton(okText, null);
					try {
						popupDialog = dialog.show();
					} catch (Exception e) {

					}
					Log.e(TAG, ex.getLocalizedMessage(), ex);
				}
			}

			break;

		// 이미지 저장 하기
		case 52:
			Log.i("MESSAGE", TAG + " INTENT_SAVE_IMAGE resultCode : " + resultCode);

			break;

		}
	}

	/**
	 * 옵션메뉴에서 대화 내역을 삭제하기 위함
	 * 
	 * @Method onCreateOptionsMenu
	 * @param menu Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		inflater.inflate(getResources().getIdentifier("nomad_message_delete_menu", "menu", getPackageName()), menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isProcessed = true;

		// Items are told apart by the alphabetic shortcut set in the menu resource: 'd' asks to
		// delete the history and 'c' closes through finishAll.
		switch (item.getAlphabeticShortcut()) {

		// 대화 내역 삭제를 클릭했을 경우 호출
		case 'd':
			final AlertDialog.Builder delteConfirmDialog = new AlertDialog.Builder(this);
			delteConfirmDialog.setTitle(friendsWarningTitle);
			// OK runs DeleteHistoryClickListener, which deletes on the UI thread; Cancel only
			// dismisses.
			delteConfirmDialog.setMessage(deleteConfirmMessage).setPositiveButton(okText, new DeleteHistoryClickListener(this)).setNegativeButton(cancelText, new DismissClickListener());
			try {
				popupDialog = delteConfirmDialog.show();
			} catch (Exception e1) {

			}
			break;
		case 'c':
			finishAll();
			break;
		default:
			isProcessed = super.onOptionsItemSelected(item);
			break;
		}
		return isProcessed;
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (chatAdapter != null) {
			chatAdapter.closeDialog();
		}
		if (lengthFilter != null)
			lengthFilter.closeDialog();

		try {
			// Uses the same flag check as registration in onResume. If onResume returned early for
			// lack of network, nothing was registered, unregisterReceiver throws
			// IllegalArgumentException, and the error dialog finishes the screen.
			if (!receiverLocked)
				this.unregisterReceiver(serviceReceiver);
		} catch (Exception ex) {
			showErrorAndFinish();
			return;
		}

		// The keyboard is hidden only if the input still has focus when the screen pauses.
		if (inputEditText.isFocused()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
	}

	/**
	 * Created with this activity during field initialisation; onResume registers it for
	 * NOMAD_ACTION_MESSAGE_RECEIVED and NOMAD_ACTION_SUSPEND_RECEIVED.
	 */
	public final BroadcastReceiver serviceReceiver = new MessageReceiver(this);

	/**
	 * 네트워크 오류를 알리고, 확인 또는 취소 시 화면을 종료한다.
	 */
	private void showErrorAndFinish() {
		final ChattingActivity activity = this;
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(alarmTitle);
		dialog.setMessage(NomadConstants.ERROR_MSG_SENDDATA).setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				activity.finish();
			}
		});
		// If show() throws, the exception is ignored and the activity is not finished.
		try {
			popupDialog = dialog.show();
		} catch (Exception ex) {

		}
	}

	// chatting onclick  events
	private View.OnClickListener inputClickListener = new TranscriptModeClickListener(this);

	View.OnClickListener chatClickListener = new TextSendClickListener(this);
	/**
	 * Field initialisers run before onCreate, so these listeners already exist when onCreate
	 * attaches them.
	 */
	private View.OnClickListener userInfoClickListener = new ChattingUserInfoListener(this);
	private View.OnClickListener photoClickListener = new ImagePickListener(this);

	private TextWatcher textWatcher = new InputTextWatcher(this);

	private View.OnClickListener moreClickListener = new SendDataClickListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// After a rotation, auto-scroll is restored only while the list still has its single
		// footer from onCreate.
		if ((null != chatListView) && (chatListView.getFooterViewsCount() == 1)) {
			chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	}

	/**
	 * 닫기 버튼 처리
	 */
	public void onCloseHsp(View view) {
		// Same action as the 'c' menu item.
		finishAll();
	}
}
