/*
 * Reacts to any broadcast it is registered for by calling ContactProvider.release() and then
 * calling the add/block list activity's onResume directly, so that screen reloads without waiting
 * for a lifecycle change.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.util.Log;

final class AddBlockFriendsReceiver extends BroadcastReceiver
{
    private AddBlockFriendsListActivity addBlockFriendsListActivity;

    AddBlockFriendsReceiver(AddBlockFriendsListActivity activity)
    {
        super();
        addBlockFriendsListActivity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        Log.i("Friends", "NOMAD_" + AddBlockFriendsListActivity.class.getSimpleName() + " onReceive() called with action :" + context.toString());

        // The release runs before onResume, so whatever the activity reloads there sees the
        // provider already released.
        ContactProvider.release();
        addBlockFriendsListActivity.onResume();
    }

}
