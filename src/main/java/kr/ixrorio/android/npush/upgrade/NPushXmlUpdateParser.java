/*
 * Reads an update-list XML stream with a pull parser and keeps the trimmed text of the CHECKSUM,
 * LIBRARY and INTERVAL elements. Callers pass the stream to the constructor, call parse(), then
 * read the results through the getters. Before parse(), or after an XML or I/O failure, the
 * getters return null or 0, and getErrorMessage() holds the failure's message.
 */
package kr.ixrorio.android.npush.upgrade;

import java.io.IOException;
import java.io.InputStream;

import kr.ixrorio.android.npush.service.NPushServiceUtility;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 업대이트 리스트에 대한 XML파싱 작업을 한다. 
 */
public class NPushXmlUpdateParser {
	
	private static final String TAG_LIBRARY = "LIBRARY";
	private static final String TAG_CHECKSUM = "CHECKSUM";
	private static final String TAG_INTERVAL = "INTERVAL";
	
	private InputStream mInputStream;
	private String mErrorMessage;
	private String mLibraryUrl;
	private String mLatestChecksum;
	private int mUpgradeInterval;
	
	/**
	 * XML 파싱을 위한 생성자.
	 * 
	 * @param inputStream - Xml 파일의 Input stream 값을 파라미터로 넘겨 받는다.
	 */
	public NPushXmlUpdateParser(InputStream inputStream) {
		mInputStream = inputStream;
	}
	
	/**
	 * XML 파싱을 실행한다.
	 * 
	 * @return 파싱이 성공하면 true를, 아니면 false를 반환.
	 *         업그레이드 주기를 숫자로 읽지 못하면 기본값 24를 쓰고 true를 반환.
	 */
	public boolean parse() {
		boolean result = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(mInputStream, "UTF-8");
			
			int eventType = parser.getEventType();
			// Holds the name of the element just opened; it is reset at END_TAG so text after a
			// closing tag, such as whitespace between elements, cannot overwrite a stored value.
			String tag = "";
			String strChecksum = "";
			String strLibrary = "";
			String strInterval = "";
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
	               	break;
				case XmlPullParser.END_TAG:
					tag = "";
					break;
				case XmlPullParser.TEXT:
					// Names match case-sensitively, and if an element repeats, the text read last
					// wins.
					if (tag.equals(TAG_CHECKSUM)) {
						strChecksum = parser.getText().trim();
					} else if (tag.equals(TAG_LIBRARY)) {
						strLibrary = parser.getText().trim();
					} else if (tag.equals(TAG_INTERVAL)) {
						strInterval = parser.getText().trim();
					}
					break;
				}
				
				eventType = parser.next();
			}
			
			
			NPushServiceUtility.d("NPush", "NPushXmlUpdateParser parse complete : version=" + strChecksum + ", library path=" + strLibrary + ", upgrade interval=" + strInterval);
			
			// These are assigned before parseInt, so the checksum and URL are kept even when the
			// interval fails to parse.
			mLatestChecksum = strChecksum;
			mLibraryUrl = strLibrary;
			// A missing INTERVAL element leaves "" here, which also throws NumberFormatException
			// and ends in the default.
			mUpgradeInterval = Integer.parseInt(strInterval);
			result = true;
		} catch (XmlPullParserException xmlE) {
			xmlE.printStackTrace();
			mErrorMessage = xmlE.getLocalizedMessage();
		} catch (IOException ioE) {
			ioE.printStackTrace();
			mErrorMessage = ioE.getLocalizedMessage();
		} catch (NumberFormatException numE) {
			numE.printStackTrace();
			// The error message is left unset in this case, because the parse still counts as a
			// success.
			mUpgradeInterval = 24 ;
			result = true;
		}
		
		return result;
	}

	public String getLibraryUrl() {
		return mLibraryUrl;
	}
	
	public String getMd5Checksum() {
		return mLatestChecksum;
	}
	
	public String getErrorMessage() {
		return mErrorMessage;
	}
	
	public int getUpgradeInterval() {
		return mUpgradeInterval;
	}
	
}
