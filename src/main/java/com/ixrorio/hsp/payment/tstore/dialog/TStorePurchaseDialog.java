/*
 * Purchase popup that shows the product name, use period, price, T store cash balance and the
 * amount to pay. Ticking the cash checkbox shows price minus cash, floored at zero; unticking
 * shows the full price. The product constructor loads the amounts, sets the first total and
 * disables the checkbox when the cash is less than the price. Purchase, cancel and dismiss
 * handling come from the caller. DialogManager reads the checkbox through isCheckedCbUseCash, and
 * the orientation flag through isOrientationChanged.
 */
package com.ixrorio.hsp.payment.tstore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.hsp.payment.tstore.model.Product;

import java.text.DecimalFormat;

public class TStorePurchaseDialog extends Dialog{
	
	/**
	 * Suffix for the cash balance; PRICE_UNIT is the suffix for money amounts.
	 */
	private static final String POINT_UNIT = "P";
	private static final String PRICE_UNIT = "원";
	/**
	 * Fixed notice texts written into the two statement views on every initialize.
	 */
	private static final String T_STORE_PURCHASE_STATEMENT_1 = "※ 결제하신 금액은 휴대폰 요금 고지서에 합산 청구 됩니다.";
	private static final String T_STORE_PURCHASE_STATEMENT_2 = "※ T store Cash는 T store 웹사이트 (www.tstore.co.kr)의 마이페이지에서 충전 할 수 있습니다.";
	private DecimalFormat decimalFormat = new DecimalFormat("#,###");
	private TextView mTxtProductName;
	private TextView mTxtUsePeriod;
	private TextView mTxtPrice;
	private TextView mTxtCashPoint;
	private TextView mTxtTotalPrice;
	private TextView mTxtStatement1;
	private TextView mTxtStatement2;
	private CheckBox mChkbxUseCash;
	
    private Button mBtnPurchase;
    private Button mBtnCancel;
    
    private boolean isOrientationChanged;
    
    /**
     * mPrice and mCashPoint are set only by the product constructor; with the two-argument
     * constructor they stay 0.
     */
    private long mPrice;
    private long mCashPoint;
    
    
    public TStorePurchaseDialog(Context context, boolean isChecked) {
    	super(context);
    	
    	initialize(context, isChecked);
    }
    
    /**
     * Needs views tagged with every name below; a missing tag leaves a null field, and the setText
     * calls then throw.
     */
    public void initialize(Context context, boolean isChecked){
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int layoutId = context.getResources().getIdentifier("payment_tstore_purchase", "layout", context.getPackageName());
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(layoutId, null);
        
        mTxtProductName = (TextView)layout.findViewWithTag("txtProductName");
        mTxtUsePeriod = (TextView)layout.findViewWithTag("txtUsePeriod");
        mTxtPrice = (TextView)layout.findViewWithTag("txtPrice");
        mTxtCashPoint = (TextView)layout.findViewWithTag("txtCashPoint");
        mTxtTotalPrice = (TextView)layout.findViewWithTag("txtTotalPrice");
        mTxtStatement1 = (TextView)layout.findViewWithTag("txtStatement1");
        mTxtStatement2 = (TextView)layout.findViewWithTag("txtStatement2");
        
        mTxtStatement1.setText(T_STORE_PURCHASE_STATEMENT_1);
        mTxtStatement2.setText(T_STORE_PURCHASE_STATEMENT_2);        
        
        mChkbxUseCash = (CheckBox)layout.findViewWithTag("cbUseCash");
        // Recomputes the total on each click. With price 1200 and cash 5000 ticked, 1200 - 5000 =
        // -3800 is clamped to 0 and shows "0원". Unticked, it shows "1,200원".
        mChkbxUseCash.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                CheckBox check = (CheckBox)v;
                long totalPrice = 0;
                
                if(check.isChecked()){
                    totalPrice = mPrice - mCashPoint;
                    
                    if(totalPrice < 0){
                        totalPrice = 0;
                    }
                    
                    mTxtTotalPrice.setText((new StringBuilder(String.valueOf(decimalFormat.format(totalPrice)))).append(PRICE_UNIT).toString());
                }else{
                    mTxtTotalPrice.setText((new StringBuilder(String.valueOf(decimalFormat.format(mPrice)))).append(PRICE_UNIT).toString());
                }
            }
        });
        
        mBtnPurchase = (Button)layout.findViewWithTag("btnPurchase");
        mBtnCancel = (Button)layout.findViewWithTag("btnCancel");
        
        setContentView(layout);
    }
	
	public TStorePurchaseDialog(Context context, Product product, View.OnClickListener purchaseClick, View.OnClickListener cancelClick, DialogInterface.OnDismissListener onDismissListener, boolean isChecked){
        super(context);
        
        initialize(context, isChecked);
        
        mTxtProductName.setText(product.getProductName());
        mTxtUsePeriod.setText(product.getUsePeriod());
        
        mPrice = product.getPrice();
        mCashPoint = product.getCashPoint();
        mTxtPrice.setText((new StringBuilder(String.valueOf(decimalFormat.format(mPrice)))).append(PRICE_UNIT).toString());
        mTxtCashPoint.setText((new StringBuilder(String.valueOf(decimalFormat.format(mCashPoint)))).append(POINT_UNIT).toString());
        
        // Sets the first total the same way the click listener does, because setChecked does not
        // trigger the click listener.
        if(isChecked){
        	mChkbxUseCash.setChecked(true);
        	long totalPrice = mPrice - mCashPoint;
        	
            if(totalPrice < 0)
                totalPrice = 0;
            
            mTxtTotalPrice.setText((new StringBuilder(String.valueOf(decimalFormat.format(totalPrice)))).append(PRICE_UNIT).toString());
        } else {
        	mChkbxUseCash.setChecked(false);
            mTxtTotalPrice.setText((new StringBuilder(String.valueOf(decimalFormat.format(mPrice)))).append(PRICE_UNIT).toString());
        }
        
        // With cash below price, for example cash 500 and price 1200, the box is disabled and
        // dimmed, so cash can be toggled only when it covers the whole price.
        if(mCashPoint < mPrice){
            mChkbxUseCash.setEnabled(false);
            
            // The dimmed drawable is looked up by name at runtime.
            int drawableId = context.getResources().getIdentifier("payment_tstore_btn_check_dim", "drawable", context.getPackageName());
            mChkbxUseCash.setButtonDrawable(drawableId);
        }
        
        // Connected last, after the displayed values are ready.
        mBtnPurchase.setOnClickListener(purchaseClick);
        mBtnCancel.setOnClickListener(cancelClick);
        
        setOnDismissListener(onDismissListener);
    }
	
	public void setBtnOkOnClickListener(View.OnClickListener l) {
		this.mBtnPurchase.setOnClickListener(l);
	}

	/**
	 * DialogManager reads this when purchase is pressed.
	 */
	public boolean isCheckedCbUseCash() {
		return mChkbxUseCash.isChecked();
	}

	/**
	 * Replaces only the field: isCheckedCbUseCash then reads this box, not the one in the layout.
	 */
	public void setCbUseCash(CheckBox cbUseCash) {
		this.mChkbxUseCash = cbUseCash;
	}

	public boolean isOrientationChanged() {
		return isOrientationChanged;
	}

	/**
	 * Set before a rotation dismissal, so DialogManager's dismiss listener keeps the activity
	 * open.
	 */
	public void setOrientationChanged(boolean isOrientationChanged) {
		this.isOrientationChanged = isOrientationChanged;
	}

	public void setBtnCancelOnClickListener(View.OnClickListener l) {
		this.mBtnCancel.setOnClickListener(l);
	}
    
}
