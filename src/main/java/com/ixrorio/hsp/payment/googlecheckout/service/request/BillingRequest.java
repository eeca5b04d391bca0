package com.ixrorio.hsp.payment.googlecheckout.service.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.ixrorio.hsp.payment.googlecheckout.constant.Consts;
import com.ixrorio.hsp.payment.googlecheckout.service.BillingService;
import com.ixrorio.hsp.payment.util.Log;

/**
 * A request to the Market billing service. It is sent at once while the service is bound, else it
 * waits in BillingService.mPendingRequests until the bind completes. A sent request with a request
 * id waits in BillingService.mSentRequests for its RESPONSE_CODE. The lock on mPendingRequests,
 * which the connection and the RESPONSE_CODE also take, keeps a request from being queued after
 * the connection has run the queue, and its RESPONSE_CODE from being looked up before it is kept.
 */
public abstract class BillingRequest {
	protected final BillingService mService;
	private final int mStartId;
	protected long mRequestId;

	public BillingRequest(BillingService service, int startId) {
		mService = service;
		mStartId = startId;
	}

	public int getStartId() {
		return mStartId;
	}

	public long getRequestId() {
		return mRequestId;
	}

	/**
	 * Returns false only when the request can be neither sent nor queued for a bind. Sending or
	 * queueing is done under the lock on mPendingRequests, so the connection comes before or after.
	 */
	public boolean runRequest() {
		synchronized (BillingService.mPendingRequests) {
			if (runIfConnected()) {
				return true;
			}
			if (mService.bindToMarketBillingService()) {
				BillingService.mPendingRequests.add(this);
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the request if the service is bound. A remote failure drops the binding.
	 */
	public boolean runIfConnected() {
		if (BillingService.mIBindService != null) {
			try {
				mRequestId = run();
				Log.d(getClass().getSimpleName() + " request id: " + mRequestId);
				if (mRequestId >= 0) {
					BillingService.mSentRequests.put(mRequestId, this);
				}
				return true;
			} catch (RemoteException e) {
				Log.e("remote billing service crashed", e);
				BillingService.mIBindService = null;
			}
		}
		return false;
	}

	/**
	 * Sends the request and returns its request id, or -1 when no answer will follow.
	 */
	protected abstract long run() throws RemoteException;

	/**
	 * The RESPONSE_CODE the Market sent for this request.
	 */
	public void responseCodeReceived(Consts.ResponseCode responseCode) throws Exception {
	}

	protected Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", mService.getPackageName());
		return request;
	}

	protected Bundle sendRequest(Bundle request) throws RemoteException {
		Bundle response = BillingService.mIBindService.sendBillingRequest(request);
		Log.d(request.getString("BILLING_REQUEST") + " received "
				+ Consts.ResponseCode.valueOf(response.getInt("RESPONSE_CODE", Consts.ResponseCode.RESULT_ERROR.ordinal())));
		return response;
	}
}
