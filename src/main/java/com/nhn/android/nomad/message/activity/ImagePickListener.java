/*
 * Opens the system image picker from the chat screen. When the locale is JP, the phone-book
 * agreement must have been given first. Before launching, it disables the photo button, sets
 * receiverLocked and starts the heartbeat task. The chosen image comes back to the activity's
 * onActivityResult with request code 51.
 */
package com.nhn.android.nomad.message.activity;

import android.content.Intent;
import android.view.View;

import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AppUtil;

/**
 * Click Listener for Picture
 * 
 * @see android.view.View.OnClickListener
 */
final class ImagePickListener implements View.OnClickListener {

    private ChattingActivity activity;

    ImagePickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (AppUtil.getLocale().equals("JP")) {
            // Without the agreement, the picker is not opened and agreementDialog is shown
            // instead.
            if (activity.isAllowedPhoneBook == false) {
                activity.agreementDialog();
                return;
            }

        }
        activity.photoButton.setEnabled(false);
        activity.receiverLocked = true;
        // 이미지 선택 화면을 띄우고 결과는 요청 코드 51로 받는다.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        GlobalDataProvider.startHeartBeatTask();

        activity.startActivityForResult(intent, 51);
        // The button is re-enabled right after the launch call returns, not when the picker
        // delivers its result.
        activity.photoButton.setEnabled(true);
    }

}
