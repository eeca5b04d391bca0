/*
 * Fetches JSON from a URL and converts it into nested Java maps and lists. ConnectionToServer
 * opens the connection, then convertStreamToString reads the body as UTF-8 text. jsonToMap and
 * jsonToList then convert the JSON, calling each other with a depth counter that starts at 0. All
 * methods are static and share no state.
 */
package com.nhn.ixrorio.android.nomad.myinfo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentUtil
{
    private static final String TAG = "HSP_PaymentUtil";
    
    /**
     * JSONObject를 Map으로 변환 <br>
     *
     * @param json
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	public static HashMap<String, Object> jsonToMap(JSONObject json, int depth) throws Exception {
    	// A null json gives an empty map, and so does any object nested deeper than 100 levels,
    	// which stops the recursion.
    	HashMap<String, Object> retMap = new HashMap<String, Object>();
    	// stack over
		if (json == null || depth > 100) {
    		return retMap;
    	}
		
        Iterator<String> keyIter = json.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                Map<String, Object> subJson = (Map<String, Object>)jsonToMap((JSONObject)value, depth+1);
                // A nested object whose members include the string value "json.date" is replaced
                // by a Date. Its "json.expansion@value" member is parsed as milliseconds, e.g.
                // "2500" gives new Date(2500). A missing or non-numeric value throws.
                if (subJson.containsValue("json.date")){
                	retMap.put(key, new Date(Long.parseLong((String)subJson.get("json.expansion@value"))));
                } else {
                	retMap.put(key, subJson);	
                }
            } else if (value instanceof JSONArray) {
                retMap.put(key, jsonToList((JSONArray)value, depth+1));
            } else {
            	retMap.put(key, value);
            }
        }
        return retMap;
    }
    
    
    /**
     * JSONArray를 List로 변환 <br>
     *
     * @param jsonArray
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> jsonToList(JSONArray jsonArray, int depth) throws Exception {
    	List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
    	// stack over
    	if (jsonArray == null || depth > 100) {
    		return retList;
    	}
        int jsonArrayCount = jsonArray.length();
        for (int arrayIndex = 0; arrayIndex < jsonArrayCount; arrayIndex++) {
            Object arrayValue = jsonArray.get(arrayIndex);
            if (arrayValue instanceof JSONObject) {
                retList.add(jsonToMap((JSONObject)arrayValue, depth+1));
            } else if (arrayValue instanceof JSONArray) {
                retList.add((Map<String, Object>)(Object)jsonToList((JSONArray)arrayValue, depth+1));
            } else {
                retList.add((Map<String, Object>)arrayValue);
            }
        }
        return retList;
    }
    

	/**
	 * Reads the whole stream as UTF-8 in 1024-character chunks, keeping line breaks exactly as
	 * sent. A null stream, or a read or encoding failure (which is printed), gives null rather
	 * than partial text.
	 */
	public static String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
         * Reader.read(char[] buffer) method. We iterate until the
         * Reader return -1 which means there's no more data to
         * read. We use the StringWriter class to produce the string.
         */
        if (is != null) {
            Writer writer = new StringWriter();
 
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
                return writer.toString();
            } catch (UnsupportedEncodingException e) {
            	e.printStackTrace();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The argument is used directly as the URL, with a 5000 ms connect timeout. Only a 200
     * response is read and parsed; other statuses return null. Any exception from connecting,
     * reading or JSON parsing is printed and null is returned.
     */
    @SuppressWarnings("unchecked")
	public static HashMap<String, Object> ConnectionToServer(String customerId) {
		HashMap<String, Object> result = null;
		try {
			String sURL = customerId;
			URL url = new URL(sURL);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.connect();
			HttpURLConnection httpConn = (HttpURLConnection)conn;
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream iStr = httpConn.getInputStream();
				String sResult = convertStreamToString(iStr);
				JSONObject json = new JSONObject(sResult);
				result = (HashMap<String, Object>)jsonToMap(json,0);
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		return result;
	}

}
