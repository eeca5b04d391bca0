/*
 * Builds a two-tab friends screen whose tabs each host a separate activity: the friend list and
 * the recommended friends. Both child activities receive the same appId, gameNo and hideGNB extras
 * from this activity. Selecting a tab restyles every tab indicator and hides the soft keyboard.
 * The options menu and the add-friend button open the add-friend UI through HSPUiLauncher, but
 * only when the network is connected. Pausing and destroying the screen flag friends data as
 * modified, and destroying it also calls release on the providers.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.NomadBaseTabActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

public class FriendsMainActivity extends NomadBaseTabActivity implements TabHost.OnTabChangeListener {

	private static final String TAG = "NOMAD_FriendsMainActivity";

	private String tabTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		final LayoutInflater factory = getLayoutInflater();
		// Resources are looked up by name at runtime; if a name is missing, getIdentifier returns
		// 0 and the inflate call fails.
		View contentView = factory.inflate(getResources().getIdentifier("nomad_friends_main", "layout", getPackageName()), null);		
		
		((TextView)contentView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_friends"));
		
		// Top-bar views are found by tag rather than by id, so the inflated layout must carry
		// these exact tags or findViewWithTag returns null.
		contentView.findViewWithTag("nomadTopbarCustomLayout").setVisibility(View.VISIBLE);
		contentView.findViewWithTag("nomadTopbarAddFriend").setVisibility(View.VISIBLE);
		
		contentView.setFadingEdgeLength(0);
		setCategory((ViewGroup) contentView, 2);	
		setContentView(contentView);
		
		// Tabs are only built when isInitial is true; otherwise the screen is shown without tabs
		// and the failure is only logged.
		if (isInitial) {
			getTabHost().setOnTabChangedListener(this);
			getTabHost().setFadingEdgeLength(0);

			// 친구 목록 Tab 초기화
			addMyFriendsTab();

			// 추천 친구 Tab 초기화
			addRecommendTab();

			// The explicit updateTabStyles call styles the starting tab as selected without
			// waiting for a tab change.
			getTabHost().setCurrentTabByTag("myfriends");
			updateTabStyles(getTabHost());
		} else {
			Log.d(TAG, "Initial Fail");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "====================== onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, so any return from this screen leaves the friends-modified flag set
		// in DataModifyChecker.
		DataModifyChecker.setFriendsModify(true);
	}

	/**
	 * 친구 목록 Tab 초기화
	 *
	 */
	private void addMyFriendsTab() {
    	TabHost tabHost = getTabHost();
        // The extras are copied onto the child intent so that the tab's activity works with the
        // same appId, gameNo and hideGNB as this screen.
        Intent intent = new Intent(this, FriendsListActivity.class);
        intent.putExtra("appId", appId);
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("hideGNB", hideGNB);
        tabHost.addTab(tabHost.newTabSpec("myfriends")
                .setIndicator(createTabIndicator(getResources().getIdentifier("nomad_friends_tab_myfriends_list", "string", getPackageName())))
                .setContent(intent));		
	}

	/**
	 * 추천 친구 Tab 초기화
	 *
	 */
	private void addRecommendTab() {
        TabHost tabHost = getTabHost();
        Intent intent = new Intent(this, RecommendFriendsActivity.class);
        intent.putExtra("appId", appId);
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("hideGNB", hideGNB);
        tabHost.addTab(tabHost.newTabSpec("recommend")
                .setIndicator(createTabIndicator(getResources().getIdentifier("nomad_friends_tab_recommend_frieds_list", "string", getPackageName())))
                .setContent(intent));		
	}

	/**
	 * Tab 타이틀 생성.
	 * 
	 * @param titleResId
	 * @return
	 */
	private View createTabIndicator(int titleResId) {
		// The indicator is inflated with the tab widget as parent for layout params but not
		// attached, because TabHost adds it itself. The layout's root must be a TextView, since
		// both this cast and updateTabStyles depend on it.
		TextView tv = (TextView) getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_tab_indicator", "layout", getPackageName()),
				getTabWidget(), false);
		tv.setText(titleResId);
		tv.setFadingEdgeLength(0);
		return tv;
	}

	/**
	 * 현재 선택된 Tab 의 배경과 Text 색상을 조정.
	 * 
	 * @param tabHost
	 */
	private void updateTabStyles(TabHost tabHost) {
		Log.d("MAIN", "" + tabHost.getCurrentTab());
		// For example, with two tabs and current tab 1, child 0 gets the off drawable and
		// tabUnFocusColor, while child 1 gets the on drawable and white text. Each child's height
		// is also reset to FILL_PARENT on every call.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().setFadingEdgeLength(0);
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = LinearLayout.LayoutParams.FILL_PARENT;

			if (i == tabHost.getCurrentTab()) {
				// TAB ON
				tabHost.getTabWidget().getChildAt(i)
						.setBackgroundResource(getResources().getIdentifier("nomad_tab_top_on", "drawable", getPackageName()));
				((TextView) tabHost.getTabWidget().getChildAt(i)).setTextColor(
						getResources().getColor(getResources().getIdentifier("white", "color", getPackageName())));
			} else {
				// TAB OFF
				tabHost.getTabWidget().getChildAt(i)
						.setBackgroundResource(getResources().getIdentifier("nomad_tab_top_off", "drawable", getPackageName()));
				((TextView) tabHost.getTabWidget().getChildAt(i)).setTextColor(
						getResources().getColor(getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
			}
		}
	}

	
	@Override
	public void onTabChanged(String tabId) {
		Log.d("MAIN", "On Tab Changed");
		updateTabStyles(getTabHost());
		LayoutUtil.hideKeyboard(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(getResources().getIdentifier("nomad_friends_main_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "Options Item : " + item.getAlphabeticShortcut());
		boolean result = false;
		// Items are matched by alphabetic shortcut, not by id, in either letter case, so the menu
		// resource must define 'a' and 'c' shortcuts. Every other item falls through to the base
		// class.
		switch (item.getAlphabeticShortcut()) {
		case 'a':
		case 'A':
			onAddFriendsButtonClick(null);
			result = true;
			break;
		case 'c':
		case 'C':
			finishAll();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void onAddFriendsButtonClick(final View v) {
		// When offline, an alert is shown and nothing is launched. Inside a parent activity
		// (isChild), the dialog is opened on the parent's context.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			if (isChild()) {
				popupDialog = AlertUtil.openAlert(getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			}
			return;
		} else {
			HSPUiLauncher.sharedLauncher().show(this, "HSPUI://addwhitelist", hideGNB);
		}
	}
	
	public void onCloseHsp(View v) {
		finishAll();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "FriendsMainActivity onDestroy()");
		// After the base cleanup, the friends data is flagged as modified, and then release is
		// called on the friends, contact, Me2Day and Twitter providers.
		DataModifyChecker.setFriendsModify(true);
		FriendsProvider.releaseFriendsList();
		ContactProvider.release();
		Me2DayProvider.release();
		TwitterProvider.release();
	}

}
