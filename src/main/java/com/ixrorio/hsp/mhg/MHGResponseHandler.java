/*
 * Declares callbacks whose names mirror MobileIxrorio calls such as initialize, resume and
 * sendPacket, each getting the response object first. Only receivePacket takes no response object,
 * so an incoming Packet cannot be matched to a request through it.
 */
package com.ixrorio.hsp.mhg;

import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.Packet;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;

public interface MHGResponseHandler {
	public void initializeRes(Object response, boolean processSuccessful);
	public void resumeRes(Object response, Login login, UserState initialFriendState);
	public void suspendRes(Object response, Response res);
	public void postRankingScoreRes(Object response, Response res);
	public void addUserListToRelationsRes(Object response, UserList userList);
	public void unlockAchievementRes(Object response, Response res);
	public void registerDeviceTokenRes(Object response, Response res);
	public void sendPacketRes(Object response, Response res);
	public void receivePacket(Packet packet);
}
