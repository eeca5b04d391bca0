package com.ixrorio.hsp.cgp.util;

import com.ixrorio.hsp.util.SimpleJsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Each request builds its own client and shuts it down afterwards, so connections are never pooled
 * between calls.
 */
public class HttpUtil {
	
	/**
	 * Both limits are 10,000 ms unless a caller passes its own.
	 */
	private static final int SOCKET_TIMEOUT_MILLISEC  = 1000 * 10;
	private static final int CONNECTION_TIMEOUT_MILLISEC = 1000 * 10;
	
	/**
	 * Delegates every check to the platform's default trust manager. A null keystore makes the
	 * factory use the system default trust store.
	 */
	private static class EasyX509TrustManager implements X509TrustManager {
		
		private X509TrustManager standardTrustManager = null;
		
		/**
		 * Constructor for EasyX509TrustManager.
		 */
		public EasyX509TrustManager(KeyStore keystore) 
			throws NoSuchAlgorithmException, KeyStoreException {
			
			super();
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
			.getDefaultAlgorithm());
			factory.init(keystore);
			TrustManager[] trustmanagers = factory.getTrustManagers();
			if (trustmanagers.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			}
			// Only the first trust manager is used. An empty array from the factory fails
			// construction.
			this.standardTrustManager = (X509TrustManager)trustmanagers[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certificates, String authType) 
			throws CertificateException {
			standardTrustManager.checkClientTrusted(certificates, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certificates, String authType) 
			throws CertificateException {
			standardTrustManager.checkServerTrusted(certificates, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return this.standardTrustManager.getAcceptedIssuers();
		}
	}
	
	public static enum Method {
		GET,
		POST,
		PUT,
		DELETE;
	}

	/**
	 * Query params go into the URL and the call is a plain GET. The parsed JSON map is returned
	 * read-only.
	 */
	public static Map<String, Object> execute(String url, Map<String, String> params) throws Exception {
		String requestUrl = SimpleStringUtil.makeRequestURLString(url, params);
		String response = HttpUtil.execute(requestUrl);
		Map<String, Object> result = Collections.unmodifiableMap(SimpleJsonParser.json2Map(response));
		return result;
	}
	
	public static String execute(String url) {
		return requestHttpClient(url, Method.GET, null, null, CONNECTION_TIMEOUT_MILLISEC, SOCKET_TIMEOUT_MILLISEC, false);
	}
	
	/**
	 * One value serves as both the connection and the socket timeout.
	 */
	public static String execute(String url, int timeout) {
		return requestHttpClient(url, Method.GET, null, null, timeout, timeout, false);
	}
	
	public static String execute(String url, boolean isSslSite) {
		return requestHttpClient(url, Method.GET, null, null, CONNECTION_TIMEOUT_MILLISEC, SOCKET_TIMEOUT_MILLISEC, isSslSite);
	}
	
	/**
	 * Uses the 10-second defaults for both timeouts.
	 */
	public static String execute(String url, Method method, List<NameValuePair> requestParam, String strJsonBody, boolean isSslSite) {
		return requestHttpClient(url, method, requestParam, strJsonBody, CONNECTION_TIMEOUT_MILLISEC, SOCKET_TIMEOUT_MILLISEC, isSslSite);
	}
	
	/**
	 * 
	 * @param url  				: 호출하고자 하는 주소
	 * @param method			: Method형식 [GET, POST, PUT, DELETE]
	 * @param requestParam 		: method가 POST, PUT 방식일때 사용하고 GET, DELETE일 때는 사용하지 않음
	 * 								form param일때 사용하는 구조로서 
	 * 								parameter는 NameValuePair형식으로 넣어줘야 한다.
	 * @param strJsonBody		: method가 POST, PUT 방식일때 사용하고 GET, DELETE일 때는 사용하지 않음
	 * 								payload param일때 사용하는 구조로서 
	 * 								requestParam과 동시에 사용하지 않는다.
	 * @param connectionTimeout	: 연결 제한 시간
	 * @param SocketTimeout		: 응답 타임 시간
	 * @return					: 호출결과
	 */
	public static String execute(String url, Method method, List<NameValuePair> requestParam, String strJsonBody,
		int connectionTimeout, int SocketTimeout, boolean isSslSite) {
		return requestHttpClient(url, method, requestParam, strJsonBody, connectionTimeout, SocketTimeout, isSslSite);
	}
	
	private static String requestHttpClient(String url, Method method, List<NameValuePair> requestParam, String strJsonBody,
		int connectionTimeout, int SocketTimeout, boolean isSslSite) {
		
		HttpClient httpClient = null;
		InputStream inputStream = null;
		// null is returned on any failure, including every status other than 200, and also when
		// the response has no body.
		String result = null;
		
		try {
			httpClient = HttpUtil.getDefaultHttpClient(connectionTimeout, SocketTimeout);
			
			if (isSslSite) {
				// This client knows only https on port 443, so a plain http URL with isSslSite
				// true fails and yields null.
				httpClient = HttpUtil.getSslHttpClient(url, connectionTimeout, SocketTimeout);
			}
			
			HttpRequestBase httpMethod = HttpUtil.getHttpMethod(url, method, requestParam, strJsonBody);

			// Send HttpPost, Get
			HttpResponse response = httpClient.execute(httpMethod);
			
			int status = response.getStatusLine().getStatusCode();
			Log.d("Status:[" + status + "]");
			
			// Other 2xx codes such as 201 or 204 are also treated as errors.
			if (status != HttpStatus.SC_OK) {
				throw new HttpException(String.valueOf(status));
			}

			HttpEntity entity = response.getEntity();
			
			if (entity != null) {
				inputStream = entity.getContent();
				result = SimpleStringUtil.toString(inputStream);
				Log.d("Result of convertion: [" + result + "]");
			}
			
		} catch (Exception e) {
			Log.e("Http request error.", e);
			result = null;
			
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				
				if (httpClient != null) {
					// Shutting down the manager closes this client's connections; the client
					// cannot be reused afterwards.
					httpClient.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				Log.e("Fail to close the objects", e);
			}
		}
		
		return result;
	}

	/**
	 * 기본 HttpClient를 생성한다.
	 * 
	 * @param connectionTimeout
	 * @param SocketTimeout
	 * @return
	 */
	private static HttpClient getDefaultHttpClient(int connectionTimeout, int SocketTimeout) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, SocketTimeout);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		return httpClient;
	}
	
	/**
	 * SSL용 HttpClient를 생성한다.
	 * 
	 * @param host
	 * @param connectionTimeout
	 * @param SocketTimeout
	 * @return
	 */
	private static HttpClient getSslHttpClient(String host, int connectionTimeout, int SocketTimeout) throws Exception {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, SocketTimeout);
		
		//Define a new TrustManager that verifies certificates with the default trust store
		TrustManager tm[] = { new EasyX509TrustManager(null) };
		
		//Define a new SSL Context to use this custom Manager
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Null key managers and a null random source fall back to the provider defaults.
		ctx.init(null, tm, null);
		
		// Define a new SSL Socket Factory
		SSLSocketFactory sf = new SSLSocketFactory(ctx, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		// Define a new SSL Scheme with new Socket Factory and Port
		Scheme https = new Scheme("https", 443, sf);
		
		//Define a new scheme registry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// No http scheme is registered, so requests through this client for any other scheme fail.
		schemeRegistry.register(https);
		
		// Create a new connection manager using the new registry
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(schemeRegistry);

		// Create a new client using the new connection manager
		HttpClient httpClient = new DefaultHttpClient(ccm, httpParameters);
		return httpClient;
	}
	
	/**
	 * Method타입에 따른 HttpMethod객체를 가져온다.
	 * PUT/POST 방식은 requestParam 또는 strJsonBody를 요청 본문으로 설정한다.
	 * 
	 * @param url
	 * @param method
	 * @param requestParam
	 * @param strJsonBody
	 * @return
	 * @throws Exception
	 */
	private static HttpRequestBase getHttpMethod(String url, Method method, List<NameValuePair> requestParam, String strJsonBody) throws Exception {
		// GET and DELETE ignore requestParam and strJsonBody.
		HttpRequestBase httpMethod = null;
		
		switch (method) {
			case GET:
				httpMethod = new HttpGet(url);
				break;
			case POST:
				httpMethod = new HttpPost(url);
				// Form fields are URL-encoded as UTF-8.
				if (requestParam != null) {
					((HttpPost)httpMethod).setEntity(new UrlEncodedFormEntity(requestParam, "UTF-8"));
				}
				// When both are given, the JSON body is set last and replaces the form entity.
				if (strJsonBody != null) {
					((HttpPost)httpMethod).setEntity(new StringEntity(strJsonBody, "UTF-8"));
				}
				break;
			case PUT:
				httpMethod = new HttpPut(url);
				if (requestParam != null) {
					((HttpPut)httpMethod).setEntity(new UrlEncodedFormEntity(requestParam, "UTF-8"));
				}
				// As with POST, a JSON body replaces any form entity set above.
				if (strJsonBody != null) {
					((HttpPut)httpMethod).setEntity(new StringEntity(strJsonBody, "UTF-8"));
				}
				break;
			case DELETE:
				httpMethod = new HttpDelete(url);
				break;
		}
		
		return httpMethod;
	}
}
