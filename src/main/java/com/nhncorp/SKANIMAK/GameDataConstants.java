/*
 * Fixed values for the reward server endpoint, provider id, service id and version string.
 */
package com.nhncorp.SKANIMAK;

public final class GameDataConstants
{
  public static final String GAME_SERVER = "http://203.0.113.10:11111/TestGameServer/ReqReward";
  public static final int IXRORIO_ID_PROVIDER = 1;
  public static final String SERVICEID = "SKANIMA";
  public static final String VERSION= "1.0.0.KT";
}
