package com.ixrorio.nomad.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.JSONSerialize;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Photo Client Util: REST calls for the profile photo slots.
 */
public class PhotoClientUtil {

	private static final String logTag = "NOMAD_PhotoClientUtil";

    /**
     * Keyed by slotKey, which carries no auth or userNo, so entries are shared across tickets and
     * members.
     */
    private HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
    private ImageLoader imageLoader;
	
    private String photoUrl = null;
    private Context context = null;
    /**
     * Serializes the downloads of the async getUserPhoto, one worker at a time.
     */
    private Object lock = new Object();
	
	/**
	 * Construct PhotoClientUtil
	 */
	public PhotoClientUtil(Context context, int serverVersion) throws Exception {
		NomadConfigFactory configFactory = new NomadConfigFactory();
		photoUrl = configFactory.getPhotoUrl();

		this.context = context;
	}

	/**
	 * get Session Id
	 */
	private static String getTicket(){
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		// Without a container session the ticket is an empty string.
		String ticket = (mobileIxrorio != null) ? mobileIxrorio.getTicket() : "";

		return ticket;
	}

	/**
	 * get member number
	 */
	private static long getMemberNo(){
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		// Without a container session the member number is 0.
		long memberNo = (mobileIxrorio != null) ? mobileIxrorio.getMemberNo() : 0;

		return memberNo;
	}

	/**
	 * 프로필에 등록된 유저의 이미지 URL 리스트 얻기
	 *
	 * @param profileNo 정보 얻고자하는 프로필 번호
	 * @return PhotoData list
	 */
	public List<PhotoData> getUserPhotoData(long profileNo) throws HttpStatusException {

		HttpUtil httpUtil = new HttpUtil();
		List<PhotoData> photoList = new ArrayList<PhotoData>();

		// The auth and userNo values are read at each call.
		String szURL = photoUrl + "/hsp1_1/profiles/" + profileNo + "/slots?auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();
		String result = httpUtil.queryRESTurl(szURL, "get", null, null);

		Log.d(logTag, "getUserPhotoData : " + result);

		// Parse errors are logged, not thrown. The list then holds only the entries parsed before
		// the error.
		parsePhotoData(photoList, result);

		return photoList;

	}
	
	/**
	 * 프로필에 등록된 유저의 이미지 URL 얻기
	 *
	 * @param profileNo 정보 얻고자하는 프로필 번호
	 * @param slotNo 이미지 슬롯 번호 
	 * @param thumbnail 썸네일 이미지 여부 
	 * @return URL String
	 */
	public String getUserPhotoUrl(long profileNo, int slotNo, boolean thumbnail) {

		// No network call is made. The returned URL embeds the ticket current at this call.
		String szURL = photoUrl + "/hsp1_1/profiles/" + profileNo + "/slots/" + slotNo + "/photo?thumbnail=" + thumbnail + "&auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();

		return szURL;

	}	
	
	/**
	 * 프로필에 등록된 유저의 이미지 얻기
	 * 
	 * @param profileNo 정보 얻고자하는 프로필 번호
	 * @param slotNo 이미지 슬롯 번호 
	 * @param thumbnail 썸네일 이미지 여부
	 * @return Drawable
	 */
	public Drawable getUserPhoto(Context context, long profileNo, int slotNo, boolean thumbnail){

		HttpUtil httpUtil = new HttpUtil();
		Drawable resultUserPhotoDrawable = null;
		
		// Locks on this, not on lock, so this overload can run alongside the async downloads.
		synchronized (this) {
	
			String szURL = photoUrl + "/hsp1_1/profiles/" + profileNo + "/slots/" + slotNo + "/photo?thumbnail=" + thumbnail + "&auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();

			// Photo의 틀을 Round형으로 변경한다.
			resultUserPhotoDrawable = LayoutUtil.getRoundPicture(httpUtil.downloadImage(context, szURL));
		
		}

		return resultUserPhotoDrawable;
	
	}

	/**
	 * 프로필에 등록된 유저의 이미지 얻기
	 * 
	 * @param profileNo 정보 얻고자하는 프로필 번호
	 * @param slotNo 이미지 슬롯 번호 
	 * @param thumbnail 썸네일 이미지 여부
	 */
	public void getUserPhoto(Context context, long profileNo, int slotNo, boolean thumbnail, ImageView imageView) {
		// Defaults: cache on, and -1 meaning no placeholder.
		this.getUserPhoto(context, profileNo, slotNo, thumbnail, imageView, true, -1);		
	}	
	
	/**
	 * 프로필에 등록된 유저의 이미지 얻기
	 * 
	 * @param profileNo 정보 얻고자하는 프로필 번호
	 * @param slotNo 이미지 슬롯 번호 
	 * @param thumbnail 썸네일 이미지 여부
	 */
	public void getUserPhoto(Context context, long profileNo, int slotNo, boolean thumbnail, ImageView imageView, boolean isCache) {
		this.getUserPhoto(context, profileNo, slotNo, thumbnail, imageView, isCache, -1);		
	}
	
	/**
	 * 프로필에 등록된 유저의 이미지 얻기
	 * 
	 * @param profileNo 정보 얻고자하는 프로필 번호
	 * @param slotNo 이미지 슬롯 번호 
	 * @param thumbnail 썸네일 이미지 여부
	 * @param nullDrawableId null일때 기본 이미지리소스 아이디 
	 */
	public void getUserPhoto(Context context, long profileNo, int slotNo, boolean thumbnail, ImageView imageView, int nullDrawableId) {
		this.getUserPhoto(context, profileNo, slotNo, thumbnail, imageView, true, nullDrawableId);		
	}
	
	/**
	 * 프로필에 등록된 유저의 이미지 얻기
	 * 
	 * @param profileNo 정보 얻고자하는 프로필 번호
	 * @param slotNo 이미지 슬롯 번호 
	 * @param thumbnail 썸네일 이미지 여부
	 * @param nullDrawableId null일때 기본 이미지리소스 아이디 
	 */
	public void getUserPhoto(Context context, long profileNo, int slotNo, boolean thumbnail, ImageView imageView, boolean isCache, int nullDrawableId) {

		// A weak reference, so the worker thread does not keep the view alive.
		final WeakReference imageViewRef = new WeakReference(imageView);
		
		final String slotKey = "/hsp1_1/profiles/" + profileNo + "/slots/" + slotNo + "/photo?thumbnail=" + thumbnail;

		final HttpUtil httpUtil = new HttpUtil();
		
		// A cache hit sets the background synchronously on the calling thread.
		if(isCache && drawableCache.containsKey(slotKey)) {
			
			Drawable drawable = drawableCache.get(slotKey);
			
			imageView.setBackgroundDrawable(drawable);
			
		} else {
		
			// The Handler binds to the calling thread's Looper, so this method must be called on a
			// thread with a Looper.
			final Handler handler = new PhotoImageHandler(slotKey, imageViewRef, nullDrawableId);
		    
			Thread workThread = new Thread() {

				@Override
				public void run() {
					
					Drawable resultPhoto;
					
					synchronized (lock) {
						Log.d(logTag, "------------------------------ run :" + slotKey);
						
						// Built inside the lock, so the ticket is read when the download actually
						// starts.
						String szUrl = photoUrl + slotKey + "&auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();
	
						resultPhoto = LayoutUtil.getRoundPicture(httpUtil.downloadImage(context, szUrl));
						
						if(resultPhoto != null) {

			                // When the download fails and there is no placeholder, nothing is
			                // cached and the next call retries.
			                drawableCache.put(slotKey, resultPhoto);
			                
						} else {
							
							if(nullDrawableId != -1) {
								
				                // Resources come from the constructor's context, not the caller's.
				                Drawable newDefaultDrawable = com.ixrorio.nomad.photo.PhotoClientUtil.this.context.getResources().getDrawable(nullDrawableId);
				               
				                drawableCache.put(slotKey, newDefaultDrawable);
				                
				                resultPhoto = newDefaultDrawable;
								
							}
																											
						}
		    			
					}
					
					// The what value 1 is not checked by the handler. obj may be null.
					Message msg = handler.obtainMessage(1, resultPhoto);		        
	
					handler.sendMessage(msg);					
					
				}				
				
			};
			workThread.start();		
			
		}

		
	}	
	
	/**
	 * 유저 프로필 이미지 정보 저장
	 *
	 * @param list 저장 할 photo리스트
	 */
	public int setRepresentPhoto(long profileNo, List<PhotoData> list) throws HttpStatusException{

		HttpUtil httpUtil = new HttpUtil();
		
		String data = null;
		JSONArray dataArray = null;

		try {
			dataArray = JSONSerialize.marshallArray(list.toArray());
		} catch(Exception e) {
			// A marshalling failure surfaces as status 422.
			throw new HttpStatusException(HttpStatus.SC_UNPROCESSABLE_ENTITY);
		}

		if (dataArray != null) {
			data = dataArray.toString();
			Log.d(logTag, "setRepresentPhoto Data:" + data);

			String szURL = photoUrl + "/hsp1_1/profiles/" + profileNo + "/slots?auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();
			String result = httpUtil.queryRESTurl(szURL, "put", null, data);

			Log.d(logTag, "getUserPhotoData : " + result);

			// Parsed entries are appended to the same list that was sent, so it holds both the
			// sent and the returned entries.
			parsePhotoData(list, result);
		}

		// Returns SC_OK whenever no exception is thrown. The response body is not checked.
		return HttpStatus.SC_OK;
	}
	
	/**
	 * 사진 파일 첨부
	 */
	public String uploadAttach(Context context, long profileNo, File file) throws Exception{

		HttpUtil httpUtil = new HttpUtil();
		
		String url = photoUrl + "/hsp1_1/profiles/" + profileNo + "/attach?auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();
		
		String result = httpUtil.uploadAttachImage(context, url, file);

		Log.d(logTag, "uploadAttach : " + result);

		String downUrl = null;
		
		// A null or empty response returns null. A response without downUrl throws JSONException.
		if(result != null && !result.equals("")) {
			JSONObject data = new JSONObject(result);
			downUrl = data.getString("downUrl");
		}		
		
		return downUrl;		
	}
	

	/**
	 * 사진 파일 첨부
	 */
	public int uploadPhoto(Context context, long profileNo, int slotNo, File file) throws Exception {

		HttpUtil httpUtil = new HttpUtil();
		
		String url = photoUrl + "/hsp1_1/profiles/" + profileNo + "/slots/" + slotNo + "?auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();
		
		int status = httpUtil.uploadImage(context, url, file);

		Log.d(logTag, "uploadPhoto : " + status);

		return status;		
	}

	/**
	 * 모든 슬롯의 사진 삭제 
	 */
	public int deleteAllPhoto(long profileNo) throws HttpStatusException{

		HttpUtil httpUtil = new HttpUtil();

		String url = photoUrl + "/hsp1_1/profiles/" + profileNo + "/slots?auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();
		
		String result = httpUtil.queryRESTurl(url, "delete", null, null);
		Log.d(logTag, "deleteAllPhoto : " + result);
		
		// SC_OK is returned regardless of the response body.
		return HttpStatus.SC_OK;		
	}

	/**
	 * 특정 슬롯의 사진 삭제 
	 */
	public int deletePhoto(long profileNo, int slotNo) throws HttpStatusException{
		
		HttpUtil httpUtil = new HttpUtil();
		
		String url = photoUrl + "/hsp1_1/profiles/" + profileNo + "/slots/" + slotNo + "?auth=" + new String(getTicket()) + "&userNo=" + getMemberNo();
		String result = httpUtil.queryRESTurl(url, "delete", null, null);
		Log.d(logTag, "deletePhoto : " + result);
		
		return HttpStatus.SC_OK;
	}	
	

	/**
	 * Parses the json search results and adds photo data to the list
	 */
	private static void parsePhotoData(List<PhotoData> photoList, String obj){
                // A missing or mistyped key aborts parsing at that entry. Entries added before it
                // stay in the list.
                try{
                     JSONArray jObject = new JSONArray(obj);

                     for (int i=0; i < jObject.length(); i++) {
                          PhotoData entry = new PhotoData();
                          
                          JSONObject result = jObject.getJSONObject(i);
                          entry.setSlotNo(result.getInt("slotNo"));
                          entry.setPhotoNo(result.getLong("photoNo"));
                          entry.setPhotoUrl(result.getString("photoUrl"));
                          entry.setThumbnailUrl(result.getString("thumbnailUrl"));
                          entry.setPunished(result.getString("punished"));
                          entry.setPunishCnt(result.getInt("punishCnt"));
                          entry.setPunishEndDate(result.getString("punishEndDate"));                          

                          photoList.add(entry);
                     }
                } catch(Exception e){
                    Log.e("JSON", "There was an error parsing the JSON", e);
                }
	}	
	
}
