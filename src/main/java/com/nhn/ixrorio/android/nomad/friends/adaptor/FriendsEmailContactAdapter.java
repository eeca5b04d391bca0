/*
 * Binds contacts to rows that show name and email, groups rows under section headers taken from
 * each contact's sort id, and marks contacts that match a known friend. The constructor indexes
 * friends by Friend.getPhoneNo(). getView looks a contact up by the string form of
 * EncryptUtil.maskPhoneNumber of its phone number only when the contact has one, so email-only
 * contacts always get the invite button. getFilter lazily creates one FriendsEmailContactFilter
 * bound to this adapter.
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

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsEmailContactAdapter extends ArrayAdapter<Contact> {
	private static final String TAG = "NOMAD_FREINDS";

	private Filter filter;
	private LayoutInflater inflater;
	
    /**
     * Both lists start as the constructor's list; getView, getCount and getItem read contacts.
     */
    ArrayList<Contact> displayedContacts = null;
    ArrayList<Contact> contacts = null;
    private int layoutResId = 0;
    /**
     * Package-private, so classes in this package can set it; it starts at 0.
     */
    int searchCount = 0;
    
    /**
     * Maps a friend's phone number to the friend; a later friend with the same number replaces an
     * earlier one.
     */
    private HashMap<String, Friend> friendMap;
    
	public FriendsEmailContactAdapter(
			Context context,
			int layoutResId, 
			ArrayList<Contact> datas,
			List<Friend> friendList) {
        super(context, layoutResId, datas);
        this.layoutResId = layoutResId;
        this.contacts = datas;
        this.displayedContacts = contacts;

        // A null friendList or any failure while building leaves an empty map, so every row
        // renders with an invite button.
        try {
			buildFriendMap(friendList);
		} catch (Exception e) {
			friendMap = new HashMap<String, Friend>();
		}

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
    private void buildFriendMap(List<Friend> friendList) {
	this.friendMap = new HashMap<String, Friend>();
	for(Friend friend : friendList) {
	    this.friendMap.put(friend.getPhoneNo(), friend);
	}
    }	

    /**
     * Caches the row's child views found by tag, including the email text, and is stored as the
     * row's tag.
     */
    final class ViewHolder {
	ImageView icon;
	TextView nickname;
	TextView email;
	ImageView onOff;
	Button inviteButton;
	
	private FriendsEmailContactAdapter adapter;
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
	    holder.email = (TextView) rowView.findViewWithTag("nomadFriendsEmail");
	    holder.onOff = (ImageView) rowView.findViewWithTag("nomadFriendsOnOff");
	    holder.inviteButton = (Button) rowView.findViewWithTag("nomadFriendsInviteButton");
	    rowView.setTag(holder);
	} else {
	    // Recycled rows must already carry a ViewHolder tag, as the rows inflated above do; no
	    // holder is rebuilt here.
	    holder = (ViewHolder) convertView.getTag();
	}

	Contact data = (Contact) contacts.get(position);
	// Stays null when the contact has no phone number, which sends the row to the invite branch.
	Friend friend = null;
	if (data != null) {
		
		if (data.getPhoneNum() != null) {
			friend = friendMap.get(Integer.toString(EncryptUtil.maskPhoneNumber(data.getPhoneNum())));
		}
		
		String nickname = data.getName();
		String email = data.getEmail();

		// Headers compare sort ids directly: sort ids G, G, K give header G on row 0, no header on
		// row 1 and K on row 2. The previous row's sort id must be non-null, since equals is
		// called on it.
		if (position == 0) {
			TextView name = (TextView) rowView.findViewWithTag("nomadFriendsNameTitle");
			name.setText(data.getSortId());
			RelativeLayout nicknametitle = (RelativeLayout) rowView.findViewWithTag("nomadFriendsComponentNameTitle");
			nicknametitle.setVisibility(View.VISIBLE);
		} else {
			String nickNameSound = data.getSortId();
			String preNickName = contacts.get(position - 1).getSortId();
			if (!preNickName.equals(nickNameSound)) {
				TextView name = (TextView) rowView.findViewWithTag("nomadFriendsNameTitle");
				name.setText(nickNameSound);
				RelativeLayout nicknametitle = (RelativeLayout) rowView.findViewWithTag("nomadFriendsComponentNameTitle");
				nicknametitle.setVisibility(View.VISIBLE);
			} else {
				// Hidden explicitly because a recycled row may still show the header from its
				// previous position.
				RelativeLayout nicknametitle = (RelativeLayout) rowView.findViewWithTag("nomadFriendsComponentNameTitle");
				nicknametitle.setVisibility(View.GONE);
			}
		}

		// The fallback drawable is resolved by name on each bind; a stored icon is drawn rounded.
		if (data.getUserIcon() == null) {
			holder.icon.setImageResource(getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
		} else {
			holder.icon.setImageDrawable(LayoutUtil.getRoundPicture(data.getUserIcon()));
		}
		holder.nickname.setText(nickname);
		holder.email.setText(email);
		
		// Each branch sets both keyed tags, the text, color, background and gravity, so a recycled
		// button keeps nothing from its last row.
		if (friend != null) {
			if (friend.isOnOff()) {
				holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()));
			} else {
				holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
			}
		    
			holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName()), "");
			holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName()), "");
			holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_added"));
			holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("description", "color", getContext().getPackageName())));
			holder.inviteButton.setBackgroundDrawable(null);
	    	holder.inviteButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
			// The invite branch stores the email under the key the phone-contact adapter uses for
			// a phone number, along with the name.
			holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName()), data.getEmail());
			holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName()), data.getName());
			holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_invite"));
			holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("white", "color", getContext().getPackageName())));
			holder.inviteButton.setBackgroundResource(getContext().getResources().getIdentifier("nomad_btn_page", "drawable", getContext().getPackageName()));
			holder.inviteButton.setGravity(Gravity.CENTER);
		}
	}
	

	return rowView;
    }

    @Override
    public int getCount() {
	return contacts.size();
    }

    /**
     * getCount and getItem both index contacts, so they agree with getView on which contact a
     * position means.
     */
    @Override
    public Contact getItem(int position) {
	return contacts.get(position);
    }
    
    public int getSearchCount() {
	return searchCount;
    }

    @Override
    public Filter getFilter() {
	// Created on the first request and then reused for every call.
	if (filter == null) {
	    filter = new FriendsEmailContactFilter(this);
	}
	return filter;
    }

}
