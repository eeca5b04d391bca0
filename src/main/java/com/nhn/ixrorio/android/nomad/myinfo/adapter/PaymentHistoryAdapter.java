/*
 * Binds PaymentRecord items to rows showing item name, date-time and price, inflating a layout
 * found by name only when no recycled view is given.
 */
package com.nhn.ixrorio.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nhn.hangame.android.nomad.myinfo.model.PaymentRecord;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends ArrayAdapter<PaymentRecord> {
    private Context context;
    private ArrayList<PaymentRecord> paymentHistory;

	public PaymentHistoryAdapter(Context context, int textViewResourceId, ArrayList<PaymentRecord> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.paymentHistory = objects;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as-is; all three text fields are overwritten on every bind, so
        // no stale values remain.
        View v = convertView;
        if (v == null) {
        	LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate( context.getResources().getIdentifier("nomad_myinfo_payment_record" , "layout", context.getPackageName()), null);
        }
        
        PaymentRecord paymentRecord = this.paymentHistory.get(position);
        
        TextView paymentItemNameTitle = (TextView) v.findViewWithTag("paymentItemName");
        TextView paymentItemDateTimeTitle = (TextView) v.findViewWithTag("paymentItemDateTime");
        TextView paymentItemPriceTitle = (TextView) v.findViewWithTag("paymentItemPrice");
        
        // The price is concatenated with a fixed suffix character; the date-time string is shown
        // unformatted.
        paymentItemPriceTitle.setText(paymentRecord.price + "枚");
        paymentItemDateTimeTitle.setText(paymentRecord.dateTime); 
        paymentItemNameTitle.setText(paymentRecord.itemName);
                     
        return v;
    }
}
