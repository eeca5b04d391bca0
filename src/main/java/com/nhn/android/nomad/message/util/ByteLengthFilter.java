/*
 * Keeps an input field's text within mMaxByte bytes in the charset given at construction. For each
 * edit, filter builds the text that would result, then accepts the edit whole or drops it whole. A
 * drop also opens an alert; showingDialog keeps only one alert open until its button or a cancel
 * clears the flag, and closeDialog dismisses one still on screen.
 */
package com.nhn.android.nomad.message.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;

import com.ixrorio.nomad.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * @file ByteLengthFilter.java
 * @brief 입력된 글자수 총bytecount의 길이를 제한하는 Filter
 */
public class ByteLengthFilter implements InputFilter {
	
	private final static String TAG = "ByteLengthFilter";
	
	private boolean showingDialog = false;
	protected int mMaxByte = 0;
	private String charsetName;
	private Context context = null;
	private String alertTitle;
	private String alertMessage;
	private String confirmButtonText;
	private AlertDialog dialog = null;
	
	public ByteLengthFilter(Context context, int maxByte, String charsetName){
		this.context = context;
		mMaxByte = maxByte;
		this.charsetName = charsetName;
		
		// Alert texts are fixed here: Japanese when the locale check for ja passes, Korean
		// otherwise.
		if(StringUtil.checkLocale("ja")){
			alertTitle = "お知らせ";
			alertMessage = "メッセージは3000byteまで送信できます。";
			confirmButtonText = "確認";
		}else{
			alertTitle = "알림";
			alertMessage = "쪽지 내용은 3000byte까지 전송 가능합니다.";
			confirmButtonText = "확인";
		}
		
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String expected = new String();
		//replace string
		expected += dest.subSequence(0, dstart);
		expected += source.subSequence(start, end);
		expected += dest.subSequence(dend, dest.length());
		
		// This reduces to mMaxByte minus the new byte length plus the inserted length, so the edit
		// passes exactly when the resulting text fits in mMaxByte bytes; e.g. budget 10, UTF-8,
		// "abc" plus one three-byte character: 10-(6-4)-3 = 5 >= 1, accepted.
		int keep = calculateMaxLength(expected) - (dest.length() - (dend - dstart)); 
		
		if (keep <= 0) {
			showLengthDialog();
			return ""; 
		}else if (keep >= end - start) {
			return null; // keep original
		}else {
			// An edit that would go over the budget is dropped entirely rather than cut down to
			// the part that fits.
			showLengthDialog();
			return "";
		}        
	}
	
	/**
     * 메세지 길이 초과 팝업을 출력한다.
     */
    private void showLengthDialog(){
    	if(!showingDialog){
    		try {
				showingDialog = true;
				AlertDialog.Builder check = new AlertDialog.Builder(context);
				check.setTitle(alertTitle);
				check.setMessage(alertMessage);
				check.setPositiveButton(confirmButtonText, new DialogInterface.OnClickListener(){
					public final void onClick(DialogInterface dialog, int which) {
						showingDialog = false;
					}
				});
				check.setOnCancelListener(new DialogInterface.OnCancelListener(){
					public final void onCancel(final DialogInterface dialog) {
						showingDialog = false;
					}
				});
				try {
					dialog = check.show();
				} catch (Exception e) { /* do nothing. */ }
			} catch (Exception e) {
				showingDialog = false;
			}
    	}
    }
    
    public void closeDialog(){
    	if(dialog != null && dialog.isShowing()) dialog.dismiss();
    }
	
	protected int calculateMaxLength(String str){
		
		int strByte = getByteLength(str);
		int strEnglishCount = str.length();
		
		// Budget in characters: every character counts once, and each byte beyond its first uses
		// up one more.
		return mMaxByte - ( strByte - strEnglishCount);
		
	}
	
	private int getByteLength(String str){
		int byteCount = 0;
		// Returns 0 when the charset name is not supported.
		try {
			byteCount = str.getBytes(charsetName).length;
		} catch (UnsupportedEncodingException e) {
		}
		return byteCount;
	}

}
