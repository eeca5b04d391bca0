/*
 * Reacts to a broadcast by calling ContactProvider.release(), setting the shared friends-modified
 * flag, and hiding the load-contacts button in both the friends list and its empty view. It then
 * shows a progress message and starts a new FriendsLoadTask on the activity. The receiver keeps
 * only the activity passed to its constructor and works directly on that activity's list view and
 * inner task class.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

final class FriendsListReceiver extends BroadcastReceiver
{
    private FriendsListActivity friendsListActivity;

    FriendsListReceiver(FriendsListActivity activity)
    {
        super();
        friendsListActivity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        Log.i("NOMAD_" + FriendsListActivity.class.getSimpleName(), " onReceive() called with action :" + context.toString());

        ContactProvider.release();

       // The flag is set before the reload starts, so it is already on while FriendsLoadTask runs.
       DataModifyChecker.setFriendsModify(true);


        // The button is found by tag and may be missing from the list, so each lookup is
        // null-checked.
        Button addContactProfileButton = (Button)friendsListActivity.friendsListView.findViewWithTag("nomadFriendsLoadContact");
        if(addContactProfileButton != null) {
            addContactProfileButton.setVisibility(View.GONE);
        }

        // getEmptyView() is not null-checked, so the list view must have an empty view set before
        // this receiver fires. This lookup covers the copy of the button shown when the list has
        // no rows.
        addContactProfileButton = (Button)friendsListActivity.friendsListView.getEmptyView().findViewWithTag("nomadFriendsLoadContact");
        if(addContactProfileButton != null) {
            addContactProfileButton.setVisibility(View.GONE);
        }
        
        Log.i("NOMAD_" + FriendsListActivity.class.getSimpleName(), " onReceive() called with action  start Load");
        


        friendsListActivity.showProgress(StringUtil.getFormatString(friendsListActivity.getApplicationContext(), "nomad_friends_msg_progress_load_friends"));
        // FriendsLoadTask is an inner class of FriendsListActivity, so it is created through that
        // instance.
        friendsListActivity.new FriendsLoadTask().execute();

    }
}
