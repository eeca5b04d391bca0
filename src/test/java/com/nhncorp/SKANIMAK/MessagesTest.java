/*
 * Exercises messaging and chat screens after a full game login, with one extra member added to
 * StandInState as the friend. The screens are opened through HSPUiLauncher addresses and caught
 * with TestGame.open. Messages reach the app either through MessageHandlers.send, which also
 * produces the live message-received broadcasts, or through the chat's own send button. Helpers
 * read list rows as MessageRecord objects, select options-menu items by shortcut, and press dialog
 * buttons and then drain the main looper. Two content providers stand in for the gallery and for
 * file paths, and tests that need Japan behaviour replace the logged-in game with
 * TestGame.loggedInJapan.
 */
package com.nhncorp.SKANIMAK;

import static com.nhncorp.SKANIMAK.TestGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.push.HSPPushManager;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.connector.NomadConstants;
import com.nhn.android.nomad.message.activity.ChattingActivity;
import com.nhn.android.nomad.message.activity.CommonActivity;
import com.nhn.android.nomad.message.activity.HSPPushActivity;
import com.nhn.android.nomad.message.activity.SaveImageActivity;
import com.nhn.android.nomad.message.dialog.InfoAgreementDialog;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.LaunchingServer;
import standin.MessageHandlers;
import standin.PlatformStandIn;
import standin.StandInState;

/** Messages and chat, logged in as the game does, with a friend the stand-in knows. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * The logged-in game; the Japan test swaps it, and stop destroys whichever one is current.
	 */
	private ActivityController<Anima> game;
	/**
	 * My member number, read once after login; messages in the state are matched against it.
	 */
	private long me;
	/**
	 * Added after login with its own device id, so it is a second member the state can deliver
	 * messages to and from.
	 */
	private StandInState.Member friend;

	@Before
	public void logIn() throws Exception {
		// Released before each login, so the holder's contents are set up anew for the new game.
		MessageReceiverHolder.release();
		game = TestGame.loggedIn();
		me = GameSampleActivity.getMemberID();
		friend = PlatformStandIn.state().addMember("friend", "friend-device");
	}

	@After
	public void stop() {
		game.pause().stop().destroy();
	}

	/** The chat with the friend, as a profile's message button opens it, once its history is shown. */
	private ChattingActivity chat() throws Exception {
		return chat(friend.memberNo);
	}

	private ChattingActivity chat(long memberNo) throws Exception {
		// The opponent's number and nickname travel as query parameters of the messaging address.
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://messaging?opponentsno=" + memberNo + "&opponentnickname=friend", false);
		ChattingActivity chat = TestGame.<ChattingActivity>open(game.get()).get();
		// The history counts as shown once the chat list has an adapter.
		TestGame.await(() -> ((ListView) view(chat, "noamdMessageChattingWindow")).getAdapter() != null);
		return chat;
	}

	/**
	 * The friend's messages sent to me; returns once the app has had their live pushes, so that none
	 * lands in a screen opened after.
	 */
	private void receive(int type, String... contents) throws Exception {
		// Each content becomes a separate message of the given type from the friend to me.
		for (String content : contents)
			MessageHandlers.send(PlatformStandIn.state(), friend.memberNo, me, type, content);
		// The broadcasts are copied into a new list before streaming, so the count comes from a
		// snapshot. It counts every message-received broadcast of the test, so it matches only
		// when this is the test's first call.
		TestGame.await(() -> new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).stream()
				.filter(sent -> NomadConstants.ACTION_MESSAGE_RECEIVED.equals(sent.getAction())).count() == contents.length);
	}

	/** The rows of a list (chat or message list) below its header. */
	private static List<MessageRecord> rows(Activity screen, String tag) {
		ListView list = view(screen, tag);
		List<MessageRecord> rows = new ArrayList<MessageRecord>();
		// Returns an empty list while no adapter is set yet; header and footer items are not
		// MessageRecord instances and are skipped, so positions in the result differ from adapter
		// positions.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof MessageRecord)
				rows.add((MessageRecord) list.getAdapter().getItem(i));
		return rows;
	}

	private static void type(ChattingActivity chat, String text) {
		((EditText) view(chat, "nomadMessageChattingContent")).setText(text);
	}

	private static List<String> texts(Activity screen, String tag) {
		List<String> texts = new ArrayList<String>();
		for (MessageRecord row : rows(screen, tag))
			texts.add(row.getMessage());
		return texts;
	}

	/** The message list with the navigation bar, as the bar's message button opens it, once loaded. */
	private CommonActivity messageList() throws Exception {
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://messagelist", false);
		CommonActivity list = TestGame.<CommonActivity>open(game.get()).get();
		// Waits until the newest dialog, which opening the list is expected to show, is no longer
		// showing; this assumes such a dialog exists.
		TestGame.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	/** The screen's options menu item with that shortcut, chosen. */
	private static void menu(Activity screen, char shortcut) {
		// A PopupMenu is used only to obtain a Menu instance that the screen's onCreateOptionsMenu
		// can fill.
		Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
		screen.onCreateOptionsMenu(menu);
		// Every item whose alphabetic shortcut matches is selected, not just the first.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getAlphabeticShortcut() == shortcut)
				screen.onOptionsItemSelected(menu.getItem(i));
	}

	/** The latest dialog's button pressed, and what it does done. */
	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs the work the click posted to the main thread before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoTextsToAFriendShowInTheChatAndAsOneConversationInTheList() throws Exception {
		ChattingActivity chat = chat();
		for (String text : new String[] { "hello", "are you there?" }) {
			type(chat, text);
			// performClick returns true only when a click listener handled the press.
			assertTrue(view(chat, "nomadMessageSendButton").performClick());
		}
		// Send status 1 on every row is what the test waits for before counting the rows and the
		// stored messages.
		TestGame.await(() -> rows(chat, "noamdMessageChattingWindow").stream().allMatch(row -> row.getSendStatus() == 1));
		assertEquals(2, rows(chat, "noamdMessageChattingWindow").size());
		assertEquals(2, PlatformStandIn.state().messages.stream().filter(m -> m.from == me && m.to == friend.memberNo).count());
		chat.finish();

		CommonActivity list = messageList();
		// The list shows one row per conversation, carrying its latest text, so two sent texts
		// appear as one entry.
		assertEquals(Arrays.asList("are you there?"), texts(list, "nomadMessageList"));
		assertEquals("friend", rows(list, "nomadMessageList").get(0).getReleatedName());
		ListView conversations = view(list, "nomadMessageList");
		TextView time = conversations.getAdapter().getView(0, null, conversations).findViewWithTag("nomadMessageTime");
		// A message sent today shows only its time, in the form AM/PM followed by h:mm.
		assertTrue(time.getText().toString().matches("(AM|PM) \\d+:\\d\\d")); // sent today
		((ListView) view(list, "nomadMessageList")).performItemClick(null, 0, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals("ixrorio.nomad.message.chatting", opened.getAction());
		assertEquals(String.valueOf(friend.memberNo), opened.getStringExtra("opponentsno"));
	}

	@Test
	public void theHistoryShowsTenMessagesAndTheButtonLoadsTheEarlierOnes() throws Exception {
		// With 12 messages and 10 shown, the oldest one visible is message 3 (12 − 10 + 1); the
		// more button loads messages 1 and 2 and then hides itself.
		String[] messages = new String[12];
		for (int i = 1; i <= 12; i++)
			messages[i - 1] = "message " + i;
		receive(1, messages);
		ChattingActivity chat = chat();
		assertEquals("message 3", texts(chat, "noamdMessageChattingWindow").get(0));
		assertEquals(10, rows(chat, "noamdMessageChattingWindow").size());
		View more = ((ListView) view(chat, "noamdMessageChattingWindow")).findViewWithTag("nomadMessageMoreButton");
		assertTrue(more.performClick());
		TestGame.await(() -> rows(chat, "noamdMessageChattingWindow").size() == 12);
		assertEquals("message 1", texts(chat, "noamdMessageChattingWindow").get(0));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aMessageTheStandInPushesAppearsLiveInTheOpenChat() throws Exception {
		ChattingActivity chat = chat();
		// Sent while the chat is open, so the text must arrive through the live push rather than a
		// reload.
		MessageHandlers.send(PlatformStandIn.state(), friend.memberNo, me, 1, "ping");
		TestGame.await(() -> texts(chat, "noamdMessageChattingWindow").contains("ping"));
	}

	@Test
	public void aPushedMessageRaisesTheBadgeAndListsItsConversation() throws Exception {
		CommonActivity list = messageList();
		// The empty-list view is checked before the push, so the later GONE shows the list was
		// refreshed.
		assertEquals(View.VISIBLE, view(list, "nomadMessageEmpty").getVisibility());
		MessageHandlers.send(PlatformStandIn.state(), friend.memberNo, me, 1, "ping");
		// The navigation bar's new-message icon turns visible when the push arrives.
		TestGame.await(() -> view(list, "nomadGnbNewIcon").getVisibility() == View.VISIBLE);
		TestGame.await(() -> texts(list, "nomadMessageList").equals(Arrays.asList("ping")));
		assertEquals(View.GONE, view(list, "nomadMessageEmpty").getVisibility());
	}

	@Test
	public void deletingTheConversationFromTheChatMenuEmptiesIt() throws Exception {
		receive(1, "hello");
		ChattingActivity chat = chat();
		// Shortcut d picks the delete item; the first positive press confirms and the second
		// dismisses the notice that follows.
		menu(chat, 'd');
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE); // deleted
		assertTrue(chat.isFinishing());
		// Reopening the chat afterwards shows no rows, so the deletion was stored and not only
		// removed from the screen.
		assertTrue(rows(chat(), "noamdMessageChattingWindow").isEmpty());
	}

	@Test
	public void deletingTheConversationFromTheListEmptiesTheList() throws Exception {
		receive(1, "hello");
		CommonActivity list = messageList();
		ListView rows = view(list, "nomadMessageList");
		// The long click is handled and opens a list dialog whose first item deletes the
		// conversation.
		assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // delete
		press(AlertDialog.BUTTON_POSITIVE);
		TestGame.await(() -> view(list, "nomadMessageEmpty").getVisibility() == View.VISIBLE);
		assertTrue(rows(list, "nomadMessageList").isEmpty());
		// Deleting from the list leaves the message unseen by me in the state.
		assertFalse(PlatformStandIn.state().messages.get(0).seenBy(me));
	}

	@Test
	public void aFailedTextIsSentAgainFromItsWarning() throws Exception {
		// One past the friend's number has no member yet, so the send fails; the member added next
		// is expected to get exactly this number.
		ChattingActivity chat = chat(friend.memberNo + 1); // nobody yet: the send fails
		type(chat, "hello");
		view(chat, "nomadMessageSendButton").performClick();
		// The failed row shows send status 2 before the member exists.
		TestGame.await(() -> rows(chat, "noamdMessageChattingWindow").get(0).getSendStatus() == 2);
		long late = PlatformStandIn.state().addMember("late", "late-device").memberNo;
		ListView list = view(chat, "noamdMessageChattingWindow");
		// Position 1 is taken because the adapter's position 0 is not the message row.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewWithTag("noamdMessageSendFailIcon").performClick();
		press(AlertDialog.BUTTON_POSITIVE); // send again
		// A single row remains after the resend, so sending again reuses the failed row instead of
		// adding another.
		TestGame.await(() -> rows(chat, "noamdMessageChattingWindow").size() == 1 && rows(chat, "noamdMessageChattingWindow").get(0).getSendStatus() == 1);
		assertEquals(late, PlatformStandIn.state().messages.get(0).to);
	}

	@Test
	public void anEmptyTextIsNotSent() throws Exception {
		ChattingActivity chat = chat();
		type(chat, "   ");
		assertFalse(view(chat, "nomadMessageSendButton").performClick());
		assertTrue(PlatformStandIn.state().messages.isEmpty());
	}

	@Test
	public void aReceivedImageOpensInTheSaveScreenWhichSavesItToTheGallery() throws Exception {
		// An image from the app's own resources supplies real PNG bytes for the served photo.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/nomad_profile_100_05.png"));
		// The handler answers 200 with the PNG's exact length and closes the exchange.
		LaunchingServer.serve("/messagetest/photo.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		// Type 2 makes the content an image address on the local server.
		receive(2, "http://127.0.0.1:18480/messagetest/photo.png");
		ChattingActivity chat = chat();
		ListView list = view(chat, "noamdMessageChattingWindow");
		// As in the failed-send test, the row sits at adapter position 1.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewWithTag("nomadMessageReceivePhotoLayout").findViewWithTag("nomadMessageImage").performClick();
		SaveImageActivity save = TestGame.<SaveImageActivity>open(chat).get();
		ImageView image = view(save, "nomadMessageSaveImageView");
		TestGame.await(() -> image.getDrawable() != null);

		// Storage is reported mounted before saving; the p item then inserts into the external
		// images table and shows the saved notice.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(save, 'p');
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(save.getContentResolver()).getInsertStatements().get(0).getUri());
		assertEquals(save.getString(R.string.nomad_message_alert_save_image), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	/** The gallery as the picker's answer is read: the picture's file path for any address. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test can set the path before Robolectric creates the provider.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any query answers one row holding only the path; MatrixCursor rejects that row
			// unless the projection has exactly one column.
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] { path });
			return rows;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aPickedImageIsUploadedAndSentAsAnImageMessage() throws Exception {
		Gallery.path = new File("src/main/res/drawable/nomad_profile_100_05.png").getAbsolutePath();
		// Registered under the gallery authority, which the picked content address below uses.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		ChattingActivity chat = chat();
		view(chat, "nomadMessageChatPhoto").performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Plays the picker's answer: RESULT_OK with the content address that the Gallery provider
		// resolves to the file path.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		TestGame.await(() -> rows(chat, "noamdMessageChattingWindow").get(0).getSendStatus() == 1);
		MessageRecord sent = rows(chat, "noamdMessageChattingWindow").get(0);
		assertEquals(2, sent.getMessageType());
		// The uploaded image's address, under my member's attach path, becomes the message
		// content.
		assertTrue(sent.getMessage(), sent.getMessage().startsWith("http://127.0.0.1:18480/photo/hsp1_1/profiles/" + me + "/attach/"));
		StandInState.Message message = PlatformStandIn.state().messages.get(0);
		assertEquals(2, message.type);
		assertEquals(sent.getMessage(), message.content);
		// The upload produced exactly one stored attachment.
		assertEquals(1, PlatformStandIn.state().attachments.size());
	}

	@Test
	public void aPushSubscriptionRegistersThePushClientsIdForTheMember() throws Exception {
		// requestSubscribe returns true once the request is started; the registration itself
		// arrives later, so the test polls.
		assertTrue(HSPPushManager.getInstance().requestSubscribe(game.get(), "Game", "standin.service", false));
		TestGame.await(() -> !PlatformStandIn.state().pushClients.isEmpty());
		String client = PlatformStandIn.state().pushClients.keySet().iterator().next();
		// The push client's key begins with my member number followed by a slash.
		assertTrue(client, client.startsWith(me + "/"));
	}

	@Test
	public void aPushWithTheScreenOffIsNotifiedAndShownInThePushDialog() throws Exception {
		// With the screen reported off, a push is expected to post a notification and start the
		// push screen.
		shadowOf(game.get().getSystemService(PowerManager.class)).setIsInteractive(false);
		// what the push client broadcasts for a push
		game.get().sendBroadcast(new Intent("kr.ixrorio.android.npush.intent.action.RECEIVE").setPackage(game.get().getPackageName())
				.putExtra("message", "{\"content\":\"Your lives are full\",\"badge\":1,\"id\":7}"));
		// Runs the receiver's work before the notification and the started activity are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The notification is posted under the id carried in the push's JSON, 7 here.
		assertNotNull(shadowOf(game.get().getSystemService(NotificationManager.class)).getNotification(7));
		// The push screen is started from the application context, not from the game activity.
		Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("ixrorio.nomad.message.push", pushed.getAction());
		Robolectric.buildActivity(HSPPushActivity.class, pushed).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Your lives are full", shadowOf(dialog).getMessage());
	}

	@Test
	public void inJapanThePhotoButtonAsksForThePhoneBookConsentFirst() throws Exception {
		// The default login is replaced by one in the Japan locale.
		game.pause().stop().destroy();
		game = TestGame.loggedInJapan();
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://messaging?opponentsno=" + friend.memberNo + "&opponentnickname=friend", false);
		ChattingActivity chat = TestGame.<ChattingActivity>open(game.get()).get();
		view(chat, "nomadMessageChatPhoto").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof InfoAgreementDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(chat).getNextStartedActivity()); // no picture picker before the consent

		((CheckBox) inDialog("nomadFriendsAgreecheck")).setChecked(true);
		press(AlertDialog.BUTTON_POSITIVE);
		((EditText) inDialog("nomadMyInfoChangedValueEditText")).setText("010-1234-5678");
		// Submitting the number is followed by a positive press that asks for the code; the resend
		// button then marks the code-entry step.
		inDialog("nomadMyInfoAlertOk").performClick();
		press(AlertDialog.BUTTON_POSITIVE); // send the code by SMS
		TestGame.await(() -> inDialog("nomadMyInfoAlertReSend") != null && ShadowDialog.getLatestDialog().isShowing());
		// The code to enter is the certNo the state holds for my member.
		StandInState.Member self = PlatformStandIn.state().members.get(GameSampleActivity.getMemberID());
		((EditText) inDialog("nomadMyInfoChangedValueEditText")).setText(String.valueOf(self.certNo));
		inDialog("nomadMyInfoAlertOk").performClick();
		// the address book is sent once the number is confirmed
		TestGame.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "NOMAD_ACTION_AGREEMENT_RECEIVED".equals(sent.getAction())));
		// Both the state and the chat screen now record that the phone book is allowed.
		assertTrue(self.allowedPhoneBook && chat.isAllowedPhoneBook);
	}

	/** A view of the latest dialog, by tag. */
	private static <T extends View> T inDialog(String tag) {
		// Looks up the tag in the newest dialog's view tree, using the same helper as for
		// activities.
		return view(ShadowDialog.getLatestDialog(), tag);
	}
}
