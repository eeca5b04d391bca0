/*
 * Lets the user pick a photo from the gallery for the photo slot whose view was clicked. When
 * there is no network, an alert is shown instead. Otherwise the click stores the clicked
 * ImageView, its slot number, that slot's "modify" label and, on API levels below 11, a MediaStore
 * output URI on the activity. It then marks my-info data as modified and starts a chooser for a
 * cropped image pick with request code 51. Any exception on that path ends in an alert, and the
 * alert text depends on whether external storage is mounted.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

/**
 * 내사진이나 상대방의 모듈의 사진을 사진첩에서 선택하는 기능 담당 부분이다.<br>
 */
final class PhotoPickClickListener implements View.OnClickListener {

    /**
     * The listener keeps no selection state of its own. Everything it picks up is written into
     * this activity's fields.
     */
    private MyDetailInfoActivity activity = null;

    /**
     * @param activity - MyDetailInfoActivity 인스턴스
     */
    PhotoPickClickListener(MyDetailInfoActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // A single try covers the whole connected path. A failed cast of the view or its tag, or a
        // failing MediaStore insert, goes to the catch below.
        try {
            // 네트워크 체크 후 연결된 상태일 경우 진행, 아닐 경우 사용자 안내.
            if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
                activity.popupDialog = AlertUtil.openAlert(activity,
                        NomadConstants.ERROR_MSG_SENDDATA);
            } else {
                // 선택된 View 와 슬롯 번호를 Activity 멤버 변수에 저장
                activity.selectedPhotoView = (ImageView) v;
                // The slot number is read from a view tag whose key is the resource id named
                // "nomad_myinfo_photo_view_slot". If no tag is set under that key, the value is
                // null.
                activity.currentSelectedSlotNo = (Integer) v
                        .getTag(activity.getResources().getIdentifier(
                                "nomad_myinfo_photo_view_slot", "string",
                                activity.getPackageName()));
                // The label is found by a string tag built from the slot, so slot 2 looks for
                // "nomadMyInfoMyPhotoModify2". findViewWithTag returns null when no view carries
                // that tag.
                activity.photoModifyTextView = (TextView) activity.rootView.findViewWithTag(
                        "nomadMyInfoMyPhotoModify"
                                + activity.currentSelectedSlotNo);
                Log.i("MYINFO", "currentSelectedSlotNo : "
                        + activity.currentSelectedSlotNo);

                // Photo DataModify를 체크한다
                DataModifyChecker.setMyInfoModify(true);

                // The extras below ask the app that handles the pick for a square 1:1 crop, scaled
                // to 400 by 400 pixels.
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                i.putExtra("crop", "true");
                i.putExtra("aspectX", 1);
                i.putExtra("aspectY", 1);
                i.putExtra("outputX", 400);
                i.putExtra("outputY", 400);
                i.putExtra("scale", true);
                i.putExtra("setWallpaper", false);

                // API 11 미만에서는 잘라낸 이미지를 외부 저장소 URI로 받는다
                if (Build.VERSION.SDK_INT < 11) {
                    // Below API 11 a new image row is inserted first, and its URI is passed as
                    // EXTRA_OUTPUT. The title ends in the current time in milliseconds, so each
                    // insert gets its own title.
                    ContentValues values = new ContentValues();
                    values.put(
                            MediaStore.Images.Media.TITLE,
                            "Game Image"
                                    + System.currentTimeMillis());
                    values.put(MediaStore.Images.ImageColumns.BUCKET_ID,
                            3);
                    values.put(MediaStore.Images.ImageColumns.DESCRIPTION,
                            "Image Capture By Camera");
                    values.put(MediaStore.Images.Media.MIME_TYPE,
                            "image/jpeg");

                    activity.photoOutputUri = activity.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoOutputUri);
                    i.putExtra("return-data", false);
                } else {
                    // From API 11 on, the cropped image is requested back inside the result Intent
                    // rather than written to a URI.
                    i.putExtra("return-data", true);
                }

                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The heartbeat task starts just before another app takes the foreground.
                GlobalDataProvider.startHeartBeatTask();

                // The pick result returns to the activity's onActivityResult with request code 51.
                activity.startActivityForResult(Intent.createChooser(i, "Select Picture"),
                        51);
            }
        } catch (Exception e) {
            // SD 카드가 없을 경우 별도 안내
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Storage state is checked only after a failure, so any exception, whatever its
                // cause, is reported as a missing SD card whenever external storage is not
                // mounted.
                activity.popupDialog = AlertUtil.openAlert(activity,
                        StringUtil.getFormatString(activity.getApplicationContext(),
                                "nomad_myinfo_alert_no_sd_card"));
            } else {
                activity.popupDialog = AlertUtil.openAlert(activity,
                        NomadConstants.ERROR_MSG_SENDDATA);
            }
        }
    }

}
