/*
 * Dialog button handler that only dismisses its dialog; RecommendFriendsActivity uses it for the
 * OK button of the load-more error alert.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.DialogInterface;

final class LoadMoreDismissListener implements DialogInterface.OnClickListener {
    private RecommendFriendsActivity.LoadMoreTask loadMoreTask;

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
