/*
 * Shows recommended friends as rows with a photo, nickname, online marker and add button, and lets
 * a caller drop a row by index. getView loads each photo through PhotoClientUtil by member number
 * when that helper could be created, and otherwise shows the default drawable. It tags the add
 * button with the row's position so the row can be found from the button. remove(int) takes an
 * entry out of the backing lists without notifying the list view.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;

public class FriendsRecommendAdapter extends ArrayAdapter<Friend> {

	private static final String TAG = "NOMAD_FriendsAdapter";

	private Activity activity;
	private AlertDialog alertDialog;
	private Context context;
	
	private LayoutInflater inflater;
	private HttpUtil httpUtil;

    /**
     * Both start as the constructor's list; rows, count and items come from friendList.
     */
    private ArrayList<Friend> friendListView = null;
    private ArrayList<Friend> friendList = null;
    private int layoutResId = 0;

    private PhotoClientUtil photoClientUtil = null;
    
	public FriendsRecommendAdapter(
			Context context,
			int layoutResId,
			ArrayList<Friend> datas, 
			Activity activity) {
        super(context, layoutResId, datas);
        new HttpUtil();
        this.layoutResId = layoutResId;
        this.friendList = datas;
        this.friendListView = friendList;

		// If PhotoClientUtil cannot be created, the error is logged and photoClientUtil stays
		// null, so every row falls back to the default drawable.
		try {
			this.photoClientUtil = new PhotoClientUtil(context, 0);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
        
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "========================= position : " + position);
		View rowView = convertView;
		FriendsRecommendViewHolder holder;

		if (convertView == null) {
			rowView = inflater.inflate(layoutResId, parent, false);
			holder = new FriendsRecommendViewHolder();
			holder.icon = (ImageView) rowView.findViewWithTag("nomadFriendsUserIcon");
			holder.nickname = (TextView) rowView.findViewWithTag("nomadFriendsNickname");
			holder.onOff = (ImageView) rowView.findViewWithTag("nomadFriendsOnOff");
			holder.addButton = (ImageView) rowView.findViewWithTag("nomadFriendsAddButton");
			rowView.findViewWithTag("nomadFriendsAddButtonText");
			rowView.setTag(holder);
		} else {
			// A recycled row without a holder tag gets a new holder built from the same tags and
			// stored on it.
			holder = (FriendsRecommendViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new FriendsRecommendViewHolder();
				holder.icon = (ImageView) convertView.findViewWithTag("nomadFriendsUserIcon");
				holder.nickname = (TextView) convertView.findViewWithTag("nomadFriendsNickname");
				holder.onOff = (ImageView) convertView.findViewWithTag("nomadFriendsOnOff");
				holder.addButton = (ImageView) convertView.findViewWithTag("nomadFriendsAddButton");
				convertView.findViewWithTag("nomadFriendsAddButtonText");
				convertView.setTag(holder);
				rowView = convertView;
			}
		}

		Friend data = (Friend) friendList.get(position);
		// Resolved by name on each bind and passed to getUserPhoto together with the member number
		// and the target view.
		int defaultPhotoResId = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());
		if (photoClientUtil != null) {
			photoClientUtil.getUserPhoto(getContext(), data.getMemberNo(), 1, true, holder.icon, defaultPhotoResId);
		} else {
			holder.icon.setImageResource(defaultPhotoResId);
		}
		holder.nickname.setText(((Friend) data).getNickname());

		// The online state comes straight from the recommended entry, with no lookup in a friend
		// map.
		if (data.isOnOff()) {
			holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()));
		} else {
			holder.onOff.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
		}

		// The tag is the row position as an Integer, matching getItem and remove(int) until the
		// list changes and the rows bind again.
		holder.addButton.setTag(position);
		
		return rowView;
	}
	
	public AlertDialog getAlretDialog(){
		return null;
	}

	public void closeAlertDialog(){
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
	 * Removes by index from friendList, then removes the same object by equality from
	 * friendListView; this overloads rather than overrides ArrayAdapter.remove and does not call
	 * notifyDataSetChanged, so the caller must trigger the redraw.
	 */
	public void remove(int position) {
		Friend data = friendList.remove(position);
		friendListView.remove(data);
    }
	
}
