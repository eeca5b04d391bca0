/*
 * Connects the game to the in-app purchase library this activity extends. initPurchase registers
 * the app ID, the BP server address and the listener through IAPLibInit. buyItem stores the
 * pending purchase in static fields and posts a BUY_ITEM message to BeyondActivity's second
 * handler. popPurchase opens the library's purchase dialog. The listener turns library callbacks
 * into result codes for CletActivity.handleSendBuyEvent, reading param and retItem as the latest
 * buyItem call left them.
 */
package com.telteza;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class SKPurchaseActivity extends IAPActivity {
	
	public static final String Market = "KS"; 
	public static String GameVersion = "1.0.6" + "." + Market;	// App version

	//// Return codes
	public static final int M_E_ERROR = -1;
	/**
	 * These codes go to handleSendBuyEvent, though onError can also pass the library's own error
	 * codes through unchanged.
	 */
	public static final int M_E_SUCCESS = 0;
	public static final int M_E_PAYMENT_CLIENTINVALID = -2001;
	public static final int M_E_PAYMENT_CANCELED = -2002;
	public static final int M_E_PAYMENT_INVALID = -2003;
	public static final int M_E_PAYMENT_NOTALLOWED = -2004;

	
	/**
	 * What-value of the message that buyItem posts; its obj is a two-element String array holding
	 * the product ID, with the second slot left null.
	 */
	public static final int BUY_ITEM = 0x01F6;
	public static IAPLibSetting setting = null; 	 


	
	public static String PID = null; 
	public static String PNAME = null;
	/**
	 * Pending BP data from buyItem, kept only when longer than two bytes; onItemQueryComplete
	 * sends it and stores the reply in retParam.
	 */
	public static byte[] param = null;
	public static byte[] retParam = null;
	/**
	 * Last raw error code seen by onError, reset to -1 by buyItem; onDlgError reports success only
	 * when it is 0.
	 */
	public static int retItem = -1; 
	

	
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
		
		// Sends the pending BP data once the item query has completed.
		@Override
		public Boolean onItemQueryComplete() 
		{
			 // retParam is cleared before the send, so an earlier reply is not left in place if
			 // sendBPData throws.
			 if(param != null && param.length > 1 )
			 {
				 retParam = null;
				 retParam = sendBPData(param);
			 }

			return true;
		}
		
		
		@Override
		public void onItemPurchaseComplete ()
		{
		 
			CletActivity.handleSendBuyEvent(M_E_SUCCESS,0);
			
		}

		@Override
		public void onWholeQuery(ItemAuth[] items) {
		}
		

		@Override
		public void onItemUseQuery(ItemUse itemAuth) {
		}
		
		
		@Override
		public void onItemAuthInfo(ItemAuthInfo itemAuth) {
		}

		@Override
		public void onDlgError() {
			// retItem is 0 only when onError got code 0 since the last buyItem; any other value,
			// including the initial -1, is reported as not allowed.
			if(retItem == 0)
			{
				CletActivity.handleSendBuyEvent(M_E_SUCCESS,0);
			}
			else
			{
				CletActivity.handleSendBuyEvent(M_E_PAYMENT_NOTALLOWED,0);
			}
		}
		
		
		@Override
		public void onDlgPurchaseCancel() {
			CletActivity.handleSendBuyEvent(M_E_PAYMENT_CANCELED,0);
		}

		@Override
		public void onError(int errorCode, int subCode) {
			// retItem keeps the raw code except for 2000, where it takes the mapped -2004; 1103 is
			// reported as success while retItem stays 1103, and other codes pass on as received.
			retItem = errorCode;
			Log.i("SK_INAPP","@--------------onError ===="+ errorCode);
			switch (errorCode) {
			case 1103:			
				errorCode = M_E_SUCCESS;
				break;
			case 2000:	
				errorCode = M_E_PAYMENT_NOTALLOWED;
				retItem = errorCode;
				break;
			default:
				break;
			}
		
			CletActivity.handleSendBuyEvent(errorCode,subCode);
		}

		@Override
		public void onJuminNumberDlgCancel() {
			CletActivity.handleSendBuyEvent(M_E_PAYMENT_INVALID,0);
		}
		
		@Override
		public void onJoinDialogCancel() {
		}

		@Override
		public void onPurchaseDismiss() {
		}

		
		@Override
		public void onDlgAutoPurchaseInfoCancel() {
		}
	};
	
	
 
	
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
     public void initPurchase(String AppID , String PID , String BP_IP, int BP_Port  ) {

    	 setting = new IAPLibSetting();
		setting.AppID = AppID;
		setting.BP_IP = BP_IP;
		setting.BP_Port = BP_Port;
		setting.ClientListener = mClientListener;
 		Log.i("SK_INAPP","@--------------initPurchase");
		IAPLibInit(setting);
	}
  
    
	public void buyItem(String PID,  byte[] data ) {
		Log.i("SK_INAPP","@--------------buyItem :: pid === " + PID);
		// The local String[] param shadows the static byte[] param, so the static field is reached
		// as this.param below, and the static PID as this.PID.
		String[] param = new String[2];
		param[0] = PID;
		this.PID = PID;

	
		this.param = null;
		// Resetting both fields stops a payload or error code from an earlier purchase reaching
		// this purchase's callbacks.
		retItem = -1;
		if( data != null && data.length > 2 )
			this.param = data;
		 Message msgBuyItem = new Message();
		 msgBuyItem.what = BUY_ITEM;
		 msgBuyItem.obj = param;
		 BeyondActivity.getHandler2().sendMessage(msgBuyItem);
	}

	
	/**
	 * String.split treats delim as a regular expression; "@" has no special meaning there.
	 */
	public String[] parser( String target, String delim)
	{
		return target.split(delim);
	} 

	public void ShowToast(Context context,String str) {
	}
	
	public void popPurchase(String pid)
	{
		// Only the first "@"-separated part is used, e.g. "A@B" opens the dialog for "A" with a
		// null name; an empty pid splits to [""], so arrPID[0] still exists.
		String[] arrPID = parser(pid, "@");
		
		
		int cnt = arrPID.length;
		for(int i=0; i  < cnt; i++)
		{
			Log.i("SK_INAPP","popPurchase pid /pName :" + arrPID[i]);
		}
		 
		super.popPurchaseDlg(arrPID[0], null);
		
		
		
	}



	 @Override
	 public void popPurchaseDlg(String pID, String pName) {
	  super.popPurchaseDlg(pID,pName);
	 }

	  @Override
	  public void popPurchaseDlg(String pID, String pName, String pTID) {
	   super.popPurchaseDlg(pID,pName,pTID);
	  }
	  
	  @Override
	  public void popPurchaseDlg(String pID, String pName, String pTID, String pBPInfo) {
	   super.popPurchaseDlg(pID,pName,pTID,pBPInfo);
	  }
	  @Override
	  public byte[] sendBPData(byte[] prodMsg) {
		  return super.sendBPData(prodMsg);
	 }
	 
	

}
