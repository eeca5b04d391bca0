package com.ixrorio.hsp.mhg;

import android.content.Context;

/**
 * Implemented by the host game to supply its context, identity, version, locale, market
 * information and launching server URL.
 */
public interface GameData
{
	/**
	 * Returns context information
	 * 
	 */
	public Context getContext();
	
	/**
	 * Returns application Id
	 * 
	 */
	public String getGameId();

	/**
	 * Returns application game no.
	 * 
	 */
	public int getGameNo();

	/**
	 * Returns application game version
	 * 
	 */
	public String getGameVersion();

	/**
	 * Returns application locale
	 * 
	 */
	public String getLocale();

	/**
	 * Returns market information
	 * 
	 */
	public String getMarketInfo();

	/**
	 * Returns url to the hsp launching server
	 * 
	 */
	public String getLaunchingServerUrl();
}
