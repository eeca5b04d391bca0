/*
 * Builds the customer-center main screen and handles its menu taps. onCreate picks the layout by
 * whether the MHGContainer is minimized and fills in the title and version text. The public void
 * (View) handlers have the form that android:onClick in a layout needs. Two of them hand off to
 * MHGContainer's mobile object, terms go through HSPUiLauncher, and close ends the HSP screens.
 */
package com.nhn.ixrorio.nomad.cs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.util.StringUtil;

/**
 * 고객센터 메인 화면 (ixrorio.nomad.cs.main): 공지사항, FAQ, 약관, 버전 정보.
 * 최소화 상태에서는 nomad_cs_main_mini 레이아웃을 쓴다.
 */
public class CsMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is chosen once at creation, so a later change of the minimized state has no
		// effect until the activity is created again.
		String layoutName = MHGContainer.getInstance().isMinimized() ? "nomad_cs_main_mini" : "nomad_cs_main";
		View rootView = getLayoutInflater().inflate(getResources().getIdentifier(layoutName, "layout", getPackageName()), null);
		setCategory((ViewGroup) rootView, GAMEPLUS);
		setContentView(rootView);

		String title = StringUtil.getFormatString(getApplicationContext(), "nomad_cs_title_main");
		// The same text goes to the activity title and to the top-bar TextView.
		setTitle(title);
		((TextView) rootView.findViewWithTag("nomadTopbarTitle")).setText(title);
		((TextView) rootView.findViewWithTag("nomadCsVersion")).setText(
				StringUtil.getFormatString(getApplicationContext(), "nomad_cs_msg_version", MHGContainer.getInstance().getVersion()));
	}

	/** 공지사항 페이지를 연다. */
	public void onNoticeClick(View v) {
		MHGContainer.getInstance().getMobileIxrorio().launchNoticePage(this);
	}

	/** FAQ 페이지를 연다. */
	public void onFaqClick(View v) {
		MHGContainer.getInstance().getMobileIxrorio().launchFAQPage(this);
	}

	/** 약관 페이지를 연다. 항목의 tag가 HSPUI 주소이다. */
	public void onTermsClick(View v) {
		// The tapped view's tag must be a String, or the cast throws ClassCastException. A view
		// with no tag passes null to show.
		HSPUiLauncher.sharedLauncher().show(this, (String) v.getTag(), hideGNB);
	}

	/** HSP 화면 종료하기 */
	public void onCloseHsp(View v) {
		finishAll();
	}

	@Override
	public void refreshMessage() {
	}
}
