/*
 * Bridges a native game engine and Android: run starts the native platform with the app's files
 * and cache directories, and the native side then calls the public methods here for drawing,
 * resources, sound, media, sockets, input boxes, dialogs and platform services. The native methods
 * declared here carry touch, key, network, media, service and lifecycle events back to the engine.
 * Drawing uses lockCanvas and unlockCanvas in pairs around the holder's canvas. Sockets are kept
 * in socketMg and addressed by their hashCode as a descriptor, and sounds are loaded once in the
 * constructor and looked up by resource name. setContext must be called before start, since run
 * and several helpers read context.
 */
package com.telteza;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;

import com.telteza.util.MessageInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

class AppThread extends Thread {

    private SurfaceHolder mHolder      = null;
    private Canvas        mCanvas      = null;
    private Context       context      = null;
    private CletActivity  host         = null;

    /**
     * Holds the last decoded image. bitmapDecoder recycles it before the next decode, so a bitmap
     * returned earlier becomes unusable once another decode runs.
     */
    Bitmap                decodeImg    = null;

    /**
     * Resource id of the sound last started through playSoundMap0, or -1. stopSoundMap1 stops it
     * and stopSoundMap0 resets it.
     */
    public static int     playSoundid  = -1;

    /**
     * Only one exit dialog description is held at a time: a new knlshowExitDlg call replaces it,
     * and its click listener clears it.
     */
    private static DialogInfo m_dlgInfo;

    public int            readCount    = 0;
    public int            writeCount   = 0;
    public int            tcount       = 0;

    /**
     * Every socket made by netSocket, searched linearly by findSocket. netClose empties the list,
     * while netSocketClose closes a socket but leaves it in the list.
     */
    ArrayList<MySocket>   socketMg     = new ArrayList();

    public static boolean isConnected  = false;

    /**
     * Charset for the text that getInputBoxString returns; setFontEncoding replaces it.
     */
    private String encodeing="KSC5601";
    public AppThread(CletActivity activity) {
        this.host = activity;
        // The native library is loaded here, before any native method below can be invoked.
        System.loadLibrary("Launcher");
    }
    public AppThread(CletActivity activity,String[] resNames) {
        this(activity);
        if(resNames!=null){
           // The pool may play as many streams at once as there are resource names. A null array
           // leaves soundPool and soundPoolMap null, which the lookups report as no sound (-1 or
           // false).
           soundPool=new SoundPool(resNames.length, AudioManager.STREAM_MUSIC, 0);
           soundPoolMap = new HashMap<String, Integer>();
           loadSoundPool(resNames);
        }
   }
    public Bitmap createBitmap(int width,int height,int dstStride){
    	// RGB_565 uses two bytes per pixel, the same layout that bitmapDecoder enforces.
    	Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

    	Log.d("CODE","createBitmap:"+bm);
    	return bm;
    }
    
    public void createViewBitmap(int width,int height,int dstWidth,int dstHeight){
	     // Does nothing until the static view exists.
	     if(CletActivity.jview != null){
	    	 CletActivity.jview.createBitmap(width, height, dstWidth, dstHeight);
	     }
    }
    
    public Bitmap bitmapDecoder(byte[] btm,int offset,int length) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        
        {
        	opts.inPreferredConfig = Bitmap.Config.RGB_565;
	        // Recycling the previous result first keeps only one decoded bitmap alive at a time.
	        if(decodeImg!=null) decodeImg.recycle();
	        decodeImg=BitmapFactory.decodeByteArray(btm, offset, length,opts);
	        // A null from decodeByteArray means the bytes could not be decoded, and the caller
	        // gets null.
	        if (decodeImg == null) return null;
        	String sbm=String.valueOf(decodeImg);
	        int sh=decodeImg.getHeight();
	        int sw=decodeImg.getWidth();
	        int sra=decodeImg.getRowBytes();
	        Bitmap.Config cfg = decodeImg.getConfig();
	        Log.i("CODE","1 bitmapDecoer:"+sbm+","+sh+","+sw+","+sra+","+cfg.values());
        }
	        String sbm=String.valueOf(decodeImg);
	        int sh=decodeImg.getHeight();
	        int sw=decodeImg.getWidth();
	        int sra=decodeImg.getRowBytes();
	        Bitmap.Config cfg = decodeImg.getConfig();
	        Log.d("CODE","1 bitmapDecoer:"+sbm+","+sh+","+sw+","+sra+","+cfg.values());
	        if (decodeImg != null) {
				// Rows must be exactly width*2 bytes, RGB_565 with no padding. For example, a
				// 101-pixel-wide image needs 202-byte rows; any other stride is copied into a
				// fresh mutable RGB_565 bitmap, which becomes the result.
				if(decodeImg.getRowBytes() != decodeImg.getWidth()*2) {
					decodeImg = decodeImg.copy(Bitmap.Config.RGB_565, true);
				}
			}
        	
        return decodeImg;
    }

    public void getDecorderBitmap(){}
    public void setHolder(SurfaceHolder holder) {
	    mHolder = holder;
	}

    public void setCanvas(Canvas canvas){
	mCanvas = canvas;
    }
    /**
     * Passes the app size, the placement offset and the canvas size on to the native setCanvas
     * overload.
     */
    public void setCanvasSize(int appW,
                              int appH,
                              int plX,
                              int plY,
	                          int plW,
	                          int plH){
    	setCanvas(appW, appH, plX, plY, plW, plH);
    }
    
/**
 * Must be paired with unlockCanvas. lockCanvas can return null while the surface is not ready,
 * which unlockCanvas checks for; without a holder (JNiView is a plain View) no canvas is locked,
 * and unlockCanvas only has the view redrawn.
 */
public void lockCanvas(){ 
	    //SurfaceView의 경우 Canvas를 사용하려면 lockCanvas()으로 잠그고
	    //사용이 끝나면 unlockCananAndPost()를 이용하여 Lock을 푼다.
		if (mHolder != null) mCanvas = mHolder.lockCanvas();
}

/**
 * host.drawsui runs on every call, even when no canvas was locked. The canvas is posted only when
 * lockCanvas produced one.
 */
public void unlockCanvas(){	
	host.drawsui();	
		if (mCanvas != null) {
			mHolder.unlockCanvasAndPost(mCanvas);
		}
}

/**
 * Implemented in the native library. The engine receives input, network, media, service and
 * lifecycle events through these methods.
 */
public native void initCanvas(Canvas canvas);
public native void BhandleMotionEvent(int x, int y, int sameArg);

public native void BhandleTouchPress(int id, int x, int y);
public native void BhandleTouchRelease(int id, int x, int y);
public native void BhandleTouchDrag(int id, int x, int y);
public native void pltStart(String filesDir, String cacheDir);	// "/data/data/[PackageName]/files"
public native void grtSetBitmap(Bitmap bitmap, long handle);
public native boolean BhandleKeyEvent(int keycode, int action);
public native void BhandleNetEvent(int id, int result);
public native void grpDrawBitmap(Bitmap bitmap, long handle);
public native void setCanvas(int width, int height, int plX, int plY, int canvasWidth, int canvasHeight);
public native void BhandleMediaEvent(MediaPlayer player, int curpos);
public native void pltPause();
public native void pltResume();
public native void pltFinish();
public native String getCString(int index);

public native void BhandleHspEvent(int result,int status); //HSP-이벤트 처리
public native void BhandleHspAcivementEvent(int result,int requestId);
public native void BhandleHspRankEvent(int result,int requestId);
public native void BhandleBuyEvent(int result,int requestId);

@Override
public void run() {
		// Runs the native platform on this thread with absolute directory paths, so context must
		// already be set.
		pltStart(context.getFilesDir().getAbsolutePath(), context.getCacheDir().getAbsolutePath());
}

/**
 * Returns 0 for no connection, 1 when Wi-Fi is connected or connecting, and 2 when only the mobile
 * network is. Wi-Fi wins when both are up.
 */
public int getNetworkInfo() {
	ConnectivityManager mng = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); //연결 매니저
	int netinfo = 0;
	if(mng==null){
	    netinfo=0;
	}else {
	     NetworkInfo ni;
	     boolean isWifni=false;
	     ni= mng.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	     if(ni!=null){
	         isWifni= ni.isConnectedOrConnecting();
	     }
	     if(isWifni){  //일단 wifi로 연결되어 있는지 검사.
	          netinfo=1;
	     }else{ //그다음 모바일 망을 통해서 연결되어있는지 검사.
	          ni= mng.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	          if((ni!=null)&&ni.isConnectedOrConnecting())
	                  netinfo=2;
	     }
	}
	
	return netinfo;
}
public void setContext(Context context) {
	this.context = context;
}
public byte[] getResZip() {

	byte[] data = null;
	// When the ext_res property is present, it is a directory prefix joined to res.dat by plain
	// concatenation, so it must end with a separator: "dir/" gives "dir/res.dat".
	String extResPath = AppProperty.getString("ext_res");
	if (extResPath==null) {		
		data = getAssetResZip();
	}else {
		data = getExtResZip(extResPath);
	}
	return data;
}
public byte[] getAssetResZip() {
	try{
		InputStream is = context.getAssets().open("res.dat");
		// The buffer is sized from available() and filled by a single read(). Any IOException is
		// rethrown as a RuntimeException.
		int size = is.available();
		byte[] buffer = new byte[size];
		is.read(buffer);
		is.close();
		return buffer;
	}
	catch (IOException e){
		throw new RuntimeException(e);
	}
}

public byte[] getExtResZip(String resPath) {
	try{
		File myfile = new File(resPath + "res.dat");
		FileInputStream inbuf = new FileInputStream(myfile);
		inbuf.getFD();
		// Same sizing as the asset path: available() sets the buffer length and one read() fills
		// it.
		int size = inbuf.available();
		byte[] buffer = new byte[size];
		inbuf.read(buffer);
		inbuf.close();
		return buffer;
	}
	catch (IOException e){
		throw new RuntimeException(e);
	}
}

public CMediaPlayer createMedia(int id){
  // Each media object gets the cache directory, the caller's id and this thread. The wrappers
  // below only forward to it.
  CMediaPlayer mp = new CMediaPlayer(context.getCacheDir(), id, this);
  return mp;
}
public void writeMedia(CMediaPlayer mp,byte[] data, boolean isEnd){
	mp.wirtedata(data,isEnd);
}
public void setresMedia(CMediaPlayer mp,String res,boolean isEnd){
	mp.setres(res, isEnd);
}
public void playMedia(CMediaPlayer mp){
	mp.play();
}
public void stopMedia(CMediaPlayer mp){
	mp.stop();
}
public void closeMedia(CMediaPlayer mp){
	mp.close();
}

private static AudioManager getAudioManager() {
	  AudioManager am = (AudioManager)CletActivity.context.getSystemService(Context.AUDIO_SERVICE);
	  return am; 
}

public void setVolumeMedia(int percent) {
	  AudioManager am = getAudioManager();
	  int streamType = AudioManager.STREAM_MUSIC;
	  
	  // With a positive percent while MediaBridge.volum_onNoff is set, the stream is given its own
	  // current volume again. Otherwise it is set to percent of the maximum with integer division,
	  // so a maximum of 15 at 50 percent gives 7.
	  if (percent > 0 && MediaBridge.volum_onNoff) {
		  am.setStreamVolume(streamType, am.getStreamVolume(streamType), 0);
		} else {
			am.setStreamVolume(streamType, am.getStreamMaxVolume(streamType)*percent/100, 0);
		}
}

public int getVolumeMedia() {
      AudioManager am = getAudioManager();
      int streamType = AudioManager.STREAM_MUSIC;
      // Current volume as a truncated percentage of the maximum: 7 of 15 gives 700/15 = 46.
      return (am.getStreamVolume(streamType)*100/am.getStreamMaxVolume(streamType));
}

public int getMuteState(String name) {
      int muteState = 0;      //0: unmute, 1: mute
      AudioManager am = getAudioManager();
      
      // Only the name RING is examined; any other name reports 0. In normal ringer mode, 1 is
      // reported only when stream 2 (the ring stream) has volume 0. Silent and vibrate modes
      // report 1.
      if (name.compareTo("RING") == 0) {
             muteState = am.getRingerMode();
             if (muteState == AudioManager.RINGER_MODE_NORMAL) { //0,1,2
                   if (am.getStreamVolume(2) == 0 ) {
                          muteState = 1;
                   } else {
                          muteState = 0;
                   }

            } else {
                   muteState = 1;
            }

      }
      
   return muteState;
}
public void vibrator(int iter, int timeout) {

	try {
		Vibrator vib = (Vibrator) CletActivity.context.getSystemService(Context.VIBRATOR_SERVICE);
		if( iter == 0 && timeout == 0 ) {	// cancels the current vibration,
			vib.cancel();
		} else {							// else vibration is initiated.
			// iter does not shape the vibration; the device vibrates once for timeout
			// milliseconds.
			vib.vibrate(timeout);
		}
	} catch( SecurityException e ) {
		// No VIBRATE permission is specified in the manifest.xml.
	}
}

public void enableSensor(boolean enable) {
      host.enableSensor(enable, true);
 }
public void backlighton(int brightness, int lightlock, int timeout) {

	BacklightManager.on(brightness, lightlock, timeout);
}

public void backlightoff() {
	
	BacklightManager.off();
}
public void backlightalwayson(){
	BacklightManager.alwaysOn();
}

public void suiinit() {
}

public void suishow(String ui) {
	host.suishow(ui);
}

public void suihide(String ui) {
	host.suihide(ui);
}

public void suihideall() {
	host.suihideall();
}

public String suiGetValue(int cid, String xml_id){
	String str = host.suiGetValue(cid, xml_id);
	
	return str;

}

public void suiSetValue(int cid, String xml_id, String value) {
	
	host.suiSetValue(cid, xml_id, value);
}

public String getInformation(String key){
	
	return BeyondBridge.getSystemProperty0(key);
}

public boolean getSoundMapKey(String resName){
	// True only when a pool exists and the name was loaded into it.
	return (soundPoolMap == null) ? false : soundPoolMap.containsKey(resName);
	}
/**
 * Returns the pool sound id for a resource name, or -1 when there is no pool or the name is null.
 * For an unknown name the map returns null, the unboxing throws, and the catch logs it and returns
 * -1.
 */
public int getSoundMapID (String id) {
	if(soundPoolMap == null){
		return -1;
	}else
		
	if(id == null){
		return -1;
	} else {
		try {
			int ret=soundPoolMap.get(id);
			Log.i("SOUND", "getSoundMapID "+id+"("+ret+")");
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("ERROR", "getSoundMapID()"+id);
		}
	 return -1;
	}
}
	public void playSoundMap0(int index, boolean isEnd) {
		Log.i("SOUND", "playSoundMap0:"+index+","+isEnd);
		// The id is remembered in playSoundid so that stopSoundMap1 can stop this sound later.
		playSoundid = getSoundID(index);
		
		if(playSoundid != -1){
			playSoundMap(playSoundid, isEnd);
		}
	}
	public void stopSoundMap1(){
		if(playSoundid != -1){
			stopSoundMap(playSoundid);
			
		}
	}

	/**
	 * Tries snd/<index> with .wav, then .ogg, then .mp3, and returns the first loaded id. For
	 * index 3 it asks for snd/3.wav, snd/3.ogg and snd/3.mp3 in that order, and returns -1 if none
	 * was loaded.
	 */
	public int getSoundID(int index) {
		String[] sformat={".wav",".ogg",".mp3"};
		int soundid=-1;
		for(int i=0;i<sformat.length;i++){
			soundid = getSoundMapID("snd/"+index+sformat[i]);
			if(soundid!=-1) {
				Log.i("SOUND", "getSoundID:snd/"+index+sformat[i]);
				return soundid;
			}
		}
		return soundid;
	}
	public void stopSoundMap0(int index) {
		int soundid = getSoundID(index);
		Log.i("SOUND", "StopSound:"+soundid);
		if(soundid != -1){
			stopSoundMap(soundid);
		}
		// Cleared even when the sound was not found, so stopSoundMap1 does nothing afterwards.
		playSoundid = -1;
	}
	public void playSoundMap(int id,boolean isEnd) {
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Both channels play at the music stream's level relative to its maximum: 10 of 15 gives
		// about 0.67. isEnd true loops forever (-1) and false plays once. The new stream id
		// replaces any earlier entry for this sound, so stopSoundMap only reaches the latest play.
		float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = currentVolume / maxVolume; //볼륨 변경에 따라 숫자 조절 왼쪽이 게임음 오른쪽은 기기 볼륨
		
		if (isEnd) {
        	soundStreamMap.put(id, soundPool.play(id, currentVolume , currentVolume, 1, -1/*loop*/, 1.0f));
        } else {
        	soundStreamMap.put(id, soundPool.play(id, currentVolume , currentVolume, 1, 0/*loop*/, 1.0f));
        }
	}

	public void stopSoundMap(int id) {
		Integer streamId = soundStreamMap.get(id);
		// Sounds never played have no entry and are ignored.
		if (streamId != null) soundPool.stop(streamId);
	}

	/**
	 * Pool sound id mapped to the stream id of its most recent play.
	 */
	private HashMap<Integer,Integer> soundStreamMap = new HashMap<Integer,Integer>();
	   
	
    SoundPool soundPool;   
    SoundPool soundPoolBgm;
    /**
     * Resource name mapped to pool sound id, filled once by loadSoundPool; null when the
     * constructor got no names.
     */
    private HashMap<String,Integer> soundPoolMap;   
        
    /**
     * Keys are the resource name, also when ext_res is set. The first IOException
     * stops the loop, and sounds loaded before it stay in the pool.
     */
    private void loadSoundPool(String[] resNames) {
    	String resPath = AppProperty.getString("ext_res");
    	AssetFileDescriptor afd;
    	int soundPoolMapId = 0;
    	if (resNames!=null) {
			 for (int i = 0; i < resNames.length; i++) {
				 try {
					 String resName = resNames[i];
						 if (resPath==null) {
								 afd = CletActivity.context.getAssets().openFd(resName);
								 // An asset is passed as a file descriptor range with its start
								 // offset and length. The descriptor is closed after load returns.
								 soundPoolMapId = soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
								 afd.close();
								 soundPoolMap.put(resName, soundPoolMapId);
						 }else {
							 // With ext_res set, the file path is the prefix joined directly to
							 // the resource name.
							 soundPoolMapId = soundPool.load(resPath+resNames[i], 1);
							 soundPoolMap.put(resName, soundPoolMapId);
						 }
				 } catch (IOException e) {
					 e.printStackTrace(); 
					 Log.i("ERROR", "loadSoundPool"+ i+resNames[i]);
					 return;
				 }
			}
		}
   }
	public void drawRightLogoI(int key) {
	}

	public void drawBeyondLogo() {
	}
	public void knlshowExitDlg(char[] title, char[] message) {
		// Type 11 and the listener go to BeyondActivity.showDialog. Any button dismisses the
		// dialog while it is still the current one, and the positive button also finishes the host
		// activity.
		m_dlgInfo = new DialogInfo();
		m_dlgInfo.content = new String(message);
		m_dlgInfo.title = new String(title);
		m_dlgInfo.type = 11;
		m_dlgInfo.listener =new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
		
				if(m_dlgInfo != null) {
					
					dialog.dismiss();
					m_dlgInfo =null;
				}

				switch(which) {
				case DialogInterface.BUTTON_POSITIVE:

					m_dlgInfo =null;
					host.finish();
				}
				return;
			}
		};
		
		BeyondActivity.showDialog(m_dlgInfo);
	}
	public void finish() {
		host.finish();
	}
	
	public void setBuyItem(String itemID, byte[] payload) {
		host.buyItem(itemID, payload);
	}
	
	public static void showWeb(String url)
	{
		if(url != null){
			Rect rc = new Rect();
			// The rectangle covers the whole of CletActivity.vg as measured at call time.
			rc.set(0, 0, CletActivity.vg.getWidth(), CletActivity.vg.getHeight());
			
            Message msg = new Message();
            MessageInfo msgInfo = new MessageInfo();

            msgInfo.command = 0;
            msgInfo.subCommand = 0;
            msgInfo.rc = new Rect(rc);
            msgInfo.stringValue = url;

            // Message 300 carries the URL and that rectangle. A null URL posts nothing.
            msg.what = 300;
            msg.obj = msgInfo;
            BeyondActivity.getHandler2().sendMessage(msg);
		}
	}
	
	public int TMethodCall() {
		Message msg = new Message(); 
		// Each call sends the next value of tcount, starting at 0, as the message id; the method
		// always returns 0.
		msg.what = tcount++;// Message id 로 구별하여 각각의 작업을 수행 , request타입에 받았던 내용,타입을 넣거나 하면 된다.
		com.nhncorp.SKANIMAK.GameSampleActivity.getHandler3().sendMessage(msg);
		return 0;
	}
	
	protected int methodCall(){
		Log.i("TEST", "methodCall CletActivity");
		return 0;
	}

	public int netSocket(int domain,int type) {
		// The socket's hashCode serves as its descriptor in every other net call, and findSocket
		// matches on it.
		MySocket soc=new MySocket();
		soc.setOption(domain, type);
		
		Log.i("TEST", "netSocket()"+soc.hashCode());
		socketMg.add(soc);
		return soc.hashCode();
	}
	public MySocket findSocket(int fd){
		// Negative descriptors are rejected without searching.
		if(fd>=0){
		    int l=socketMg.size();
		    for(int i=0;i<l;++i){
		    	MySocket msoc =socketMg.get(i);
		    	if(msoc!=null&&msoc.hashCode()==fd) return msoc;
		    }
		}
		return null;
	}

	/**
	 * Returns -1 for an unknown descriptor. Otherwise it stores id in CBconnect, starts connect
	 * and returns 0.
	 */
	public int netSocketConnect(int fd,String addr,int port,int id) {
		MySocket msoc =findSocket(fd);
		if(msoc != null) {
			msoc.CBconnect = id;
			msoc.connect(addr,port);
		} else {
			Log.i("ERROR", "netSocketConnect("+fd+","+addr+") msoc = "+msoc);
			return -1;
		}
		return 0;
	}
	public int netSetWriteCB(int fd,int id) {
		MySocket msoc =findSocket(fd);
		if(msoc != null)
			msoc.CBwrite = id;
		else
			return -1;
		return 0;
	}
	/**
	 * Writes len bytes from offset 0 of w and returns the socket's result, or -1 for an unknown
	 * descriptor; id is not used.
	 */
	public int netSocketWrite(int fd,byte[] w,int len, int id) {
			MySocket msoc = findSocket(fd);
			if(msoc != null)
			return msoc.write(w, 0, len);
		return -1;
	}
	
	public int netSetReadCB(int fd,int id){
		MySocket msoc =findSocket(fd);
		if(msoc != null)
			msoc.CBread = id;
		else
			return -1;
		return 0;
	}
	/**
	 * Returns -1 for an unknown socket, for withWait 0 or for a closed connection, and -0x13 when
	 * nothing is buffered and len is nonzero. Bytes waiting in outByte move into a fresh inByte
	 * only once the previous inByte is used up, and reads then drain inByte. For example, with 10
	 * bytes buffered and len 4, the call returns 4 and leaves 6 for the next call.
	 */
	public int netSocketRead(int fd,byte[] r,int len, int withWait) {
		int ret=0;
		
		MySocket msoc =findSocket(fd);
		
		if(msoc==null) return -1;
		if(withWait==0) return -1;
		
		
		if(msoc.cs!=null&&!msoc.cs.isConnected()) return -1;
		
		
		if(msoc.outByte==null) return -0x13;
		
		if(msoc.outByte != null && msoc.outByte.size() > 0 && msoc.inByte == null) {
			msoc.inByte = new ByteArrayInputStream(msoc.outByte.toByteArray());
            msoc.outByte.reset();
		}
		
		
		if(msoc.inByte==null) return(len ==0) ? 0 : -0x13;	// 리시브할 데이터가 없는 상태
		
			int inLength = msoc.inByte.available();
			
			if (inLength < len) 
				len = inLength;
			
			ret = msoc.inByte.read(r, 0, len);
			
			// Dropping the drained stream lets the next call take up bytes that reached outByte in
			// the meantime; readCount counts these drained batches.
			if (msoc.inByte.available()<=0) {
				msoc.inByte = null;
					readCount++;
				}
		
		return ret;
	}

	/**
	 * The socket stays in socketMg after closing, so its descriptor still resolves.
	 */
	public int netSocketClose(int fd) {
		MySocket msoc =findSocket(fd);
		Log.i("TEST", "netSocketClose fd="+fd+msoc);
		if(msoc !=null){
			try {
				Log.i("TEST", "netSocketClose OK");
				msoc.close();
			} catch (Exception e) {
				Log.i("ERROR", "netSocketClose ERROR:");
				e.printStackTrace();
				return -1;
			}
		}else
		{
			return -1;
		}
		return 0;
	}
	public int netClose() {
		
	    int l=socketMg.size();
	    // An exception from one socket's close is logged and the loop goes on, so every socket is
	    // attempted before the list is cleared.
	    for(int i=0;i<l;++i){
	        MySocket ms=socketMg.get(i);
	        try {
	        	Log.i("TEST", "netClose :"+i+ms);
	            if(ms!=null) ms.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
		socketMg.clear();
		
		return 0;
	}
	public void MyScoket_connection(Object obj){
		if(obj!=null){
			// obj must be a MySocket, or the cast throws.
			MySocket msc=(MySocket)obj;
				msc.connection();
		}
	}
	
	/**
	 * Returns -1 when jf is absent; otherwise the last return is forgotten, message 103 is posted
	 * and 0 returned.
	 */
	public int showInputBox(int param){
		int result = -1;
		if(CletActivity.jf != null){
			CletActivity.jf._isReturnPressed = false;
			Message msg = new Message();

			msg.what = 103;
			msg.arg1=param;
	        BeyondActivity.getHandler2().sendMessage(msg);
			result = 0;
		}
		return result;
}

	/**
	 * Always returns 0. The keyboard is hidden on the handler's thread through a posted Runnable.
	 */
	public int hideInputBox(){
		int result = 0;
		if(CletActivity.jf != null){
			BeyondActivity.getHandler2().post(new Runnable() {
				public void run() {
					CletActivity.jf.hideSofeInput();
				}
			});
		}
		return result;
	}

	/**
	 * Returns -1 without jf, 0 until return has been pressed, and after that the byte length of
	 * the text in the game's encoding (setFontEncoding), the bytes copied into str as far as they
	 * fit.
	 */
	public int getInputBoxString(byte[] str){
		int length = -1;
		if(CletActivity.jf != null){
			if(CletActivity.jf._isReturnPressed){
				String edit = CletActivity.jf.getText().toString();
				byte[] src = getBytes(edit, encodeing);
				length = src.length;
				System.arraycopy(src, 0, str, 0, Math.min(length, str.length));
			}else
				length = 0;
			
		}
		
		
		
		return length;
	}
	
	public void HSP_on(int menuId) { //HSP실행 처리
		Message msg = new Message(); 
		// The menu id becomes the message id, which the receiving handler uses to pick its action.
		msg.what = menuId; // Message id 로 구별하여 각각의 작업을 수행
		Log.i("TEST", "HSP_on "+menuId);
		com.nhncorp.SKANIMAK.GameSampleActivity.getHandler3().sendMessage(msg);
	}
	
	public void HSP_onReport(int saveID,int score){
		Message msg = new Message(); 
		// Message 10 carries the save id in arg1 and the score in arg2.
		msg.what = 10; // Message id 로 구별하여 각각의 작업을 수행
		msg.arg1 =saveID;
		msg.arg2 =score;
		com.nhncorp.SKANIMAK.GameSampleActivity.getHandler3().sendMessage(msg);
	}
	
	public int HSP_onReportRanking(int saveID,int score) {
		return com.nhncorp.SKANIMAK.GameSampleActivity.postRankings(saveID,score);
	}
	public int HSP_onReportAchievements(String id) {
		return com.nhncorp.SKANIMAK.GameSampleActivity.unlockAchievements(id);
	}
	
	public long HSP_getUserKey(){
		return com.nhncorp.SKANIMAK.GameSampleActivity.getMemberID();
	} 
	
	/**
	 * Returns null when no nickname is set, otherwise its bytes in the KSC5601 charset.
	 */
	public byte[] HSP_getUserName() throws UnsupportedEncodingException{
		byte[] nickByte = null;
		if(com.nhncorp.SKANIMAK.GameSampleActivity.nickName != null){
			Log.i("TEST", "nickName = "+com.nhncorp.SKANIMAK.GameSampleActivity.nickName);
			Debug.printHex(com.nhncorp.SKANIMAK.GameSampleActivity.nickName.getBytes("KSC5601"));
			nickByte = com.nhncorp.SKANIMAK.GameSampleActivity.nickName.getBytes("KSC5601");
		}
		return nickByte;
	}
	public int HSP_getNetStatus(){
		Log.i("TEST", "HSP_getNetStatus"+com.nhncorp.SKANIMAK.GameSampleActivity.getConnectStatus());
		return com.nhncorp.SKANIMAK.GameSampleActivity.getConnectStatus();
	}
	public int HSP_getRanking(int saveid){
		Log.i("TEST", "HSP_getRanking"+saveid);
		return com.nhncorp.SKANIMAK.GameSampleActivity.getRanking(saveid);
	}//랭킹 리스트 습득
	public int HSP_getRankingStatus() {//랭킹 습득 체크
		return com.nhncorp.SKANIMAK.GameSampleActivity.getRankingStatus();
	}

	public byte[] HSP_getRankingTable() {
		String tb = com.nhncorp.SKANIMAK.GameSampleActivity.getRankingTable();
		// getBytes without a charset uses the platform's default encoding.
		return (tb==null)?null:tb.getBytes();
	}
	public int HSP_getValue(int id){
		return com.nhncorp.SKANIMAK.GameSampleActivity.getHSPValue(id); //HSP 결과값받아오기
	}
	public byte[] HSP_getInfoString(int id) {
		// Id 100 gives the user name, 99 the game server address in default-charset bytes (null
		// when unset), and 98 a stored parameter array; other ids give null.
		switch(id){
		case 100:
			try {return HSP_getUserName();} catch (UnsupportedEncodingException e) {e.printStackTrace();}
		case 99://gameServerIp
			if(com.nhncorp.SKANIMAK.GameSampleActivity.GameServerAddress != null){
				return com.nhncorp.SKANIMAK.GameSampleActivity.GameServerAddress.getBytes();
			}
			return null;
		case 98://InviteServerParam
			return com.nhncorp.SKANIMAK.GameSampleActivity.retParam;

		}
		  return null;
	  }
	public byte[] getInfoString(int id) {
		byte result[] = null;
		// Only id 0 is known and returns BeyondActivity.retParam; every other id gives null.
		switch(id) {
		case 0:
			result = BeyondActivity.retParam;
			break;
		}
		
		return result;
	}
		
	/**
	 * Returns null, after printing the stack trace, when the charset is unsupported.
	 */
	public byte[] getBytes(String str, String charSet) {
    	byte[] result = null;
		try {
				result=str.getBytes(charSet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void openUrl(String url) {
		if(url!=null){
	          Message msg = new Message(); 
	          // Message 997 carries the URL string; a null URL is dropped.
	          msg.what = 997;
	          msg.obj = url;
	          BeyondActivity.getHandler2().sendMessage(msg);
	      }
	}
	/**
	 * In the code shown, this encoding affects only the text returned by getInputBoxString.
	 */
	public void setFontEncoding(String enc){ //폰트커스텀인코딩
		encodeing = enc;
	}

}
