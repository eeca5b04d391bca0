/*
 * Opens the platform's screens from a logged-in game through HSP_on menu ids or direct launcher
 * calls, then checks what they load, show and start. open sends the menu id, waits for the started
 * intent and builds that screen with TestGame.open, while loaded waits for a web view's last
 * loaded URL. Pages are driven by calling their WebViewClient directly with HSPLSP command links.
 * Each test sets game itself; stop destroys it and clears the minimize flag, and the setup
 * releases MessageReceiverHolder, so new-message state is not carried over between tests.
 */
package com.nhncorp.SKANIMAK;

import static com.nhncorp.SKANIMAK.TestGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.nhn.ixrorio.nomad.cs.activity.CsMainActivity;
import com.nhn.ixrorio.nomad.cs.activity.GamePlusMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformStandIn;
import standin.StandInState;

/** The platform screens' base, game plus, the customer centre and the page commands, logged in as the game does. */
@RunWith(RobolectricTestRunner.class)
public class PlatformScreensTest {
	/**
	 * Null until a test starts a game; stop then skips destroying it.
	 */
	private ActivityController<Anima> game;

	@Before
	public void forgetNewMessages() {
		// kept across screens until finishAll releases them
		MessageReceiverHolder.release();
	}

	@After
	public void stop() {
		// Reset because the minimized test sets it on the shared container.
		MHGContainer.getInstance().setMinimize(false);
		if (game != null)
			game.pause().stop().destroy();
	}

	/** HSP_on(menuId) from the logged-in game, then the screen it asks for. */
	private <T extends Activity> T open(int menuId) throws Exception {
		TestGame.hspOn(menuId);
		// peek leaves the intent queued for TestGame.open to take.
		TestGame.await(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
		return TestGame.<T>open(game.get()).get();
	}

	private static String loaded(WebView page) throws Exception {
		// Waits rather than reads at once, because the page may load after the screen is created.
		TestGame.await(() -> shadowOf(page).getLastLoadedUrl() != null);
		return shadowOf(page).getLastLoadedUrl();
	}

	@Test
	public void gamePlusShowsItsPageWithAProgressDialogUntilLoaded() throws Exception {
		game = TestGame.loggedIn();
		GamePlusMainActivity screen = open(GameSampleActivity.HSP_ON_GAMEPLUS);
		WebView page = view(screen, "nomadCsProvisionWebView");
		String url = loaded(page);
		// The address must carry the logged-in game's member number.
		assertTrue(url, url.startsWith("http://127.0.0.1:18480/gameplus?gameNo=") && url.contains("&memberNo=" + GameSampleActivity.getMemberID()));
		// The latest dialog is the progress dialog shown while loading; onPageFinished must
		// dismiss it.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertFalse(progress.isShowing());
	}

	@Test
	public void minimizedGamePlusListsTheMiniBannersThatLinkToTheirPages() throws Exception {
		game = TestGame.loggedIn();
		// Added before the screen opens so the banner is there when the screen asks for banners.
		PlatformStandIn.state().banners.add(new StandInState.Banner("http://127.0.0.1:18480/image/b1.png", "http://127.0.0.1:18480/game1"));
		MHGContainer.getInstance().setMinimize(true);
		GamePlusMainActivity screen = open(GameSampleActivity.HSP_ON_GAMEPLUS);
		LinearLayout list = view(screen, "nomadGameListLayout");
		// Waits for the single banner row and its click listener before clicking it.
		TestGame.await(() -> list.getChildCount() == 1 && list.getChildAt(0).hasOnClickListeners());
		list.getChildAt(0).performClick();
		assertEquals("http://127.0.0.1:18480/game1", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void navigationBarOpensMyInfoFriendsAndMessages() throws Exception {
		game = TestGame.loggedIn();
		GamePlusMainActivity screen = open(GameSampleActivity.HSP_ON_GAMEPLUS);
		// Tags nomadGnb1 to nomadGnb3 correspond, in order, to these actions.
		String[] actions = { "ixrorio.nomad.myinfo", "ixrorio.nomad.friends", "ixrorio.nomad.message" };
		for (int i = 0; i < actions.length; i++) {
			view(screen, "nomadGnb" + (i + 1)).performClick();
			assertEquals(actions[i], shadowOf(screen).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void navigationBarShowsTheNewMessageBadge() throws Exception {
		game = TestGame.loggedIn();
		long me = GameSampleActivity.getMemberID();
		// A message from another member to this one, added before the screen opens, must make the
		// badge visible.
		PlatformStandIn.state().messages.add(new StandInState.Message(me + 1, me, "hello"));
		GamePlusMainActivity screen = open(GameSampleActivity.HSP_ON_GAMEPLUS);
		TestGame.await(() -> view(screen, "nomadGnbNewIcon").getVisibility() == View.VISIBLE);
	}

	@Test
	public void customerCentreOpensAndItsNoticeEntryOpensTheNoticePage() throws Exception {
		game = TestGame.loggedIn();
		CsMainActivity centre = open(GameSampleActivity.HSP_ON_CS);
		view(centre, "nomadCsNotice").performClick();
		BaseWebViewActivity notice = TestGame.<BaseWebViewActivity>open(centre).get();
		assertEquals("Notices", ((TextView) view(notice, "nomadTopbarTitle")).getText().toString());
		assertTrue(loaded(view(notice, "nomadBaseWebView")).startsWith("http://127.0.0.1:18480/notice/notice.nhn?gameNo="));
	}

	@Test
	public void pageLinksGetTheMemberNumberAndTicketAndClose() throws Exception {
		game = TestGame.loggedIn();
		MHGContainer.getInstance().getMobileIxrorio().launchNoticePage(game.get());
		BaseWebViewActivity notice = TestGame.<BaseWebViewActivity>open(game.get()).get();
		WebView page = view(notice, "nomadBaseWebView");
		loaded(page);
		// GetUserNo answers by loading javascript:callback(member, 'ticket'); the text between the
		// first and last quote is the ticket checked against the state.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "HSPLSP://GetUserNo?callback=page.onUserNo");
		TestGame.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
		String call = shadowOf(page).getLastLoadedUrl();
		long me = GameSampleActivity.getMemberID();
		assertTrue(call, call.startsWith("javascript:page.onUserNo(" + me + ", '"));
		assertNotNull(PlatformStandIn.state().member(me, call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\''))));

		// close must finish the notice screen.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "HSPLSP://close");
		TestGame.await(notice::isFinishing);
	}

	@Test
	public void aPageCommandThatFailsShowsTheErrorAlertWhoseOkClosesTheScreen() throws Exception {
		game = TestGame.loggedIn();
		GamePlusMainActivity screen = open(GameSampleActivity.HSP_ON_GAMEPLUS);
		WebView page = view(screen, "nomadCsProvisionWebView");
		// numOfScheme is given a value that is not a number, and the alert's message must name it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "HSPLSP://CanOpenURLScheme?callback=cb&numOfScheme=two");
		// Waits past the loading dialog, which is also an AlertDialog, until the error alert is
		// the latest one.
		TestGame.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().contains("two"));
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestGame.await(screen::isFinishing);
	}

	@Test
	public void theSuspensionBroadcastReturnsFromTheScreenToTheGame() throws Exception {
		game = TestGame.loggedIn();
		GamePlusMainActivity screen = open(GameSampleActivity.HSP_ON_GAMEPLUS);
		// what MobileIxrorio.suspend broadcasts once the session is suspended
		screen.sendBroadcast(new Intent("NOMAD_ACTION_SUSPEND_RECEIVED").putExtra("gameNo", screen.gameNo));
		TestGame.awaitGame();
	}

	@Test
	public void notLoggedInAPlatformScreenReturnsToTheGame() throws Exception {
		game = TestGame.start();
		PlatformStandIn.state().launchingState = "04"; // maintenance: initialized, no login
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> GameSampleActivity.isInitialize);
		shadowOf(game.get()).getNextStartedActivity(); // the maintenance page
		// Shows game plus through the launcher with no login; the screen built from the started
		// intent must already be finishing after setup.
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://gameplus", false);
		GamePlusMainActivity screen = TestGame.<GamePlusMainActivity>open(game.get()).get();
		assertTrue(screen.isFinishing());
		TestGame.awaitGame();
	}
}
