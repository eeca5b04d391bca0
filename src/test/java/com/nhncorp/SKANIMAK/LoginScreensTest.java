/*
 * Drives the game's login screens under Robolectric against the shared StandInState. Each test
 * first sets the login type or accounts in that state, then starts platform initialization with
 * hspOn. It then catches the screen the game starts through open, drives that screen's views or
 * web page, and checks both the screen's outcome and the members the state recorded. The helpers
 * chain together: open turns a started intent into a running activity, complete plays a web page's
 * form and hands the resulting completion address back to the WebViewClient, and get fetches page
 * bodies. start builds a fresh game before every test and stop tears it down.
 */
package com.nhncorp.SKANIMAK;

import static com.nhncorp.SKANIMAK.TestGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.nhnbilling.util.SilosApiUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/** The login screens as Silos opens them by the recommended login type, and the billing login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	/**
	 * Replaced mid-test by theNextStartLogsTheIdInAgainByItself, so stop always destroys whichever
	 * game was built last.
	 */
	private ActivityController<Anima> controller;
	private Anima game;
	/**
	 * The one state object every test mutates; fields such as loginType must be set before hspOn,
	 * because the initialization answer is built from them.
	 */
	private StandInState state;

	@Before
	public void start() throws Exception {
		controller = TestGame.start();
		game = controller.get();
		state = PlatformStandIn.state();
	}

	@After
	public void stop() {
		// MHGContainer is a singleton that outlives each test, so the minimize flag that
		// appLoginFormLogsInWithIdAndPassword turns on is turned off again here.
		MHGContainer.getInstance().setMinimize(false);
		controller.pause().stop().destroy();
	}

	@Test
	public void welcomePageRefusesToStartWithoutTheTerms() throws Exception {
		// Login type 0 is chosen before initialization so that the answer leads the game to start
		// the welcome screen.
		state.loginType = 0;
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		Activity welcome = open("ixrorio.hsp.login.welcome");
		// Pressed with the agreement box still unchecked.
		view(welcome, "nomadLoginButtonWithDevice").performClick();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(welcome.getString(R.string.hsp_login_msg_alert_agreement), shadowOf(alert).getMessage());
		assertFalse(welcome.isFinishing());
		// No member exists afterwards, so the refusal happens before any request reaches the
		// state.
		assertTrue(state.members.isEmpty());
		// The agreement sentence is assembled from the checkbox's siblings in child order; every
		// child must be a TextView, and their texts joined with nothing between them must read as
		// the full sentence.
		ViewGroup agreement = (ViewGroup) view(welcome, "nomadLoginWelcomeAgreementCheckBox").getParent();
		StringBuilder sentence = new StringBuilder();
		for (int i = 0; i < agreement.getChildCount(); i++)
			sentence.append(((TextView) agreement.getChildAt(i)).getText());
		assertEquals("I agree to the terms of use and the privacy policy", sentence.toString());

		// the terms link opens the terms page
		ArrayList<View> links = new ArrayList<View>();
		welcome.getWindow().getDecorView().findViewsWithText(links, welcome.getString(R.string.hsp_login_start_description_use_term),
				View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text contains the terms string is taken as the link.
		links.get(0).performClick();
		Intent terms = shadowOf(welcome).getNextStartedActivity();
		assertEquals("ixrorio.hsp.login.webview", terms.getAction());
		// The page is fetched from the intent's url extra and checked by its title, not just by
		// the address.
		assertTrue(get(new URL(terms.getStringExtra("url"))).contains("<title>Terms of use</title>"));
	}

	@Test
	public void welcomePageStartsWithTheDeviceOnceTheTermsAreAgreed() throws Exception {
		state.loginType = 0;
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		Activity welcome = open("ixrorio.hsp.login.welcome");
		((CheckBox) view(welcome, "nomadLoginWelcomeAgreementCheckBox")).setChecked(true);
		view(welcome, "nomadLoginButtonWithDevice").performClick();

		// await polls until the login flag turns true; the welcome screen must have finished by
		// then.
		TestGame.await(() -> GameSampleActivity.isLogined);
		assertTrue(welcome.isFinishing());
		assertEquals(1, state.members.size());
		// Exactly one member was created, and the game received that member's number.
		assertEquals(state.members.keySet().iterator().next().longValue(), GameSampleActivity.getMemberID());
	}

	@Test
	public void inJapanTheWelcomePageStartsWithNoTermsToAgree() throws Exception {
		// The locale is switched before initialization, so the welcome screen is built without the
		// agreement row.
		TestGame.inJapan(game);
		state.loginType = 0;
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		Activity welcome = open("ixrorio.hsp.login.welcome");
		// view returns null for a missing tag, so this proves the checkbox is absent rather than
		// hidden.
		assertNull(view(welcome, "nomadLoginWelcomeAgreementCheckBox"));
		view(welcome, "nomadLoginButtonWithDevice").performClick();
		TestGame.await(() -> GameSampleActivity.isLogined);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void loginPageLogsInWithAnId() throws Exception {
		StandInState.IdpAccount account = loginWithId();
		assertEquals(account.memberNo, GameSampleActivity.getMemberID());
		assertEquals("player1", state.members.get(account.memberNo).idpUserId);
		// The launcher's description is filled in asynchronously, so the test polls until it names
		// the ID.
		TestGame.await(() -> {
			View text = game.getWindow().getDecorView().findViewWithTag("nomadLoginLauncherLoginDescription");
			return text != null && ((TextView) text).getText().toString().contains("player1");
		});
	}

	@Test
	public void theNextStartLogsTheIdInAgainByItself() throws Exception {
		StandInState.IdpAccount account = loginWithId();
		// The first game is fully destroyed before a second one is built, as a real restart would
		// be.
		controller.pause().stop().destroy();
		// Type 3 is set for the restart; the test expects the login to finish with no screen
		// opened and no new member created.
		state.loginType = 3;
		// Built directly rather than with TestGame.start, so the state left by the first login is
		// kept.
		controller = Robolectric.buildActivity(Anima.class).setup();
		game = controller.get();
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> GameSampleActivity.isLogined);
		assertEquals(account.memberNo, GameSampleActivity.getMemberID());
		// Still a single member: the restart reused the member the ID was linked to.
		assertEquals(1, state.members.size());
	}

	@Test
	public void appLoginFormLogsInWithIdAndPassword() throws Exception {
		StandInState.IdpAccount account = state.addIdpAccount("player2", "secret2");
		state.loginType = 2;
		// Set together with login type 2 before initialization; under these settings the game is
		// expected to start the app login form.
		MHGContainer.getInstance().setMinimize(true);
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		Activity form = open("ixrorio.hsp.login.appview");
		((EditText) view(form, "nomadLoginIdEditText")).setText("player2");
		((EditText) view(form, "nomadLoginPasswordEditText")).setText("secret2");
		view(form, "nomadLoginLoginButton").performClick();

		TestGame.await(() -> GameSampleActivity.isLogined && form.isFinishing());
		assertEquals(account.memberNo, GameSampleActivity.getMemberID());
		// The form reports RESULT_OK to its caller as well as finishing.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void billingLoginLinksTheDeviceToAnIdAndChecksItsPassword() throws Exception {
		// A device login comes first, so a member exists that the billing screen can link to an
		// ID.
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> GameSampleActivity.isLogined);
		StandInState.IdpAccount account = state.addIdpAccount("buyer1", "secret1");
		// A second account whose password is valid, but for a different ID, for the password check
		// below.
		state.addIdpAccount("other1", "secret2");

		SilosApiUtil.launchLoginActivity(game, 1);
		Activity link = open("ixrorio.hsp.login.billingwebview");
		complete(link, "buyer1", "secret1");
		TestGame.await(link::isFinishing);
		// Result code 0x10000001 follows a completed link. The cpCookieString extra carries the
		// account's cookie, and the game's member becomes the account's member.
		assertEquals(0x10000001, shadowOf(link).getResultCode());
		assertEquals(account.cpCookie, shadowOf(link).getResultIntent().getStringExtra("cpCookieString"));
		assertEquals(GameSampleActivity.getMemberID(), account.memberNo);

		// the check page asks for buyer1's password; another ID's is refused
		SilosApiUtil.launchPasswordCheckActivity(game, 1);
		Activity check = open("ixrorio.hsp.login.billingwebview");
		// The right password of the wrong ID: the screen sets 0x10000002 without finishing, and
		// only the close button then sets 0x10000003 and finishes it.
		complete(check, "other1", "secret2");
		TestGame.await(() -> shadowOf(check).getResultCode() == 0x10000002);
		view(check, "nomadTopbarClose").performClick();
		assertEquals(0x10000003, shadowOf(check).getResultCode());
		assertTrue(check.isFinishing());
	}

	@Test
	public void linkingTheDeviceToAnotherMembersIdAsksFirstThenResetsTheDevice() throws Exception {
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> GameSampleActivity.isLogined);
		StandInState.IdpAccount account = state.addIdpAccount("taken1", "secret1");
		// A member with no device owns the account, so logging in with it would move this device
		// to another member.
		long owner = state.addMember("owner", null).memberNo;
		account.memberNo = owner;
		// The device's udid is read before the reset, so the lookup afterwards checks the same
		// device.
		String udid = MHGContainer.getInstance().getUdid();
		// With this flag set, the next initialization answer asks for an ID login.
		state.enforcedIdpLogin = true;
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT); // initialized again: the launching answer asks for an ID
		Activity page = open("ixrorio.hsp.login.webview");
		complete(page, "taken1", "secret1");

		// Two confirmations come in this order: first the notice that the ID belongs to another
		// member, then the reset warning.
		answer(page.getString(R.string.nomad_login_alert_idplogin_exist_hid));
		answer(page.getString(R.string.nomad_login_alert_idplogin_reset));
		TestGame.await(page::isFinishing);
		// The device is no longer tied to any member, and the account still belongs to its owner
		// rather than moving.
		assertNull(state.deviceMember(udid));
		assertEquals(owner, account.memberNo);
	}

	/**
	 * As a new user logs in with an ID: the welcome page (Silos's type 0), the terms agreed, Log in,
	 * the login page; then the screens give way to the game.
	 */
	private StandInState.IdpAccount loginWithId() throws Exception {
		StandInState.IdpAccount account = state.addIdpAccount("player1", "secret1");
		state.loginType = 0;
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		Activity welcome = open("ixrorio.hsp.login.welcome");
		((CheckBox) view(welcome, "nomadLoginWelcomeAgreementCheckBox")).setChecked(true);
		ArrayList<View> login = new ArrayList<View>();
		// Every view whose text contains the login string is collected, in layout order.
		welcome.getWindow().getDecorView().findViewsWithText(login, welcome.getString(R.string.nomad_login_button_login), View.FIND_VIEWS_WITH_TEXT);
		login.get(login.size() - 1).performClick(); // the button, below the description that says "log in" too
		// The welcome screen's button starts the login web page, whose form is then sent with the
		// account's ID and password.
		complete(open("ixrorio.hsp.login.webview"), "player1", "secret1");
		TestGame.await(() -> GameSampleActivity.isLogined);
		// Waits until the game screen has taken over from the login screens.
		TestGame.awaitGame();
		return account;
	}

	/** The screen the game started for action, started as Android does (the manifest's activity). */
	private Activity open(String action) throws Exception {
		// A one-slot array lets the polling lambda hand back the intent it found.
		Intent[] started = new Intent[1];
		TestGame.await(() -> {
			// getNextStartedActivity removes each intent it returns, so started screens with other
			// actions are dropped while polling.
			Intent intent = shadowOf(game).getNextStartedActivity();
			if (intent != null && action.equals(intent.getAction()))
				started[0] = intent;
			return started[0] != null;
		});
		// The activity class comes from the manifest's entry for this intent, the same resolution
		// Android performs.
		String name = game.getPackageManager().resolveActivity(started[0], 0).activityInfo.name;
		// setup runs create, start and resume, so the returned screen is already showing.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started[0]).setup().get();
	}

	/** Waits for the dialog that asks question and answers yes. */
	private static void answer(String question) throws Exception {
		// Waits until the newest dialog carries exactly this message; an older dialog with another
		// message keeps it waiting.
		TestGame.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& question.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * What the web view's page does: the form of the page it loaded filled in (id, password) and
	 * sent, and the completion address the answer leads to handed to the web view's client.
	 */
	static void complete(Activity screen, String id, String password) throws Exception {
		WebView web = (WebView) view(screen, "nomadBaseWebView");
		TestGame.await(() -> shadowOf(web).getLastLoadedUrl() != null);
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		String form = get(page);
		StringBuilder query = new StringBuilder();
		// Each name="…" value="…" pair is read in document order: id and password take the given
		// values and every other input keeps its own. For inputs id, password and token="x", the
		// query becomes id=player1&password=secret1&token=x.
		Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
		while (input.find()) {
			String value = input.group(1).equals("id") ? id : input.group(1).equals("password") ? password : input.group(2);
			// Values are URL-encoded in UTF-8; an & separates pairs, with none before the first.
			query.append(query.length() == 0 ? "" : "&").append(input.group(1)).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		// The form's action is resolved against the page's own URL, so a relative action works.
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
		assertTrue(action.find());
		// The reply is expected to name a hsplsp: address after url=; the match stops at the next
		// double quote.
		Matcher completion = Pattern.compile("url=(hsplsp://[^\"]+)").matcher(get(new URL(page, action.group(1) + "?" + query)));
		assertTrue(completion.find());
		// The address was read from HTML, so &amp; is turned back into & before the client sees
		// it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, completion.group(1).replace("&amp;", "&"));
	}

	static String get(URL url) throws Exception {
		// try-with-resources closes the stream; the whole body is decoded as UTF-8.
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
