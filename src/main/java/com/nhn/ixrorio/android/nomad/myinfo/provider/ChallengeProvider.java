/*
 * Builds the data for the challenge screens and game lists by sending request objects through the
 * shared NomadConnector instance and reshaping the replies. Every remote call follows one pattern:
 * create a request and an empty answer, let makeHeader fill the request header, set the body
 * fields, then cast what syncCall returns. The list builders chain these calls. The served game
 * list plus the played-game logs give the installed-game lists, and achievement info plus achieved
 * flags give ChallengeRecord lists. In the challenge record builders, a non-zero header status
 * from any step returns the list built so far, which is still empty at that point.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import android.content.Context;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetPlayedGameLog;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetSvcGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AchieveInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameInfoListByGameNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetPlayedGameLog;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetSvcGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.PlayedGameLog;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ChallengeProvider {
    
    /**
     * Cap on how many games with a recorded last login getInstalledGameList keeps, and on how many
     * logged games getUserInstalledGameList collects before sorting.
     */
    private static final int MAX_LOGGED_GAMES = 200;
    /**
     * Cap on how many games without a last login getInstalledGameList appends after the logged
     * ones.
     */
    private static final int MAX_UNLOGGED_GAMES = 5;
    
    private int selectedCount;
    
    /**
     * Shared ordering used to sort the installed-game lists. getInstalledGameList sorts before
     * trimming, and getUserInstalledGameList sorts after collecting.
     */
    private Comparator<InstalledGame> installedGameComparator = new LastLoginComparator();
    
    /**
     * 서비스 중인 게임 목록을 가져온다
     * 
     * @return
     * @throws Exception
     */
    public AnsGetSvcGameClientList getGameBriefList() throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetSvcGameClientList req = new ReqGetSvcGameClientList();
        AnsGetSvcGameClientList ans = new AnsGetSvcGameClientList();
        connector.makeHeader(req.header);
        req.offset = 0;
        // One page of up to 500 entries from offset 0; osNo is always sent as 2.
        req.count = 500;
        req.osNo = 2;
        
        return (AnsGetSvcGameClientList)connector.syncCall(req, ans);
    }
    
    /**
     * 플레이한 게임 로그 정보를 가져온다( 게임별 최종 접속일, 최초접속일 )
     * 
     * @param memberNo
     * @param gameNoList
     * @return
     * @throws Exception
     */
    public AnsGetPlayedGameLog getPlayedGameLog(long memberNo, Vector<Integer> gameNoList) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetPlayedGameLog req = new ReqGetPlayedGameLog();
        AnsGetPlayedGameLog ans = new AnsGetPlayedGameLog();
        connector.makeHeader(req.header);
        req.memberNo = memberNo;
        // Logs are asked only for the games in gameNoList; callers build that list from the served
        // game list.
        req.gameNoList = gameNoList;
        
        return (AnsGetPlayedGameLog)connector.syncCall(req, ans);
    }
    
    /**
     * 도전과제 정보를 가져온다.
     * 
     * @param gameNo
     * @return
     * @throws Exception
     */
    public AnsGetAchieveInfoList getAchieveInfoList(int gameNo) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetAchieveInfoList req = new ReqGetAchieveInfoList();
        AnsGetAchieveInfoList ans = new AnsGetAchieveInfoList();
        
        connector.makeHeader(req.header);
        req.gameNo = gameNo;
        
        return (AnsGetAchieveInfoList) connector.syncCall(req, ans);
    }
    
    /**
     * 자신이 도전과제를 완료했는지 여부를 확인한다.
     * @param achieveIdList
     * @return
     * @throws Exception
     */
    public AnsIsAchievedList isAchievedList(Vector<String> achieveIdList) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqIsAchievedList req = new ReqIsAchievedList();
        AnsIsAchievedList ans = new AnsIsAchievedList();
        
        connector.makeHeader(req.header);
        // Copies the member number from the header that makeHeader just filled, so this overload
        // asks about the member the header carries; the overload below takes an explicit member
        // instead.
        req.memberNo = req.header.memberNo;
        req.achieveIdList = achieveIdList;
        
        return (AnsIsAchievedList) connector.syncCall(req, ans);
    }
    
    /**
     * 특정 memberNo의 유저가 도전과제를 완료했는지 여부를 확인한다.
     * @param memberNo
     * @param achieveIdList
     * @return
     * @throws Exception
     */
    public AnsIsAchievedList isAchievedList(long memberNo, Vector<String> achieveIdList) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqIsAchievedList req = new ReqIsAchievedList();
        AnsIsAchievedList ans = new AnsIsAchievedList();
        connector.makeHeader(req.header);
        req.memberNo = memberNo;
        req.achieveIdList = achieveIdList;
        
        return (AnsIsAchievedList)connector.syncCall(req, ans);
    }
    
    /**
     * 자신의 총 도전 점수를 가져온다.
     * 
     * @param gameNo
     * @return
     * @throws Exception
     */
    public AnsGetAchieveTotalPoint getAchieveTotalPoint(int gameNo) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetAchieveTotalPoint req = new ReqGetAchieveTotalPoint();
        AnsGetAchieveTotalPoint ans = new AnsGetAchieveTotalPoint();
        connector.makeHeader(req.header);
        // As in isAchievedList, the member comes from the header filled by makeHeader.
        req.memberNo = req.header.memberNo;
        req.gameNo = gameNo;
        
        return (AnsGetAchieveTotalPoint) connector.syncCall(req, ans);
    }
    
    /**
     * 특정 memberNo의 유저가 도전 점수를 가져온다.
     * 
     * @param memberNo
     * @param gameNo
     * @return
     * @throws Exception
     */
    public AnsGetAchieveTotalPoint getAchieveTotalPoint(long memberNo, int gameNo) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetAchieveTotalPoint req = new ReqGetAchieveTotalPoint();
        AnsGetAchieveTotalPoint ans = new AnsGetAchieveTotalPoint();
        connector.makeHeader(req.header);
        req.memberNo = memberNo;
        req.gameNo = gameNo;
        
        return (AnsGetAchieveTotalPoint) connector.syncCall(req, ans);
    }
    
    /**
     * 해당 게임의 자신의 총 도전 점수를 가져온다.
     * @param gameNo
     * @return
     * @throws Exception
     */
    public AnsGetAchieveTotalPoint getTotalScore(int gameNo) throws Exception {
        AnsGetAchieveTotalPoint ans = this.getAchieveTotalPoint(gameNo);
        // Returns the same answer as getAchieveTotalPoint(gameNo); the only extra step is logging
        // the header status.
        Log.d("MyInfo", "ChallengeProvider >> getTotalScore(int gameNo) Header :: " + ans.header.status);
        return ans;
    }
    
    /**
     * 해당 게임의 특정 memberNo의 총 도전 점수를 가져온다.
     * 
     * @param memberNo
     * @param gameNo
     * @return
     * @throws Exception
     */
    public AnsGetAchieveTotalPoint getTotalScore(long memberNo, int gameNo) throws Exception {
        AnsGetAchieveTotalPoint ans = this.getAchieveTotalPoint(memberNo, gameNo);
        Log.d("MyInfo", "ChallengeProvider >> getTotalScore(long memberNo, int gameNo) Header :: " + ans.header.status);
        return ans;
    }
    
    /**
     * 해당 게임의 도전과제 개수를 가져온다.
     * 
     * @param gameNo
     * @return
     * @throws Exception
     */
    public int getChallengeCount(int gameNo) throws Exception {
        AnsGetAchieveInfoList achieveList = getAchieveInfoList(gameNo);
        // -1 marks a call with non-zero status, so callers can tell a failure apart from a game
        // with zero challenges.
        int count = -1;
        
        if(achieveList.header.status == 0) {
            count = achieveList.achieveInfoList.size();
        }
        return count;
    }
    
    /**
     * 도전과제 리스트를 가져온다.
     * 
     * @param gameNo
     * @return
     * @throws Exception
     */
    public List<ChallengeRecord> getChallengeRecordList(int gameNo) throws Exception  {
        List<ChallengeRecord> rtn = new ArrayList<ChallengeRecord>();
        AnsGetAchieveInfoList achieveList = this.getAchieveInfoList(gameNo);
        
        if(achieveList.header.status != 0) {
            return rtn;
        }
        
        Vector<AchieveInfo> achieveVector = achieveList.achieveInfoList;
        // Ids are collected in achieveInfoList order, so the achieved flags that come back are
        // read by the same index below.
        Vector<String> isAchievedList = new Vector<String>();
        
        for(int i = 0; i < achieveVector.size(); i++) {
            isAchievedList.add(achieveVector.elementAt(i).achieveId);
        }
        
        AnsIsAchievedList ans2 = isAchievedList(isAchievedList);
        
        if(ans2.header.status != 0) {
            return rtn;
        }
        
        Vector<Boolean> isAchievedVector = ans2.achieved;
        
        for(int i = 0; i < achieveVector.size(); i++) {
            ChallengeRecord record = new ChallengeRecord();
            record.setTitle(achieveVector.get(i).achieveName);
            record.setSubTitle(achieveVector.get(i).achieveDetailName);
            record.setScore(achieveVector.get(i).achieveScore);
            
            // Flag i belongs to achievement i. It picks the achieved or unachieved icon, and the
            // achieved vector needs at least as many entries as achieveVector.
            if(isAchievedVector.get(i)) {
                record.setChallengeImageUrl(achieveVector.get(i).achievedIconUrl);
            } else {
                record.setChallengeImageUrl(achieveVector.get(i).unachievedIconUrl);
            }
            rtn.add(record);
        }
        
        return rtn;
    }
    
    
    /**
     * 특정 memberNo의 유저와 도전과제를 비교한 리스트를 가져온다.
     * 
     * @param gameNo
     * @param comenMemberNo
     * @param copMemeberNo
     * @return
     * @throws Exception
     */
    public List<ChallengeRecord> getChallengeRecordCompareList(int gameNo, long comenMemberNo, long copMemeberNo) throws Exception {
        List<ChallengeRecord> rtn = new ArrayList<ChallengeRecord>();
        
        AnsGetAchieveInfoList achieveList = this.getAchieveInfoList(gameNo);
        if(achieveList.header.status != 0) {
            return rtn;
        }
        Vector<AchieveInfo> achieveVector = achieveList.achieveInfoList;
        Vector<String> isAchievedList = new Vector<String>();
        
        for(int i = 0; i < achieveVector.size(); i++) {
            isAchievedList.add(achieveVector.elementAt(i).achieveId);
        }
        
        // Both members are checked against the same id list, so index i means the same achievement
        // in achieveVector and in both flag vectors.
        AnsIsAchievedList ans1 = isAchievedList(comenMemberNo, isAchievedList);
        if(ans1.header.status != 0) {
            return rtn;
        }
        
        Vector<Boolean> isAchievedVector = ans1.achieved;

        AnsIsAchievedList ans2 = isAchievedList(copMemeberNo, isAchievedList);
        if(ans2.header.status != 0) {
            return rtn;
        }
        
        Vector<Boolean> isCopAchievedVector = ans2.achieved;
        
        for(int i = 0; i < achieveVector.size(); i++) {
            ChallengeRecord record = new ChallengeRecord();
            record.setTitle(achieveVector.get(i).achieveName);
            record.setSubTitle(achieveVector.get(i).achieveDetailName);
            record.setScore(achieveVector.get(i).achieveScore);
            
            // The first member's flag picks the main image, and the second member's flag picks the
            // compare image.
            if(isAchievedVector.get(i)) {
                record.setChallengeImageUrl(achieveVector.get(i).achievedIconUrl);
            } else {
                record.setChallengeImageUrl(achieveVector.get(i).unachievedIconUrl);
            }
            
            if(isCopAchievedVector.get(i)) {
                record.setCompareChallengeImageUrl(achieveVector.get(i).achievedIconUrl);
            } else {
                record.setCompareChallengeImageUrl(achieveVector.get(i).unachievedIconUrl);
            }
            rtn.add(record);
        }
        return rtn;
    }
    
    /**
     * 내가 설치한 게임 리스트를 가져온다.
     * 
     * @param ctx
     * @param memberNo
     * @return
     * @throws Exception
     */
    public List<InstalledGame> getInstalledGameList(final Context ctx, final long memberNo) throws Exception {
        List<InstalledGame> rtnList = new ArrayList<InstalledGame>();
        List<InstalledGame> list = new ArrayList<InstalledGame>();
        AnsGetSvcGameClientList ans = getGameBriefList();
        Vector<GameClient> clientList = ans.gameClientList;
        GameClient gameClient;
        Vector<Integer> gameNoList = new Vector<Integer>();
        for(Iterator<GameClient> i = clientList.iterator(); i.hasNext();) {
            gameClient = i.next();
            InstalledGame game = new InstalledGame();
            game.setGameNo(gameClient.info.gameNo);
            game.setGameTitle(gameClient.info.gameName);
            gameNoList.add(gameClient.info.gameNo);
            game.setCustomUrl(gameClient.customUrl);
            game.setBundleId(gameClient.bundleId);
            game.setAppStoreUrl(gameClient.info.redirectionUrl);
            game.setInstalled(AppUtil.isExistApp(ctx, gameClient.customUrl, gameClient.bundleId));
            game.setGameIcon(gameClient.info.gameIconS);
            
            // Games with a null or empty title are left out of the list, though their numbers are
            // already in gameNoList.
            if(game.getGameTitle() != null && !game.getGameTitle().equals("")) {
                list.add(game);
            }
        }
        
        //myinfo 에서  로그가 있는 리스트중 최신순에 따라 사용자가 선별
        AnsGetPlayedGameLog gamelog = getPlayedGameLog(memberNo, gameNoList);
        // Copies first and last login times from the log entry with the same game number. Games
        // with no log entry keep their initial login times.
        for(InstalledGame item : list) {            
            for(PlayedGameLog ia : gamelog.gameLogList) {
                if(item.getGameNo() == ia.gameNo) {
                    item.setFirstLoginTime(ia.firstLoginTime);
                    item.setLastLoginTime(ia.lastLoginTime);
                    
                    if(item.getLastLoginTime() != null) {
                        if("".equals(item.getLastLoginTime())) {                                                        
                        }
                    }       
                }
                
            }
        }

        //게임 정렬
        Collections.sort(list, installedGameComparator);
        
        //최근 플레이 게임 선별        
        int cnt = 0 ;
        // Counts only the leading run of entries whose last login is non-null and non-empty,
        // stopping at the first one without. It therefore depends on the sort having put logged
        // games first.
        for (int i = 0 ; i < list.size() ; i++) {
            if(list.get(i).getLastLoginTime() != null) {
                if(!"".equals(list.get(i).getLastLoginTime())) {
                    cnt++;
                }else {
                    break;                  
                }
            } else {
                break;
            }
        }
        
        // Example: with cnt 250 and 260 entries, the first 200 logged games are kept, logged games
        // 200 to 249 are dropped, and the 10 unlogged ones from index 250 are appended. That gives
        // 210 entries, and cnt becomes 200.
        if (cnt > MAX_LOGGED_GAMES) {
            List<InstalledGame> tlog = new ArrayList<InstalledGame>();
            
            for(int j = 0 ; j < MAX_LOGGED_GAMES ; j++) {
                tlog.add(list.get(j));                
            }
            
            for (int i = cnt ; i < list.size() ; i++) {
                    tlog.add(list.get(i));
            }
            
            list = tlog;
            cnt = MAX_LOGGED_GAMES;
        }
        
        // Number of unlogged games to append, at most MAX_UNLOGGED_GAMES. With cnt 12 and 30
        // entries, 18 exceeds 5 so 5 are taken; with cnt 200 and 203 entries, 3 are taken.
        int selectedCount = (list.size() - cnt > MAX_UNLOGGED_GAMES) ? MAX_UNLOGGED_GAMES : list.size() - cnt;  
        
        
        // Returns the logged games followed by the chosen unlogged ones, all in sorted order. With
        // cnt 12 plus 5, that is 17 entries.
        for (int i = 0 ; i < (cnt + selectedCount) ; i++) {
            rtnList.add(list.get(i));
        }
        
        return rtnList;
    }
    
    /**
     * 나와 친구의 게임별 스코어를 비교한 리스트를 가져온다.
     * 
     * @param ctx
     * @param memberNo
     * @return
     * @throws Exception
     */
    public List<InstalledGame> getInstalledGameCompareList(final Context ctx, final long memberNo) throws Exception {
        // A synchronized list, because every worker thread below adds its game to it concurrently.
        List<InstalledGame> list = Collections.synchronizedList(new ArrayList<InstalledGame>());
        AnsGetSvcGameClientList ans = getGameBriefList();
        final Vector<GameClient> clientList = ans.gameClientList;
        GameClient gameClient;

        for(Iterator<GameClient> i = clientList.iterator(); i.hasNext();) {
            gameClient = i.next();
            
            final GameClient client = gameClient;
 
            final List<InstalledGame> gameList = list;
            // Starts one thread per served game. Each thread adds its game exactly once, either
            // after its score calls succeed or in a catch right after showing an alert.
            new Thread() {
                @Override
                public final void run() {
                    InstalledGame game = new InstalledGame();
                    game.setGameNo(client.info.gameNo);
                    game.setGameTitle(client.info.gameName);
                    game.setAppStoreUrl(client.info.redirectionUrl);                    
                    game.setCustomUrl(client.customUrl);
                    game.setBundleId(client.bundleId);

                    boolean IsExistApp = AppUtil.isExistApp(ctx, client.customUrl, client.bundleId);
                    game.setInstalled(IsExistApp);
                    game.setGameIcon(client.info.gameIconS);
                    
                    // The own score is fetched only for games found on this device. For games not
                    // found, only the compare score is requested.
                    if (IsExistApp) {
                        AnsGetAchieveTotalPoint achieveMyScore = null;
                        try {
                            achieveMyScore = getAchieveTotalPoint(client.info.gameNo);
                        } catch (Exception e) {                          
                            // The game is still added so that the size wait in the caller can
                            // finish; the return skips the friend score.
                            gameList.add(game);
                            AlertUtil.openAlert(ctx, NomadConstants.ERROR_MSG_SENDDATA);
                            return;
                        }        
                        game.setGameScore(achieveMyScore.achieveTotalScore);
                    }

                    AnsGetAchieveTotalPoint achieveFriendScore = null;
                    try {
                        // Score of the member passed in, stored as the compare score next to the
                        // caller's own.
                        achieveFriendScore = getAchieveTotalPoint(memberNo, client.info.gameNo); 
                    } catch (Exception e) {                         
                        gameList.add(game);
                        AlertUtil.openAlert(ctx, NomadConstants.ERROR_MSG_SENDDATA);           
                        return;
                    } 
                    game.setCompareGameScore(achieveFriendScore.achieveTotalScore);
                    gameList.add(game);
                }   
            }.start();
        }
        
        while (list.size() != clientList.size()) {};
        
        // Reached only once the list holds one entry per served game. Entries follow thread
        // completion order, not the order of the server list.
        return list;
    }
    
    /**
     * 사용자(친구)가 설치한 게임 목록을 가져온다
     * 
     * @param ctx
     * @param memberNo
     * @param gameNo
     * @param gameTitle
     * @return
     * @throws Exception
     */
    public List<InstalledGame> getUserInstalledGameList(final Context ctx, final long memberNo, final int gameNo, final String gameTitle) throws Exception {
        List<InstalledGame> rtnList = new ArrayList<InstalledGame>();
        List<InstalledGame> list = new ArrayList<InstalledGame>();
        AnsGetSvcGameClientList ans = getGameBriefList();
        Vector<GameClient> clientList = ans.gameClientList;        
        GameClient gameClient;
        Vector<Integer> gameNoList = new Vector<Integer>();
        boolean check = false;
        
        for(Iterator<GameClient> i = clientList.iterator(); i.hasNext();) {
            gameClient = i.next();
            
            // Records whether the requested gameNo is among the served games; if it is not, a
            // separate entry is built for it at the end.
            if(gameClient.info.gameNo == gameNo) {  
                check = true;
            }
            
            InstalledGame game = new InstalledGame();
            game.setGameNo(gameClient.info.gameNo);
            game.setGameTitle(gameClient.info.gameName);
            game.setAppStoreUrl(gameClient.info.redirectionUrl);
            game.setBundleId(gameClient.bundleId);
            game.setCustomUrl(gameClient.customUrl );
            
            // Sends each game number only once in the log request, even if the served list repeats
            // it.
            if(!gameNoList.contains(gameClient.info.gameNo)) {
                gameNoList.add(gameClient.info.gameNo);                
            }
            
            game.setInstalled(AppUtil.isExistApp(ctx, gameClient.customUrl, gameClient.bundleId));
            game.setGameIcon(gameClient.info.gameIconS);

            if(game.getGameTitle() != null && !game.getGameTitle().equals("")) {
                list.add(game);
            }
        }
        
        // Login times come from memberNo's logs, so the list reflects that user's played games
        // rather than the caller's.
        AnsGetPlayedGameLog gamelog = getPlayedGameLog(memberNo, gameNoList);
        
        for(InstalledGame item : list) {
            
            for(PlayedGameLog ia : gamelog.gameLogList) {
                if(!"".equals(ia.gameNo)) {
                        if(item.getGameNo() == ia.gameNo) {
                            item.setFirstLoginTime(ia.firstLoginTime);
                            item.setLastLoginTime(ia.lastLoginTime);
                        }
                }
            }
        }
        
        // Keeps only games with a non-empty last login, in served-list order, stopping at
        // MAX_LOGGED_GAMES. The sort happens after this cut, so which games are kept depends on
        // served order.
        for ( int i = 0 ; i < list.size() ; i++) {
            if(list.get(i).getLastLoginTime() != null) {
                if(!list.get(i).getLastLoginTime().equals("")) {
                    rtnList.add(list.get(i));
                    if(rtnList.size() == MAX_LOGGED_GAMES) {
                        break;
                    }
                }               
            }
        }
        
        // 게임 정렬
        Collections.sort(rtnList,installedGameComparator);
        
        // When gameNo is not among the served games, an entry for it is built from its detail and
        // game info and placed at the head of the list.
        if(!check) {
            GameUserDataProvider provider = new GameUserDataProvider();

            AnsGetGameDetail ansGameDetail = provider.getGameDetail(gameNo);

            // No extra entry is added when the detail's statusCode is "latest" (any case), when
            // gameTitle is empty, or when the detail's game number is 99.
            if("latest".equalsIgnoreCase(ansGameDetail.statusCode) || "".equals(gameTitle) || ansGameDetail.gameNo == 99) {
                return rtnList;
            }

            Vector<Integer> gamelist = new Vector<Integer>();
            gamelist.add(ansGameDetail.gameNo);

            AnsGetGameInfoListByGameNo gameInfo = provider
                    .getGameInfoListByGameNo(gamelist);
            
            InstalledGame game = new InstalledGame();
            // The built entry always carries game number 99 and the caller's title, and
            // installInfo is used as both custom URL and bundle id.
            game.setGameNo(99);
            game.setGameTitle(gameTitle);
            game.setCustomUrl(ansGameDetail.installInfo);
            game.setBundleId(ansGameDetail.installInfo);     
            // Icon and store URL are filled only when at least one GameInfo comes back; the first
            // one is used.
            if(gameInfo.gameInfoList != null) {
                if(gameInfo.gameInfoList.size()>0) {
                    GameInfo item = (GameInfo) gameInfo.gameInfoList.get(0);                
                    game.setGameIcon(item.gameIconS);
                    game.setAppStoreUrl(item.redirectionUrl);
                }
            }
            // Inserted at index 0, so it comes before the sorted logged games.
            rtnList.add(0, game);
        }
        return rtnList;
    }
}
