/*
 * Drives the ranking, achievement, profile and friends screens as the game opens them, against
 * data seeded into StandInState. Members, scores kept under "1/" plus the factor, friend sets and
 * achievement sets kept under the member number plus "/1" are written before a screen loads, and
 * scores are also posted through the game's HSP_onReportRanking call. Screens are reached with
 * TestGame.open, tab screens through tab, and picker results through picked. forgetCachedData
 * clears the static caches and system properties, so data loaded in one test cannot show up in the
 * next.
 */
package com.nhncorp.SKANIMAK;

import static com.nhncorp.SKANIMAK.TestGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;
import com.nhn.ixrorio.android.nomad.friends.activity.FriendsMainActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.ChallengeActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.ChallengeCompareActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.GameRankingActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.GameRankingCompareActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.SelectCompareFriendActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.UserInfoActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.PlatformStandIn;
import standin.StandInState;

/** The rankings and achievements screens as the game opens them, against the stand-in's scores and achievements. */
@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {
	/**
	 * Null until logIn, which is why stop checks it before tearing down.
	 */
	private ActivityController<Anima> game;
	/**
	 * My member number, read after login so it matches the logged-in member.
	 */
	private long me;

	@Before
	public void forgetCachedData() {
		MessageReceiverHolder.release();
		FriendsProvider.releaseFriendsList();
		// post and the achievements test wait on these properties, so an earlier test's value must
		// not carry over.
		System.clearProperty("Launcher.BhandleHspRankEvent");
		System.clearProperty("Launcher.BhandleHspAcivementEvent");
	}

	@After
	public void stop() {
		if (game != null)
			game.pause().stop().destroy();
	}

	private void logIn() throws Exception {
		game = TestGame.loggedIn();
		me = GameSampleActivity.getMemberID();
	}

	private static StandInState state() {
		return PlatformStandIn.state();
	}

	/** A score posted from the game, as the native game reports it. */
	private static void post(int factor, int score) throws Exception {
		// Cleared first, so the wait below sees the value written for this report and not one left
		// by an earlier report.
		System.clearProperty("Launcher.BhandleHspRankEvent");
		TestGame.call("HSP_onReportRanking", new Class<?>[] { int.class, int.class }, factor, score);
		// Waits until the game's handler has set the property to "0,0".
		TestGame.await(() -> "0,0".equals(System.getProperty("Launcher.BhandleHspRankEvent")));
	}

	/** Another member's score of this game. */
	private static long scored(String nickname, int factor, int score, LocalDate date) {
		long member = state().addMember(nickname, null).memberNo;
		// A score list is created the first time a factor is used; later scores for the same
		// factor are appended to it.
		state().scores.computeIfAbsent("1/" + factor, key -> new CopyOnWriteArrayList<StandInState.Score>()).add(new StandInState.Score(member, score, date));
		return member;
	}

	private Set<Long> friendsOf(long memberNo) {
		// Returns the live set, created empty if missing, so adding to the result changes the
		// friends the screens see.
		return state().friends.computeIfAbsent(memberNo, no -> new LinkedHashSet<Long>());
	}

	private static String text(View row, String tag) {
		return ((TextView) row.findViewWithTag(tag)).getText().toString();
	}

	/** A list's own adapter once the screen has loaded it. */
	private static ListAdapter loaded(Activity screen, String tag) throws InterruptedException {
		ListView list = view(screen, tag);
		// The ListView wraps its adapter in a HeaderViewListAdapter; the wait lasts until the
		// screen has set its own adapter inside that wrapper.
		TestGame.await(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
		// The wrapped adapter holds only the data rows, without the header or the footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static List<Object> items(Activity screen, String tag) throws InterruptedException {
		ListAdapter adapter = loaded(screen, tag);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}

	private static List<String> ranked(Activity table) throws InterruptedException {
		List<String> rows = new ArrayList<String>();
		for (Object user : items(table, "nomadMyInfoRankingUserList"))
			rows.add(((RankingUser) user).getRanking() + " " + ((RankingUser) user).getNickName());
		return rows;
	}

	/** A tab's screen as the tab host starts it: from the tab's Intent, inside its parent (Robolectric's tab host only keeps the specs). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(TabActivity parent, String tag) throws Exception {
		Intent intent = shadowOf(shadowOf(parent.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		// The activity class is loaded by the name in the tab's Intent and built with that Intent,
		// so its extras reach onCreate.
		ActivityController<T> child = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		// The parent is set before setup so that the child sees its tab activity during creation.
		shadowOf(child.get()).setParent(parent);
		return child.setup().get();
	}

	private GameRankingActivity rankingPage() throws Exception {
		TestGame.hspOn(GameSampleActivity.HSP_ON_RANKING);
		// The launch posted to the main looper runs here, before open picks up the started screen.
		shadowOf(Looper.getMainLooper()).idle();
		return TestGame.<GameRankingActivity>open(game.get()).get();
	}

	/** The first ranking's table of one tab ("TotalRanking", "FriendRanking") and period ("day", "total"...), as the ranking page opens it. */
	private Activity table(String who, String period) throws Exception {
		GameRankingActivity page = rankingPage();
		ListAdapter rankings = loaded(page, "nomadMyInfoGameRankingRecordList");
		// A fresh view of row 0 carries the same click handling, so clicking its GoTotalRanking
		// view opens the first ranking's tabs.
		rankings.getView(0, null, null).findViewWithTag("nomadMyInfoGoTotalRanking").performClick();
		TabActivity frame = TestGame.<TabActivity>open(page).get();
		// Two levels of tabs: the outer one chooses whose ranking, the inner one the period.
		return tab(tab(frame, who), period);
	}

	/** The friend picker's answer (request 47, result 301) as the system hands it back. */
	private static void picked(Activity screen, Intent friend) {
		// onActivityResult is protected, so it is called through reflection.
		ReflectionHelpers.callInstanceMethod(Activity.class, screen, "onActivityResult", ClassParameter.from(int.class, 47),
				ClassParameter.from(int.class, 301), ClassParameter.from(Intent.class, friend));
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the dialog's button run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theRankingPageListsTheGamesRankingsWithMyRankAndARankingRanksBothOfUsWithMyRowMarked() throws Exception {
		logIn();
		scored("rival", 1, 3000, LocalDate.now());
		post(1, 1500);
		post(2, 700);

		List<Object> rankings = items(rankingPage(), "nomadMyInfoGameRankingRecordList");
		assertEquals(2, rankings.size());
		assertEquals("Ranking 1 2위", ((GameRanking) rankings.get(0)).getTitle() + " " + ((GameRanking) rankings.get(0)).getScore());
		assertEquals("Ranking 2 1위", ((GameRanking) rankings.get(1)).getTitle() + " " + ((GameRanking) rankings.get(1)).getScore());

		Activity table = table("TotalRanking", "day");
		assertEquals(List.of("1 rival", "2 " + state().members.get(me).nickname), ranked(table));
		assertEquals("2.  ", ((TextView) view(table, "nomadMyInfoMyRankingGradeTextView")).getText().toString());
		ListAdapter rows = loaded(table, "nomadMyInfoRankingUserList");
		// The arrow shows on rival's row and is gone on mine, which is how my row is marked.
		assertEquals(View.VISIBLE, rows.getView(0, null, null).findViewWithTag("nomadMyInfoArrowButton").getVisibility());
		assertEquals(View.GONE, rows.getView(1, null, null).findViewWithTag("nomadMyInfoArrowButton").getVisibility());
	}

	@Test
	public void theFriendsTabRanksMeWithMyFriendsOnly() throws Exception {
		logIn();
		// The friend's 2000 ranks above my 1500, and the stranger's 5000 is left out because he is
		// not my friend.
		friendsOf(me).add(scored("friend", 1, 2000, LocalDate.now()));
		scored("stranger", 1, 5000, LocalDate.now());
		post(1, 1500);

		Activity table = table("FriendRanking", "day");
		List<String> ranked = List.of("1 friend", "2 " + state().members.get(me).nickname);
		assertEquals(ranked, ranked(table));
		assertEquals("2.  ", ((TextView) view(table, "nomadMyInfoMyRankingGradeTextView")).getText().toString());

		((View) view(table, "nomadMyInfoMyRankingLayout")).performClick(); // the page around my rank again
		View list = view(table, "nomadMyInfoRankingUserList");
		// The list is shown again under the title for my rank among friends; only then are the
		// rows compared.
		TestGame.await(() -> list.getVisibility() == View.VISIBLE && text(list.getRootView(), "nomadMyInfoUserRankingTitleTextView").equals("My rank among friends"));
		assertEquals(ranked, ranked(table));
	}

	@Test
	public void aRankingWithoutScoresInItsPeriodListsNobodyAndMeUnranked() throws Exception {
		logIn();
		scored("yesterday", 1, 900, LocalDate.now().minusDays(1));

		Activity table = table("TotalRanking", "day");
		assertEquals(List.of(), ranked(table));
		assertEquals("Not ranked  ", ((TextView) view(table, "nomadMyInfoMyRankingGradeTextView")).getText().toString());
		// With no rank, the arrow beside my rank is invisible.
		assertEquals(View.INVISIBLE, ((View) view(table, "nomadMyInfoArrowButton")).getVisibility());
	}

	@Test
	public void pagesGoOnBelowJumpToMyRankAndLoadTheRanksAbove() throws Exception {
		logIn();
		// Thirty players score 9999 down to 9970, so my 100 ranks 31st, and the first page holds
		// 25 rows.
		for (int i = 1; i <= 30; i++)
			scored("p" + i, 1, 10000 - i, LocalDate.now());
		post(1, 100);
		Activity table = table("TotalRanking", "total");
		assertEquals(25, ranked(table).size());

		ListView list = view(table, "nomadMyInfoRankingUserList");
		// The wrapper's last position is the footer, so a view built there is the More footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the More footer
		// The next page adds p26 to p30 and me: 25 + 6 = 31 rows.
		TestGame.await(() -> loadedCount(list) == 31);

		((View) view(table, "nomadMyInfoMyRankingLayout")).performClick(); // my rank: its page of 25
		// Rank 31 falls on the page of ranks 26 to 50, which holds just six rows: p26 to p30 and
		// me.
		TestGame.await(() -> loadedCount(list) == 6);
		assertEquals("26 p26", ranked(table).get(0));
		View above = view(table, "nomadMyInfoMore25Layout");
		assertEquals(View.VISIBLE, above.getVisibility());

		above.performClick();
		// Loading the ranks above puts ranks 1 to 25 in front of the six rows, giving 31 again,
		// and leaves nothing above to load.
		TestGame.await(() -> loadedCount(list) == 31);
		assertEquals("1 p1", ranked(table).get(0));
		assertEquals(View.GONE, above.getVisibility());
	}

	/**
	 * Counts only the loaded data rows, not the header or the footer.
	 */
	private static int loadedCount(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void aRankedMembersMenuAddsThemAsAFriendAndBlocksAnother() throws Exception {
		logIn();
		long rival = scored("rival", 1, 3000, LocalDate.now()), pest = scored("pest", 1, 2000, LocalDate.now());
		Activity table = table("TotalRanking", "day");
		ListView list = view(table, "nomadMyInfoRankingUserList");
		loaded(table, "nomadMyInfoRankingUserList");

		for (int[] row : new int[][] { { 1, 1 }, { 2, 3 } }) { // rival: add as a friend; pest: block
			// Position 0 is the list's header, so rival's row is at 1 and pest's at 2.
			list.getOnItemLongClickListener().onItemLongClick(list, null, row[0], 0);
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(menu).clickOnItem(row[1]);
			ok();
		}
		TestGame.await(() -> friendsOf(me).contains(rival) && state().blocked.getOrDefault(me, Set.of()).contains(pest));
		// Blocking pest must not add him, so rival is my only friend.
		assertEquals(Set.of(rival), friendsOf(me));
	}

	@Test
	public void anAchievementUnlockedInTheGameShowsAchievedWithItsPoints() throws Exception {
		logIn();
		TestGame.call("HSP_onReportAchievements", new Class<?>[] { String.class }, "ACH_01");
		// Waits until the game's handler has set the achievement property to "0,0".
		TestGame.await(() -> "0,0".equals(System.getProperty("Launcher.BhandleHspAcivementEvent")));
		TestGame.hspOn(GameSampleActivity.HSP_ON_ACHIEVEMENTS);
		shadowOf(Looper.getMainLooper()).idle();
		ChallengeActivity screen = TestGame.<ChallengeActivity>open(game.get()).get();

		List<Object> records = items(screen, "nomadMyInfoChallengeRecordList");
		assertTrue(((ChallengeRecord) records.get(0)).getChallengeImageUrl().endsWith("ACH_01_on.png"));
		assertTrue(((ChallengeRecord) records.get(1)).getChallengeImageUrl().endsWith("ACH_02_off.png"));
		// With only ACH_01 unlocked, the total reads 10pts.
		assertEquals("10pts", ((TextView) view(screen, "nomadMyInfoChallengeTotalScoreTextView")).getText().toString());
	}

	@Test
	public void achievementsCompareWithAFriendPickedFromMyFriends() throws Exception {
		logIn();
		long kim = state().addMember("kim", null).memberNo;
		friendsOf(me).add(kim);
		friendsOf(me).add(state().addMember("lee", null).memberNo);
		state().achievements.put(me + "/1", Set.of("ACH_01"));
		state().achievements.put(kim + "/1", Set.of("ACH_01", "ACH_02"));
		MHGContainer.getInstance().getMobileIxrorio().launchAchievementsPage(game.get());
		ChallengeActivity achievements = TestGame.<ChallengeActivity>open(game.get()).get();
		loaded(achievements, "nomadMyInfoChallengeRecordList");

		((View) view(achievements, "nomadTopbarCompare")).performClick();
		SelectCompareFriendActivity select = TestGame.<SelectCompareFriendActivity>open(achievements).get();
		ListView friends = view(select, "nomadMyInfoIxrorioFriendList");
		loaded(select, "nomadMyInfoIxrorioFriendList");
		((EditText) view(select, "nomadMyInfoSearchEditText")).setText("ki");
		((View) view(select, "nomadMyInfoSearchButton")).performClick();
		// The search for "ki" leaves kim's row and filters lee out.
		TestGame.await(() -> loadedCount(friends) == 1);
		// Position 1 is kim's row, after the header at 0.
		friends.performItemClick(null, 1, 0);
		assertEquals(301, shadowOf(select).getResultCode());

		// The picker's result Intent is handed back to the achievements screen, which then opens
		// the compare screen.
		picked(achievements, shadowOf(select).getResultIntent());
		ChallengeCompareActivity compare = TestGame.<ChallengeCompareActivity>open(achievements).get();
		loaded(compare, "nomadMyInfoChallengeCompareRecordList");
		assertEquals("10pts", ((TextView) view(compare, "nomadMyInfoChallengeTotalScoreTextView")).getText().toString());
		assertEquals("30pts", ((TextView) view(compare, "nomadMyInfoCompareScoreTextView")).getText().toString());
	}

	@Test
	public void rankingsCompareWithAPickedFriend() throws Exception {
		logIn();
		long kim = scored("kim", 1, 3000, LocalDate.now());
		friendsOf(me).add(kim);
		post(1, 1500);
		GameRankingActivity page = rankingPage();
		loaded(page, "nomadMyInfoGameRankingRecordList");

		// A picker answer built by hand: the friend's member number as a string, and his nickname.
		Intent picked = new Intent().putExtra("opponentsno", "" + kim).putExtra("opponentnickname", "kim");
		picked(page, picked);
		GameRankingCompareActivity compare = TestGame.<GameRankingCompareActivity>open(page).get();
		GameRanking ranking = (GameRanking) items(compare, "nomadMyInfoGameRankingRecordList").get(0);
		assertEquals("2위 1위", ranking.getScore() + " " + ranking.getCompareScore());
		assertEquals("ANIMA", ((TextView) view(compare, "nomadMyInfoGameNameTextView")).getText().toString());
	}

	@Test
	public void anotherMembersProfileAddsThemAsAFriendThenShownInTheFriendsList() throws Exception {
		logIn();
		long lee = state().addMember("lee", null).memberNo;
		state().achievements.put(lee + "/1", Set.of("ACH_01"));
		MHGContainer.getInstance().getMobileIxrorio().launchUserInfoPage(game.get(), lee);
		UserInfoActivity profile = TestGame.<UserInfoActivity>open(game.get()).get();
		TestGame.await(() -> "lee".equals(((TextView) view(profile, "nomadMyInfoNickNameTextView")).getText().toString()));

		// comparing achievements: lee owns the page, I am the opponent, each with our own name
		TestGame.await(() -> ((View) view(profile, "nomadMyInfoGoChallenge")).hasOnClickListeners());
		((View) view(profile, "nomadMyInfoGoChallenge")).performClick();
		// The click starts the compare screen; its extras name lee as the page's owner and me as
		// the opponent.
		Intent compare = shadowOf(profile).getNextStartedActivity();
		assertEquals(lee + " lee", compare.getStringExtra("ownersno") + " " + compare.getStringExtra("ownernickname"));
		assertEquals(me + " " + state().members.get(me).nickname, compare.getStringExtra("opponentsno") + " " + compare.getStringExtra("opponentnickname"));

		((View) view(profile, "nomadMyInfoAddFriendButton")).performClick();
		assertEquals(Set.of(lee), friendsOf(me));
		// Once lee has been added, the button is disabled.
		assertTrue(!((View) view(profile, "nomadMyInfoAddFriendButton")).isEnabled());

		MHGContainer.getInstance().getMobileIxrorio().launchFriendsPage(game.get());
		FriendsMainActivity friends = TestGame.<FriendsMainActivity>open(game.get()).get();
		Activity myFriends = tab(friends, "myfriends");
		ListView list = view(myFriends, "nomadFriendsList");
		// Waits until the friends tab has loaded at least one row.
		TestGame.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewWithTag("nomadFriendsNickname");
			// Rows without a nickname view are skipped, so only the friends' names are collected.
			if (name != null)
				names.add(name.getText().toString());
		}
		assertEquals(List.of("lee"), names);
	}
}
