/*
 * Builds alert dialogs: a custom-view dialog whose message goes into a tagged TextView, and two
 * titled alerts whose title and button text come from StringUtil resource keys. openAlertAndHandle
 * reports the outcome through a Handler: message 0 after the positive button and 1 after cancel,
 * each delayed 100 ms.
 */
package com.ixrorio.nomad.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class AlertUtil {

    public AlertUtil() {
    }

    /**
     * The view must contain a TextView tagged nomadMyInfoAlertMessage. titleKey and messageKey are
     * shown as literal text and are not looked up.
     */
    public AlertDialog getAlertDialog(Context context, View view, String titleKey, String messageKey) {
        TextView messageTxt = (TextView) view.findViewWithTag("nomadMyInfoAlertMessage");
        messageTxt.setText(messageKey);

        // MyInfoAlertDialog is a non-static inner class, so it can only be created from an
        // AlertUtil instance, which is why this method is not static.
        MyInfoAlertDialog alertDialog = new MyInfoAlertDialog(context);
        alertDialog.setTitle(titleKey);

        // Puts the view into the dialog with no spacing on the left, top or right and 5 px below.
        alertDialog.setView(view, 0, 0, 0, 5);
        return alertDialog;
    }

    public static AlertDialog openAlert(final Context context, final String msg) {    	
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
        alertBuilder.setMessage(msg);
        alertBuilder.setPositiveButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }


        });

        // If show() throws, for example when the window cannot be added, the stack trace is
        // printed and null is returned, so callers must check for null.
        try {
            return alertBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void openAlertAndHandle(final Context context, final String msg, final Handler handler) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
        alertBuilder.setMessage(msg);

        alertBuilder.setPositiveButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // what = 0 tells the handler the user confirmed. handler must be non-null or the
                // click throws.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });
        
        alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
            	dialog.dismiss();
                handler.sendEmptyMessageDelayed(1, 100);
            }
        });

        // Failures from show() are swallowed, and then the handler never receives either message.
        try {
            alertBuilder.show();
        } catch (Exception e) {
        }
    }


    /**
     * The public constructor exposes AlertDialog(Context), which is protected in AlertDialog
     * itself.
     */
    public class MyInfoAlertDialog extends AlertDialog {


        public MyInfoAlertDialog(Context context) {
            super(context);
        }


    }
}
