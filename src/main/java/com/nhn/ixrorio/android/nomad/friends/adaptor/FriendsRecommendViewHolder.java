/*
 * Caches a recommendation row's child views, so FriendsRecommendAdapter looks each one up by tag
 * only once per row view.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.widget.ImageView;
import android.widget.TextView;

class FriendsRecommendViewHolder {
    ImageView icon;
    TextView nickname;
    ImageView onOff;
    ImageView addButton;
    TextView addButtonText;
    FriendsRecommendAdapter adapter;
    private int layoutId;
}
