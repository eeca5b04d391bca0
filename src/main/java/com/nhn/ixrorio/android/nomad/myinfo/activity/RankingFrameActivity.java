/*
 * Hosts a two-tab screen for one ranking, and both tabs run RankingNavigationActivity. onCreate
 * reads the ranking parameters from the launching intent and, if a required one is missing, shows
 * an alert and stops. Otherwise it inflates the frame layout by resource name and builds a total
 * tab (rankingType 1) and a friend tab (rankingType 2). Both tabs get the same factor, periods,
 * standard, unit and hideGNB extras. After that, onTabChanged restyles the tab buttons so only the
 * selected one shows the on background and white text.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixrorio.nomad.activity.NomadBaseTabActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

/**
 * 랭킹 화면 Navigation 처리
 *
 */
public class RankingFrameActivity extends NomadBaseTabActivity implements TabHost.OnTabChangeListener {

	private static String TAG = RankingFrameActivity.class.getSimpleName();

	private TabHost.TabSpec totalRankingTab = null;
	private Button totalRankingTabButton = null;
	private TabHost.TabSpec friendRankingTab = null;
	private Button friendRankingTabButton = null;

	private TabHost tabHost = null;

	/**
	 * rankingFactor and rankingStandard become -1 when the intent lacks the key, because onCreate
	 * reads them with getInt(key, -1); -1 is the marker for a missing parameter.
	 */
	private int rankingFactor = 0;
	private byte[] rankingPeriods = null;
	private int rankingStandard = 0;
	private String rankingTitle = "";
	private String rankingUnit = "";
	/**
	 * Set to true only by onTabChanged and reset to false once the tabs are built; onCreate
	 * finishes the activity on bad input or on an exception only while this is false.
	 */
	private boolean tabChanged = false;
	private String totalRankingTitle = null;
	private String friendRankingTitle = null;

	private View layoutView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("MYINFO", TAG + " onCreate");

		try {

			if (getIntent() != null && getIntent().getExtras() != null) {
				rankingFactor = getIntent().getExtras().getInt(
						"rankingFactor", -1);
				rankingStandard = getIntent().getExtras().getInt(
						"rankingStandard", -1);
				rankingPeriods = getIntent().getExtras().getByteArray(
						"rankingPeriods");
				rankingTitle = getIntent().getExtras().getString("rankingTitle");
				rankingUnit = getIntent().getExtras().getString("rankingUnit");
			}

			// 파라미터 값이 비정상이라면 오류 처리한다.
			if (rankingFactor == -1 || rankingStandard == -1
					|| rankingPeriods == null || rankingTitle == null) {
				// rankingUnit is not part of the check above, so a missing unit reaches both tabs
				// as null.
				popupDialog = AlertUtil.openAlert(RankingFrameActivity.this,
						NomadConstants.ERROR_MSG_SENDDATA);
				if (!tabChanged) {
					finish();
				}
				return;
			}

			totalRankingTitle = StringUtil.getFormatString(
					getApplicationContext(),
					"nomad_myinfo_title_total_ranking");
			friendRankingTitle = StringUtil.getFormatString(
					getApplicationContext(),
					"nomad_myinfo_title_friend_ranking");

			// 탭 레이아웃 시작
			layoutView = getLayoutInflater().inflate(
					getResources().getIdentifier(
							"nomad_myinfo_ranking_frame", "layout",
							getPackageName()), null);
			// GNB 셋팅 START
			setCategory((ViewGroup)layoutView, 1);
			// GNB 셋팅 END
			setContentView(layoutView);

			// The title view is found by the tag nomadTopbarTitle inside the inflated frame, not
			// by id; if the tag is absent, setText throws and the catch block closes the activity.
			TextView titleTextView = (TextView) layoutView
					.findViewWithTag("nomadTopbarTitle");
			titleTextView.setText(rankingTitle);

			tabHost = getTabHost();
			if (tabHost != null) {

				// TAB - 전체랭킹 START
				totalRankingTab = tabHost.newTabSpec("TotalRanking");
				// Each tab indicator is a Button inflated from nomad_myinfo_tab; onTabChanged
				// casts every tab view back to Button, so the root of that layout has to stay a
				// Button.
				totalRankingTabButton = (Button) getLayoutInflater().inflate(
						getResources().getIdentifier(
								"nomad_myinfo_tab", "layout",
								getPackageName()), null);
				totalRankingTabButton.setText(totalRankingTitle);
				totalRankingTab.setIndicator(totalRankingTabButton);
				// Both tabs receive identical extras except rankingType, which is 1 here and 2 for
				// the friend tab and is the only value telling the hosted activities apart.
				Intent totalRankIntent = new Intent(getApplicationContext(),
						RankingNavigationActivity.class);

				totalRankIntent.putExtra("rankingFactor", rankingFactor);
				totalRankIntent.putExtra("rankingPeriods", rankingPeriods);
				// 전체랭킹
				totalRankIntent.putExtra("rankingType", 1);
				totalRankIntent.putExtra("rankingStandard", rankingStandard);
				totalRankIntent.putExtra("rankingUnit", rankingUnit);
				totalRankIntent.putExtra("hideGNB", hideGNB);

				totalRankingTab.setContent(totalRankIntent);
				tabHost.addTab(totalRankingTab);
				// TAB - 전체랭킹 END

				// TAB - 친구랭킹 START
				friendRankingTab = tabHost.newTabSpec("FriendRanking");
				friendRankingTabButton = (Button) getLayoutInflater().inflate(
						getResources().getIdentifier(
								"nomad_myinfo_tab", "layout",
								getPackageName()), null);
				friendRankingTabButton.setText(friendRankingTitle);

				// The friend tab starts with the unfocused colour and the off background because
				// tab 0 is selected first; the total tab keeps the look defined by its layout.
				friendRankingTabButton.setTextColor(getResources().getColor(
						getResources().getIdentifier(
								"tabUnFocusColor", "color",
								getPackageName())));
				friendRankingTabButton.setBackgroundResource(getResources()
						.getIdentifier("nomad_tab_top_off", "drawable",
								getPackageName()));
				friendRankingTab.setIndicator(friendRankingTabButton);
				Intent friendRankIntent = new Intent(getApplicationContext(),
						RankingNavigationActivity.class);
				friendRankIntent.putExtra("rankingFactor", rankingFactor);
				friendRankIntent.putExtra("rankingUnit", rankingUnit);
				friendRankIntent.putExtra("rankingPeriods", rankingPeriods);
				// 친구랭킹
				friendRankIntent.putExtra("rankingType", 2);
				friendRankIntent.putExtra("rankingStandard", rankingStandard);
				friendRankIntent.putExtra("hideGNB", hideGNB);

				friendRankingTab.setContent(friendRankIntent);
				tabHost.addTab(friendRankingTab);
				// TAB - 친구랭킹 END

				tabHost.setCurrentTab(0);
				// The listener is registered after setCurrentTab(0), so the initial selection does
				// not pass through onTabChanged and tabChanged stays false.
				tabHost.setOnTabChangedListener(this);

				tabChanged = false;
			}

		} catch (Exception e) {
			// Any failure while building the screen, such as a missing resource name or view, is
			// printed, and the activity is closed unless a tab change has already happened.
			e.printStackTrace();
			if (!tabChanged) {
				finish();
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.i("MYINFO", TAG + " onStart");
	}

	@Override
	public void onTabChanged(String tabId) {
		tabChanged = true;

		// Runs over every tab view on each change: fading edges are turned off and each tab is
		// stretched to full height. The tab whose index equals getCurrentTab() gets
		// nomad_tab_top_on with white text; the rest get nomad_tab_top_off with tabUnFocusColor.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().setFadingEdgeLength(0);
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;

			if (i == tabHost.getCurrentTab()) { // 선택된 탭인 경우
				((Button) tabHost.getTabWidget().getChildTabViewAt(i))
						.setBackgroundResource(getResources().getIdentifier(
								"nomad_tab_top_on", "drawable",
								getPackageName()));
				((Button) tabHost.getTabWidget().getChildTabViewAt(i))
						.setTextColor(getResources().getColor(
								getResources().getIdentifier("white", "color",
										getPackageName())));
			} else { // 선택되지 않은 탭인 경우

				((Button) tabHost.getTabWidget().getChildTabViewAt(i))
						.setBackgroundResource(getResources().getIdentifier(
								"nomad_tab_top_off", "drawable",
								getPackageName()));
				((Button) tabHost.getTabWidget().getChildTabViewAt(i))
						.setTextColor(getResources().getColor(
								getResources().getIdentifier(
										"tabUnFocusColor", "color",
										getPackageName())));
			}
		}
	}

	/**
	 * X버튼 액션을 처리한다.
	 */
	public void onCloseHsp(View view) {
		// Closes through finishAll from the base class rather than finish().
		finishAll();
	}

}
