/*
 * Shows the device address book in a list, with a search box added as the list's header. onCreate
 * resolves the dialog strings, inflates the layout and wires up the search header. onStart then
 * shows a progress message and starts ContactLoadTask once. The task reads all contacts and the
 * user profile on a worker thread into the shared contacts and userProfile fields. On the main
 * thread it then binds the contacts to an adapter chosen by locale. SearchClickListener later
 * replaces contacts and the adapter with filtered results.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.JapaneseUtils;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.PhoneBookAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.PhoneBookEmailAdapter;

import java.util.ArrayList;

/**
 * 지인 추천
 */
public class RecommendAnotherActivity extends MyInfoBaseActivity {
	
	private static final String LOG_TAG = "RecommendAnotherActivity";
	
	View rootView;
	
	ListView phoneBookListView = null;//주소록 리스트 뷰
	TextView emptyTextView = null;//주소록이 없을 경우 보여줄 뷰 
	ArrayList<Contact> contacts = null;//휴대전화 주소록 목록
	
	/**
	 * Progress text shown by onStart while ContactLoadTask runs.
	 */
	private String loadDataMessage = null;
	
	String okButtonText = null;
	String cancelButtonText = null;
	String alarmTitle = null;
	String invalidCellphoneMessage = null;
	String sentSmsMessage = null;
	String maxSmsMessage = null;
	String sendFailMessage = null;
	String noInputSearchMessage = null;
	
	private Button searchButton = null;
	EditText searchInputBox = null;
	
	//회원 정보
	AnsGetUserMashupProfile userProfile = null;
	
	int recommendCount = 0;	
	
	/**
	 * Built when the object is created, with this activity passed in; it is attached to the list
	 * only after contacts load without error in showResult.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RecommendAnotherItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		loadDataMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
		
		//다이얼로그 버튼 텍스트
		okButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
		cancelButtonText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");
		
		//다이얼로그 타이틀
		alarmTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_alarm");
		
		//잘못된 핸드폰번호일 경우 메시지
		invalidCellphoneMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_invalid_cellphone_number");
		
		//지인 추천 메시지 
		sentSmsMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_sent_sms_to_user");
		maxSmsMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_send_to_user_max_sms");		
		sendFailMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_fail_send_recommend_sms");
		noInputSearchMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_input_search_text");
		
		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_recommend_another_layout", "layout",
				getPackageName()), null);
		setCategory((ViewGroup)rootView, 1);
		setContentView(rootView);

		//타이틀 설정
		TextView titleTextView = (TextView)rootView.findViewWithTag("nomadTopbarTitle");
		titleTextView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_recommend_another"));

		//listView
		phoneBookListView = (ListView)rootView.findViewWithTag("nomadMyInfoPhoneBook");		
		Drawable devideDrawable = getResources().getDrawable(getResources().getIdentifier("nomad_line_default", "drawable", getPackageName()));
		phoneBookListView.setDivider(devideDrawable);
		emptyTextView = (TextView)rootView.findViewWithTag("nomadMyinfoPhoneBookEmptyTextView");
		
		// addSearchView returns null when the list already has a header, so the search widgets are
		// looked up only for a header that was just added.
		View viewSearch = addSearchView(phoneBookListView);
		if (viewSearch != null) {
			searchButton = (Button)viewSearch.findViewWithTag("nomadMyInfoSearchButton");
			searchInputBox = (EditText) viewSearch.findViewWithTag("nomadMyInfoSearchInputBox");
			// Tapping the search box opens the soft keyboard explicitly.
			searchInputBox.setOnClickListener(new View.OnClickListener(){
				final RecommendAnotherActivity activity = RecommendAnotherActivity.this;

				public final void onClick(View v) {
					LayoutUtil.showKeyboard(activity);
				}
			});
		}

		searchButton.setOnClickListener(new SearchClickListener(this));
		
		JapaneseUtils.JapaneseInitialSound();
	}

    @Override
    protected void onStart() {
    	super.onStart();
    	
    	// isInitial and isCreate come from the base class. The load starts only when isInitial is
    	// set and no load has started yet, so coming back to this screen does not reload the
    	// contacts.
    	if (!isInitial) {
  			return;
  		}

    	if (!isCreate) {
    		try {
    			showProgress(loadDataMessage);

        		ContactLoadTask task = new ContactLoadTask();
        		task.execute();
        		// Set only after execute returns, so if showProgress or execute throws, isCreate
        		// stays false and a later onStart tries again.
        		isCreate = true;
    		} catch (Exception e) {
				processException(e);
			}
    	} 
    }

    private void setSearchClickListener() {
    	searchButton.setOnClickListener(new SearchClickListener(this));
    }
	
	private String getPhoneNumber() throws Exception {
		if (userProfile == null) {
			return null;
		}
		// phoneNo is parsed as an int before unmasking, so a non-numeric value throws
		// NumberFormatException to the caller.
		String unmaskedPhoneNumber = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(userProfile.phoneNo), AppUtil.getLocale());
		
		// An empty result or the exact value "00" counts as no number and yields null.
		if (unmaskedPhoneNumber != null && !"".equals(unmaskedPhoneNumber)) {
			if (!"00".equals(unmaskedPhoneNumber)) {
				return unmaskedPhoneNumber;
			}
		}
		return null;
	}

    /**
     * 주소록 로딩 태스크
     *
     */
    final class ContactLoadTask extends AsyncTask<Object, Integer, Exception> {
    	/**
    	 * Captured at construction and passed as the context for the list adapters.
    	 */
    	private RecommendAnotherActivity activity = null;
    	
    	// 사용자 Profile 조회
    	private UserProfileProvider profileProvider = new UserProfileProvider();
    		
    	ContactLoadTask() {
    		activity = RecommendAnotherActivity.this;
    	}

		/**
		 * Runs on a worker thread. Errors are returned rather than thrown, so onPostExecute can
		 * report them on the main thread.
		 */
		protected final Exception doInBackground(Object[] params) {
			return loadContacts();
		}
    	
        /**
         * 전화번호부 조회
         *
         */
        private Exception loadContacts() {
        	Exception ee = null;
        	try {
        		ContactProvider provider = new ContactProvider();
            	// Writes the outer activity's fields directly; showResult reads them on the main
            	// thread after this returns.
            	contacts = provider.getAllContact(getApplicationContext());
            	
            	// 사용자 Profile 정보 조회
            	userProfile = profileProvider.getUserProfile(gameNo);
    		} catch (Exception e) {
    			ee = e;
    			Log.e(LOG_TAG, e.getLocalizedMessage(), e);
			}

    		// null means both the contact and the profile lookups finished without throwing.
    		return ee;
        }
        
        /**
         * Called on the main thread with the value that doInBackground returned.
         */
        protected final void onPostExecute(Exception e) {
        	showResult(e);
        }

		private void showResult(Exception ee) {
			// On failure the list is left untouched and no item click listener is set.
			if (ee != null) {
				hideProgress();
				processException(ee);
			} else {
				try {
					// 결과를 리스트에 표시한다.
					boolean japan = "JP".equals(AppUtil.getLocale());
					
					// The "JP" locale uses the email adapter and every other locale uses the phone
					// adapter; both get the same contacts list.
					if (japan) {
						PhoneBookEmailAdapter adapter = new PhoneBookEmailAdapter(activity, 0, contacts);
						phoneBookListView.setAdapter(adapter);
					} else {
						PhoneBookAdapter adapter = new PhoneBookAdapter(activity, 0, contacts);
						phoneBookListView.setAdapter(adapter);
					}

					// An empty address book hides the whole list, search header included, and
					// shows the empty text instead.
					if (contacts.size() == 0) {
						emptyTextView.setVisibility(View.VISIBLE);
						phoneBookListView.setVisibility(View.GONE);
					} else {
						emptyTextView.setVisibility(View.GONE);
						phoneBookListView.setVisibility(View.VISIBLE);
					}
					
					phoneBookListView.setOnItemClickListener(itemClickListener);
				} catch (Exception e) {
		    		Log.e(LOG_TAG, e.getLocalizedMessage(), e);
					processException(e);
				}

				// Placed after the try/catch so the progress is hidden even when binding the list
				// fails.
				hideProgress();

				super.onPostExecute(ee);
			}
			
		}

        /**
         * Hides the progress shown by onStart when the task is cancelled before it finishes.
         */
        protected final void onCancelled() {
        	super.onCancelled();
        	hideProgress();
        }
    }
    
	/**
	 * 검색 입력 뷰를 리스트의 헤더로 추가한다.
	 * @param view
	 */
	protected View addSearchView(ListView view) {
		// Adds the header only when the list has none, so a second call returns null instead of
		// stacking another search bar.
		if (view.getHeaderViewsCount() == 0) {
			
			View viewSearch = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_recommend_another_search", "layout", getPackageName()), null);
			if (viewSearch != null) {
				//높이 조정은 별도로.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LayoutUtil.dipToPx(getApplicationContext(), 52.6f));
				// The header spans the full width and has a fixed height of 52.6 dip, converted to
				// pixels.
				viewSearch.setLayoutParams(param);
				
				view.addHeaderView(viewSearch);
			}
			
			return viewSearch;
		} else {
			return null;
		}
	}

}
