/*
 * Shows a temporary login banner over an activity. The layout resource is looked up by name, given
 * the logged-in user's nickname when one exists, and added on top of the activity's content. Four
 * seconds later the banner fades out and is hidden. Both the insert and the fade run on the UI
 * thread: the insert is posted from a short-lived thread, and the fade is posted from a one-shot
 * Timer.
 */
package com.nhncorp.ixrorio.android.silos.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.ixrorio.nomad.util.StringUtil;
import com.ixrorio.nomad.util.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class BridgeView {
		private final static String TAG = "BridgeView";
		Activity activity = null;
		
		public BridgeView(Activity activity) {
			this.activity = activity;
		}
		
		/**
		 * The deviceId is handed to a new SilosConnectorApi created with 0 as its second argument;
		 * the layout is inflated on the calling thread before any posting.
		 */
		public void show(final String deviceId) {
			final View layout = activity.getLayoutInflater().inflate(activity.getResources()
					.getIdentifier("nomad_login_bridge","layout", activity.getPackageName()), null);
			
			new Thread(new Runnable() {
				public void run() {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// 하단 로그인 사용자 텍스트 제어
							TextView text = (TextView) layout.findViewWithTag("panelContent")
								.findViewWithTag("nomadLoginLauncherLoginDescription");
							
							SilosConnectorApi silosConnector = new SilosConnectorApi(activity, 0, deviceId);
							
							// With no logged-in member the text is left as the layout defines it,
							// but the banner is still shown.
							if(silosConnector.getLoginMemberInfo() != null) {
								String str = "";
								// Landscape shows the full nickname; portrait has less room, so
								// the nickname is cut before formatting.
								if(DeviceInfoUtil.isLandScape(activity)) {
									str = StringUtil.getFormatString(activity, "nomad_login_description_main", silosConnector.getLoginMemberInfo().getNickName_()); // 포맷 변수:닉네임 
								}
								else {
									String orginNickname = silosConnector.getLoginMemberInfo().getNickName_(); // 해당 게임의 닉네임 가져오기
									String shortNickname = getStringShortCut(orginNickname, 0, 10); // 10 단위까지 자르고 말줄임표 추가
									str = StringUtil.getFormatString(activity, "nomad_login_description_main_port", shortNickname);
								}
								text.setText(str);
							}
							
							 ViewGroup.LayoutParams params =
		                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			                        
								activity.addContentView(layout, params);
						}
					});
				}
			}).start();
			
			// The Timer fires once after 4000 ms; at the end of the fade the layout is made
			// invisible rather than removed from the content view.
			Timer timer = new Timer();
			TimerTask doAsynchronousTask = new TimerTask() {
				@Override
	    			public void run() {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Animation an = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
							an.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {
								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									layout.setVisibility(View.INVISIBLE);
								}								
							});
							layout.startAnimation(an);
						}
					});
				}
			};
			timer.schedule(doAsynchronousTask, 4000);
		}
		
		// 문자열 자르고 .. 붙이는 함수
		private String getStringShortCut(String szText, int nStart, int nEnd) { 
	        try { 
	            if(szText!=null){
	                int nLength = szText.getBytes("euc-kr").length; 
	                int nCnt = 0, i = 0; 
	         if(nLength > nEnd) { 
	             for ( i=0; i<szText.length() && nCnt < nEnd; i++) { 
	                 if(szText.charAt(i)<0x100){ 
	                            nCnt++;
	                           }else{ 
	                            if(nCnt < nEnd ){ 
	                            nCnt = nCnt + 2; 
	                               }else{ 
	                                   break; 
	                                 } 
	                           } 
	                    } 
	                 if(i<nLength) 
	                  szText= szText.substring(0,i); 
	                 // The ".." is added only on the over-long path; null or short text comes back
	                 // unchanged.
	                 szText=szText+".."; 
	                } 
	            } 
	        } catch(UnsupportedEncodingException e) { 
	            e.printStackTrace();
	        } 
	         return szText; 
	    } 
}
