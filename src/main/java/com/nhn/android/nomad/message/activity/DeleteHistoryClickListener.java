/*
 * Handles OK on the delete-history confirmation. It calls deleteMessageOnTarget for the opponent
 * directly on the UI thread. On a 0 result, it shows a success dialog whose OK, cancel and dismiss
 * listeners each finish the chat screen; any other result or an exception shows an alert instead.
 */
package com.nhn.android.nomad.message.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;

/**
 * 대화 내역 삭제하기를 클릭했을 때 다이얼로그 창에서 확인을 눌렀을 때 동작하는 리스너
 */
final class DeleteHistoryClickListener implements DialogInterface.OnClickListener{
	/**
	 * Package-visible so the three success-dialog listeners can reach finish through their owner.
	 */
	final ChattingActivity activity;
	
	DeleteHistoryClickListener(ChattingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int id){

		try{
			int checkvalue = activity.messageProvider.deleteMessageOnTarget(activity.opponentNo);
						
			// 0 counts as success; any other value shows the delete-failure text.
			if(checkvalue == 0 ){

				final AlertDialog.Builder dialog1 = new AlertDialog.Builder(activity);
				dialog1.setTitle(activity.deleteResultTitle);
				dialog1.setMessage(activity.deleteSuccessMessage).setPositiveButton(activity.okText,new DeleteOkListener(this));
				
				try {
					activity.popupDialog = dialog1.show();
				} catch (Exception e) {

				}
				// Set on the dialog stored in popupDialog, so the back key and any dismissal also
				// mark data as modified and finish the screen.
				activity.popupDialog.setOnCancelListener(new DeleteCancelListener(this));
				activity.popupDialog.setOnDismissListener(new DeleteDismissListener(this));
				
			}
			else{
				activity.popupDialog = AlertUtil.openAlert(activity, activity.deleteFailMessage);
			}
		}catch(Exception e){
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		}
	}
}
