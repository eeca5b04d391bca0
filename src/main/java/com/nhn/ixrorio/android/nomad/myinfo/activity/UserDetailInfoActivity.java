/*
 * Shows another user's profile details. onCreate loads the localized labels, reads the user's
 * serial number from the launching intent and binds the layout's text views by tag. onStart then
 * runs ProfileLoadTask once behind a progress dialog. The task fetches the profile and the linked
 * me2day and Twitter accounts off the UI thread, storing them in the activity's fields, and
 * onPostExecute fills the photo slot and the text views from those fields. PhotoClickListener
 * opens the photo in a viewer using the slot number the task stored on the view's tag.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.IdpInfo;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.me2api.Me2Api;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.photo.PhotoData;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twitter4j.Twitter;
import twitter4j.User;

/**
 * 내 정보 관리 다른 사람의 정보 상세
 */

public class UserDetailInfoActivity extends MyInfoBaseActivity {

	private static String logTag = UserDetailInfoActivity.class
			.getSimpleName();

	View rootView;

	TextView nickNameView = null;
	TextView todayCommentView = null;
	TextView nowGameView = null;
	TextView sexView = null;
	TextView ageView = null;
	TextView addressView = null;
	TextView me2DayIdView = null;
	TextView twitterIdView = null;

	/**
	 * Stays 0 unless the intent carries an "sno" extra, and is used both for the profile request
	 * and for the photo calls.
	 */
	long userSno = 0L;

	AnsGetUserMashupProfile profile = null;
	String nickName = null;
	String todayComment = null;

	private UserProfileProvider profileProvider = new UserProfileProvider();

	private String loadingText = null;
	String emptyTodayCommentText = null;
	String notConnectText = null;
	String manText = null;
	String womanText = null;
	String secretText = null;
	String notRegisteredText = null;

	/**
	 * These defaults apply until loadProfile finds matching account entries: an empty id later
	 * shows the not-registered label, and the expose flags start as true.
	 */
	String twitterId = "";
	String twitterScreenName = "";
	String me2DayId = "";
	String me2DayNickname = "";
	boolean me2DayExpose = true;
	boolean twitterExpose = true;
	Twitter twitter = null;

	String defaultTodayText = null;
	String emptyText = null;

	public static final String me2DayText = "me2day";

	PhotoClientUtil photoClient = null;
	Activity activity = null;

	/**
	 * 뷰를 구성.
	 * 
	 * @param savedInstanceState
	 *            bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		Log.i("MYINFO", logTag + " onCreate");

		/* 필요한 중요한 변수 */
		this.loadingText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_load_data");
		this.emptyTodayCommentText = StringUtil.getFormatString(
				getApplicationContext(),
				"nomad_myinfo_textview_empty_regist_today_comment");
		this.notConnectText = StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_textview_not_connect");
		this.manText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_textview_sex_man");
		this.womanText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_textview_sex_woman");
		StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_textview_unconfirmed");
		this.secretText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_textview_secret");
		this.notRegisteredText = StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_textview_not_regist");
		// 기본 투데이 글
		this.defaultTodayText = StringUtil.getFormatString(
				getApplicationContext(), "nomad_myinfo_default_today");
		this.emptyText = StringUtil.getFormatString(getApplicationContext(),
				"nomad_myinfo_textview_empty");

		/* get id */
		if (getIntent() != null && getIntent().getExtras() != null) {
			// The extra is read as a string and parsed, so "1024" gives 1024, while a non-numeric
			// value throws NumberFormatException out of onCreate.
			this.userSno = Long
					.parseLong(getIntent().getExtras().getString("sno"));
		}

		/* 화면 구성을 위한 기본 컨트롤 구함 */
		View view = getLayoutInflater().inflate(
				getResources().getIdentifier(
						"nomad_myinfo_user_detail_info_layout", "layout",
						getPackageName()), null);

		// The layout is looked up by resource name through getIdentifier, and every view below is
		// then found by its tag rather than by id.
		this.rootView = view;
		this.setCategory((ViewGroup) rootView, 1);
		setContentView(this.rootView);

		TextView title = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
		title.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_user_detail_info"));

		this.nickNameView = (TextView) rootView.findViewWithTag("nomadMyInfoNickNameTextView");

		this.todayCommentView = (TextView) rootView.findViewWithTag("nomadMyInfoTodayCommentTextView");

		this.nowGameView = (TextView) rootView.findViewWithTag("nomadMyInfoNowGameTextView");

		this.sexView = (TextView) rootView.findViewWithTag("nomadMyInfoSexTextView");

		this.ageView = (TextView) rootView.findViewWithTag("nomadMyInfoAgeTextView");

		this.addressView = (TextView) rootView.findViewWithTag("nomadMyInfoMyAddressRegistTextView");

		// twitter and me2day
		this.me2DayIdView = (TextView) rootView.findViewWithTag("nomadMyInfoMe2DayIdTextView");
		this.twitterIdView = (TextView) rootView.findViewWithTag("nomadMyInfoTwitterIdTextView");
		// In minimized mode both social rows are hidden, and loadProfile also returns right after
		// the profile request, so no account lookups run.
		if (MHGContainer.getInstance().isMinimized()) {
			rootView.findViewWithTag("nomadMyInfoTwitterLayout").setVisibility(View.GONE);
			rootView.findViewWithTag("nomadMyInfoMe2DayLayout").setVisibility(View.GONE);
		} else {
			// For the JP locale only the me2day row is hidden, and its lookup in loadProfile still
			// runs.
			if (AppUtil.getLocale().equals("JP")) {
				RelativeLayout me2dayLayout = (RelativeLayout) rootView.findViewWithTag("nomadMyInfoMe2DayLayout");
				me2dayLayout.setVisibility(View.GONE);
			}
		}

		// If construction fails, photoClient stays null and the photo block in onPostExecute ends
		// in its outer catch, while the text fields still fill.
		try {
			photoClient = new PhotoClientUtil(getApplicationContext(), this.gameNo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * onstart
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("MYINFO", logTag + " onStart");
		// isInitial and isCreate come from the base activity. Setting isCreate after starting the
		// task keeps a later onStart from loading the profile again.
		if (this.isInitial && !this.isCreate) {
			try {
				showProgress(this.loadingText);
				(new ProfileLoadTask()).execute();
				this.isCreate = true;
			} catch (Exception e) {
				processException(e);
			}
		}
	}

	/**
	 * OnConfigurationChanged
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	  // Restores the cached texts so they are kept across the configuration change. Before the
	  // task finishes, both fields are still null.
	  this.nickNameView.setText(this.nickName);
	  this.todayCommentView.setText(this.todayComment);
	}

	/**
	 * 유저 정보 데이터 로드 스레드
	 * 
	 */
	final class ProfileLoadTask extends
			AsyncTask<Void, Integer, Exception> {

		/**
		 * Set only when the me2day nickname lookup fails, and shown as an alert once the task
		 * finishes.
		 */
		private String errorMessage;

		// 수행할 동작을 구현
		@Override
		protected final Exception doInBackground(Void... params) {
			return loadProfile();
		}

		// 수행이 끝나고 UI작업
		@Override
		protected final void onPostExecute(Exception e) {
			// An exception from loadProfile ends the task here, so no field is filled from a
			// profile that was not loaded.
			if (e != null) {
				hideProgress();
				processException(e);
				return;
			}
			if (errorMessage != null) {
				popupDialog = AlertUtil.openAlert(UserDetailInfoActivity.this, Html.fromHtml(errorMessage)
						.toString());
				popupDialog.show();
			}

			try {
				List<PhotoData> list = photoClient
						.getUserPhotoData(userSno);
				Log.i("MYINFO", logTag
						+ " photoListSize : " + list.size());
				// The loop runs once with i = 0, so only the view tagged "nomadMyInfoMyPhotoView1"
				// is handled.
				for (int i = 0; i < 1; i++) {
					String key = "nomadMyInfoMyPhotoView" + (i + 1);
					ImageView photo01View = (ImageView) rootView
							.findViewWithTag(key);
					photo01View.setVisibility(View.VISIBLE);
					try {
						// On an empty list this throws IndexOutOfBoundsException, which the inner
						// catch turns into the default image.
						PhotoData unit = list.get(0);
						// Only a photo stored in slot 1 is loaded into the view. Any other first
						// entry falls back to the default drawable.
						if (list.get(i).slotNo == 1) {
							photoClient.getUserPhoto(
									getApplicationContext(), userSno,
									list.get(i).slotNo, true,
									photo01View, false, getResources()
											.getIdentifier(
													"nomad_profile_100_05",
													"drawable",
													getPackageName()));
							// The tag key is the resource id of the string
							// "nomad_myinfo_photo_view_slot", and PhotoClickListener reads the
							// slot number back with that same key.
							photo01View
									.setTag(
											getResources()
													.getIdentifier(
															"nomad_myinfo_photo_view_slot",
															"string",
															getPackageName()),
											1);
							// The click handler is attached only when the photo is not marked
							// punished with "Y", so a punished photo cannot be opened in the
							// viewer.
							if (!"Y"
									.equals(unit.punished))
								photo01View
										.setOnClickListener(new PhotoClickListener(
												ProfileLoadTask.this));
						} else {
							photo01View
									.setBackgroundDrawable(getResources()
											.getDrawable(
													getResources()
															.getIdentifier(
																	"nomad_profile_100_05",
																	"drawable",
																	getPackageName())));
							photo01View.setImageDrawable(null);
						}
					} catch (IndexOutOfBoundsException ex) {
						photo01View
								.setBackgroundDrawable(getResources()
										.getDrawable(
												getResources()
														.getIdentifier(
																"nomad_profile_100_05",
																"drawable",
																getPackageName())));
						photo01View.setImageDrawable(null);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
			try {
				nickName = profile.nickname;
				nickNameView.setText(nickName);
				// A punished word, an empty word or one equal to the default text all show the
				// empty-comment label instead.
				if (!profile.todayWordPunished) {
					todayComment = profile.todayWord;
					if (defaultTodayText.equals(todayComment)
							|| "".equals(todayComment)) {
						todayComment = emptyTodayCommentText;
					}
				} else {
					todayComment = emptyTodayCommentText;
				}
				todayCommentView.setText(todayComment);
				String playingGame = profile.recentlyPlayedGameName;
				// Both exposeOnline and online must be true to show a game. When the game number
				// is 99, the text view is left as it is.
				if (profile.exposeOnline && profile.online) {
					if (profile.recentlyPlayedGameNo != 99) {
						nowGameView.setText(playingGame);
					}
				} else {
					nowGameView.setText(notConnectText);
				}

				if (profile.exposeGender) {
					// The numeric gender is cast to a character, so 77 becomes 'M' and 70 becomes
					// 'F'. Any other value shows the not-registered label.
					char gender = (char) profile.gender;
					if (gender == 'M') {
						sexView.setText(manText);
					} else if (gender == 'F') {
						sexView.setText(womanText);
					} else {
						sexView.setText(notRegisteredText);
					}
				} else {
					sexView.setText(secretText);
				}

				if (profile.exposeAge) {
					// A negative age means not registered. Otherwise the number is shown as text.
					if (profile.age < 0) {
						ageView.setText(notRegisteredText);
					} else {
						ageView.setText(String.valueOf(profile.age));
					}
				} else {
					ageView.setText(secretText);
				}

				String phoneNoStr = null;
				// Only a non-empty number other than "0" is parsed as an int and unmasked for the
				// current locale, so "12345" is unmasked from 12345.
				if (!profile.phoneNo.equals("")
						&& !profile.phoneNo.equals("0")) {
					phoneNoStr = EncryptUtil.unmaskPhoneNumber(Integer
							.parseInt(profile.phoneNo),
							AppUtil.getLocale());
				}
				Contact contact = null;
				ContactProvider provider = new ContactProvider();
				// When no number was unmasked, String.valueOf passes the text "null". Lookup
				// exceptions are ignored, leaving contact null so the empty label is shown.
				try {
				  contact = provider.getEncryptContact(getApplicationContext(),
							String.valueOf(phoneNoStr));
				} catch (Exception se) {
					// 줄게 없다.. 마땅히..
				}
				if (contact == null) {
					addressView.setText(emptyText);
				} else {
					addressView.setText(contact.getName());
				}

				// The nickname fetched in loadProfile is shown only when an id was found. An empty
				// id shows the not-registered label, and a hidden account shows the secret label.
				if (me2DayExpose) {
					if ("".equals(me2DayId)) {
						me2DayIdView.setText(notRegisteredText);
					} else {
						me2DayIdView.setText(me2DayNickname);
					}
				} else {
					me2DayIdView.setText(secretText);
				}

				// Same rule as me2day, except that the screen name is shown. It stays empty if the
				// Twitter lookup failed.
				if (twitterExpose) {
					if ("".equals(twitterId)) {
						twitterIdView.setText(notRegisteredText);
					} else {
						twitterIdView.setText(twitterScreenName);
					}
				} else {
					twitterIdView.setText(secretText);
				}

			} catch (Exception e1) {
				Log.e(logTag, e1.getLocalizedMessage(), e1);
				processException(e1);
			}

			// Runs after both the photo block and the text block, even when either caught an
			// exception, so the progress dialog is always closed on this path.
			hideProgress();
			super.onPostExecute(e);
		}

		/**
		 * Runs on the background thread and writes its results into the activity's fields for
		 * onPostExecute to read. It returns null on success, or the exception that stopped the
		 * profile request.
		 */
		private Exception loadProfile() {
			try {

				profile = UserDetailInfoActivity.this.profileProvider
						.getUserProfile(UserDetailInfoActivity.this.userSno,
								gameNo);
        if (MHGContainer.getInstance().isMinimized()) {
          return null;
        }
        
				List<IdpInfo> profileList = profile.idpInfoList;
				// When the list holds several entries with the same code, the last one wins.
				for (IdpInfo info : profileList) {
				  if (info.idpCode.equals(UserDetailInfoActivity.me2DayText)) {
				    me2DayId = info.idpId;
				    me2DayExpose = info.expose;
				  } else if (info.idpCode.equals("twitter")) {
				    twitterId = info.idpId;
				    twitterExpose = info.expose;
				  }
				}

				// Because me2DayExpose defaults to true, this lookup also runs when no me2day
				// entry was found, using the empty id.
				if (me2DayExpose) {
					Me2Api api = new Me2Api(getApplicationContext());
					try {
						me2DayNickname = api.getPerson(me2DayId).getNickname();
					} catch (Exception e) {
						// A failure here does not stop the task. Its message is kept and shown
						// later as an alert.
						errorMessage = e.getMessage();
					}
				}

				if (twitterExpose) {
					try {
						// twitter4j 3 (API 1.1) looks users up for a signed-in client only: the one the
						// Twitter friends list signed in (none: no name, as for a failed lookup)
						twitter = TwitterProvider.getInstance().getmTwitter();
						// The Twitter id is parsed as a long. Any failure is ignored and leaves
						// twitterScreenName empty.
						User user = twitter.showUser(Long
							.parseLong(twitterId));
						twitterScreenName = user.getScreenName();

					} catch (Exception e) {
					}
				}

			} catch (Exception e1) {
				// Only failures outside the two inner lookups reach this catch, mainly the profile
				// request itself.
				Log.e(logTag, e1.getLocalizedMessage(), e1);
				return e1;
			}

			return null;
		}

		/**
		 * 태스크 종료시 progress창 종료
		 */
		@Override
		protected final void onCancelled() {
			// Closes the progress dialog that onStart opened, because onPostExecute does not run
			// for a cancelled task.
			super.onCancelled();
			hideProgress();
		}
	}

	/**
	 * Attached only to an unpunished slot-1 photo, so the slot tag it reads has always been set by
	 * onPostExecute.
	 */
	final class PhotoClickListener implements View.OnClickListener {

		private ProfileLoadTask task = null;

		PhotoClickListener(ProfileLoadTask task) {
			this.task = task;
		}

		/**
		 * 유저 포토 뷰어 실행
		 * 
		 * @param v
		 *            view
		 */
		@Override
		public final void onClick(View v) {
			// Without a network connection, only an alert is opened and no viewer is launched.
			if (!NetworkUtil
					.isConnectNetwork(getApplicationContext())) {
				popupDialog = AlertUtil.openAlert(
						UserDetailInfoActivity.this,
						NomadConstants.ERROR_MSG_SENDDATA);
				
			} else {
				// Reads the slot number stored under the same resource-id key that onPostExecute
				// used, currently always 1.
				int slotNo = (Integer) v.getTag(getResources()
						.getIdentifier(
								"nomad_myinfo_photo_view_slot",
								"string", getPackageName()));
				String url = photoClient.getUserPhotoUrl(
						userSno, slotNo, false);
				
				Map<String, String> params = new HashMap<String, String>();
				
        // The photo URL is appended to the HSPUI image viewer address, and hideGNB comes from the
        // base activity.
        HSPUiLauncher.sharedLauncher().show(activity, "HSPUI://imageview?imageUrl="
            + url, 
            hideGNB);
			}
		}
	}

}
