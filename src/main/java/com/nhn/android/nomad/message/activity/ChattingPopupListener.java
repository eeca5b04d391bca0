/*
 * Handles a long press on a row of the message list. If there is no network, it stores a send-data
 * error alert in the activity's popupDialog and leaves the press unconsumed. Otherwise it shows a
 * dialog titled with the row's getReleatedName value and offering two items, the delete text and
 * the check text. A ChoiceDialogListener bound to the pressed position handles the chosen item.
 */
package com.nhn.android.nomad.message.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

/**
 * GMessage Item 롱클릭 시 동작 설정 Listener.
 * @see AdapterView.OnItemLongClickListener
 */
final class ChattingPopupListener implements AdapterView.OnItemLongClickListener {

    /**
     * ChoiceDialogListener reads the activity's messages, texts and dialog fields through this
     * reference.
     */
    final CommonActivity activity;

    ChattingPopupListener(CommonActivity activity) {
        this.activity = activity;
    }

    /**
     * @see AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    public final boolean onItemLongClick(AdapterView<?> parent, View position, int clickPostion,
                                         long row) {
        Log.i("Message", "onItemLongClock GoChattingPopup");
        if(!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
            // Returning false leaves the long press unconsumed, so Android may still deliver a
            // normal item click for the same row.
            return (false);
        } else {
            // The array order fixes the meaning of the chosen index: ChoiceDialogListener treats 0
            // as delete and 1 as opening the conversation.
            final String[] items = {activity.deleteGameMessage, activity.checkGameMessage};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.messages.get(clickPostion).getReleatedName());
            builder.setItems(items, new ChoiceDialogListener(this, clickPostion));

            try {
                // Any exception while showing is ignored, and popupDialog then keeps its previous
                // value.
                activity.popupDialog = builder.show();
            } catch (Exception e) {

            }
        }
        return true;
    }

}
