/*
 * Handles OK on the add-friends confirmation: it turns the checked rows into member numbers and
 * adds them as relations after checking limits. It loads the current friends and the relation list
 * stored as blackList, refuses when there are already 500 friends, and stops with an alert if a
 * selected member is the logged-in user or already a friend. If any selected member is in
 * blackList it only asks again and leaves the add to AddMeRelationListener; otherwise it calls
 * addRelation itself. Each path ends in an alert, and the finally block hides the progress shown
 * at the start, even on early returns.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

final class AddMeInviteListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * The selection from the adapter: keys are indexes into component.friends, values say whether
	 * that row is checked.
	 */
	final HashMap checkMap;
	final AddFriendsAddMeComponent component;

	AddMeInviteListener(AddFriendsAddMeComponent component, HashMap checkMap) {
		this.component = component;
		this.checkMap = checkMap;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Boolean bCheck = false;
		component.activity.showProgress(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_progress_add_friend"));
		
		
		// Used only for getMemberNo, to spot the logged-in user in the selection.
		NomadResponseHandler h=new NomadResponseHandler(component.activity.getApplicationContext(),component.activity.gameNo,MHGContainer.getInstance().getUdid());
		
		Vector ssoValue = null;
		try {
			ArrayList<Friend> allFriendsList = component.provider.getAllFriendsList();
			int size = allFriendsList.size();
			ArrayList<Friend> blackList = component.provider.getRelationList( (byte)2, 0, 500);
			
			Log.d("NOMAD_AddFriendsAddMeComponent", "getAllFriendsList size :" + size);
			// Exactly 500 friends stops the add here, before anything is sent.
			if (size == 500) {
				AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
				builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
				builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_friends_max",  500));
				builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
				try {
					component.dialog = builder.show();
				} catch (Exception e1) {
				}
				component.activity.hideProgress();
				return;
			}

			ssoValue = new Vector();

			// checkedCount starts at the friend count and rises for every map entry, checked or
			// not, and entries after the total passes 500 are skipped. Example: 498 friends and
			// four entries give 499, 500, 501, 502, so only the first two are considered, in
			// HashMap key order, which is unspecified.
			int checkedCount = size;
			for (Iterator it = this.checkMap.keySet().iterator(); it.hasNext();) {
				checkedCount++;
				int selectIndex = ((Integer) it.next()).intValue();
				// selections past the friends limit are skipped
				if (checkedCount > 500) {
					continue;
				}
				Boolean check = (Boolean) this.checkMap.get(selectIndex);
				if (check == null) {
					check = false;
				}
				// A checked row that is the logged-in member aborts the whole add with an alert
				// before anything is sent.
				if (check) {
					ssoValue.add(Long.valueOf(((Friend) component.friends.get(selectIndex)).getMemberNo()));
					if (h.getMemberNo() == ((Friend) component.friends.get(selectIndex)).getMemberNo()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
						builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_friends_myself"));
						builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
						try {
							component.dialog = builder.show();
						} catch (Exception e) {
						}
						component.activity.hideProgress();
						return;

					}

				}
			}

			// Check Existing Friends
			if (allFriendsList != null) {
				// Friends keyed by member number, so each selected number is one lookup; the first
				// one already present is named in the alert and nothing is sent.
				HashMap temp = component.provider.makeFriendsNoMap(allFriendsList);
				Friend existFriend = null;
				Iterator itSso = ssoValue.iterator();
				while (itSso.hasNext()) {
					existFriend = (Friend) temp.get(((Long) itSso.next()).longValue());
					if (existFriend != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
						builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_friends_already", existFriend.getNickname()));
						builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
						component.dialog = builder.show();
						component.activity.hideProgress();
						return;

					}
				}
			}

			// Nicknames of selected members found in blackList are joined with commas into
			// msgFriendsBlocked; is1st turns false on the first hit, so it also marks whether any
			// was found.
			HashMap blockedMap = blackList != null ? component.provider.makeFriendsNoMap(blackList) : new HashMap();
			Iterator itSso = ssoValue.iterator();
			String msgFriendsBlocked = "";
			boolean is1st = true;
			Friend friender = null;
			while (itSso.hasNext()) {
				friender = (Friend) blockedMap.get(((Long) itSso.next()).longValue());
				if (friender != null) {
					if( is1st ){
						msgFriendsBlocked += friender.getNickname();
						is1st = false;
					}else{
						msgFriendsBlocked += "," + friender.getNickname();
					}
				}
			}
			
			// On any hit, progress is hidden and the user is asked again; OK hands this listener
			// and the member numbers to AddMeRelationListener, which performs the add.
			if( !is1st ){
				component.activity.hideProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
				builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
				builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_friends_blocked"));
				builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), new AddMeRelationListener(this, ssoValue));
				builder.setNegativeButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_cancel"), null );
				component.dialog = builder.show();
				return;

			} else {
				// Status 0 in the response header counts as success; any other status shows the
				// failure alert.
				if (component.provider.addRelation((byte) 1, ssoValue).header.status == 0) {

					// The over-500 test adds every map entry, including unchecked and skipped
					// ones, to the friend count from before the add; both branches then refresh
					// friend info, clear the selection and rerun onPostGetMoreData.
					int totalSize = size + this.checkMap.size();
					if (totalSize > 500) {
						AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
						builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_friends_max_delete",  500));
						builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
						try {
							component.dialog = builder.show();
						} catch (Exception e) {
						}
						component.adapter.refreshFriendsMap();
						this.checkMap.clear();
						component.onPostGetMoreData();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
						builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends_ok"));
						builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
						try {
							component.dialog = builder.show();
						} catch (Exception e) {
						}
						component.adapter.refreshFriendsMap();
						this.checkMap.clear();
						component.onPostGetMoreData();
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
					builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends_fail"));
					builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
					try {
						component.dialog = builder.show();
					} catch (Exception e) {
					}

				}
			}

		} catch (Exception e) {
			// Any exception in the steps above ends in the same failure alert as a non-zero
			// status.
			AlertDialog.Builder builder = new AlertDialog.Builder(component.activity);
			builder.setTitle(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_title_alert"));
			builder.setMessage(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends_fail"));
			builder.setPositiveButton(StringUtil.getFormatString(component.activity.getApplicationContext(), "nomad_friends_button_ok"), null);
			try {
				component.dialog = builder.show();
			} catch (Exception e1) {
			}
		} finally {
			// Runs after every return above too, so progress is hidden even where a branch already
			// hid it.
			component.activity.hideProgress();
		}
	}
}
