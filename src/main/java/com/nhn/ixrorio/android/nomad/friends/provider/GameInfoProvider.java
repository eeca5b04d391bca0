package com.nhn.ixrorio.android.nomad.friends.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameBrief;
import com.ixrorio.nomad.connector.NomadConnector;

import java.util.List;

/**
 * 게임 정보를 호출한다.
 * 
 */
public class GameInfoProvider {

	/**
	 * GetGameBriefList Request.
	 * 지정된 게임들의 간단한 게임정보 목록 획득
	 */
	public List<GameBrief> getGameInfoList() throws Exception  {

		NomadConnector connector = NomadConnector.getInstance();
		
		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqGetGameBriefList req = new ReqGetGameBriefList();
		AnsGetGameBriefList ans = new AnsGetGameBriefList();
		
		// A single request from offset 0 for up to 500 entries; games past the first 500 are never
		// returned.
		req.offset = 0;
		req.count = 500;
		req.clientPlatformNo = 0x02;
		
		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅. 
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);
		
		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsGetGameBriefList) connector.syncCall(req, ans);
		
		// Returned without a status check; this is whatever list the response carries.
		return ans.gameBriefList;
		
	}
	
	/**
	 * GetGameDetail Request
	 * 특정 게임에 대한 세부정보 획득
	 */
	public AnsGetGameDetail getGameInfo(int gameNo) throws Exception  {

		NomadConnector connector = NomadConnector.getInstance();
		
		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqGetGameDetail req = new ReqGetGameDetail();
		AnsGetGameDetail ans = new AnsGetGameDetail();
		
		// The same platform value as in getGameInfoList.
		req.clientPlatformNo = 0x02;
		req.gameNo = gameNo;
		
		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅. 
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);
		
		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsGetGameDetail) connector.syncCall(req, ans);
		
		// Returned unchecked; sendInvitePost reads gameName and installInfo from it.
		return ans;
		
	}
	
}
