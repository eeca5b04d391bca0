/*
 * List adapter that shows one row per friend with an avatar, nickname, online marker and game
 * button, and filters rows by nickname. The constructor loads game data into two maps keyed by
 * game number. getView reads those maps to pick each row's game icon and attaches a
 * GameButtonClickListener. That listener reads this adapter's activity, messages, maps and click
 * time, and stores the dialog it shows in alertDialog. allFriends holds the full list and
 * visibleFriends the shown one; NicknameFilter builds a new visible list off the UI thread, and
 * publishResults swaps it in.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameInfo;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.provider.GameInfoProvider;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FriendsAdapter extends ArrayAdapter<Friend> {
	private static final String TAG = "NOMAD_FriendsAdapter";
	
	/**
	 * Full, unfiltered list; it starts as the same object as visibleFriends and as the list handed
	 * to the superclass.
	 */
	private ArrayList<Friend> allFriends = null;
	/**
	 * Rows currently shown; getCount, getItem and getView index into it, and publishResults
	 * replaces it.
	 */
	private ArrayList<Friend> visibleFriends = null;
	private int layoutId = 0;
	/**
	 * Time in milliseconds of the last accepted game-button tap. It is shared by every row's
	 * GameButtonClickListener, so the 600 ms debounce spans the whole list.
	 */
	long lastClickTime = 0;
	private PhotoClientUtil photoClient = null;
	private HttpUtil httpUtil = new HttpUtil();
	/**
	 * Prefix joined to each game's relative icon path; the value is kept when the config lookup in
	 * the constructor throws.
	 */
	private String imageBaseUrl = "http://images.example/";
	private GameInfoProvider gameInfoProvider = new GameInfoProvider();
    Context context = null;
    Activity activity = null;
    /**
     * Last dialog shown by a GameButtonClickListener; closeAlertDialog dismisses it.
     */
    AlertDialog alertDialog = null;
	private Filter filter;

	/**
	 * Game entries from getGameListMap keyed by game number; GameButtonClickListener treats a
	 * missing key as a game that is not open. The map stays empty if loading throws.
	 */
	Map<Integer, GameClient> gameClientMap = new HashMap<Integer, GameClient>();
	/**
	 * Game info for the friends' game numbers, consulted for icon paths and redirect URLs when
	 * gameClientMap has no entry.
	 */
	Map<Integer, GameInfo> gameInfoMap = new HashMap<Integer, GameInfo>();

	/**
	 * Dialog texts, resolved once in the constructor and read by GameButtonClickListener on each
	 * tap.
	 */
	String exitHspMessage = null;
	String appStoreMessage = null;
	String otherGameMessage = null;
	String okButtonText = null;
	String cancelButtonText = null;

    private LayoutInflater inflater;
    
    public FriendsAdapter(Context context, int layoutId, ArrayList<Friend> items, Activity activity) {
		super(context, layoutId, items);
		
        this.context = context;
        this.activity = activity;
		this.layoutId = layoutId;

        visibleFriends = items;
        allFriends = visibleFriends;
        
        // Collects each distinct game number once, in first-seen order; friends on games 3, 7 and
        // 3 yield [3, 7], which is what getGameInfoMap receives.
        Vector<Integer> gameNos = new Vector<Integer>();
        for (Friend friend : items) {
			if (!gameNos.contains(friend.getGameNo())) {
				gameNos.add(friend.getGameNo());
			}
		}
        
		// If any step here throws, the later steps are skipped and the error is only logged.
		// photoClient may then stay null and the maps keep their empty defaults.
		try {
	        GameInfoProvider provider = new GameInfoProvider();
			photoClient = new PhotoClientUtil(context, 0);
	        gameClientMap = provider.getGameListMap(getContext());
	        gameInfoMap = provider.getGameInfoMap(getContext(), gameNos);
	        
	        // A failed config lookup keeps the default imageBaseUrl without aborting the game data
	        // loading.
	        try {
	        	imageBaseUrl = new NomadConfigFactory().getImageUrl();
	        } catch (Exception ignore) {}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		exitHspMessage = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_hsp");
		appStoreMessage = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_appstore");
		otherGameMessage = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_othergame");
		okButtonText = StringUtil.getFormatString(context, "nomad_myinfo_button_ok");
		cancelButtonText = StringUtil.getFormatString(context, "nomad_myinfo_button_cancel");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "========================= position : "+position);

		View rowView;
		ViewHolder viewHolder;

		// A new row is inflated, and its child views are found once by tag and cached in a
		// ViewHolder on the row; recycled rows reuse that holder.
		if(convertView == null) {
			rowView = inflater.inflate(layoutId, parent, false);

			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (ImageView) rowView.findViewWithTag("nomadFriendsUserIcon");
			viewHolder.nickname = (TextView) rowView.findViewWithTag("nomadFriendsNickname");
			viewHolder.onOffIcon = (ImageView) rowView.findViewWithTag("nomadFriendsOnOff");
			viewHolder.gameButton = (ImageView) rowView.findViewWithTag("nomadFriendsGameButton");
			
			// This logging-only listener never survives getView, because every branch of the
			// game-button code below sets its own listener or null.
			viewHolder.gameButton.setOnClickListener(new PositionClickListener(position));
			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
			viewHolder = (ViewHolder) rowView.getTag();
			// A recycled view that has no holder gets one built the same way.
			if(viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.userIcon = (ImageView) rowView.findViewWithTag("nomadFriendsUserIcon");
				viewHolder.nickname = (TextView) rowView.findViewWithTag("nomadFriendsNickname");
				viewHolder.onOffIcon = (ImageView) rowView.findViewWithTag("nomadFriendsOnOff");
				viewHolder.gameButton = (ImageView) rowView.findViewWithTag("nomadFriendsGameButton");
				
				viewHolder.gameButton.setOnClickListener(new PositionClickListener2(position));
				rowView.setTag(viewHolder);
			}
		}
		// The position indexes the filtered list, not allFriends.
		Friend friend = visibleFriends.get(position);

		int resourceId = getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName());
		photoClient.getUserPhoto(getContext(), friend.getMemberNo(), 1, true, viewHolder.userIcon, resourceId);
		
		viewHolder.nickname.setText(friend.getNickname());
		if (friend.isOnOff()) {
			viewHolder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName())); 
		} else {
			viewHolder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName())); 
		}
		
		// Tags the button with the friend's game number; PositionClickListener logs this tag.
		viewHolder.gameButton.setTag(friend.getGameNo());
		// Game number 99 gets the default game image and no click action.
		if (friend.getGameNo() == 99) {
			viewHolder.gameButton.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()));
			viewHolder.gameButton.setOnClickListener(null);
		} else {
			String strInstalledIconUrl = null;
			// The icon path comes from gameClientMap first and from gameInfoMap otherwise; with
			// neither, the default image is shown and the button does nothing.
			if (gameClientMap.get(friend.getGameNo()) != null) {
				strInstalledIconUrl = gameClientMap.get(friend.getGameNo()).info.gameIconS;
			} else if (gameInfoMap.get(friend.getGameNo()) != null) {
				strInstalledIconUrl = gameInfoMap.get(friend.getGameNo()).gameIconS;
			}
			
			try {
				if (strInstalledIconUrl != null) {
					Log.i(TAG, strInstalledIconUrl);
					// The download URL is the base plus the relative path. The listener is set
					// only after the download call returns, so a throw leaves the button without
					// an action through the catch.
					httpUtil.downloadImage(getContext(), (imageBaseUrl + strInstalledIconUrl), viewHolder.gameButton, true);
					viewHolder.gameButton.setOnClickListener(new GameButtonClickListener(this, friend));
				} else {
					Log.i(TAG, "strInstalledIconUrl : null");
					viewHolder.gameButton.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()));
					viewHolder.gameButton.setOnClickListener(null);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				viewHolder.gameButton.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()));
				viewHolder.gameButton.setOnClickListener(null);
			}
		}
		
		return rowView;
	}

	public AlertDialog getAlretDialog() {
		return alertDialog;
	}
	
	/**
	 * Does nothing when no dialog was shown or the dialog is already closed.
	 */
	public void closeAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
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
		if (filter == null) {
			filter = new NicknameFilter();
		}
		return filter;
	}

	private final class NicknameFilter extends Filter {
		@Override
		public final FilterResults performFiltering(CharSequence filterString) {

			// Matching ignores case because both the query and the nicknames are lower-cased; a
			// null query becomes empty.
			String nickname = filterString == null ? "" : filterString.toString().toLowerCase();	// 소문자 입력

			FilterResults filterResults = new FilterResults();			

			// A non-empty query copies allFriends under its lock and keeps the friends whose
			// nickname contains the query; for example, "KI" becomes "ki" and matches "Rookie" but
			// not "Bob".
			if(nickname!=null && nickname.toString().length() > 0) {
				final ArrayList<Friend> tmpList = new ArrayList<Friend>();
				ArrayList<Friend> tmp = new ArrayList<Friend>();
				synchronized(allFriends) {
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
				// An empty query returns allFriends itself, so after publishing, visibleFriends
				// and allFriends are the same list again.
				synchronized(allFriends) {
					filterResults.values = allFriends;
					filterResults.count = allFriends.size();
				}
			}
			return filterResults;
		}

		@Override
		public final void publishResults(CharSequence filterString, FilterResults filterResults) {
			// Runs on the UI thread; it replaces the visible list and redraws the rows.
			visibleFriends = (ArrayList<Friend>) filterResults.values;
			notifyDataSetChanged();
		}

	}

	/**
	 * Caches a row's child views so getView skips repeated tag lookups on recycled rows.
	 */
	final class ViewHolder {
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		ImageView gameButton;
		private FriendsAdapter owner;
	}
}
