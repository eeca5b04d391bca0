package com.nhn.android.nomad.message.activity;

import android.content.DialogInterface;

/**
 * 선택한 메세지(회원과의 대화내용 전체)를 모두 삭제할지 아닐지 물어보는 다이얼로그의 '취소'를 선택했을 때의 동작을 제공한다.
 * 
 * @see AlertDialog.Builder
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    private ChoiceDialogListener owner;

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the confirmation dialog and changes nothing.
        dialog.dismiss();
    }
}
