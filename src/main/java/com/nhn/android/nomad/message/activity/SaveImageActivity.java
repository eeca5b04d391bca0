/*
 * Shows one image received in a message, downloaded from a URL, and lets the user save it to the
 * gallery from the options menu. onCreate reads the URL and member number from the intent and
 * loads the display texts. Each onResume resets the save flags, checks the network, registers
 * SaveImageReceiver and starts an ImageDownloadTask, which fills the ImageView and closes the
 * progress dialog. onPause unregisters the receiver and closes the dialogs. The menu's 'c'
 * shortcut releases shared state and returns to the game, and 'p' saves the shown bitmap through
 * MediaStore, guarded by the saving flag under lock.
 */
package com.nhn.android.nomad.message.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.MessageReceiverHolder;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.FriendsProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 메세지로 받은 이미지를 저장하는 화면을 제공한다. 화면에서는 전달받은 이미지 1장만을 표시하고 메뉴를 선택하면 이 이미지를 저장한다.
 */
public class SaveImageActivity extends Activity {

	public static final String TAG = "SaveImageActivity";

	/**
	 * ImageDownloadTask uses this on its background thread to fetch the bitmap.
	 */
	HttpUtil httpUtil = new HttpUtil();

	ImageView imageView = null;
	String imageUrl = null;
	ProgressDialog progressDialog = null;

	/**
	 * After a successful save, saving stays true until the next onResume, so further save presses
	 * only show the already-saved notice. dialogShowing allows only one such notice at a time.
	 */
	private boolean saving = false;
	boolean dialogShowing = false;
	private Object lock = new Object();

	private AlertDialog alertDialog = null;
	/** 화면 표시에 사용되는 리소스 문자열 명세 */
	private String loadingMessage = null;
	private String alarmTitle = null;
	private String okText = null;
	private String savedMessage = null;
	private String sdcardMessage = null;
	private String alertSaveMessage = null;
	private String alertEmptyMessage = null;

	/**
	 * This holds the member number from the intent; SaveImageReceiver compares it with the sender
	 * of each incoming message.
	 */
	long memberNo = 0L;
	private long memberNoUnused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// The layout is resolved by name at run time, so it must exist under this name in the
		// package's resources.
		View main = inflater.inflate(getResources().getIdentifier("nomad_message_save_image_layout", "layout", getPackageName()), null);
		setContentView(main);

		if (getIntent() != null && getIntent().getExtras() != null) {
			getIntent().getExtras().getLong("imagePointerValue", 0);
			imageUrl = getIntent().getStringExtra("imageUrl");
			// This is 0 when the extra is absent.
			memberNo = getIntent().getExtras().getLong("memberNo");
		}

		// The image view is found by its tag, not by an id.
		imageView = (ImageView)main.findViewWithTag("nomadMessageSaveImageView");
		loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_load_data");
		alarmTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_message_alarm");
		okText = StringUtil.getFormatString(getApplicationContext(), "nomad_message_ok");
		savedMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_saved_image");
		sdcardMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_use_sdcard");
		alertSaveMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_alert_save_image");
		alertEmptyMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_message_alert_empty_image");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting these flags here allows a new save each time the screen comes back to the
		// foreground.
		saving = false;
		dialogShowing = false;

		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			showNetworkErrorDialog();
			return;
		} else {
			try {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("NOMAD_ACTION_MESSAGE_RECEIVED");
				intentFilter.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");
				// The receiver is registered here and unregistered in onPause, so broadcasts are
				// handled only while the screen is in the foreground.
				registerReceiver(serviceReceiver, intentFilter);
			} catch (Exception e) {
				showNetworkErrorDialog();
				return;
			}

			if (imageUrl != null) {
				// A progress dialog that is already showing is reused rather than stacked.
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = ProgressDialog.show(this, "Please wait...", loadingMessage, true);
				}
				// A new download starts on every resume, so the image is fetched again each time
				// the screen returns.
				new ImageDownloadTask().execute();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Unregistering throws when onResume returned before registering, for example without
			// a network; that exception is ignored.
			unregisterReceiver(this.serviceReceiver);
		} catch (Exception e) {
		}

		if (alertDialog != null && alertDialog.isShowing()) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		try {
			unregisterReceiver(this.serviceReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the alert stored by processException is closed here.
		if (alertDialog != null && alertDialog.isShowing()) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(getResources().getIdentifier("nomad_message_phone_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("MYINFO", "ShortCut : " + item.getAlphabeticShortcut());
		// Menu items are told apart by the alphabetic shortcut set in the menu resource.
		switch (item.getAlphabeticShortcut()) {
			case 'c':
				finish();
				// finish only schedules the close; finishAll then brings the game screen to the
				// front.
				finishAll();
				break;
			case 'p':
				item.setEnabled(false);
				// 이미지 저장 메뉴를 처리한다. SaveImageActivity는 imageView에 이미 이미지 1장을 로딩한 상태에서 보여지는데 저장 요청이 들어오면 현재의 로딩된
				// 이미지를 저장한다.
				synchronized (lock) {
					// saving is true here only after an earlier successful save in this resume,
					// because both failure paths reset it.
					if (saving) {
						// 버튼을 여러번 눌렀을 때만 메세지박스를 표시한다.
						if (!dialogShowing) {
							dialogShowing = true;
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(alarmTitle);
							builder.setMessage(savedMessage);
							final SaveImageActivity activity = this;
							builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.dialogShowing = false;
								}
							});
							try {
								builder.show();
							} catch (Exception e) {
							}
						}
					} else {
						saving = true;
						if (imageView.getDrawable() != null) {
							// The cast relies on the drawable being a BitmapDrawable, as it is
							// when set through setImageBitmap in ImageDownloadTask.
							Bitmap savingBitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
							if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								// SD카드가 꽂혀 있지 않으면 에러 메세지 표시
								AlertUtil.openAlert(this, sdcardMessage);
								saving = false;
								item.setEnabled(true);
								break;
							} else {
								// 정상적이면 이미지를 기록한다.
								android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), savingBitmap, "HSP Image", "Image Capture By Camera");
								// saving is left true, so later presses show the saved notice
								// instead of inserting the image again.
								AlertUtil.openAlert(this, alertSaveMessage);
								item.setEnabled(true);
								break;
							}
						} else {
							// 이미지가 로딩이 완료 되지 않았으면 에러 메세지 표시
							AlertUtil.openAlert(this, alertEmptyMessage);
							saving = false;
							item.setEnabled(true);
						}
					}
				}
				// Only the already-saved and empty-image paths reach this line; the other two
				// leave the switch earlier with break.
				item.setEnabled(true);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * 활성화 되어있는 모든 Provider release, MessageReceiverHolder 릴리즈 후 게임 화면을 띄운다.
	 */
	public void finishAll() {
		DataModifyChecker.finishAll();
		FriendsProvider.releaseFriendsList();
		ContactProvider.release();
		Me2DayProvider.release();
		TwitterProvider.release();
		MessageReceiverHolder.release();

		String action = MHGContainer.getInstance().getGameAction();
		String category = MHGContainer.getInstance().getGameCategory();
		Intent intent = null;
		// When the container provides both a non-empty game action and a non-empty category, the
		// game is started from them; otherwise the running tasks are searched for this package.
		if ((action != null && action.length() > 0) && (category != null && category.length() > 0)) {
			intent = new Intent();
			intent.setPackage(this.getPackageName());
			intent.setAction(action);
			intent.addCategory(category);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			try {
				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			// Up to 5 running tasks are checked, most recent first, and the base activity of the
			// first task in this package is started.
			List<RunningTaskInfo> rtis = am.getRunningTasks(5);
			Iterator<RunningTaskInfo> it = rtis.iterator();
			while (it.hasNext()) {
				RunningTaskInfo info = it.next();
				ComponentName topActivity = info.baseActivity;
				String packageName = topActivity.getPackageName();
				String topClass = topActivity.getClassName();
				Log.d(TAG, "finish All ======= topActivity Class(" + topClass + ") Package(" + packageName);
				if (getPackageName().equals(packageName)) {
					Class<?> cls = null;
					try {
						// If the class cannot be loaded, nothing is started and onClose is not
						// called.
						cls = Class.forName(topClass);
					} catch (ClassNotFoundException e) {
						return;
					}
					intent = new Intent(this.getApplicationContext(), cls);
					intent.setPackage(this.getPackageName());
					intent.setAction(Intent.ACTION_MAIN);
					startActivity(intent);
					try {
						MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
					} catch (Exception e) {
					}
					break;
				}
			}
		}
	}

	/**
	 * 예외처리 팝업을 화면에 표시한다.
	 * 
	 * @param e 표시할 예외
	 */
	public void processException(Exception e) {
		// When this screen runs inside a parent activity, the dialog uses the parent as its
		// context.
		Activity parentActivity = getParent();
		AlertDialog.Builder builder;
		if (parentActivity != null)
			builder = new AlertDialog.Builder(parentActivity);
		else
			builder = new AlertDialog.Builder(this);
		builder.setTitle(alarmTitle);

		// The exception's message is shown when present; otherwise the generic send-data error is
		// shown.
		if (e != null && e.getMessage() != null)
			builder.setMessage(e.getMessage());
		else
			builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
		builder.setPositiveButton(okText, null);

		try {
			// The dialog is kept so that onPause and onConfigurationChanged can close it.
			alertDialog = builder.show();
		} catch (Exception e1) {
		}
	}

	/**
	 * Downloads in doInBackground off the main thread, and onPostExecute then runs onResult on the
	 * main thread. Returning the exception instead of throwing it lets onResult choose between the
	 * error dialog and showing the image.
	 */
	final class ImageDownloadTask extends AsyncTask<Void, Void, Exception> {
		private Bitmap bitmap = null;
		private SaveImageActivity activity = SaveImageActivity.this;

		@Override
		protected Exception doInBackground(Void... params) {
			return downloadImage();
		}

		@Override
		protected void onPostExecute(Exception e) {
			this.onResult(e);
		}

		private Exception downloadImage() {
			Exception exception = null;
			try {
				// The background thread writes bitmap here, and onResult reads it after the task
				// completes.
				bitmap = activity.httpUtil.downloadMessageImage(activity.getApplicationContext(), activity.imageUrl);
			} catch (Exception e) {
				Log.e("SaveImageActivity", e.getLocalizedMessage(), e);
				exception = e;
			}
			return (exception);
		}

		private void onResult(Exception exception) {
			if (exception != null) {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.processException(exception);
			} else {
				try {
					// A null bitmap with no exception leaves the view as it was, so a save then
					// uses whatever drawable the view already holds.
					if (bitmap != null)
						activity.imageView.setImageBitmap(bitmap);
				} catch (Exception e) {
					Log.e("SaveImageActivity", e.getLocalizedMessage(), e);
					activity.processException(e);
				}

				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				super.onPostExecute(exception);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// onPostExecute does not run after a cancel, so the progress dialog is closed here
			// instead.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}

	/** BroadcastRecevier Holder */
	public final BroadcastReceiver serviceReceiver = new SaveImageReceiver(this);

	/**
	 * 네트워크 오류 팝업을 표시하고, 확인 또는 취소 시 화면을 종료한다.
	 */
	private void showNetworkErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(alarmTitle);

		builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);

		// The progress dialog is closed first so it does not stay over the error alert.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		final SaveImageActivity self = this;

		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				self.finish();
				dialog.dismiss();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				self.finish();
				dialog.dismiss();

			}
		});
		try {
			builder.show();
		} catch (Exception e) {

		}
	}
}
