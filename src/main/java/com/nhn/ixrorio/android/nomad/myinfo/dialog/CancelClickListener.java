/*
 * Empty click handler used for the cancel button of the confirm alert that the send button opens.
 */
package com.nhn.ixrorio.android.nomad.myinfo.dialog;

import android.content.DialogInterface;

/**
 * 취소선택
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener{
	private InfoAgreementAuthDialog dialog;
	@Override
	public final void onClick(DialogInterface dialog, int which){
	}
}
