package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameInfo;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.GameInfoProvider;
import com.nhn.ixrorio.android.nomad.friends.activity.AddBlockFriendsListActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsTypeActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.FriendsBlockListActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.FriendsListActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.FriendsMainActivity;
import com.nhn.ixrorio.android.nomad.friends.activity.RecommendFriendsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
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
	private ActivityController<Anima> game;

	@Before
	public void forgetCachedData() throws Exception {
		// what FriendsMainActivity.onDestroy releases; the next test's member has the same number
		MessageReceiverHolder.release();
		FriendsProvider.releaseFriendsList();
		ContactProvider.release();
		gameListsCached();
	}

	/**
	 * The friends rows show the game each friend played from the game lists GameInfoProvider keeps
	 * once fetched. Those requests (ReqGetSvcGameClientList, ReqGetGameInfoListByGameNo) are the my
	 * info issue's and not served yet: each would wait out its 5 s and drop the connection, so the
	 * lists count as fetched already (an entry for no game).
	 */
	private static void gameListsCached() throws Exception {
		Object[][] lists = { { "gameClientMap", new GameClient() }, { "gameInfoMap", new GameInfo() } };
		for (Object[] list : lists) {
			Field field = GameInfoProvider.class.getDeclaredField((String) list[0]);
			field.setAccessible(true);
			field.set(null, new HashMap<Integer, Object>(Map.of(-1, list[1])));
		}
	}

	@After
	public void stop() {
		if (game != null)
			game.pause().stop().destroy();
	}

	private static <T extends View> T view(Activity screen, String tag) {
		return screen.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static <T extends View> T view(Dialog dialog, String tag) {
		return dialog.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static long me() {
		return GameSampleActivity.getMemberID();
	}

	private static Set<Long> friendsOf(long memberNo) {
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
		MHGContainer.getInstance().getMobileIxrorio().launchFriendsPage(game.get());
		return TestGame.<FriendsMainActivity>open(game.get()).get();
	}

	/** A tab's screen, started from the tab's Intent as the tab host does (Robolectric's tab host only keeps the specs). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> tab(FriendsMainActivity main, String tag) throws Exception {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	/** The list once its adapter is set, laid out so that its rows are views. */
	private static ListView loaded(Activity screen, String tag) throws Exception {
		ListView list = view(screen, tag);
		TestGame.await(() -> list.getAdapter() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
		shadowOf(list).populateItems();
		return list;
	}

	/** The nicknames a list shows, header and footer rows left out. */
	private static List<String> nicknames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewWithTag("nomadFriendsNickname");
			if (name != null)
				names.add(name.getText().toString());
		}
		return names;
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog's OK as the user does (the dialog handles the click on the main looper). */
	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void myFriendsShowSearchFiltersThemAndATapOpensTheFriendsInfo() throws Exception {
		game = TestGame.loggedIn();
		long[] friends = myFriends("alice", "bob");
		ListView list = loaded(tab(friendsScreen(), "myfriends").get(), "nomadFriendsList");
		assertEquals(List.of("alice", "bob"), nicknames(list));

		FriendsListActivity screen = (FriendsListActivity) list.getContext();
		((EditText) list.findViewWithTag("nomadFriendsSearchText")).setText("bo");
		screen.onSearchButtonClick(null);
		TestGame.await(() -> nicknames(list).equals(List.of("bob")));

		list.performItemClick(null, 1, 0);
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.userinfo", info.getAction());
		assertEquals(String.valueOf(friends[1]), info.getStringExtra("sno"));
	}

	@Test
	public void anEmptySearchShowsTheNoInputMessage() throws Exception {
		game = TestGame.loggedIn();
		myFriends("alice");
		FriendsListActivity screen = (FriendsListActivity) loaded(tab(friendsScreen(), "myfriends").get(), "nomadFriendsList").getContext();
		screen.onSearchButtonClick(null);
		assertEquals("Enter what to search for.", message(alert()));
	}

	@Test
	public void blockingAFriendMovesItToTheBlockListAndUnblockingMovesItBack() throws Exception {
		game = TestGame.loggedIn();
		long[] friends = myFriends("alice", "bob");
		FriendsMainActivity main = friendsScreen();
		ActivityController<FriendsListActivity> myFriends = tab(main, "myfriends");
		ListView list = loaded(myFriends.get(), "nomadFriendsList");
		AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
		longClick.onItemLongClick(list, null, 1, 0); // alice
		shadowOf(alert()).clickOnItem(2); // block
		ok(alert());
		assertEquals(List.of("bob"), nicknames(list));
		assertTrue(PlatformStandIn.state().blocked.get(me()).contains(friends[0]));

		((View) list.findViewWithTag("nomadFriendsBlockList")).performClick();
		FriendsBlockListActivity blocked = TestGame.<FriendsBlockListActivity>open(myFriends.get()).get();
		ListView blockList = loaded(blocked, "nomadFriendsBlockList");
		assertEquals(List.of("alice"), nicknames(blockList));
		blockList.getAdapter().getView(0, null, blockList).findViewWithTag(0).performClick(); // unblock
		ok(alert());
		TestGame.await(() -> blockList.getAdapter().getCount() == 0);

		myFriends.pause().resume();
		TestGame.await(() -> nicknames(list).equals(List.of("alice", "bob")));
	}

	@Test
	public void addBlockPicksFriendsToBlock() throws Exception {
		game = TestGame.loggedIn();
		long[] friends = myFriends("alice", "bob");
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://blacklist", false);
		FriendsBlockListActivity blocked = TestGame.<FriendsBlockListActivity>open(game.get()).get();
		ListView blockList = loaded(blocked, "nomadFriendsBlockList");
		((View) view(blocked, "nomadTopbarLockFriend")).performClick();
		shadowOf(alert()).clickOnItem(0);
		AddBlockFriendsListActivity pick = TestGame.<AddBlockFriendsListActivity>open(blocked).get();
		ListView choices = loaded(pick, "nomadFriendsAddBlockList");
		assertEquals(List.of("alice", "bob"), nicknames(choices));
		((CheckBox) choices.getAdapter().getView(2, null, choices).findViewWithTag("nomadFriendsCheckBlockButton")).setChecked(true); // bob
		((View) view(pick, "nomadFriendsButtonAdd")).performClick();
		ok(alert());
		assertEquals("The friends are blocked.", message(alert()));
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
		assertEquals(25, nicknames(list).size());

		View more = list.findViewWithTag("nomadFriendsMoreButton");
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestGame.await(() -> more.getVisibility() == View.GONE);
		assertEquals(26, nicknames(list).size());

		View add = list.getAdapter().getView(0, null, list).findViewWithTag(0);
		add.performClick();
		TestGame.await(() -> friendsOf(me()).size() == 1);
		TestGame.await(() -> nicknames(list).size() == 25 && !nicknames(list).contains("player00"));
	}
}
