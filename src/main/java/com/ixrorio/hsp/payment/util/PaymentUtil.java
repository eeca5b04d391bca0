/*
 * Delivers purchase outcomes to the app. Each send method gets the payment implementation from the
 * container singleton and wraps a result code in a PurchaseResponse: 0 for success, -1 for
 * failure, 9 for cancel. It then hands the response to runResponseHandlerOnUiThread, which calls
 * the matching handler method on the activity's UI thread. A true return only means the callback
 * was queued. A missing implementation or any exception is logged and returns false, and then the
 * handler is not called.
 */
package com.ixrorio.hsp.payment.util;

import android.app.Activity;

import com.ixrorio.hsp.payment.MHGPaymentResponseHandler;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PurchaseResponse;
import com.ixrorio.hsp.payment.model.RequestProductResponse;

/**
 * 결제에서 공용으로 사용되는 함수들을 모아둔 클래스
 * 
 */
public class PaymentUtil {
	/**
	 * 구매 성공 response의 결과를 전송
	 * 
	 * @param productId
	 * @return boolean 성공여부
	 */
	public static boolean sendSuccessResponse(String productId) {
		try {
			MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();

			if (mhgPayment == null) {
				throw new Exception("MobileIxrorioPayment is null.");
			}

			final PurchaseResponse response = new PurchaseResponse(0, productId);

			runResponseHandlerOnUiThread(mhgPayment.getActivity(), mhgPayment.getResponseHandler(), response);

			return true;
		} catch (Exception e) {
			Log.e(e.getLocalizedMessage(), e);
		}

		return false;
	}

	/**
	 * 구매 실패 response의 결과를 전송
	 * 
	 * @return boolean 성공여부
	 */
	public static boolean sendFailResponse(String productId, String errMsg) {
		// Overloads without an error code pass -1 and skip reporting. Those with a code report it.
		// For example, sendFailResponse(id, msg, 3) logs "3 : msg" plus source info and reports
		// code 3.
		return sendFailResponse(productId, errMsg, -1, null, false);
	}

	/**
	 * 구매 실패 response의 결과를 전송
	 * 
	 * @return boolean 성공여부
	 */
	public static boolean sendFailResponse(String productId, String errMsg, int errorCode) {
		return sendFailResponse(productId, errMsg, errorCode, null, true);
	}

	/**
	 * 구매 실패 response의 결과를 전송
	 * 
	 * @return boolean 성공여부
	 */
	public static boolean sendFailResponse(String productId, String errMsg, int errorCode, Throwable tr) {
		return sendFailResponse(productId, errMsg, errorCode, tr, true);
	}

	/**
	 * 구매 실패 response의 결과를 전송
	 * 
	 * @return boolean 성공여부
	 */
	public static boolean sendFailResponse(String productId, String errMsg, Throwable tr) {
		return sendFailResponse(productId, errMsg, -1, tr, false);
	}

	/**
	 * 구매 실패 response의 결과를 전송
	 * 
	 * @return boolean 성공여부
	 */
	public static boolean sendFailResponse(String productId, String errMsg, int errorCode, Throwable tr, boolean reportable) {
		try {
			MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();

			if (mhgPayment == null) {
				throw new Exception("MobileIxrorioPayment is null.");
			}

			// Without a throwable, the position from getSourceInfo is appended to the logged text.
			// With one, the throwable's own stack trace takes its place.
			if (tr == null) {
				Log.e(errorCode + " : " + errMsg + Log.getSourceInfo());
			} else {
				Log.e(errorCode + " : " + errMsg, tr);
			}

			// Reporting runs before the response is built. An exception thrown while reporting
			// skips the handler callback, and the method returns false.
			if (reportable) {
				mhgPayment.reportPaymentErrorInfo(errorCode, Log.getSourceInfo());
			}

			final PurchaseResponse response = new PurchaseResponse(-1);

			runResponseHandlerOnUiThread(mhgPayment.getActivity(), mhgPayment.getResponseHandler(), response);

			return true;
		} catch (Exception e) {
			Log.e(e.getLocalizedMessage(), e);
		}

		return false;
	}

	/**
	 * 구매취소 response의 결과를 전송
	 * 
	 * @return boolean 성공여부
	 */
	public static boolean sendCancelResponse(String productId) {
		try {
			MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();

			if (mhgPayment == null) {
				throw new Exception("MobileIxrorioPayment is null.");
			}

			final PurchaseResponse response = new PurchaseResponse(9, productId);

			runResponseHandlerOnUiThread(mhgPayment.getActivity(), mhgPayment.getResponseHandler(), response);

			return true;
		} catch (Exception e) {
			Log.e(e.getLocalizedMessage(), e);
		}

		return false;
	}

	/**
	 * Dispatches on the runtime type of response. Any type other than the three handled here is
	 * dropped without a call. runOnUiThread runs the task at once on the UI thread and posts it
	 * from other threads, so the handler may run after this method returns.
	 */
	public static void runResponseHandlerOnUiThread(final Activity activity, final MHGPaymentResponseHandler responseHandler, final Object response) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (response instanceof PurchaseResponse) {
					responseHandler.purchaseRes(activity, (PurchaseResponse) response);
				} else if (response instanceof CheckProductResponse) {
					responseHandler.checkUndeliveredProductsRes(activity, (CheckProductResponse) response);
				} else if (response instanceof RequestProductResponse) {
					responseHandler.requestUndeliveredProductsRes(activity, (RequestProductResponse) response);
				}
			}
		});
	}
}
