/*
 * Shows friends as rows with photo, nickname, an online or offline icon and a checkbox, and
 * narrows them by nickname. getView binds rows from friendList, and NicknameFilter replaces
 * friendList with the matches taken from originalList. Checked state lives in checkMap under each
 * friend's index in originalList, so a check follows its friend across filtering rather than its
 * row. Callers read or swap that map through getCheckMap and setCheckMap.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Friend list adapter with a checkbox per row and a nickname filter. Checked rows are kept in
 * checkMap, keyed by position in the unfiltered list.
 */
public class AddBlockFriendsAdapter extends ArrayAdapter<Friend> {

	private static final String TAG = "NOMAD_FREINDS";

	/**
	 * The full list the filter searches; it starts as the very list passed to the constructor.
	 */
	private ArrayList<Friend> originalList = null;
	/**
	 * The list getCount, getItem and getView read; publishResults replaces it with each filter
	 * result.
	 */
	private ArrayList<Friend> friendList = null;

	private LayoutInflater layoutInflater;

	private Filter filter;

	private int layoutResId = 0;
	private HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	private PhotoClientUtil photoClientUtil = null;

	public AddBlockFriendsAdapter(Context context, int resource, ArrayList<Friend> objects) {
		super(context, resource, objects);

		this.layoutResId = resource;
		this.friendList = objects;
		this.originalList = friendList;

		// A failure here is only logged, and construction goes on.
		try {
			photoClientUtil = new PhotoClientUtil(context, 0);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);

		}

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v;
		ViewHolder holder;

		// The holder caches the four tagged child views, so tag lookups happen only when a row is
		// first inflated.
		if (convertView == null) {
			v = this.layoutInflater.inflate(layoutResId, parent, false);

			holder = new ViewHolder();
			holder.userIcon = (ImageView) v.findViewWithTag("nomadFriendsUserIcon");
			holder.nickname = (TextView) v.findViewWithTag("nomadFriendsNickname");
			holder.onOffIcon = (ImageView) v.findViewWithTag("nomadFriendsOnOff");
			holder.checkBox = (CheckBox) v.findViewWithTag("nomadFriendsCheckBlockButton");

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// Maps the shown row to its index in originalList: with originalList [A, B, C] and the
		// filter showing [C], position 0 gives key 2. indexOf uses equals and returns the first
		// match.
		final int checkKey = originalList.indexOf(friendList.get(position));

		// 라벨 체크		
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// The listener is replaced on every bind, so it always writes the key of the friend
			// now shown. Unchecking removes the key, so checkMap holds only checked rows.
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked) {
					checkMap.put(checkKey, isChecked);
				}
				else {
					checkMap.remove(checkKey);
				}
				Log.d(TAG, "label click position("+position+")("+isChecked+")="+
						buttonView.getTag(getContext().getResources().
								getIdentifier("nomad_friends_msg_add_list_memberno", "string", getContext().getPackageName())));
			}
		});

		// 친구정보.

		final Friend friend = friendList.get(position);

		// Drawables are resolved by name at runtime; getIdentifier returns 0 when no resource has
		// that name.
		int imageDefaultId = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());

		photoClientUtil.getUserPhoto(getContext(), friend.getMemberNo(), 	1, true, holder.userIcon, imageDefaultId);

		holder.nickname.setText(friend.getNickname());

		if (friend.isOnOff()) {
			int imageResId = getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName());
			holder.onOffIcon.setImageResource(imageResId);
		} else {
			int imageResId = getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName());
			holder.onOffIcon.setImageResource(imageResId);
		}

		// The key is a string resource id, as setTag(int, Object) needs an application resource
		// id; the listener's log reads the member number back through it.
		holder.checkBox.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_memberno", "string", getContext().getPackageName()),friend.getMemberNo());
		// A missing key means unchecked.
		Boolean stchk = checkMap.get(checkKey);
		
		if ( stchk == null ) {
			stchk = false;
		} 

		// Runs after the new listener is attached, so any change it fires is stored under this
		// row's key.
		holder.checkBox.setChecked(stchk);

		return v;
	}
	
	/**
	 * Returns the live map; its keys are indices into originalList.
	 */
	public HashMap<Integer, Boolean> getCheckMap() {
		return checkMap;
	}

	public void setCheckMap(HashMap<Integer, Boolean> checkMap) {
		this.checkMap = checkMap;
	}

	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public Friend getItem(int position) {
		return friendList.get(position);
	}

	/**
	 * Returns friendList, which after filtering holds only the matches.
	 */
	public ArrayList<Friend> getAllList() {
		return friendList;
	}

	static final class ViewHolder {
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		CheckBox checkBox;
	}

	@Override
	public Filter getFilter() {
		// Built on first request and reused.
		if (filter == null) {
			filter = new NicknameFilter();
		}

		return filter;
	}

	private final class NicknameFilter extends Filter {

		@Override
		public FilterResults performFiltering(CharSequence prefix) {
			// Lowercasing both sides makes the match case-insensitive, and contains matches
			// anywhere: "kim" matches "Park Kim".
			String stretedPrefix = prefix.toString().toLowerCase();
			FilterResults results = new FilterResults();

			if (stretedPrefix != null && stretedPrefix.toString().length() > 0) {
				ArrayList<Friend> filteredItems = new ArrayList<Friend>();
				ArrayList<Friend> copiedAllFriends = new ArrayList<Friend>();

				// performFiltering runs off the UI thread, so the loop works on a copy taken under
				// the list's lock.
				synchronized (originalList) {
					copiedAllFriends.addAll(originalList);
				}

				int count = copiedAllFriends.size();
				for (int i = 0; i < count; i++) {
					final Friend friend = copiedAllFriends.get(i);
					final String valueText = friend.getNickname().toLowerCase();

					if (valueText.contains(stretedPrefix)) {
						filteredItems.add(friend);
					}
				}

				results.count = filteredItems.size();
				results.values = filteredItems;
			} else {
				// An empty constraint returns originalList itself, restoring every row.
				synchronized (originalList) {
					results.values = originalList;
					results.count = originalList.size();
				}
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence constraint,
				FilterResults results) {

			// Runs on the UI thread; notifyDataSetChanged makes the list re-read getCount and
			// getView.
			friendList = (ArrayList<Friend>) results.values;		
			notifyDataSetChanged();
		}
	}
}
