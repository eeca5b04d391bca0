/*
 * Static helpers for HTTP calls over the Apache HttpClient: JSON queries to a launching server,
 * image download with an in-memory cache, and multipart file uploads. Each request builds its own
 * DefaultHttpClient and shuts its connection manager down in a finally block, so no connection is
 * shared between calls. The two launching-server lookups build a URL, send it through queryRESTurl
 * and parse the reply with SimpleJsonParser. queryRESTurl and uploadAttach both read bodies
 * through convertStreamToString. The only state shared across calls is the drawable cache used by
 * the asynchronous image loader.
 */
package com.ixrorio.hsp.util.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.nomad.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class HttpUtil {
	private static final String ERROR_CODE_URL_JSON = "getCodeDetailUrl.json";
	private static final String LAUNCHING_SERVER_INFO_JSON = "getLaunchingInfos.json";
	private static final String TAG = "NOMAD_HttpUtil";
    
    /**
     * Launching Server에 get 메쏘드로 요청하여 결과를 돌려받는다.
     * @param launchingServerUrl HTTP URL
     * @param inputMap
     * @return Map 형태
     */
    public static Map<String, Object> getLaunchingServerInfoMap(String launchingServerUrl, Map<String, String> inputMap) {
		// The URL is the base, then '/' only if the base lacks one, then getLaunchingInfos.json,
		// then the query. For example, base "srv" with entries a=1 and b=2 gives
		// "srv/getLaunchingInfos.json?a=1&b=2", in the map's iteration order. Keys and values are
		// appended as given, with no URL encoding.
		StringBuilder uri = new StringBuilder();

		uri.append(launchingServerUrl);

		if ( !launchingServerUrl.endsWith("/") ) {
			uri.append('/');
		}

		uri.append(LAUNCHING_SERVER_INFO_JSON);
		
		// The first pair gets '?' and later pairs get '&'; an empty map adds no query string at
		// all.
		boolean first = true;
		for ( Iterator<Entry<String, String>> iterator = inputMap.entrySet().iterator(); iterator.hasNext(); ) {
			Entry<String, String> entry = iterator.next();
			
			if ( first ) {
				uri.append('?');
				first = false;
			} else {
				uri.append('&');
			}
			uri.append(entry.getKey())
				.append('=')
				.append(entry.getValue());
		}

		if ( Log.isLoggable(TAG, 4) ) {
			Log.i(TAG, "HTTP request url = " + uri.toString());
		}

		String response = null;
		Map<String, Object> result = null;
		// Any exception from queryRESTurl or the parser, including an HttpStatusException for a
		// non-200 reply, is only logged and leaves result null, so callers must handle a null map.
		// A parsed map is returned wrapped as read-only.
		try {
			response = HttpUtil.queryRESTurl(uri.toString(), Method.GET, null, null);
			result = Collections.unmodifiableMap(SimpleJsonParser.json2Map(response));
			if ( Log.isLoggable(TAG, 4) ) {
				Log.i(TAG, result.toString());
			}
		} catch (Exception e) {
			if ( Log.isLoggable(TAG, 5) ) {
				Log.w(TAG, "Fail to get launching server data", e);
			}
		}
		
    	return result;
    }
    
    public static String getErrorPageUrl(String launchingServerUrl, String errorCode) {
		StringBuilder uri = new StringBuilder();
		// No '/' is inserted here, so a base without a trailing slash is joined straight onto the
		// file name. The code goes in unencoded as the "code" query parameter.
		uri.append(launchingServerUrl).append(ERROR_CODE_URL_JSON).append("?code=").append(errorCode);
		
		if ( Log.isLoggable(TAG, 4) ) {
			Log.i(TAG, "HTTP request url = " + uri.toString());
		}

		String response = null;
		String result = null;
		// The result is the "url" entry of the parsed JSON object; any exception is logged and
		// yields null.
		try {
			response = HttpUtil.queryRESTurl(uri.toString(), Method.GET, null, null);
			result = SimpleJsonParser.json2StringMap(response).get("url");
		} catch (Exception e) {
			if ( Log.isLoggable(TAG, 5) ) {
				Log.w(TAG, "Fail to get error page url", e);
			}
		}
		
		return result;
    }
    
	/**
	 * queryRESTurl and uploadAttach throw this when the status is not 200, and it carries that
	 * status so callers can tell, say, 404 from 500. As an HttpException rather than an
	 * IOException, it passes their IOException handlers and reaches the caller.
	 */
	public static class HttpStatusException extends HttpException {
		private static final long serialVersionUID = 8435867019614165207L;
		private final int statusCode;
		public HttpStatusException(int statusCode) {
			this.statusCode = statusCode;
		}
		
		/**
		 * @return the statusCode
		 */
		public int getStatusCode() {
			return statusCode;
		}

	}
    
    public enum Method {GET, POST, PUT, DELETE};
    /**
     * Sends one request on a fresh client and returns the body as text via convertStreamToString.
     * It returns null when the response has no entity, or when a protocol or I/O error occurs,
     * which is only logged. For POST and PUT, a non-null body replaces any form entity built from
     * requestData, because the later setEntity call wins. GET and DELETE ignore both arguments.
     */
    public static String queryRESTurl(String url, Method method, List<NameValuePair> requestData, String body) throws HttpStatusException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpUriRequest httpMethod;
        
        Log.i("NOMAD_HttpUtil", "URL :[" + url.toString() + "]");
        String result = null;
        try {
            switch(method) {
            case GET:
                httpMethod = new HttpGet(url);
                // GET asks the server to close the connection after responding.
                httpMethod.setHeader("Connection", "close");
                break;
            case POST:
                httpMethod  = new HttpPost(url);
                if (requestData != null)
                    ((HttpPost) httpMethod).setEntity(new UrlEncodedFormEntity(requestData));
                if (body != null)
                    ((HttpPost) httpMethod).setEntity(new StringEntity(body));
                break;
            case PUT:
                httpMethod  = new HttpPut(url);
                // PUT always sends JSON Accept and Content-type headers, whatever entity is
                // attached.
                httpMethod.setHeader("Accept", "application/json");
                httpMethod.addHeader("Content-type", "application/json");
                if (requestData != null)
                    ((HttpPut) httpMethod).setEntity(new UrlEncodedFormEntity(requestData));
                if (body != null)
                    ((HttpPut) httpMethod).setEntity(new StringEntity(body));
                break;
            case DELETE:
                httpMethod = new HttpDelete(url);
                break;
            default:
                httpMethod = null;
            }
            HttpResponse httpResponse = httpclient.execute(httpMethod);
            Log.i("NOMAD_HttpUtil", "Status:[" + httpResponse.getStatusLine().toString() + "]");
            int status = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes such as 204, throws before the
            // body is read; the finally block still shuts the client down.
            if(status != 200) {
            	throw new HttpStatusException(status);
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                // A Simple JSON Response Read
                InputStream instream = httpEntity.getContent();
                result = convertStreamToString(instream);
                Log.i("NOMAD_HttpUtil", "Result of convertion: [" + result + "]");
                instream.close();
                return result;
            }
        } catch (ClientProtocolException e) {
			Log.e("REST", "There was a protocol based error", e);
        } catch (IOException e) {
			Log.e("REST", "There was an IO Stream related error", e);
        } finally {
        	httpclient.getConnectionManager().shutdown();
        }

        return result;
    }
    
	/**
	 * This URL-to-drawable cache is touched by the calling thread and by every download thread,
	 * hence the synchronized wrapper. Entries are added only after successful downloads and are
	 * never removed here.
	 */
	private static final Map<String, Drawable> cache = Collections.synchronizedMap(new HashMap<String, Drawable>());

	/**
	 * On a cache hit the drawable is set at once on the calling thread. Otherwise a background
	 * thread downloads the bitmap and posts it to a Handler created on the calling thread, which
	 * therefore needs a Looper, so the view is only changed on that thread. The view is held
	 * weakly so a pending download does not keep it alive; if it has been collected by then, the
	 * result is dropped.
	 */
	public static void downloadImage(final String url, ImageView imageView) {
		final WeakReference<ImageView> imageViewReference = new WeakReference<ImageView>(imageView);
		if (cache.containsKey(url)) {
			imageView.setImageDrawable(cache.get(url));
		} else {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					ImageView imageView = imageViewReference.get();
					if (imageView != null) {
						Drawable img = (Drawable) message.obj;
						if (img != null) {
							imageView.setImageDrawable(img);
						}
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					Log.d(TAG, "------------------------------ url :" + url);
					// The drawable is cached only when the download succeeded, so a failed URL is
					// requested again on a later call.
					Bitmap bitmap = downloadImage(url);
					Drawable image = new BitmapDrawable(bitmap);
					if (bitmap != null) {
						cache.put(url, image);
					}

					Message message = handler.obtainMessage(1, image);
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}

	/**
	 * Blocks the calling thread for the whole transfer, which is why the ImageView overload runs
	 * it on its own thread. Spaces in the URL become %20. A non-200 status or any exception
	 * returns null. BufferedHttpEntity holds the whole body in memory before BitmapFactory decodes
	 * it.
	 */
	public static Bitmap downloadImage(String URL) {
		HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(URL.replaceAll(" ", "%20"));
		Bitmap bitmap = null;
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.d(TAG, "Error(" + statusCode
						+ ") while retrieving bitmap form server");
				Log.d(TAG, "Send URL : " + URL);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
						entity);
				InputStream instream = null;
				try {
					instream = bufHttpEntity.getContent();
					bitmap = BitmapFactory.decodeStream(instream);
				} finally {
					if (instream != null) {
						instream.close();
					}
					// consumeContent releases the entity even if decoding throws.
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return bitmap;
	}
	
	/**
	 * Posts the file as a single multipart part named after the file and returns the HTTP status
	 * whatever its value, so the caller must check it; the response body is discarded. Exceptions
	 * reach the caller after the client has been shut down.
	 */
	public static int uploadImage(String url, File image) throws Exception {
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

		HttpClient httpclient = new DefaultHttpClient();

		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url);

		MultipartEntity mpEntity = new MultipartEntity();

		// When the library returns an empty extension, the fallback takes the text after the last
		// dot, so a name ending in ".JPG" gives "JPG", then "jpg" after lower-casing for the MIME
		// lookup. A name with no dot keeps the empty extension.
		String extension = MimeTypeMap.getFileExtensionFromUrl(image.getName());
		Log.d(TAG, "Upload Image File : " + image.getName());
		if (TextUtils.isEmpty(extension)) {
			// getMimeTypeFromExtension() doesn't handle spaces in filenames
			// nor can it handle urlEncoded strings
			// Let's try one last time at finding the extension
			int dotPos = image.getName().lastIndexOf('.');
			if (0 <= dotPos) {
				extension = image.getName().substring(dotPos + 1);
			}
		}

		ContentBody cbFile = new FileBody(image,
				mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase()));
		mpEntity.addPart(image.getName(), cbFile);
		httppost.setEntity(mpEntity);
		Log.d(TAG, "executing request " + httppost.getRequestLine());
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			final int statusCode = response.getStatusLine().getStatusCode();

			if (resEntity != null) {
				resEntity.consumeContent();
			}

			return statusCode;
		} catch (Exception e) {
			throw e;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Sends the same multipart upload as uploadImage but reads the reply like queryRESTurl. A
	 * non-200 status throws HttpStatusException, and a 200 reply returns its body as text. A
	 * missing entity, or a protocol or I/O error, which is only logged, returns null.
	 */
	public static String uploadAttach(String url, File image) throws Exception {
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

		HttpClient httpclient = new DefaultHttpClient();

		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url);

		MultipartEntity mpEntity = new MultipartEntity();

		String extension = MimeTypeMap.getFileExtensionFromUrl(image.getName());
		if (TextUtils.isEmpty(extension)) {
			// getMimeTypeFromExtension() doesn't handle spaces in filenames
			// nor can it handle urlEncoded strings
			// Let's try one last time at finding the extension
			int dotPos = image.getName().lastIndexOf('.');
			if (0 <= dotPos) {
				extension = image.getName().substring(dotPos + 1);
			}
		}
		// The extension is lower-cased before the MIME lookup.
		ContentBody cbFile = new FileBody(image, mimeTypeMap.getMimeTypeFromExtension(extension.toLowerCase(Locale.US)));
		mpEntity.addPart(image.getName(), cbFile);
		httppost.setEntity(mpEntity);
		System.out.println("executing request " + httppost.getRequestLine());
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			int status = response.getStatusLine().getStatusCode();
			Log.i("NOMAD_HttpUtil", "Status:[" + response.getStatusLine().toString() + "]");
            
			if(status != 200) {
            	throw new HttpStatusException(status);
            }

			if (resEntity != null) {
				InputStream instream = resEntity.getContent();
				String result = HttpUtil.convertStreamToString(instream);
				Log.i("NOMAD_HttpUtil", "Result of converstion: [" + result + "]");
				instream.close();
				
				return result;
			}
		} catch (ClientProtocolException e) {
			Log.e("REST", "There was a protocol based error", e);
        } catch (IOException e) {
			Log.e("REST", "There was an IO Stream related error", e);
        } finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
	
    /**
     * Every line, including the last, gets "\n", so "a\r\nb" yields "a\nb\n". A read error is
     * thrown on, so a cut-off body is never returned as whole. The stream is always closed here,
     * and bytes are decoded with the platform default charset.
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        
        try {
            while ((line = reader.readLine()) != null){
                sb.append(line + "\n");   
            }
        }catch(IOException e){
            e.printStackTrace();
            throw e;
        }finally{
            try{
                is.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }    
}
