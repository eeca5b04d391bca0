/*
 * Sends one HTTP request with the Apache HttpClient and returns the response body as a string.
 * Each execute overload fills in defaults (GET, no body, 10-second connection and socket timeouts,
 * no SSL) and delegates to requestHttpClient. requestHttpClient builds a fresh client, wraps the
 * request through getHttpMethod and requires status 200. A non-200 status, a response without an
 * entity, or any exception yields null instead of an exception, and the client's connection
 * manager is shut down after every call, so no connection is reused between calls.
 */
package com.ixrorio.hsp.payment.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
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
 * The following class is for HTTP communication between external server.
 * (DefaultHttpClient)
 * 
 */
public class HttpUtil {

	/** set connection time out to 10 seconds */
	private static final int CONNECTION_TIMEOUT_MILLISEC = 10000;

	/** set socket time out to 10 seconds */
	private static final int SOCKET_TIMEOUT_MILLISEC = 10000;

	/**
	 * Selects the request type built in getHttpMethod; only POST and PUT carry a body.
	 */
	public enum Method {
		GET, POST, PUT, DELETE
	}

	public static String execute(String url) {
		return requestHttpClient(url, Method.GET, null, null ,
				CONNECTION_TIMEOUT_MILLISEC, SOCKET_TIMEOUT_MILLISEC, false);
	}

	/**
	 * The single timeout value is used for both the connection and the socket timeout.
	 */
	public static String execute(String url, int timeout) {
		return requestHttpClient(url, Method.GET, null, null, timeout,
				timeout, false);
	}

	public static String execute(String url, boolean ssl) {
		return requestHttpClient(url, Method.GET, null, null,
				CONNECTION_TIMEOUT_MILLISEC, SOCKET_TIMEOUT_MILLISEC, ssl);
	}

	public static String execute(String url, Method method,
			List<NameValuePair> requestData, String requestBody, boolean ssl) {
		return requestHttpClient(url, method, requestData, requestBody,
				CONNECTION_TIMEOUT_MILLISEC, SOCKET_TIMEOUT_MILLISEC, ssl);
	}

	public static String execute(String url, Method method,
			List<NameValuePair> requestData, String requestBody, int connectionTimeout,
			int socketTimeout, boolean ssl) {
		return requestHttpClient(url, method, requestData, requestBody,
				connectionTimeout, socketTimeout, ssl);
	}

	private static String requestHttpClient(String url, Method method,
			List<NameValuePair> requestData, String requestBody, int connectionTimeout,
			int socketTimeout, boolean ssl) {
		HttpClient client = null;
		InputStream instream = null;

		try {
			/* Set up the parameters of client */
			client = getDefaultHttpClient(connectionTimeout, socketTimeout);
			// With ssl set, the client is replaced by one from getSslHttpClient, which applies the
			// same two timeouts.
			if (ssl)
				client = getSslHttpClient(url, connectionTimeout, socketTimeout);

			/* Set up the method of calling uri */
			HttpRequestBase httpMethod = getHttpMethod(url, method, requestData,
					requestBody);

			/* Get the Response */
			HttpResponse response = client.execute(httpMethod);

			// check the status
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d("Status:[" + statusCode + "]");
			// Any status other than 200, including other 2xx codes, is thrown as an HttpException
			// whose message is the code, e.g. "404", and the catch below turns it into a null
			// result.
			if (statusCode != 200) {
				throw new HttpException(String.valueOf(statusCode));
			}

			// Copy content
			HttpEntity entity = response.getEntity();
			// A response without an entity returns null; the finally block still shuts the client
			// down.
			if (entity != null) {
				instream = entity.getContent();
			} else {
				return null;
			}

			String result = SimpleStringUtil.toString(instream);
			Log.d("Result of convertion: [" + result + "]");

			return result;

		} catch (Exception e) {
			Log.e("Http request error.", e);
			return null;
		} finally {
			// The stream is closed and the connection manager shut down on success and failure
			// alike, since each call creates its own client.
			try {
				if (instream != null) {
					instream.close();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				Log.e("Fail to close the objects", e);
			}
		}
	}

	private static HttpClient getDefaultHttpClient(int connectionTimeout, int socketTimeout) {
		HttpParams params = new BasicHttpParams();

		// set the timeout in milliseconds until a connection is established
		// the default value is zero, that means the timeout is not used
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);

		// set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data
		HttpConnectionParams.setSoTimeout(params, socketTimeout);

		HttpClient client = new DefaultHttpClient(params);
		return client;
	}

	private static HttpClient getSslHttpClient(String uri, int connectionTimeout, int socketTimeout)
			throws Exception {
		HttpParams params = new BasicHttpParams();

		// set the timeout in milliseconds until a connection is established
		// the default value is zero, that means the timeout is not used
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);

		// set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data
		HttpConnectionParams.setSoTimeout(params, socketTimeout);

		// Built with a null keystore, so its checks come from the platform's default trust store.
		X509TrustManager tm = new EasyX509TrustManager(null);
		SSLContext ctx;
		ctx = SSLContext.getInstance("TLS");
		ctx.init(null, new TrustManager[] { tm }, null);

		SSLSocketFactory ssf = new SSLSocketFactory(ctx,
				SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		// Only the https scheme on port 443 is registered for this client, so a plain http URL
		// finds no scheme and, through the catch in requestHttpClient, yields null.
		Scheme scheme = new Scheme("https", 443, ssf);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(scheme);

		// set the thead-safe and connection manager
		ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
				schemeRegistry);

		// client
		HttpClient client = new DefaultHttpClient(connectionManager, params);
		return client;
	}

	private static HttpRequestBase getHttpMethod(String url, Method method,
			List<NameValuePair> requestData, String requestBody) throws Exception {
		HttpRequestBase httpMethod = null;
		// A null method makes this switch throw, which requestHttpClient turns into a null result;
		// GET and DELETE ignore requestData and requestBody.
		switch (method) {
		case GET:
			// Wrap to the GET method.
			httpMethod = new HttpGet(url);
			break;
		case POST:
			// Wrap to the POST method.
			httpMethod = new HttpPost(url);
			// When both form data and a string body are given, the second setEntity replaces the
			// first, so the string body is what gets sent; both are encoded as UTF-8.
			if (requestData != null)
				((HttpPost) httpMethod).setEntity(new UrlEncodedFormEntity(
						requestData, "UTF-8"));
			if (requestBody != null)
				((HttpPost) httpMethod).setEntity(new StringEntity(requestBody,
						"UTF-8"));
			break;
		case PUT:
			// Wrap to the PUT method.
			httpMethod = new HttpPut(url);
			if (requestData != null)
				((HttpPut) httpMethod).setEntity(new UrlEncodedFormEntity(
						requestData, "UTF-8"));
			if (requestBody != null)
				((HttpPut) httpMethod).setEntity(new StringEntity(requestBody,
						"UTF-8"));
			break;
		case DELETE:
			// Wrap to the DELETE method.
			httpMethod = new HttpDelete(url);
			break;
		}
		return httpMethod;
	}

	/**
	 * Wraps the first trust manager produced by the default TrustManagerFactory and forwards all
	 * three checks to it, so certificates are judged exactly as that manager judges them.
	 */
	private static class EasyX509TrustManager implements X509TrustManager {

		private X509TrustManager standardTrustManager = null;

		public EasyX509TrustManager(KeyStore keystore)
				throws NoSuchAlgorithmException, KeyStoreException {
			super();
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// With a null keystore, the factory uses the system default trust store; if it yields
			// no managers, the constructor throws NoSuchAlgorithmException.
			factory.init(keystore);
			TrustManager[] trustmanagers = factory.getTrustManagers();
			if (trustmanagers.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			}
			this.standardTrustManager = (X509TrustManager) trustmanagers[0];
		}

		public void checkClientTrusted(X509Certificate[] cert, String authType)
				throws CertificateException {
			standardTrustManager.checkClientTrusted(cert, authType);
		}

		public void checkServerTrusted(X509Certificate[] cert, String authType)
				throws CertificateException {
			standardTrustManager.checkServerTrusted(cert, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return this.standardTrustManager.getAcceptedIssuers();
		}
	}
}
