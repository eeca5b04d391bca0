/*
 * Two-button popup (OK and Cancel) with a message, built the same way as TStoreCommonDialog: a
 * layout looked up by name and views found by tag. DialogManager uses it for the first purchase
 * step, and the caller supplies the OK, Cancel and dismiss listeners.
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

public class TStoreConfirmDialog extends Dialog{
	private TextView mTxtMessage;
    private Button mBtnOk;
    private Button mBtnCancel;
    
    public TStoreConfirmDialog(Context context) {
    	super(context);
    	initialize(context);
    }
    
    /**
     * Feature request before setContentView is required by Android. The root must be a
     * LinearLayout tagged with txtMessage, btnOk and btnCancel.
     */
    public void initialize(Context context){
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int layoutId = context.getResources().getIdentifier("payment_tstore_confirm_popup", "layout", context.getPackageName());
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(layoutId, null);
        mTxtMessage = (TextView)layout.findViewWithTag("txtMessage");
        mBtnOk = (Button)layout.findViewWithTag("btnOk");
        mBtnCancel = (Button)layout.findViewWithTag("btnCancel");
        
        setContentView(layout);
    }

	/**
	 * Wires the caller's listeners after the views exist; the dismiss listener also fires after a
	 * button's own dismiss.
	 */
	public TStoreConfirmDialog(Context context, String strMessage, View.OnClickListener okClick, View.OnClickListener cancelClick, DialogInterface.OnDismissListener onDismissListener) {
    	super(context);
    	initialize(context);
    	mTxtMessage.setText(strMessage);
        mBtnOk.setOnClickListener(okClick);
        mBtnCancel.setOnClickListener(cancelClick);
        setOnDismissListener(onDismissListener);
    }
	
	public void setBtnOkOnClickListener(View.OnClickListener l) {
		this.mBtnOk.setOnClickListener(l);
	}
	
	public void setBtnCancelOnClickListener(View.OnClickListener l) {
		this.mBtnCancel.setOnClickListener(l);
	}
    
    /**
     * Throws NullPointerException when the layout lacks the txtMessage view.
     */
    public void setTxtMessage(String str) throws NullPointerException
    {
        mTxtMessage.setText(str);
    }

}
