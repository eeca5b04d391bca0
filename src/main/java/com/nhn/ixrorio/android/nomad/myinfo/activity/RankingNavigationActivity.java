package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

import java.util.Arrays;

public class RankingNavigationActivity extends TabActivity implements TabHost.OnTabChangeListener {
	
	private static String TAG = "RankingFrameActivity";

	private View layoutView = null; 
	private TabHost tabHost = null; 
	
	private Drawable tabBottom01OnDrawable = null;
	private Drawable tabBottom01OffDrawable = null;
	private Drawable tabBottom02OnDrawable = null;
	private Drawable tabBottom02OffDrawable = null;
	private Drawable tabBottom03OnDrawable = null;
	private Drawable tabBottom03OffDrawable = null;

 	private int rankingFactor = 0;
	private byte [] rankingPeriods = null;
	private int rankingType = 0;
	private int rankingStandard = 0;
	private int tabCount = 0;
	private String rankingUnit = "";
	
	private boolean hideGnb = false;
 	
	private String dayLabel = null;
	private String weekLabel = null;
	private String monthLabel = null;
	private String totalLabel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MYINFO", TAG + " onCreate");
		
		if(getIntent() != null && getIntent().getExtras() != null) {
			
			this.rankingFactor = getIntent().getExtras().getInt("rankingFactor");
			this.rankingPeriods = getIntent().getExtras().getByteArray("rankingPeriods");
		 	this.rankingType = getIntent().getExtras().getInt("rankingType");
		 	this.rankingStandard = getIntent().getExtras().getInt("rankingStandard");
		 	this.rankingUnit = getIntent().getExtras().getString("rankingUnit");
		 	
		 	hideGnb = getIntent().getExtras().getBoolean("hideGNB");
		}

		Log.i("MyInfo", "RankingNavigationActivity : " + rankingFactor);
 		
		this.dayLabel = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_ranking_period_day");
		this.weekLabel = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_ranking_period_week");
		this.monthLabel = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_ranking_period_month");
		this.totalLabel = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_ranking_period_total");
		
		int resourceID = getResources().getIdentifier("nomad_myinfo_ranking_navigation_layout", "layout", getPackageName());
		this.layoutView = getLayoutInflater().inflate(resourceID, null);
		setContentView(layoutView);
		
		
		FrameLayout tabcontent = (FrameLayout)layoutView.findViewWithTag("nomadMyInfoTabcontent");
		tabcontent.setForeground(null);
		
		tabBottom01OnDrawable = getResources().getDrawable(getResources().getIdentifier("nomad_tab_bottom01_on", "drawable", getPackageName()));
		tabBottom01OffDrawable = getResources().getDrawable(getResources().getIdentifier("nomad_tab_bottom01_off", "drawable", getPackageName()));
		tabBottom02OnDrawable = getResources().getDrawable(getResources().getIdentifier("nomad_tab_bottom02_on", "drawable", getPackageName()));
		tabBottom02OffDrawable = getResources().getDrawable(getResources().getIdentifier("nomad_tab_bottom02_off_02", "drawable", getPackageName()));
		tabBottom03OnDrawable = getResources().getDrawable(getResources().getIdentifier("nomad_tab_bottom03_on", "drawable", getPackageName()));
		tabBottom03OffDrawable = getResources().getDrawable(getResources().getIdentifier("nomad_tab_bottom03_off", "drawable", getPackageName()));
		
 	
		tabHost = getTabHost(); 
		
		// attribute 값을 표준 Period로 변경
		// 1. 각 rankingPeriods element를 0,1,2,3으로 변경
		for(int i = 0; i < rankingPeriods.length; i++) {
		
			if((char)rankingPeriods[i] == 'D') {
				rankingPeriods[i] = '\u0000';
			} 
			else if ((char)rankingPeriods[i] == 'W')  {
				rankingPeriods[i] = '\u0001';
			}
			else if ((char)rankingPeriods[i] == 'M') {
				rankingPeriods[i] = '\u0002';
			}
			else if ((char)rankingPeriods[i] == 'T') {
				rankingPeriods[i] = '\u0003';
			}
		}
		
		// 2. 정렬
		Arrays.sort(rankingPeriods);

		// 3. 다시 dwmt로 변경
		for(int i = 0; i < rankingPeriods.length; i++) {
			
			if(rankingPeriods[i] == '\u0000') {
				rankingPeriods[i] = 'D';
			} 
			else if (rankingPeriods[i] == '\u0001')  {
				rankingPeriods[i] = 'W';
			}
			else if (rankingPeriods[i] == '\u0002') {
				rankingPeriods[i] = 'M';
			}
			else if (rankingPeriods[i] == '\u0003') {
				rankingPeriods[i] = 'T';
			}
		}
		
		tabCount = rankingPeriods.length;
		
		for(int i = 0; i < tabCount; i++) {
			String tabLabel = "";
			String tabTag = "";
			
			switch((char)rankingPeriods[i]) {
				case 'D':
					tabLabel = dayLabel;
					tabTag = "day";
					break;
				case 'W':
					tabLabel = weekLabel;
					tabTag = "week";
					break;
				case 'M':
					tabLabel = monthLabel;
					tabTag = "month";
					break;
				case 'T':
					tabLabel = totalLabel;
					tabTag = "total";
					break;
			}
			
			if(tabHost != null) {
				TabHost.TabSpec  tabSpec = tabHost.newTabSpec(tabTag);
				
				resourceID = getResources().getIdentifier("nomad_myinfo_navigation_tab", "layout", getPackageName());
				Button tabView = (Button)getLayoutInflater().inflate(resourceID, null);
				
				tabView.setText(tabLabel);
				
				switch(tabCount) {
				case 1:
					
					tabView.setBackgroundDrawable(tabBottom02OnDrawable);
					tabView.setTextColor(getResources().getColor(
							getResources().getIdentifier("white", "color", getPackageName())));
					break;
					
				case 2:
					if(i == 0) {
						tabView.setBackgroundDrawable(tabBottom01OnDrawable);
						tabView.setTextColor(getResources().getColor(
								getResources().getIdentifier("white", "color", getPackageName())));
						break;
					}
					
					tabView.setBackgroundDrawable(tabBottom03OffDrawable);
					tabView.setTextColor(getResources().getColor(
							getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
					
					break;
					
				case 3:
					if(i == 0) {
						tabView.setBackgroundDrawable(tabBottom01OnDrawable);
						tabView.setTextColor(getResources().getColor(
								getResources().getIdentifier("white", "color", getPackageName())));
						break;
					}
					
					if(i == 1) {
						tabView.setBackgroundDrawable(tabBottom02OffDrawable);
						tabView.setTextColor(getResources().getColor(
								getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
						break;
					}
					
					tabView.setBackgroundDrawable(tabBottom03OffDrawable);
					tabView.setTextColor(getResources().getColor(
							getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
						
					break;			

				case 4:
					if(i == 0) {
						tabView.setBackgroundDrawable(tabBottom01OnDrawable);
						tabView.setTextColor(getResources().getColor(
								getResources().getIdentifier("white", "color", getPackageName())));
						break;
					}
					
					if(i == 1) {
						tabView.setBackgroundDrawable(tabBottom02OffDrawable);
						tabView.setTextColor(getResources().getColor(
								getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
						break;
					}
					
					if(i == 2) {
						tabView.setBackgroundDrawable(tabBottom02OffDrawable);
						tabView.setTextColor(getResources().getColor(
								getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
						break;
					}
					
					
					tabView.setBackgroundDrawable(tabBottom03OffDrawable);
					tabView.setTextColor(getResources().getColor(
							getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
					break;				
					
				}
				
				
				tabSpec.setIndicator(tabView);
			    
				Log.i("", "rankingStandard " + rankingStandard);
				Intent intent = null;
				if(rankingType == 1)
					intent = new Intent(getApplicationContext(), RankingTotalActivity.class);
				else
					intent = new Intent(getApplicationContext(), RankingFriendActivity.class);

				intent.putExtra("rankingFactor", rankingFactor);
				intent.putExtra("rankingPeriod", rankingPeriods[i]);
				intent.putExtra("rankingPeriods", rankingPeriods);
				intent.putExtra("rankingStandard", rankingStandard);
				intent.putExtra("rankingUnit", rankingUnit);
				intent.putExtra("hideGNB", hideGnb);
				
		        // Tab과 Activity 연결 
		        tabSpec.setContent(intent);

		        // TabHost에 Tab 및 Activity 추가
		        tabHost.addTab(tabSpec);
		        
		        tabHost.setOnTabChangedListener(this);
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
		Log.i("MyInfo", "tabId : " + tabId);
		
		for(int i=0; i<tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().setFadingEdgeLength(0);
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = -1;
			
			if(i == tabHost.getCurrentTab()) {
				((Button)tabHost.getTabWidget().getChildTabViewAt(i))
				.setTextColor(getResources().getColor(getResources().getIdentifier("white", "color", getPackageName())));
				
				switch(tabCount) {
				case 1:
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OnDrawable);
					break;
					
				case 2:
					if(i == 0) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom01OnDrawable);
						break;
					}
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom03OnDrawable);
					break;
					
				case 3:
					if(i == 0) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom01OnDrawable);
						break;
					}
					
					if(i == 1) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OnDrawable);
						break;
					}
					
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom03OnDrawable);
					break;			

				case 4:
					if(i == 0) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom01OnDrawable);
						break;
					}
					
					if(i == 1) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OnDrawable);
						break;
					}
					
					if(i == 2) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OnDrawable);
						break;
					}
					
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom03OnDrawable);
					break;				
					
				}
			}
			else {
				((Button)tabHost.getTabWidget().getChildAt(i))
				.setTextColor(getResources().getColor(getResources().getIdentifier("tabUnFocusColor", "color", getPackageName())));
				
				switch(tabCount) {
				case 1:
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OnDrawable);
					break;
					
				case 2:
					if(i == 0) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom01OffDrawable);
						break;
					}
					
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom03OffDrawable);
					break;
					
				case 3:
					if(i == 0) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom01OffDrawable);
						break;
					}
					
					if(i == 1) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OffDrawable);
						break;
					}
					
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom03OffDrawable);
						
					break;			

				case 4:
					if(i == 0) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom01OffDrawable);
						break;
					}
					
					if(i == 1) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OffDrawable);
						break;
					}
					
					if(i == 2) {
						((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom02OffDrawable);
						break;
					}
					
					((Button)tabHost.getTabWidget().getChildTabViewAt(i)).setBackgroundDrawable(tabBottom03OffDrawable);
					break;				
					
				}
			}
		}
		
	}	
}
