/*
 * Keeps NPush state in five private SharedPreferences files: registration and library path,
 * subscription JSON, server XML URL, client ping flag, and log-file flag. Each setter writes on a
 * new background thread with commit and then logs by reading the value back. Each getter reads
 * synchronously on the caller's thread. Because of this, a getter called right after a setter may
 * still return the old value, and two quick setter calls have no guaranteed order.
 */
package kr.ixrorio.android.npush.register;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import kr.ixrorio.android.npush.service.NPushServiceUtility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores NPush registration state and settings in SharedPreferences.
 */
public class NPushUserData {
    /**
     * One file holds both the registered flag and the local library path.
     */
    private static final String PREF_NAME_NPUSH="npush_register_pref";
    private static final String PREF_IS_REGISTERED="is_registered";
    private static final String PREF_LOCAL_LIBRARY_PATH="local_libpath";
    
    private static final String PREF_NPUSH_KEY="npush_config_pref";
    private static final String PREF_SUBSCRIBEINFO_JSON="subscribeJson";
    
	private static final String PREF_USER_SERVER_XML="server_xml";
    
	/**
	 * Returns at once. The write and its read-back log happen on the spawned thread.
	 */
	public static final void setRegistered(final Context context, final boolean register){
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences sp=context.getSharedPreferences(PREF_NAME_NPUSH,Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor=sp.edit();
			    editor.putBoolean(PREF_IS_REGISTERED, register);
			    editor.commit();
			    NPushServiceUtility.d("NPush", "NPushUserData save registered="+isRegistered(context));
			}
		}).start();
	}

	public static final boolean isRegistered(final Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_NAME_NPUSH,Context.MODE_PRIVATE);
		// Defaults to false when nothing has been stored yet.
		boolean isReg = sp.getBoolean(PREF_IS_REGISTERED, false);
		NPushServiceUtility.d("NPush", "NPushUserData is registered="+isReg);
		return isReg;
	}

	public static final void saveLocalLibraryPath(final Context context, final String path){
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences sp=context.getSharedPreferences(PREF_NAME_NPUSH,Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor=sp.edit();
			    editor.putString(PREF_LOCAL_LIBRARY_PATH, path);
			    editor.commit();
			    NPushServiceUtility.d("NPush", "NPushUserData save local dex path : "+path);
			}
		}).start();
	}
	
	/**
	 * Returns null when no path has been saved.
	 */
	public static final String loadLocalLibraryPath(Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_NAME_NPUSH,Context.MODE_PRIVATE);
		String path = sp.getString(PREF_LOCAL_LIBRARY_PATH, null);
		NPushServiceUtility.d("NPush", "NPushUserData load local dex path : "+path);
		return sp.getString(PREF_LOCAL_LIBRARY_PATH, null);
	}
	
    /**
     * Expects JSON of the form {"subscribeArray":[["svcA",...],["svcB"]]} and collects the first
     * string of each inner array, giving ["svcA","svcB"]. Returns null if nothing is stored. If
     * parsing fails partway, it returns the entries added before the failure, or an empty list if
     * the outer object cannot be read.
     */
    public static final List<String> loadSubscribedServiceIdList(Context context){
        SharedPreferences sp=context.getSharedPreferences(PREF_NPUSH_KEY,Context.MODE_PRIVATE);
        String jsonString = sp.getString(PREF_SUBSCRIBEINFO_JSON, null); 
        List<String> serviceIDs = null;
        
        if(jsonString !=null){
        	serviceIDs = new ArrayList<String>() ;
        	try {
        		JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray subscribeList = jsonObject.getJSONArray("subscribeArray");
        		int listCount = subscribeList.length() ;

        		for(int idx = 0 ; idx < listCount ; ++idx){
        			JSONArray subscribeInfo = subscribeList.getJSONArray(idx);
        			serviceIDs.add(subscribeInfo.getString(0)) ;
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        return serviceIDs;
    }

    /**
     * Stored in the server-config file, which is separate from the registration file.
     */
    public static final void setServiceXmlUrl(final Context context, final String serviceXmlUrl){
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences sp=context.getSharedPreferences(PREF_SERVER_CONFIG,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sp.edit();
                editor.putString(PREF_USER_SERVER_XML, serviceXmlUrl);
                editor.commit();
                NPushServiceUtility.d("NPush", "NPushUserData save userServerXml="+getServiceXmlUrl(context));
            }
        }).start();
    }
    
    public static final String getServiceXmlUrl(Context context){
        SharedPreferences sp=context.getSharedPreferences(PREF_SERVER_CONFIG,Context.MODE_PRIVATE);
        String server = sp.getString(PREF_USER_SERVER_XML, null);
        NPushServiceUtility.d("NPush", "NPushUserData userServerXml ="+server);
        return server;
    }
    
    /**
     * Declared after its first use. As a static final String constant it is still resolved when
     * the class is compiled, so the order does not matter.
     */
    private static final String PREF_SERVER_CONFIG="npush_server_pref";
    
    private static final String PREF_IS_CLIENT_PING="is_client_ping" ;
    public static final void enableClientPing(final Context context, final boolean enable) {
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(PREF_CLIENT_PING_CONFIG, Context.MODE_PRIVATE) ;
                SharedPreferences.Editor edit = sp.edit() ;

                edit.putBoolean(PREF_IS_CLIENT_PING, enable) ;
                edit.commit() ;

                NPushServiceUtility.d("NPush", "NPushUserData save enableClientPing ="+isClientPing(context) );
            }
        }).start() ;
    }
    public static final boolean isClientPing(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_CLIENT_PING_CONFIG, Context.MODE_PRIVATE) ;
        // Defaults to true, so client ping is on until it is explicitly disabled.
        boolean isPing = sp.getBoolean(PREF_IS_CLIENT_PING, true) ;
        NPushServiceUtility.d("NPush", "NPushUserData enableClientPing ="+isPing );
        return isPing ;
    }
    private static final String PREF_CLIENT_PING_CONFIG="npush_client_ping_pref" ;

    private static final String PREF_IS_SAVE_LOGFILE="is_save_log";
    /**
     * Logs the argument rather than reading the value back, unlike the other setters.
     */
    public static final void enableToSaveLogFile(final Context context, final boolean enable){
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences sp=context.getSharedPreferences(PREF_SAVE_LOG_CONFIG,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sp.edit();
                editor.putBoolean(PREF_IS_SAVE_LOGFILE, enable);
                editor.commit();
                NPushServiceUtility.d("NPush", "NPushUserData save enableToSaveLogFile ="+enable);
            }
        }).start();
    }
    private static final String PREF_SAVE_LOG_CONFIG="npush_save_log_pref";

}
