/*
 * Handles a command URI by reading its StoreURL query parameter and showing a confirmation dialog.
 * The dialog's positive button opens that URL with an ACTION_VIEW intent in a new task. The value
 * is kept in the storeUrl field, which the button listener reads only when clicked, so the dialog
 * uses whatever the field holds at that moment.
 */
package com.ixrorio.nomad.command;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;

public class DownloadGameCommand implements HspCommandHandler
{
    private static final String LOG_TAG = "DownloadGameCommand";
    /**
     * Set on each process call and read later by the positive-button listener; null until the
     * first call.
     */
    String storeUrl = null;

    @Override
    public boolean process(final Context context, final WebView webview, ProgressDialog loadingDialog, final String cmd, HashMap<String, Object> hashmap) throws Exception {
        boolean result = false;
        Uri uri = Uri.parse(cmd);
        if (uri != null) {
            storeUrl = uri.getQueryParameter("StoreURL");
            Log.d(LOG_TAG, "storeUrl : " + storeUrl);
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
                builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_exit_and_excute_appstore"));
                builder.setPositiveButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        try {
                            final Uri myUrl= Uri.parse(storeUrl);
                            final Intent myIntent= new Intent(Intent.ACTION_VIEW, myUrl);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context
                            // passed in is not an Activity.
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(myIntent);
                        } catch (final Exception e) {
                        }
                    }});
                builder.setNegativeButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_negative_button"), new DownloadGameCancelListener());
                try {
                    builder.show();
                } catch (final Exception e) {}

                // True once the dialog has been built, even if show threw and was swallowed above;
                // a failure while building the dialog leaves it false.
                result = true;
            } catch (final Exception e) {
            }
        }
        return result;
    }
}
