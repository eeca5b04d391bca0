/*
 * Sends one byte-array request through the inherited connectionManager on the thread that calls
 * run. It wraps the outcome as a MASHUP-domain HSPResult and posts the result and the raw reply to
 * the handler on the activity's UI thread.
 */
package com.ixrorio.hsp.mhg.impl;

import android.app.Activity;

import com.ixrorio.hsp.mhg.impl.HSPResult.HSPResultCode;
import com.ixrorio.hsp.mhg.impl.HSPResult.HSPResultDomain;
import com.ixrorio.nomad.util.Log;

public class SendPacketExecutor extends AbstractExecutor {
	private static final String TAG = SendPacketExecutor.class.getSimpleName();

	private final MobileIxrorioImpl mParent;

	private final Activity mActivity;

	private final HSPResHandler mHandler;

	private HSPResult mResult = null;

	private byte[] mResponse = null;

	public SendPacketExecutor(Object request, Object context, Activity activity, MobileIxrorioImpl parent, HSPResHandler handler) {
		super(request, context);

		this.mParent = parent;
		this.mActivity = activity;
		this.mHandler = handler;
	}

	@Override
	public void run() {
		Log.d(TAG, "run start");

		// A null or non-byte-array request ends run with no callback.
		if (request != null && request instanceof byte[]) {

			mResponse = connectionManager.syncCall((byte[]) request);

			// A null reply becomes HSP_RESULT_CODE_TIMEOUT with detail Time out; any non-null
			// reply, even an empty array, counts as success.
			if (mResponse == null) {
				Log.d(TAG, "Response of " + this + " is null.");

				mResult = HSPResult.getResult(HSPResultDomain.HSP_RESULT_DOMAIN_MASHUP, HSPResultCode.HSP_RESULT_CODE_TIMEOUT);

				delegateEvent();

			} else {
				Log.d(TAG, "Response of is not null");

				this.mResult = HSPResult.getSuccessResult(HSPResultDomain.HSP_RESULT_DOMAIN_MASHUP);

				delegateEvent();

			}

		}

	}

	private void delegateEvent() {
		// Without an activity or a handler, the result is dropped.
		if ((mActivity != null) && (mHandler != null)) {
			mActivity.runOnUiThread(new Runnable() {

				public void run() {
					mHandler.onReceive(context, mResult, mResponse);
				}
			});
		}
	}
}
