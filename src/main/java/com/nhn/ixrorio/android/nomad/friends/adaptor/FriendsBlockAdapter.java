/*
 * List adapter that shows friends with an avatar, nickname, online marker and delete button, and
 * narrows the list by nickname. allFriends and visibleFriends start as the same list passed to the
 * superclass. BlockNicknameFilter builds a filtered copy, and publishResults swaps it into
 * visibleFriends, which getCount, getItem and getView read. Each delete button is tagged with its
 * row's index in visibleFriends, which is the index remove(int) expects.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;

public class FriendsBlockAdapter extends ArrayAdapter<Friend> {
	private static final String TAG = "NOMAD_FREINDS";
	private ArrayList<Friend> allFriends = null;
	private ArrayList<Friend> visibleFriends = null;
	private int layoutId = 0;
	private PhotoClientUtil photoClient = null;
	private Filter filter;

	private LayoutInflater inflater;

	public FriendsBlockAdapter(Context context, int layoutId, ArrayList<Friend> items) {
		super(context, layoutId, items);

		this.layoutId = layoutId;

		visibleFriends = items;
		allFriends = visibleFriends;

		// A failure here is only logged and leaves photoClient null.
		try {
			photoClient = new PhotoClientUtil(context, 0);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		ViewHolder viewHolder;

		// A new row is inflated and its child views are cached in a ViewHolder set as the row's
		// tag; a recycled row reuses that holder or gets one built if it has none.
		if(convertView == null) {
			rowView = inflater.inflate(layoutId, parent, false);

			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (ImageView) rowView.findViewWithTag("nomadFriendsUserIcon");
			viewHolder.nickname = (TextView) rowView.findViewWithTag("nomadFriendsNickname");
			viewHolder.onOffIcon = (ImageView) rowView.findViewWithTag("nomadFriendsOnOff");
			viewHolder.deleteButton = (ImageView) rowView.findViewWithTag("nomadFriendsDeleteButton");
			rowView.findViewWithTag("nomadFriendsDeleteButtonText");

			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
			viewHolder = (ViewHolder) rowView.getTag();
			if(viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.userIcon = (ImageView) convertView.findViewWithTag("nomadFriendsUserIcon");
				viewHolder.nickname = (TextView) convertView.findViewWithTag("nomadFriendsNickname");
				viewHolder.onOffIcon = (ImageView) convertView.findViewWithTag("nomadFriendsOnOff");
				viewHolder.deleteButton = (ImageView) convertView.findViewWithTag("nomadFriendsDeleteButton");
				convertView.findViewWithTag("nomadFriendsDeleteButtonText");

				convertView.setTag(viewHolder);
			}
		}
		// The position indexes the filtered list, not allFriends.
		Friend friend = visibleFriends.get(position);

		int resourceId = getContext().getResources().getIdentifier("nomad_profile_100_04", "drawable", getContext().getPackageName());
		photoClient.getUserPhoto(getContext(), friend.getMemberNo(), 1, true, viewHolder.userIcon, resourceId);

		viewHolder.nickname.setText(friend.getNickname());
		if (friend.isOnOff()) {
			viewHolder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()));
		} else {
			viewHolder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
		}

		// The tag is an index into visibleFriends, so it holds only until the next filter result
		// or removal changes that list.
		viewHolder.deleteButton.setTag(position);

		return rowView;
	}

	/**
	 * Caches a row's child views so getView skips repeated tag lookups on recycled rows.
	 */
	final class ViewHolder {
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		ImageView deleteButton;
		TextView deleteButtonText;
		private FriendsBlockAdapter owner;
	}




	@Override
	public int getCount() {
		return visibleFriends.size();
	}

	@Override
	public Friend getItem(int position) {
		return visibleFriends.get(position);
	}

	/**
	 * Removes by index from visibleFriends, then removes that same Friend object from allFriends
	 * by equality.
	 */
	public void remove(int position) {
		Friend obj = visibleFriends.remove(position);
		allFriends.remove(obj);
	}	

	@Override
	public Filter getFilter() {
		// Creates one BlockNicknameFilter on the first call and reuses it afterwards.
		if (filter == null) {
			filter = new BlockNicknameFilter();
		}
		return filter;
	}

	private final class BlockNicknameFilter extends Filter {
		@Override
		protected final FilterResults performFiltering(CharSequence filterString) {

			// The query and the nicknames are lower-cased so matching ignores case. The constraint
			// is dereferenced directly, so callers must pass a non-null string.
			String nickname = filterString.toString().toLowerCase();	// 소문자 입력
			FilterResults filterResults = new FilterResults();

			// A non-empty query copies allFriends while holding the filter's own lock, then keeps
			// nicknames that contain the query; for example, "an" keeps "Dan" and "ANNA".
			if(nickname!=null && nickname.toString().length() > 0) {
				final ArrayList<Friend> tmpList = new ArrayList<Friend>();
				ArrayList<Friend> tmp = new ArrayList<Friend>();
				synchronized(this) {
					tmp.addAll(allFriends);
				}
				for(Friend friend : tmp) {
					if(friend.getNickname().toLowerCase().contains(nickname)) {
						tmpList.add(friend);
					}
				}
				filterResults.values = tmpList;
				filterResults.count = tmpList.size();

			} else {
				// An empty query returns allFriends itself, which restores the unfiltered list.
				synchronized(this) {
					filterResults.values = allFriends;
					filterResults.count = allFriends.size();
				}
			}
			return filterResults;
		}

		@Override
		protected final void publishResults(CharSequence filterString, FilterResults filterResults) {
			// Replaces the visible list with the result and refreshes the rows.
			visibleFriends = (ArrayList<Friend>) filterResults.values;
			notifyDataSetChanged();
		}

	}
}
