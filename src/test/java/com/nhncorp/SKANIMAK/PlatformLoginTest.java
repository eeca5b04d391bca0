/*
 * Runs the game's HSP_on initialize and login through TestGame, then checks the outcome in
 * GameSampleActivity's static flags and in the state from PlatformStandIn. Each test starts a game
 * that is not logged in and destroys it afterwards. The tests cover a normal start that creates a
 * new member, a maintenance launching state that refuses login, and a launching server that cannot
 * be reached.
 */
package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.nhncorp.SKANIMAK.GameSampleActivity.GameStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.PlatformStandIn;
import standin.StandInState;

/** Initialize and login as the native game starts them (AppThread.HSP_on), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {
	private ActivityController<Anima> controller;
	private Anima activity;

	@Before
	public void start() throws Exception {
		controller = TestGame.start();
		activity = controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void initializeLogsInANewDeviceAsANewMemberAndShowsItsNickname() throws Exception {
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		// Initialize alone is enough to log in here, so waiting on isLogined covers both steps.
		TestGame.await(() -> GameSampleActivity.isLogined);

		assertTrue(GameSampleActivity.isInitialize);
		assertEquals(1, PlatformStandIn.state().members.size());
		StandInState.Member member = PlatformStandIn.state().members.values().iterator().next();
		assertEquals(member.memberNo, GameSampleActivity.getMemberID());
		assertTrue(member.online);
		String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
		// The ticket the game holds must belong to that member in the state.
		assertNotNull(PlatformStandIn.state().member(member.memberNo, ticket));
		// The login description view may be filled after login completes, so the nickname is
		// awaited rather than read at once.
		TestGame.await(() -> {
			TextView text = activity.getWindow().getDecorView().findViewWithTag("nomadLoginLauncherLoginDescription");
			return text != null && text.getText().toString().contains(member.nickname);
		});
	}

	@Test
	public void maintenanceShowsTheMaintenancePageAndRefusesLogin() throws Exception {
		// Set before initialize so the launching answer carries it.
		PlatformStandIn.state().launchingState = "04";
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://127.0.0.1:18480/maintenanceInfo", page.getDataString());
		assertEquals(4, GameSampleActivity.lastError);

		// A login attempted after that must fail and create no member.
		TestGame.hspOn(GameSampleActivity.HSP_ON_LOGIN);
		TestGame.await(() -> activity.lastState == GameStatus.Status_LoginFail.ordinal());
		assertFalse(GameSampleActivity.isLogined);
		assertTrue(PlatformStandIn.state().members.isEmpty());
	}

	@Test
	public void launchingServerDownFailsInitialize() throws Exception {
		// Replaced before initialize so that the launching request cannot reach a server.
		activity.mLaunchingSvrURL = "http://127.0.0.1:9/";
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> activity.lastState == GameStatus.Status_InitializeFail.ordinal());
		assertFalse(GameSampleActivity.isInitialize);
		// The member id stays 0 when initialize fails.
		assertEquals(0, GameSampleActivity.getMemberID());
	}
}
