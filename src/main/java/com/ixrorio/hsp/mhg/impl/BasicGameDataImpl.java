/*
 * Keeps a game's number, id, version and locale, its launching server URL, an Android context and
 * market info, and returns them through the GameData getters. Both constructors append "/" to a
 * URL that lacks one, so "lnc" becomes "lnc/", while null or an already terminated URL is kept as
 * given. The shorter constructor stores an empty string as market info.
 */
package com.ixrorio.hsp.mhg.impl;

import android.content.Context;

import com.ixrorio.hsp.mhg.GameData;

/**
 * GameData 에 대한 기본 구현
 */
public class BasicGameDataImpl implements GameData {

	private final int gameNo;
    private final String gameId;
    private final String gameVersion;
    private final String locale;

    /**
     * Not final, unlike the other fields, though no method in this class changes it after
     * construction.
     */
    private String launchingServerUrl;
    private final Context context;

    private final String marketInfo;
	
    public BasicGameDataImpl(int gameNo, String gameId, String gameVersion, String locale, String launchingServerUrl, Context context) {
    	this.gameNo = gameNo;
        this.gameId = gameId;
        this.gameVersion = gameVersion;
        this.locale = locale;
        // launchingServerUrlの最後には常に「/」がついているようにする。
        this.launchingServerUrl = launchingServerUrl!=null && !launchingServerUrl.endsWith("/") ? launchingServerUrl+"/"  :  launchingServerUrl; 
        this.context = context;
        // Market info is never null from this constructor, so getMarketInfo returns an empty
        // string.
        this.marketInfo = "";
    }

    public BasicGameDataImpl(int gameNo, String gameId, String gameVersion, String locale, String launchingServerUrl, String marketInfo, Context context) {
    	this.gameNo = gameNo;
        this.gameId = gameId;
        this.gameVersion = gameVersion;
        this.locale = locale;
        // launchingServerUrlの最後には常に「/」がついているようにする。
        this.launchingServerUrl = launchingServerUrl!=null && !launchingServerUrl.endsWith("/") ? launchingServerUrl+"/"  :  launchingServerUrl; 
        // Stored exactly as passed, so unlike the other constructor this can leave market info
        // null.
        this.marketInfo = marketInfo;
        this.context = context;
    }
    
    
    
    /**
     * 게임번호 리턴
     */
	@Override
	public int getGameNo() {
		return gameNo;
	}
    
    /**
     * 게임ID 리턴
     */
    public String getGameId() {
        return gameId;
    }

    /**
     * 게임 버전 리턴
     */
    public String getGameVersion() {
        return gameVersion;
    }

    /**
     * locale 리턴
     */
    public String getLocale() {
        return locale;
    }

    public String getLaunchingServerUrl() {
        return launchingServerUrl;
    }

    public Context getContext() {
        return context;
    }

	@Override
	public String getMarketInfo() {
		return marketInfo;
	}
    
}
