/*
 * Reports each text change in the search field to the MHGContainer instance's UI notification
 * handler as a user interaction. The before-change and after-change callbacks do nothing.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

final class UserInteractionWatcher implements TextWatcher {
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable s) {
	}
}
