/*
 * Shows the signed-in member's profile and a row of photo slots, and uploads a picked photo into
 * the chosen slot. DetailLoadTask reads the member number, profile and photo list off the main
 * thread, then fills the screen through showDetails and showPhotos. It runs on the first onStart,
 * when onResume sees the refresh flag, and after each successful upload. A picker result with
 * request code 51 starts PhotoUploadTask, which writes the picked image as a JPEG in the cache
 * directory and uploads it to currentSelectedSlotNo.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.photo.PhotoData;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 내 정보 상세: 내 사진(슬롯별 등록, 삭제)과 내 정보.
 */
public class MyDetailInfoActivity extends MyInfoBaseActivity {

	private static String logTag = MyDetailInfoActivity.class.getSimpleName();

	View rootView = null;
	View detailView = null;

	/** 사진 서버 */
	PhotoClientUtil profileProvider = null;
	/**
	 * Set by DetailLoadTask on a background thread and read by showDetails, showPhotos and the
	 * upload. It is 0 until the first load finishes.
	 */
	long memberNo = 0;
	/** 대표 사진(슬롯 1)의 정보 (제재 정보 포함) */
	PhotoData myProfile = null;
	AnsGetUserMashupProfile profile = null;

	/** 선택한 슬롯 */
	ImageView selectedPhotoView = null;
	/**
	 * PhotoUploadTask uses this slot for both the cache file name and the upload target, so it
	 * must hold the chosen slot before the picker result arrives.
	 */
	int currentSelectedSlotNo = 0;
	TextView selectedPhotoModifyTextView = null;
	TextView photoModifyTextView = null;
	Uri photoUri = null;
	/**
	 * Last place to read the image from when the picker result has neither a bitmap extra nor a
	 * data URI.
	 */
	Uri photoOutputUri = null;

	/** 빈 슬롯: 사진 선택 */
	View.OnClickListener photoSlotClickListener = new PhotoPickClickListener(this);
	/** 사진이 있는 슬롯: 사진 변경/삭제 */
	View.OnClickListener photoClickListener = new PhotoClickListener(this);

	String loadingText = null;
	String selectPhotoText = null;
	String deletePhotoText = null;
	String photoDialogTitle = null;
	String okText = null;
	String cancelText = null;
	String confirmText = null;
	String noSdCardMessage = null;
	String deletePhotoConfirmMessage = null;
	String deletePhotoFailMessage = null;
	String registPhotoFailMessage = null;
	String viewTermsText = null;
	String termsTitle = null;
	String notRegisteredText = null;
	String emptyTodayCommentText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MYINFO", logTag + " onCreate");

		loadingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		selectPhotoText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_select_picture");
		deletePhotoText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_delete_picture");
		photoDialogTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_edit_picture");
		okText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
		cancelText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");
		// The confirm button uses the same text as the OK button.
		confirmText = okText;
		noSdCardMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_sd_card");
		deletePhotoConfirmMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_delete_picture_question");
		deletePhotoFailMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_fail_delete_picture");
		registPhotoFailMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_fail_regist_picture");
		viewTermsText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_show_punish_rule");
		termsTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_punish_rule");
		notRegisteredText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_not_regist");
		emptyTodayCommentText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_empty_regist_today_comment");

		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_my_detail_info_layout", "layout", getPackageName()), null);
		// detailView and rootView are the same view.
		detailView = rootView;
		setCategory((ViewGroup) rootView, 1);
		setContentView(rootView);

		((TextView) rootView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_my_detail_info"));

		// 기기 정보 변경 (계정 정보)
		rootView.findViewWithTag("nomadMyInfoChangeDeviceInfoTextView").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), GameRecordInfoActivity.class);
				intent.putExtra("hideGNB", hideGNB);
				startActivity(intent);
			}
		});

		// If construction fails, the error is only logged and profileProvider stays null. The next
		// DetailLoadTask then ends in its catch block and reports the error through
		// processException.
		try {
			profileProvider = new PhotoClientUtil(getApplicationContext(), gameNo);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isCreate is set once the task starts, so later onStart calls on this instance skip the
		// load.
		if (isInitial && !isCreate) {
			showProgress(loadingText);
			new DetailLoadTask().execute();
			isCreate = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 계정 화면에서 ID를 연동하면 다시 읽는다.
		if (isCreate && GlobalDataProvider.getIsRefreshMyDetailInfo()) {
			// The flag is cleared before reloading, so one change in the account screen causes one
			// reload.
			GlobalDataProvider.setIsRefreshMyDetailInfo(false);
			showProgress(loadingText);
			new DetailLoadTask().execute();
		}
	}

	/**
	 * 사진 선택 결과(51): 고른 사진을 선택한 슬롯에 올린다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled picks leave the slots as they are.
		if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
			showProgress(loadingText);
			new PhotoUploadTask(data).execute();
		}
	}

	/**
	 * 슬롯의 사진 표시: 사진이 있으면 내려받고 변경/삭제, 없으면 기본 사진과 사진 선택.
	 */
	private void showPhotos(List<PhotoData> photos) {
		// Walks slots 1, 2, 3 and so on while the layout has a view tagged nomadMyInfoMyPhotoView
		// plus the slot number. The layout decides how many slots there are: with tags 1 to 3 the
		// loop stops at 4.
		for (int slot = 1; rootView.findViewWithTag("nomadMyInfoMyPhotoView" + slot) != null; slot++) {
			ImageView photoView = (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView" + slot);
			TextView modifyView = (TextView) rootView.findViewWithTag("nomadMyInfoMyPhotoModify" + slot);
			// Stores the slot number on the view under a key taken from a resource id, which
			// setTag(int, Object) requires.
			photoView.setTag(getResources().getIdentifier("nomad_myinfo_photo_view_slot", "string", getPackageName()), slot);

			PhotoData photo = null;
			// The loop does not stop at the first match, so if two entries share a slot the last
			// one is used.
			for (PhotoData data : photos) {
				if (data.slotNo == slot) {
					photo = data;
				}
			}
			// myProfile follows slot 1 only and becomes null when that slot is empty.
			if (slot == 1) {
				myProfile = photo;
			}
			if (photo == null) {
				// The image is cleared first so the default background is not covered by an old
				// photo.
				photoView.setImageDrawable(null);
				photoView.setBackgroundResource(getResources().getIdentifier("nomad_profile_100_03", "drawable", getPackageName()));
				photoView.setOnClickListener(photoSlotClickListener);
				modifyView.setVisibility(View.INVISIBLE);
			} else {
				// Needs memberNo from the finished load; the photo is fetched for this member and
				// slot directly into the view.
				profileProvider.getUserPhoto(getApplicationContext(), memberNo, slot, true, photoView, false);
				// 제재된 사진은 제재 안내만 보여준다.
				photoView.setOnClickListener("Y".equals(photo.punished) ? new PunishInfoClickListener(this) : photoClickListener);
				modifyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 내 정보 표시
	 */
	private void showDetails() {
		((TextView) rootView.findViewWithTag("nomadMyInfoNickNameTextView")).setText(profile.nickname);

		String todayWord = profile.todayWord;
		// A punished or empty comment shows the empty-comment text instead.
		if (profile.todayWordPunished || "".equals(todayWord)) {
			todayWord = emptyTodayCommentText;
		}
		((TextView) rootView.findViewWithTag("nomadMyInfoTodayCommentTextView")).setText(todayWord);

		// The numeric gender value is read as a character: 77 becomes 'M' and 70 becomes 'F'; any
		// other value shows the not-registered text.
		char gender = (char) profile.gender;
		((TextView) rootView.findViewWithTag("nomadMyInfoSexTextView")).setText(gender == 'M'
				? StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_sex_man")
				: gender == 'F' ? StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_sex_woman") : notRegisteredText);
		((TextView) rootView.findViewWithTag("nomadMyInfoAgeTextView")).setText(profile.age < 0 ? notRegisteredText : String.valueOf(profile.age));

		// "" and "0" mean no number. Any other value is parsed as an int, and text that is not a
		// number that fits an int throws. That exception is caught in DetailLoadTask.onPostExecute
		// and passed to processException.
		String phoneNo = notRegisteredText;
		if (!profile.phoneNo.equals("") && !profile.phoneNo.equals("0")) {
			phoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(profile.phoneNo), AppUtil.getLocale());
		}
		((TextView) rootView.findViewWithTag("nomadMyInfoMobileNumberTextView")).setText(phoneNo);
		((TextView) rootView.findViewWithTag("nomadMyInfoDisplayMemberNoTextView")).setText(String.valueOf(memberNo));
	}

	/**
	 * 내 프로필과 사진 목록을 읽는다.
	 */
	final class DetailLoadTask extends AsyncTask<Void, Void, Exception> {
		private List<PhotoData> photos = null;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				// These fields are written on the background thread and read in onPostExecute
				// after the task finishes.
				memberNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
				profile = new UserProfileProvider().getUserProfile(gameNo);
				photos = profileProvider.getUserPhotoData(memberNo);
			} catch (Exception e) {
				Log.e(logTag, e.getMessage(), e);
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			hideProgress();
			if (e != null) {
				processException(e);
				return;
			}
			// Errors while filling the views go to processException, the same way load errors do.
			try {
				showDetails();
				showPhotos(photos);
			} catch (Exception ex) {
				Log.e(logTag, ex.getMessage(), ex);
				processException(ex);
			}
		}
	}

	/**
	 * 고른 사진(결과의 비트맵, 없으면 사진 주소)을 파일로 만들어 선택한 슬롯에 올리고 목록을 다시 읽는다.
	 */
	final class PhotoUploadTask extends AsyncTask<Void, Void, Integer> {
		private Intent data;

		PhotoUploadTask(Intent data) {
			this.data = data;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Tries a Bitmap in the "data" extra first, then decodes the result's data URI,
				// then photoOutputUri.
				Bitmap picked = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().getParcelable("data") : null;
				if (picked == null) {
					Uri uri = data != null && data.getData() != null ? data.getData() : photoOutputUri;
					InputStream in = getContentResolver().openInputStream(uri);
					// decodeStream returns null for data it cannot decode; the compress call below
					// then throws, and the catch returns -1.
					picked = BitmapFactory.decodeStream(in);
					in.close();
				}
				// One file per slot, so slot 2 always writes photo2.jpg and a new pick for that
				// slot overwrites the old file.
				File file = new File(getCacheDir(), "photo" + currentSelectedSlotNo + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 90 out of 100.
				picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				return profileProvider.uploadPhoto(getApplicationContext(), memberNo, currentSelectedSlotNo, file);
			} catch (Exception e) {
				Log.e(logTag, e.getMessage(), e);
				// Every failure while reading, writing or uploading becomes -1, which
				// onPostExecute treats as a failed upload.
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer status) {
			hideProgress();
			// Only status 200 counts as success; -1 or any other status shows the upload-failure
			// alert.
			if (status != 200) {
				popupDialog = AlertUtil.openAlert(MyDetailInfoActivity.this, registPhotoFailMessage);
				return;
			}
			// Only slot 1 changes the main photo, so only it notifies the UI handler. Errors from
			// that call are ignored so the reload below still runs.
			if (currentSelectedSlotNo == 1) {
				try {
					MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onChangedPhoto(1);
				} catch (Exception e) {
				}
			}
			// Reloads the profile and photos so the new photo appears in its slot.
			showProgress(loadingText);
			new DetailLoadTask().execute();
		}
	}
}
