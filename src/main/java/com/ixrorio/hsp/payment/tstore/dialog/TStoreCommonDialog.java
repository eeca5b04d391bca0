/*
 * Single-button message popup with no title bar and a transparent window. Its layout is looked up
 * by name at runtime, and its views are found by tag. The full constructor sets the text, the OK
 * listener and the dismiss listener. DialogManager uses it for alerts.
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
import android.widget.LinearLayout;
import android.widget.TextView;

public class TStoreCommonDialog extends Dialog{
    private TextView mTxtMessage;
    private Button mBtnOk;
    
    public TStoreCommonDialog(Context context) {
    	super(context);
    	initialize(context);
    }
    
    /**
     * requestWindowFeature has to come before setContentView, or Android throws. The layout's root
     * must be a LinearLayout holding views tagged txtMessage and btnOk, or the cast or lookup
     * fails.
     */
    public void initialize(Context context){
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int layoutId = context.getResources().getIdentifier("payment_tstore_common_popup", "layout", context.getPackageName());
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(layoutId, null);
        mTxtMessage = (TextView)layout.findViewWithTag("txtMessage");
        mBtnOk = (Button)layout.findViewWithTag("btnOk");
        
        setContentView(layout);
    }

	/**
	 * Listeners are attached only after initialize has found the views.
	 */
	public TStoreCommonDialog(Context context, String strMessage, View.OnClickListener okClick, DialogInterface.OnDismissListener onDismissListener) {
    	super(context);
    	initialize(context);
    	mTxtMessage.setText(strMessage);
        mBtnOk.setOnClickListener(okClick);
        setOnDismissListener(onDismissListener);
    }
	
	public void setBtnOkOnClickListener(View.OnClickListener l) {
		this.mBtnOk.setOnClickListener(l);
	}

    /**
     * Fails with NullPointerException if the layout had no txtMessage view.
     */
    public void setTxtMessage(String str) throws NullPointerException
    {
        mTxtMessage.setText(str);
    }
}
