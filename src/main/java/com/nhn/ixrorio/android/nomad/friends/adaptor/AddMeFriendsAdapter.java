/*
 * Shows friends as rows with photo, nickname, an online or offline icon, and either a checkbox or
 * an invite label, and narrows them by nickname. friendsMap, built by FriendsProvider from a
 * separate friend list, lets getView tell existing friends from others. Existing friends and the
 * signed-in member get no checkbox, and only existing friends get the invite label. checkMap
 * records checked rows by shown position. NicknameFilter searches allFriends and writes the
 * matches into the adapter's own list through clear and add.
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
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.Log;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddMeFriendsAdapter extends ArrayAdapter<Friend> {

	private static final String TAG = "NOMAD_FREINDS";

	private LayoutInflater layoutInflater;

	/**
	 * The list the filter searches; it is the same object as friendList until setAllItemList
	 * stores a copy.
	 */
	private ArrayList<Friend> allFriends;
	/**
	 * The constructor's list, which ArrayAdapter also holds, so clear and add in publishResults
	 * change what getView reads.
	 */
	private ArrayList<Friend> friendList = null;

	private Filter filter;

	private int layoutResId = 0;
	private HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	private PhotoClientUtil photoClientUtil = null;

	/**
	 * Keyed by member number; a non-null entry marks an existing friend.
	 */
	private HashMap<Long, Friend> friendsMap = new HashMap<Long, Friend>();

	public AddMeFriendsAdapter(Context context, int resource,
			ArrayList<Friend> objects, List<Friend> friendList) {
		super(context, resource, objects);

		FriendsProvider friendsProvider = new FriendsProvider();
		this.layoutResId = resource;
		this.friendList = objects;
		this.allFriends = this.friendList;

		try {
			// Built from the fourth argument, not from the displayed rows. If this throws,
			// friendsMap keeps its empty map and PhotoClientUtil is not created, since both share
			// one try.
			this.friendsMap = friendsProvider.makeFriendsNoMap(friendList);

			photoClientUtil = new PhotoClientUtil(context, 0);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Rebuilds friendsMap from FriendsProvider's full list. Errors are ignored and the old map
	 * stays; rows use the new map on their next bind.
	 */
	public void refreshFriendsMap() {
		try {
			FriendsProvider friendsProvider = new FriendsProvider();
			this.friendsMap = friendsProvider.makeFriendsNoMap(friendsProvider
					.getAllFriendsList());
		} catch (Exception e) {
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v;
		ViewHolder holder;

		if (convertView == null) {
			v = this.layoutInflater.inflate(layoutResId, parent, false);

			holder = new ViewHolder();
			holder.userIcon = (ImageView) v
					.findViewWithTag("nomadFriendsUserIcon");
			holder.nickname = (TextView) v
					.findViewWithTag("nomadFriendsNickname");
			holder.onOffIcon = (ImageView) v
					.findViewWithTag("nomadFriendsOnOff");
			holder.checkBox = (CheckBox) v
					.findViewWithTag("nomadFriendsCheckButton");
			holder.inviteText = (TextView) v
					.findViewWithTag("nomadFriendsInviteText");

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// 라벨 체크
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Keys are positions in the list shown at the time, so a key refers to
						// whichever friend holds that row.
						if (isChecked) {
							checkMap.put(position, isChecked);
						} else {
							checkMap.remove(position);
						}
						Log.d(TAG, "label click position(" + position + ")("
								+ isChecked
								+ ")="
								+ buttonView.getTag(getContext().getResources()
										.getIdentifier(
												"nomad_friends_msg_add_list_memberno",
												"string",
												getContext()
														.getPackageName())));
					}
				});

		// 친구정보.

		final Friend friend = friendList.get(position);

		int imageDefaultId = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());

		photoClientUtil.getUserPhoto(getContext(), friend.getMemberNo(), 	1, true, holder.userIcon, imageDefaultId);
		holder.nickname.setText(friend.getNickname());

		if (friend.isOnOff()) {
			int imageId = getContext().getResources().getIdentifier(
					"nomad_img_user_on", "drawable", getContext().getPackageName());
			holder.onOffIcon.setImageResource(imageId);
		} else {
			int imageId = getContext().getResources().getIdentifier(
					"nomad_img_user_off", "drawable", getContext().getPackageName());
			holder.onOffIcon.setImageResource(imageId);
		}

		holder.checkBox.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_memberno", "string", getContext().getPackageName()), friend.getMemberNo());
		Boolean stchk = checkMap.get(position);
		if (stchk == null) {
			stchk = false;
		}
		// Runs after the new listener is attached, so any change it fires is stored under this
		// row's position.
		holder.checkBox.setChecked(stchk);

		// 미추가 친구 관련 처리.
		if (GlobalDataProvider.getMemberNo() == friend.getMemberNo()
				|| friendsMap.get(friend.getMemberNo()) != null) {

			// The signed-in member and existing friends cannot be checked.
			holder.checkBox.setVisibility(View.GONE);

			// Among those rows, only existing friends show the invite label.
			if (GlobalDataProvider.getMemberNo() == friend.getMemberNo()) {
				holder.inviteText.setVisibility(View.GONE);
			} else {
				holder.inviteText.setVisibility(View.VISIBLE);
			}

		} else {
			// Both visibilities are set in every branch, because a recycled row may carry the
			// other state.
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.inviteText.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Returns the live map, keyed by shown position.
	 */
	public HashMap<Integer, Boolean> getCheckMap() {
		return checkMap;
	}

	public void setCheckMap(HashMap<Integer, Boolean> checkMap) {
		this.checkMap = checkMap;
	}

	@SuppressWarnings("unchecked")
	public void setAllItemList(ArrayList<Friend> allList) {
		// A shallow copy, so the clear and add in publishResults leave the filter's source
		// untouched, and later changes to allList are not seen.
		this.allFriends = (ArrayList<Friend>) allList.clone();
	}

	static final class ViewHolder {
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		CheckBox checkBox;
		TextView inviteText;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new NicknameFilter();
		}

		return filter;
	}

	private final class NicknameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Lowercasing both sides makes the match case-insensitive, anywhere in the nickname.
			String stretedPrefix = prefix.toString().toLowerCase();
			FilterResults results = new FilterResults();

			if (stretedPrefix != null && stretedPrefix.toString().length() > 0) {
				ArrayList<Friend> filteredItems = new ArrayList<Friend>();
				ArrayList<Friend> copiedAllFriends = new ArrayList<Friend>();

				// performFiltering runs off the UI thread, so the loop works on a copy taken under
				// the list's lock.
				synchronized (allFriends) {
					copiedAllFriends.addAll(allFriends);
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
				// An empty constraint returns the whole source list as is.
				synchronized (allFriends) {
					results.values = allFriends;
					results.count = allFriends.size();
				}
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread with the list that performFiltering returned.
			ArrayList<Friend> filteredItems = (ArrayList<Friend>) results.values;

			final AddMeFriendsAdapter adapter = AddMeFriendsAdapter.this;

			adapter.notifyDataSetChanged();
			// Clears the adapter's list, then adds each match in order. notifyDataSetInvalidated
			// then makes the list view rebuild its rows.
			adapter.clear();
			for (int i = 0; i < filteredItems.size(); i++)
				adapter.add(filteredItems.get(i));
			adapter.notifyDataSetInvalidated();

		}
	}

}
