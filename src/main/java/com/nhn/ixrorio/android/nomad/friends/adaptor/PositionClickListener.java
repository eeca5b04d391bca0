/*
 * Logs the row position captured at creation and the clicked view's tag. FriendsAdapter attaches
 * it to game buttons of newly inflated rows, and getView replaces it before returning the row.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.view.View;

import com.ixrorio.nomad.util.Log;

final class PositionClickListener implements View.OnClickListener {
	
	private FriendsAdapter owner;

	private int position;

	PositionClickListener(int position) {
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Log.d("NOMAD_FriendsAdapter", "label click position="+position);
		Log.d("NOMAD_FriendsAdapter", "label click position="+v.getTag());
	}
}
