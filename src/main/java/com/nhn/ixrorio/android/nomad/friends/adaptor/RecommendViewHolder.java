/*
 * Holds a back reference, a type code and five row views; no code in the class reads or writes
 * them.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {

	private FriendsRecommendAdapter adapter;

	private int type;
	private ImageView icon;
	private TextView name;
	private TextView status;
	private ImageView thumbnail;
	private ImageView badge;
}
