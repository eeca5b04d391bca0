/*
 * Drives the friends screens of a logged-in game against the shared PlatformStandIn state. Each
 * test seeds members, friends, blocks or address-book contacts into that state, then opens a
 * screen through the same launcher call or HSPUI address the game uses. It waits for the list to
 * load, reads nicknames off the adapter's row views, clicks rows and dialog buttons, and asserts
 * on both the screen and the state. Some screens cache lists statically and the member number
 * repeats from test to test, so @Before releases those caches. @After tears down whichever game a
 * test started.
 */
package com.nhncorp.SKANIMAK;

import static com.nhncorp.SKANIMAK.TestGame.ok;
import static com.nhncorp.SKANIMAK.TestGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.nhn.ixrorio.android.nomad.friends.activity.AddBlockFriendsListActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsTypeActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.FriendsBlockListActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.FriendsListActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.FriendsMainActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.RecommendFriendsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformStandIn;
import standin.StandInState;

/** The friends screens, logged in as the game does, against the stand-in's friends state. */
@RunWith(RobolectricTestRunner.class)
public class FriendsScreensTest {
	/**
	 * Stays null if a test fails before logging in, which is why stop() checks it.
	 */
	private ActivityController<Anima> game;

	@Before
	public void forgetCachedData() throws Exception {
		// what FriendsMainActivity.onDestroy releases; the next test's member has the same number
		MessageReceiverHolder.release();
		FriendsProvider.releaseFriendsList();
		ContactProvider.release();
	}

	@After
	public void stop() {
		// Pausing, stopping and destroying the game keeps one test's activity from outliving it.
		if (game != null)
			game.pause().stop().destroy();
	}

	private static long me() {
		// This is the logged-in member's number, read statically from the game activity.
		return GameSampleActivity.getMemberID();
	}

	private static Set<Long> friendsOf(long memberNo) {
		// Returns the live set, so adding to it changes the state directly. computeIfAbsent also
		// creates an empty set for a member who has none, and LinkedHashSet keeps friends in the
		// order they were added.
		return PlatformStandIn.state().friends.computeIfAbsent(memberNo, no -> new LinkedHashSet<Long>());
	}

	/** Members who are my friends, in the order given. */
	private static long[] myFriends(String... nicknames) {
		long[] friends = new long[nicknames.length];
		for (int i = 0; i < nicknames.length; i++)
			friendsOf(me()).add(friends[i] = PlatformStandIn.state().addMember(nicknames[i], null).memberNo);
		return friends;
	}

	/** The friends screen as launchFriendsPage opens it. */
	private FriendsMainActivity friendsScreen() throws Exception {
		// launchFriendsPage only starts the activity; TestGame.open then takes the screen the game
		// activity started.
		MHGContainer.getInstance().getMobileIxrorio().launchFriendsPage(game.get());
		return TestGame.<FriendsMainActivity>open(game.get()).get();
	}

	/** A tab's screen, started from the tab's Intent as the tab host does (Robolectric's tab host only keeps the specs). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> tab(FriendsMainActivity main, String tag) throws Exception {
		// Reads the tab spec by its tag and takes the Intent it would show.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		// The class named by the Intent's component is built with that same Intent, and setup
		// takes it through create, start and resume. The unchecked cast is needed because the
		// class is only known by name.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	/** The list once its adapter is set and the progress dialog gone. */
	private static ListView loaded(Activity screen, String tag) throws Exception {
		ListView list = view(screen, tag);
		// An adapter alone is not enough here: a showing ProgressDialog means the rows are still
		// being fetched, so the wait also needs the latest dialog to be no showing ProgressDialog.
		TestGame.await(() -> list.getAdapter() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
		return list;
	}

	/** The nicknames a list shows, header and footer rows left out. */
	private static List<String> nicknames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter. Rows without a view tagged
			// nomadFriendsNickname, such as the search header at position 0, give null and are
			// skipped. That is why row positions in these tests often start at 1.
			TextView name = list.getAdapter().getView(i, null, list).findViewWithTag("nomadFriendsNickname");
			if (name != null)
				names.add(name.getText().toString());
		}
		return names;
	}

	private static AlertDialog alert() {
		// Always the most recently shown alert, so after each click it returns the dialog that
		// click opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void myFriendsShowSearchFiltersThemAndATapOpensTheFriendsInfo() throws Exception {
		game = TestGame.loggedIn();
		long[] friends = myFriends("alice", "bob");
		ListView list = loaded(tab(friendsScreen(), "myfriends").get(), "nomadFriendsList");
		// The order follows the order in which myFriends added them to the friend set.
		assertEquals(List.of("alice", "bob"), nicknames(list));

		FriendsListActivity screen = (FriendsListActivity) list.getContext();
		((EditText) list.findViewWithTag("nomadFriendsSearchText")).setText("bo");
		// Filtering by "bo" leaves only bob. It may finish after the call returns, so the next
		// line waits for it.
		screen.onSearchButtonClick(null);
		TestGame.await(() -> nicknames(list).equals(List.of("bob")));

		// Position 1 is the first row after the search header, which is bob once the filter has
		// run.
		list.performItemClick(null, 1, 0);
		Intent info = shadowOf(screen).getNextStartedActivity();
		// The info screen gets the friend's member number as a String extra named sno, so
		// friends[1] (bob) is compared as text.
		assertEquals("ixrorio.nomad.myinfo.userinfo", info.getAction());
		assertEquals(String.valueOf(friends[1]), info.getStringExtra("sno"));
	}

	@Test
	public void anEmptySearchShowsTheNoInputMessage() throws Exception {
		game = TestGame.loggedIn();
		myFriends("alice");
		FriendsListActivity screen = (FriendsListActivity) loaded(tab(friendsScreen(), "myfriends").get(), "nomadFriendsList").getContext();
		// The search box is never filled, so the search is run with empty text.
		screen.onSearchButtonClick(null);
		assertEquals("Please enter a name to search for.", message(alert()));
	}

	@Test
	public void blockingAFriendMovesItToTheBlockListAndUnblockingMovesItBack() throws Exception {
		game = TestGame.loggedIn();
		long[] friends = myFriends("alice", "bob");
		FriendsMainActivity main = friendsScreen();
		ActivityController<FriendsListActivity> myFriends = tab(main, "myfriends");
		ListView list = loaded(myFriends.get(), "nomadFriendsList");
		AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
		// Position 1 is alice, the first row after the header.
		longClick.onItemLongClick(list, null, 1, 0); // alice
		// The third item of the long-click menu blocks the friend, and ok confirms it.
		shadowOf(alert()).clickOnItem(2); // block
		ok(alert());
		assertEquals(List.of("bob"), nicknames(list));
		// Blocking is recorded in the state's blocked map under my member number.
		assertTrue(PlatformStandIn.state().blocked.get(me()).contains(friends[0]));

		((View) list.findViewWithTag("nomadFriendsBlockList")).performClick();
		// The block-list button was on the my-friends tab, so the block screen is looked up from
		// that activity.
		FriendsBlockListActivity blocked = TestGame.<FriendsBlockListActivity>open(myFriends.get()).get();
		ListView blockList = loaded(blocked, "nomadFriendsBlockList");
		assertEquals(List.of("alice"), nicknames(blockList));
		// This list has no header row, so alice is row 0. Her unblock button is the child tagged
		// with the Integer 0, not a String.
		blockList.getAdapter().getView(0, null, blockList).findViewWithTag(0).performClick(); // unblock
		ok(alert());
		TestGame.await(() -> blockList.getAdapter().getCount() == 0);

		// Pausing and resuming the tab makes it reload, and alice comes back in her first place.
		myFriends.pause().resume();
		TestGame.await(() -> nicknames(list).equals(List.of("alice", "bob")));
	}

	@Test
	public void addBlockPicksFriendsToBlock() throws Exception {
		game = TestGame.loggedIn();
		long[] friends = myFriends("alice", "bob");
		// The HSPUI blacklist address opens the block list directly, without the friends main
		// screen.
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://blacklist", false);
		FriendsBlockListActivity blocked = TestGame.<FriendsBlockListActivity>open(game.get()).get();
		ListView blockList = loaded(blocked, "nomadFriendsBlockList");
		((View) view(blocked, "nomadTopbarLockFriend")).performClick();
		// The first choice of the lock-friend menu opens the screen for picking friends to block.
		shadowOf(alert()).clickOnItem(0);
		AddBlockFriendsListActivity pick = TestGame.<AddBlockFriendsListActivity>open(blocked).get();
		ListView choices = loaded(pick, "nomadFriendsAddBlockList");
		assertEquals(List.of("alice", "bob"), nicknames(choices));
		((CheckBox) choices.getAdapter().getView(2, null, choices).findViewWithTag("nomadFriendsCheckBlockButton")).setChecked(true); // bob
		// a search then shows alice alone; bob stays the one checked
		((EditText) choices.findViewWithTag("nomadFriendsSearchText")).setText("ali");
		pick.onSearchButtonClick(null);
		TestGame.await(() -> nicknames(choices).equals(List.of("alice")));
		((View) view(pick, "nomadFriendsButtonAdd")).performClick();
		ok(alert());
		assertEquals("The friends are blocked.", message(alert()));
		// Only bob ends up blocked, so his check survived a search that hid him, and alice, who
		// was visible, was not added.
		assertEquals(Set.of(friends[1]), PlatformStandIn.state().blocked.get(me()));
	}

	@Test
	public void recommendedUsersPageByMoreAndOneCanBeAdded() throws Exception {
		game = TestGame.loggedIn();
		StandInState st = PlatformStandIn.state();
		for (int i = 0; i < 26; i++)
			st.addMember(String.format("player%02d", i), null).games.add(GameSampleActivity.mGameNo);
		ActivityController<RecommendFriendsActivity> recommend = tab(friendsScreen(), "recommend");
		ListView list = loaded(recommend.get(), "nomadFriendsList");
		// 26 members are ready but only 25 show, so the first page holds 25.
		assertEquals(25, nicknames(list).size());

		View more = list.findViewWithTag("nomadFriendsMoreButton");
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page brings the 26th member. The more button hides once nothing is left to
		// load.
		TestGame.await(() -> more.getVisibility() == View.GONE);
		assertEquals(26, nicknames(list).size());

		// The recommend list has no nickname-less header, so row 0 is player00. Its add button is
		// tagged with the Integer 0.
		View add = list.getAdapter().getView(0, null, list).findViewWithTag(0);
		add.performClick();
		TestGame.await(() -> friendsOf(me()).size() == 1);
		// Adding player00 as a friend removes that member from the recommendations, leaving the
		// other 25.
		TestGame.await(() -> nicknames(list).size() == 25 && !nicknames(list).contains("player00"));
	}

	/** The way to add friends that the add screen was opened for, the list it shows once loaded. */
	private static ListView addScreenList(AddFriendsActivity add, String tag) throws Exception {
		ListView list = view(add, tag);
		// Unlike loaded(), this waits only for the adapter and not for the progress dialog to
		// close.
		TestGame.await(() -> list.getAdapter() != null);
		return list;
	}

	/** People who added me, as launchAddFriendsPage and its add-me choice open it. */
	private AddFriendsActivity addMeScreen() throws Exception {
		MHGContainer.getInstance().getMobileIxrorio().launchAddFriendsPage(game.get());
		// launchAddFriendsPage first opens the screen for choosing a way to add friends.
		AddFriendsTypeActivity types = TestGame.<AddFriendsTypeActivity>open(game.get()).get();
		// Picking "added me" opens the add screen in that mode from the choice screen.
		types.onAddmeAdd(null);
		return TestGame.<AddFriendsActivity>open(types).get();
	}

	/** Ticks a row's check box and adds the ticked users with "add as friends" and OK. */
	private static void addChecked(AddFriendsActivity add, ListView list, int row) {
		((CheckBox) list.getAdapter().getView(row, null, list).findViewWithTag("nomadFriendsCheckButton")).setChecked(true);
		((View) view(add, "inviteContactButton")).performClick();
		// The first alert asks for confirmation. Once it is accepted, the next alert must carry
		// the success message.
		ok(alert());
		assertEquals("The friends are added.", message(alert()));
	}

	@Test
	public void aNicknameSearchAddsAFriendWhoThenShowsInMyFriends() throws Exception {
		game = TestGame.loggedIn();
		// carol is a member but not my friend, so only a search can bring her up.
		long carol = PlatformStandIn.state().addMember("carol", null).memberNo;
		FriendsMainActivity main = friendsScreen();
		((View) view(main, "nomadTopbarAddFriend")).performClick();
		AddFriendsTypeActivity types = TestGame.<AddFriendsTypeActivity>open(main).get();
		((View) view(types, "nomadAddFriendSearchGoLayout")).performClick();
		AddFriendsActivity add = TestGame.<AddFriendsActivity>open(types).get();
		ListView results = addScreenList(add, "nomadFriendsAddSearchList");
		View empty = view(add, "nomadFriendsAddListNotExist"); // holds the search row while nothing is listed
		((EditText) empty.findViewWithTag("nomadFriendsSearchText")).setText("caro");
		((View) empty.findViewWithTag("nomadFriendsSearchButton")).performClick();
		TestGame.await(() -> nicknames(results).equals(List.of("carol")));
		// Row 1 is carol, after the header row.
		addChecked(add, results, 1);
		assertEquals(Set.of(carol), friendsOf(me()));

		// The my-friends tab is built after the add, so it loads the friend list with carol in it.
		assertEquals(List.of("carol"), nicknames(loaded(tab(main, "myfriends").get(), "nomadFriendsList")));
	}

	@Test
	public void peopleWhoAddedMeCanBeAddedBack() throws Exception {
		game = TestGame.loggedIn();
		StandInState st = PlatformStandIn.state();
		long dave = st.addMember("dave", null).memberNo;
		friendsOf(dave).add(me());
		// erin gets an empty friend set of her own, so the list must skip members who have a set
		// without me in it.
		friendsOf(st.addMember("erin", null).memberNo); // no relation to me
		AddFriendsActivity add = addMeScreen();
		ListView addedMe = addScreenList(add, "nomadFriendsAddMeList");
		TestGame.await(() -> nicknames(addedMe).equals(List.of("dave")));
		addChecked(add, addedMe, 1);
		assertEquals(Set.of(dave), friendsOf(me()));
	}

	@Test
	public void peopleWhoAddedMePageByMoreWithNoneLostOrTwice() throws Exception {
		game = TestGame.loggedIn();
		List<String> fans = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			fans.add(String.format("fan%02d", i));
			// Each fan adds me, in order fan00 to fan59.
			friendsOf(PlatformStandIn.state().addMember(fans.get(i), null).memberNo).add(me());
		}
		ListView addedMe = addScreenList(addMeScreen(), "nomadFriendsAddMeList");
		// The first page shows 25 of the 60 fans.
		TestGame.await(() -> nicknames(addedMe).size() == 25);
		View more = addedMe.findViewWithTag("nomadFriendsMoreButton");
		more.performClick();
		// After the second page 50 are shown, and the third brings the last 10, after which the
		// more button hides.
		TestGame.await(() -> nicknames(addedMe).size() >= 50);
		more.performClick();
		TestGame.await(() -> more.getVisibility() == View.GONE);
		// Comparing the whole list in order proves that no fan was left out or listed twice across
		// the three pages.
		assertEquals(fans, nicknames(addedMe));
	}

	/** The phone's address book as the contacts provider's phone numbers table answers it: name and mobile number rows. */
	public static class AddressBook extends ContentProvider {
		/**
		 * Static and shared across tests, and refilled by each of() or withEmail() call.
		 */
		static final List<String[]> contacts = new ArrayList<String[]>();

		/** Contacts (name, number, in name order) read through the ContentResolver as on a phone. */
		static void of(String... nameNumber) {
			fill(2, nameNumber);
		}

		/** As of(), each contact with an e-mail address too (name, number, address): Japan's address book. */
		static void withEmail(String... nameNumberEmail) {
			fill(3, nameNumberEmail);
		}

		private static void fill(int width, String... entries) {
			// Registers this provider under the contacts authority, so the app's ContentResolver
			// queries reach it.
			Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
			contacts.clear();
			for (int i = 0; i < entries.length; i += width)
				contacts.add(Arrays.copyOfRange(entries, i, i + width));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Data rows get fixed columns with contact ids 1, 2 and so on. data1 holds the e-mail
			// (column 2) when the first selection argument ends with "email_v2", and the number
			// (column 1) otherwise.
			if (uri.equals(ContactsContract.Data.CONTENT_URI)) { // the data rows of one kind: e-mail, phone or name
				MatrixCursor rows = new MatrixCursor(new String[] { "contact_id", "data1", "display_name", "data7", "data9" });
				for (int i = 0; i < contacts.size(); i++)
					rows.addRow(new Object[] { String.valueOf(i + 1), contacts.get(i)[args[0].endsWith("email_v2") ? 2 : 1], contacts.get(i)[0], null, null });
				return rows;
			}
			// Any other address returns null, so a query there finds nothing.
			if (!uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI))
				return null; // no photos
			MatrixCursor rows = new MatrixCursor(projection);
			for (int i = 0; i < contacts.size(); i++) {
				MatrixCursor.RowBuilder row = rows.newRow();
				for (String column : projection)
					row.add(column.equals("display_name") ? contacts.get(i)[0] : column.equals("data1") ? contacts.get(i)[1]
							: column.equals("data2") ? (Object) ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE : (Object) (i + 1));
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void inJapanTheContactsListInvitesByEmail() throws Exception {
		// A Japan login makes the contacts list invite by e-mail instead of by SMS.
		game = TestGame.loggedInJapan();
		AddressBook.withEmail("Carol", "090-5555-6666", "carol@mail.example", "Frank", "090-7777-8888", "frank@mail.example");
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://addwhitelist.addressbook", false);
		AddFriendsActivity add = TestGame.<AddFriendsActivity>open(game.get()).get();
		ListView contacts = addScreenList(add, "nomadFriendsAddFriendsList");
		TestGame.await(() -> nicknames(contacts).equals(List.of("Carol", "Frank")));
		// Row 2 is Frank, after the header and Carol.
		contacts.getAdapter().getView(2, null, contacts).findViewWithTag("nomadFriendsInviteButton").performClick();
		shadowOf(alert()).clickOnItem(0); // Frank's one address
		// The invitation is sent in the background, so the test waits until it is recorded.
		TestGame.await(() -> !PlatformStandIn.state().recommends.isEmpty());
		// One recommendation is recorded, holding the sender's and Frank's addresses.
		assertEquals(List.of("1/sender@mail.example/frank@mail.example"), PlatformStandIn.state().recommends);
	}

	private static String masked(String phoneNo) {
		// maskPhoneNumber turns the digits into an int, and the state keeps that int as text. Both
		// the member records and the expected recommendations use that form.
		return Integer.toString(EncryptUtil.maskPhoneNumber(phoneNo));
	}

	@Test
	public void theAddressBookAsksForConsentChecksThePhoneBySmsAndAddsTheContactsWhoAreMembers() throws Exception {
		game = TestGame.loggedIn();
		StandInState st = PlatformStandIn.state();
		StandInState.Member carol = st.addMember("carol", null);
		// carol's masked number matches Frank's... no, the first contact's number, so she is the
		// contact who is already a member.
		carol.phoneNo = masked("01055556666");
		AddressBook.of("Carol", "010-5555-6666", "Frank", "010-7777-8888");
		MHGContainer.getInstance().getMobileIxrorio().launchAddFriendsPage(game.get());
		AddFriendsTypeActivity types = TestGame.<AddFriendsTypeActivity>open(game.get()).get();
		// onContactAdd needs the loaded profile, so the test waits for the loading dialog to close
		// first.
		TestGame.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the profile is loaded
		types.onContactAdd(null);

		AlertDialog consent = alert();
		((CheckBox) view(consent, "nomadFriendsAgreecheck")).setChecked(true);
		// Consent must be ticked before ok, or the phone form does not follow.
		ok(consent);
		AlertDialog phoneForm = alert();
		((EditText) view(phoneForm, "nomadMyInfoChangedValueEditText")).setText("010-1234-5678");
		((View) view(phoneForm, "nomadMyInfoAlertOk")).performClick();
		// Accepting this alert sends the code by SMS. The code form comes up later, recognised by
		// its resend button.
		ok(alert()); // send the code by SMS
		TestGame.await(() -> view(alert(), "nomadMyInfoAlertReSend") != null && alert().isShowing());
		AlertDialog codeForm = alert();
		StandInState.Member self = st.members.get(me());
		((EditText) view(codeForm, "nomadMyInfoChangedValueEditText")).setText(String.valueOf(self.certNo));
		((View) view(codeForm, "nomadMyInfoAlertOk")).performClick();
		// The wait needs a dialog other than the code form that shows the confirmation text, since
		// the code form itself is still the latest alert until it closes.
		TestGame.await(() -> alert() != codeForm && "Your mobile number is confirmed.".equals(message(alert())));
		ok(alert());

		TestGame.await(() -> shadowOf(types).peekNextStartedActivity() != null);
		Intent addressBook = shadowOf(types).getNextStartedActivity();
		assertEquals("ixrorio.nomad.friends.addfriend", addressBook.getAction());
		// addtype 1 opens the add screen as the address-book list.
		assertEquals(1, addressBook.getIntExtra("addtype", 0));
		assertEquals(masked("01012345678"), self.phoneNo);
		assertTrue(self.allowedPhoneBook);
		// Of the two contacts, only Carol's number belongs to a member, so she alone is added.
		// Frank is not.
		assertEquals(Set.of(carol.memberNo), friendsOf(me()));
	}

	@Test
	public void theContactsListShowsFriendsAsAddedAndInvitesTheOthersBySms() throws Exception {
		game = TestGame.loggedIn();
		// My number is set up front, so this screen asks for no phone check.
		PlatformStandIn.state().members.get(me()).phoneNo = masked("01012345678");
		StandInState.Member carol = PlatformStandIn.state().addMember("carol", null);
		carol.phoneNo = masked("01055556666");
		friendsOf(me()).add(carol.memberNo);
		AddressBook.of("Carol", "010-5555-6666", "Frank", "010-7777-8888");
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://addwhitelist.addressbook", false);
		AddFriendsActivity add = TestGame.<AddFriendsActivity>open(game.get()).get();
		ListView contacts = addScreenList(add, "nomadFriendsAddFriendsList");
		TestGame.await(() -> nicknames(contacts).equals(List.of("Carol", "Frank")));
		List<String> buttons = new ArrayList<String>();
		for (int row = 1; row <= 2; row++)
			buttons.add(((TextView) contacts.getAdapter().getView(row, null, contacts).findViewWithTag("nomadFriendsInviteButton")).getText().toString());
		// Carol is already my friend and shows "Added". Frank, not a member, shows "Invite".
		assertEquals(List.of("Added", "Invite"), buttons);
		EditText search = contacts.findViewWithTag("nomadFriendsSearchText");
		TestGame.await(() -> "symbol=false".equals(search.getPrivateImeOptions())); // the profile is loaded
		contacts.getAdapter().getView(2, null, contacts).findViewWithTag("nomadFriendsInviteButton").performClick();
		ok(alert());
		// The SMS invitation is recorded as "1", my masked number, Frank's masked number and his
		// name, joined by slashes.
		assertEquals(List.of("1/" + masked("01012345678") + "/" + masked("01077778888") + "/Frank"), PlatformStandIn.state().recommends);
	}
}
