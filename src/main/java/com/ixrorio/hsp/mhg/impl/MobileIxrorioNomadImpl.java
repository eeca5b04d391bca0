package com.ixrorio.hsp.mhg.impl;

import XDR.XDRException;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.MobileIxrorioNomad;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqCheckBothUserRelations;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetNewMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetGameUserData;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>NOMAD 1.2를 기반으로 구현된 API 내부 구현 클래스입니다.</p>
 *
 */
public class MobileIxrorioNomadImpl extends AbstractMHGImpl implements MobileIxrorioNomad {

    /* 지원 API 명칭 */
    public enum Command { 
        /**
         * Each constant names one queued command for MobileIxrorioNomadExecutor and matches the
         * public method that queues it. getRankingTable is shared by both table overloads.
         */
        getLaunchingServerInfoMap, getErrorPageUrl, getAchieveInfoList, checkAchieveList, getAchieveTotalPoint, getRankingInfoList, getRankingScoreList, getRankingTable,
        getRelations, getUserProfile, getGameUserData, setGameUserData, getUserMutualRelation, getFriendListPlayedGame, getNewMessageCount, getNewNoticeCount
    }

    /* 사진 서버 주소(구동 서버 정보의 PHOTO 항목) */
    private String photoUrl;    
    
    /* logger */
    private static final Logger logger = Logger.getLogger(MobileIxrorioNomadImpl.class.getSimpleName());

    /**
     * This handler is fixed at construction and is exposed through getResponseHandler.
     */
    private final MHGNomadResponseHandler responseHandler;    
    
    /**
     * 내부 구현 클래스의 생성자입니다.
     * @param gameDataInterface 게임데이터 인터페이스
     * @param responseHandler 응답핸들러 인터페이스
     * @param uiNotificationHandler UI 처리 인터페이스
     * @param threadPool {@link NomadThreadPoolExecutor}
     */
    public MobileIxrorioNomadImpl(GameData gameDataInterface, MHGNomadResponseHandler responseHandler, UINotificationHandler uiNotificationHandler, NomadThreadPoolExecutor threadPool) {
        super(gameDataInterface, uiNotificationHandler, threadPool);

        this.responseHandler = responseHandler;
    }

    public MHGNomadResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /**
     * <p>프로그램 구동 서버의 정보를 가져오는 함수입니다.<p>
     * 가져온 구동 서버정보는 {@link #getLaunchingServerInfo(String)} 로 조회할 수 있습니다.
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param launchingServerUrl 프로그램 구동 서버정보 집계서버의 URL. 이 값이 null 또는 빈 문자열이 아닐 경우 SDK는 이 값을 사용
     * @return 정상결과(true), 또는 오류(false)
     */
    @Override
    public boolean getLaunchingServerInfoMap(Object context, String launchingServerUrl) {
        
        // A null or empty argument keeps whatever launching server URL the container already
        // holds; it never clears it.
        if (launchingServerUrl != null && !launchingServerUrl.equals("")) {
            MHGContainer.getInstance().setLaunchingServerUrl(launchingServerUrl);
        }
        
        // No serialized request body is passed for this command, unlike the XDR-based commands
        // below.
        MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(null, context, Command.getLaunchingServerInfoMap, this);
        threadPool.execute(mhgExecutor);
        
        if (logger.isLoggable(Level.INFO)) {
            logger.info("Put the getLaunchingServerInfoMap command.");
        }
        
        // True only means the command was handed to the thread pool. Whether the server call
        // succeeds is not known when this returns.
        return true;
    }

    /**
     * <p>저장된 구동 서버정보 중 특정 항목을 반환하는 로컬 API입니다.<p>
     * <tt><b>주의</b>: 이 함수는 {@link #getLaunchingServerInfoMap(Object, String)} 함수를 먼저 호출한 이후의 결과를 반환합니다.</tt>
     * @param key 구동서버 정보 항목
     * @return 해당되는 구동 서버정보 문자열, 없으면 null
     * @see #getLaunchingServerInfoMap(Object, String)
     */
    @Override
    public String getLaunchingServerInfo(String key) {
        
        // This is null until the launching server info has been loaded, and then every key lookup
        // returns null.
        Map<String, Object> launchingServerMap = MHGContainer.getInstance().getLaunchingServerInfoMap();
        
        if (launchingServerMap != null) {
            
            // 최상위에 없으면 serverInfos 항목에서 찾음
            Object infoObj = launchingServerMap.get(key);
            if (infoObj == null) {
                
                // This fallback assumes serverInfos holds a Map; any other value type makes this
                // cast throw ClassCastException. Top-level entries win over entries under
                // serverInfos when both have the key.
                Map<String, Object> serverInfoMap = (Map<String, Object>) launchingServerMap.get("serverInfos");
                if (serverInfoMap != null) {
                    infoObj = serverInfoMap.get(key);
                }
            }
            
            // Only String entries are returned. A key that maps to a number or a nested map yields
            // null, the same as a missing key.
            if (infoObj != null && infoObj instanceof String) {
                return (String) infoObj;
            }
        }
        
        return null;
    }
    
    /**
     * <p>NOMAD 클라이언트 에러 발생시 에러를 설명하는 웹페이지의 URL을 반환받기 위한 API입니다.</p>
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param errorCode 발생한 에러 코드 정보
     * @param launchingServerUrl 프로그램 구동 서버정보 집계서버의 URL. 이 값이 null 또는 빈 문자열이 아닐 경우 SDK는 이 값을 사용
     * @return 정상결과(true), 또는 오류(false)
     */
    @Override
    public boolean getErrorPageUrl(Object context, int errorCode, String launchingServerUrl) {
        
        if (launchingServerUrl != null && !launchingServerUrl.equals("")) {
            MHGContainer.getInstance().setLaunchingServerUrl(launchingServerUrl);
        }
        
        // Any exception thrown while building or queueing the command returns false here. The
        // XDR-based methods below catch only serialization exceptions, so a failure in execute
        // propagates out of them.
        try {
            Map<String, String> map = new HashMap<String, String>();
            // The error code is sent as its decimal string, for example -1 becomes "-1".
            map.put("code", String.valueOf(errorCode));
            
            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(map, context, Command.getErrorPageUrl, this);
            threadPool.execute(mhgExecutor);
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getErrorPageUrl command.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * 게임에 등록된 모든 업적 정보 리스트 가져오기를 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getAchieveInfoList(Object context) {
        ReqGetAchieveInfoList req = new ReqGetAchieveInfoList();

        req.gameNo = gameDataInterface.getGameNo();
        // The header must be filled before Save, because Save serializes it together with the
        // body.
        connectionManager.makeHeader(req.header);

        try {
            // If serialization fails, the trace is printed, nothing is queued and the method
            // returns false. Every XDR-based method below follows this pattern.
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getAchieveInfoList, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getAchieveInfoList command.");
            }
            
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 업적달성 정보 리스트를 조회하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param memberNo 회원 고유번호(0인 경우 본인회원번호로 처리)
     * @param achieveIds 업적정보 고유번호 리스트(즉, achieveId 정보 리스트)
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean checkAchieveList(Object context, long memberNo, List<String> achieveIds) {

        ReqIsAchievedList req = new ReqIsAchievedList();

        req.memberNo = memberNo;
        // A null list throws NullPointerException before anything is queued. An empty list is
        // still sent, as a request with no achievement ids.
        req.achieveIdList.addAll(achieveIds);
        connectionManager.makeHeader(req.header);
        
        
        if (memberNo == 0) {
            // This reads the member number that makeHeader has just written into the header, so it
            // must stay after that call. Moving it above would copy a header value that is not yet
            // filled in.
            req.memberNo = req.header.memberNo;
        }

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.checkAchieveList, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the checkAchieveList command.");
            }
            
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 회원의 현재까지 획득한 업적포인트(누적) 조회를 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param memberNo 회원 고유번호(0인 경우 본인회원번호로 처리)
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getAchieveTotalPoint(Object context, long memberNo) {

        ReqGetAchieveTotalPoint req = new ReqGetAchieveTotalPoint();

        req.memberNo = memberNo;
        req.gameNo = gameDataInterface.getGameNo();
        connectionManager.makeHeader(req.header);
        
        if (memberNo == 0) {
            // Zero means the caller's own member. The substitution relies on the header filled by
            // the makeHeader call above, so the order of these two steps matters.
            req.memberNo = req.header.memberNo;
        }

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getAchieveTotalPoint, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getAchieveTotalPoint command.");
            }
            
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 게임의 랭킹 정보 리스트를 조회하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getRankingInfoList(Object context) {
        ReqGetRankingInfoList req = new ReqGetRankingInfoList();

        req.gameNo = gameDataInterface.getGameNo();
        connectionManager.makeHeader(req.header);

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getRankingInfoList, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getRankingInfoList command.");
            }
            
            return true;
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 회원의 특정 게임내 랭킹정보 조회를 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param memberNo 회원 고유번호(0인 경우 본인회원번호로 처리)
     * @param rankingPeriod 랭킹주기(참조: RankingPeriod)
     * @param rankingFactors 랭킹 키 값 리스트
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getRankingScoreList(Object context, long memberNo, RankingPeriod rankingPeriod, List<Integer> rankingFactors) {
        ReqGetRankingScoreList req = new ReqGetRankingScoreList();

        req.memberNo = memberNo;

        int gameNo = gameDataInterface.getGameNo();
        // A null list or a null element throws NullPointerException before anything is queued, and
        // so does a null rankingPeriod. An empty list sends a request with no ranking keys.
        for (Integer rankingFactor : rankingFactors) {
            RankingKey key = new RankingKey();
            key.gameNo = gameNo;
            key.rankingFactor = rankingFactor.intValue();
            // The period is sent as the first character of the enum constant's name, cast to a
            // byte, so renaming a RankingPeriod constant changes what goes on the wire. Two
            // constants that start with the same letter would send the same byte. For example, a
            // constant whose name starts with 'W' is sent as 0x57.
            key.rankingPeriod = (byte) rankingPeriod.name().charAt(0);
            req.rankingKeyList.add(key);
        }
        connectionManager.makeHeader(req.header);
        
        if (memberNo == 0) {
            // The header must already be built here, because zero is replaced with the member
            // number taken from it.
            req.memberNo = req.header.memberNo;
        }

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getRankingScoreList, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getRankingScoreList command.");
            }
            
            return true;
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 게임별 랭킹 테이블 조회를 위한 API입니다.(랭킹 테이블 타입 1)<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param rankingPeriod 랭킹주기(참조: RankingPeriod)
     * @param rankingFactor 랭킹 키 값
     * @param offset 시작 인덱스
     * @param count 요청 갯수(최대 500개)
     * @return 정상요청이면 true, 그렇지 않으면 false
     * @see #getRankingTable(Object, int, RankingPeriod, int, int, int)
     */
    @Override
    public boolean getRankingTable(Object context, RankingPeriod rankingPeriod, int rankingFactor, int offset, int count) {
        ReqGetRankingTable req = new ReqGetRankingTable();

        req.rankingKey.gameNo = gameDataInterface.getGameNo();
        req.rankingKey.rankingFactor = rankingFactor;
        // The period byte comes from the first letter of the enum constant's name, as in
        // getRankingScoreList, so constant names must keep distinct first letters.
        req.rankingKey.rankingPeriod = (byte) rankingPeriod.name().charAt(0);
        req.offset = offset;
        // Only the upper bound is enforced: 800 becomes 500, while zero, negative counts and any
        // offset are sent unchanged.
        req.count = (count > 500) ? 500 : count;
        req.type = 1;
        connectionManager.makeHeader(req.header);

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getRankingTable, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getRankingTable command.");
            }
            
            return true;
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 게임별 랭킹 테이블 유형별 조회를 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param rankingType 랭킹 테이블 타입
     * @param rankingPeriod 랭킹주기(참조: RankingPeriod)
     * @param rankingFactor 랭킹 키 값
     * @param offset 시작 인덱스
     * @param count 요청 갯수(최대 500개)
     * @return 정상요청이면 true, 그렇지 않으면 false
     * @see #getRankingTable(Object, RankingPeriod, int, int, int)
     */
    @Override
    public boolean getRankingTable(Object context, int rankingType, RankingPeriod rankingPeriod, int rankingFactor, int offset, int count) {
        ReqGetRankingTable req = new ReqGetRankingTable();

        req.rankingKey.gameNo = gameDataInterface.getGameNo();
        req.rankingKey.rankingFactor = rankingFactor;
        // The period byte is derived from the constant's name exactly as in the type 1 overload;
        // both overloads must change together.
        req.rankingKey.rankingPeriod = (byte) rankingPeriod.name().charAt(0);
        req.offset = offset;
        // Same 500 cap as the type 1 overload; rankingType is passed through without any check.
        req.count = (count > 500) ? 500 : count;
        req.type = rankingType;
        connectionManager.makeHeader(req.header);

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getRankingTable, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getRankingTable command.");
            }
            
            return true;
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 회원의 관계유형에 따른 친구목록 조회를 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param type 관계유형
     * @param offset 시작 인덱스
     * @param count 요청 갯수(최대 500개)
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getRelations(Object context, MobileIxrorio.RelationsType type, int offset, int count) {
        ReqGetRelationList req = new ReqGetRelationList();

        req.relationType = type.value;
        req.offset = offset;
        // Requests above 500 are cut to 500, so a caller asking for more must page with offset.
        req.count = (count > 500) ? 500 : count;
        connectionManager.makeHeader(req.header);

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getRelations, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getRelations command.");
            }

            return true;
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 본인 또는 타 회원의 프로필 정보 조회를 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param memberNo 회원의 연동번호(0인 경우 본인회원번호로 처리)
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getUserProfile(Object context, long memberNo) {

        ReqGetUserMashupProfile req = new ReqGetUserMashupProfile();

        // Zero is replaced below with the member number from the header, so it must be set after
        // makeHeader.
        req.memberNo = memberNo;
        req.gameNo = gameDataInterface.getGameNo();
        connectionManager.makeHeader(req.header);
        
        if (memberNo == 0)
            req.memberNo = req.header.memberNo;

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getUserProfile, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getUserProfile command.");
            }
            
            return true;
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 회원 프로필 사진의 URL을 반환받기 위한 API입니다.<p>
     * 이 API 호출은 사진정보를 반환하는 URL을 만들어 주는 역할입니다.
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param opponentMemberNo 타겟회원번호(0인 경우 본인회원번호로 처리)
     * @param photoNo 사진정보번호(0인 경우 1로 처리)
     * @return 사진정보 URL, 사진 서버 정보가 없으면 null
     */
    @Override
    public String getUserPhoto(Object context, long opponentMemberNo, int photoNo) {

        long myMemberNo = connectionManager.getResponseHandler().getMemberNo();
        // This overload always asks for the full-size photo; use the boolean overload to get a
        // thumbnail.
        String isThumbnal = "false";

        // Only zero is mapped to slot 1. Negative slot numbers are put into the URL unchanged.
        if (photoNo == 0)
            photoNo = 1;

        if (opponentMemberNo == 0)
            opponentMemberNo = myMemberNo;

        // The photo server address is looked up once and then cached in this instance. Later
        // reloads of the launching server info do not replace an address that is already cached.
        if (photoUrl == null) {
            
            Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
            if (map != null) {
                Object obj = map.get("serverInfos");
                if (obj != null) {
                    // The value under serverInfos must be a Map and PHOTO must be a String,
                    // otherwise the casts throw ClassCastException. The two other photo URL
                    // builders repeat this lookup, so the three must stay alike.
                    photoUrl = (String) ((Map<String, Object>) obj).get("PHOTO");
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        String cookieString = connectionManager.getResponseHandler().getCertData();
        // The URL is built by plain concatenation, and the cert data is appended as-is. With
        // opponent 123, photo 1 and own member 456, the path is
        // /hsp1_1/profiles/123/slots/1/photo?thumbnail=false&auth=<cert data>&userNo=456.
        String url = photoUrl + "/hsp1_1/profiles/" + opponentMemberNo + "/slots/" + photoNo + "/photo?thumbnail=" + isThumbnal + "&auth=" + cookieString + "&userNo=" + myMemberNo;

        return url;
    }
    
    /**
     * 회원 프로필 사진의 URL 혹은 섬네일 URL을 반환받기 위한 API입니다.<p>
     * 이 API 호출은 사진정보를 반환하는 URL을 만들어 주는 역할입니다.
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param opponentMemberNo 타겟회원번호(0인 경우 본인회원번호로 처리)
     * @param photoNo 사진정보번호(0인 경우 1로 처리)
     * @param isThumbnal 섬네일 여부
     * @return 사진정보 URL 또는 섬네일 URL, 사진 서버 정보가 없으면 null
     */
    @Override
    public String getUserPhoto(Object context, long opponentMemberNo, int photoNo, boolean isThumbnal) {

        long myMemberNo = connectionManager.getResponseHandler().getMemberNo();
        String str_isThumbnal = "false";
        
        if (isThumbnal) {
            str_isThumbnal = "true";
        }

        if (photoNo == 0)
            photoNo = 1;

        if (opponentMemberNo == 0)
            opponentMemberNo = myMemberNo;

        if (photoUrl == null) {
            
            Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
            if (map != null) {
                Object obj = map.get("serverInfos");
                if (obj != null) {
                    photoUrl = (String) ((Map<String, Object>) obj).get("PHOTO");
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        String cookieString = connectionManager.getResponseHandler().getCertData();
        String url = photoUrl + "/hsp1_1/profiles/" + opponentMemberNo + "/slots/" + photoNo + "/photo?thumbnail=" + str_isThumbnal + "&auth=" + cookieString + "&userNo=" + myMemberNo;

        return url;
    }
    
    /**
     * 회원 프로필 사진의 메타정보(첨부된 이미지 리스트)를 조회하는 URL을 반환받기 위한 API입니다.<p>
     * 이 API 호출은 사진 메타정보를 반환하는 URL을 만들어 주는 역할입니다.
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param opponentMemberNo 타겟회원번호(0인 경우 본인회원번호로 처리)
     * @return 사진 메타정보 URL, 사진 서버 정보가 없으면 null
     */
    @Override
    public String getUserPhotoMetaInfo(Object context, long opponentMemberNo) {
        
        long myMemberNo = connectionManager.getResponseHandler().getMemberNo();
        if (opponentMemberNo == 0)
            opponentMemberNo = myMemberNo;

        if (photoUrl == null) {
            
            Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
            if (map != null) {
                Object obj = map.get("serverInfos");
                if (obj != null) {
                    photoUrl = (String) ((Map<String, Object>) obj).get("PHOTO");
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        String cookieString = connectionManager.getResponseHandler().getCertData();
        // This has the same base and auth parameters as the photo URL, but it points at the slot
        // list instead of one slot's photo.
        String url = photoUrl + "/hsp1_1/profiles/" + opponentMemberNo + "/slots?auth=" + cookieString + "&userNo=" + myMemberNo;

        return url;
    }

    /**
     * 특정 회원의 게임 사용자 데이터를 조회하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param memberNo 회원연동번호(0인 경우 본인의 연동번호로 간주)
     * @param gameNo 게임번호(0인 경우 본 클라이언트의 게임번호를 사용)
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getGameUserData(Object context, long memberNo, int gameNo) {

        ReqGetGameUserData req = new ReqGetGameUserData();

        req.memberNo = memberNo;
        // Zero selects this client's own game number; any other value queries that game's data.
        req.gameNo = (gameNo == 0) ? gameDataInterface.getGameNo() : gameNo;
        connectionManager.makeHeader(req.header);
        
        // Zero selects the caller's own member number, which makeHeader has placed in the header.
        if (memberNo == 0)
            req.memberNo = req.header.memberNo;

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getGameUserData, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getGameUserData command.");
            }

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 본인의 게임 사용자 데이터를 저장하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param gameUserData 저장할 게임 사용자 데이터(텍스트 데이터를 의미)
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean setGameUserData(Object context, String gameUserData) {

        ReqSetGameUserData req = new ReqSetGameUserData();

        req.gameNo = gameDataInterface.getGameNo();
        req.gameUserData = gameUserData;
        connectionManager.makeHeader(req.header);
        // The data is always saved under the caller's own member number, taken from the freshly
        // built header.
        req.memberNo = req.header.memberNo;

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.setGameUserData, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the setGameUserData command.");
            }

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 본인과 특정 회원의 상호 관계를 조회하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스
     * @param opponentMemberNo 타겟회원번호
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getUserMutualRelation(Object context, long opponentMemberNo) {

        ReqCheckBothUserRelations req = new ReqCheckBothUserRelations();

        req.targetMemberNo = opponentMemberNo;
        connectionManager.makeHeader(req.header);
        // The requesting side is always the caller's own member from the header; only the target
        // comes from the argument.
        req.memberNo = req.header.memberNo;

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getUserMutualRelation, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getUserMutualReleation command.");
            }

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 이 게임을 플레이한 본인의 친구 리스트를 조회하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @param offset 시작 인덱스
     * @param count 요청 갯수(최대 500개)
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getFriendListPlayedGame(Object context, int offset, int count) {

        ReqGetGameWhiteList req = new ReqGetGameWhiteList();

        req.gameNo = gameDataInterface.getGameNo();
        req.offset = offset;
        // The count is capped at 500 as in the other list requests; offset is not checked.
        req.count = (count > 500) ? 500 : count;
        connectionManager.makeHeader(req.header);
        // The list is always for the caller's own member from the header.
        req.memberNo = req.header.memberNo;

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getFriendListPlayedGame, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getFriendListPlayedGame command.");
            }
            
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 본인회원의 읽지않은 새로운 쪽지 개수를 조회하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getNewMessageCount(Object context) {

        ReqGetNewMsg req = new ReqGetNewMsg();

        // This request carries only the header; the member and any other context come from
        // makeHeader.
        connectionManager.makeHeader(req.header);

        try {
            byte[] data = req.Save();

            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(data, context, Command.getNewMessageCount, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getNewMessageCount command.");
            }

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 게임에 연관된 새로운 공지사항 개수를 조회하기 위한 API입니다.<p>
     * 
     * @param context Context 혹은 Activity 의 인스턴스 
     * @return 정상요청이면 true, 그렇지 않으면 false
     */
    @Override
    public boolean getNewNoticeCount(Object context) {
        // This is the only command that checks gameDataInterface for null. The other commands
        // dereference it or the connection manager directly.
        if (gameDataInterface != null) {

            // No request body is built here; only the command identifier is queued.
            MobileIxrorioNomadExecutor mhgExecutor = new MobileIxrorioNomadExecutor(null, context, Command.getNewNoticeCount, this);
            threadPool.execute(mhgExecutor);
            
            if (logger.isLoggable(Level.INFO)) {
                logger.info("Put the getNewNoticeCount command.");
            }

            return true;
        }

        return false;
    }

}
