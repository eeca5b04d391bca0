package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.nhncorp.SKANIMAK.GameSampleActivity.GameStatus;
import com.telteza.CletActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		PlatformStandIn.start();
		PlatformStandIn.reset();
		controller = Robolectric.buildActivity(Anima.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	/** What the native game calls: AppThread.HSP_on(menuId) on the running activity's thread. */
	private static void hspOn(int menuId) throws Exception {
		Field field = CletActivity.class.getDeclaredField("appThread");
		field.setAccessible(true);
		Object thread = field.get(null);
		Method method = thread.getClass().getMethod("HSP_on", int.class);
		method.setAccessible(true);
		method.invoke(thread, menuId);
	}

	/** Runs the main looper (its clock too) until done, failing after 20 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	@Test
	public void initializeLogsInANewDeviceAsANewMemberAndShowsItsNickname() throws Exception {
		hspOn(GameSampleActivity.HSP_ON_INIT);
		await(() -> activity.lastState == GameStatus.Status_LoginSuccess.ordinal());

		assertTrue(GameSampleActivity.isInitialize && GameSampleActivity.isLogined);
		assertEquals(1, PlatformStandIn.state().members.size());
		StandInState.Member member = PlatformStandIn.state().members.values().iterator().next();
		assertEquals(member.memberNo, GameSampleActivity.getMemberID());
		assertTrue(member.online);
		String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
		assertNotNull(PlatformStandIn.state().member(member.memberNo, ticket));
		await(() -> {
			TextView text = activity.getWindow().getDecorView().findViewWithTag("nomadLoginLauncherLoginDescription");
			return text != null && text.getText().toString().contains(member.nickname);
		});
	}

	@Test
	public void maintenanceShowsTheMaintenancePageAndRefusesLogin() throws Exception {
		PlatformStandIn.state().launchingState = "04";
		hspOn(GameSampleActivity.HSP_ON_INIT);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://127.0.0.1:18480/maintenanceInfo", page.getDataString());
		assertEquals(4, GameSampleActivity.lastError);

		hspOn(GameSampleActivity.HSP_ON_LOGIN);
		await(() -> activity.lastState == GameStatus.Status_LoginFail.ordinal());
		assertFalse(GameSampleActivity.isLogined);
		assertTrue(PlatformStandIn.state().members.isEmpty());
	}

	@Test
	public void launchingServerDownFailsInitialize() throws Exception {
		activity.mLaunchingSvrURL = "http://127.0.0.1:9/";
		hspOn(GameSampleActivity.HSP_ON_INIT);
		await(() -> activity.lastState == GameStatus.Status_InitializeFail.ordinal());
		assertFalse(GameSampleActivity.isInitialize);
		assertEquals(0, GameSampleActivity.getMemberID());
	}
}
