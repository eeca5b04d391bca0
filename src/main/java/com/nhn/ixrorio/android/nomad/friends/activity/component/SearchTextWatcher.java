/*
 * Text watcher for the search field whose only effect is to report each text change to the UI
 * notification handler of the MHGContainer instance as a user interaction.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

final class SearchTextWatcher implements TextWatcher {
	
	private AddFriendsAddMeComponent component;
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
	}


}
