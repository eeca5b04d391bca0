/*
 * Tests the my-info screens (own profile, details, photos, games, account reset and recommending
 * contacts) against StandInState. Each test logs in with TestGame.loggedIn or loggedInJapan and
 * then sets state such as nicknames, photos, games or phone numbers. It opens a screen through an
 * HSPUI address with show, or builds it directly, and waits on list adapters or click listeners
 * that appear once the screen has loaded. Results are read back from views, from the newest alert
 * and from the state itself. Two helpers supply fixtures: png makes a solid green image and
 * Contacts answers phone-book queries; stop destroys the game only when a test logged in.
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
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.util.AppUtil;
import com.nhn.android.nomad.message.activity.SaveImageActivity;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.ixrorio.android.nomad.myinfo.activity.GameRecordInfoActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.InstalledGameAcivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.MyDetailInfoActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.MyInfoActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.RecommendAnotherActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.ResetDeviceInfoActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.UserDetailInfoActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.UserInstalledGameActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformStandIn;
import standin.StandInState;

/** The my-info screens, logged in as the game does, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoScreensTest {
	/**
	 * Left null until a test logs in, which is why stop checks it first.
	 */
	private ActivityController<Anima> game;
	private long me;

	@Before
	public void forgetNewMessages() {
		// Runs before every test, ahead of whichever login the test performs.
		MessageReceiverHolder.release();
	}

	@After
	public void stop() {
		if (game != null)
			game.pause().stop().destroy();
	}

	/**
	 * Records my member number right after login; photo and game-data keys are built from it.
	 */
	private void logIn() throws Exception {
		game = TestGame.loggedIn();
		me = GameSampleActivity.getMemberID();
	}

	/** The screen an HSPUI address opens from the game. */
	private <T extends Activity> T show(String address) throws Exception {
		// The launcher starts the screen from the game, and TestGame.open then builds the started
		// screen.
		HSPUiLauncher.sharedLauncher().show(game.get(), address, false);
		return TestGame.<T>open(game.get()).get();
	}

	private static String text(Activity screen, String tag) {
		return ((TextView) view(screen, tag)).getText().toString();
	}

	private static String alert() {
		// The newest alert's message as a plain string, for comparing with resource strings.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static Object item(Activity screen, String listTag, int index) throws InterruptedException {
		ListView list = view(screen, listTag);
		// Waits until the list is wrapped for headers and the inner adapter is set. The index is
		// then taken from the wrapped adapter, so headers do not shift it.
		TestGame.await(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
	}

	/**
	 * Opaque green in ARGB, so a pixel read back from a decoded image can be compared exactly.
	 */
	private static final int GREEN = 0xFF00FF00;

	/** A green picture. */
	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 40 by 40 bitmap filled with one colour, so any pixel, such as the centre (20, 20),
		// must come back green.
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(GREEN);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void myProfileShowsTheNicknameTheStandInHoldsAndTheGamesData() throws Exception {
		logIn();
		// Changed after login but before the page opens, so the page must fetch these values from
		// the state.
		PlatformStandIn.state().members.get(me).nickname = "kim";
		// Game data is keyed member/game; the JSON's level of 7 is expected in the second text
		// field.
		PlatformStandIn.state().gameUserData.put(me + "/1", "[{\"level\":\"7\"}]");
		MHGContainer.getInstance().getMobileIxrorio().launchMyInfoPage(game.get());
		MyInfoActivity screen = TestGame.<MyInfoActivity>open(game.get()).get();
		// The nickname arrives asynchronously, so the test polls for it before checking the other
		// fields.
		TestGame.await(() -> text(screen, "nomadMyInfoNickNameTextView").equals("kim"));
		assertEquals("ANIMA", text(screen, "nomadMyInfoRecentPlayGame"));
		assertEquals("7", text(screen, "nomadMyInfoTextView2"));
	}

	@Test
	public void myProfileLinksToDetailsGamesAndToRecommendationOnceThePhoneBookIsAllowed() throws Exception {
		logIn();
		MyInfoActivity screen = show("HSPUI://myprofile");
		// Click listeners are attached only after the profile has loaded, so the test waits for
		// them.
		TestGame.await(() -> view(screen, "nomadMyInfoGoMyDetailInfo").hasOnClickListeners());
		view(screen, "nomadMyInfoGoMyDetailInfo").performClick();
		assertEquals("ixrorio.nomad.myinfo.mydetailinfo", shadowOf(screen).getNextStartedActivity().getAction());
		view(screen, "nomadMyInfoGoRecentGame").performClick();
		assertEquals("ixrorio.nomad.myinfo.installedgame", shadowOf(screen).getNextStartedActivity().getAction());

		// no phone number registered: the app asks to register it (and the consent) first
		view(screen, "nomadMyInfoRecommedAnotherFriendButton").performClick();
		// The string is looked up by resource name; no screen is started along with the alert.
		assertEquals(screen.getString(screen.getResources().getIdentifier("nomad_myinfo_alert_no_cellphone_regist", "string", screen.getPackageName())), alert());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// what the consent dialog broadcasts once the phone book is allowed
		screen.sendBroadcast(new Intent("NOMAD_ACTION_AGREEMENT_RECEIVED"));
		// peek leaves the intent queued, so the getNextStartedActivity below can still read it.
		TestGame.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("ixrorio.nomad.myinfo.recommendanother", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void aPhotoAddedOnMyDetailPageIsListedAndCanBeDeleted() throws Exception {
		logIn();
		MyDetailInfoActivity screen = show("HSPUI://myprofile.detail");
		View slot = view(screen, "nomadMyInfoMyPhotoView1");
		TestGame.await(() -> slot.hasOnClickListeners());
		slot.performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		Bitmap picked = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The picker's answer carries the bitmap in the data extra rather than as an address.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		// Photos are keyed member/slot, so the upload lands in slot 1.
		TestGame.await(() -> PlatformStandIn.state().photos.containsKey(me + "/1"));
		// listed again from the photo server: the slot now offers change and delete
		TestGame.await(() -> view(screen, "nomadMyInfoMyPhotoModify1").getVisibility() == View.VISIBLE);

		slot.performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing item 1 brings up a second alert; the test waits for it to replace the first
		// before confirming.
		shadowOf(choice).clickOnItem(1);
		TestGame.await(() -> ShadowAlertDialog.getLatestAlertDialog() != choice);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// INVISIBLE, not GONE, once slot 1 is empty again.
		TestGame.await(() -> view(screen, "nomadMyInfoMyPhotoModify1").getVisibility() == View.INVISIBLE);
		assertFalse(PlatformStandIn.state().photos.containsKey(me + "/1"));
	}

	@Test
	public void anotherMembersDetailsShowTheirNameAndTheirPhotoOpensInTheImageView() throws Exception {
		logIn();
		StandInState.Member lee = PlatformStandIn.state().addMember("lee", "device-lee");
		// The other member's slot 1 holds the green PNG, which the image viewer must download and
		// decode.
		PlatformStandIn.state().photos.put(lee.memberNo + "/1", new StandInState.Photo(1, png()));
		UserDetailInfoActivity screen = show("HSPUI://userprofile.detail?sno=" + lee.memberNo);
		TestGame.await(() -> text(screen, "nomadMyInfoNickNameTextView").equals("lee"));
		view(screen, "nomadMyInfoMyPhotoView1").performClick();
		SaveImageActivity viewer = TestGame.<SaveImageActivity>open(screen).get();
		assertEquals("ixrorio.nomad.myinfo.saveuserprofileimage", viewer.getIntent().getAction());
		// The viewer receives a photo address for that member's slot 1 with a query string
		// attached.
		assertTrue(viewer.getIntent().getStringExtra("imageUrl").startsWith("http://127.0.0.1:18480/photo/hsp1_1/profiles/" + lee.memberNo + "/slots/1/photo?"));
		ImageView image = view(viewer, "nomadMessageSaveImageView");
		TestGame.await(() -> image.getDrawable() != null);
		// The centre pixel being green shows the displayed image is the bytes that were served.
		assertEquals(GREEN, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20));
	}

	@Test
	public void myGamesListThePlayedGameFirstAndAnUninstalledGameOpensItsStorePage() throws Exception {
		logIn();
		// A second game, not installed on the device, with a store address.
		PlatformStandIn.state().games.put(2, new StandInState.Game(2, "OTHER", "standin.other.game", "market://details?id=standin.other.game"));
		InstalledGameAcivity screen = show("HSPUI://gamelist");
		// Item 0 is the game that was played; item 1 is the added game, reported as not installed.
		assertEquals("ANIMA", ((InstalledGame) item(screen, "nomadMyInfoGamePlayList", 0)).getGameTitle());
		InstalledGame other = (InstalledGame) item(screen, "nomadMyInfoGamePlayList", 1);
		assertFalse(other.isInstalled());
		ListView list = view(screen, "nomadMyInfoGamePlayList");
		// Here the position goes through the header-wrapping adapter, so 2 is the uninstalled
		// game's row only because of the headers before it.
		View row = list.getAdapter().getView(2, null, list);
		row.findViewWithTag("nomadMyInfoGoDownGameButton").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] store = new Intent[1];
		TestGame.await(() -> {
			// Drains every started activity and keeps the last ACTION_VIEW intent, skipping any
			// others started alongside.
			for (Intent started; (started = shadowOf(screen.getApplication()).getNextStartedActivity()) != null;)
				store[0] = Intent.ACTION_VIEW.equals(started.getAction()) ? started : store[0];
			return store[0] != null;
		});
		assertTrue(store[0].getDataString(), store[0].getDataString().startsWith("market://details?id=standin.other.game"));
	}

	@Test
	public void aGameOpenedByItsSchemeAloneGetsTheTicket() throws Exception {
		logIn();
		// Both packages register the othergame scheme, so the launch has to pick one by package
		// name.
		for (String app : List.of("standin.other.app", "standin.other.game")) { // both take the scheme
			ComponentName main = new ComponentName(app, app + ".Main");
			shadowOf(game.get().getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
			scheme.addCategory(Intent.CATEGORY_DEFAULT);
			scheme.addDataScheme("othergame");
			shadowOf(game.get().getPackageManager()).addIntentFilterForActivity(main, scheme);
		}
		// With two apps taking the scheme, the started intent is expected to be pinned to the
		// named package and carry a ticket extra.
		AppUtil.launchOtherApp(game.get(), "othergame://play", "standin.other.game", "market://details?id=standin.other.game");
		Intent started = shadowOf(game.get()).getNextStartedActivity();
		assertEquals("standin.other.game", started.getPackage());
		assertNotNull(started.getStringExtra("ticket"));
	}

	@Test
	public void anotherMembersGamesListTheGameTheyPlayed() throws Exception {
		logIn();
		StandInState.Member lee = PlatformStandIn.state().addMember("lee", "device-lee");
		// Records that the other member played game 1, so it appears in their list.
		PlatformStandIn.state().gameLogin(lee.memberNo, 1);
		// Built directly from the extras the screen reads, not through a launcher address.
		Intent intent = new Intent(game.get(), UserInstalledGameActivity.class).putExtra("userMemberNo", lee.memberNo)
				.putExtra("userNickName", "lee").putExtra("userGameNo", 1);
		UserInstalledGameActivity screen = Robolectric.buildActivity(UserInstalledGameActivity.class, intent).setup().get();
		assertEquals("ANIMA", ((InstalledGame) item(screen, "nomadMyInfoGamePlayList", 0)).getGameTitle());
		assertEquals("lee", text(screen, "nomadMyInfoNickNameTextView"));
	}

	/** The address book: Ann has no number, Bob a mobile one. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only phone-number queries are answered; any other URI gets null.
			if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI))
				return null;
			MatrixCursor contacts = new MatrixCursor(projection);
			// Six values per row, matched to the projection by position; the first contact has an
			// empty number.
			contacts.addRow(new Object[] { 1, 1, "Ann", "", 2, 0 });
			contacts.addRow(new Object[] { 2, 2, "Bob", "010-1234-5678", 2, 0 });
			return contacts;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void recommendationListsTheAddressBookAndAContactWithoutANumberGetsTheInvalidNumberMessage() throws Exception {
		logIn();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		RecommendAnotherActivity screen = show("HSPUI://selectuser.localaddressbook");
		ListView list = view(screen, "nomadMyInfoPhoneBook");
		// Three entries in all: the two contacts plus the list's header.
		TestGame.await(() -> list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() == 3);
		// Position 1 is the first contact, the one without a number.
		list.performItemClick(null, 1, 0);
		assertEquals(screen.getString(screen.getResources().getIdentifier("nomad_myinfo_alert_invalid_cellphone_number", "string", screen.getPackageName())), alert());
	}

	@Test
	public void withARegisteredPhoneTheRecommendationInvitesAContactBySms() throws Exception {
		logIn();
		StandInState.Member self = PlatformStandIn.state().members.get(me);
		// maskPhoneNumber returns an int, stored as its decimal string.
		self.phoneNo = Integer.toString(EncryptUtil.maskPhoneNumber("01099998888"));
		// With the phone book already allowed, the button opens the recommendation screen
		// directly, with no consent step.
		self.allowedPhoneBook = true;
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MyInfoActivity myInfo = show("HSPUI://myprofile");
		TestGame.await(() -> view(myInfo, "nomadMyInfoRecommedAnotherFriendButton").hasOnClickListeners());
		view(myInfo, "nomadMyInfoRecommedAnotherFriendButton").performClick();
		RecommendAnotherActivity screen = TestGame.<RecommendAnotherActivity>open(myInfo).get();
		ListView list = view(screen, "nomadMyInfoPhoneBook");
		TestGame.await(() -> list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() == 3);
		// Position 2 is the second contact, the one with a mobile number.
		list.performItemClick(null, 2, 0); // Bob
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.await(() -> !PlatformStandIn.state().recommends.isEmpty());
		// A recommendation is stored as game/masked sender/masked contact number/contact name.
		assertEquals("1/" + self.phoneNo + "/" + EncryptUtil.maskPhoneNumber("010-1234-5678") + "/Bob", PlatformStandIn.state().recommends.get(0));
		assertEquals(screen.getString(screen.getResources().getIdentifier("nomad_myinfo_alert_sent_sms_to_user", "string", screen.getPackageName())), alert());
	}

	@Test
	public void inJapanTheRecommendationInvitesAContactByEmail() throws Exception {
		game = TestGame.loggedInJapan();
		// In Japan a single contact is listed, with no phone number but with an email address.
		FriendsScreensTest.AddressBook.withEmail("Ann", "", "ann@mail.example");
		RecommendAnotherActivity screen = show("HSPUI://selectuser.localaddressbook");
		ListView list = view(screen, "nomadMyInfoPhoneBook");
		// One contact plus the header.
		TestGame.await(() -> list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 0);
		// The first choice sends by email; the stored record has no name part, and the same
		// sent-notice string as for SMS is expected.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(List.of("1/sender@mail.example/ann@mail.example"), PlatformStandIn.state().recommends);
		assertEquals(screen.getString(screen.getResources().getIdentifier("nomad_myinfo_alert_sent_sms_to_user", "string", screen.getPackageName())), alert());
	}

	@Test
	public void theAccountShowsTheMemberAndResettingTheGameRecordResetsTheDeviceAndReturnsToTheGame() throws Exception {
		logIn();
		MyDetailInfoActivity detail = show("HSPUI://myprofile.detail");
		view(detail, "nomadMyInfoChangeDeviceInfoTextView").performClick();
		GameRecordInfoActivity account = TestGame.<GameRecordInfoActivity>open(detail).get();
		// The screen shows the member number from its eighth digit on, with leading zeros dropped.
		// For 123456700000042, substring(7) gives 00000042, shown as 42.
		assertEquals(Long.toString(me).substring(7).replaceFirst("^0+", ""), text(account, "nomadMyInfoMemberNoTextView"));
		assertEquals(PlatformStandIn.state().members.get(me).nickname, text(account, "nomadMyInfoNicknameTextView"));

		view(account, "nomadMyInfoInitalize").performClick();
		ResetDeviceInfoActivity reset = TestGame.<ResetDeviceInfoActivity>open(account).get();
		assertEquals("ANIMA", ((InstalledGame) item(reset, "nomadMyInfoGamePlayList", 0)).getGameTitle());
		ListView list = view(reset, "nomadMyInfoGamePlayList");
		// Position 2 of the header-wrapped list holds the footer with the reset button.
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(2, null, list);
		footer.findViewWithTag("nomadMyInfoInitalize").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reset clears the member's device in the state, and the game screen is then expected
		// to come back.
		TestGame.await(() -> PlatformStandIn.state().members.get(me).deviceId == null);
		TestGame.awaitGame();
	}
}
