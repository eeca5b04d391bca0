/*
 * Calls the native game's platform entry points (AppThread HSP_ methods) through TestGame, against
 * the PlatformStandIn state. These cover ranking, achievements, user values, menu pages, reports,
 * launching-state gates and the offline paths. Results that arrive later are read from system
 * properties named after the Launcher event handlers, each holding "result,status". @Before clears
 * those properties, and awaitEvent polls until the expected pair appears. Every test sets
 * controller before anything else, so @After can always tear it down.
 */
package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixrorio.hsp.mhg.MHGErrorCode;
import com.ixrorio.hsp.mhg.UserState.ConnectState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.nhncorp.SKANIMAK.GameSampleActivity.GameStatus;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PlatformStandIn;
import standin.StandInState;

/** The platform services the native game calls after login (AppThread.HSP_*), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
	/**
	 * The system property names under which each event's "result,status" pair is found.
	 */
	private static final String RANK = "Launcher.BhandleHspRankEvent", ACHIEVED = "Launcher.BhandleHspAcivementEvent",
			HSP = "Launcher.BhandleHspEvent";
	private ActivityController<Anima> controller;

	@Before
	public void forgetEvents() {
		// Clearing these keeps a previous test's pair from satisfying awaitEvent.
		for (String event : new String[] { RANK, ACHIEVED, HSP })
			System.clearProperty(event);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	/** An AppThread HSP_ method with int and String arguments, as the native game calls it. */
	private static Object hsp(String name, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++)
			types[i] = args[i] instanceof String ? String.class : int.class;
		return TestGame.call(name, types, args);
	}

	private static void awaitEvent(String event, Object result, int status) throws InterruptedException {
		// For example, result 0 with status 0 waits for the text "0,0".
		TestGame.await(() -> (result + "," + status).equals(System.getProperty(event)));
	}

	private static StandInState state() {
		return PlatformStandIn.state();
	}

	private static ConnectState connectState() {
		return MHGContainer.getInstance().getMobileIxrorio().getUserState().getConnectState();
	}

	private static Intent nextPage(int menuId) throws Exception {
		TestGame.hspOn(menuId);
		// Idling the main looper runs the work that hspOn posted before the started activity is
		// read. If no page was started, the result is null.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(GameSampleActivity.activity).getNextStartedActivity();
	}

	@Test
	public void postedScoreIsRankedInTheDailyTopEightWithTheOwnScore() throws Exception {
		controller = TestGame.loggedIn();
		String me = state().members.get(GameSampleActivity.getMemberID()).nickname;
		StandInState.Member rival = state().addMember("rival", "device-2"), before = state().addMember("before", "device-3");
		// Scores are keyed by game number and ranking id (3 here). rival scored 2000 today, while
		// before's 9000 dates from yesterday.
		state().scores.put(GameSampleActivity.mGameNo + "/3", new CopyOnWriteArrayList<StandInState.Score>(List.of(
				new StandInState.Score(rival.memberNo, 2000, LocalDate.now()),
				new StandInState.Score(before.memberNo, 9000, LocalDate.now().minusDays(1)))));

		// 1 means the request was taken. The real outcome arrives as the RANK event, here 0 with
		// status 0.
		assertEquals(1, hsp("HSP_onReportRanking", 3, 1500));
		awaitEvent(RANK, 0, 0);
		assertEquals(1, hsp("HSP_getRanking", 3));
		// The ranking is fetched in the background, and the table is read only once the status
		// reaches rank_end.
		TestGame.await(() -> GameSampleActivity.rank_end == GameSampleActivity.getRankingStatus());
		// rival's 2000 comes first and my 1500 second. Yesterday's 9000 is left out, and the
		// twelve zeros are six empty name and score pairs that fill the eight slots. The tail is
		// my rank, 2, and my score, 1500.
		assertEquals("RV_3_0_rival_2000_" + me + "_1500_0_0_0_0_0_0_0_0_0_0_0_0_2_1500",
				new String((byte[]) hsp("HSP_getRankingTable")));
	}

	@Test
	public void achievementIsKeptForTheMember() throws Exception {
		controller = TestGame.loggedIn();
		assertEquals(1, hsp("HSP_onReportAchievements", "ACH_01"));
		awaitEvent(ACHIEVED, 0, 0);
		assertEquals(Collections.singleton("ACH_01"),
				state().achievements.get(GameSampleActivity.getMemberID() + "/" + GameSampleActivity.mGameNo));
	}

	@Test
	public void refusedTicketComesBackAsTheStatusAndNothingIsStored() throws Exception {
		controller = TestGame.loggedIn();
		// the member's session was logged out elsewhere: its tickets no longer pass
		state().sessions.values().forEach(session -> session.memberNo = 0);
		// The call is still taken (1), but the event brings MHG_ERR_TICKETAUTH back as its result.
		assertEquals(1, hsp("HSP_onReportRanking", 3, 1500));
		awaitEvent(RANK, MHGErrorCode.MHG_ERR_TICKETAUTH, 0);
		assertEquals(1, hsp("HSP_onReportAchievements", "ACH_01"));
		awaitEvent(ACHIEVED, MHGErrorCode.MHG_ERR_TICKETAUTH, 0);
		assertTrue(state().scores.isEmpty() && state().achievements.isEmpty());
	}

	@Test
	public void userValuesAndInfoStringsOfTheLoggedInMember() throws Exception {
		controller = TestGame.start();
		state().gameServer = "127.0.0.1:18490";
		// The member is bound to this device's UDID, so init can log in as them without an
		// explicit login.
		StandInState.Member member = state().addMember("가나다", EncryptUtil.getUdid(controller.get()));
		GameSampleActivity.nickName = null; // static: an earlier test's login leaves its member's name
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> GameSampleActivity.nickName != null);

		// The native side gets the nickname as KSC5601 bytes, from both HSP_getUserName and info
		// string 100. Info string 99 is the game server as plain bytes.
		byte[] name = "가나다".getBytes("KSC5601");
		assertArrayEquals(name, (byte[]) hsp("HSP_getUserName"));
		assertArrayEquals(name, (byte[]) hsp("HSP_getInfoString", 100));
		assertArrayEquals("127.0.0.1:18490".getBytes(), (byte[]) hsp("HSP_getInfoString", 99));
		// The user key is the member number.
		assertEquals(member.memberNo, hsp("HSP_getUserKey"));
		assertEquals(1, hsp("HSP_getNetStatus"));
		// not cracked, nickname known, launching state 00, no cheat tool running
		for (int[] value : new int[][] { { 0, 0 }, { 1, 1 }, { 3, 0 }, { 4, 0 } })
			assertEquals(value[1], hsp("HSP_getValue", value[0]));
	}

	@Test
	public void menuIdsOpenThePagesAndReport() throws Exception {
		controller = TestGame.loggedIn();
		long me = GameSampleActivity.getMemberID();
		assertEquals("ixrorio.nomad.cs.main", nextPage(GameSampleActivity.HSP_ON_CS).getAction());
		assertEquals("ixrorio.nomad.gameplus.main", nextPage(GameSampleActivity.HSP_ON_GAMEPLUS).getAction());
		Intent ranking = nextPage(GameSampleActivity.HSP_ON_RANKING);
		assertEquals("ixrorio.nomad.myinfo.gameranking", ranking.getAction());
		// The ranking page gets the member number as a String extra named sno.
		assertEquals(Long.toString(me), ranking.getStringExtra("sno"));
		assertEquals("ixrorio.nomad.myinfo.challenge", nextPage(GameSampleActivity.HSP_ON_ACHIEVEMENTS).getAction());
		assertEquals("http://127.0.0.1:18480/punishInfo", nextPage(GameSampleActivity.HSP_ON_MP).getDataString());

		TestGame.hspOn(GameSampleActivity.HSP_ON_REPORTCONNECTED);
		// The report call takes step 7, and this and the connected report make two entries.
		TestGame.call("HSP_onReport", new Class<?>[] { int.class, int.class }, 7, 0);
		TestGame.await(() -> state().reports.size() == 2);
		String connected = state().reports.stream().filter(r -> r.startsWith("/bip/rta?sub=s_stct")).findFirst().get();
		String inflow = state().reports.stream().filter(r -> r.startsWith("/bip/stability?sub=base")).findFirst().get();
		// Both reports carry sno as a full query parameter, and the inflow report also carries
		// step 7.
		assertTrue(connected.contains("&sno=" + me + "&") && inflow.contains("&sno=" + me + "&") && inflow.contains("&step=7"));

		TestGame.hspOn(GameSampleActivity.HSP_ON_OPEN_SEVENT);
		TestGame.await(() -> GameSampleActivity.bOpenEvent);
		TestGame.hspOn(GameSampleActivity.HSP_ON_OPEN_EEVENT);
		TestGame.await(() -> !GameSampleActivity.bOpenEvent);
		TestGame.hspOn(GameSampleActivity.HSP_ON_STOP_PROMOTION);
		TestGame.await(() -> GameSampleActivity.activity.bannerMgr.isStop);

		// the launching answer is kept 5 minutes unless the game sets its refresh time
		MHGContainer.getInstance().setLNCRefreshTimeMillis(0);
		state().launchingState = "04";
		TestGame.hspOn(GameSampleActivity.HSP_ON_SERVERINFO);
		TestGame.await(() -> GameSampleActivity.getHSPValue(3) == 4);
		// Put back to five minutes, because the MHGContainer singleton outlives this test.
		MHGContainer.getInstance().setLNCRefreshTimeMillis(5 * 60 * 1000L);
	}

	@Test
	public void launchingStateGatesKeepTheGameOffline() throws Exception {
		controller = TestGame.start();
		for (String launching : new String[] { "02", "91", "92", "99" }) {
			state().launchingState = launching;
			// Cleared on each pass so the previous state's event cannot match.
			System.clearProperty(HSP);
			TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
			// Init still reports InitializeSuccess, with the launching state as its status, for
			// example "91" becomes 91. HSP_getValue(3) returns the same number.
			awaitEvent(HSP, GameStatus.Status_InitializeSuccess.ordinal(), Integer.parseInt(launching));
			assertEquals(Integer.parseInt(launching), hsp("HSP_getValue", 3));
		}
		TestGame.hspOn(GameSampleActivity.HSP_ON_LOGIN);
		// The loop leaves "99" set, under which login fails and no member is created.
		TestGame.await(() -> controller.get().lastState == GameStatus.Status_LoginFail.ordinal());
		assertTrue(state().members.isEmpty());

		state().launchingState = "02";
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		awaitEvent(HSP, GameStatus.Status_InitializeSuccess.ordinal(), 2);
		// With state "02", the update menu opens the download page.
		assertEquals("http://127.0.0.1:18480/download", nextPage(GameSampleActivity.HSP_ON_UPDATE).getDataString());
	}

	@Test
	public void withoutLoginTheGameCallsAreRefusedAndResumeStaysOffline() throws Exception {
		controller = TestGame.start();
		ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, init's login fails. The network is then restored, so nothing
		// else fails for lack of it.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> controller.get().lastState == GameStatus.Status_LoginFail.ordinal());
		shadowOf(connectivity).setActiveNetworkInfo(network);

		// back to the game before any login
		controller.pause().resume();
		assertEquals(ConnectState.OFFLINE, connectState());
		// With no login, every game call returns 0 and the ranking menu starts no page.
		assertEquals(0, hsp("HSP_getNetStatus"));
		assertEquals(0, hsp("HSP_onReportRanking", 3, 1500));
		assertEquals(0, hsp("HSP_onReportAchievements", "ACH_01"));
		assertEquals(0, hsp("HSP_getRanking", 3));
		assertNull(nextPage(GameSampleActivity.HSP_ON_RANKING));
		TestGame.hspOn(GameSampleActivity.HSP_ON_REPORTCONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		// The report would be sent in the background, so the test gives it 200 ms before checking
		// that nothing was sent.
		Thread.sleep(200);
		assertTrue(state().reports.isEmpty() && state().members.isEmpty());
	}

	@Test
	public void resumeLogsInAgainAndTheInteractionCheckRunsWhileTheUserActs() throws Exception {
		controller = TestGame.loggedIn();
		// a new member's first login
		assertEquals(ConnectState.ONLINE_FIRST_LOGIN, connectState());
		controller.pause().resume();
		TestGame.await(() -> connectState() == ConnectState.ONLINE);

		GameSampleActivity activity = controller.get();
		// checkSuspend holds a what-0 message while the interaction check is running.
		assertTrue(activity.checkSuspend.hasMessages(0));
		MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
		// 60 seconds after a user interaction the message is still queued. After another 60
		// seconds it is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(activity.checkSuspend.hasMessages(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(!activity.checkSuspend.hasMessages(0));

		state().launchingState = "04";
		// With launching state "04", the next resume leaves the game OFFLINE, and HSP_getNetStatus
		// turns to 0.
		controller.pause().resume();
		TestGame.await(() -> connectState() == ConnectState.OFFLINE);
		assertEquals(0, hsp("HSP_getNetStatus"));
	}
}
