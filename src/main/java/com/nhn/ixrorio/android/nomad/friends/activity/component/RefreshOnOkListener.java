/*
 * On OK of the success alert from AddFriendsConfirmListener, it refreshes the adapter's friend
 * map, clears the shared check map and reruns onPostGetMoreData, repeating the refresh done before
 * that alert opened.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.content.DialogInterface;

final class RefreshOnOkListener implements DialogInterface.OnClickListener {

	private AddFriendsConfirmListener confirmListener;

	RefreshOnOkListener(AddFriendsConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		confirmListener.clickListener.component.adapter.refreshFriendsMap();
		confirmListener.clickListener.checkMap.clear();

		confirmListener.clickListener.component.onPostGetMoreData();
	}
}
