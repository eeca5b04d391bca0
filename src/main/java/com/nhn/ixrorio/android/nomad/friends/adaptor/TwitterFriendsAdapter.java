/*
 * Shows Twitter friends in a list and marks each one as either already added or invitable. The
 * constructor indexes the already-added friends by member number. getView inflates or recycles a
 * row, fills it from the friends list, and uses that index to choose what the row shows. An added
 * friend gets an on/off status and a plain "added" label, and anyone else gets an invite button
 * carrying their Twitter id and nickname. getFilter hands out one TwitterFriendsFilter, which
 * filters by rewriting this adapter's list through clear() and add().
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.util.HangulUtils;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FriendsAdapter for Twitter list.
 */
public class TwitterFriendsAdapter extends ArrayAdapter<Friend> {
	private static final String TAG = "NOMAD_TwitterFriendsAdapter";

	/**
	 * Layout inflated for each new row, taken from the constructor's textViewResourceId.
	 */
	private int layoutResource = 0;
	private Filter filter;
	private LayoutInflater inflater;
	/**
	 * Package-visible so TwitterFriendsFilter can read it. It is also the list given to the
	 * superclass, which ArrayAdapter keeps, so the filter's clear() and add() change it.
	 */
	ArrayList<Friend> friends;
	/**
	 * Already-added friends keyed by member number; a friend with a duplicate number overwrites
	 * the earlier one.
	 */
	private HashMap<Long, Friend> friendsByMemberNo;
	private HttpUtil httpUtil = new HttpUtil();

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param friends
	 * @param already_added_friends
	 */
	public TwitterFriendsAdapter(Context context, int textViewResourceId, ArrayList<Friend> friends, List<Friend> already_added_friends) {
		super(context, textViewResourceId, friends);
		layoutResource = textViewResourceId;
		this.friends = friends;
		// A null list makes the loop throw, which leaves an empty map so every row shows the
		// invite button.
		try {
			indexFriends(already_added_friends);
		} catch (Exception e) {
			friendsByMemberNo = new HashMap<Long, Friend>();
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * indexFriends.
	 * 
	 * @param friends
	 */
	private void indexFriends(List<Friend> friends) {
		this.friendsByMemberNo = new HashMap<Long, Friend>();
		for (Friend friend : friends) {
			this.friendsByMemberNo.put(friend.getMemberNo(), friend);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TwitterFriendsViewHolder viewHolder;
		View v;
		if (null == convertView) {
			// holder pattern
			v = inflater.inflate(layoutResource, parent, false);

			// Child views are found by tag string, so the layout must carry these four tags.
			// Storing the holder as the row's tag saves repeating the lookups on recycled rows.
			viewHolder = new TwitterFriendsViewHolder();
			viewHolder.icon = (ImageView) v.findViewWithTag("nomadFriendsUserIcon");
			viewHolder.nickname = (TextView) v.findViewWithTag("nomadFriendsNickname");
			viewHolder.onOff = (ImageView) v.findViewWithTag("nomadFriendsOnOff");
			viewHolder.inviteButton = (Button) v.findViewWithTag("nomadFriendsInviteButton");
			v.setTag(viewHolder);
		} else {
			Log.d(TAG, "Adapter.getView() : convertView is not null");
			v = convertView;
			viewHolder = (TwitterFriendsViewHolder) v.getTag();
		}

		// Reads the same list ArrayAdapter holds, so after filtering, positions refer to the
		// filtered friends.
		Friend currentFriend = friends.get(position);

		// For a null entry the row is returned unchanged, keeping whatever a recycled row last
		// showed.
		if (null != currentFriend) {
			String initial = HangulUtils.getHangulInitialSound(currentFriend.getNickname());
			initial = initial.substring(0, 1);
			Friend alreadyExistFriend = friendsByMemberNo.get(currentFriend.getMemberNo());

    		RelativeLayout componentNameTitle = (RelativeLayout) v.findViewWithTag("nomadFriendsComponentNameTitle");
    		componentNameTitle.setVisibility(View.GONE);

    		// A missing URL, or any failure while loading the face, shows the default profile
    		// drawable instead.
    		try {
                URL faceUrl = currentFriend.getFace();
                if (faceUrl != null) {
                	httpUtil.downloadImage(getContext(), faceUrl.toString(), viewHolder.icon, true);
                } else {
                	// Drawables, colors and strings are looked up by name at run time through
                	// getIdentifier.
                	int rid = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());
            		viewHolder.icon.setImageResource(rid);
                }
			} catch (Exception e) {
				int rid = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());
        		viewHolder.icon.setImageResource(rid);
			}
			viewHolder.nickname.setText(currentFriend.getNickname());

			// Each branch sets the button's text, color, background and gravity, because a
			// recycled row may come from the other branch.
			if (null != alreadyExistFriend) {
				// ON/OFF icon.
				if (alreadyExistFriend.isOnOff()) {
					// The on/off state comes from the stored added friend, not from the Twitter
					// entry.
					int rid = getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName());
					viewHolder.onOff.setImageResource(rid);
				} else {
					int rid = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
					viewHolder.onOff.setImageResource(rid);
				}
				viewHolder.inviteButton.setTag(null);
				viewHolder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_added"));
				int color = getContext().getResources().getIdentifier("description", "color", getContext().getPackageName());
				viewHolder.inviteButton.setTextColor(getContext().getResources().getColor(color));
				viewHolder.inviteButton.setBackgroundDrawable(null);
				viewHolder.inviteButton.setOnClickListener(null);

				viewHolder.inviteButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			} else {
				// OFF icon.
				int rid = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
				viewHolder.onOff.setImageResource(rid);

				// The string resource ids serve as keys for the Twitter id and nickname, since
				// keyed setTag needs an application resource id.
				rid = getContext().getResources().getIdentifier("nomad_friends_msg_add_list_twitterid", "string", getContext().getPackageName());
				viewHolder.inviteButton.setTag(rid, currentFriend.getSnsId());
				rid = getContext().getResources().getIdentifier("nomad_friends_msg_add_list_twitternickname", "string", getContext().getPackageName());
				viewHolder.inviteButton.setTag(rid, currentFriend.getNickname());
				viewHolder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_invite"));
				int color = getContext().getResources().getIdentifier("white", "color", getContext().getPackageName());
				viewHolder.inviteButton.setTextColor(getContext().getResources().getColor(color));
				rid = getContext().getResources().getIdentifier("nomad_btn_page", "drawable", getContext().getPackageName());
				viewHolder.inviteButton.setBackgroundResource(rid);
				viewHolder.inviteButton.setGravity(Gravity.CENTER);
			}

		}

		return v;
	}

	@Override
	public Filter getFilter() {
		// Created once so the same filter, and its saved full list, serves every search.
		if (filter == null) {
			filter = new TwitterFriendsFilter(this);
		}
		return filter;
	}

	/**
	 * Caches a row's icon, nickname, status image and invite button.
	 */
	final class TwitterFriendsViewHolder {
		ImageView icon;
		TextView nickname;
		ImageView onOff;
		Button inviteButton;

		private TwitterFriendsAdapter adapter;
	}
}
