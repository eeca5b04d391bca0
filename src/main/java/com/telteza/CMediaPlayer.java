/*
 * Plays one sound either through its own MediaPlayer or through a sound map kept by AppThread.
 * Data comes from wirtedata, which writes bytes to a cache file, or from setres, which opens an
 * sdcard path or an asset. When AppThread already maps the name, setres sets soundid instead, and
 * play and stop then go to the sound map rather than the player. When the player finishes,
 * AppThread gets END_OF_DATA, and close releases the player.
 */
package com.telteza;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class CMediaPlayer {
	
	/**
	 * Status codes for AppThread.BhandleMediaEvent; this class sends only END_OF_DATA.
	 */
	private final static int MC_MDA_STATUS_ERROR =-1;		//!< MDA ERROR
	private final static int MC_MDA_STATUS_END_OF_DATA = 1;		//!< END OF DATA
	private final static int MC_MDA_STATUS_START = 2;			//!< START
	private final static int MC_MDA_STATUS_STOP = 3;			//!< STOP
	private final static int MC_MDA_STATUS_PAUSE = 4;		//!< PAUSE
	private final static int MC_MDA_STATUS_RESUME = 5;		//!< RESUME
	private final static int MC_MDA_STATUS_RECORD = 6;		//!< Recording in progress
	private final static int MC_MDA_STATUS_FULL_OF_DATA = 7;		//!<Recording is stopped due to insufficient memory.
	private final static int MC_MDA_STATUS_FILENOSPACE = 8;
	private final static int MC_MDA_STATUS_OEM_ERROR = 9;		//!<OEM error
	private final static int MC_MDA_STATUS_END_OF_MEDIA = 10;
	private final static int MC_MDA_STATUS_STOPPED_AT_TIME = 11;

	private int mediaID;
	private File cachedir;
	private File mediaFile;
	/**
	 * -1 means play through mp; any other value is an id in AppThread's sound map.
	 */
	private int soundid;
	private MediaPlayer mp;
	private boolean mrepeate=false;
	
	private AppThread appTh;

	public CMediaPlayer(File m_cachedir, int m_MID, AppThread m_appTh) {
		mp=null;
		cachedir=m_cachedir;
		appTh=m_appTh;
		mediaID=m_MID;
		soundid=-1;
	}

	/**
	 * Writes the bytes to Media_<mediaID> in the cache directory, overwriting any earlier file,
	 * and prepares a new player from its descriptor, which may be closed once setDataSource
	 * returns. An IOException is swallowed and can leave the player unprepared.
	 */
	public void wirtedata(byte[] m_data, boolean m_rep) {
		
	
		try{
			mp = new MediaPlayer();
			mediaFile = new File(cachedir.getAbsolutePath() + "/" + "Media_"
					+ mediaID);
			mediaFile.deleteOnExit();

			final FileOutputStream outStream = new FileOutputStream(mediaFile,
					false);
			outStream.write(m_data, 0, m_data.length);
			outStream.close();

			FileInputStream inbuf = new FileInputStream(mediaFile);
			mp.setDataSource(inbuf.getFD());
			inbuf.close();
			if (m_rep)
				mp.setLooping(true);
			
			mp.prepare();

		}
		catch (IOException e) {
		}
	}

	public void setres
	(String m_filename, boolean m_rep) {
	
		try {
		
			// A leading slash is dropped so paths compare against "sdcard/" and asset names are
			// relative.
			if (m_filename.charAt(0) == '/')
				m_filename = m_filename.substring(1);
			
			// Names already in AppThread's sound map are not opened; only their id and repeat flag
			// are kept for play.
			if (!appTh.getSoundMapKey(m_filename))
			{
				if (m_filename.startsWith("sdcard/")) {
					File myfile = new File(m_filename);
					FileInputStream inbuf = new FileInputStream(myfile);
					FileDescriptor fd = inbuf.getFD();
					mp = new MediaPlayer();
					mp.setDataSource(fd);
					mp.prepare();
		
					if (m_rep)
						mp.setLooping(true);
		
				}
		
				else {
					// An asset is read through its descriptor with a start offset and length,
					// because it sits inside the package file.
					AssetFileDescriptor afd = CletActivity.context.getAssets()
							.openFd(m_filename);
					mp = new MediaPlayer();
					mp.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					mp.prepare();
		
					if (m_rep)
						mp.setLooping(true);
		
					afd.close();
				}
			}else
			{
				soundid=appTh.getSoundMapID(m_filename);
				mrepeate=m_rep;
			}
		} catch (IOException e) {
		}
	}

	public void play() {
		if(soundid==-1){
			if (mp != null) {
				// The listener is set on each play so the end is reported to AppThread; stop
				// clears it again.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (appTh != null) {
							appTh.BhandleMediaEvent(mp,
									MC_MDA_STATUS_END_OF_DATA);
						}
					}

				});
	
				mp.start();
			}
		}else
		{
			
			appTh.playSoundMap(soundid, mrepeate);
		}
	}

	public void stop() {
		if(soundid==-1){
			if (mp != null) {
				mp.stop();
				mp.setOnCompletionListener(null);
			}
		}else{
			appTh.stopSoundMap(soundid);
		}
	}
	
	/**
	 * Releases only the MediaPlayer; sound-map entries stay with AppThread.
	 */
	public void close() {
		if (mp != null) {
			mp.release();
		}
		mediaFile = null;
	}

}
