package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;

final class AddFriendsTypeReceiver extends BroadcastReceiver
{
    private AddFriendsTypeActivity addFriendsTypeActivity;

    AddFriendsTypeReceiver(AddFriendsTypeActivity activity)
    {
        super();
        addFriendsTypeActivity = activity;
    } 

    public final void onReceive(Context context, Intent intent)
    {
        Log.i("Friends", "NOMAD_AddFriendsActivity onReceive() called with action :" + context.toString());

        // The profile flag (when the profile is loaded) and the activity flag are set to allowed before onContactAdd runs,
        // so the contact add proceeds as permitted.
        addFriendsTypeActivity.showProgress(addFriendsTypeActivity.progressMessage);
        if (addFriendsTypeActivity.userProfile != null)
        {
            addFriendsTypeActivity.userProfile.allowedPhoneBook = true;
        }
        addFriendsTypeActivity.allowPhoneBook = true;
        addFriendsTypeActivity.onContactAdd(null);
    }
}
