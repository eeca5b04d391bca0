package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 추천하기 새로운 화면에서 추천하기 부분에 취소 버튼을 눌렸을 때 반응하는 클래스
 */
final class RecommendCancelClickListener implements DialogInterface.OnClickListener {

		private RecommendAnotherItemClickListener activity;
		/**
		 * Only closes the SMS dialog; exceptions while dismissing are ignored.
		 */
		public final void onClick(final DialogInterface dialog, int whichButton) {
			try{
				dialog.dismiss();
			}catch(Exception e){}
		}
	}
