/*
 * Handles taps in the friend list of SelectCompareFriendActivity. Tapping the header row opens the
 * soft keyboard. Tapping any other row returns that friend's member number and nickname with
 * result code 301 and closes the activity.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.nomad.util.LayoutUtil;

final class FriendItemClickListener implements AdapterView.OnItemClickListener
{
    private SelectCompareFriendActivity activity;

    FriendItemClickListener(SelectCompareFriendActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        if (position == 0)
        {
            LayoutUtil.showKeyboard(this.activity);
            return;
        }

        // the first row is the list header
        position--;

        Intent intent = activity.getIntent();

        // The member number goes in as a String extra, made by adding it to an empty string.
        intent.putExtra("opponentsno", "" + activity.adapter.getItem(position).getMemberNo());
        intent.putExtra("opponentnickname", activity.adapter.getItem(position).getNickName());

        // The caller receives the activity's own intent, now carrying both friend extras.
        activity.setResult(301, intent);
        activity.finish();
    }
}
