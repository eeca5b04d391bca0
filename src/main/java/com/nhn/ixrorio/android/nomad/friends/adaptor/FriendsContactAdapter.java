/*
 * Binds phone-book contacts to list rows, marking each contact that matches a known friend and
 * offering an invite button for the rest. The constructor indexes the friend list into a map keyed
 * by phone number. getView then looks each contact up by the decimal string of
 * EncryptUtil.maskPhoneNumber of its number, shows a section header from the first initial-sound
 * character of the name, and styles the invite button by whether a match was found. getFilter
 * lazily creates one FriendsContactFilter bound to this adapter, and showProgress and hideProgress
 * manage a single ProgressDialog on the stored context.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.app.ProgressDialog;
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
import com.ixrorio.nomad.util.HangulUtils;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsContactAdapter extends ArrayAdapter<Contact> {
    
    private static final String TAG = "NOMAD_FREINDS";
    
    private Filter filter;
    private LayoutInflater inflater;
    
    private String query;
    
    private ProgressDialog progressDialog = null;

    /**
     * Both lists start as the same object handed to the constructor, and rows are read from
     * contacts by position.
     */
    ArrayList<Contact> contactView = null;
    ArrayList<Contact> contacts = null;
    private int layoutResId = 0;
    /**
     * Package-private, so classes in this package can set it; it starts at 0 and getSearchCount
     * only reports it.
     */
    int searchCount = 0;

    /**
     * Maps the value of Friend.getPhoneNo() to its friend; when two friends share a number, the
     * one put later replaces the earlier.
     */
    private HashMap<String, Friend> friendMap;

    /**
     * Kept for ProgressDialog.show, which needs the context the adapter was built with.
     */
    protected Context context = null;

    public FriendsContactAdapter(Context context, int layoutResId, ArrayList<Contact> contacts, List<Friend> friendList) {
	super(context, layoutResId, contacts);
	this.layoutResId = layoutResId;
	this.contacts = contacts;
	this.contactView = contacts;
	this.context = context;

	StringUtil.getFormatString(context, "nomad_myinfo_load_data");

	if (friendMap != null) {
	    friendMap.clear();
	}

	// If friendList is null, the for-each throws NullPointerException; on that or any failure
	// while building, the partly built map is replaced by an empty one, so every contact renders
	// as not yet a friend.
	try {
	    buildFriendMap(friendList);
	} catch (Exception e) {
	    friendMap = new HashMap<String, Friend>();
	}
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void buildFriendMap(List<Friend> friendList) {
	friendMap = new HashMap<String, Friend>();
	for(Friend friend : friendList) {
	    friendMap.put(friend.getPhoneNo(), friend);
	}
    }

    /**
     * Caches the row's child views found by tag and is stored as the row's tag, so a recycled row
     * skips the findViewWithTag lookups.
     */
    final class ViewHolder {
	ImageView icon;
	TextView nickname;
	ImageView onOff;
	Button inviteButton;

	private FriendsContactAdapter adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	View rowView = convertView;
	ViewHolder holder;

	// The row is inflated with attachToRoot false, because the list view adds the row itself.
	if (convertView == null) {
	    rowView = inflater.inflate(layoutResId, parent, false);
	    holder = new ViewHolder();
	    holder.icon = (ImageView) rowView.findViewWithTag("nomadFriendsUserIcon");
	    holder.nickname = (TextView) rowView.findViewWithTag("nomadFriendsNickname");
	    holder.onOff = (ImageView) rowView.findViewWithTag("nomadFriendsOnOff");
	    holder.inviteButton = (Button) rowView.findViewWithTag("nomadFriendsInviteButton");
	    rowView.setTag(holder);
	} else {
	    // A recycled row normally carries its holder; if its tag is missing, the holder is rebuilt
	    // from the same tags and stored on the row.
	    holder = (ViewHolder) convertView.getTag();
	    if (holder == null) {
		holder = new ViewHolder();
		holder.icon = (ImageView) convertView.findViewWithTag("nomadFriendsUserIcon");
		holder.nickname = (TextView) convertView.findViewWithTag("nomadFriendsNickname");
		holder.onOff = (ImageView) convertView.findViewWithTag("nomadFriendsOnOff");
		holder.inviteButton = (Button) convertView.findViewWithTag("nomadFriendsInviteButton");
		convertView.setTag(holder);
		rowView = convertView;
	    }
	}

	// Rows come from contacts, so position must be below getCount(), which reports that same
	// list's size.
	Contact data = contacts.get(position);

	if (data != null) {
	    if (friendMap == null) {
		Log.d(TAG, "mFriendMap is null");
	    } else {
		Log.d(TAG, "mFriendMap.size : " + friendMap.size());
		Log.d(TAG, "PhoneNum : " + data.getPhoneNum());
		Log.d(TAG, "encrypt : " + EncryptUtil.maskPhoneNumber(data.getPhoneNum()));
		// The key is the decimal string of the int that maskPhoneNumber returns, so a contact
		// matches only when a friend's getPhoneNo() holds that same form; with no match, friend
		// stays null.
		Friend friend = friendMap.get(Integer.toString(EncryptUtil.maskPhoneNumber(data.getPhoneNum())));

		String nickname = data.getName();
		// The section letter is the first character of the name's initial-sound string; an empty
		// string there makes substring throw StringIndexOutOfBoundsException.
		String nickNameSoundGet = HangulUtils.getHangulInitialSound(nickname).substring(0, 1);

		// The header shows on the first row and wherever the letter differs from the previous
		// row's: letters X, X, Y give header X on row 0, no header on row 1 and Y on row 2.
		if (position == 0) {
		    TextView name = (TextView) rowView.findViewWithTag("nomadFriendsNameTitle");
		    name.setText(nickNameSoundGet);
		    RelativeLayout nicknametitle = (RelativeLayout) rowView.findViewWithTag("nomadFriendsComponentNameTitle");
		    nicknametitle.setVisibility(View.VISIBLE);
		} else {
		    String nickNameSound = HangulUtils.getHangulInitialSound(nickname).substring(0, 1);
		    String preNickName = contacts.get(position - 1).getName();
		    String preNickNameSoundGet = HangulUtils.getHangulInitialSound(preNickName).substring(0, 1);
		    if (!preNickNameSoundGet.equals(nickNameSound)) {
			TextView name = (TextView) rowView.findViewWithTag("nomadFriendsNameTitle");
			name.setText(nickNameSound);
			RelativeLayout nicknametitle = (RelativeLayout) rowView.findViewWithTag("nomadFriendsComponentNameTitle");
			nicknametitle.setVisibility(View.VISIBLE);
		    } else {
			// Setting GONE explicitly matters because a recycled row may still show the header
			// from its previous position.
			RelativeLayout nicknametitle = (RelativeLayout) rowView.findViewWithTag("nomadFriendsComponentNameTitle");
			nicknametitle.setVisibility(View.GONE);
		    }
		}

		// The fallback drawable is resolved by name with getIdentifier on each bind; a stored icon
		// is drawn rounded by LayoutUtil.getRoundPicture.
		if (data.getUserIcon() == null) {
		    holder.icon.setImageResource(getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
		} else {
		    holder.icon.setImageDrawable(LayoutUtil.getRoundPicture(data.getUserIcon()));
		}
		holder.nickname.setText(nickname);

		// Both branches set every button property (two keyed tags, text, color, background,
		// gravity), so nothing carries over from a recycled row; View.setTag(int, Object) needs
		// resource ids as keys, hence the string id lookups.
		if (friend != null) {
		    if (friend.isOnOff()) {
			holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()));
		    } else {
			holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
		    }

		    // For a matched friend, both tags are emptied and the button becomes a right-aligned
		    // label with no background.
		    holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName()), "");
		    holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName()), "");
		    holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_added"));
		    holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("description", "color", getContext().getPackageName())));
		    holder.inviteButton.setBackgroundDrawable(null);
		    holder.inviteButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
		    holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
		    // An unmatched contact keeps its phone number and name on the button under the same
		    // two keys and gets a centered invite button.
		    holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", getContext().getPackageName()), data.getPhoneNum());
		    holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", getContext().getPackageName()), data.getName());
		    holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_invite"));
		    holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("white", "color", getContext().getPackageName())));
		    holder.inviteButton.setBackgroundResource(getContext().getResources().getIdentifier("nomad_btn_page", "drawable", getContext().getPackageName()));
		    holder.inviteButton.setGravity(Gravity.CENTER);
		}
	    }
	}
	return rowView;
    }

    @Override
    public int getCount() {
	return contacts.size();
    }
    
    public int getSearchCount() {
	return searchCount;
    }

    @Override
    public Filter getFilter() {
	if (filter == null) {
	    filter = new FriendsContactFilter(this);
	}
	return filter;
    }

    public void showProgress(String message) {
	// Any dialog still showing is dismissed first, so at most one dialog from this adapter is on
	// screen.
	hideProgress();

	if (progressDialog == null || !progressDialog.isShowing()) {
	    try {
		// Indeterminate and cancelable, with a fixed title and the caller's message; an exception
		// from show is ignored and leaves progressDialog unchanged.
		progressDialog = ProgressDialog.show(context, "Please wait...", message, true, true);
	    } catch (Exception e) {
	    }
	}
    }

    public void hideProgress() {
	// Only a dialog that is still showing is dismissed, and exceptions from dismiss are ignored.
	if (progressDialog != null && progressDialog.isShowing()) {
	    try {
		progressDialog.dismiss();
	    } catch (Exception e) {
	    }
	}
    }
}
