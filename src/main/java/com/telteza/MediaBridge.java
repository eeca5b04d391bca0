package com.telteza;

import android.content.Context;
import android.media.AudioManager;

import java.util.Vector;

/**
 * Base of the application's media clips, and the device's media answers. Every clip made is kept
 * under its magic id, by which media events find it again.
 */
public class MediaBridge {
	/**
	 * While set, the game's volume changes keep the device's music volume as it is (see
	 * AppThread.setVolumeMedia).
	 */
	public static boolean volum_onNoff = false;

	private static Vector clips = new Vector();

	protected int magicID;

	protected MediaBridge(int magicID) {
		this.magicID = magicID;
		clips.add(this);
	}

	/**
	 * The clip a media event is for: the one with that magic id, or null.
	 */
	static MediaBridge event2Clip(int event, int magicID) {
		for (int i = 0; i < clips.size(); i++) {
			MediaBridge clip = (MediaBridge) clips.get(i);
			if (clip.magicID == magicID)
				return clip;
		}
		return null;
	}

	private static AudioManager getAudioManager() {
		return (AudioManager) BeyondActivity.context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * The music volume in percent of its maximum: 6 of 15 gives 40.
	 */
	static int volume_get() {
		AudioManager am = getAudioManager();
		return am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * The devices media can play on: "speaker", and "speaker,earphone" while a wired headset is
	 * in.
	 */
	static String getAvailableDevices() {
		return getAudioManager().isWiredHeadsetOn() ? "speaker,earphone" : "speaker";
	}
}
