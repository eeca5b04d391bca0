/*
 * Fetches game data for the myinfo screens through NomadConnector: the caller's user data for a
 * game, the detail of a game, and game info for a list of game numbers. Each method fills the
 * header with makeHeader, sets its fields and returns the cast synchronous answer.
 * ChallengeProvider uses the detail and game-info calls to build an entry for a game missing from
 * the served list.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameInfoListByGameNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameInfoListByGameNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameUserData;
import com.ixrorio.nomad.connector.NomadConnector;

import java.util.Vector;

public class GameUserDataProvider {
    
    public AnsGetGameUserData getGameUserData(int gameNo) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetGameUserData req = new ReqGetGameUserData();
        AnsGetGameUserData ans = new AnsGetGameUserData();
        
        connector.makeHeader(req.header);
        // Copies the member number from the header that makeHeader just filled, so the data is for
        // the member the header carries.
        req.memberNo = req.header.memberNo;
        req.gameNo = gameNo;
     
        return (AnsGetGameUserData) connector.syncCall(req, ans);
    }

    public AnsGetGameDetail getGameDetail(int gameNo) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetGameDetail req = new ReqGetGameDetail();
        AnsGetGameDetail ans = new AnsGetGameDetail();
        connector.makeHeader(req.header);
        // clientPlatformNo is always 2, the same value the other requests send as osNo.
        req.clientPlatformNo = 2;
        req.gameNo = gameNo;
        
        return (AnsGetGameDetail) connector.syncCall(req, ans);
    }
    
    public AnsGetGameInfoListByGameNo getGameInfoListByGameNo(Vector<Integer> gameList) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetGameInfoListByGameNo req = new ReqGetGameInfoListByGameNo();
        AnsGetGameInfoListByGameNo ans = new AnsGetGameInfoListByGameNo();
        
        // 요청에 기본 헤더를 세팅한다.
        connector.makeHeader(req.header);
        
        // The whole list goes in one request; ChallengeProvider sends a single game number here
        // and reads only the first GameInfo.
        req.gameNoList = gameList;
        
        return (AnsGetGameInfoListByGameNo)connector.syncCall(req, ans);
    }
}
