/*
 * Lists social-network contacts as rows, marking those already among the user's friends and
 * offering an invite button for the rest. The constructor indexes the friend list by member
 * number. getView matches each loaded entry against that map by its own member number, downloads
 * the face image through HttpUtil and styles the invite button, which it makes unclickable for
 * existing friends. Section headers are hidden on every row that has data, and getFilter lazily
 * creates one Me2FriendsFilter bound to this adapter.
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

public class Me2FriendsAdapter extends ArrayAdapter<Friend> {
    
    private static final String TAG = "NOMAD_Me2FriendsAdapter";

    private Filter filter;
    private LayoutInflater inflater;
    /**
     * One HttpUtil instance serves every image download this adapter starts.
     */
    private HttpUtil httpUtil = new HttpUtil();
    
    /**
     * The rows to show, taken from friendListLoad; the constructor's friendList only feeds
     * friendMap. getCount is not overridden, so the row count comes from ArrayAdapter over the
     * list passed to super.
     */
    ArrayList<Friend> friendList = null;
    private int layoutResId = 0;

	/**
	 * Maps a member number, boxed to Long, to its friend; duplicates keep the last friend put.
	 */
	private HashMap<Long,Friend> friendMap;
	
    public Me2FriendsAdapter(
    		Context context, 
    		int layoutResId,
    		ArrayList<Friend> friendListLoad, 
		List<Friend> friendList) {
    	super(context, layoutResId, friendListLoad);
        this.layoutResId = layoutResId;
        this.friendList = friendListLoad;

        // A null friendList or any failure while building leaves an empty map, so every row shows
        // as an invite.
        try {
            buildFriendMap(friendList);
    	} catch (Exception e) {
    	    friendMap = new HashMap<Long, Friend>();
    	}
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    }
    

	private void buildFriendMap(List<Friend> friendList) {
		this.friendMap = new HashMap<Long, Friend>();
		for(Friend friend : friendList) {
		    this.friendMap.put(friend.getMemberNo(), friend);
		}
	}

    /**
     * Caches the row's child views found by tag and is stored as the row's tag.
     */
    final class ViewHolder {
    	ImageView icon;
    	TextView nickname;
    	ImageView onOff;
    	Button inviteButton;

    	private Me2FriendsAdapter adapter;
        }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	View rowView = convertView;
	ViewHolder holder;

		if (convertView == null) {
		    rowView = inflater.inflate(layoutResId, parent, false);
		    holder = new ViewHolder();
		    holder.icon = (ImageView) rowView.findViewWithTag("nomadFriendsUserIcon");
		    holder.nickname = (TextView) rowView.findViewWithTag("nomadFriendsNickname");
		    holder.onOff = (ImageView) rowView.findViewWithTag("nomadFriendsOnOff");
			holder.inviteButton = (Button) rowView.findViewWithTag("nomadFriendsInviteButton");

		    rowView.setTag(holder);
		} else {
			Log.d(TAG, "Adapter.getView() : convertView is not null");
		    // Recycled rows must already carry a ViewHolder tag; no holder is rebuilt here.
		    holder = (ViewHolder) convertView.getTag();
		}

		Friend data = friendList.get(position);

		if (data != null) {
			String nickName = data.getNickname();

			String nickNameSoundGet = HangulUtils.getHangulInitialSound(nickName).substring(0, 1);

			// The match is by member number, so the loaded entry and the friend must hold the same
			// value; with no match, friend stays null.
			Friend friend = friendMap.get(data.getMemberNo());

			// The header is hidden on every row here, including recycled rows that may have shown
			// it before.
			RelativeLayout nicknametitle = (RelativeLayout) rowView.findViewWithTag("nomadFriendsComponentNameTitle");
			nicknametitle.setVisibility(View.GONE);

			// A null URL, or any exception from reading it or starting the download, falls back to
			// the default drawable.
			try {
				URL face = data.getFace();
				if (face != null) {
					httpUtil.downloadImage(getContext(), face.toString(), holder.icon, true);
				} else {
					holder.icon.setImageResource(getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
				}
			} catch (Exception ex) {
				holder.icon.setImageResource(getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
			}

			holder.nickname.setText(data.getNickname());

			// Existing friends get emptied tags, the added label and setClickable(false); the
			// other branch calls setClickable(true) so a recycled button becomes clickable again.
			if (friend != null) {
				if (friend.isOnOff()) {
					holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()));
				} else {
					holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
				}

				holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_me2dayid", "string", getContext().getPackageName()), "");
				holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_me2daynickname", "string", getContext().getPackageName()), "");
				holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_added"));
				holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("description", "color", getContext().getPackageName())));
				holder.inviteButton.setBackgroundDrawable(null);
				holder.inviteButton.setClickable(false);
		    	holder.inviteButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			} else {
				holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
				// Invitees carry their SNS id and nickname under the two keyed tags, whose keys
				// must be resource ids for View.setTag(int, Object).
				holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_me2dayid", "string", getContext().getPackageName()), data.getSnsId());
				holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_me2daynickname", "string", getContext().getPackageName()), data.getNickname());
				holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_invite"));
				holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("white", "color", getContext().getPackageName())));
				holder.inviteButton.setBackgroundResource(getContext().getResources().getIdentifier("nomad_btn_page", "drawable", getContext().getPackageName()));
				holder.inviteButton.setClickable(true);
				holder.inviteButton.setGravity(Gravity.CENTER);
			}
		}
		
		return rowView;
	}

    @Override
    public Filter getFilter() {
	// Created on the first request and then reused for every call.
	if (filter == null) {
	    filter = new Me2FriendsFilter(this);
	}
	return filter;
    }
}
