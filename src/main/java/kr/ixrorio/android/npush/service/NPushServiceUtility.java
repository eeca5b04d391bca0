/*
 * Static helpers shared by the push service and upgrade code: a debug-log wrapper, HTTP header
 * dumping, copying a stream into a file, checking a path, taking the last URL segment and hashing
 * a file with MD5. The upgrade code chains them: a downloaded stream is saved with
 * saveInputStreamToPath, then getFileHashMd5 of the same path is compared with an expected
 * checksum.
 */
package kr.ixrorio.android.npush.service;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpMessage;

public class NPushServiceUtility {
	/**
	 * Upper bound on createNewFile attempts before the stream is opened; the loop stops early once
	 * the file exists.
	 */
	private static final int FILE_SAVE_RETRY_COUNT = 5;

	public static void m(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void err(String msg) {
	}

	public static void d(String tag, String msg) {
	}

	public static void fd(String tag, String msg) {
	}

	public static void logHttpClient(HttpMessage httpMessage) {
        HeaderIterator hiter = httpMessage.headerIterator();
        while (hiter.hasNext()) {
        	Header h = hiter.nextHeader();
        	d("Utility", String.format("logHttpClient header(%s, %s)", h.getName(), h.getValue()));
        }
	}

	/**
	 * 입력되는 inputstream을 주어진 경로에 저장한다.
	 * 
	 * @param data
	 * @param outPath
	 * @return 저장 성공여부
	 */
	public static boolean saveInputStreamToPath(InputStream data, String outPath) {
		// Returns true only when at least one byte was copied; null data, an empty stream or any
		// exception gives false. The caller still owns data and must close it.
		boolean ret = false;
		long totalSize = 0;

		// 파일의 경로를 저장한다.
		File file = null;
		OutputStream outputStream = null;
		if (data != null) {
			
			file = new File(outPath);

			try {
				int tryCnt = 0;
				while (tryCnt < FILE_SAVE_RETRY_COUNT) {
					if (file.exists()) {
						break;
					}

					file.createNewFile();
					++tryCnt;
				}

				// append=false truncates an existing file, so a shorter new stream leaves no old
				// bytes behind.
				outputStream = new FileOutputStream(file, false);

				byte[] buffer = new byte[1024];
				int readCount = 0;

				// read returns -1 at end of stream; each chunk is at most 1024 bytes.
				while ((readCount = data.read(buffer)) >= 0) {
					totalSize += readCount;
					outputStream.write(buffer, 0, readCount);
				}

				if (totalSize > 0) {
					ret = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 주어진 경로에 파일이 존재하는지 확인한다.
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isFileExist(String path) {
		boolean ret = false;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file != null && file.exists()) {
				ret = true;
			}
		}

		return ret;
	}
	
	/**
	 * 주어진 URL에서 파일명을 추출해낸다.
	 * 
	 * @param url
	 * @return
	 */
	public static String trimFileNameFromUrl(String url) {
		String fileName = "";
		
		if (TextUtils.isEmpty(url)) {
			return fileName;
		}
		
		String[] splited = url.split("\\/");
		fileName = splited[splited.length - 1];
		return fileName;
	}
	
	/**
	 * 주어진 경로의 파일에 대해서 md5 해쉬값을 반환한다.
	 * @param path
	 * @return
	 */
	public static String getFileHashMd5(String path) {
        StringBuilder HexString = new StringBuilder();
        InputStream fis = null;
        try {
            fis = new FileInputStream(path);
            MessageDigest md = MessageDigest.getInstance("MD5");
            
            byte[] dataBytes = new byte[1024];
            int readCnt = 0;
            
            while ((readCnt = fis.read(dataBytes)) > 0) {
            	md.update(dataBytes, 0, readCnt);
            }

            byte[] mdbytes = md.digest();
            for (int i = 0; i < mdbytes.length; i++) {
            	// Masking with 0xff turns the signed byte into 0 to 255 (-1 becomes ff), and a
            	// single digit gets a leading zero (10 becomes 0a), so the 16 digest bytes give 32
            	// lowercase hex characters.
            	String hex = Integer.toHexString(0xff & mdbytes[i]);
                if (hex.length() == 1) HexString.append('0');
                HexString.append(hex);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	// Any failure, such as a missing file or an empty path, yields an empty string, which
        	// DownloadLibraryRetriableWork treats as a failed download.
        	return "";
        } finally {
        	if (fis != null) {
        		try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
 
        return HexString.toString();
	}
}
