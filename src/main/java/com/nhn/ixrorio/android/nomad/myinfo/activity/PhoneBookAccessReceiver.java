/*
 * On each broadcast it receives, logs the call, marks the MyInfoActivity profile as allowing phone
 * book access and then calls goRecommendAnother.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;

final class PhoneBookAccessReceiver extends BroadcastReceiver {
	private MyInfoActivity activity;
	PhoneBookAccessReceiver(MyInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("MyInfo", MyInfoActivity.logTag + " onReceive() called with action :" + context.toString());
		
		// The flag is set before goRecommendAnother, so it is already true when that call runs.
		activity.profile.allowedPhoneBook = true; //연락처 접근 허용 true로 설정
		activity.goRecommendAnother();
	}
}
