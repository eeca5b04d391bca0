/*
 * Runs a purchase through a bound billing socket service and reports outcomes as integer codes via
 * CletActivity.handleSendBuyEvent. initPurchase stores the app id and server address. buyItem
 * stores the product id and payload and posts BUY_ITEM to BeyondActivity's second handler.
 * popPurchase binds the service; once it connects, a background thread calls Connect, Write and
 * Read in that order, stops at the first failure, then closes and unbinds. Each step reports its
 * own failure code, and Read reports the final result from the reply text.
 */
package com.telteza;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.lguplus.common.bill.IBillSocket;

public class LGPurchaseActivity extends Activity {
	public static final String Market = "KL";
	/**
	 * Ends with the market code, giving "1.0.5.KL".
	 */
	public static String GameVersion = "1.0.5" + "." + Market;
	
	public static final int M_E_ERROR = -1;
	public static final int M_E_SUCCESS = 0;
	public static final int M_E_PAYMENT_CLIENTINVALID = -2001;
	public static final int M_E_PAYMENT_CANCELED = -2002;
	public static final int M_E_PAYMENT_INVALID = -2003;
	public static final int M_E_PAYMENT_NOTALLOWED = -2004;
	/**
	 * Extra codes for the limit and employee replies that Read detects.
	 */
	public static final int M_E_PAYMENT_LIMIT = -2005;
	public static final int M_E_PAYMENT_EMPLOYEES = -2006;
	
	public static final int BUY_ITEM = 502;
	
	public static String AID;
	public static String PID = null;
	public static String PNAME = null;
	public static String BP_IP;
	public static int BP_Port;
    String SEND_DATA = null;
	
	public static byte[] param = null;
	public static byte[] retParam = null;
	
	/**
	 * Set only in onServiceConnected, so Connect, Write, Read and Close work only after binding.
	 */
	private IBillSocket mBillSock;
	
    @Override
    public void onCreate(Bundle saveInstanceState) {
    	super.onCreate(saveInstanceState);
    }
	
    public void initPurchase(String appID, String pid, String IP, int port) {
    	AID = appID;
    	BP_IP = IP;
    	BP_Port = port;
    }
    
    public void buyItem(final String pid, final byte[] in_param) {
    	PID = pid;
    	param = null;
    	// A null payload or one of two bytes or fewer is dropped; a 3-byte array is kept.
    	if (in_param != null && in_param.length > 2) {
    		param = in_param;
    	}
    	retParam = null;
    	
    	String[] id = new String[2];
    	id[0] = pid;
    	Message msg = new Message();
    	msg.what = BUY_ITEM;
    	msg.obj = id;
		BeyondActivity.getHandler2().sendMessage(msg);
    }
    
    public String[] parser(String arg, String delim) {
    	return arg.split(delim);
    }
    
    public void popPurchase(final String pid) {
    	// Binding is asynchronous; the socket exchange starts only when onServiceConnected fires.
    	popPurchase(pid, null, null);
    }
    
    public void popPurchase(String pid, String pname, String sendData) {
		// The intent action is the interface's fully qualified class name; BIND_AUTO_CREATE starts
		// the service if needed.
		Intent bin = new Intent(IBillSocket.class.getName());
		// bind로 연결
		bindService(bin, serviceConn, BIND_AUTO_CREATE);
    }
    
    private void billSocketStart() {
		// The exchange runs on a new thread. Every path unbinds, and Close is skipped only when
		// Connect failed.
		new Thread() {
			public void run() {
				if (Connect() == true) {
					if (Write() == true) {
						if (Read() == true) {
							Close();
							unbindService(serviceConn);
						} else {
							Close();
							unbindService(serviceConn);
						}
					} else {
						Close();
						unbindService(serviceConn);
					}
				} else {
					unbindService(serviceConn);
				}
			}
		}.start();
	}
    
    private ServiceConnection serviceConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Wraps the binder in the interface proxy, then starts the exchange right away.
			mBillSock = IBillSocket.Stub.asInterface(service);
			billSocketStart();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			
		}
	};
	
	boolean Connect() {
		try {
			// On false or RemoteException this reports M_E_ERROR itself; the last error message is
			// fetched but not used.
			if (mBillSock.connect(AID, BP_IP, BP_Port) == true) {
				Log.i("INAPP", "@------connect return true, appid=" + AID);
				return true;
			} else {
				mBillSock.getLastErrorMsg();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		CletActivity.handleSendBuyEvent(M_E_ERROR, 0);
		return false;
	}

	void Close() {
		try {
			mBillSock.close();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	boolean Write() {
		Log.i("INAPP", "@---Write");

		try {
			// The request is PID's bytes in the platform default charset.
			byte[] b = PID.getBytes();
			
			if (mBillSock.writeBytes(b) == true) {
				Log.i("INAPP", "@--------------writeBytes return true!!!");
				return true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		CletActivity.handleSendBuyEvent(M_E_ERROR, 0);
		return false;
	}

	boolean Read() {
		Log.i("INAPP", "@-------Read");
		boolean ret = true;
		try {

			// The reply goes into a fixed 100-byte buffer; -1 from readBytes means failure.
			byte[] buffer = new byte[100];
			int result = mBillSock.readBytes(buffer);
			Log.i("INAPP", "ret ====" + result);

			if (result == -1) {
				ret = false;
				CletActivity.handleSendBuyEvent(M_E_PAYMENT_INVALID, 0);
			} else {
				// Decoded with the default charset, trailing zero bytes included; matching uses
				// contains, so the padding does not affect the result.
				String s = new String(buffer);
				Log.d("INAPP", "ret is Success :: buf === " + buffer + " s ==== " + s);
				
				// Checks run in order: "한도" (limit) gives LIMIT, "임직원" (employees) gives
				// EMPLOYEES, any failure word gives INVALID, and anything else is success. A reply
				// containing both "한도" and "실패" reports LIMIT.
				if (s.contains("한도")) {
					CletActivity.handleSendBuyEvent(M_E_PAYMENT_LIMIT, 0);
					ret = false;
				} else if (s.contains("임직원")) {
					CletActivity.handleSendBuyEvent(M_E_PAYMENT_EMPLOYEES, 0);
					ret = false;
				} else if (s.contains("부족") || s.contains("불가") || s.contains("오류") || s.contains("실패")) {
					CletActivity.handleSendBuyEvent(M_E_PAYMENT_INVALID, 0);
		    		ret = false;
				} else {
					CletActivity.handleSendBuyEvent(M_E_SUCCESS, 0);
					ret = true;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			ret = false;
			CletActivity.handleSendBuyEvent(M_E_ERROR, 0);
		}
		// The caller closes and unbinds on both results.
		return ret;
	}

}
