/*
 * Drives MobileIxrorioPaymentImpl for the KOREA_NHN_BILLING, GOOGLE_CHECKOUT and KOREA_T_STORE
 * stores, the undelivered-item check and a refused purchase inside Robolectric. Each test then
 * checks what the response handler received and what StandInState and PaymentDBManager recorded.
 * Every test starts from a logged-in game and destroys it afterwards. Handler callbacks collect in
 * answers in arrival order, so tests wait on its size and assertPurchase reads its last entry.
 * Started screens are found by intent action and built with open, pages are driven by feeding
 * their links to the WebViewClient through run, and billing commands are replayed by
 * runBillingService.
 */
package com.nhncorp.SKANIMAK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.google.android.finsky.billing.iab.MarketBillingService;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.MHGPaymentResponseHandler;
import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.model.PurchaseResponse;
import com.ixrorio.hsp.payment.model.RequestProductResponse;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.PlatformStandIn;
import standin.StandInState;

/** The payment jobs as the game starts them (MobileIxrorioPaymentImpl), against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private ActivityController<Anima> controller;
	private Anima game;
	/**
	 * Shared state from PlatformStandIn.state(), read after each flow to see which orders were
	 * made and which were paid.
	 */
	private StandInState state;
	/** What the payment handler was given, in order. */
	private final List<Object> answers = new ArrayList<Object>();
	/**
	 * Records every callback into answers without looking at it; responses come after the call
	 * returns, so tests poll answers.size() through TestGame.await.
	 */
	private final MHGPaymentResponseHandler handler = new MHGPaymentResponseHandler() {
		public void purchaseRes(Object caller, PurchaseResponse response) {
			answers.add(response);
		}

		public void checkUndeliveredProductsRes(Object caller, CheckProductResponse response) {
			answers.add(response);
		}

		public void requestUndeliveredProductsRes(Object caller, RequestProductResponse response) {
			answers.add(response);
		}
	};
	/**
	 * Set inside open's await lambda, which cannot assign a local; open resets it to null first so
	 * an earlier screen's intent is never reused.
	 */
	private Intent started;
	/**
	 * Counts the start ids given to BillingService.startCommand, so each replayed command in a
	 * test gets a new, increasing id.
	 */
	private int startId;

	@Before
	public void start() throws Exception {
		// Every test needs a member except paymentIsRefusedWithoutLogin, which replaces this
		// controller itself.
		controller = TestGame.loggedIn();
		game = controller.get();
		state = PlatformStandIn.state();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	/**
	 * Builds a new payment object over the logged-in game's data interface with the shared
	 * handler, so every result lands in answers.
	 */
	private MobileIxrorioPaymentImpl payment(StoreId store) {
		return new MobileIxrorioPaymentImpl(MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface(), handler,
				new SampleUINotificationHandler(), store);
	}

	private long memberNo() {
		return MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
	}

	@Test
	public void shopWebBillingPaysOnTheBillingPageOfTheLinkedId() throws Exception {
		// The linked id the billing login screen is completed with; the game's member number must
		// switch to this account's memberNo.
		StandInState.IdpAccount account = state.addIdpAccount("buyer1", "secret1");
		assertTrue(payment(StoreId.KOREA_NHN_BILLING).purchase(game, "gold100"));
		ActivityController<? extends Activity> pay = open(game, "ixrorio.hsp.paymentweb");
		// The request code of the login screen the payment screen starts, needed below to hand the
		// login's result back through callOnActivityResult.
		int request = shadowOf(pay.get()).peekNextStartedActivityForResult().requestCode;
		Activity login = open(pay.get(), "ixrorio.hsp.login.billingwebview").get();
		LoginScreensTest.complete(login, "buyer1", "secret1");
		// The login screen's result code and intent are read only after it finishes.
		TestGame.await(login::isFinishing);
		shadowOf(pay.get()).callOnActivityResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(account.memberNo, memberNo());

		// the web view posts to the billing page; the page asks for the member and pays
		WebView web = (WebView) TestGame.view(pay.get(), "nomadBaseWebView");
		// Sends the screen's own post URL and body, read by reflection, to get the billing page
		// the web view would show.
		String page = post(field(pay.get(), "postUrl"), field(pay.get(), "bodyString"));
		// Each run hands a link found in the page to the web view client as if the page navigated
		// there: billPageReady first, then getUserInfo, whose answer loads a
		// javascript:pay(member, ticket) call.
		run(web, find(page, "(nspcsp://billPageReady)"));
		run(web, find(page, "(hgwap://getUserInfo[^\"]*)"));
		// Group 1 is the member number, group 2 the quoted ticket.
		Matcher user = Pattern.compile("javascript:pay\\((\\d+),'([^']+)'\\)").matcher(shadowOf(web).getLastLoadedUrl());
		assertTrue(user.find());
		// Builds the pay address from the page's location prefix, the member number and the
		// URL-encoded ticket; the text LoginScreensTest.get returns is searched for the success
		// link.
		String paid = LoginScreensTest.get(new URL(find(page, "location = '([^']+)'") + user.group(1) + "&ticket="
				+ URLEncoder.encode(user.group(2), "UTF-8")));
		// billSuccess comes from the result page's url= link; billClose after it must finish the
		// payment screen.
		run(web, find(paid, "url=(nspcsp://billSuccess[^\"]*)"));
		run(web, find(paid, "(nspcsp://billClose)"));
		assertTrue(pay.get().isFinishing());
		pay.pause().stop().destroy();

		TestGame.await(() -> answers.size() == 1);
		assertPurchase(0, "gold100");
		// Only one order exists at this point, so the first value is the one just paid.
		StandInState.Order order = state.orders.values().iterator().next();
		assertTrue(order.paid);
		assertEquals(2, PaymentDBManager.getInstance().select(game, order.orderSeq).getStatus());
		assertTrue(ShadowLog.getLogsForTag("WebView").isEmpty()); // posted on the web view's own thread
	}

	@Test
	public void googleCheckoutIsCanceledUnpaidAndConfirmedWithTheStoreGatewayOncePaid() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Routes the Market billing bind intent to a MarketBillingService instance, so the
		// checkout can bind in Robolectric.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", MarketBillingService.class.getName()), new MarketBillingService(app));
		MobileIxrorioPaymentImpl payment = payment(StoreId.GOOGLE_CHECKOUT);

		// First attempt: the checkout screen is closed while the item is unpaid, so the handler
		// gets status 9 and the first order stays unpaid.
		ActivityController<? extends Activity> checkout = buyOnGoogle(payment, "gem10");
		checkout.stop().destroy();
		TestGame.await(() -> answers.size() == 1);
		assertPurchase(9, "gem10");
		// Orders are numbered 700001, 700002 in creation order, which the two lookups in this test
		// rely on.
		assertFalse(state.orders.get(700001L).paid);

		// Marks gem10 paid in MarketBillingService so the second attempt ends in a purchase.
		MarketBillingService.setPaid("gem10");
		checkout = buyOnGoogle(payment, "gem10");
		// Billing commands keep arriving until the store answers, so each poll runs them again
		// before checking for the second response.
		TestGame.await(() -> {
			runBillingService();
			return answers.size() == 2;
		});
		assertPurchase(0, "gem10");
		assertTrue(state.orders.get(700002L).paid);
		assertEquals(2, PaymentDBManager.getInstance().select(game, 700002L).getStatus());
		checkout.stop().destroy();
		// Destroying the checkout screen after success must not add another response.
		assertEquals(2, answers.size());
	}

	/** The confirm dialog answered yes, the checkout screen opened and the billing commands run until the store answered. */
	private ActivityController<? extends Activity> buyOnGoogle(MobileIxrorioPaymentImpl payment, String item) throws Exception {
		// purchase first shows a confirm dialog; its positive button leads on to the checkout
		// screen.
		assertTrue(payment.purchase(game, item));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the Market's buy page covers the checkout screen
		ActivityController<? extends Activity> checkout = open(game, "ixrorio.hsp.googlecheckout").pause();
		// Waits until at least one billing command has run.
		TestGame.await(this::runBillingService);
		return checkout;
	}

	/** What Android does with the commands the billing broadcasts start: runs BillingService with each. */
	private boolean runBillingService() {
		boolean ran = false;
		// Drains every started service intent; startCommand returns the controller, so ran turns
		// true once any command with a component runs and stays false when only binds or nothing
		// were queued.
		for (Intent command; (command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (command.getComponent() != null) // not the binds
				ran = Robolectric.buildService(BillingService.class, command).create().startCommand(0, ++startId) != null;
		return ran;
	}

	@Test
	public void tStorePurchaseConfirmsTheOrderWithTheStoreGateway() throws Exception {
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony shadow is filled in before purchase runs the KOREA_T_STORE path.
		shadowOf(phone).setNetworkOperatorName("SKTelecom");
		shadowOf(phone).setLine1Number("01012345678");
		assertTrue(payment(StoreId.KOREA_T_STORE).purchase(game, "gold100"));
		ActivityController<? extends Activity> store = open(game, "ixrorio.hsp.tstore");

		// The store screen shows its steps as dialogs; each click first waits for a showing dialog
		// that holds that tag.
		click("btnOk");
		click("cbUseCash");
		click("btnPurchase");
		TestGame.await(() -> answers.size() == 1);
		assertPurchase(0, "gold100");
		assertTrue(state.orders.get(700001L).paid);
		// The cash balance in StandInState must fall from 5000 to 3800 after paying with cash.
		assertEquals(5000 - 1200, state.tStoreCash);
		store.pause().stop().destroy();
		assertEquals(1, answers.size());
	}

	/** Clicks the view tagged tag in the dialog shown (when it shows). */
	private static void click(String tag) throws Exception {
		// Only the latest dialog is searched, so a view with the same tag in an older dialog is
		// never clicked.
		TestGame.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	@Test
	public void undeliveredItemsAreCheckedAndHandedOver() throws Exception {
		for (String item : new String[] { "gold100", "gem10", "gem10" }) {
			// paid but not handed over, the last one never paid; the app recorded each when it asked for it
			state.addOrder(memberNo(), item, "GG").paid = state.orders.size() < 3;
			// The matching local record uses 700000 plus the same count, so records 700001 to
			// 700003 line up with the orders' numbers.
			PaymentDBManager.getInstance().insert(game, new PurchaseData(700000 + state.orders.size(), 1));
		}
		MobileIxrorioPaymentImpl payment = payment(StoreId.GOOGLE_CHECKOUT);
		assertTrue(payment.checkUndeliveredProducts(game));
		TestGame.await(() -> answers.size() == 1);
		// The first check answers remain 0 with three records waiting; after the request only the
		// unpaid record is left and the next check answers -1.
		assertEquals(0, ((CheckProductResponse) answers.get(0)).remain);

		assertTrue(payment.requestUndeliveredProducts(game));
		TestGame.await(() -> answers.size() == 2);
		RequestProductResponse items = (RequestProductResponse) answers.get(1);
		assertEquals(0, items.status);
		// Only the two paid items come back, in order; the unpaid gem10 is not handed over.
		assertEquals(Arrays.asList("gold100", "gem10"), items.itemIdList);
		// the unpaid order stays, its retry counted
		List<PurchaseData> left = PaymentDBManager.getInstance().selectAll(game);
		assertEquals(1, left.size());
		assertEquals(1, left.get(0).getRetry());

		payment.checkUndeliveredProducts(game);
		TestGame.await(() -> answers.size() == 3);
		assertEquals(-1, ((CheckProductResponse) answers.get(2)).remain);
	}

	@Test
	public void paymentIsRefusedWithoutLogin() throws Exception {
		// Replaces the logged-in game from start with one that is only initialized; stop later
		// destroys this new controller.
		controller.pause().stop().destroy();
		controller = TestGame.start();
		game = controller.get();
		// Set before initialize, so the game ends up initialized with the maintenance page started
		// and no login.
		state.launchingState = "04";
		TestGame.hspOn(GameSampleActivity.HSP_ON_INIT);
		TestGame.await(() -> shadowOf(game).peekNextStartedActivity() != null); // the maintenance page: initialized, not logged in

		MobileIxrorioPaymentImpl payment = payment(StoreId.KOREA_NHN_BILLING);
		// purchase returns false and still answers the handler, with status -1 and no product id.
		assertFalse(payment.purchase(game, "gold100"));
		TestGame.await(() -> answers.size() == 1);
		assertPurchase(-1, null);
		// The refusal is reported to the shop error address with memberNo -1.
		assertTrue(state.reports.contains("/shop/error.nhn?code=50010001&memberNo=-1"));
		assertTrue(payment.requestUndeliveredProducts(game));
		TestGame.await(() -> answers.size() == 2);
		assertEquals(50010001, ((RequestProductResponse) answers.get(1)).status);
		assertTrue(state.orders.isEmpty());
	}

	/**
	 * Checks only the newest answer, which must be a PurchaseResponse; any other type fails with
	 * ClassCastException.
	 */
	private void assertPurchase(int status, String item) {
		PurchaseResponse response = (PurchaseResponse) answers.get(answers.size() - 1);
		assertEquals(status, response.status);
		assertEquals(item, response.productId);
	}

	/** The screen from started for action, started as Android does (the manifest's activity). */
	private ActivityController<? extends Activity> open(Activity from, String action) throws Exception {
		started = null;
		TestGame.await(() -> {
			// Every intent polled off the queue is dropped unless its action matches, so other
			// started screens are skipped.
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null && action.equals(intent.getAction()))
				started = intent;
			return started != null;
		});
		// Resolves the action through the manifest to find the activity class, then builds it with
		// the same intent and runs setup.
		String name = from.getPackageManager().resolveActivity(started, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started).setup();
	}

	/** Hands address to the web view's client, as the page leads the web view there. */
	private static void run(WebView web, String address) {
		// The return value is ignored; only what the client does in response is checked.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, address);
	}

	private static String find(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		// Fails with the pattern as message when it is absent; otherwise returns the first capture
		// group, so every pattern passed here needs one.
		assertTrue(regex, matcher.find());
		return matcher.group(1);
	}

	private static String field(Object screen, String name) throws Exception {
		Field field = screen.getClass().getDeclaredField(name);
		// The fields are private; getDeclaredField looks only at the screen's own class, so a
		// field declared in a superclass throws NoSuchFieldException.
		field.setAccessible(true);
		return (String) field.get(screen);
	}

	private static String post(String url, String body) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST; the body stream is closed before the
		// response is read.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Reads the whole response as UTF-8; an error status throws from getInputStream instead of
		// returning a body.
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
