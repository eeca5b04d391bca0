/*
 * Builds the conversation list in onCreate and refills it from the message provider on each load.
 * Texts come from named string resources, and the layout and views are found by resource name and
 * view tag. Both click listeners get this activity so they can read the shared messages list by
 * position. The adapter wraps that same list, so MessageLoadTask replaces its contents in place
 * and then notifies the adapter. Loads start from onResume and from refreshMessage, and a failed
 * load is handed to processException.
 */
package com.nhn.android.nomad.message.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.adapter.CommonAdapter;
import com.nhn.android.nomad.message.model.MessageRecord;
import com.nhn.android.nomad.message.provider.MessageProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 메시지 목록 화면 (ixrorio.nomad.message): 대화 상대마다 마지막 메시지 한 줄.
 * 항목을 누르면 대화 화면을 열고, 길게 누르면 삭제/대화 보기를 고른다.
 */
public class CommonActivity extends NomadBaseActivity {

	static String TAG = "CommonActivity";

	/**
	 * Number of conversations asked for in each load; every load asks for the same single page.
	 */
	private static int pageSize = 25;

	/** 대화 화면을 여는 Activity (HSPUiLauncher가 startActivityForResult를 부른다). */
	Activity activity = this;
	private View rootView = null;
	private ListView messageListView = null;
	private TextView emptyView = null;

	/** adapter와 같은 목록: 리스너들이 클릭한 위치로 이 목록을 읽는다. */
	List<MessageRecord> messages = new ArrayList<MessageRecord>();
	CommonAdapter adapter = null;
	MessageProvider messageProvider = new MessageProvider();

	private String loadingText = null;
	String okText = null;
	String cancelText = null;
	String deleteGameMessage = null;
	String checkGameMessage = null;
	String friendsWarningText = null;
	String deleteHistoryText = null;
	String deleteSuccessText = null;
	String deleteFailText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		loadingText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_load_message_list");
		okText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_ok");
		cancelText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_cancel");
		deleteGameMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_delete_game_message");
		checkGameMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_check_game_message");
		friendsWarningText = StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_warning");
		deleteHistoryText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_delete_user_message_history");
		deleteSuccessText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_success_delete");
		deleteFailText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_fail_delete");

		// The layout is looked up by name at run time and its views by tag, so renaming a resource
		// or tag only fails when this screen opens.
		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_message_common_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) rootView, MESSAGE);
		setContentView(rootView);

		String title = StringUtil.getFormatString(getApplicationContext(), "nomad_message_main_title");
		setTitle(title);
		((TextView) rootView.findViewWithTag("nomadTopbarTitle")).setText(title);

		emptyView = (TextView) rootView.findViewWithTag("nomadMessageEmpty");
		messageListView = (ListView) rootView.findViewWithTag("nomadMessageList");
		messageListView.setOnItemClickListener(new MessageItemClickListener(this));
		messageListView.setOnItemLongClickListener(new ChattingPopupListener(this));

		// Uses 0 as the member number when no login object exists; the adapter gets this value.
		long myMemberNo = MHGContainer.getInstance().getMobileIxrorio() == null ? 0 : MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
		// The adapter holds the same messages object that the listeners read, so the list must be
		// changed in place and never reassigned.
		adapter = new CommonAdapter(this, 0, messages, gameNo, myMemberNo);
		messageListView.setAdapter(adapter);
	}

	/**
	 * 처음과, 메시지가 바뀐 뒤(보내기, 받기, 삭제: DataModifyChecker)에 목록을 다시 읽는다.
	 * ChoiceDialogListener가 마지막 대화를 지운 뒤 직접 부르기도 한다.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume always loads because isCreate starts unset; later resumes reload only
		// when DataModifyChecker says messages changed. A finishing screen skips the load.
		if (!isFinishing() && (!isCreate || DataModifyChecker.isMessageModify())) {
			isCreate = true;
			showProgress(loadingText);
			new MessageLoadTask().execute();
		}
	}

	/** 새 메시지가 오면 목록을 다시 읽는다. */
	@Override
	public void refreshMessage() {
		// No progress dialog is shown here, but onPostExecute still calls hideProgress.
		new MessageLoadTask().execute();
	}

	/**
	 * 목록에서 대화를 지운 뒤 부른다: 이 화면을 연 Intent가 지운 상대와의 대화를 가리키고 있으면 그 값을 버린다.
	 */
	void deleteTopIntent() {
		getIntent().removeExtra("opponentsno");
		getIntent().removeExtra("opponentnickname");
	}

	/**
	 * 대화 목록(상대마다 최근 메시지)을 읽어 adapter에 채운다. 비었으면 안내 문구를 보인다.
	 */
	final class MessageLoadTask extends AsyncTask<Void, Void, Exception> {
		private List<MessageRecord> loaded = null;

		@Override
		protected Exception doInBackground(Void... args) {
			// Any exception is logged and returned as the task result instead of being thrown, so
			// onPostExecute on the main thread can report it.
			try {
				loaded = messageProvider.getAllMessageList(Long.MAX_VALUE, pageSize, gameNo);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			hideProgress();
			if (result != null) {
				processException(result);
				return;
			}
			// The change flag is cleared only after a successful load, so a failed load is retried
			// on the next resume.
			DataModifyChecker.setMessageModify(false);
			// clear followed by addAll keeps the list object the adapter and listeners share.
			messages.clear();
			messages.addAll(loaded);
			adapter.notifyDataSetChanged();
			// The empty notice shows only when the load returned no conversations.
			emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** HSP 화면 종료하기 */
	public void onCloseHsp(View view) {
		finishAll();
	}
}
