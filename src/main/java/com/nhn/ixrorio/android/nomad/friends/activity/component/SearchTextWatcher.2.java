package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

/**
 * Every change to the search text is reported as user interaction to the MHGContainer notification
 * handler.
 */
final class SearchTextWatcher implements TextWatcher {
    @SuppressWarnings("unused")
    private AddFriendsContactComponent component;
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        MHGContainer.getInstance()
                .getMobileIxrorio()
                .getUiNotificationHandler().onUserInteraction();
    }
}
