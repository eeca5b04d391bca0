/*
 * No-op MHGResponseHandler: every callback, from packet receipt to the initialize, resume and
 * device token results, returns without doing anything, so passing it discards every response.
 */
package com.ixrorio.hsp.mhg.impl;

import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.Packet;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;

public class DummyMHGResponseHandler implements MHGResponseHandler {
	
	public DummyMHGResponseHandler() {
    }

    @Override
    public void receivePacket(Packet packet) {
    }

    @Override
    public void addUserListToRelationsRes(Object userContext, UserList packet) {
    }

    @Override
    public void sendPacketRes(Object userContext, Response packet) {
    }

    @Override
    public void unlockAchievementRes(Object userContext, Response packet) {
    }

    @Override
    public void postRankingScoreRes(Object userContext, Response packet) {
    }

    @Override
    public void suspendRes(Object userContext, Response packet) {
    }

    /**
     * The Login packet and the UserState passed in are both dropped.
     */
    @Override
    public void resumeRes(Object userContext, Login packet, UserState userState) {
    }

	/**
	 * isSuccess is ignored too, so an initialization failure is not reported through this handler.
	 */
	@Override
	public void initializeRes(Object userContext, boolean isSuccess) {

	}
	
	@Override
	public void registerDeviceTokenRes(Object context, Response packet) {
		
	}
}
