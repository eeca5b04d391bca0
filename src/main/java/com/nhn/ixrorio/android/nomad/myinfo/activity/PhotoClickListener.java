/*
 * Lets the user pick a new image for a profile photo slot in MyDetailInfoActivity, or delete the
 * photo in it. A click on a slot image stores that view, its slot number and the slot's modify
 * label on the activity, then opens a single-choice dialog. PhotoChoiceListener handles the
 * choice: it either starts a cropping image picker under request code 51, or asks for confirmation
 * and deletes the photo on a background thread. The listeners share state only through activity
 * fields, so onClick must run before a choice or a delete reads currentSelectedSlotNo,
 * selectedPhotoView or selectedPhotoModifyTextView. Each dialog it shows is kept in
 * activity.popupDialog.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

final class PhotoClickListener implements View.OnClickListener
{
    /**
     * The only link to the screen's state; the nested listeners reach the activity through it too.
     */
    final MyDetailInfoActivity activity;

    PhotoClickListener(MyDetailInfoActivity myDetailInfoActivity)
    {
        activity = myDetailInfoActivity;
    }

    public final void onClick(View v)
    {
        try
        {
            // Ignores the click while an earlier dialog is still showing, so repeated taps don't
            // stack dialogs.
            if (activity.popupDialog != null && activity.popupDialog.isShowing())
                return;

            // With no network, shows the send-data alert instead of offering choices, because both
            // choices need the server or a later upload.
            if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext()))
            {
                activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }

            AlertDialog.Builder b;
            activity.selectedPhotoView = (ImageView) v;

            // The slot number is stored as a view tag, keyed by a resource id looked up by name at
            // run time. If the tag is missing or is not an Integer, the exception reaches the
            // outer catch and the send-data alert is shown.
            activity.currentSelectedSlotNo = (Integer) v.getTag(activity.getResources().getIdentifier("nomad_myinfo_photo_view_slot",
                    "string", activity.getPackageName()));

            // The matching label is found by tag text plus slot number, so slot 2 looks for
            // "nomadMyInfoMyPhotoModify2".
            activity.selectedPhotoModifyTextView = (TextView) activity.detailView.findViewWithTag("nomadMyInfoMyPhotoModify" + activity.currentSelectedSlotNo);

            Log.i("MYINFO", "currentSelectedSlotNo : " + activity.currentSelectedSlotNo);

            CharSequence[] apList = null;
            // Every slot gets choices. Item 0 is select and
            // item 1 is delete, matching the choice values in PhotoChoiceListener.
            if (activity.currentSelectedSlotNo >= 1)
            {
                apList = (new CharSequence[]
                {
                        activity.selectPhotoText, activity.deletePhotoText
                });
            }

            b = new AlertDialog.Builder(activity);
            // A checked item of -1 means no row is preselected, so every tap on a row reaches
            // PhotoChoiceListener with its index.
            b.setTitle(activity.photoDialogTitle).setSingleChoiceItems(apList, -1, new PhotoChoiceListener(PhotoClickListener.this))
                    .setNegativeButton(activity.cancelText, new PhotoChoiceCancelListener());

            // If showing the dialog fails, the click is dropped silently and popupDialog keeps its
            // previous value.
            try
            {
                activity.popupDialog = b.show();
            }
            catch (Exception e)
            {
                return;
            }
        }
        catch (Exception e)
        {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        }
    }

    /**
     * Acts on the index chosen in the photo dialog: 0 starts the image picker and 1 starts the
     * delete confirmation.
     */
    final class PhotoChoiceListener implements DialogInterface.OnClickListener
    {
        final PhotoClickListener photoClickListener;

        PhotoChoiceListener(PhotoClickListener photoClickListener)
        {
            this.photoClickListener = photoClickListener;
        }

        public final void onClick(DialogInterface dialog, int choice)
        {
            // Checks the network again, because the connection may have dropped while the dialog
            // was open.
            if (!NetworkUtil.isConnectNetwork(photoClickListener.activity.getApplicationContext()))
            {
                activity.popupDialog = AlertUtil.openAlert(photoClickListener.activity,
                        NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }

            // The info is marked as modified before the storage check, so a missing SD card still
            // leaves the flag set.
            DataModifyChecker.setMyInfoModify(true);
            dialog.dismiss();
            if (choice == 0)
            {
                // Picking requires mounted external storage; otherwise the no-SD-card message is
                // shown and nothing is launched.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    activity.popupDialog = AlertUtil.openAlert(photoClickListener.activity, photoClickListener.activity.noSdCardMessage);
                    return;
                }
                else
                {
                    Intent takePictureFromCameraIntent = new Intent(Intent.ACTION_PICK);
                    takePictureFromCameraIntent.setType("image/*");
                    takePictureFromCameraIntent.putExtra("crop", "true");
                    takePictureFromCameraIntent.putExtra("aspectX", 1);
                    takePictureFromCameraIntent.putExtra("aspectY", 1);
                    takePictureFromCameraIntent.putExtra("outputX", 400);
                    takePictureFromCameraIntent.putExtra("outputY", 400);
                    takePictureFromCameraIntent.putExtra("scale", true);
                    takePictureFromCameraIntent.putExtra("setWallpaper", false);
                    // Below API 11, a new MediaStore entry is made and its URI is passed as the
                    // crop output with return-data false, so the image is written there and the
                    // URI is kept in activity.photoUri. From API 11 on, the image comes back
                    // inside the result intent instead.
                    if (Build.VERSION.SDK_INT < 11)
                    {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("title", "Ixrorio Image" + System.currentTimeMillis());
                        contentValues.put("bucket_id", 3);
                        contentValues.put("description", "Image Capture By Camera");
                        contentValues.put("mime_type", "image/jpeg");

                        takePictureFromCameraIntent.putExtra("return-data", false);
                        photoClickListener.activity.photoUri = photoClickListener.activity.getContentResolver().insert(
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        takePictureFromCameraIntent.putExtra("output", photoClickListener.activity.photoUri);
                    }
                    else
                    {
                        takePictureFromCameraIntent.putExtra("return-data", true);
                    }

                    takePictureFromCameraIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Starts the heartbeat task before the app leaves the screen for the external
                    // picker.
                    GlobalDataProvider.startHeartBeatTask();
                    // The chooser wraps the intent, and the activity receives the picked image
                    // under request code 51.
                    photoClickListener.activity.startActivityForResult(Intent.createChooser(takePictureFromCameraIntent,
                            "Select Picture"), 51);
                }
            }
            else if (choice == 1)
            {
                // A delete needs a second confirmation; the network call starts only from its OK
                // button.
                AlertDialog.Builder b = new AlertDialog.Builder(photoClickListener.activity);
                b.setMessage(photoClickListener.activity.deletePhotoConfirmMessage);

                // Kept as a final local so the anonymous button listener and AsyncTask can reach
                // the activity through it.
                final PhotoChoiceListener choiceListener = this;
                b
                        .setPositiveButton(activity.okText, new DialogInterface.OnClickListener()
                        {
                            public final void onClick(final DialogInterface dialog, int which)
                            {
                                Log.i("MYINFO", "currentSelectedSlotNo : "
                                        + choiceListener.photoClickListener.activity.currentSelectedSlotNo);
                                // The delete goes over the network, so it runs off the main thread and its result is
                                // shown back on it.
                                new AsyncTask<Void, Void, Integer>()
                                {
                                    // Returns the HTTP status from deletePhoto for the stored
                                    // member and slot. An HttpStatusException becomes -1; other
                                    // exceptions are not caught here.
                                    @Override
                                    protected Integer doInBackground(Void... params)
                                    {
                                        try
                                        {
                                            return choiceListener.photoClickListener.activity.profileProvider
                                                    .deletePhoto(
                                                            choiceListener.photoClickListener.activity.memberNo,
                                                            choiceListener.photoClickListener.activity.currentSelectedSlotNo);
                                        }
                                        catch (HttpStatusException e)
                                        {
                                            e.printStackTrace();
                                            return -1;
                                        }
                                    }

                                    @Override
                                    protected void onPostExecute(Integer resultCode)
                                    {
                                        // Only 200 counts as a successful delete. Any other code, or -1 for a failed
                                        // request, shows the failure alert.
                                        if (resultCode == 200)
                                        {
                                            try
                                            {
                                                // Only slot 1 reports the change to the platform's
                                                // UI notification handler. A failure there is
                                                // ignored, so the screen still updates.
                                                if (choiceListener.photoClickListener.activity.currentSelectedSlotNo == 1)
                                                {
                                                    MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler()
                                                            .onChangedPhoto(1);
                                                }
                                            }
                                            catch (Exception e)
                                            {
                                            }

                                            // Puts the slot back in its empty state: the image is
                                            // cleared, the placeholder drawable becomes the
                                            // background, the click handler becomes
                                            // photoSlotClickListener and the modify label is
                                            // hidden.
                                            Drawable noProfilePhoto = choiceListener.photoClickListener.activity
                                                    .getResources()
                                                    .getDrawable(
                                                            choiceListener.photoClickListener.activity
                                                                    .getResources()
                                                                    .getIdentifier("nomad_profile_100_03", "drawable",
                                                                            choiceListener.photoClickListener.activity.getPackageName()));
                                            choiceListener.photoClickListener.activity.selectedPhotoView
                                                    .setImageDrawable(null);
                                            choiceListener.photoClickListener.activity.selectedPhotoView
                                                    .setBackgroundDrawable(noProfilePhoto);
                                            choiceListener.photoClickListener.activity.selectedPhotoView
                                                    .setOnClickListener(choiceListener.photoClickListener.activity.photoSlotClickListener);

                                            choiceListener.photoClickListener.activity.selectedPhotoModifyTextView.setVisibility(View.INVISIBLE);
                                        }
                                        else
                                        {
                                            choiceListener.photoClickListener.activity.popupDialog = AlertUtil.openAlert(
                                                    choiceListener.photoClickListener.activity,
                                                    choiceListener.photoClickListener.activity.deletePhotoFailMessage);
                                        }

                                        // The confirmation dialog is dismissed only once the
                                        // result arrives, on both the success and the failure
                                        // path.
                                        dialog.dismiss();
                                    }
                                }.execute();
                            }

                        }).setNegativeButton(activity.cancelText, new PhotoDeleteCancelListener());
                try
                {
                    photoClickListener.activity.popupDialog = b.show();
                }
                catch (Exception e)
                {
                    return;
                }
            }
        }

        /**
         * Cancelling the delete confirmation only closes it; no state on the activity changes.
         */
        final class PhotoDeleteCancelListener implements DialogInterface.OnClickListener
        {
            private PhotoChoiceListener choiceListener;

            public final void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }
    }

    /**
     * Cancelling the photo dialog only closes it; the slot fields set in onClick stay as they are.
     */
    final class PhotoChoiceCancelListener implements DialogInterface.OnClickListener
    {
        private PhotoClickListener photoClickListener;

        public final void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }
}
