/*
 * Runs in-app purchases and the recovery of undelivered items for a game. A purchase checks server
 * configuration and the network, then the game-server login session, then, for the JP locale, the
 * user's phone-book consent, and finally hands off to a store-specific StoreAction. Server
 * addresses are fetched once from a launching server and cached in lncPaymentInfo;
 * checkStatusAvailable fills this cache through initialize, and the shop and store-gateway request
 * helpers read it without checking that it is set. The two undelivered-item calls run as
 * AsyncTasks that read the shared activity field, query the shop server, reconcile the local
 * purchase database and report each outcome to the response handler on the UI thread.
 */
package com.ixrorio.hsp.payment.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.MHGPaymentResponseHandler;
import com.ixrorio.hsp.payment.MobileIxrorioPayment;
import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.LncPaymentInfo;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.model.RequestProductResponse;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.HttpUtil;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.hsp.payment.util.SimpleStringUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.HsplsMessageExecutor;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 결제 서비스 구현 클래스입니다.
 * 
 */
@SuppressWarnings("deprecation")
public class MobileIxrorioPaymentImpl implements MobileIxrorioPayment {

	/**
	 * Cached server addresses, null until setPaymentServerInfo first runs; after that it is never
	 * null again, because both the success and the failure path assign it, so the fetch is never
	 * repeated.
	 */
	private LncPaymentInfo lncPaymentInfo;
	/**
	 * Defaults to "REAL"; checkStatusAvailable replaces it with the manifest "deploy" meta-data
	 * when that value is present.
	 */
	private String deployPhase = "REAL";

	/**
	 * Shared by every entry point: purchase, the two undelivered-item calls and setActivity all
	 * overwrite it. The async tasks, respondFail and closePaymentService read the field when they
	 * run, so a later call can change the activity that an already running task uses.
	 */
	private Activity activity;

	protected final GameData gameDataInterface;
	protected final MHGPaymentResponseHandler responseHandler;
	protected final UINotificationHandler uiNotificationHandler;
	protected final StoreId storeId;
	/**
	 * Opaque value that callers store and read back through setFuturedContext and
	 * getFuturedContext.
	 */
	private Object object;

	private UserProfileProvider mProvider;
	/**
	 * Filled only on the JP path of purchase, from the profile provider for this game number.
	 */
	private AnsGetUserMashupProfile answerUserProfile;
	private InfoAgreementDialog agreementDialog;

	/**
	 * Selects which kind of failure response respondFail sends: a product-keyed fail response, a
	 * CheckProductResponse or a RequestProductResponse.
	 */
	public enum ApiType {
		PURCHASE, CHECK_UNDELIVERED_PRODUCT, REQUEST_UNDELIVERED_PRODUCT
	}

	/**
	 * 결제서비스의 클래스의 생성자입니다.
	 * 
	 * @param gameDataInterface
	 *            {@link GameData} 를 상속한 구현체
	 * 
	 * @param responseHandler
	 *            {@link MHGPaymentResponseHandler} 를 상속한 구현체
	 * 
	 * @param uiNotificationHandler
	 *            {@link UINotificationHandler}를 상속 구현체.
	 * @param storeId
	 *            {@link StoreId} 에서 제공되는 스토어 아이디
	 */
	public MobileIxrorioPaymentImpl(GameData gameDataInterface,
			MHGPaymentResponseHandler responseHandler,
			UINotificationHandler uiNotificationHandler, StoreId storeId) {
		mProvider = new UserProfileProvider();
		this.answerUserProfile = null;
		this.agreementDialog = null;
		this.gameDataInterface = gameDataInterface;
		this.responseHandler = responseHandler;
		this.uiNotificationHandler = uiNotificationHandler;
		this.storeId = storeId;

		// Publishes this instance through the MHGPaymentContainer singleton before logging is
		// initialised.
		MHGPaymentContainer.getInstance().setMobileIxrorioPayment(this);
		Log.init("HSP Payment");
	}

	public void setFuturedContext(Object obj) {
		this.object = obj;
	}

	public Object getFuturedContext() {
		return object;
	}

	/**
	 * The method is synchronized, so concurrent purchases on one instance run one at a time. The
	 * steps run in this order: status check, storing the activity, login check, JP consent, store
	 * hand-off. Most failure paths send a fail response keyed by prodId and return false. The
	 * consent-dialog path instead returns false without sending one.
	 */
	@Override
	public synchronized boolean purchase(Activity inActivity, String prodId) {
		Log.d("!!!!!!!!  결제 시작   !!!!!!!");

		try {
			// With useAlert true, a failed check also shows an alert on the UI thread before the
			// fail response is sent here.
			if (checkStatusAvailable(inActivity, true) == false) {
				PaymentUtil.sendFailResponse(prodId,
						"checkStatusAvailable fail.");
				return false;
			}
			// The activity is stored only after the status check passes, so respondFail and
			// closePaymentService use this purchase's activity.
			setActivity(inActivity);

			if (checkLoginSession(inActivity, prodId, ApiType.PURCHASE, true) == false) {
				return false;
			}

			// For the JP locale, a profile whose allowedPhoneBook is false stops the purchase and
			// opens the agreement dialog. Any exception during the fetch, such as a null profile,
			// is turned into a "checkSMSAuth fail." response.
			if(AppUtil.getLocale().equals("JP")){
				try{
					answerUserProfile = this.mProvider.getUserProfile(gameDataInterface.getGameNo());

					if(!answerUserProfile.allowedPhoneBook){
						// PopUP
						showSmsAuthDialog(inActivity, prodId);
						return false;
					}	
				} catch (Exception e) {
					PaymentUtil.sendFailResponse(prodId, "checkSMSAuth fail.");
					return false;
				} 
			} 

			// The factory picks the store implementation from storeId; a null result means the
			// store is unsupported, and the user sees an alert.
			StoreAction purchaseAction = StoreActionFactory.getStoreAction(
					inActivity, storeId);

			if (purchaseAction == null) {
				AlertUtil
						.openAlert(inActivity, "Not supported store.");
				PaymentUtil.sendFailResponse(prodId, "Not supported store.");
				return false;
			}

			// The return value is the store action's own result for starting the purchase.
			return purchaseAction.purchase(inActivity, prodId,
					storeId.getValue());
		} catch (Exception e) {
			// Any unexpected exception is reported with code 50001002 plus the caller's source
			// info before the fail response is sent.
			reportPaymentErrorInfo(50001002,
					Log.getSourceInfo());
			PaymentUtil.sendFailResponse(prodId, "Fail to start payment.");
		}

		return false;
	}

	/**
	 * Uses the activity from the most recent call, not one passed in. Exceptions are swallowed,
	 * and false is returned.
	 */
	@Override
	public boolean closePaymentService() {
		boolean result = false;
		try {
			StoreAction purchaseAction = StoreActionFactory.getStoreAction(
					this.activity, this.storeId);
			if (purchaseAction == null) {
				AlertUtil.openAlert(this.activity,
						"Not supported store.");
				return false;
			}
			result = purchaseAction.closePaymentService();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns true as soon as the task is started, not when the check succeeds; the real outcome
	 * arrives later as a CheckProductResponse through responseHandler.
	 */
	@Override
	public boolean checkUndeliveredProducts(Activity inActivity) {
		this.activity = inActivity;
		boolean result = false;
		try {
			new AsyncCheckUndeliveredProduct().execute();
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * As with the check call, true only means the background task was started; the outcome arrives
	 * as a RequestProductResponse.
	 */
	@Override
	public boolean requestUndeliveredProducts(Activity inActivity) {
		this.activity = inActivity;
		boolean result = false;
		try {
			new AsyncRequestUndeliveredProduct().execute();
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 라이브러리를 초기화합니다.<br/>
	 * 1. LNC 정보 설정
	 * 
	 * @return true - 초기화 성공 <br/>
	 *         false - 네트워크 환경 불안정 혹은 측정 실패
	 */
	public boolean initialize() {
		// Fetches the addresses on the first call only. After that it reuses the cache, so the
		// checks below test values from the first fetch.
		setPaymentServerInfo();
		// The shop and store-gateway URLs are required everywhere; a server reply that lacks
		// either key leaves the field null and fails initialisation.
		if (lncPaymentInfo.getShopServerUrl() == null
				|| lncPaymentInfo.getStoreGatewayServerUrl() == null) {
			return false;
		}

		// A billing URL is required only for the KR locale.
		if (AppUtil.getLocale().equals("KR")) {
			if (lncPaymentInfo.getBillingServerUrl() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 결제를 진행하기 위해 기본적인 설정이 초기화 되었는지 체크합니다.<br/>
	 * 내부적으로 아래 항목을 체크합니다.<br/>
	 * 1. 반드시 필요한 library 에 대한 초기화 작업 진행<br/>
	 * 2. 기기의 네트워크 연결 여부<br/>
	 * 
	 * @return true : 결제 진행 가능<br/>
	 *         false : 결제진행 불가능
	 */
	private boolean checkStatusAvailable(final Activity activity,
			boolean useAlert) {

		// Every exception is turned into false, so callers treat a configuration error the same as
		// being offline.
		try {
			String deploy = ActivityUtil.getMetaData(activity, "deploy");
			if (deploy != null) {
				this.deployPhase = deploy;
			}

			if (!initialize()) {
				Log.e("Fail to get LNC info.");
				if (useAlert) {
					// Alerts are posted with runOnUiThread so this check can also be called from a
					// background thread; the async tasks pass useAlert false and show no alert.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertUtil.openAlert(activity,
									StringUtil.getFormatString(activity,
											"payment_err_msg_lib_init"));
						}
					});
				}
				return false;
			}
			if (!NetworkUtil.isConnectNetwork(activity
					.getApplicationContext())) {
				if (useAlert) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertUtil.openAlert(activity,
									NomadConstants.ERROR_MSG_SENDDATA);
						}
					});
				}
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.e("Fail to check Status Available.", e);
			return false;
		}
	}

	/**
	 * Game Server 로부터 로그인 성공 메시지를 수신했는지 여부를 확인합니다.
	 * 
	 * @throws Exception
	 */
	public boolean checkLoginSession(final Activity activity,
			String productId, ApiType apiType, boolean useAlert) throws Exception {

		// A missing container instance is reported through respondFail, so each ApiType still
		// receives its own kind of failure response.
		if (MHGContainer.getInstance().getMobileIxrorio() == null) {
			respondFail(productId, apiType, "MHG is null.");
			return false;
		}

		// Asks for the login status using the game number and the container's UDID.
		SilosConnectorApi silosConnector = new SilosConnectorApi(activity,
				gameDataInterface.getGameNo(), MHGContainer.getInstance()
						.getUdid());
		int isLoginStatus = silosConnector.getLoginStatus();

		// The returned int is compared with enum ordinals, so it must follow the order of
		// HsplsMessageExecutor.LogInStatus; these three states all count as logged out.
		if (HsplsMessageExecutor.LogInStatus.Status_NotLogIn.ordinal() == isLoginStatus
				|| HsplsMessageExecutor.LogInStatus.Status_NotExistSession.ordinal() == isLoginStatus
				|| HsplsMessageExecutor.LogInStatus.Status_Reset.ordinal() == isLoginStatus) {
			reportPaymentErrorInfo(50010001);
			respondFail(productId, apiType, "Not logged in.");
			if (useAlert) {
				// Unlike checkStatusAvailable, this alert is opened directly on the calling
				// thread.
				AlertUtil
						.openAlert(activity,
								StringUtil
										.getFormatString(activity,
												"payment_err_msg_not_login"));
			}
			return false;
		}

		long memberNo = MHGContainer.getInstance().getMobileIxrorio()
				.getMemberNo();
		// A member number of 0 or -1 counts as not logged in, even when the session status looked
		// valid.
		if (memberNo == -1 || memberNo == 0) {
			reportPaymentErrorInfo(50010001);
			respondFail(productId, apiType, "Member No is 0 or -1.");
			if (useAlert) {
				AlertUtil
						.openAlert(activity,
								StringUtil
										.getFormatString(activity,
												"payment_err_msg_not_login"));
			}
			return false;
		}

		return true;
	}

	/**
	 * For the two undelivered-item types, msg is not passed on; both always send code 50010001
	 * through the stored activity's UI thread.
	 */
	private void respondFail(String prodId, ApiType apiType, String msg) {
		switch (apiType) {
		case PURCHASE:
			PaymentUtil.sendFailResponse(prodId, msg);
			break;
		case CHECK_UNDELIVERED_PRODUCT:
			CheckProductResponse response = new CheckProductResponse(
					50010001);
			PaymentUtil.runResponseHandlerOnUiThread(this.activity,
					this.responseHandler, response);
			break;
		case REQUEST_UNDELIVERED_PRODUCT:
			RequestProductResponse response2 = new RequestProductResponse(
					50010001);
			PaymentUtil.runResponseHandlerOnUiThread(this.activity,
					this.responseHandler, response2);
			break;
		}
	}

	/**
	 * 클라이언트에서 발생한 에러 정보(client log)를 정해진 서버 API를 통해 전송합니다.
	 * 
	 * @param code
	 *            에러코드
	 * @param detail
	 *            에러의 상세한 정보입니다.
	 */
	public boolean reportPaymentErrorInfo(int code, String detail) {
		// A missing container instance makes the memberNo lookup throw, so nothing is sent and
		// false is returned.
		List<NameValuePair> arrayParams = new ArrayList<NameValuePair>();
		try {
			arrayParams.add(new BasicNameValuePair("code", String
					.valueOf(code)));
			arrayParams.add(new BasicNameValuePair("memberNo", String
					.valueOf(MHGContainer.getInstance().getMobileIxrorio()
							.getMemberNo())));
			arrayParams.add(new BasicNameValuePair("detail", detail));
			arrayParams.add(new BasicNameValuePair("gameNo", String
					.valueOf(gameDataInterface.getGameNo())));
			arrayParams.add(new BasicNameValuePair("payVer",
					"1.4.0"));
		} catch (Exception e) {
			Log.e("Fail to add parameters cuz of MobileIxrorio", e);
			return false;
		}
		try {
			// Depends on lncPaymentInfo already being set; if it is null, the exception is caught
			// and false is returned. The last HttpUtil argument is always false here, unlike the
			// request helpers, which pass true only for https URLs.
			String errorReportURL = this.lncPaymentInfo.getShopServerUrl()
					+ "/error.nhn";
			HttpUtil
					.execute(errorReportURL, HttpUtil.Method.POST, arrayParams, null,false);
			return true;
		} catch (Exception e) {
			Log.e("Fail to report error message", e);
		}
		return false;
	}

	/**
	 * 클라이언트에서 발생한 에러 정보(client log)를 정해진 서버 API를 통해 전송합니다.
	 * 
	 * @param code
	 *            에러코드
	 */
	public boolean reportPaymentErrorInfo(int code) {
		// Same report with an empty detail string.
		return reportPaymentErrorInfo(code, "");
	}

	/**
	 * 결제 정보를 shop server에 요청합니다.
	 */
	public Map<String, Object> requestShopServer(String productId,
			String storeId, String storeAddInfo) {
		// memberNo, prodId, storeId, gameNo and payVer go into the URL query, while ticket and
		// storeAddInfo are sent in the POST body.
		Map<String, String> paremeter = new HashMap<String, String>();
		try {
			paremeter.put("memberNo", String.valueOf(MHGContainer.getInstance()
					.getMobileIxrorio().getMemberNo()));
			paremeter.put("prodId", productId);
			paremeter.put("storeId", storeId);
			paremeter.put("gameNo", String.valueOf(gameDataInterface
					.getGameNo()));
			paremeter.put("payVer", "1.4.0");
		} catch (Exception e) {
			Log.e("Fail to add parameters cuz of MobileIxrorio", e);
			// Returns null when the container instance is missing, and also on a null response, a
			// parse failure or any other exception below, so callers must check for null.
			return null;
		}

		Map<String, Object> resultMap = null;
		try {
			String shopServerUrl = this.lncPaymentInfo.getShopServerUrl()
					+ "/shop.nhn";
			String url = SimpleStringUtil.makeRequestURLString(shopServerUrl,
					paremeter);
			Log.d("url : " + url);

			List<NameValuePair> arrayParams = new ArrayList<NameValuePair>();
			arrayParams.add(new BasicNameValuePair("ticket", MHGContainer
					.getInstance().getMobileIxrorio().getTicket()));
			arrayParams.add(new BasicNameValuePair("storeAddInfo", storeAddInfo));

			String responseString;
			// The final HttpUtil flag is true only when the built URL starts with "https".
			if (url.startsWith("https")) {
				responseString = HttpUtil.execute(url, HttpUtil.Method.POST, arrayParams,
						null, true);
			} else {
				responseString = HttpUtil.execute(url, HttpUtil.Method.POST, arrayParams,
						null, false);
			}
			if (responseString == null) {
				throw new Exception();
			}
			resultMap = SimpleJsonParser.json2Map(responseString);
			// If json2Map returns null, unmodifiableMap throws, which falls into the catch block
			// and yields null; a successful result is read-only for callers.
			resultMap = Collections.unmodifiableMap(resultMap);
			return resultMap;
		} catch (Exception e) {
			Log.e("Fail to get response from the Shop server.", e);
		}
		return null;
	}

	/**
	 * 결제 관련 정보를 storegateway 서버로 부터 받아옵니다.
	 */
	public Map<String, Object> requestStoreGatewayServer(String storeId,
			long orderSeq, String storeAddInfo, String apiName) {
		// The query carries memberNo, gameNo, orderSeq and storeId but no payVer, and the body
		// carries only storeAddInfo with no ticket.
		Map<String, String> paremeter = new HashMap<String, String>();
		try {
			paremeter.put("memberNo", String.valueOf(MHGContainer.getInstance()
					.getMobileIxrorio().getMemberNo()));
			paremeter.put("gameNo", String.valueOf(gameDataInterface
					.getGameNo()));
			paremeter.put("orderSeq", String.valueOf(orderSeq));
			paremeter.put("storeId", storeId);
		} catch (Exception e) {
			Log.e("Fail to add parameters cuz of MobileIxrorio", e);
			return null;
		}

		Map<String, Object> resultMap = null;
		try {
			// apiName is appended to the gateway URL as is, so it must start with "/", as
			// "/confirmOrder.nhn" does in the overload below.
			String billingServerUrl = this.lncPaymentInfo
					.getStoreGatewayServerUrl() + apiName;
			String url = SimpleStringUtil.makeRequestURLString(
					billingServerUrl, paremeter);
			Log.d("url : " + url);

			List<NameValuePair> arrayParams = new ArrayList<NameValuePair>();
			arrayParams
					.add(new BasicNameValuePair("storeAddInfo", storeAddInfo));

			String responseString;
			if (url.startsWith("https")) {
				responseString = HttpUtil.execute(url, HttpUtil.Method.POST, arrayParams,
						null, true);
			} else {
				responseString = HttpUtil.execute(url, HttpUtil.Method.POST, arrayParams,
						null, false);
			}
			if (responseString == null) {
				throw new Exception();
			}

			resultMap = SimpleJsonParser.json2Map(responseString);
			resultMap = Collections.unmodifiableMap(resultMap);
			return resultMap;
		} catch (Exception e) {
			Log.e("Fail to get response from the StoreGateway server.", e);
		}
		return null;
	}

	/**
	 * 결제 관련 정보를 storegateway 서버로 부터 받아옵니다.
	 */
	public Map<String, Object> requestStoreGatewayServer(String storeId,
			long orderSeq, String storeAddInfo) {
		// Uses the confirm-order endpoint by default.
		return requestStoreGatewayServer(storeId, orderSeq, storeAddInfo,
				"/confirmOrder.nhn");
	}

	/**
	 * The launching URL is chosen in order: first the game data's value, then the container's
	 * value, then a fixed default.
	 */
	private void setPaymentServerInfo() {
		try {
			if (this.lncPaymentInfo == null) {
				String launchingServerUrl = this.gameDataInterface
						.getLaunchingServerUrl();
				if (launchingServerUrl == null) {
					launchingServerUrl = MHGContainer.getInstance()
							.getLaunchingServerUrl();
				}
				if (launchingServerUrl == null) {
					launchingServerUrl = "http://203.0.113.10:10080/hsp/lnc/";
				}

				Map<String, String> parameter = new HashMap<String, String>();
				parameter.put("key", "LNC_KEY_PLACEHOLDER");
				// "getBillingInfos.json" is appended directly, so the launching URL must end with
				// "/".
				String url = SimpleStringUtil.makeRequestURLString(
						launchingServerUrl + "getBillingInfos.json", parameter);

				String responseString = HttpUtil.execute(url);
				Map<String, Object> resultMap = SimpleJsonParser
						.json2Map(responseString);
				// A null parse result makes unmodifiableMap throw here, before the null check,
				// which sends control to the catch block and its defaults.
				resultMap = Collections.unmodifiableMap(resultMap);

				if (resultMap == null) {
					throw new Exception();
				}

				String shopServerUrl = (String) resultMap.get("shopServerUrl");
				String billingServerUrl = (String) resultMap
						.get("billingServerUrl");
				String storeGatewayServerUrl = (String) resultMap
						.get("storeGatewayUrl");

				// The timeout stays 20000 if the key is missing, is not a String, or does not
				// parse as a number; for example, "30000" gives 30000.
				long googleCheckoutPurchaseTimeout = 20000;
				try {
					googleCheckoutPurchaseTimeout = Long.parseLong((String) resultMap
							.get("googleCheckoutPurchaseTimeout"));
				} catch (Exception e) {
				}

				Log.d("Shop Server URL : " + shopServerUrl);
				Log.d("Billing Server URL : " + billingServerUrl);
				Log.d("StoreGateway Server URL : " + storeGatewayServerUrl);
				Log.d("googleCheckoutPurchaseTimeout : "
						+ googleCheckoutPurchaseTimeout);

				// Caching this object stops later calls from fetching again, even when some of its
				// URLs are null.
				this.lncPaymentInfo = new LncPaymentInfo(shopServerUrl,
						billingServerUrl, storeGatewayServerUrl,
						googleCheckoutPurchaseTimeout);
			}
		} catch (Exception e) {
			Log.e("Billing Server Info parsing error");
			// Any failure installs fixed default URLs with a 20000 timeout, so initialize's null
			// checks pass after a failed fetch.
			this.lncPaymentInfo = new LncPaymentInfo(
					"http://shop.payment.example",
					"https://bill.payment.example",
					"https://storegateway.payment.example", 20000);
		}
	}

	public String getDeployPhase() {
		return deployPhase;
	}

	public void setDeployPhase(String deployPhase) {
		this.deployPhase = deployPhase;
	}

	public LncPaymentInfo getPaymentServerInfo() {
		return lncPaymentInfo;
	}

	/**
	 * Returns the same object as getPaymentServerInfo.
	 */
	public LncPaymentInfo getLncPaymentInfo() {
		return lncPaymentInfo;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public MHGPaymentResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public UINotificationHandler getUiNotificationHandler() {
		return uiNotificationHandler;
	}

	public GameData getGameDataInterface() {
		return gameDataInterface;
	}

	public StoreId getStoreId() {
		return storeId;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one, and the retried purchase also runs there. Other message values are ignored, so
	 * declining sends no fail response.
	 */
	private void showSmsAuthDialog(Activity inActivity, String prodId){
		final Activity act = inActivity;
		final String proId = prodId;
		
		// Retries the purchase once the user agrees (message 1).
		this.agreementDialog = new InfoAgreementDialog(inActivity , 0, new Handler()
		  {
			    @Override
			    public void handleMessage( Message msg )
			    {
			     if(msg.what == 1)
			     {
			      	purchase(act, proId);
	
			     }
			  }
			 }, true);
		try {
			  // Exceptions from showing the dialog are swallowed, so the purchase then just ends
			  // with the false already being returned.
			  this.agreementDialog.show();
		} catch (Exception e) {
		}
		

	
	}

	/**
	 * Every return path first posts a CheckProductResponse: 50009001 when the status check fails,
	 * respondFail's code when login fails, 50001002 on an exception, 50000001 when parameters
	 * cannot be built, and otherwise the server's result.
	 */
	private class AsyncCheckUndeliveredProduct extends
			AsyncTask<Void, Void, Exception> {

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				if (checkStatusAvailable(activity, false) == false) {
					CheckProductResponse response = new CheckProductResponse(
							50009001);
					PaymentUtil.runResponseHandlerOnUiThread(activity,
							responseHandler, response);
					return null;
				}

				if (checkLoginSession(activity, "",
						ApiType.CHECK_UNDELIVERED_PRODUCT, false) == false) {
					return null;
				}
			} catch (Exception e) {
				Log.e("Fail to check Status Available.", e);
				CheckProductResponse response = new CheckProductResponse(
						50001002);
				PaymentUtil.runResponseHandlerOnUiThread(activity,
						responseHandler, response);
				return null;
			}

			// memberNo, gameNo, payVer and ticket are all sent in the POST body.
			List<NameValuePair> arrayParams = new ArrayList<NameValuePair>();
			try {
				arrayParams.add(new BasicNameValuePair("memberNo", String
						.valueOf(MHGContainer.getInstance().getMobileIxrorio()
								.getMemberNo())));
				arrayParams
						.add(new BasicNameValuePair("gameNo",
								String.valueOf(gameDataInterface.getGameNo())));
				arrayParams.add(new BasicNameValuePair("payVer",
						"1.4.0"));
				arrayParams.add(new BasicNameValuePair("ticket",
						MHGContainer.getInstance().getMobileIxrorio()
								.getTicket()));
			} catch (Exception e) {
				Log.e("Fail to add parameters cuz of MobileIxrorio",
						e);
				CheckProductResponse response = new CheckProductResponse(
						50000001);
				PaymentUtil.runResponseHandlerOnUiThread(activity,
						responseHandler, response);
				return e;
			}

			try {
				// lncPaymentInfo was set by the checkStatusAvailable call above, which is why this
				// task performs that check first.
				String checkItemURL = lncPaymentInfo.getShopServerUrl()
						+ "/checkitem.nhn";
				String responseString = HttpUtil.execute(checkItemURL,
						HttpUtil.Method.POST, arrayParams, null,false);

				Map<String, Object> resultMap = SimpleJsonParser
						.json2Map(responseString);
				resultMap = Collections.unmodifiableMap(resultMap);

				Log.d("resultMap : " + resultMap.toString());

				// status must be parsed as a Long; a missing key throws, which gives a 50003002
				// report and response.
				int status = (int) ((Long) resultMap.get("status"))
						.longValue();
				if (status == 0) {
					int isRemain = (int) ((Long) resultMap.get("remain"))
							.longValue();
					if (isRemain == 0) {
						Log.d("Exist undeliveredProducts.");
					} else {
						Log.d("Not exist undeliveredProducts.");
					}

					// The remain value is passed to the handler unchanged, together with the zero
					// status.
					CheckProductResponse response = new CheckProductResponse(
							status, isRemain);
					PaymentUtil.runResponseHandlerOnUiThread(activity,
							responseHandler, response);
				} else {
					// For a non-zero status, key and msg are joined with the source info for the
					// error report, and the handler receives the server's status code.
					String key = (String) resultMap.get("key");
					String msg = (String) resultMap.get("msg");
					reportPaymentErrorInfo(
							50003002,
							key + msg + Log.getSourceInfo());

					CheckProductResponse response = new CheckProductResponse(
							status);
					PaymentUtil.runResponseHandlerOnUiThread(activity,
							responseHandler, response);
				}
				return null;
			} catch (Exception e) {
				Log.e("Fail to connect shop server", e);

				reportPaymentErrorInfo(
						50003002,
						Log.getSourceInfo());

				CheckProductResponse response = new CheckProductResponse(
						50003002);
				PaymentUtil.runResponseHandlerOnUiThread(activity,
						responseHandler, response);
				return e;
			}
		}
	}

	/**
	 * Reconciles locally stored purchases with the shop server. It prunes old rows, runs the same
	 * status and login checks as the check task, sends the selected order sequences, and then
	 * deletes or updates each row according to the server's reply. Each return path posts a
	 * RequestProductResponse.
	 */
	private class AsyncRequestUndeliveredProduct extends
			AsyncTask<Void, Void, Exception> {

		@SuppressWarnings("unchecked")
		@Override
		protected Exception doInBackground(Void... params) {
			List<String> itemIdList = new ArrayList<String>();

			try {
				String[] args = { String.valueOf(9) };
				// Pruning happens before the status and login checks, so it runs even when those
				// checks fail.
				int mRowsDeleted = PaymentDBManager.getInstance().deleteOldData(
						activity.getApplicationContext(), args, 50);
				Log.d("Deleted rows : " + mRowsDeleted);

				// A failed status check here responds with 50001002, not the 50009001 that the
				// check task uses.
				if (checkStatusAvailable(activity, false) == false) {
					RequestProductResponse response = new RequestProductResponse(
							50001002);
					PaymentUtil.runResponseHandlerOnUiThread(activity,
							responseHandler, response);
					return null;
				}

				if (checkLoginSession(activity, "",
						ApiType.REQUEST_UNDELIVERED_PRODUCT, false) == false) {
					return null;
				}
			} catch (Exception e) {
				Log.e("Fail to check Status Available.", e);
				RequestProductResponse response = new RequestProductResponse(
						50001002);
				PaymentUtil.runResponseHandlerOnUiThread(activity,
						responseHandler, response);
				return null;
			}

			List<NameValuePair> arrayParams = new ArrayList<NameValuePair>();
			List<PurchaseData> purchaseDataList;
			try {
				String[] args = new String[2];
				args[0] = String.valueOf(1) ;
				args[1] = String.valueOf(2);

				purchaseDataList = PaymentDBManager.getInstance()
						.select(activity.getApplicationContext(), args);
				// With no matching rows, the server is not called; the handler receives status 0
				// and an empty item list.
				if (purchaseDataList.size() == 0) {
					Log.d("Not matched data.");
					RequestProductResponse response = new RequestProductResponse(
							0, itemIdList);
					PaymentUtil.runResponseHandlerOnUiThread(activity,
							responseHandler, response);
					return null;
				}

				// Order sequences are joined with "|"; for example, rows 11, 12 and 15 become
				// "11|12|15".
				StringBuffer sbOrderSeq = new StringBuffer();
				sbOrderSeq.append(purchaseDataList.get(0).getOrderSeq());
				for (int idx = 1; idx < purchaseDataList.size(); idx++) {
					sbOrderSeq.append("|");
					sbOrderSeq.append(purchaseDataList.get(idx).getOrderSeq());
				}

				arrayParams.add(new BasicNameValuePair("memberNo", String
						.valueOf(MHGContainer.getInstance().getMobileIxrorio()
								.getMemberNo())));
				arrayParams
						.add(new BasicNameValuePair("gameNo",
								String.valueOf(gameDataInterface.getGameNo())));
				arrayParams.add(new BasicNameValuePair("payVer",
						"1.4.0"));
				arrayParams.add(new BasicNameValuePair("orderSeqList", sbOrderSeq
						.toString()));
				arrayParams.add(new BasicNameValuePair("ticket",
						MHGContainer.getInstance().getMobileIxrorio()
								.getTicket()));
			} catch (Exception e) {
				Log.e("Fail to add parameters cuz of MobileIxrorio",
						e);
				RequestProductResponse response = new RequestProductResponse(
						50000001);
				PaymentUtil.runResponseHandlerOnUiThread(activity,
						responseHandler, response);
				return e;
			}

			try {
				String requestUndeliveredProductsURL = lncPaymentInfo
						.getShopServerUrl() + "/deliverStandAloneItem.nhn";
				String responseString = HttpUtil.execute(
						requestUndeliveredProductsURL, HttpUtil.Method.POST,
						arrayParams, null,false);
				Map<String, Object> resultMap = SimpleJsonParser
						.json2Map(responseString);
				resultMap = Collections.unmodifiableMap(resultMap);

				Log.d("resultMap : " + resultMap.toString());

				int status = (int) ((Long) resultMap.get("status"))
						.longValue();
				if (status == 0) {
					// Example: local rows 11, 12 and 15 with a server list of [11, 15] delete 11
					// and 15 and rewrite 12 as PurchaseData(12, 9, 5). contains compares using
					// Long.equals, so a row counts as delivered only when the parsed list holds an
					// equal Long.
					List<Long> orderSeqList = new ArrayList<Long>();
					for (PurchaseData data : purchaseDataList) {
						orderSeqList.add(data.getOrderSeq());
					}
					List<Long> processedOrderSeqList = (List<Long>) resultMap
							.get("orderSeqList");

					// Delivered orders are removed; the rest are marked as failed to deliver.
					for (Long orderSeq : orderSeqList) {
						if (processedOrderSeqList.contains(orderSeq)) {
							PaymentDBManager.getInstance().delete(
									activity.getApplicationContext(), orderSeq);
						} else {
							PaymentDBManager.getInstance().update(
									activity.getApplicationContext(),
									new PurchaseData(orderSeq,
											9,
											5),
									true);
						}
					}

					// The item IDs come directly from the server reply and are null if the key is
					// absent.
					itemIdList = (List<String>) resultMap.get("itemIdList");
					Log.d("Item ID List : " + itemIdList);

					RequestProductResponse response = new RequestProductResponse(
							status, itemIdList);
					PaymentUtil.runResponseHandlerOnUiThread(activity,
							responseHandler, response);
				} else {
					// For a non-zero status, no local rows are changed; the error is reported with
					// code 50003001, and the handler receives the server's status.
					String key = (String) resultMap.get("key");
					String msg = (String) resultMap.get("msg");
					reportPaymentErrorInfo(
							50003001,
							key + msg + Log.getSourceInfo());

					RequestProductResponse response = new RequestProductResponse(
							status);

					PaymentUtil.runResponseHandlerOnUiThread(activity,
							responseHandler, response);
				}
				return null;
			} catch (Exception e) {
				// An exception thrown partway through the row loop leaves rows that were already
				// deleted or updated changed, while the handler still receives 50003001.
				Log.e("Fail to connect shop server", e);

				reportPaymentErrorInfo(
						50003001,
						Log.getSourceInfo());

				RequestProductResponse response = new RequestProductResponse(
						50003001);
				PaymentUtil.runResponseHandlerOnUiThread(activity,
						responseHandler, response);
				return e;
			}
		}
	}

}
