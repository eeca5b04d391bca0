/*
 * Runs one in-app purchase as a series of numbered steps on this screen. onCreate reads the
 * product and store ids from the launching intent into a DialogManager. Step 1 shows a progress
 * dialog and starts AsyncRequestShopServer; later steps show the purchase dialog, start
 * AsyncRequestStoreGatewayServer and, on success, update the order in PaymentDBManager. Both tasks
 * are handed this activity and the DialogManager. The flags isPurchaseSuccess and isPurchaseFail
 * record the outcome, and onDestroy reads them to decide whether a cancel response still has to be
 * sent.
 */
package com.ixrorio.hsp.payment.tstore.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.tstore.dialog.DialogManager;
import com.ixrorio.hsp.payment.tstore.dialog.TStorePurchaseDialog;
import com.ixrorio.hsp.payment.tstore.model.TStoreIAPInfo;
import com.ixrorio.hsp.payment.tstore.purchase.TStorePurchase;
import com.ixrorio.hsp.payment.tstore.task.AsyncRequestShopServer;
import com.ixrorio.hsp.payment.tstore.task.AsyncRequestStoreGatewayServer;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.TwitterProvider;

import java.util.Map;

public class TStoreIAPActivity extends Activity {

	/**
	 * Fetched once from the container singleton when the activity is constructed; onDestroy uses
	 * its UI notification handler to report that the window closed.
	 */
	private MobileIxrorioPaymentImpl mhgPayment = (MobileIxrorioPaymentImpl) MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
	private DialogManager mDialogManager;
	private ProgressDialog mProgressDialog;
	/**
	 * Set only in setPurchaseInfo, so the progress dialog calls and processPurchaseFail, which use
	 * it, need onCreate to have run first.
	 */
	private Activity mActivity;
	
	/**
	 * Outcome flags read by onDestroy: if neither is set when the activity is destroyed, the
	 * purchase counts as cancelled and a cancel response is sent.
	 */
	private boolean isPurchaseSuccess;
	private boolean isPurchaseFail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception here, including one thrown before the DialogManager exists, marks the
		// purchase failed and sends the fail response for the product id held by TStorePurchase,
		// so onDestroy will not also send a cancel.
		try {
			setPurchaseInfo(); // 0.구매 객체 생성을 위한 정보 설정

			Log.d("상품ID : " + mDialogManager.getPurchaseInfo().getProductId());

			requestShopServerStep1(); // 1.Shop Server 에 결제요청 전문 보내기

		} catch (Exception e) {
			isPurchaseFail = true;
			PaymentUtil.sendFailResponse(TStorePurchase.getInstance().getProductId(), "T Store Purchase Failed.", e);
			finish();
		}

	}

	/**
	 * 결제 요청 전문을 Shop Server에 보낸다.
	 */
	public void requestShopServerStep1() {
		// 로딩바 처리
		mProgressDialog = ActivityUtil.showProgressDialog(mActivity, mProgressDialog, "Processing...");

		// Shop Server 에 결제 요청 전문 보내기
		new AsyncRequestShopServer(this, mDialogManager).execute();
	}

	/**
	 * 다음 결제단계를 진행해도 되는지 확인
	 */
	public void onClickConfirmStep2() {
		Log.d("Confirm button clicked");
		try {
			// The returned reference is stored back; stopProgressDialog returns the same, now
			// dismissed, dialog rather than null.
			mProgressDialog = ActivityUtil.stopProgressDialog(mProgressDialog);
			mDialogManager.showPurchaseDialog(false);
		} catch (Exception e) {
			isPurchaseFail = true;
			PaymentUtil.sendFailResponse(TStorePurchase.getInstance().getProductId(), "onClickConfirmStep2 Failed.", e);
			finish();
		}
	}

	/**
	 * 결제 요청 전문을 Store Gateway Server에 보낸다.
	 */
	public void onClickPurchaseStep3() {
		// 로딩바 처리
		mProgressDialog = ActivityUtil.showProgressDialog(mActivity, mProgressDialog, "Processing...");

		// The progress dialog shown above stays up until stopProgressDialog is called, which
		// onPurchaseSuccessStep4, onPurchaseFail and processPurchaseFail each do.
		new AsyncRequestStoreGatewayServer(this, mDialogManager).execute();
	}

	/**
	 * 결제 성공!
	 */
	public void onPurchaseSuccessStep4(String response) {
		try {
			mProgressDialog = ActivityUtil.stopProgressDialog(mProgressDialog);

			// DB에 성공여부 업데이트
			MobileIxrorioPaymentImpl mhgPayment = (MobileIxrorioPaymentImpl)MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
			// The task has already sent the success response, so a failing update of the order row
			// is only logged and the purchase still ends as a success.
			try {
				PaymentDBManager.getInstance().update(mhgPayment.getActivity().getApplicationContext(), new PurchaseData(mDialogManager.getPurchaseInfo().getOrderSeq(), 2));
			} catch (Exception e) {
				Log.e("onPurchaseSuccessStep4 DB update Failed.", e);
			}

			// Because onDestroy tests success before failure, the purchase is still logged as a
			// success even if the alert below throws and the catch also sets the fail flag.
			isPurchaseSuccess = true;
			mDialogManager.showAlertDialog(response);

		} catch (Exception e) {
			isPurchaseFail = true;
			PaymentUtil.sendFailResponse(TStorePurchase.getInstance().getProductId(), "onPurchaseSuccessStep4 Failed.", e);
			finish();
		}
	}

	/**
	 * 결제 실패
	 */
	public void onPurchaseFail(Map<String, Object> purchaseResultMap, int resultCode) {
		mProgressDialog = ActivityUtil.stopProgressDialog(mProgressDialog);
		// Only the "msg" entry of the result map is used; if it is missing, the message passed on
		// is null.
		final String message = (String) purchaseResultMap.get("msg");

		processPurchaseFail(message);
	}

	
	/**
	 * 화면전환시 다이얼로그 처리
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);

			// Only a showing TStorePurchaseDialog is rebuilt for the new configuration; any other
			// dialog is left as it is.
			Dialog dialog = mDialogManager.getDialog();
			if (dialog != null && dialog.isShowing()) {
				if (dialog instanceof TStorePurchaseDialog) {
					((TStorePurchaseDialog) dialog).setOrientationChanged(true);
					// The dialog is dismissed and shown again with its cash checkbox state carried
					// over, so a checked box leads to showPurchaseDialog(true) and an unchecked
					// one to showPurchaseDialog(false).
					if (((TStorePurchaseDialog) dialog).isCheckedCbUseCash()) {
						dialog.dismiss();
						mDialogManager.showPurchaseDialog(true);
					} else {
						dialog.dismiss();
						mDialogManager.showPurchaseDialog(false);
					}
				}
			}

		} catch (Exception e) {
			isPurchaseFail = true;
			PaymentUtil.sendFailResponse(TStorePurchase.getInstance().getProductId(), "onConfigurationChanged Failed.", e);
			finish();
		}

	}
	
	/**
	 * Must run before anything that touches mActivity or mDialogManager; it builds the purchase
	 * info from the intent extras, with processSequence defaulting to 1 when that extra is absent.
	 */
	public void setPurchaseInfo() {
		mActivity = this;

		/* INTENT로부터 넘어온 정보를 가져온다. */
		Intent intent = getIntent();
		TStoreIAPInfo purchaseInfo = new TStoreIAPInfo();
		purchaseInfo.setProcessSeq(intent.getIntExtra("processSequence", 1));
		purchaseInfo.setProductId(intent.getStringExtra("prodId"));
		purchaseInfo.setStoreId(intent.getStringExtra("storeId"));

		// The title feature is requested before any dialog or content is created, since the
		// platform only accepts window features before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialogManager = new DialogManager(this, purchaseInfo);
	}

	@Override
	protected void onDestroy() {
		// Teardown runs in this order; an exception stops the remaining steps, but the finally
		// block still reports the outcome.
		try {
			releaseAll();
			mhgPayment.getUiNotificationHandler().onClose();
			DataModifyChecker.finishAll();
			TwitterProvider.release();
			super.onDestroy();
		} catch (Exception e) {
			Log.e("onDestroy Fail.", e);
		} finally {
			// Success is checked first, then failure; only when neither flag was set is a cancel
			// response sent, so closing the window before either outcome counts as a cancel.
			if (isPurchaseSuccess) {
				Log.d("구매창 종료 - 결제 성공");
			} else if (isPurchaseFail) {
				Log.d("구매창 종료 - 결제 실패");
			} else {
				Log.d("구매창 종료 - 결제 취소");
				PaymentUtil.sendCancelResponse(TStorePurchase.getInstance().getProductId());
			}
		}
	}
	
	/**
	 * Dismisses the progress dialog and any showing purchase dialog before dropping both
	 * references, because dismissal needs them.
	 */
	private void releaseAll() {
		mProgressDialog = ActivityUtil.stopProgressDialog(mProgressDialog);
		Dialog dialog = mDialogManager.getDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		mDialogManager = null;
		mProgressDialog = null;
		System.gc();
	}

	public void processPurchaseFail(final String message) {
		Log.d("실패호출!!!!!!!!!!!!!!!!!!!!!!!!");
		// The flag is set at once on the calling thread, so onDestroy sees a failure even before
		// the posted block runs; the dialog work goes through runOnUiThread so this method can be
		// called from another thread.
		isPurchaseFail = true;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mProgressDialog = ActivityUtil.stopProgressDialog(mProgressDialog);
				PaymentUtil.sendFailResponse(TStorePurchase.getInstance().getProductId(), message);
				mDialogManager.showAlertDialog(message);
			}
		});
	}

	public ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}

	/**
	 * These accessors let code outside the activity read or replace the progress dialog and the
	 * outcome flags that onDestroy checks.
	 */
	public void setProgressDialog(ProgressDialog progressDialog) {
		mProgressDialog = progressDialog;
	}

	public boolean isPurchaseSuccess() {
		return isPurchaseSuccess;
	}

	public void setPurchaseSuccess(boolean isPurchaseSuccess) {
		this.isPurchaseSuccess = isPurchaseSuccess;
	}

	public boolean isPurchaseFail() {
		return isPurchaseFail;
	}

	public void setPurchaseFail(boolean isPurchaseFail) {
		this.isPurchaseFail = isPurchaseFail;
	}
}
