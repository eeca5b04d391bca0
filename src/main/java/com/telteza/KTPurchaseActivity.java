/*
 * Runs an in-app purchase through the billing activity base class and reports each outcome to the
 * game as an integer code via CletActivity.handleSendBuyEvent. initPurchase must run first to set
 * AppID and the server address. buyItem stores the product id and optional payload in static
 * fields and posts a BUY_ITEM message to BeyondActivity's second handler. popPurchase then asks
 * the base class to buy. The listener registered in onCreate maps results to codes, and on success
 * it can send the payload to the server over TCP, keeping the reply in retParam.
 */
package com.telteza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

import java.net.InetAddress;
import java.net.Socket;

public class KTPurchaseActivity extends KTInAppActivity {

	public static final String Market = "KT";
	/**
	 * Ends with the market code, giving "1.0.4.KT".
	 */
	public static String GameVersion = "1.0.4" + "." + Market;
	
	/**
	 * Codes passed to handleSendBuyEvent: 0 is success and negative values are failures.
	 */
	public static final int M_E_ERROR = -1;
	public static final int M_E_SUCCESS = 0;
	public static final int M_E_PAYMENT_CLIENTINVALID = -2001;
	public static final int M_E_PAYMENT_CANCELED = -2002;
	public static final int M_E_PAYMENT_INVALID = -2003;
	public static final int M_E_PAYMENT_NOTALLOWED = -2004;
	
	public static final int BUY_ITEM = 502;
	
	public static String AppID;
	public static String PID = null;
	public static String PNAME = null;
	public static String BP_IP;
	public static int BP_Port;
	
	public static Socket cs = null;
	
	/**
	 * Static, so each buyItem call overwrites the previous purchase's payload and reply.
	 */
	public static byte[] param = null;
	public static byte[] retParam = null;

    @Override
    public void onCreate(Bundle saveInstanceState) {
    	super.onCreate(saveInstanceState);
    	// The listener must be registered before any purchase, or no results reach the game.
    	this.init(mInAPInformationListener);
    }
	
    /**
     * popPurchase reads AppID, and the success path contacts the server only when BP_IP is
     * non-null.
     */
    public void initPurchase(String appID, String pid, String IP, int port) {
    	AppID = appID;
    	BP_IP = IP;
    	BP_Port = port;
    }
    
    public void buyItem(final String pid, final byte[] in_param) {
    	PID = pid;
    	param = null;
    	// A null payload or one of two bytes or fewer is dropped, so no server exchange follows; a
    	// 3-byte array is kept.
    	if (in_param != null && in_param.length > 2) {
    		param = in_param;
    	}
    	retParam = null;
    	
    	// Only the first slot is filled; the second stays null in msg.obj.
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
    	// PID must already be set by buyItem. Only the first "@" segment is bought, so
    	// "ITEM01@extra" buys "ITEM01".
    	String[] tIDs = parser(PID, "@");
    	int len = tIDs.length;
    	for (int idx = 0; idx < len; idx++) {
    	}
    	
		super.purchase(AppID, tIDs[0]);
    }
    
    OnInAppListener mInAPInformationListener = new OnInAppListener(){
    	// ** 구매 성공시 호출됨
        public void OnResultPurchase(String tr_id) {
        	// Success is reported before the server exchange, so the game gets it whatever the
        	// network does.
        	CletActivity.handleSendBuyEvent(M_E_SUCCESS, 0);
        	
        	if (param != null && BP_IP != null) {
				// run() is called directly, so the socket work happens on the thread that delivers
				// this callback.
				TCPclient tc = new TCPclient();
	        	tc.run();
        	}
        }
        
    	// ** 조회 성공시 호출됨
        public void OnResultAPI(String api, Response obj) {
        	if(api.equalsIgnoreCase("")){
        		
        	}
        }
        
    	// ** 시작이 FAIL 일때 리턴됨
        public void OnError(String errCode, String errMsg) {
        	// Both codes count as a cancellation; for any other code the result is reported only
        	// when the user closes the dialog.
        	if (errCode.equals("I001")) {
        		CletActivity.handleSendBuyEvent(M_E_PAYMENT_CANCELED, 0);
        	} else if (errCode.equals("I002")) {
        		CletActivity.handleSendBuyEvent(M_E_PAYMENT_CANCELED, 0);
        	} else {
        		// ** 이 이외의 상태에서는 사용자가 결제의 결과를 직접 확인할 수 있도록 유지함.
        		showDialog("아이템 구매 실패 : " + errCode, errMsg);
        	}
        }
        
        public void OnResultOLDAPI(String returncode, String returnparam) {
        	
        }

 		@Override
		public void OnResultFileURL(String code, String url) {
			
		}
    };
    
    public class TCPclient implements Runnable {
    	/**
    	 * Connects to BP_IP:BP_Port, writes the whole payload, then reads once; every exception is
    	 * swallowed, which leaves retParam null.
    	 */
    	public void run() {
			try {
				InetAddress serverAddr = InetAddress.getByName(BP_IP);
				
				Socket cs = new Socket(serverAddr, BP_Port);

				try {
					cs.getOutputStream().write(param, 0, param.length);
					cs.getOutputStream().flush();
					
					boolean bRead = false;
					byte buffer[] = new byte[1024];

					try {
						bRead = (cs.getInputStream().read(buffer) > 0);
						if (bRead) {
							// retParam is always the full 1024-byte buffer, and bytes past the
							// reply stay zero.
							retParam = buffer;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					return;
				} finally {
					cs.close();
				}
			} catch (Exception e) {
			}
    	}
	}
    
	/**
	 * Shown for unhandled error codes; pressing OK reports M_E_PAYMENT_NOTALLOWED.
	 */
	private void showDialog(String title, String result) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	
		alert.setTitle(title);
		alert.setMessage(result);
		alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				CletActivity.handleSendBuyEvent(M_E_PAYMENT_NOTALLOWED, 0);
			}
		});
		
		alert.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back reports a cancellation on both key down and key up, so one press sends two
				// events; returning false leaves normal back handling to the dialog.
				if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
					CletActivity.handleSendBuyEvent(M_E_PAYMENT_CANCELED, 0);
				if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP)
					CletActivity.handleSendBuyEvent(M_E_PAYMENT_CANCELED, 0);
				return false;
			};
		});
		alert.show();
    }
}
