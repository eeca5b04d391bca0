/*
 * Runs the T store purchase popups for a TStoreIAPActivity. setProduct must be called first: it
 * parses the server's purchase map into a Product and fills the shared TStoreIAPInfo.
 * showConfirmDialog and showPurchaseDialog then show the two steps, and their buttons call the
 * activity's onClickConfirmStep2 or onClickPurchaseStep3, or finish it. Each step flag lets a
 * dismiss listener tell a button-driven close from the user closing the popup, which finishes the
 * activity. If building a popup fails, a fail response with code 50003001 is sent and the activity
 * is finished.
 */
package com.ixrorio.hsp.payment.tstore.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.hsp.payment.tstore.constant.TStoreConstant;
import com.ixrorio.hsp.payment.tstore.model.Product;
import com.ixrorio.hsp.payment.tstore.model.TStoreIAPInfo;
import com.ixrorio.hsp.payment.tstore.ui.activity.TStoreIAPActivity;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.Log;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.text.DecimalFormat;
import java.util.Map;

public class DialogManager {
	/**
	 * The popup on screen now; every show method replaces it, and listeners dismiss whatever it
	 * holds when they run.
	 */
	private Dialog mDialog;
	/**
	 * Groups thousands, so 12000 prints as 12,000 where the default locale uses a comma.
	 */
	private DecimalFormat df = new DecimalFormat("#,###");
	private TStoreIAPActivity mActivity;
	private TStoreIAPInfo mPurchaseInfo;
    private Product mProduct;
    /**
     * Set by the confirm popup's buttons, so its dismiss listener does not also finish the
     * activity.
     */
    private boolean step1;
    /**
     * The same guard for the purchase popup's buttons.
     */
    private boolean step2;
    private boolean step3;
    /**
     * Checkbox state captured when purchase is pressed, exposed through isUseCash().
     */
    private boolean isUseCash;
	
	public DialogManager(TStoreIAPActivity activity, TStoreIAPInfo purchaseInfo){
		DialogManager.this.mActivity = activity;
        DialogManager.this.mPurchaseInfo = purchaseInfo;
	}
	
	/**
	 * Reads mProduct, so setProduct must come first; a null product ends in the catch block, which
	 * sends a fail response.
	 */
	public void showConfirmDialog(){
		try{
	        mActivity.setProgressDialog(ActivityUtil.stopProgressDialog(mActivity.getProgressDialog()));
	        
	        View.OnClickListener okClick = new View.OnClickListener(){
	            public void onClick(View v)
	            {
	                mDialog.dismiss();
	                // Marks this close as button-driven before handing control to the activity's
	                // next step.
	                step1 = true;
	                mActivity.onClickConfirmStep2();
	            }
	        };
	        
	        View.OnClickListener cancelClick = new View.OnClickListener(){
	            public void onClick(View v)
	            {
	                Log.d("Cancel button clicked");
	                mDialog.dismiss();
	                step1 = true;
	                mActivity.finish();
	            }
	        };
	        
	        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener(){
	            public void onDismiss(DialogInterface dialog)
	            {
	                // A close with no button, such as back or an outside tap, leaves step1 false
	                // and ends the activity.
	                if(!step1){
	                    Log.d("Confirm Popup Closed");
	                    mActivity.finish();
	                }
	            }
	        };
	        
	        // For a product named Gem priced 1200, the first line reads "[Gem](1,200원)", followed
	        // by the payment question.
	        StringBuffer message = new StringBuffer();
	        message.append("[").append(mProduct.getProductName()).append("]")
	               .append("(").append(df.format(mProduct.getPrice())).append("원)\n")
	               .append("에 대한 결제를 하시겠습니까?");
	        
	        mDialog = new TStoreConfirmDialog(mActivity, message.toString(), okClick, cancelClick, onDismissListener);
	        mDialog.show();
	        
		}catch(Exception e){
			mActivity.setPurchaseFail(true);
			PaymentUtil.sendFailResponse(mPurchaseInfo.getProductId(), StringUtil.getFormatString(mActivity, "payment_err_msg_intent"), 50003001, e);
			mActivity.finish();
        }
	}
	
	/**
	 * Shows only server messages prefixed "**-", with the prefix removed: "**-Card declined"
	 * becomes "Card declined". A null, empty or unprefixed message is replaced by the common error
	 * text.
	 */
	public void showAlertDialog(String message){
		try{
	        mActivity.setProgressDialog(ActivityUtil.stopProgressDialog(mActivity.getProgressDialog()));
	        String tstrMsg = message;
	        
	        // Checking null and empty first keeps startsWith from throwing.
	        if(tstrMsg == null || tstrMsg.length() == 0){
	        	tstrMsg = StringUtil.getFormatString(mActivity, "payment_err_msg_common");
	        }
	        
	        if(tstrMsg.startsWith("**-")){
	        	tstrMsg = tstrMsg.substring(3);
	        }else{
	            tstrMsg = StringUtil.getFormatString(mActivity, "payment_err_msg_common");
	        }
	        
	        View.OnClickListener clickListener = new View.OnClickListener(){
	            public void onClick(View v)
	            {
	                Log.d("Confirm button clicked");
	                mDialog.dismiss();
	            }
	        };
	        
	        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener(){
	            public void onDismiss(DialogInterface dialog)
	            {
	                Log.d("Common Popup Closed");
	                // Closing the alert finishes the activity unless step3 is set.
	                if(!step3){
	                    mActivity.finish();
	                }
	            }
	        };
	        
	        mDialog = new TStoreCommonDialog(mActivity, tstrMsg, clickListener, onDismissListener);
	        mDialog.show();
	        
		}catch(Exception e){
            Log.d("showAlertDialog exception");
            mActivity.finish();
        }
	}
	
	/**
	 * isChecked preselects paying with T store cash.
	 */
	public void showPurchaseDialog(boolean isChecked){
		try{
	        mActivity.setProgressDialog(ActivityUtil.stopProgressDialog(mActivity.getProgressDialog()));
	        
	        View.OnClickListener okClick = new View.OnClickListener(){
	            public void onClick(View v){
	            	
	            	// The cast holds while the purchase popup is the current mDialog.
	            	TStorePurchaseDialog tstoreDialog = (TStorePurchaseDialog)mDialog;
	                // The checkbox is read before dismiss, while the dialog's views are still
	                // current.
	                isUseCash = tstoreDialog.isCheckedCbUseCash();
	                
	                step2 = true;
	                mDialog.dismiss();
	                mActivity.onClickPurchaseStep3();
	            }
	        };
	        
	        View.OnClickListener cancelClick = new View.OnClickListener(){
	            public void onClick(View v){
	                Log.d("Cancel button clicked");
	                mDialog.dismiss();
	                step2 = true;
	                mActivity.finish();
	            }
	        };
	        
	        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener(){
	            public void onDismiss(DialogInterface dialog){
	            	TStorePurchaseDialog purchaseDialog = (TStorePurchaseDialog)dialog;
	            	// A dialog flagged as dismissed for rotation keeps the activity alive, even
	            	// when no button was pressed.
	            	if(purchaseDialog.isOrientationChanged()){
	            		Log.d("Purchase Dialog - orientaion changed.");
	            	}else if(!step2){
	                    Log.d("Purchase Popup Closed");
	                    mActivity.finish();
	                }
	            }
	        };
	        
	        mDialog = new TStorePurchaseDialog(mActivity, mProduct, okClick, cancelClick, onDismissListener, isChecked);
	        mDialog.show();
	        
		}catch(Exception e){
			mActivity.setPurchaseFail(true);
			PaymentUtil.sendFailResponse(mPurchaseInfo.getProductId(), StringUtil.getFormatString(mActivity, "payment_err_msg_intent"), 50003001, e);
			mActivity.finish();
        }
	}
	
	/**
	 * Copies the add-info strings into the TStoreIAPInfo and parses price and cash after removing
	 * commas, so "1,200" becomes 1200. orderSeq must be a Long object, or the cast throws. A
	 * missing key or a non-numeric value throws to the caller.
	 */
	private Product getProduct(Map<String, Object> purchaseInfo, TStoreIAPInfo tStorePurchaseInfo) throws Exception {
        Product product = new Product();
        
        tStorePurchaseInfo.setOrderSeq((Long)purchaseInfo.get("orderSeq"));
        
        Map<String, Object> storeAddInfo = (Map<String, Object>)purchaseInfo.get("storeAddInfo");
        
        tStorePurchaseInfo.setAppId((String)storeAddInfo.get(TStoreConstant.APP_ID));
        tStorePurchaseInfo.setProductName((String)storeAddInfo.get(TStoreConstant.PRODUCT_NAME));
        tStorePurchaseInfo.setUsePeriod((String)storeAddInfo.get(TStoreConstant.USE_PERIOD));
        tStorePurchaseInfo.setPrice((String)storeAddInfo.get(TStoreConstant.PRICE));
        tStorePurchaseInfo.setCashPoint((String)storeAddInfo.get(TStoreConstant.T_STORE_CASH));

        product.setProductName((String)storeAddInfo.get("productName"));
        product.setUsePeriod((String)storeAddInfo.get("userPeriod"));
        long price = Long.parseLong(((String)storeAddInfo.get("price")).replace(",", ""));
        product.setPrice(price);
        long cashPoint = Long.parseLong(((String)storeAddInfo.get("tStoreCash")).replace(",", ""));
        product.setCashPoint(cashPoint);
        
        return product;
    }

	public Product getProduct() {
		return mProduct;
	}

	public TStoreIAPInfo getPurchaseInfo() {
		return mPurchaseInfo;
	}

	public Dialog getDialog() {
		return mDialog;
	}
	
	public boolean isUseCash() {
		return isUseCash;
	}
	
	/**
	 * Must run before either popup is shown, because both read mProduct.
	 */
	public void setProduct(Map<String, Object> purchaseInfo) throws Exception {
		this.mProduct = getProduct(purchaseInfo, mPurchaseInfo);
	}

    
	
}
