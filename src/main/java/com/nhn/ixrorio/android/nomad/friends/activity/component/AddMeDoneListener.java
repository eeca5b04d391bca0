/*
 * OK handler for the success alert that follows a blocked-member add: it reaches the component
 * through both parent listeners, refreshes friend info, clears the selection and reruns
 * onPostGetMoreData to redraw the list and buttons.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.content.DialogInterface;

final class AddMeDoneListener implements android.content.DialogInterface.OnClickListener {
    private AddMeRelationListener parentListener;
    AddMeDoneListener(AddMeRelationListener parentListener) {
    	this.parentListener = parentListener;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parentListener.parentListener.component.adapter.refreshFriendsMap();
		parentListener.parentListener.checkMap.clear();
		parentListener.parentListener.component.onPostGetMoreData();
	}
}
