package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

final class SearchTextWatcher implements TextWatcher {

	@Override
	public final void afterTextChanged(final Editable editable) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
		// Every text change is reported as user interaction to the UI notification handler.
		MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
	}

}
