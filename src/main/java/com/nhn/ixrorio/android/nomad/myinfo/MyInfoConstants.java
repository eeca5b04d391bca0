/*
 * Static values shared by the my-info screens: integer codes (some of which come back as request
 * and result codes in onActivityResult), an error code, an upload size limit, a process-wide image
 * map and ready-made layout parameters. Every member is static, so any class can read it, and can
 * change the non-final ones, without an instance.
 */
package com.nhn.ixrorio.android.nomad.myinfo;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 마이 인포 공통으로 필요한 상수들이 정의되어 있는 클래스
 * 
 */
public class MyInfoConstants {
    public final static String TAG = "MyInfo";
	
    public static final int ID_PROVIDER = 0;
    
    /** 1회 노출 가능한 슬롯 프로필 갯수 **/
    public static final int PROFILE_SLOT_COUNT = 1;
    
    /**
     * The codes run 38 to 49 and then jump to 60; each one must differ from the other codes an
     * activity compares in onActivityResult, or two results would fall into the same switch case.
     */
    public static final int INTENT_TWITTER_REGIST = 38;
    public static final int INTENT_ME2DAY_REGIST = 39;
    public static final int INTENT_LOGOUT = 40;
    public static final int INTENT_MY_INFO = 41;
    public static final int INTENT_MY_DETAIL_INFO = 42;
    public static final int INTENT_INSTALLED_GAME = 43;
    public static final int INTENT_GAME_RANKING = 44;
    public static final int INTENT_TOTAL_RANKING = 45;
    public static final int INTENT_RECOMMEND_ANOTHER = 46;
    public static final int INTENT_SELECT_COMPARE_FRIEND = 47;
    public static final int INTENT_CHALLENGE_SCORE = 48;
    public static final int INTENT_RANKING_FRAME = 49;
    public static final int INTENT_GAME_RECORD_INFO = 60;
    
    
    /** 비교 모드로 갈때  **/
    public static final int RESULT_COMPARE_MODE = 301;

    public static final int DATA_FAIL = -1;
    
    /** 파일 전송시 최대 크기 제한값 (byte) **/
    public static final long FILE_UPLOAD_MAX_SIZE = 1024*1024*2;


    /** 현재 단말 스크린 모드 **/
    public static int SCREEN_MODE = 1;
    

    
    /**
     * Replaces the whole map rather than merging into it; code that kept the old reference from
     * the getter goes on seeing the old map.
     */
    public static void setSaveImageStorage(Map<Long,String> saveImageStorage)
    {
        MyInfoConstants.saveImageStorage = saveImageStorage;
    }
    
    public static Map<Long,String> getSaveImageStorage()
    {
        return saveImageStorage;
    }
    
    /**
     * Starts as an empty HashMap, so the getter returns null only if null was passed to the
     * setter.
     */
    private static Map<Long,String> saveImageStorage = new HashMap<Long,String>();    
    
    public static final int PLATFORM_NUMBER_ANDROID = 2;
    
    public static final int ACTION_CAMERA = 50;
    public static final int ACTION_PHOTO_ALBUM = 51;
    
    public static final int ACTION_CROP = 53;
    public static final int TAKE_PICTURE = 54;

    
    public static final int RANKING_UPPER_BOUND = 10000;
    
    /** 데이터 구성용 **/
    // LinearLayout
    public static final LinearLayout.LayoutParams LinearLayoutParamsFillWarp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Like the params above, this is one shared instance: any code that edits its fields changes
     * them for every view that was given it.
     */
    public static final LinearLayout.LayoutParams LinearLayoutParamsFillFill = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    //RelativeLayout
    public static android.view.ViewGroup.LayoutParams getRelativeLayoutParams(int width, int height) {
    	// Builds a new object on each call, so unlike the two shared LinearLayout params, the
    	// caller may change it freely.
    	return new ViewGroup.LayoutParams(width, height);
    }
}
