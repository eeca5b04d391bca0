package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * 추천하기 email에서 취소 버튼 눌렀을 경우 대응하는 클래스
 */
final class RecommendDialogCancelClickListener implements DialogInterface.OnClickListener {

	private RecommendAnotherItemClickListener activity;
	/**
	 * Only closes the e-mail choice dialog; dismissal exceptions are ignored.
	 */
	public final void onClick(DialogInterface dialog, final int whichButton) {
		try{
			dialog.dismiss();
		}catch(Exception e){}
	}
}
