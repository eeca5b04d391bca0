package com.ixrorio.hsp.mhg;

import java.util.List;

/**
 * NHNnomad 연동되어 동작하는 게임클라이언트의 행위들을 모아놓은 인터페이스
 */

public interface MobileIxrorioNomad {
    // 사용자가 점수를 보고 싶어하는 랭킹번호의 타입을 표시
    public enum RankingPeriod {
        /**
         * Passed as the period to both getRankingTable overloads and as the rankingType to
         * getRankingScoreList. The declared order is TOTAL, MONTHLY, WEEKLY, DAILY. Reordering
         * changes ordinal() and the order values() returns, so check any code that relies on
         * either before moving a constant.
         */
        TOTAL, MONTHLY, WEEKLY, DAILY;
    }

    /**
     * 사용자가 달성가능한 업적정보목록을 가져온다.
     * 
     * @param context The Android context, used to retrieve the package name
     * @return request success :true , fail:false
     */
    public boolean getAchieveInfoList(Object context);

    /**
     * 사용자가 달성한 업적의 전체 포인트를 가져온다.
     * 
     * @param context android context , used to retrieve the package name
     * @param userNo  게임 사용자의 번호 : -1일 경우 해당 게임의 사용자번호
     * @return request success :true , fail:false
     */
    public boolean getAchieveTotalPoint(Object context, long userNo);

    /**
     * 목표치를 달성한 업적을 nomad 서버에 저장한다.
     * 
     * @param context    android context , used to retrieve the package name
     * @param playCount  시작할때 불러온 플레이 카운트
     * @param arrMapData 목표치를 달성한 업적정보들 : achieveId[String],achieveClearRank[int]
     * @return request success :true , fail:false
     */
    public boolean checkAchieveList(Object context, long playCount, List<String> arrMapData);

    /**
     * 기존의 UI 레이아웃에 포함되어 암호화 처리된 게임유저데이터
     * 
     * @param context          android context , used to retrieve the package name
     * @param gameUserData     변경된 게임유저데이터(64byte),UI 내의 데이터를 암호화한 데이터
     * @return request success :true , fail:false
     */
    public boolean setGameUserData(Object context, String gameUserData);

    /**
     * UI 레이아웃에 포함되지 않고 고유하게 관리하는 게임데이터(암호화);
     * 
     * @param context          android context , used to retrieve the package name
     * @param userNo           User's No
     * @param gameUserDataType 게임유저데이터 타입(1byte) 1~15
     * @return request success :true , fail:false
     */
    public boolean getGameUserData(Object context, long userNo, int gameUserDataType);

    /**
     * 각 각의 랭킹타입이 가진 랭킹번호의 전체 유저중 해당 플레이어의 정보가 담긴 ALLType 랭킹테이블.
     * 
     * @param context    android context , used to retrieve the package name
     * @param startIndex 랭킹테이블에서 시작할위치
     * @param count      가져올 랭킹레코드의 수
     * @return request success :true , fail:false
     */
    public boolean getRankingTable(Object context, RankingPeriod period, int rankingNo, int startIndex, int count);

    /**
     * 각 각의 랭킹타입이 가진 랭킹번호 및 사용자번호의 전체 유저중 해당 플레이어의 정보가 담긴 ALLType 랭킹테이블.<br>
     * <br>
     * 
     * @param context    android context , used to retrieve the package name
     * @param startIndex 랭킹테이블에서 시작할위치
     * @param count      가져올 랭킹레코드의 수
     * @return request success :true , fail:false
     */
    public boolean getRankingTable(Object context, int userNo, RankingPeriod period, int rankingNo, int startIndex, int count);

    /**
     * 각 각의 랭킹타입이 가진 정보가 담긴 ALLType 랭킹테이블 목록 정보.<br>
     * 현재 랭킹 목록정보를 랭킹번호 리스트로 반환한다.
     * 
     * @param context android context , used to retrieve the package name
     * @return request success :true , fail:false
     */
    public boolean getRankingInfoList(Object context);

    /**
     * 인자로 지정한 랭킹타입의 랭킹점수를 랭킹번호 리스트 만큼 등록한다.
     * 
     * @param context     android context , used to retrieve the package name
     * @param score       점수
     * @param rankingType 랭킹타입
     * @param arrList     랭킹번호 리스트
     * @return request success :true , fail:false
     */
    public boolean getRankingScoreList(Object context, long score, RankingPeriod rankingType, List<Integer> arrList);

    /**
     * getFriendListPlayedGame
     * 
     * @param context    android context , used to retrieve the package name
     * @param pageNo     pageNo
     * @param recordSize 친구리스트 요청수
     * @return request success :true , fail:false
     */
    public boolean getFriendListPlayedGame(Object context, int pageNo, int recordSize);

    /**
     * getUserMutualRelation
     * 
     * @param context android context , used to retrieve the package name
     * @param userNo  UserNumber
     * @return request success :true , fail:false
     */
    public boolean getUserMutualRelation(Object context, long userNo);
    
    /**
     * getRelations
     * 
     * @param context       android context , used to retrieve the package name
     * @param relationsType 관계의 종류
     * @param pageNo        요청페이지번호(1부터시작)
     * @param recordSize    화면에 보여줄 아이템의 개수
     * @return request success :true , fail:false
     */
    public boolean getRelations(Object context, MobileIxrorio.RelationsType relationsType, int pageNo, int recordSize);

    /**
     * getErrorPageUrl
     * 
     * @param context   android context , used to retrieve the package name
     * @param errorcode 에러코드
     * @return request success :true , fail:false
     */
    public boolean getErrorPageUrl(Object context, int errorcode, String cntCode);

    /**
     * User가 등록하거나 선택한 프로필 Photo에 대하여 이미지 URL를 반환한다.<br>
     * 
     * @param context   android context , used to retrieve the package name
     * @param userNo    128비트 형태의 사용자 번호
     * @param photoSize 요청 사진의 사이즈 (1~3) default 3
     * @return 이미지 URL
     */
    public String getUserPhoto(Object context, long userNo, int photoSize);

    /**
     * @param context   android context , used to retrieve the package name
     * @param userNo    128비트 형태의 사용자 번호
     * @param photoSize 요청 사진의 사이즈 (1~3) default 3
     * @param isSquare  사각형 이미지가 필요한 경우 사용되는 파라미터
     * @return 이미지 URL
     */
    public String getUserPhoto(Object context, long userNo, int photoSize, boolean isSquare);

    /**
     * 특정 플레이어의 profile 정보를 반환한다.
     * 
     * @param context android context , used to retrieve the package name
     * @param userNo  128비트 형태의 사용자 번호(-1일경우 본인의 User No)
     * @return request success :true , fail:false
     */
    public boolean getUserProfile(Object context, long userNo);

    /**
     * profile photo용 이미지 URL을 반환한다.
     * 
     * @param context android context , used to retrieve the package name
     * @param userNo  128비트 형태의 사용자 번호
     * @return 이미지 메타 정보
     */
    public String getUserPhotoMetaInfo(Object context, long userNo);

    /**
     * 새 메시지 정보를 반환한다
     * 
     * @param context android context , used to retrieve the package name
     * @return request success :true , fail:false
     */
    public boolean getNewMessageCount(Object context);

    /**
     * 새 공지사항건수를 반환한다
     * 
     * @param context android context , used to retrieve the package name
     * @return request success :true , fail:false
     */
    public boolean getNewNoticeCount(Object context);

    /**
     * getLaunchingServerInfoMap
     * 
     * @return request success :true , fail:false
     */
    public boolean getLaunchingServerInfoMap(Object context, String launchingUrl);

    /**
     * getLaunchingServerInfo
     * 
     * @return Key에 따라 String 형식의 Value를 반환하고 key가 존재하지 않을경우 null
     */
    public String getLaunchingServerInfo(String key);
}
