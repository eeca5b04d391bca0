/*
 * Reports the result map of a completion callback. It reads retCode, retString and requestCode
 * from the map, logs them and shows them in a short toast, then logs which operation the request
 * code belongs to.
 */
package com.nhn.ixrorio;

import android.content.Context;
import android.widget.Toast;

import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

public class SampleCallBack implements CompletionCallbackType{
	
	private static final String TAG = "SampleCallBack";
	private Context context = null;
	
	public SampleCallBack(Context context){
		this.context = context;
	}
	
	public void callback(HashMap<String, Object> result) {
		if(result != null){
			int requestCode = 0;
			int retCode = 0;
			String retString = "";
			// A missing key keeps its default of 0 or empty. A value of the wrong type throws
			// ClassCastException, which stops the reads after it and leaves those keys at their
			// defaults.
			try{
				Object obj = result.get("retCode");
				if(obj!=null) retCode = (Integer)obj;
				obj = result.get("retString");
				if(obj!=null) retString = (String)obj;
				obj = result.get("requestCode");
				if(obj!=null) requestCode = (Integer)obj;
				
			}catch(Exception e){
				
			}
			
			Log.d(TAG, "CallBack 결과 : requestCode["+requestCode+"], retCode["+retCode+"], retString["+retString+"] ");
			Toast.makeText(context, "CallBack 결과 : requestCode["+requestCode+"], retCode["+retCode+"], retString["+retString+"] " , Toast.LENGTH_SHORT).show();
			
			// Codes outside 11001 to 11005 get no extra log line.
			switch(requestCode){
			case 11001 : Log.d(TAG, "Silos 초기화 Callback");break;
			case 11002 : Log.d(TAG, "Silos 로그인 Callback");break;
			case 11003 : Log.d(TAG, "Silos 자동로그인 Callback");break;
			case 11004 : Log.d(TAG, "Silos 로그아웃 Callback");break;
			case 11005 : Log.d(TAG, "Silos 자동로그인 세팅 Callback");break;
			}
		}
	}
}
