/*
 * Handles a tap on a friend's game button by showing a confirmation dialog chosen by the friend's
 * game. Taps within 600 ms of the last accepted tap are ignored, and that time is tracked on the
 * adapter. The adapter supplies the activity, context, messages and game maps, and it receives the
 * shown dialog in alertDialog. Most confirm buttons call finishAll, and for a different game they
 * then try to launch it; every cancel button only dismisses.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

final class GameButtonClickListener implements View.OnClickListener {
	/**
	 * Adapter whose shared state this listener reads and writes.
	 */
	final FriendsAdapter owner;
	
	/**
	 * Friend of the row this listener was attached to in getView.
	 */
	final Friend friend;

	GameButtonClickListener(final FriendsAdapter friendsAdapter, Friend friend) {
		this.owner = friendsAdapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View v) {

		final long currentClickTime = System.currentTimeMillis();	// 현재 시간
		
		// Debounce: with lastClickTime at 10000, a tap at 10400 is ignored because 10400 < 10600,
		// and a tap at 10600 is accepted and becomes the new lastClickTime.
		if (currentClickTime >= owner.lastClickTime + 600) {	//최소한의 클릭 interval Time 셋팅.. 이시간 내에서는 무시 처리
			owner.lastClickTime = currentClickTime;
			
			int gameNo = friend.getGameNo();

			// Declared final so the anonymous dialog handlers below can capture it.
			final GameClient gameClient;

			// Any exception thrown below is swallowed, so such a tap only updates lastClickTime
			// and shows nothing.
			try {
				// When the friend plays the same game as the running activity, the dialog offers
				// to exit: OK dismisses and finishes all activities, and cancel only dismisses.
				if (gameNo == ((BaseActivity) owner.activity).gameNo) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);

					dialog.setMessage(owner.exitHspMessage);
					
					dialog.setPositiveButton(owner.okButtonText, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							((BaseActivity) owner.activity).finishAll();
						}
					});

					dialog.setNegativeButton(owner.cancelButtonText, new ExitCancelListener());					
					
					// Stored on the adapter so closeAlertDialog can dismiss it later.
					owner.alertDialog = dialog.show();
				} else {
					// A game with no gameClientMap entry is treated as not open; game number 99 is
					// excluded from that branch.
					gameClient = owner.gameClientMap.get(gameNo);

					// if game not open
					if (gameClient == null && friend.getGameNo() != 99) {
						//For local JP
						if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {
							// In the Japanese locale the notice has only an OK button, which
							// dismisses without exiting or launching.
							AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);

							dialog.setMessage(StringUtil.getFormatString(owner.context, "nomad_myinfo_alert_no_open_game"));
							
							dialog.setPositiveButton(
									StringUtil.getFormatString(owner.context, "nomad_myinfo_button_ok"),
									new NoOpenGameOkListener());
							owner.alertDialog =dialog.show();
						} else {
							// In other locales, OK exits all activities and then tries to open the
							// game's redirect URL from gameInfoMap, passing no custom URL or
							// bundle id; a failed launch is ignored.
							AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);

							dialog.setMessage(StringUtil.getFormatString(owner.context, "nomad_myinfo_alert_no_open_game"));
							
							dialog.setPositiveButton(StringUtil.getFormatString(owner.context, "nomad_myinfo_button_ok"), 
									new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											((BaseActivity) owner.activity).finishAll();
											try {
												AppUtil.launchOtherApp(owner.context, null, null, owner.gameInfoMap.get(friend.getGameNo()).redirectionUrl);
											} catch (Exception e) {
											}
										}
									});

							dialog.setNegativeButton(StringUtil.getFormatString(owner.context, "nomad_myinfo_button_cancel"), new NoOpenGameCancelListener());	

							owner.alertDialog =dialog.show();
						}
					} else if ((gameClient.bundleId != null && !"".equals(gameClient.bundleId)) || 
							(gameClient.customUrl != null && !"".equals(gameClient.customUrl)) ) {

						// Reached when the game has a non-empty bundle id or custom URL.
						// isExistApp chooses between the switch-game message and the app-store
						// message, and both OK buttons make the same launch call. If both values
						// are empty, no dialog appears.
						if (AppUtil.isExistApp(owner.context, gameClient.customUrl, gameClient.bundleId)) {
							// move another game
							AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);

							dialog.setMessage(owner.otherGameMessage);
							dialog.setPositiveButton(owner.okButtonText, 
									new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											((BaseActivity) owner.activity).finishAll();
											try {
												// finishAll runs before the launch, and a launch
												// failure is swallowed after the activities have
												// already been told to finish.
												AppUtil.launchOtherApp(owner.context, gameClient.customUrl, gameClient.bundleId, gameClient.info.redirectionUrl);
											} catch (Exception e) {
											}
										}
									});

							dialog.setNegativeButton(owner.cancelButtonText, new InstalledGameCancelListener());	

							owner.alertDialog =dialog.show();
						} else {
							// move to install game
							AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);

							dialog.setMessage(owner.appStoreMessage);
							dialog.setPositiveButton(owner.okButtonText, 
									new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											((BaseActivity) owner.activity).finishAll();
											try {
												AppUtil.launchOtherApp(owner.context, gameClient.customUrl, gameClient.bundleId, gameClient.info.redirectionUrl);
											} catch (Exception e) {
											}
										}
									});

							dialog.setNegativeButton(owner.cancelButtonText, new NotInstalledGameCancelListener());	

							owner.alertDialog =dialog.show();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
