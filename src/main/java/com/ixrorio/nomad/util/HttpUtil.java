/*
 * Wraps Apache HttpClient for REST calls, for loading images into ImageViews and for multipart
 * image uploads. Each call builds its own DefaultHttpClient and shuts its connection manager down
 * in a finally block, so connections are not shared between calls. The one piece of shared state
 * is drawableCache, keyed by image url. The ImageView loaders check that cache first. On a miss
 * they either fetch on a new Thread and pass the Drawable to a handler built on the calling
 * thread, or fetch inline. The Bitmap-returning download methods return null on any failure, while
 * queryRESTurl and uploadAttachImage report failure with HttpStatusException.
 */
package com.ixrorio.nomad.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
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
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {

	
	private static final String TAG = "NOMAD_HttpUtil";
    /**
     * queryRESTurl compares these lowercase selectors with equals, so matching is case-sensitive
     * and "GET" or null falls through to the DELETE branch.
     */
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String PUT = "put";
    public static final String DELETE = "delete";

    /**
     * Shared by every ImageView loader and the worker threads they start, hence the synchronized
     * wrapper. Entries are only ever added, and the key is the raw url, so downloadImage and
     * downloadResizedImage serve each other's cached drawable for the same url.
     */
    private Map<String, Drawable> drawableCache = Collections.synchronizedMap(new HashMap<String, Drawable>());
    
    /**
     * Returns the body of a 200 response as text, or null when that response has no entity. Any
     * other status ends in HttpStatusException, as do protocol and I/O failures, which use 408, so
     * callers handle server and network errors through one exception type.
     */
    public String queryRESTurl(String url, String method, List<NameValuePair> listNameValue, String Entity) throws HttpStatusException  
    {
        HttpClient httpclient = new DefaultHttpClient();
        
        // Create the http request object
        HttpUriRequest httpget = null;
        // Declare a variable for the response code.
        int resCode = -1;
        // Declare a variable for the result.
        String result = null;
        
        try
        {
        
            // POST and PUT carry a body, while GET and DELETE do not. Any unmatched string is sent
            // as DELETE.
            if (GET.equals(method)){
                httpget = new HttpGet(url);
            }
            else if (POST.equals(method)){
                httpget = new HttpPost(url);
                if (listNameValue!=null)
                    ((HttpPost)httpget).setEntity(new UrlEncodedFormEntity(listNameValue));
                // When both a form list and Entity are given, this second setEntity replaces the
                // form entity, so only the Entity text is sent.
                if (Entity!=null)
                    ((HttpPost)httpget).setEntity(new StringEntity(Entity));
            }
            else if (PUT.equals(method)){
                httpget = new HttpPut(url);  
                // Only PUT declares JSON headers; a POST body goes out with whatever content type
                // its entity carries.
                httpget.setHeader("Accept", "application/json"); 
                httpget.addHeader("Content-type", "application/json");
                if (listNameValue!=null)
                    ((HttpPut)httpget).setEntity(new UrlEncodedFormEntity(listNameValue));
                if (Entity!=null)
                    ((HttpPut)httpget).setEntity(new StringEntity(Entity));
            }
            else
            {
                httpget = new HttpDelete(url);
            }
            
            // getParams returns the client's own parameter object, so these 10000 ms connect and
            // read timeouts apply to the execute below.
            HttpParams httpParams = httpclient.getParams();
            int timeoutConnection = 10000; // 10 Seconds
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeOutSocket = 10000; // 10 Seconds
            HttpConnectionParams.setSoTimeout(httpParams, timeOutSocket);
            
            // Execute the method
            HttpResponse response = httpclient.execute(httpget);
            
           
            Log.i(TAG, "Status:["+response.getStatusLine().toString()+"]");
            
            // Retrieve the response code
            resCode = response.getStatusLine().getStatusCode();
            // if the response is OK
            switch (resCode) {
                // Only exactly 200 counts as success; 201 or 204 fall to default and throw.
                case 200:
                    // get result
                    HttpEntity entity = response.getEntity(); 
                    if (entity != null) { 
                        // Read the response body
                        InputStream instream = entity.getContent();
                        // The body has to be read here, before finally shuts the connection
                        // manager down.
                        result = convertStreamToString(instream);
                        Log.i(TAG, "Result of converstion: [" + result + "]");
                        
                        instream.close();
                    }
                    break;
                default:
                    throw new HttpStatusException(resCode);
            }
        }
        catch (ClientProtocolException e)
        {
            Log.e("REST", "There was a protocol based error", e);
            // Protocol errors and I/O errors, including the 10 s timeouts, are both reported as
            // 408.
            throw new HttpStatusException(408);
            
        } 
        catch (IOException e) {
            Log.e("REST", "There was an IO Stream related error", e);
            throw new HttpStatusException(408);
        } 
        finally
        {
            // Runs on every exit path, including the throws above, so each call releases its
            // client.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }
    
    //  Downloading an image only once
    public void downloadImage(final Context context, final String url, final ImageView imageView,final boolean challengeRound) {
        // The handler holds the view only weakly, so a view dropped during the download can still
        // be collected.
        WeakReference weakImageView = new WeakReference(imageView);

        // On a cache hit the drawable is set at once on the caller's thread and no thread is
        // started.
        if(drawableCache.containsKey(url)) {
            imageView.setImageDrawable(drawableCache.get(url));
        } else {
            // A Handler built with no Looper argument binds to the calling thread's Looper, and
            // the constructor throws if there is none. So this must be called from a Looper thread
            // such as the UI thread, where the handler later sets the image.
            final DrawableHandler drawableHandler = new DrawableHandler(weakImageView);

            // start a thread that obtains a Drawable and notifies the handler
            // once complete
            new Thread() {
                public final void run() {
                    Log.d(TAG, "------------------------------ url :" + url );
                    Drawable d;
                    // The two-argument downloadImage runs here on the worker thread and returns
                    // null on any failure.
                    Bitmap bitmap = downloadImage(context, url);
                    // challengeRound builds the drawable with LayoutUtil.getChallengeRoundPicture
                    // instead of a plain BitmapDrawable.
                    if(challengeRound)
                    	d = LayoutUtil.getChallengeRoundPicture(bitmap);
                    else
                    	d = new BitmapDrawable(bitmap);
                    // Only a result with both a drawable and a bitmap is cached, so a failed
                    // download is tried again by the next call for the same url.
                    if (d != null && bitmap != null) {
                    	drawableCache.put(url, d);
                    }
                     
                    // DrawableHandler ignores the what code 1 and reads only obj, skipping a null
                    // d.
                    Message msg = drawableHandler.obtainMessage(1, d);
                    drawableHandler.sendMessage(msg);
                }
            }.start();
        }
    }
    /**
     * Downloads a resized image in the background and shows it in the given view.
     */
    public void downloadResizedImage(final Context context, final String url, final ImageView imageView) {
    	// As in downloadImage, the worker thread reaches the view only through this weak
    	// reference.
    	WeakReference weakImageView = new WeakReference(imageView);
    	
    	// Cleared first, so the view shows nothing instead of its previous image until the cached
    	// or downloaded drawable is set.
    	imageView.setImageDrawable(null);
    	
    	if(drawableCache.containsKey(url)) {
    		imageView.setImageDrawable(drawableCache.get(url));
    	} else {
    		// Built on the calling thread, which must have a Looper; ResizedDrawableHandler then
    		// sets the drawable on that thread.
    		final Handler drawableHandler = new ResizedDrawableHandler(weakImageView);
    		
    		// start a thread that obtains a Drawable and notifies the handler
    		// once complete
    		new Thread() {
    			public final void run() {
    				Log.d(TAG, "------------------------------ url :" + url );
    				
    				// Heap figures in MB, used for the log only: a maxMemory of 67108864 bytes
    				// divided by 1048576 gives 64.0. None of the memory values below change what
    				// is downloaded.
    				Double maxHeap =  new Double(Runtime.getRuntime().maxMemory()/new Double((1024*1024)).doubleValue());
    				Double totalHeap =   new Double(Runtime.getRuntime().totalMemory()/new Double((1024*1024)).doubleValue());
    				
    				// Exactly two fraction digits, so an available figure of 512.5 MB prints as
    				// 512.50.
    				DecimalFormat df = new DecimalFormat();
    				df.setMaximumFractionDigits(2);
    				df.setMinimumFractionDigits(2);
    				
    				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    				am.getMemoryInfo(mi);
    				Log.i(TAG, " minfo.lowMemory "+mi.lowMemory);
    				Log.i(TAG, " minfo.threshold "+mi.threshold);
    				Log.i(TAG, "Memory Info :: "+df.format(new Double(mi.availMem/new Double((1024*1024)).doubleValue())) +"MB :::: "+mi.availMem);
    				
    				Log.i(TAG, "maxMemory :: "+maxHeap);
    				Log.i(TAG, "totalMemory :: "+totalHeap);
    				
    				// Fetches through the configured resizing service and returns null on any
    				// failure.
    				Bitmap bitmap = downloadResizedImage(context, url);
    				Drawable d = new BitmapDrawable(bitmap);
    				// d is never null, but it is cached only when a bitmap came back. After a
    				// failure the handler still sets a BitmapDrawable with no bitmap, so the
    				// cleared view stays blank.
    				if (bitmap != null) {
    					drawableCache.put(url, d);
    				}
    				
    				// Passes the drawable to the handler's thread; the what code 1 is not read.
    				Message msg = drawableHandler.obtainMessage(1, d);
    				drawableHandler.sendMessage(msg);
    			}
    		}.start();
    	}
    }
    
    //  Downloading an image only once
    public void downloadImageNoHandler(final Context context, final String url, final ImageView imageView) {
        // No thread or handler is used here: the download and setImageDrawable both run on the
        // calling thread before the method returns.
        WeakReference weakImageView = new WeakReference(imageView);

        if(drawableCache.containsKey(url)) {
            imageView.setImageDrawable(drawableCache.get(url));
        } else {
                    Log.d(TAG, "------------------------------ url :" + url );
                    // A null bitmap means the download failed. Nothing is cached or set, and the
                    // view keeps its current image.
                    if(downloadImage(context, url) != null) { 
                        Drawable drawable = new BitmapDrawable(downloadImage(context, url));
                                          
                        drawableCache.put(url, drawable);
                                          
                        // The view is read back through the weak reference and is set only if it
                        // is still reachable.
                        ImageView imageViewByTag = (ImageView) weakImageView.get();
        
                        if (imageViewByTag != null) {
                            imageViewByTag.setImageDrawable(drawable);
                        }
                    }
        }
    }
    // Method to download an image from the requested URL and return it then ready to be used
    public Bitmap downloadImage(Context context, String url, boolean isFullSize) {
        // Fetches url with a plain GET and decodes the body to a Bitmap. A non-200 status, a
        // missing entity or any exception gives null, and exceptions are only logged, so null
        // stands for every kind of failure.
        DefaultHttpClient client = new DefaultHttpClient();
        // Enabling HTTP/1.1
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        try {
            // Requesting image as HTTP GET
            HttpGet getRequest = new HttpGet(url);
            Log.d(TAG, "Send URL : " + url);
            // Getting the HTTP response
            HttpResponse getResponse = client.execute(getRequest);
            int statusCode = getResponse.getStatusLine().getStatusCode();

            // Is it OK or failed?
            if (statusCode != HttpStatus.SC_OK) {
                Log.d(TAG, "Error(" + statusCode + ") while retrieving bitmap from server");
                return null;
            }

            // At this point, everything is OK so fetch the actual image
            HttpEntity getResponseEntity = getResponse.getEntity();

            if (getResponseEntity != null) {
                // Create a buffered HTTP entity
                BufferedHttpEntity getBufferedEntity = new BufferedHttpEntity(getResponseEntity);
                // Reading response stream from the server
                InputStream imageStream = null;
                
                try {
                    imageStream = (InputStream) getBufferedEntity.getContent();
                    Log.d(TAG, "downloadImage() Input Stream size :" + getBufferedEntity.getContentLength());
                    
                    // true decodes through LayoutUtil.resizeBitmap, the decoder the two-argument
                    // overload always uses. false decodes with BitmapFactory and no sampling
                    // options.
                    if(isFullSize) {
                        Bitmap resBitmap = LayoutUtil.resizeBitmap(context, imageStream);
                        return resBitmap;
                    }
                    else {
                        // Constructing a Bitmap from stream
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // The decoder gets a 16384-byte scratch buffer. If the bytes are not an
                        // image, decodeStream returns null, and that null is returned as is.
                        opts.inTempStorage = new byte[16384];
                        return BitmapFactory.decodeStream(imageStream, null, opts);
                    }
                    
                } finally {
                    // Closes the buffered stream and then consumes the entity, which releases the
                    // connection before the outer finally shuts the client down; this runs even
                    // after the return above.
                    if (imageStream != null) {
                        imageStream.close();
                    }
                    // Release the entity
                    getResponseEntity.consumeContent();
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (Exception e) 
        {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        finally
        {
            // Shut down the client
            client.getConnectionManager().shutdown();
        }
        return null;
    }
    // Method to download an image from the requested URL and return it then ready to be used
    public Bitmap downloadImage(Context context, String url) {
        // Same GET, status and cleanup handling as the three-argument overload with isFullSize
        // true: the body is always decoded through LayoutUtil.resizeBitmap, and any failure gives
        // null.
        DefaultHttpClient client = new DefaultHttpClient();
        // Enabling HTTP/1.1
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        try {
            // Requesting image as HTTP GET
            HttpGet getRequest = new HttpGet(url);
            Log.d(TAG, "Send URL : " + url);
            // Getting the HTTP response
            HttpResponse getResponse = client.execute(getRequest);
            int statusCode = getResponse.getStatusLine().getStatusCode();

            // Is it OK or failed?
            if (statusCode != HttpStatus.SC_OK) {
                Log.d(TAG, "Error(" + statusCode + ") while retrieving bitmap from server");
                return null;
            }

            // At this point, everything is OK so fetch the actual image
            HttpEntity getResponseEntity = getResponse.getEntity();

            if (getResponseEntity != null) {
                // Create a buffered HTTP entity
                BufferedHttpEntity getBufferedEntity = new BufferedHttpEntity(getResponseEntity);
                // Reading response stream from the server
                InputStream imageStream = null;
                
                try {
                    imageStream = (InputStream) getBufferedEntity.getContent();
                    Log.d(TAG, "downloadImage() Input Stream size :" + getBufferedEntity.getContentLength());
                          
                            Bitmap resBitmap = LayoutUtil.resizeBitmap(context, imageStream);
                            return resBitmap;
                        
                } finally {
                    if (imageStream != null) {
                        imageStream.close();
                    }
                    // Release the entity
                    getResponseEntity.consumeContent();
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (Exception e) 
        {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        finally
        {
            // Shut down the client
            client.getConnectionManager().shutdown();
        }
        return null;
    }
    
    /**
     * Encodes the last path segment of the url; spaces become %20. A query is kept as it is.
     * @throws Exception 
     */
    
    private static String encodeUrlPath(String url )throws Exception { 
        
        String path = url; 
        String query = "";
        // The query keeps its leading '?' so it can be appended unchanged; only the first '?'
        // splits.
        if( path != null && path.indexOf('?') >= 0 ) {
            query = path.substring(path.indexOf('?'));
            path = path.substring(0, path.indexOf('?'));
        }
        String param_encoded ="";
        String basePath ="";
        // With no '/' after index 0, as in "pic.jpg", "/pic.jpg" or a null url, basePath and the
        // segment stay empty and the result is just "/" plus any query.
        if( path != null &&  path.lastIndexOf("/") > 0 ) {
            basePath = path.substring(0, path.lastIndexOf("/"));
            // URLEncoder form-encodes the segment and turns spaces into '+', hence the swap to
            // "%20" on the next line. A literal '+' in the name was already encoded as "%2B", so
            // the swap leaves it alone.
            param_encoded =  URLEncoder.encode(path.substring(path.lastIndexOf("/")+1));
            param_encoded = param_encoded.replace("+", "%20");
        }
        // end if 
        
        return basePath+"/"+param_encoded+query;
    }
    
    
    // Method to download an image from the requested URL and return it then ready to be used
    public Bitmap downloadMessageImage(Context context, String url) {
        // Like the two-argument downloadImage, but the last path segment of url is percent-encoded
        // first, so names with spaces can be requested. An exception from encoding is caught with
        // the rest and gives null.
        DefaultHttpClient client = new DefaultHttpClient();
        // Enabling HTTP/1.1
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        try {
            // Requesting image as HTTP GET
            HttpGet getRequest = new HttpGet(encodeUrlPath(url));
            // encodeUrlPath runs a second time here only for the log text and yields the same
            // string as the request url.
            Log.d(TAG, "Send URL : " + encodeUrlPath(url));
            // Getting the HTTP response
            HttpResponse getResponse = client.execute(getRequest);
            int statusCode = getResponse.getStatusLine().getStatusCode();

            // Is it OK or failed?
            if (statusCode != HttpStatus.SC_OK) {
                Log.d(TAG, "Error(" + statusCode + ") while retrieving bitmap from server");
                return null;
            }

            // At this point, everything is OK so fetch the actual image
            HttpEntity getResponseEntity = getResponse.getEntity();

            if (getResponseEntity != null) {
                // Create a buffered HTTP entity
                BufferedHttpEntity getBufferedEntity = new BufferedHttpEntity(getResponseEntity);
                // Reading response stream from the server
                InputStream imageStream = null;
                
                try {
                    imageStream = (InputStream) getBufferedEntity.getContent();
                    Log.d(TAG, "downloadImage() Input Stream size :" + getBufferedEntity.getContentLength());
                          
                            
                            Bitmap resBitmap = LayoutUtil.resizeBitmap(context, imageStream);
                            
                            return resBitmap;
                        
                } finally {
                    if (imageStream != null) {
                        imageStream.close();
                    }
                    // Release the entity
                    getResponseEntity.consumeContent();
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (Exception e) 
        {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        finally
        {
            // Shut down the client
            client.getConnectionManager().shutdown();
        }
        return null;
    }
    
    
    // Method to download an resizied image from the requested URL and return it then ready to be used
    public Bitmap downloadResizedImage(Context context, String url) {
    	
        String resizingUrl = "";
        
        try {
            // The resizing service address is read from NomadConfigFactory on every call.
            NomadConfigFactory cfgFactory = new NomadConfigFactory();
            resizingUrl = cfgFactory.getResizingUrl();
            
        }
        catch ( Exception e ) {
            // A config failure returns null before any client exists, so there is nothing to shut
            // down.
            return null;
        }
        
        DefaultHttpClient client = new DefaultHttpClient();
        
        // Enabling HTTP/1.1
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        try {
            // URI of the remote image
            String param = "";
            
            param = "src="+ encodeUrlPath(url) +"&twidth=70&theight=70&opts=17";

            // Requesting image as HTTP GET
            HttpGet getRequest = new HttpGet(resizingUrl + "?" + param);
            Log.d(TAG, "Send URL : " + resizingUrl + "?" + param);
            // Getting the HTTP response
            HttpResponse getResponse = client.execute(getRequest);
            // From here on, status, entity and cleanup handling match the two-argument
            // downloadImage, including decoding through LayoutUtil.resizeBitmap.
            int statusCode = getResponse.getStatusLine().getStatusCode();

            // Is it OK or failed?
            if (statusCode != HttpStatus.SC_OK) {
                Log.d(TAG, "Error(" + statusCode + ") while retrieving bitmap from server");
                return null;
            }

            // At this point, everything is OK so fetch the actual image
            HttpEntity getResponseEntity = getResponse.getEntity();

            if (getResponseEntity != null) {
                // Create a buffered HTTP entity
                BufferedHttpEntity getBufferedEntity = new BufferedHttpEntity(getResponseEntity);
                // Reading response stream from the server
                InputStream imageStream = null;
                
                try {
                    imageStream = (InputStream) getBufferedEntity.getContent();
                    Log.d(TAG, "downloadImage() Input Stream size :" + getBufferedEntity.getContentLength());
                    
                        Bitmap resBitmap = LayoutUtil.resizeBitmap(context, imageStream);
                        return resBitmap;
                    
                } finally {
                    if (imageStream != null) {
                        imageStream.close();
                    }
                    // Release the entity
                    getResponseEntity.consumeContent();
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (Exception e) 
        {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        finally
        {
            // Shut down the client
            client.getConnectionManager().shutdown();
        }
        return null;
    }
    
    

   /**
    * Posts imageFile as one multipart part and returns the HTTP status code, whatever it is. -1
    * means no bitmap could be produced and no request was sent. Exceptions from the request are
    * rethrown after cleanup.
    */
   public int uploadImage(final Context context, String urlPath, File imageFile) throws Exception {
	   

       MimeTypeMap mime = MimeTypeMap.getSingleton();
       
       DefaultHttpClient client = new DefaultHttpClient();
       // Enabling HTTP/1.1
       client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);     
       
       // A null result ends the call with -1 before any request is built.
       Bitmap resizedImage = LayoutUtil.resizeBitmap(context, imageFile);       
       if(resizedImage == null){
           Log.d(TAG, "uploadImage bitmap is null");
	       return -1;
       }
       
       
       HttpPost  httppost = new HttpPost(urlPath);
       MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
       

       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       // Re-encodes as JPEG at quality 50 whatever the source format; below, these bytes are sent
       // only if they are smaller than the file.
       resizedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
       byte[] imageByte = baos.toByteArray();
       
       
       
       String lowerPath = imageFile.getName().toLowerCase();
       // The extension supplies both the part name and the MIME type. getFileExtensionFromUrl
       // returns an empty string for names it cannot parse, such as ones containing spaces, which
       // is what the fallback covers.
       String ext = MimeTypeMap.getFileExtensionFromUrl(lowerPath);
      
       Log.d(TAG,"Upload Attach Image File : "+imageFile.getName().toLowerCase()+", size : "+imageFile.length()+"->"+imageByte.length);

       // fall back to the text after the last dot
       if (TextUtils.isEmpty(ext)) {
           // Fallback example: "my photo.jpg" gives "jpg". A name with no dot leaves ext empty, so
           // the part name ends in a bare '.'.
           int i = lowerPath.lastIndexOf('.');
           if (i >= 0) {
               ext = lowerPath.substring(i + 1);
           }
       }

       // the part is named after the current time
       Formatter formatter = new Formatter();
       // For example, 12345 milliseconds and "png" give "12345.png"; the file's own name is not
       // sent.
       formatter.format("%d.%s", Long.valueOf(System.currentTimeMillis()), ext);
       Log.d(TAG, "Upload Attach change Image File Name: " + formatter);
       String filePartName = formatter.toString();
       
       // The smaller of the two is sent. A 2,000,000-byte file that compresses to 300,000 bytes
       // sends the JPEG bytes, while a file whose JPEG comes out no smaller is sent unchanged.
       // Both bodies use the part name as field name and file name.
       if(imageByte.length < imageFile.length()) {
    	   ByteArrayBody baBody = new ByteArrayBody(imageByte, mime.getMimeTypeFromExtension(ext), filePartName);
           reqEntity.addPart(filePartName, baBody);           
       } else {
           FileBody fileBody = new FileBody(imageFile, filePartName, mime.getMimeTypeFromExtension(ext), null);
           reqEntity.addPart(filePartName, fileBody);
       }

       
       httppost.setEntity(reqEntity);
       
       System.out.println("executing request " + httppost.getRequestLine());
       int rescode = -1;
       try {
           // Execute the method
           HttpParams httpParams = client.getParams();
           int timeoutConnection = 10000; // 10 Seconds
           HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
           int timeOutSocket = 10000; // 10 Seconds
           HttpConnectionParams.setSoTimeout(httpParams, timeOutSocket);
           
           // The status is returned whatever it is; unlike uploadAttachImage, a non-200 reply does
           // not throw.
           HttpResponse response = client.execute(httppost);
           HttpEntity resEntity = response.getEntity();
           rescode = response.getStatusLine().getStatusCode();

           // The reply body is discarded but consumed, which releases the connection before
           // shutdown.
           if(resEntity != null)
           {
           resEntity.consumeContent();
           }
       }
       catch(Exception e){
           // Rethrown unchanged, so callers see the actual exception type; the finally block still
           // runs.
           throw e;
       }
       finally
       {
       client.getConnectionManager().shutdown();
       // Recycling is safe here because toByteArray already copied the JPEG bytes into imageByte.
       resizedImage.recycle();
       }
       return rescode;
   }
   
   
   
   
   /**
    * Uploads like uploadImage, but first turns the bitmap to match the file's EXIF orientation,
    * and returns the reply body. null means the image could not be decoded or compressed, so
    * nothing was sent. A non-200 status, an empty body and transport failures all end in
    * HttpStatusException.
    */
   public String uploadAttachImage(Context context, String urlPath, File imageFile) throws Exception {
       

       MimeTypeMap mime = MimeTypeMap.getSingleton();
       
       DefaultHttpClient client = new DefaultHttpClient();
       // Enabling HTTP/1.1
       client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
       
       HttpPost  httppost = new HttpPost(urlPath);
       MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
       
       // A null result returns null with no request.
       Bitmap resizedImageTemp = LayoutUtil.resizeBitmap(context, imageFile);
       if(resizedImageTemp == null){
           return null;
       }
       
       // Orientation is read from the file, because the decoded bitmap carries no EXIF; a missing
       // tag counts as normal, which maps to 0 degrees. An unreadable file throws IOException
       // here, outside the try below.
       ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());           
       int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
       int rotate = exifOrientationToDegrees(exifOrientation);
       
       // When rotate makes a new bitmap it recycles resizedImageTemp, so only resizedImage may be
       // used after this; at 0 degrees both names refer to the same bitmap.
       Bitmap resizedImage = rotate(resizedImageTemp, rotate);
       ByteArrayOutputStream baos = new ByteArrayOutputStream();
       boolean compressed = resizedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
       
       // If compress returns false, the upload stops with null before any request.
       if (!compressed)
           return null;

       byte[] imageByte = baos.toByteArray();           
       
       
       String lowerPath = imageFile.getName().toLowerCase();
       String ext = MimeTypeMap.getFileExtensionFromUrl(lowerPath);
      
       Log.d(TAG,"Upload Attach Image File : "+imageFile.getName().toLowerCase()+", size : "+imageFile.length()+"->"+imageByte.length);

       // fall back to the text after the last dot
       if (TextUtils.isEmpty(ext)) {
           int i = lowerPath.lastIndexOf('.');
           if (i >= 0) {
               ext = lowerPath.substring(i + 1);
           }
       }

       // the part is named after the current time
       Formatter formatter = new Formatter();
       formatter.format("%d.%s", Long.valueOf(System.currentTimeMillis()), ext);
       Log.d(TAG, "Upload Attach change Image File Name: " + formatter);
       String filePartName = formatter.toString();
       
       // Same size choice as uploadImage; when the FileBody branch wins, the unchanged, unrotated
       // file is sent.
       if(imageByte.length < imageFile.length()) {
    	   ByteArrayBody baBody = new ByteArrayBody(imageByte, mime.getMimeTypeFromExtension(ext), filePartName);
           
           reqEntity.addPart(filePartName, baBody);           
       } else {
    	   FileBody fileBody = new FileBody(imageFile, filePartName, mime.getMimeTypeFromExtension(ext),null);
           reqEntity.addPart(filePartName, fileBody);
       }
       httppost.setEntity(reqEntity);
       
       System.out.println("executing request " + httppost.getRequestLine());
       try {
           // Execute the method
           HttpParams httpParams = client.getParams();
           int timeoutConnection = 10000; // 10 Seconds
           HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
           int timeOutSocket = 10000; // 10 Seconds
           HttpConnectionParams.setSoTimeout(httpParams, timeOutSocket);
           
           // Declare a variable for the response code.
           int resCode = -1;
           // Declare a variable for the result.
           String result = null;
          
           HttpResponse response = client.execute(httppost);
           
           HttpEntity resEntity = response.getEntity();
           
          
           Log.i(TAG, "Status:["+response.getStatusLine().toString()+"]");
           
           // Retrieve the response code
           resCode = response.getStatusLine().getStatusCode();
           // if the response is OK
           switch (resCode) {
               // Only exactly 200 is read, and its body is kept as text.
               case 200:
                   // get result

                   if (resEntity != null) { 
                       // Read the response body
                       InputStream instream = resEntity.getContent();
                       result = convertStreamToString(instream);
                       Log.i(TAG, "Result of converstion: [" + result + "]");
                       
                       instream.close();
                   }
                   break;
               default:
                   // Any other status, including 201, throws with that code.
                   throw new HttpStatusException(resCode);
           }
           // A 200 with no entity or an empty body is also treated as failure and reported as 408,
           // so a returned string is never null or empty.
           if(result == null || result.equals("")) {
               throw new HttpStatusException(408);
           }

       
           return result;
       }
       catch (ClientProtocolException e)
       {
           Log.e("REST", "There was a protocol based error", e);
           // Protocol and I/O failures both map to 408, as in queryRESTurl.
           throw new HttpStatusException(408);
           
       } 
       catch (IOException e) {
           Log.e("REST", "There was an IO Stream related error", e);
           throw new HttpStatusException(408);
       } 
       finally
       {
           client.getConnectionManager().shutdown();
           // Only the final bitmap is recycled here; if rotate made a new one, it already recycled
           // the temporary bitmap.
           resizedImage.recycle();
       }
   }
   
    /**
     * Returns null only for null input. Lines are rejoined with "\n", so "a\r\nb" becomes
     * "a\nb\n". A read error is logged and thrown on, so a cut-off body is never returned as
     * whole; the stream is always closed.
     */
    public String convertStreamToString(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        /*
         * To convert the InputStream to String we use the
         * BufferedReader.readLine() method. We iterate until the BufferedReader
         * return null which means there's no more data to read. Each line will
         * appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
 
        String line = null;
        try {
            // readLine treats "\n", "\r\n" and "\r" alike, and since InputStreamReader is given no
            // charset, bytes are decoded with the platform default.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
 
        return sb.toString();
    }
   
    /**
     * Only the three pure rotation tags map to 90, 180 or 270; every other value, including the
     * flip and transpose tags and ORIENTATION_UNDEFINED, gives 0.
     */
    public int exifOrientationToDegrees(int exifOrientation)
    {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        { return 90; }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        { return 180; }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        { return 270; }
        return 0;
    }

    /**
     * Returns bitmap turned by degrees about its centre; for 0 degrees or a null bitmap the same
     * object comes back untouched.
     */
    public Bitmap rotate(Bitmap bitmap, int degrees)
    {
        if(degrees != 0 && bitmap != null)
        {
            Matrix m = new Matrix();
            // createBitmap sizes its output to the rotated bounds, so a 400x300 bitmap turned by
            // 90 degrees becomes 300x400.
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

            // If there is no memory for the rotated copy, the OutOfMemoryError is swallowed and
            // the unrotated input is returned.
            try
            {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the very same object, and recycling that would destroy
                // the result, hence this identity check. Otherwise the input is recycled, so
                // callers must not use it afterwards.
                if(bitmap != converted)
                {
                    bitmap.recycle();
                    bitmap = converted;
                }
            }
            catch(OutOfMemoryError ex)
            { }
        }
        return bitmap;
    }
}
