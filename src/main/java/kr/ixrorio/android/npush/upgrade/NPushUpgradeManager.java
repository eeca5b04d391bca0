/*
 * Keeps the push library file up to date: startUpgrade fetches and parses a service XML on a
 * retrying background worker, filling the expected MD5 checksum, library URL, local file name and
 * upgrade interval fields, and downloadLibrary then saves the library under the app's files
 * directory and checks its hash against that checksum. Both steps report back through
 * OnUpgradeListener from workDone, which the worker calls after its background run.
 * downloadLibrary, getLocalLibraryPath and isLocalLibraryLatest depend on a parse having succeeded
 * first; until then the file name is null and the local path is empty. When retries run out, it
 * falls back to the saved library path or to a copy of a bundled asset.
 */
package kr.ixrorio.android.npush.upgrade;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kr.ixrorio.android.npush.register.NPushUserData;

import static kr.ixrorio.android.npush.service.NPushServiceUtility.d;
import static kr.ixrorio.android.npush.service.NPushServiceUtility.getFileHashMd5;
import static kr.ixrorio.android.npush.service.NPushServiceUtility.isFileExist;
import static kr.ixrorio.android.npush.service.NPushServiceUtility.logHttpClient;
import static kr.ixrorio.android.npush.service.NPushServiceUtility.saveInputStreamToPath;
import static kr.ixrorio.android.npush.service.NPushServiceUtility.trimFileNameFromUrl;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 업그레이드 매니져
 * XML 을 파싱하여 NPushService에서 Push 메시지를 수신하는 데 필요한 정보를 획득한다.
 * 
 */
public class NPushUpgradeManager {
	private static final String TAG = "NPush";
	public static final int DEFAULT_UPGRADE_INTERVAL_IN_HOUR = 24;
	/**
	 * Fallback used when NPushUserData has no service XML URL.
	 */
	private static final String DEFAULT_SERVICE_XML_URL = "https://appdown.example/android/npush/service_beta.xml";
	/**
	 * Name of the bundled asset copied into the files directory when retries fail and no saved
	 * library file exists.
	 */
	private static final String LOCAL_DEXNAME = "npush_classes.zip";
	private final Context mContext;
	private OnUpgradeListener mOnUpgradeListener;
	
	private String mChecksumFromXml;
	/**
	 * Last segment of mLibraryUrl; stays null until a parse succeeds, which makes
	 * getLocalLibraryPath return an empty string.
	 */
	private String mLocalFileName;
	private String mLibraryUrl;
	/**
	 * Holds the MD5 of the library file as saved locally right after download, compared against
	 * mChecksumFromXml.
	 */
	private String mChecksumServer; // 서버로부터 받은 파일의 체크섬 값
	private int mUpgradeInterval;

	/**
	 * 업그레이드 이벤트 수신 리스너
	 */
	public interface OnUpgradeListener {
		void onXmlParseComplete(int upgradeInterval);
		void onLibDownloadComplete(String libPath);
		void onFailedNetworkUnavailable();
		void onFailedAfterRetrying(String libPath);
	}

	public NPushUpgradeManager(Context context) {
		mContext = context;
	}

	/**
	 * A new worker is built on each call because an AsyncTask instance can be executed only once.
	 */
	public void startUpgrade() {
		// 최신 업그레이드 파일 정보 가져오기
		NPushRetriableWorker worker = new NPushRetriableWorker(mContext);
		NPushRetriableWorker.Retriable parseXmlRetriableWork = NPushUpgradeManager.this.new ParseXmlRetriableWork();
		worker.execute(parseXmlRetriableWork);
	}

	public void downloadLibrary() {
		NPushRetriableWorker worker = new NPushRetriableWorker(mContext);	
		NPushRetriableWorker.Retriable downloadLibRetriableWork = NPushUpgradeManager.this.new DownloadLibraryRetriableWork();			
		worker.execute(downloadLibRetriableWork);
	}

	/**
	 * Throws a plain Exception for any status other than 200 or a null body; the Retriable callers
	 * turn it into a retry after 3000 ms. The response body is wrapped in BufferedHttpEntity
	 * before its stream is returned.
	 */
	private InputStream download(String url) throws Exception {
		// 파일 다운로드 처리
		// inputstream을 반환한다.
		HttpClient client = new DefaultHttpClient();
		HttpGet methodGet = new HttpGet(url);
		HttpResponse response = null;
		InputStream in = null;

		response = client.execute(methodGet);
		int code = response.getStatusLine().getStatusCode();

		if (code != HttpStatus.SC_OK) {
			// response error
			String msg = response.getStatusLine().getReasonPhrase();
			d(TAG, String.format("download fail code(%d, %s), url(%s)", code, msg, url));
			logHttpClient(methodGet);
			throw new Exception();
		}

		// 다운로드가 가능한 파일이므로 다운로드 실시.
		Header[] header = response.getHeaders("content-length");
		// Content-Length is only logged; a response without it is still read.
		if (header.length > 0) {
			d(TAG, String.format("Download File : %s, FileSize(%s,%s)", url, header[0].getName(), header[0].getValue()));
		}
		
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(response.getEntity());
		in = bufHttpEntity.getContent();

		if (in == null) {
			throw new Exception();
		}
		
		return in;
	}

	private void completeParseXml(int upgradeInterval) {
		// 업그레이드 인터벌 전달.
		if (mOnUpgradeListener != null) {
			mOnUpgradeListener.onXmlParseComplete(upgradeInterval);
		}
	}
	
	private void completeDownloadLib(String checksumServer) {
		// equalsIgnoreCase lets an uppercase checksum in the XML match the lowercase hex from
		// getFileHashMd5. On a mismatch a new downloadLibrary run starts with a fresh retry count.
		if (checksumServer.equalsIgnoreCase(mChecksumFromXml)) {
			// 망가지지 않고 다운로드를 받은 경우이다.
			String newLocalLib = getLocalLibraryPath();
			// The old path is read before the new one is saved, since saving replaces it.
			String oldLocalLib = NPushUserData.loadLocalLibraryPath(mContext);
			NPushUserData.saveLocalLibraryPath(mContext, newLocalLib);
			
			// The old file is deleted only when it is a different file that still exists, e.g.
			// a.zip replaced by b.zip; a library with the same name was already overwritten in
			// place.
			if (!newLocalLib.equals(oldLocalLib) && isFileExist(oldLocalLib)) {
				d(TAG, "NPushUpgradeManager completeDownloadLib : Old DEXLIB delete : " + oldLocalLib);
				new File(oldLocalLib).delete();
			}
			
			if (mOnUpgradeListener != null) {
				mOnUpgradeListener.onLibDownloadComplete(newLocalLib);
			}
		} else {
			// 해시값이 다른 경우이다. 다시 다운로드한다.
			d(TAG, "NPushUpgradeManager completeDownloadLib : download failed. retry!");
			this.downloadLibrary();
		}

	}
	
	private void failOnNetworkUnavailable() {
		if (mOnUpgradeListener != null) {
			mOnUpgradeListener.onFailedNetworkUnavailable();
		}
	}
	
	/**
	 * Chooses the library path to report after retries run out: the saved path if that file
	 * exists, otherwise a fresh copy of the bundled asset, or null when the copy cannot be made.
	 */
	private void failOnRetrying() {
		// 재시도 MAX 입니다.
		String dexPath = NPushUserData.loadLocalLibraryPath(mContext);
		d(TAG, "NPushUpgradeManager failOnRetrying : saved dex path=" + dexPath);
		
		// 일단 받아놓은 파일이 유효하지 않으면 asset으로부터 복사해놓아야 한다.
		if (dexPath == null || !isFileExist(dexPath)) {
			d(TAG, "NPushUpgradeManager failOnRetrying : saved dex NOT exists. load dex from asset.");
			InputStream in =  getAssetInputStream(LOCAL_DEXNAME);
			if (in != null) {
				String localLibPath = getLocalLibraryPath(LOCAL_DEXNAME);
				d(TAG, "NPushUpgradeManager failOnRetrying : path to save dex=" + localLibPath);
				if (saveInputStreamToPath(in, localLibPath)) {
					d(TAG, "NPushUpgradeManager failOnRetrying : copy asset success.");
					dexPath = localLibPath;
				} else {
					d(TAG, "NPushUpgradeManager failOnRetrying : copy asset failed.");
					dexPath = null;
				}
				
				// saveInputStreamToPath does not close the stream it reads, so it is closed here.
				try {
					in.close();
				} catch (IOException e) {
					// 스트림을 닫지 못했다. 버린다.
					e.printStackTrace();
				}
			} else {
				String errMsg = "NPushUpgradeManager failOnRetrying : unable to get inputstream from asset";
				d(TAG, errMsg);
				// deploy 에서 무언가가 문제가 있었다. 마땅히 파일을 써줄수가 없으므로 경로 삭제.
				dexPath = null;
			}
		} else {
			d(TAG, "NPushUpgradeManager failOnRetrying : saved dex exists.");
		}
		
		// Whatever was chosen, possibly null, is stored and also handed to the listener.
		NPushUserData.saveLocalLibraryPath(mContext, dexPath);
		
		if (mOnUpgradeListener != null) {
			mOnUpgradeListener.onFailedAfterRetrying(dexPath);
		}
	}
	
	/**
	 * Returns null instead of throwing when the asset cannot be opened; failOnRetrying checks for
	 * it.
	 */
	private InputStream getAssetInputStream(String assetFilePath) {
		InputStream data = null;
		try {
			data = mContext.getResources().getAssets().open(assetFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
	
	/**
	 * False before a successful parse, since the local path is empty then; otherwise compares the
	 * file's hash with the XML checksum.
	 */
	public boolean isLocalLibraryLatest() {
		return (isLocalLibraryExist()
				&& getFileHashMd5(getLocalLibraryPath()).equalsIgnoreCase(mChecksumFromXml));
	}
	
	public String getLibraryHashMd5() {
		// 현재 라이브러리 경로를 알 수 없으면 저장된 라이브러리 경로의 해시값을 반환한다.
		String path = getLocalLibraryPath();
		// Before a parse the file name is unknown, so the hash of the stored library path is used;
		// with neither, the empty path makes getFileHashMd5 return an empty string.
		if (path.length() == 0) {
			path = NPushUserData.loadLocalLibraryPath(mContext);
			if (path == null) {
				path = "";
			}
		}
		return getFileHashMd5(path);
	}

	private boolean isLocalLibraryExist() {
		return isFileExist(getLocalLibraryPath());
	}

	public String getLocalLibraryPath() {
		return getLocalLibraryPath(mLocalFileName);
	}
	
	public String getLocalLibraryPath(String fileName) {
		String path = "";
		if (TextUtils.isEmpty(fileName)) {
			return path;
		}
		// E.g. lib.zip becomes <filesDir>/lib.zip; an empty or null name gives an empty string
		// instead.
		return (mContext.getFilesDir().getAbsolutePath() + "/" + fileName);
	}

	/**
	 * 업그레이드 리스너 등록.
	 * 
	 * @param listener
	 */
	public void setOnUpgradeListener(OnUpgradeListener listener) {
		mOnUpgradeListener = listener;
	}

	/**
	 * doWork runs on the worker's background thread and writes the manager's fields; workDone
	 * reads mUpgradeInterval afterwards.
	 */
	class ParseXmlRetriableWork implements NPushRetriableWorker.Retriable {
		
		@Override
		public void doWork() throws NPushRetriableWorker.RetriableException {
			// 서버에서 service.xml 을 다운로드하여 파싱한다.
			String xmlUrl = NPushUserData.getServiceXmlUrl(mContext);
			if (xmlUrl == null) {
				xmlUrl = DEFAULT_SERVICE_XML_URL;
			}
			
			InputStream in = null;
			try {
				in = download(xmlUrl);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download or parse asks for another attempt after 3000 ms; the worker
				// stops after five retries or when no network is active.
				throw new NPushRetriableWorker.RetriableException(3000);
			}
			
			NPushXmlUpdateParser parser = new NPushXmlUpdateParser(in);
			if (!parser.parse()) {
				d(TAG, parser.getErrorMessage());
				throw new NPushRetriableWorker.RetriableException(3000);
			} else {
				mChecksumFromXml = parser.getMd5Checksum();
				mLibraryUrl = parser.getLibraryUrl();
				// The local file name comes from the URL's last segment, so the library keeps the
				// server's file name.
				mLocalFileName = trimFileNameFromUrl(mLibraryUrl);
				mUpgradeInterval = parser.getUpgradeInterval();
			}
		}

		@Override
		public void workDone(int result) {
			// Results other than the three worker codes fall through without a callback.
			switch(result) {
			case NPushRetriableWorker.RESULT_SUCCESS:
				d(TAG, "NPushUpgradeManager ParseXmlRetriableWork success");
				completeParseXml(mUpgradeInterval);
				break;
			case NPushRetriableWorker.RESULT_FAILED_NETWORK:
				d(TAG, "NPushUpgradeManager ParseXmlRetriableWork failed : network unavailable");
				failOnNetworkUnavailable();
				break;
			case NPushRetriableWorker.RESULT_FAILED_AFTER_RETRY:
				d(TAG, "NPushUpgradeManager ParseXmlRetriableWork failed : after retrying");
				failOnRetrying();
				break;
			}
		}
	}

	/**
	 * Needs mLibraryUrl and mLocalFileName from a successful ParseXmlRetriableWork.
	 */
	class DownloadLibraryRetriableWork implements NPushRetriableWorker.Retriable {
		
		@Override
		public void doWork() throws NPushRetriableWorker.RetriableException {
	
			// 1. xml 에서 파싱한 주소를 기반으로 binary 파일 요청
			// 2. 받은 binary 파일을 local path 에 저장
			// 3. 저장한 파일의 md5 checksum 을 구한다
			InputStream in = null;
			try {
				in = download(mLibraryUrl);
				String saveFile = getLocalLibraryPath();
				// The save's boolean result is not checked here; the hash checks below decide
				// whether the attempt counts as a success.
				saveInputStreamToPath(in, saveFile);
				mChecksumServer = getFileHashMd5(saveFile);
			} catch (Exception e) {
				e.printStackTrace();
				throw new NPushRetriableWorker.RetriableException(3000);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// An empty hash means the saved file could not be read.
			if (TextUtils.isEmpty(mChecksumServer)) {
				throw new NPushRetriableWorker.RetriableException(3000);
			}

			// A mismatch retries, so RESULT_SUCCESS reaches workDone only after the saved file
			// matched the XML checksum.
			if (!mChecksumServer.equalsIgnoreCase(mChecksumFromXml)) {
				throw new NPushRetriableWorker.RetriableException(3000);
			}
		}

		@Override
		public void workDone(int result) {
			switch(result) {
			case NPushRetriableWorker.RESULT_SUCCESS:
				d(TAG, "NPushUpgradeManager DownloadLibraryRetriableWork success");
				completeDownloadLib(mChecksumServer);
				break;
			case NPushRetriableWorker.RESULT_FAILED_NETWORK:
				d(TAG, "NPushUpgradeManager DownloadLibraryRetriableWork failed : network unavailable");
				failOnNetworkUnavailable();
				break;
			case NPushRetriableWorker.RESULT_FAILED_AFTER_RETRY:
				d(TAG, "NPushUpgradeManager DownloadLibraryRetriableWork failed : after retrying");
				failOnRetrying();
				break;
			}
		}
	}
}
