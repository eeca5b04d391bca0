package com.nhn.ixrorio.android.nomad.myinfo;

/**
 * 랭킹 정보에 관련된 상수들을 정의해 놓은 클래스
 * 
 */
public class RankingConstants {
    
    /** 전체 랭킹 선택 **/
    public static final int RANKING_TYPE_TOTAL = 1;
    
    /** 친구 랭킹 선택 **/
    public static final int RANKING_TYPE_FRIEND = 2;
    
    /** 전체 랭킹 기준 **/
    public static final int RANKING_STANDARD_TOTAL = 1;
    
    /** 본인을 기준으로 하는 랭킹 **/
    public static final int RANKING_STANDRAD_MINE = 2;
	
    
}
