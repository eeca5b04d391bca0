/*
 * Base class for the my-info list screens. It holds the list view, header, adapter and item list
 * that subclasses fill, plus the two member numbers shown side by side in compare mode. It toggles
 * the top-bar compare controls and picks an options menu from isUserMode and isCompareMode. It
 * opens member selection with request code 47 once a network check and a friend check pass, and
 * shows an alert otherwise. Menu shortcut c and the close control end through finishAll; shortcut
 * f opens member selection.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.provider.RelationListProvider;

import java.util.List;

public class ListBaseActivity extends MyInfoBaseActivity {
	private String compareCommand;
	
	private String compareAnotherCommand;
	// 리스트 형태의 부모 화면
	protected View mHeaderView = null;
	protected ListView mListView = null;
	protected ArrayAdapter mAdapter = null;
	protected List mItemList = null;
	// 비교가 되는 대상
	protected long compareMemberNo = 0;
	// 본인이 들어온경우
	protected boolean isUserMode = false;
	// 비교 상태
	protected boolean isCompareMode = false;
	
	/**
	 * The member shown in the primary header slot by setProfileCompareMode. Subclasses set it
	 * before that call.
	 */
	long myMemberNo = 0;
	
	/**
	 * Loaded in onCreate and shown by goSelectCompare when the friend check returns false.
	 */
	private String noFriendMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_compare_friend");
		StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_compare_another_friend");
		noFriendMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_friend_command_add");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 리스트 구분선 처리
	 */
	protected void setDivider() {
		// Passes mListView to the inherited overload, so it must run after the subclass assigns
		// mListView, as InstalledGameCompareActivity does.
		setDivider(getApplicationContext(), mListView);
	}
	
	protected void setProfile() throws Exception {
		// 프로필 사진 설정
		ImageView photoView = (ImageView) mHeaderView.findViewWithTag("nomadMyInfoMyPhotoView");
		setProfilePhoto(getApplicationContext(), photoView, ap, true);

		// 닉네임 설정
		TextView nickNameView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
		nickNameView.setText(this.aq);
	}
	
	protected void setProfileCompareMode() throws Exception {
		// Needs mHeaderView already inflated. The primary photo slot shows myMemberNo and the
		// compare slot shows compareMemberNo.
		ImageView photoView = (ImageView) mHeaderView.findViewWithTag("nomadMyInfoMyPhotoView");
		setProfilePhoto(getApplicationContext(), photoView, myMemberNo, true);
		
		TextView nickNameView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
		nickNameView.setText(StringUtil.getStringTwoLine(aq, 0, 20));
		
		ImageView comparePhotoView = (ImageView) mHeaderView.findViewWithTag("nomadMyInfoComparePhotoView");
		setProfilePhoto(getApplicationContext(), comparePhotoView, compareMemberNo, true);
	}
	
	public void setScroreCompareButton(boolean isCompare) {
		activityView.findViewWithTag("nomadTopbarCustomLayout").setVisibility(View.VISIBLE);
		activityView.findViewWithTag("nomadTopbarCompare").setVisibility(View.VISIBLE);
		
		// The two top-bar views are shown whatever isCompare is; the flag only decides which menu
		// onCreateOptionsMenu inflates.
		isCompareMode = isCompare;
	}

	/**
	 * Hides the same two views but leaves isCompareMode unchanged, so the compare menu can still
	 * appear.
	 */
	public void unSetScoreCompareButton() {
		activityView.findViewWithTag("nomadTopbarCustomLayout").setVisibility(View.GONE);
		activityView.findViewWithTag("nomadTopbarCompare").setVisibility(View.GONE);
	}
	
	
	public void goSelectCompare(View v) {
		// Checks connectivity first, so no friend lookup is attempted while offline.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			// When this activity is embedded in a parent activity, the alert is opened on the
			// parent instead.
			if (isChild()) {
				popupDialog = AlertUtil.openAlert(getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				popupDialog  = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else {
			// If the friend lookup throws, the send-data error is shown instead. The chosen member
			// comes back through onActivityResult with request code 47.
			try {
				// 친구가 있을경우에만 가도록 함.
				if (new RelationListProvider().isHasFriends()) {
					HSPUiLauncher.sharedLauncher().show(this, "HSPUI://selectuser.whitelist", 
							47, hideGNB);
				} else {
					if (isChild()) {
						popupDialog = AlertUtil.openAlert(getParent(), noFriendMessage);
					} else {
						popupDialog  = AlertUtil.openAlert(this, noFriendMessage);
					}
				}
			} catch (Exception e) {
				if (isChild()) {
					popupDialog = AlertUtil.openAlert(getParent(), NomadConstants.ERROR_MSG_SENDDATA);
				} else {
					popupDialog  = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
				}
			}
		}
	}
	
	// 옵션 메뉴 생성
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// isUserMode takes priority, so the close menu is used whenever it is set, regardless of
		// isCompareMode.
		if (isUserMode) {
			inflater.inflate(getResources().getIdentifier("nomad_myinfo_close_menu", "menu", getPackageName()), menu);
		} else if (isCompareMode) {
			inflater.inflate(getResources().getIdentifier("nomad_myinfo_compare_another_menu", "menu", getPackageName()), menu);
		} else {
			inflater.inflate(getResources().getIdentifier("nomad_myinfo_compare_menu", "menu", getPackageName()), menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("MYINFO", "ShortCut : " + item.getAlphabeticShortcut());
		boolean returnValue = true;
		// Menu items are matched by the alphabetic shortcut character declared in the menu
		// resources, not by item id.
		switch (item.getAlphabeticShortcut()) {
		case 'c':
			finishAll();
			break;
			
		case 'f':
			// Passes null because goSelectCompare never reads its View argument.
			goSelectCompare(null);
			break;
			
		default:
			// Other shortcuts go to the inherited handler, and its result is returned.
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		
		return returnValue;
	}
	
	@Override
	public void onCloseHsp(View v) {
		finishAll();
	}
}
