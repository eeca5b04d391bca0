/*
 * Binder plumbing for one remote call. The Stub is the service side, which decodes a transaction
 * and calls sendBillingRequest; the Proxy is the caller side, which encodes the Bundle and waits
 * for the reply. Both sides share one layout: the interface token, then an int that is 1 when a
 * Bundle follows and 0 for null, then the Bundle itself.
 */
package com.ixrorio.hsp.payment.googlecheckout.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Android Market billing service interface (its AIDL: Bundle sendBillingRequest(in Bundle)).
 */
public interface IMarketBillingService extends IInterface {

	public Bundle sendBillingRequest(Bundle bundle) throws RemoteException;

	public static abstract class Stub extends Binder implements IMarketBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";
		/**
		 * The only transaction code handled here; any other code is passed to Binder.onTransact.
		 */
		static final int TRANSACTION_sendBillingRequest = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service object itself when it lives in this process, else a proxy to its binder.
		 */
		public static IMarketBillingService asInterface(IBinder obj) {
			// A null binder gives null instead of a proxy.
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds the Stub only within the same process, so the call then
			// skips parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMarketBillingService) {
				return (IMarketBillingService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != TRANSACTION_sendBillingRequest) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException when the caller's token is not DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
			Bundle result = sendBillingRequest(request);
			// The no-exception header has to come before the result, because Proxy calls
			// readException before reading the 1/0 flag.
			reply.writeNoException();
			if (result != null) {
				reply.writeInt(1);
				result.writeToParcel(reply, 0);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		private static class Proxy implements IMarketBillingService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public Bundle sendBillingRequest(Bundle bundle) throws RemoteException {
				// Both parcels come from a pool and are returned in the finally block, even when
				// transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// Flag 0 makes the call synchronous: transact waits for the reply parcel.
					mRemote.transact(TRANSACTION_sendBillingRequest, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
