package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;

/**
 * 내 정보 화면들의 공통 부모: 로그인 회원 정보, 프로필 사진, 리스트 구분선, 닫기.
 */
public class MyInfoBaseActivity extends NomadBaseActivity {

	private static final String LOG_TAG = "MyInfoBaseActivity";

	/** 로그인 회원번호와 닉네임 (내 정보 화면이 읽어 온 값) */
	public static long myMemberNo = 0;
	public static String myNickName = null;
	/** 로그인 회원번호 (로그인 정보) */
	public static long mySno = 0;
	/** 랭킹 화면의 로그인 회원번호 */
	public static long memberNo = 0;
	/** 비교 대상 닉네임, 비교 중인 게임 이름 */
	public static String opponentNickName = null;
	public static String selectedGameName = null;

	/** 화면의 루트 뷰 */
	public View activityView = null;
	/** 헤더에 보여 줄 회원번호와 닉네임 */
	long ap = 0;
	String aq = null;
	long loginMemberNo = 0;
	String ownerNickname = null;
	/** 화면의 게임 이름과 닉네임 (호출한 화면이 넘긴 값, 없으면 프로필에서) */
	String currentGameName = null;
	String gameName = "";
	String nickname = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			MemberInfo memberInfo = new SilosConnectorApi(this, gameNo, MHGContainer.getInstance().getUdid()).getLoginMemberInfo();
			if (memberInfo != null) {
				mySno = memberInfo.memberNo_;
				aq = memberInfo.nickName_;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	/** 같은 패키지의 리스너(친구 관계 변경)가 화면을 다시 읽게 하려고 호출한다. */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 회원의 대표 사진(슬롯 1)을 불러와 보여준다. 사진이 없으면 기본 사진.
	 */
	public static void setProfilePhoto(Context context, ImageView photoView, long memberNo, boolean thumbnail) {
		try {
			new PhotoClientUtil(context, 0).getUserPhoto(context, memberNo, 1, thumbnail, photoView,
					context.getResources().getIdentifier("nomad_profile_100", "drawable", context.getPackageName()));
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 리스트 구분선
	 */
	protected void setDivider(Context context, ListView listView) {
		listView.setDivider(context.getResources().getDrawable(
				context.getResources().getIdentifier("nomad_line_default", "drawable", context.getPackageName())));
	}

	/**
	 * 상단 닫기 버튼: 게임으로 돌아간다.
	 */
	public void onCloseHsp(View v) {
		finishAll();
	}
}
