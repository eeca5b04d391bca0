/*
 * Runs one Google Checkout purchase for the product id passed in the "prodId" intent extra.
 * onCreate stores that id in PurchaseStateManager, shows the shared progress dialog and starts
 * AsyncRequestPurchase. That task checks billing support, registers the order with the shop server
 * through requestShopServer, then asks BillingService to start the purchase. Two timers catch a
 * purchase that never completes: a five-second one armed right after the request, and a
 * configurable one armed on each later resume. Outcomes are recorded in PurchaseStateManager
 * flags, and onDestroy sends a cancel response when neither the success nor the fail flag is set.
 */
package com.ixrorio.hsp.payment.googlecheckout.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.googlecheckout.purchase.GooglePurchase;
import com.ixrorio.hsp.payment.googlecheckout.purchase.PurchaseStateManager;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GoogleCheckoutActivity extends Activity {
	/**
	 * False only until the first onResume. From the second onResume on it lets the purchase
	 * timeout be armed, and a timeout that fires resets it to false.
	 */
	private boolean isSecondOnResume;
	/**
	 * Set by any onPause. Read after the purchase request to decide whether the five-second
	 * timeout may still act.
	 */
	private boolean firstOnPause;
	/**
	 * Timeout dialog built on the UI thread, kept so onDestroy can dismiss it if it is still
	 * showing.
	 */
	protected AlertDialog alertDialog;
	private GoogleCheckoutActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);

			mActivity = this;
			Intent intent = getIntent();
			String prodId = intent.getStringExtra("prodId");
    		PurchaseStateManager.setCurrentProductId(prodId);

			Log.d("product ID : " + prodId);

			// The returned dialog is stored back in PurchaseStateManager, where the timeout check
			// and onDestroy read it.
			PurchaseStateManager.setProgressDialog(ActivityUtil.showProgressDialog(mActivity, PurchaseStateManager.getProgressDialog(), "Processing..."));
			
			//add async task for Google Checkout flow
			new AsyncRequestPurchase().execute();
			
			
		}catch (Exception e) {
			// Any exception above, including one from super.onCreate or the dialog, is reported as
			// an unsupported-device failure.
			GooglePurchase.getInstance().processPurchaseFail(PurchaseStateManager.getCurrentProductId(), StringUtil.getFormatString(mActivity, "payment_err_msg_unsupported_device"));
		}
	} // end onCreate()

    protected void onPause() {
    	super.onPause();
    	Log.d("구글 onPause 호출");
    	firstOnPause = true;
    }
    
    protected void onResume() {

    	super.onResume();

    	try {
    		Log.d("구글 onResume 호출");

    		// The first resume follows onCreate and is skipped. Any later resume follows a pause,
    		// so the configured timeout, in milliseconds for Timer.schedule, starts counting.
    		if (isSecondOnResume) {
    			
    			long purchaseTimeout = MHGPaymentContainer.getInstance().getMobileIxrorioPayment().getLncPaymentInfo().getGoogleCheckoutPurchaseTimeout();
    			
    			startTimer(purchaseTimeout, isSecondOnResume);
    		}
    		
			isSecondOnResume = true;
		} catch (Exception e) {
			Log.e("onResume exception : ", e);
			return;
		}
	}

    @Override
	protected void onDestroy() {
		try {
			PurchaseStateManager.setProgressDialog(ActivityUtil.stopProgressDialog(PurchaseStateManager.getProgressDialog()));
			if (null!=alertDialog && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			super.onDestroy();
		} catch (Exception e) {
			Log.e("onDestroy Fail.", e);
		} finally {
			
			//Activity가 onDestroy()되었을 때 purchaseFail, purchaseSuccess 여부를 확인하여 결제 취소 처리
			if(!PurchaseStateManager.isPurchaseSuccess() && !PurchaseStateManager.isPurchaseFail()){
				Log.d("구매창 종료 - 결제 취소");
				PaymentUtil.sendCancelResponse(PurchaseStateManager.getCurrentProductId());
			}
			
		}
	}
    
    
    /**
     * 일정 시간이 지나면 App으로 이벤트 전달
     * @param timeInMillis		(@type long) 대기시간
     * @param condition			(@type boolean) 타임아웃 처리 여부
     */
	private void startTimer(long timeInMillis, final boolean condition) {
		try {
			
			Log.d("*******    starts Timer    *********");
			
			TimerTask timerTask = new TimerTask() {
				public void run() {
					// The timeout acts only if the caller allowed it, the progress dialog is still
					// up, and no result has been recorded; otherwise it just logs. For the
					// five-second timer, condition is false whenever onPause ran before the timer
					// was armed.
					if (condition 
							&& PurchaseStateManager.getProgressDialog().isShowing()
							&& !PurchaseStateManager.isPurchaseFail()
							&& !PurchaseStateManager.isPurchaseSuccess()
							) {
						
						Log.d("*******    Timeout : TRUE    *********");
						
						// Reset so the next onResume only sets the flag again and does not arm
						// another timeout.
						isSecondOnResume = false;
						
						//타임아웃시 에러 메시지 메시지 노출
						final String message = StringUtil.getFormatString(mActivity, "payment_err_msg_network_timeout");
						final String title = StringUtil.getFormatString(mActivity, "payment_title_dialog_purchase");
						final String buttonName = StringUtil.getFormatString(mActivity, "payment_btn_confirm");
						
						MHGPaymentContainer.getInstance().getMobileIxrorioPayment().reportPaymentErrorInfo(50011001);

						// TimerTask runs on the Timer's own thread, so the dialog has to be built
						// on the UI thread.
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								alertDialog = new AlertDialog.Builder(mActivity)
								.setTitle(title)
								.setMessage(message)
								.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										// The fail flag is set before the failure is reported, so
										// onDestroy does not also send a cancel response.
										PurchaseStateManager.setPurchaseFail(true);
										GooglePurchase.getInstance().processPurchaseFail(PurchaseStateManager.getCurrentProductId(), "**-" + message);
									}
								})
								.setCancelable(false).show();
							}
						});
					} else {
						Log.d("*******    Timeout : FALSE    *********");
					}
				}
			};
			
			// Each call creates its own Timer, which runs the task once after timeInMillis, for
			// example 5000 for five seconds.
			Timer timer = new Timer();
			timer.schedule(timerTask, timeInMillis);
		} catch (Exception e){
			Log.e("startTimer exception : ", e);
			return;
		}
    }
	

	/**
	 * Registers the order with the shop server. It returns exactly "success" on success; any other
	 * string is thrown by doInBackground as the failure reason.
	 */
	private String requestShopServer(Activity activity, String prodId, String storeId) {
		String errorMsg = "success";

		// request ShopServer
		Map<String, Object> retMap = MHGPaymentContainer.getInstance().getMobileIxrorioPayment().requestShopServer(prodId, storeId, "");

		if (retMap == null) {
			errorMsg = "purchaseInfoMap is null.";
			Log.e(errorMsg);
			return errorMsg;
		}

		// The status arrives as a Long. A missing entry makes this throw, and the exception
		// reaches the catch in doInBackground.
		int statusNo = (int) ((Long) retMap.get("status")).longValue();

		errorMsg = (String) retMap.get("msg");
		if (errorMsg == null || errorMsg.length() == 0) {
			errorMsg = "Shop server in trouble.\nPlease try later.";
		}
		// The message is formatted even on success and replaced afterwards. For example, msg "Sold
		// out<br />Try again" with status 3 becomes "**-Sold out\nTry again[3]".
		errorMsg = new StringBuffer().append("**-").append(errorMsg.replaceAll("<br />", "\n")).append("[").append(statusNo).append("]").toString();

		// Status 0 is the only accepted status. The order sequence is kept in PurchaseStateManager
		// and saved to PaymentDB before the purchase request uses it.
		if (statusNo == 0) {
			try {
				// save orderSeq in PaymentDB
				PurchaseStateManager.setOrderSeq(((Long) retMap.get("orderSeq")).longValue());
				PaymentDBManager.getInstance().insert(activity.getApplicationContext(), new PurchaseData(PurchaseStateManager.getOrderSeq(), 1));

				errorMsg = "success";
			} catch (Exception e) {
				Log.e("PaymentDBManager Error.");
				errorMsg = "PaymentDB Manager Error.";
			}
		} else {
			Log.e("errorMsg : " + errorMsg);
			Log.e("ShopServer Error. Status : " + statusNo);
		}

		return errorMsg;
	}
	
	/**
	 * AsyncTask to Request Purchase
	 */
	class AsyncRequestPurchase extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs the purchase steps in order off the UI thread. Every failure becomes an exception
		 * whose message goes to processPurchaseFail.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String prodId ="";
			try {

				Log.d("************* initService ************");
	   			 BillingService billingService = GooglePurchase.getInstance().getBillingService();
	   			 
				Log.d("************* checkBillingSupported ************");
				if (!billingService.checkBillingSupported()) {
					throw new Exception(StringUtil.getFormatString(mActivity, "payment_err_msg_unsupported_device"));
				}

	   			prodId = PurchaseStateManager.getCurrentProductId();

	   			Log.d("************* requestShopServer ************");
				String errorMsg = requestShopServer(mActivity, prodId, StoreId.GOOGLE_CHECKOUT.getValue());

				if (!errorMsg.equals("success")) {
					throw new Exception(errorMsg);
				}

				Log.d("orderSeq : " + PurchaseStateManager.getOrderSeq());

				Log.d("************* requestPurchase ************");
				// The shop server's order sequence is sent as a string alongside the product id,
				// which ties the billing request to the saved order.
				boolean isSuccess = billingService.requestPurchase(prodId, String.valueOf(PurchaseStateManager.getOrderSeq()));

	   			if (!isSuccess) {
	   				throw new Exception("[GG]Not supported Billing.");
	   			}

	   			//onPause가 아직 호출되지 않았으면 5초 후 타임아웃 처리
				startTimer(5000, !firstOnPause); // 5sec
				
			} catch (Exception e) {
				GooglePurchase.getInstance().processPurchaseFail(PurchaseStateManager.getCurrentProductId(), e.getMessage());
				return null;
			}
			return null;
		}
	}

}
