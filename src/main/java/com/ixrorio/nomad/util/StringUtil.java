/*
 * Static string helpers for Android code: splitting text into two lines at EUC-KR byte positions,
 * dash-formatting phone numbers, formatting amounts with grouping and up to two decimals, looking
 * up string resources by name, checking the default locale language, counting UTF-8 bytes and
 * detecting blank text. The methods share no state except the log tag and can be called in any
 * order.
 */
package com.ixrorio.nomad.util;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtil {
    
    private static final String LOG_TAG = "StringUtil";

    /**
     * 두줄로 글자 보여주기. <BR>
     * @param str 한줄로 된 스트링.
     * @param line 첫 줄이 시작되는 바이트 위치
     * @param textWidth 첫 줄의 바이트 길이
     */
    public static String getStringTwoLine(String str, int line, int textWidth) {
    	String tmp_str = str;
    	try {
    		if(tmp_str.getBytes("euc-kr").length > textWidth) {
    			tmp_str = new String(str.getBytes("euc-kr"), line, textWidth, "euc-kr");
    			tmp_str = tmp_str + "\n";
    			tmp_str = tmp_str + new String(str.getBytes("euc-kr"), line + textWidth, str.getBytes("euc-kr").length - line - textWidth, "euc-kr");
    		}
    		
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	
    	return tmp_str;
    }
    
    /**
     * 전화번호를 입력받아 "-" 이 들어간 스트링을 리턴한다.  <BR>
     * @param phoneNum 숫자로만된 전화번호 스트링.
     */
    public static String getPhoneNumString(String phoneNum) {
    	// Only 10- or 11-character input is formatted; e.g. 0212345678 gives 021-234-5678 and
    	// 01012345678 gives 010-1234-5678, while null or any other length gives an empty string.
    	String temp_string = "";
    	if(phoneNum != null) {
    		if(phoneNum.length() == 10) {
    			temp_string = phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 6) + "-" + phoneNum.substring(6, 10);
    		} else if(phoneNum.length() == 11) {
    			temp_string = phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 7) + "-" + phoneNum.substring(7, 11);
    		}
    	}
    	
    	return temp_string;
    }
    
    /**
     * 입력받은 데이터를 통화한식 형식의 스트링으로 리턴한다. <BR>
     * 소수점 이하 둘째 자리까지 "."을 찍는다.
     * @param param 숫자 데이터.
     */
    public static String convertKORCurrency(Context context, double param) {
        boolean minus = false;

        if (param < 0) {
            minus = true;
            param = -param;
        }
        /*
         * #,##0.0000 로 포매팅을 한다
         */
        String result = new DecimalFormat("#,##0.0000").format(param);

        // Four decimals are formatted and then only the first two are kept, so -1234.5 becomes
        // 1,234.5000, then 1,234.50, then -1,234.50; 1234.0 gives 1,234 because the kept digits 00
        // parse to zero.
        int point = result.indexOf(".");
        if (point != -1) {
        	String decimal = result.substring(point + 1, point + 3);
        	long dot = Long.parseLong(decimal);
            result = result.substring(0, point);
            if (dot > 0L) {
            	result = result + ".";
            	result = result + decimal;
            }
            
            if (minus) {
                result = "-" + result;
            }
        } else {
        	// Reached only when the formatted text has no '.', which happens when the default
        	// locale uses another decimal separator.
        	result="####,####,####,####.##";
        }

        return result;
    }
    
    public static String getFormatString(Context context, String stringResourceName , Object... formatArgs) {
    	String value = "";
    	if(context == null) {
    		return value;
    	}
    	if(stringResourceName == null || stringResourceName.length() == 0) {
    		return value;
    	}
    	// An unknown resource name gives id 0, so value stays empty; lookup or formatting errors
    	// are logged and also yield an empty string.
    	int stringResID = context.getResources().getIdentifier(stringResourceName, "string", context.getPackageName());
    	
    	if(stringResID > 0) {
    		try {
    			if(formatArgs == null || formatArgs.length == 0) {
    				value = context.getString(stringResID);
    			} else {
    				value = context.getString(stringResID, formatArgs);
    			}
    		} catch(Exception e) {
    			Log.e(LOG_TAG, e.getLocalizedMessage(), e);
    		}	
    	}
    	return value;
    }

    /**
     * 해당 언어일 경우에만 가져오기 위해 체크함.
     */
    public static boolean checkLocale(String language){
    	
      Log.i(LOG_TAG,Locale.getDefault().getCountry());
      Log.i(LOG_TAG,Locale.getDefault().getLanguage());
      // Compares only the language code, ignoring case, so ko matches KO.
      return  Locale.getDefault().getLanguage().equalsIgnoreCase(language);
     
    }
    
    public static int getTextByteLength(String str){
    	int stringLength = 0;
    	try {
    		stringLength = str.getBytes("UTF-8").length;
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
        return stringLength;
    }
    
    public static boolean isSpace(String str){
    	// Full-width spaces become ordinary spaces so that trim removes them; str must be
    	// non-null.
    	str=str.replaceAll("　", " ");
    	str=str.trim();
    	return str.length()==0;
    }
}
