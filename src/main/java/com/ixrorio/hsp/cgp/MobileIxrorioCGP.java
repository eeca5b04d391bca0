package com.ixrorio.hsp.cgp;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.cgp.response.PromotionInfo;

/**
 * Cross-game promotion entry points; requests take a Context, while opening the event page needs
 * the calling Activity.
 */
public interface MobileIxrorioCGP {
	/**
	 * 크로스 게임 프로모션 이벤트 정보 요청 
	 */
	boolean requestPromotion(Context context);	
	/**
	 * 단일 게임 내 보상 전송 처리 
	 */
	boolean requestSingleGameRewardCompleted(Context context);
	/**
	 * 크로스 게임 프로모션 이벤트 페이지 호출 
	 */
	boolean launchPromotion(Activity callerActivity);
	/**
	 * 배너 노출 BI 전송
	 */
	@Deprecated
	boolean reportImpression();
	/**
	 * 크로스 게임 프로모션 이벤트를 간단하게 표현해줄 정보 채워져 있는 VO 
	 */
	PromotionInfo getPromotionInfo();
}
