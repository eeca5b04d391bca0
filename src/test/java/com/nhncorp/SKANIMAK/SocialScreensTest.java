package com.nhncorp.SKANIMAK;

import static com.nhncorp.SKANIMAK.TestGame.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.Me2DayAuthActivity;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.activity.TwitterAuthActivity;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.UserDetailInfoActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformStandIn;
import standin.StandInState;

/**
 * Friends from Twitter and me2day: signing in on the services' pages (the stand-ins'), their friends
 * listed on the add screen, one invited there, the accounts' names on my details.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {
	private ActivityController<Anima> game;
	private ActivityController<AddFriendsActivity> add;

	@Before
	public void forgetCachedData() {
		MessageReceiverHolder.release();
		FriendsProvider.releaseFriendsList();
		TwitterProvider.release();
		Me2DayProvider.release();
	}

	@After
	public void stop() {
		if (game != null)
			game.pause().stop().destroy();
	}

	/**
	 * Logged in; on both services ann (me, password "pw") follows bob, a member who is my friend
	 * and linked his accounts, and cyd, who is no member.
	 */
	private StandInState logIn() throws Exception {
		game = TestGame.loggedIn();
		StandInState st = PlatformStandIn.state();
		String[][] users = { { "101", "ann" }, { "102", "bob" }, { "103", "cyd" } };
		for (String[] user : users) {
			st.twitterUsers.put(user[0], new StandInState.SnsUser(user[0], user[1], "pw"));
			st.me2dayUsers.put(user[1], new StandInState.SnsUser(user[1], user[1].toUpperCase(), "pw"));
		}
		st.twitterUsers.get("101").follows.addAll(List.of("102", "103"));
		st.me2dayUsers.get("ann").follows.addAll(List.of("bob", "cyd"));
		long bob = st.addMember("bob", null).memberNo;
		st.friends.computeIfAbsent(GameSampleActivity.getMemberID(), me -> ConcurrentHashMap.newKeySet()).add(bob);
		st.snsIds.put(bob, new ConcurrentHashMap<String, String>(Map.of("twitter", "102", "me2day", "bob")));
		return st;
	}

	/** The add screen for friends from a service (twitter, me2day) up to the sign-in screen it opens. */
	private <T extends Activity> T signInScreen(String service) throws Exception {
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://addwhitelist." + service, false);
		add = TestGame.open(game.get());
		TestGame.await(() -> shadowOf(add.get()).peekNextStartedActivity() != null);
		add.pause();
		return TestGame.<T>open(add.get()).get();
	}

	/**
	 * What the user does on the sign-in page the screen loaded (it must be the stand-in's, at
	 * address): the page's form filled in (user, password) and sent; the page that answers.
	 */
	private static String signIn(Activity screen, String address, String user) throws Exception {
		WebView web = (WebView) screen.getWindow().getDecorView().findViewWithTag("nomadSnsWeb");
		TestGame.await(() -> shadowOf(web).getLastLoadedUrl() != null);
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		assertTrue(page.toString().startsWith(address));
		String form = LoginScreensTest.get(page);
		StringBuilder query = new StringBuilder();
		Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
		while (input.find()) {
			String value = input.group(1).equals("user") ? user : input.group(1).equals("password") ? "pw" : input.group(2);
			query.append(query.length() == 0 ? "" : "&").append(input.group(1)).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
		assertTrue(action.find());
		return LoginScreensTest.get(new URL(page, action.group(1) + "?" + query));
	}

	private static Object bridge(Activity screen, String name) {
		return shadowOf((WebView) screen.getWindow().getDecorView().findViewWithTag("nomadSnsWeb")).getJavascriptInterface(name);
	}

	/** The sign-in screen's result handed back to the add screen (request code), which comes back. */
	private void back(Activity signIn, int requestCode) {
		shadowOf(add.get()).callOnActivityResult(requestCode, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		add.resume();
	}

	/** The rows' names and their button ("Added" for a friend, else "Invite"), once listed. */
	private List<String> rows() throws Exception {
		ListView list = (ListView) add.get().getWindow().getDecorView().findViewWithTag("nomadFriendsAddSnsList");
		List<String> rows = new ArrayList<String>();
		TestGame.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		for (int i = 1; i < list.getAdapter().getCount() - 2; i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewWithTag("nomadFriendsNickname");
			ViewGroup line = (ViewGroup) name.getParent(); // its button last (an "added" one loses its tag)
			rows.add(name.getText() + " " + ((TextView) line.getChildAt(line.getChildCount() - 1)).getText());
		}
		return rows;
	}

	/** Invites the row's user, confirmed with OK; the message that follows. */
	private String invite(int row) {
		ListView list = (ListView) add.get().getWindow().getDecorView().findViewWithTag("nomadFriendsAddSnsList");
		list.getAdapter().getView(row, null, list).findViewWithTag("nomadFriendsInviteButton").performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** My details as shown once loaded: the view's text. */
	private String myDetail(String tag) throws Exception {
		HSPUiLauncher.sharedLauncher().show(game.get(), "HSPUI://userprofile.detail?sno=" + GameSampleActivity.getMemberID(), false);
		UserDetailInfoActivity details = TestGame.<UserDetailInfoActivity>open(game.get()).get();
		TextView text = (TextView) details.getWindow().getDecorView().findViewWithTag(tag);
		TestGame.await(() -> text.getText().length() > 0);
		return text.getText().toString();
	}

	/** Signed in on Twitter as ann, the PIN the page shows handed to the app; the sign-in screen. */
	private TwitterAuthActivity twitterSignIn() throws Exception {
		TwitterAuthActivity signIn = signInScreen("twitter");
		String page = signIn(signIn, "http://127.0.0.1:18480/twitter/oauth/authorize?oauth_token=", "ann");
		Matcher pin = Pattern.compile("<div id=\"oauth_pin\">(.*?)</div>").matcher(page);
		assertTrue(pin.find());
		((TwitterAuthActivity.TwitterJavaScriptInterface) bridge(signIn, "Twitter")).getPinCode(pin.group(1));
		return signIn;
	}

	@Test
	public void twitterSignInListsTheFollowedWithTheMemberAsAFriendAndInvitesTheOtherByTweet() throws Exception {
		StandInState st = logIn();
		back(twitterSignIn(), AddFriendsActivity.TWITTERWEB);

		assertEquals(List.of("bob Added", "cyd Invite"), rows());
		assertEquals("The invitation is tweeted.", invite(2));
		assertEquals(List.of("101: @cyd ann invites you to play ANIMA! http://market.android.com/details?id=com.nhncorp.SKANIMAK"), st.tweets);
		assertEquals("ann", myDetail("nomadMyInfoTwitterIdTextView"));
	}

	@Test
	public void aTwitterListTheServiceRefusesAfterTheSignInShowsTheAuthFailure() throws Exception {
		StandInState st = logIn();
		TwitterAuthActivity signIn = twitterSignIn();
		st.twitterApps.clear(); // the service no longer knows the app
		back(signIn, AddFriendsActivity.TWITTERWEB);
		Activity add = this.add.get();
		assertEquals(add.getString(add.getResources().getIdentifier("nomad_friends_msg_alert_twitter_auth_fail", "string", add.getPackageName())),
				shownAlert());
	}

	@Test
	public void me2daySignInListsTheFriendsWithTheMemberAsAFriendAndInvitesTheOtherByPost() throws Exception {
		StandInState st = logIn();
		Me2DayAuthActivity signIn = signInScreen("me2day");
		String page = signIn(signIn, "http://127.0.0.1:18480/me2day/auth?token=", "ann");
		String html = page.substring(page.indexOf("<html>") + 6, page.indexOf("</html>"));
		((Me2DayAuthActivity.Me2JavaScriptInterface) bridge(signIn, "Me2day")).checkMe2dayAccepted("<head>" + html + "</head>");
		back(signIn, AddFriendsActivity.ME2WEB);

		assertEquals(List.of("BOB Added", "CYD Invite"), rows());
		assertEquals("The invitation is posted on me2day.", invite(2));
		assertEquals(List.of("ann: cyd, let's play \"ANIMA\":http://market.android.com/details?id=com.nhncorp.SKANIMAK together!"), st.me2dayPosts);
		assertEquals("ANN", myDetail("nomadMyInfoMe2DayIdTextView"));
	}

	/** The message of the alert (not a progress) once it shows. */
	private static String shownAlert() throws Exception {
		TestGame.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The sign-in screen's alert (its message) answered with OK; the add screen then closes with no list. */
	private String refused(Activity signIn, int requestCode) throws Exception {
		String message = shownAlert();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		back(signIn, requestCode);
		assertTrue(add.get().isFinishing());
		ListView list = (ListView) add.get().getWindow().getDecorView().findViewWithTag("nomadFriendsAddSnsList");
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		return message;
	}

	@Test
	public void aSignInTheServicesRefuseShowsTheErrorAndNoList() throws Exception {
		StandInState st = logIn();
		st.twitterApps.clear(); // neither service knows the app any longer
		st.me2dayApps.clear();
		assertEquals("Twitter refused the sign-in.", refused(signInScreen("twitter"), AddFriendsActivity.TWITTERWEB));
		assertEquals("HTTP status 401", refused(signInScreen("me2day"), AddFriendsActivity.ME2WEB));
	}
}
