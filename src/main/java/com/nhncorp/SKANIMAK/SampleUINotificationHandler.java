/*
 * Receives UI notifications from the platform. It acts on them only through static members of
 * GameSampleActivity, because the handler holds no activity reference. Every callback that has a
 * body first logs under TAG. onUserInteraction sets a static flag instead of sending a state, and
 * the nickname, photo, todays-word and expose callbacks stop at logging.
 */
package com.nhncorp.SKANIMAK;

import android.util.Log;

import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.UserState;

/**
 * Login, logout, device reset and Ixrorio ID mapping events reach the game as GameStatus ordinals
 * through sendGameState; the other events are only logged.
 */
public class SampleUINotificationHandler implements UINotificationHandler {

	private static final String TAG = "SampleUINotificationHandler";

	public void onShow() {
	}

	@Override
	public void beforeLogout() {

		Log.d(TAG, "UINotificationHandler : before Logout call ");
		GameSampleActivity.sendGameState(GameSampleActivity.GameStatus.Status_beforeLogout.ordinal());
	}

	@Override
	public void onChangedNickname(String nickname) {

		Log.d(TAG, "UINotificationHandler : onChangedNickname call");
	}

	@Override
	public void onLogin(String memberNo) {

		Log.d(TAG, "UINotificationHandler : onLogin call");

		// memberNo is not passed on; only the success ordinal reaches the game.
		GameSampleActivity.sendGameState(GameSampleActivity.GameStatus.Status_LoginSuccess.ordinal());

	}

	@Override
	public void onLoginFailed(UserState reason) {

		Log.d(TAG, "UINotificationHandler : onLoginFailed call");

		// The UserState reason appears only in this log through string concatenation. The game
		// receives just the generic fail ordinal, so it cannot tell failure reasons apart.
		String state = "UserState : " + reason;
		Log.d(TAG, state);

		GameSampleActivity.sendGameState(GameSampleActivity.GameStatus.Status_LoginFail.ordinal());
	}

	@Override
	public void onChangedPhoto(int photoNo) {
		Log.d(TAG, "UINotificationHandler : onChangedPhoto call : " + photoNo);
	}

	@Override
	public void onChangedTodaysWord(String todaysWord) {
		Log.d(TAG, "UINotificationHandler : onChangedTodaysWord call : "
				+ todaysWord);

	}

	@Override
	public void onClose() {

	}

	@Override
	public void onChangedExpose(boolean b, boolean c, boolean d, boolean e) {
		Log.d(TAG, "UINotificationHandler : onChangedExpose call (" + b + ","
				+ c + "," + d + "," + e + ")");
	}

	@Override
	public void onUserInteraction() {
		Log.d(TAG, "UINotificationHandler : onUserInteraction");

		// This handler only ever sets the flag to true; nothing here clears it.
		GameSampleActivity.isUserInteraction = true;
	}

	@Override
	public void beforeDeviceReset() {
		Log.d(TAG, "UINotificationHandler : beforeDeviceReset");
		// Sent before the reset takes place, so the game can react while its state still exists.
		GameSampleActivity.sendGameState(GameSampleActivity.GameStatus.Status_deviceReset.ordinal());
	}

	@Override
	public void onMappingIxrorioId() {
		Log.d(TAG, "UINotificationHandler : onMappingIxrorioId");
		GameSampleActivity.sendGameState(GameSampleActivity.GameStatus.Status_onMappingHangameid.ordinal());
	}

}
