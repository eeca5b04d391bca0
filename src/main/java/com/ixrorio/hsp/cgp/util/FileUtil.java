/*
 * Caches downloaded images in the app's private files directory and refreshes them with
 * conditional HTTP GETs. loadImageSupportedFileCache names the cache file from sno, size and the
 * URL's last segment. It then either revalidates an existing file with If-Modified-Since or
 * deletes same-prefix files and downloads it fresh through downloadFile. Finally it decodes the
 * stored file into a Bitmap, and the public result field records which path the last load took.
 */
package com.ixrorio.hsp.cgp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.util.EntityUtils;

public class FileUtil {
	/**
	 * Status text set by loadImageSupportedFileCache; it keeps its previous value when a response
	 * is neither 200 nor 304.
	 */
	public String result = "";
	private Context context;

	public FileUtil(Context context) {
		this.context = context;
	}

	/**
	 * Returns the text after the last "/", so "a/b/icon.png" gives "icon.png" and "a/b/" gives "b"
	 * because split drops trailing empties. Only an exception, such as a null url, leaves
	 * "ixrorio".
	 */
	public String extractFileNameFromURL(String url) {
		String result = "ixrorio";
		
		try {
			String[] temp = url.split("/");
			result = temp[temp.length - 1];
		} catch(Exception e) {
			Log.e("extractFileNameFromURL exception : ", e);
		}
		
		return result;
	}
	
	
	public boolean isFileExist(Context context, String fileName) {
		boolean result = false;
		
		try {
			File file = context.getFileStreamPath(fileName);
			result = file.exists();
		} catch(Exception e) {
			Log.e("isFileExist exception : ", e);
		}
		
		return result;
	}
	
	
	public Bitmap loadImageSupportedFileCache(Context context, String imgUrl, int sno, String iconSize) {
		Bitmap bitmap = null;
		String fileName = "";
		HttpClient httpclient = new DefaultHttpClient();
		
		try {
			String imgTitle = extractFileNameFromURL(imgUrl);
			
			StringBuffer sb = new StringBuffer();
			// With sno 12, iconSize "M" and a URL ending in icon.png, the cache name is
			// "12_M_icon.png.mhg", so each sno and size pair has its own file.
			sb.append(sno)
				.append("_")
				.append(iconSize)
				.append("_")
				.append(imgTitle)
				.append(".mhg");
			
			fileName = sb.toString();
			Log.d("fileName : " + fileName);
			
			if (isFileExist(context, fileName)) {
				Log.d("파일 존재함");
				File cacheFile = context.getFileStreamPath(fileName);
				long fileModifiedDate = cacheFile.lastModified();
				Date date = new Date(fileModifiedDate);
				
				// The file's modification time becomes the If-Modified-Since value, so a server
				// honouring the header answers 304 when its copy is not newer and the cached file
				// is kept.
				String modifiedSincDate = DateUtils.formatDate(date, "EEE, d MMM yyyy HH:mm:ss 'GMT'");
				Log.d("File Last Modified Data : " + modifiedSincDate);

				HttpGet httpGet = new HttpGet(imgUrl);

				// 해당 이미지 If-Modified-Since헤더에 최종수정일을 지정
				httpGet.addHeader("If-Modified-Since", modifiedSincDate);
	
				HttpResponse response = httpclient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				
				if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
					Log.d("File has not modified.");
					result = "파일존재 & 최신파일";
				
				} else if (statusCode == HttpStatus.SC_OK) {
					downloadFile(fileName, response);
					result = "파일존재 & 최신파일 아님 & 새로 받음";
				}
				
			} else {
				Log.d("파일 존재안함");
				HttpGet httpGet = new HttpGet(imgUrl);
				HttpResponse httpResponse = httpclient.execute(httpGet);

				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					// Removes every stored file whose name contains "12_M" (for sno 12, size "M").
					// This clears an image saved under a different URL name before the new one is
					// written.
					deleteFiles(sno + "_" + iconSize);	//저장전에 버전이 다른 파일 삭제.
					downloadFile(fileName, httpResponse);
					result = "파일 없음 & 새로 받음";
				}
				
			}

			// Reached on every path; when no file exists here, as after a non-200 first download,
			// openFileInput throws and the catch returns null.
			bitmap = BitmapFactory.decodeStream(context.openFileInput(fileName));
		} catch (Exception e) {
			Log.e("[Image loader Error] File does not exist", e);
			bitmap = null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return bitmap;
	}
	
	//내부 저장소에서 파일 이름에 입력된 문자열이 포함된 파일 모두 삭제
	public void deleteFiles(String customCheckName) {
		try {
			File delFolder = this.context.getFilesDir(); //내부 저장소 참조
			FilenameFilter filenameFilter = new CustomFilenameFilter(customCheckName);
			File[] allFiles = delFolder.listFiles(filenameFilter);
			
			// listFiles returns null when the directory cannot be listed; throwing sends that case
			// to the debug log in the catch below.
			if(allFiles == null) { throw new Exception("Not exist files."); }
			
			for (File curFile : allFiles) {
				Log.d("파일 삭제 : " + curFile.getName());
				curFile.delete();
			}
			
		} catch(Exception e) {
			Log.d("삭제할 폴더없음", e);
		}
	}
	
	//FilenameFilter 인터페이스를 구현한 클래스 
	class CustomFilenameFilter implements FilenameFilter {
		private String checkName; 
		
		//생성자 
		public CustomFilenameFilter(String name) { 
			this.checkName = name; 
		}
		
		//이름에 checkName이 포함된 파일만 선택
		@Override
		public boolean accept(File dir, String name) { 
			return name.contains(checkName); 
		} 
	} 

	/**
	 * 응답 본문을 내부 저장소의 파일로 저장한다.
	 * 
	 * @param fileName
	 * @param httpResponse
	 */
	private void downloadFile(String fileName, HttpResponse httpResponse) {
		Log.d("Start File saving.");
		
		FileOutputStream fos = null;
		InputStream is = null;
		HttpEntity entity = null;
		try {
			entity = httpResponse.getEntity(); 
			if (entity != null) {
				// The whole body is buffered in memory before being copied in 100-byte chunks, and
				// MODE_PRIVATE replaces any earlier file of the same name.
				BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
				byte[] buffer = new byte[100];
				int readCount = 0;
				
				is = bufferedEntity.getContent();
				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				while ((readCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, readCount);
					fos.flush();
				}
				Log.d("File downloaded");
			}
			
		} catch (Exception e) {
			Log.e("[Image loader Error] File Download Error.", e);
		} finally {
			try {
				if (is != null) is.close();
				if (fos != null) fos.close();
				// Ensures the entity's remaining content is consumed after the streams close; copy
				// errors above are only logged, not rethrown.
				EntityUtils.consume(entity);
			} catch (IOException e) {
				Log.e("[Image loader Error] Stream Closing Error.", e);
			}
		}
	}

}
