/*
 * Builds query strings from maps, makes blocking HTTP requests and turns JSON responses into
 * nested Java maps and lists. requestHttp chains three steps: makeRequestURLString, then a GET
 * through getHttpResponse, then parsing with SimpleJsonParser. ConnectionToServer instead fetches
 * with HttpURLConnection and converts through jsonToMap and jsonToList, which call each other and
 * carry a depth counter. Every method is static and no state is shared between calls;
 * getHttpResponse creates and shuts down its own client each time.
 */
package com.nhn.ixrorio.android.nomad.myinfo.util;

import com.ixrorio.hsp.util.SimpleJsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP Utility class
 *
 */
public class HttpUtil
{
	
    /**
     * HTTP Response를 Map 객체로 받아生 <br>
     * 
     * @param url
     * @param params
     * @return
     */
	public static Map<String, Object> requestHttp(String url, Map<String, String> params) {
		// Parameters are appended without percent-encoding, so keys and values must already be
		// URL-safe.
		String requestURL = makeRequestURLString(url, params);
        
		Map<String, Object> jsonMap = null;

		try {
	        // GET with no form params or body, and with 5000 ms connect and socket timeouts. A
	        // non-200 status throws HttpException from here, and the empty catch below absorbs it
	        // along with parse errors, so callers get null for any failure.
	        String httpJSON = getHttpResponse(requestURL, Method.GET, null, null, 5000, 5000);
			jsonMap = SimpleJsonParser.json2Map(httpJSON);
			// Wrapped in a read-only view so callers cannot change the parsed result.
			jsonMap = Collections.unmodifiableMap(jsonMap);
		} catch (Exception ex) { }
		
		return jsonMap;
	}


	/**
	 * baseURL, Request Parameter로 사용될 Map을 지정하면 '?' + '&'로 연결되는 요청URL문자열로 생成해西다 <br>
	 * 예 : http://www.gogle.com/search?q=hspserver&...<br>
	 * 
	 * @param baseURL
	 * @param params
	 * @return
	 */
	public static String makeRequestURLString(String baseURL, Map<String, String> params) {
		String requestURL = "";
		// A null base gives an empty string whatever the params hold.
		if (baseURL == null) { return requestURL; }
		
		StringBuilder paramString = new StringBuilder();
		paramString.append(baseURL);
		
		if (params != null) {
			boolean isFirst = true;
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		    while (iterator.hasNext()) {
		        Entry<String, String> me = iterator.next();
		        if (isFirst) {
		            paramString.append('?').append(
		            		me.getKey()).append('=').append(me.getValue());
		            isFirst = false;
		        } else {
		            paramString.append('&').append(me.getKey()).append(
		                    '=').append(me.getValue());
		        }
		    }
		}
		
		requestURL = paramString.toString();
		return requestURL;
	}
	
	
	/**
	 * '=', '&'로 구성된 요청文字열을 生成해西다 <br>
	 * 예 : param1=value1&param2=value2&...<br>
	 * 
	 * @param params
	 * @return
	 */
	public static String makeParamString(Map<String, String> params) {
		String paramString = "";
		// An empty map also yields "", because the loop below never runs.
		if (params == null) { return paramString; }
		
		StringBuilder builder = new StringBuilder();
		// Uses the same first-pair rule as makeRequestURLString but adds no '?', so {a=1, b=2}
		// gives "a=1&b=2".
		boolean isFirst = true;
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
	    while (iterator.hasNext()) {
	        Entry<String, String> me = iterator.next();
	        if (isFirst) {
	        	builder.append(me.getKey()).append('=').append(me.getValue());
	            isFirst = false;
	        } else {
	            builder.append('&').append(me.getKey()).append('=').append(me.getValue());
	        }
	    }
	    paramString = builder.toString();
	    return paramString;
	}
	
	
	/**
	 * @param targetURL
	 * @param method
	 * @param params
	 * @param requestBody
	 * @return
	 * @throws HttpException
	 */
	public static String getHttpResponse(String targetURL, Method method, List<NameValuePair> params, String requestBody, int connectTimeout, int socketTimeout) throws HttpException {
		String responseBody = null;
		
		// Both timeouts are in milliseconds and apply only to this call's client.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
		
		// A new client is built on every call and shut down in the finally block, so connections
		// are never reused across calls.
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpUriRequest request = null;
			
			switch (method) {
				case POST:
					HttpPost post = new HttpPost(targetURL);
					if (params != null) {
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					}
					// If both params and requestBody are given, this string entity replaces the
					// form entity set just above. Both are encoded as UTF-8.
					if (requestBody != null) {
						post.setEntity(new StringEntity(requestBody, "UTF-8"));
					}
					request = post;
					break;
				case GET:
					HttpGet get = new HttpGet(targetURL);
					request = get;
					break;
				case PUT:
					// The PUT request is built by buildPutRequest, which also adds the JSON
					// headers.
					HttpRequestBase putRequest = buildPutRequest(targetURL, params, requestBody);
					request = putRequest;
					break;
				case DELETE:
					HttpDelete delete = new HttpDelete(targetURL);
					request = delete;
					break;
			}
			
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only status 200 counts as success, so 201 or 204 also throw, with the status code as
			// the message. HttpException is not among the catches below, so it reaches the caller
			// once the finally block has run.
			if (statusCode != HttpStatus.SC_OK) {
				throw new HttpException(String.valueOf(statusCode));
			}
			HttpEntity entity = response.getEntity();
			// With no entity, responseBody stays null.
			if (entity != null) {
				InputStream inputStream = entity.getContent();
				responseBody = readStreamToString(inputStream);
				inputStream.close();
			}
		} catch (UnknownHostException unknownHostEx) {
		} catch (ClientProtocolException clientProtocolEx) {
		} catch (IOException ioEx) {
			// An IOException, including one from closing the stream after the body was read,
			// resets the result to null. Unknown-host and protocol errors also end in null,
			// because responseBody had not been assigned yet.
			responseBody = null;
		} finally {
		    // Runs after success, after a caught error and after a thrown HttpException alike.
		    httpClient.getConnectionManager().shutdown();
		}
		
		return responseBody;
	}
	
	/**
	 * Accept and Content-type are set to application/json even when the entity is form-encoded
	 * params. As in the POST branch, a requestBody replaces params when both are given. No charset
	 * is passed to the entities, so the library default applies.
	 */
	private static HttpRequestBase buildPutRequest(String targetURL, List<NameValuePair> params, String requestBody) throws UnsupportedEncodingException {

		HttpRequestBase request = new HttpPut(targetURL);
		request.setHeader("Accept", "application/json");
	    request.addHeader("Content-type", "application/json");
		
		if (params != null) {
			((HttpPut)request).setEntity(new UrlEncodedFormEntity(params));
		}
		
		if (requestBody != null) {
			((HttpPut)request).setEntity(new StringEntity(requestBody));
		}
		
		return request;
	}

	/**
	 * Follows the same params-then-body replacement as the PUT helper but sets no headers.
	 * getHttpResponse builds its POST inline instead of calling this method.
	 */
	@SuppressWarnings("unused")
	private static HttpRequestBase buildPostRequest(String targetURL, List<NameValuePair> params, String requestBody) throws UnsupportedEncodingException {
		HttpRequestBase request = new HttpPost(targetURL);
		if (params != null) {
			((HttpPost)request).setEntity(new UrlEncodedFormEntity(params));
		}
		if (requestBody != null) {
			((HttpPost)request).setEntity(new StringEntity(requestBody));
		}
		return request;
	}
	
	/**
	 * Reads line by line with the platform default charset and ends every line with "\n", so
	 * "a\r\nb" becomes "a\nb\n". A read error is printed and the text read so far is returned. The
	 * stream is closed here.
	 */
	private static String readStreamToString(InputStream inputStream) {
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	

	
    /**
     * JSONObject를 Map으로 변환 <br>
     *
     * @param json
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	public static HashMap<String, Object> jsonToMap(JSONObject json, int depth) throws Exception {
    	// Past depth 100, an empty map is returned instead of recursing further, which bounds
    	// stack use. A null json also yields an empty map.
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
                // A nested object whose members include the string value "json.date" becomes a
                // Date. Its "json.expansion@value" member is parsed as milliseconds, so "1000"
                // gives new Date(1000). A missing or non-numeric value throws from this line.
                if (subJson.containsValue("json.date")){
                	retMap.put(key, new Date(Long.parseLong((String)subJson.get("json.expansion@value"))));
                } else {
                	retMap.put(key, subJson);	
                }
            } else if (value instanceof JSONArray) {
                retMap.put(key, jsonToList((JSONArray)value, depth+1));
            } else {
            	// Strings, numbers, booleans and JSONObject.NULL are stored exactly as json.get
            	// returns them.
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
                ((List<Object>)(List<?>)retList).add(jsonToList((JSONArray)arrayValue, depth+1));
            } else {
                ((List<Object>)(List<?>)retList).add(arrayValue);
            }
        }
        return retList;
    }
    

    /**
     * The argument is used directly as the URL string, with a 5000 ms connect timeout. Only an
     * HTTP 200 body is parsed. Any other status leaves null, and any exception (including
     * ClassCastException for a non-HTTP URL) is printed and null is returned.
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
				String sResult = readStreamToString(httpConn.getInputStream());
				JSONObject json = new JSONObject(sResult);
				result = (HashMap<String, Object>)jsonToMap(json,0);
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		return result;
	}

    /**
     * Selects which request branch getHttpResponse builds.
     */
    public static enum Method {
        GET, POST, PUT, DELETE
    }
}
