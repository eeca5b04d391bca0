/*
 * Handles platform lifecycle, ranking-score and achievement results. Initialization and suspend
 * results become GameStatus ordinals posted to the caller's refreshGameState handler with a 50 ms
 * delay. Score and achievement results pass their status code to static CletActivity methods.
 * Resume only logs.
 */
package com.nhncorp.SKANIMAK;

import android.util.Log;

import com.telteza.CletActivity;
import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.Packet;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;

public class MHGResponseHandlerImpl implements MHGResponseHandler {

	public MHGResponseHandlerImpl() {}

	private static final String TAG = "MHGResponseHandlerImpl";

	@Override
	public void initializeRes(Object caller, boolean isInitialized) {

		// The flag is stored before the cast, so it is set even when the caller is not a
		// GameSampleActivity and the cast then throws.
		GameSampleActivity.isMHGInitialize = isInitialized;

		GameSampleActivity activity = (GameSampleActivity)caller;

		// The message's what is the ordinal of Status_InitializeSuccess or Status_InitializeFail.
		// Reordering the GameStatus enum therefore changes which state the receiving handler sees.
		if(isInitialized)
			activity.refreshGameState.sendEmptyMessageDelayed(GameSampleActivity.GameStatus.Status_InitializeSuccess.ordinal(), 50);
		else
			activity.refreshGameState.sendEmptyMessageDelayed(GameSampleActivity.GameStatus.Status_InitializeFail.ordinal(), 50);

	}

	@Override
	public void registerDeviceTokenRes(Object caller, Response response) {}

	@Override
	public void resumeRes(Object caller, Login login, UserState userState) {

		Log.d(TAG, "MHGResponseHandler resumeRes call ");

	}

	@Override
	public void suspendRes(Object caller, Response response) {

		Log.d(TAG, "MHGResponseHandler suspendRes call ");

		GameSampleActivity activity = (GameSampleActivity)caller;
		activity.refreshGameState.sendEmptyMessageDelayed(GameSampleActivity.GameStatus.Status_SuspendRes.ordinal(), 50);

	}

	@Override
	public void postRankingScoreRes(Object caller, Response response) {

        // The response must be non-null, since its status is read for this log line. The status is
        // then forwarded unchanged, with 0 as the second argument.
        Log.d(TAG, "MHGResponseHandler postRankingScoreRes call " + response.status);

        CletActivity.handleHspRankEvent(response.status, 0);

	}

	@Override
	public void unlockAchievementRes(Object caller, Response response) {


        // The status is read here as well, so a null response fails before it is forwarded to the
        // achievement handler.
        Log.d(TAG, "MHGResponseHandler unlockAchievementRes call " + response.status);

        CletActivity.handleHspAchivementEvent(response.status, 0);
	}

	@Override
	public void sendPacketRes(Object caller, Response response) {}

	@Override
	public void addUserListToRelationsRes(Object caller, UserList response) {}

	@Override
	public void receivePacket(Packet packet) {}

}
