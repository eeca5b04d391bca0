/*
 * Caches game client and game info records from the server in two static maps keyed by game
 * number. getGameListMap requests up to MAX_GAME_COUNT clients and reuses that map while it is
 * non-empty. getGameInfoMap rebuilds its map whenever it is empty or lacks any requested game
 * number. Neither method reads its Context argument.
 */
package com.ixrorio.nomad.provider;

import android.content.Context;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameInfoListByGameNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetSvcGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameInfoListByGameNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetSvcGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameInfo;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GameInfoProvider {
	
	private static final String LOG_TAG = "GameInfoProvider";

	/**
	 * 최대 서비스 리스트 수
	 */
	private static final int MAX_GAME_COUNT = 500;

	private static Map<Integer, GameClient> gameClientMap = null;

	private static Map<Integer, GameInfo> gameInfoMap = null;

	
	/**
	 * 서비스 리스트를 가져온다
	 */
	public Map<Integer, GameClient> getGameListMap(Context context){
		
		NomadConnector  NConnector = NomadConnector.getInstance();
		
		// An empty map counts as not loaded, so a failed or empty response causes a new request on
		// the next call.
		if(gameClientMap == null || gameClientMap.size() == 0){
			
			// The map is created before the call, so a network exception returns an empty map
			// rather than null.
			gameClientMap = new HashMap<Integer, GameClient>();
			ReqGetSvcGameClientList req = new ReqGetSvcGameClientList();
			NConnector.makeHeader(req.header);
			req.offset = 0;
			req.count  = MAX_GAME_COUNT;
			req.osNo   = 2;

			AnsGetSvcGameClientList ans = new AnsGetSvcGameClientList();

			try {
				ans = (AnsGetSvcGameClientList)NConnector.syncCall(req, ans);
			} catch (Exception e1) {
				Log.d(LOG_TAG,e1.getMessage());
				return gameClientMap;
			}

			if (ans != null) {

				if (ans.gameClientList != null) {
					for (GameClient per: (Vector<GameClient>) ans.gameClientList) {

						// Keyed by per.info.gameNo; a later client with the same number overwrites
						// the earlier one.
						gameClientMap.put(per.info.gameNo, per);
					}
				}
			}
		}
		return gameClientMap;
	}

	public Map<Integer, GameInfo> getGameInfoMap(Context context, Vector<Integer> gameNoList) {

		NomadConnector  NConnector = NomadConnector.getInstance();

		// Example: the map holds {10, 20} and [10, 30] is requested. 30 is missing, so the map is
		// rebuilt from this request alone and 20 drops out. A null gameNoList triggers a fetch
		// only when the map is empty.
		if (gameInfoMap == null || gameInfoMap.size() == 0
				|| (gameNoList != null && !gameInfoMap.keySet().containsAll(gameNoList))) {

			gameInfoMap = new HashMap<Integer, GameInfo>();
			ReqGetGameInfoListByGameNo  req = new ReqGetGameInfoListByGameNo();
			AnsGetGameInfoListByGameNo  ans = new AnsGetGameInfoListByGameNo();

			NConnector.makeHeader(req.header);
			req.gameNoList = gameNoList;

			try {
				ans = (AnsGetGameInfoListByGameNo)NConnector.syncCall(req, ans);
			} catch (Exception e) {
				// The exception is only printed; the method goes on with the response object it
				// already holds.
				e.printStackTrace();
			}

			if (ans != null) {

				if (ans.gameInfoList != null) {
					for (GameInfo per: (Vector<GameInfo>) ans.gameInfoList) {

						// Games with an empty gameIconS are left out, so requesting such a game
						// forces a refetch on every later call.
						if (!per.gameIconS.equals("")) {
							gameInfoMap.put(per.gameNo, per);
						}
					}					
				}
			}
		}
		return gameInfoMap;
	}

}
