/*
 * Checks the promotion banner and the reward that follow login, with each test logging in through
 * loggedIn after switching on the promotion or the reward in the StandInState. loggedIn keeps the
 * activity's controller and the state, and stop tears the activity down after each test. The
 * banner test follows the whole path: the portrait picture, the picture swapped on rotation, the
 * report sent, the banner moved by btnLayout, the page started by a tap, and each command of that
 * page.
 */
package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.ixrorio.hsp.cgp.db.CGPDBManager;
import com.ixrorio.hsp.cgp.db.CGPDBObject;
import com.ixrorio.hsp.cgp.ui.activity.CGPWebViewActivity;


import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PlatformStandIn;
import standin.PromotionHandlers;
import standin.StandInState;

/** The promotion banner (CGP) that GameSampleActivity asks for after login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	/**
	 * Set by loggedIn and paused, stopped and destroyed by stop after every test.
	 */
	private ActivityController<Anima> controller;
	private StandInState state;

	/** Logs in with the stand-in's promotion and reward set first. */
	private Anima loggedIn(Consumer<StandInState> offer) throws Exception {
		// The offer edits the state before login, so the promotion or reward is already on offer
		// when the activity asks for it.
		controller = TestGame.loggedIn(offer);
		state = PlatformStandIn.state();
		return controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void promotionShowsItsBannerByOrientationAndATapOpensItsPage() throws Exception {
		Anima activity = loggedIn(st -> st.promotion = true);
		BannerMgr banner = activity.bannerMgr;
		// The banner only shows once the promotion's answer has arrived, so the test waits for it.
		TestGame.await(() -> banner.btnPromotionBanner.getVisibility() == View.VISIBLE);
		// assertSame checks identity: the button shows the very Bitmap held by promotionInfo, not
		// a copy of it.
		assertSame(activity.promotionInfo.getPromotionBannerPortImg(), ((BitmapDrawable) banner.btnPromotionBanner.getDrawable()).getBitmap());
		View screen = (View) banner.layoutBanner.getParent();
		// the banner is placed on the player's screen, larger than the host's display
		Bitmap shown = Bitmap.createBitmap(GameSampleActivity.playerRect.width(), GameSampleActivity.playerRect.height(), Bitmap.Config.ARGB_8888);
		// The whole view tree around the banner is drawn into a bitmap the size of playerRect.
		screen.draw(new Canvas(shown));
		// the frame drawn over the picture leaves it to be seen
		assertEquals(activity.promotionInfo.getPromotionBannerPortImg().getPixel(0, 0), shown.getPixel(BannerMgr.BN_X + BannerMgr.BN_W / 2, BannerMgr.BN_Y + 42 + 33));
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// The display's rotation alone does not reach the activity, so onConfigurationChanged is
		// called directly to make it pick the landscape picture.
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		assertSame(activity.promotionInfo.getPromotionBannerLandImg(), ((BitmapDrawable) banner.btnPromotionBanner.getDrawable()).getBitmap());
		TestGame.await(() -> state.reports.stream().anyMatch(report -> report.contains("/CGPServer/ReportBI")));

		banner.btnLayout.performClick();
		// After the btnLayout click, the banner sits BN_HGAP lower than its shown y of BN_Y + 42.
		assertEquals(BannerMgr.BN_Y + 42 + BannerMgr.BN_HGAP, ((AbsoluteLayout.LayoutParams) banner.btnPromotionBanner.getLayoutParams()).y);

		banner.btnPromotionBanner.performClick();
		TestGame.await(() -> state.promotionStarted.contains(GameSampleActivity.getMemberID()));
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("ixrorio.hsp.promotionweb", page.getAction());
		assertTrue(page.getStringExtra("webUrl").contains("promoId=" + PromotionHandlers.PROMOTION_ID));

		// Each command runs in a new web activity built from the same Intent, and every one of
		// them must finish that activity.
		for (String command : new String[] { "launchApp", "launchStore", "closeWindow" }) {
			ActivityController<CGPWebViewActivity> web = Robolectric.buildActivity(CGPWebViewActivity.class, page).setup();
			WebView view = web.get().getWindow().getDecorView().findViewWithTag("nomadBaseWebView");
			shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "hsplsp://" + command);
			TestGame.await(web.get()::isFinishing);
			Intent store = shadowOf(web.get()).getNextStartedActivity();
			// The command is the failure message; only the two launch commands must start the
			// store page of the promoted game, while closeWindow starts nothing.
			assertEquals(command, command.startsWith("launch"), store != null && store.getDataString().contains("store/standin.promoted.game"));
			web.pause().stop().destroy();
		}
	}

	@Test
	public void rewardIsCompletedAndItsCodeGoesToTheGame() throws Exception {
		Anima activity = loggedIn(st -> st.reward = true);
		TestGame.await(() -> activity.isComplete);
		assertTrue(state.rewarded.contains(GameSampleActivity.getMemberID()));
		assertEquals(PromotionHandlers.REWARD_CODE, activity.resRewardCode);
		assertEquals(PromotionHandlers.REWARD_VALUE, activity.resRewardValue);
		assertEquals(View.VISIBLE, activity.bannerMgr.btnPromotionBanner.getVisibility());
		// Once the reward is complete, no record remains in the CGP database.
		assertEquals(0, CGPDBManager.getInstance().selectAll(activity).size());
	}

	@Test
	public void aRecordedRewardIsNotGrantedAgainButReportedAgain() throws Exception {
		// A record with the reward's id is stored before login, as if the reward had been granted
		// already.
		CGPDBManager.getInstance().insert(RuntimeEnvironment.getApplication(), new CGPDBObject((int) PromotionHandlers.REWARD_ID, 1));
		Anima activity = loggedIn(st -> st.reward = true);
		TestGame.await(() -> activity.isComplete);
		assertTrue(state.rewarded.contains(GameSampleActivity.getMemberID()));
		// The recorded reward is reported to the server again, but no code reaches the game.
		assertNull(activity.resRewardCode);
		assertEquals(0, CGPDBManager.getInstance().selectAll(activity).size());
	}

	@Test
	public void noPromotionOrAFailedRequestShowsNothingAndReenablesTheRequest() throws Exception {
		Anima activity = loggedIn(st -> {});
		// With nothing offered, the test waits until the request flag is set again.
		TestGame.await(() -> activity.bRequestPromotion);
		state.cgpDown = true;
		activity.onRequestPromotion();
		// The request clears the flag at once; the failed answer sets it again without showing the
		// banner.
		assertFalse(activity.bRequestPromotion);
		TestGame.await(() -> activity.bRequestPromotion);
		assertEquals(View.INVISIBLE, activity.bannerMgr.btnPromotionBanner.getVisibility());
	}
}
