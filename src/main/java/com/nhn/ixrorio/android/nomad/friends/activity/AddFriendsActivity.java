/*
 * Runs the screen for adding new friends, where the "addtype" intent extra picks one of several
 * list components (phone contacts, email contacts, me2day, Twitter, add-me requests or search).
 * Every resume starts a background task that loads the full friends list, in one mode after first
 * storing contacts in the local database. When that task finishes, changeListView shows only the
 * views for the current type and picks that type's component, creating it on the first run only.
 * Clicks, searches, paging and pause are forwarded to that current component, and paging runs in
 * MoreDataTask with only one request at a time. Results from the me2day and Twitter login screens
 * either store the returned user id in the shared providers or close the screen.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.activity.component.AddFriendsAddMeComponent;
import com.nhn.ixrorio.android.nomad.friends.activity.component.AddFriendsContactComponent;
import com.nhn.ixrorio.android.nomad.friends.activity.component.AddFriendsEmailContactComponent;
import com.nhn.ixrorio.android.nomad.friends.activity.component.AddFriendsMe2DayComponent;
import com.nhn.ixrorio.android.nomad.friends.activity.component.AddFriendsSearchComponent;
import com.nhn.ixrorio.android.nomad.friends.activity.component.AddFriendsTwitterComponent;
import com.nhn.ixrorio.android.nomad.friends.activity.component.IAddFriendsComponent;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.List;

/**
 * 친구 신규추가를 위한 메인 Activity 입니다.
 */
public class AddFriendsActivity extends NomadBaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * Log tag for this activity's own messages; the lifecycle logs use a literal tag instead.
     */
    private static final String LOG_TAG2 = "NOMAD_AddFriendsActivity";
    /**
     * Request code that onActivityResult matches to handle the me2day login result.
     */
    public static final int ME2WEB = 1;
    /**
     * Request code that onActivityResult matches to handle the Twitter login result.
     */
    public static final int TWITTERWEB = 2;
    private View bottomView;
    private String searchText;
    private AlertDialog dialog;
    
    private View rootView = null;
    
    /**
     * Component that list clicks, searches, paging and pause are forwarded to; changeListView sets
     * it, so it stays null until the first load task has finished.
     */
    private IAddFriendsComponent currentComponent = null; 
    /**
     * Each per-type component below is created only while firstRun is true, then reused on later
     * resumes.
     */
    private AddFriendsEmailContactComponent emailContactComponent = null;
    private AddFriendsContactComponent contactComponent = null;
    private AddFriendsMe2DayComponent me2dayComponent = null;
    private AddFriendsTwitterComponent twitterComponent = null;
    private AddFriendsAddMeComponent addMeComponent = null;
    private AddFriendsSearchComponent searchComponent = null;
    
    /**
     * Defaults to the contact type, but any extras bundle overwrites it; Bundle.getInt returns 0
     * when the "addtype" key is absent, and 0 then reaches changeListView's final else branch
     * unless 0 equals a named type.
     */
    private int addType = NomadConstants.ADD_TYPE_CONTACT;
    /**
     * Starts at -1, which equals Activity.RESULT_OK, so the me2day component resumes unless a
     * cancelled login result was recorded here.
     */
    private int me2dayResultCode = -1;
    /**
     * Same rule as me2dayResultCode, for the Twitter component.
     */
    private int twitterResultCode = -1;
    
    /**
     * True until the first changeListView finishes; it gates creating and setting up the
     * components so later resumes reuse them.
     */
    private boolean firstRun = true;
    
    /**
     * Set while a MoreDataTask is running and cleared when it completes or is cancelled, so
     * further "more" taps are ignored meanwhile.
     */
    boolean moreDataLoading = false;
    
    /**
     * Progress text shown during every load; onCreate picks the friends-loading text, or the
     * list-loading text for the add-me and search types.
     */
    private String progressMessage = null;
    
    /** 전체친구 목록 */
    private List<Friend> allFriends = null;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Log.d("AddFriendsActivity", "onCreate");
        
        progressMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_progress_load_friends");
        StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
        
        // The layout is looked up by resource name at runtime rather than through a generated id,
        // so that name must exist in this package.
        rootView = (View) getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_add", "layout", getPackageName()), null);        
        
        setCategory((ViewGroup)rootView, 2);
        setContentView(rootView);
        
        TextView titleTextView = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
        titleTextView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_add_friends"));
        
        // The extras are read once here, so the list type is fixed for the life of this activity.
        Bundle extra = getIntent().getExtras();
        if(extra != null) {
            addType = extra.getInt("addtype");
            if( addType == NomadConstants.ADD_TYPE_ADDME || addType == NomadConstants.ADD_TYPE_SEARCH )
                progressMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_progress_load_list");
        }
    }    
    
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("AddFriendsActivity", "onStart");
    }    
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("AddFriendsActivity", "onResume");
        
        // Both branches start a new load task on every resume, and each task ends by calling
        // changeListView; returning from a login screen therefore re-runs the list selection. The
        // contacts path hides the empty view first because that task shows it again when done.
        if( hideGNB ) {
            hideEmptyView();
            showProgress(progressMessage);
            new LoadContactsTask().execute();
        }
        else {
            showProgress(progressMessage);
            new LoadFriendsTask().execute();
        }
    }
    
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // A component exists only after the first load task finishes, so a pause before that has
        // nothing to forward to.
        if( currentComponent != null )
            currentComponent.onPause();
    }
    
    
    @Override
    public void onBackPressed()
    {
        // Hides any progress shown by a running task before the activity is left.
        hideProgress();
        super.onBackPressed();
    }
    
    /**
     * Empty 화면을 show 합니다.
     */
    public void showEmptyView()
    {
        // Looks the view up by tag each time; the null checks make this do nothing before the
        // layout is inflated or when the layout has no such tag.
        if( rootView != null ) {
            View emptyListView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
            if( emptyListView != null )
                emptyListView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Empty 화면을 hide 합니다.
     */
    public void hideEmptyView()
    {
        if( rootView != null ) {
            View emptyListView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
            if( emptyListView != null )
                emptyListView.setVisibility(View.GONE);
        }
    }
    
    private void setupComponent(IAddFriendsComponent component)
    {
        // Fixed order: the component first gets the root view and this activity, then header,
        // empty view and bottom button are added, and the list adapter is set last.
        component.onCreate(rootView, this);
        component.addHeader(null);
        component.setEmpty(null);
        component.addListBottomButton();        
        component.setListAdapter();        
    }
    
    /**
     * Dummy 리스트에서 더보기 버튼을 클릭 할 때 호출됨.
     */
    public void onMoreButtonClick(View v) {
        // Guard against overlapping page loads; for example, a second tap while the first
        // MoreDataTask is still running is ignored until that task clears the flag.
        if( !moreDataLoading ) {
            moreDataLoading = true;
            Log.d("FRIENDS_LIST", "onMoreButtonClick ");        
            showProgress(progressMessage);
            new MoreDataTask().execute();
        }
    }
    
    /**
     * 검색버튼 클릭시에 호출됨.
     */
    public void onSearchButtonClick(View v) {
        // Forwards to the current component first and then hides the soft keyboard.
        currentComponent.onSearchButtonClick(v);
        LayoutUtil.hideKeyboard(this);
        
    }
    
    
    private void changeListView() {        
        
        // All views are found by tag in the inflated root; the empty view and button area are
        // shared by every list type.
        ListView friendsListView = (ListView) rootView.findViewWithTag("nomadFriendsAddFriendsList");
        ListView snsListView = (ListView) rootView.findViewWithTag("nomadFriendsAddSnsList");
        ListView addMeListView = (ListView) rootView.findViewWithTag("nomadFriendsAddMeList");
        ListView searchListView = (ListView) rootView.findViewWithTag("nomadFriendsAddSearchList");
        View emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
        LinearLayout listButtonAreaView = (LinearLayout) rootView.findViewWithTag("nomadFriendsListButtonArea");
        // The bottom button is looked up inside the empty view, not the root, so it is shown and
        // hidden as part of that area.
        View listBottomButtonView = emptyView.findViewWithTag("nomadFriendsAddListBottomButton");

        if( emptyView.findViewWithTag("nomadFriendsNotExistText") != null ) 
            ((TextView)emptyView.findViewWithTag("nomadFriendsNotExistText")).setText("");
        
        emptyView.setVisibility(View.GONE);
        
        Log.d(LOG_TAG2, "Add Friends Type :"+addType);
        
        // Every list and button area is hidden first, so only the views that the matching branch
        // below turns on stay visible.
        friendsListView.setVisibility(View.GONE);
        listBottomButtonView.setVisibility(View.GONE);        
        snsListView.setVisibility(View.GONE);
        addMeListView.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        listButtonAreaView.setVisibility(View.GONE);
        
        
        if( addType == NomadConstants.ADD_TYPE_CONTACT ) {
            TextView titleTextView = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
            titleTextView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_add_type_contact"));
            
            friendsListView.setVisibility(View.VISIBLE);
            listBottomButtonView.setVisibility(View.VISIBLE);
            
            // The "no data" text is set from a string resource id resolved by name for each type.
            if( emptyView.findViewWithTag("nomadFriendsNotExistText") != null ) 
                ((TextView)emptyView.findViewWithTag("nomadFriendsNotExistText")).setText(getResources().getIdentifier("nomad_friends_list_nodata_friends_contact", "string", getPackageName()));
            
            // In a JP locale the contact type uses the email-contact component instead of the
            // phone-contact component.
            if( "JP".equals(AppUtil.getLocale()) ) {
                if( firstRun ) {
                    Log.d(LOG_TAG2, "AddFriendsEmailContactComponent create()");
                    emailContactComponent = new AddFriendsEmailContactComponent();
                    setupComponent(emailContactComponent);
                }
                currentComponent = emailContactComponent;
            } 
            else {
                if( firstRun ) {
                    Log.d(LOG_TAG2, "AddFriendsContactComponent create()");
                    contactComponent = new AddFriendsContactComponent();
                    setupComponent(contactComponent);
                }
                currentComponent = contactComponent;
            }
            
            // Unlike the add-me branch, the contact type requests a page on every call, not only
            // on the first run; the moreDataLoading guard still drops it if a load is already
            // running.
            onMoreButtonClick(null);
            currentComponent.onResume();
        }        
        else if( addType == NomadConstants.ADD_TYPE_METOO ) {
            if( emptyView.findViewWithTag("nomadFriendsNotExistText") != null ) 
                ((TextView)emptyView.findViewWithTag("nomadFriendsNotExistText")).setText(getResources().getIdentifier("nomad_friends_msg_me2day_no_friend", "string", getPackageName()));            
            
            TextView titleTextView = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
            titleTextView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_add_type_me2day"));
            
            if( firstRun ) {
                me2dayComponent = new AddFriendsMe2DayComponent();                
                setupComponent(me2dayComponent);
            }
            
            currentComponent = me2dayComponent;
            // A cancelled me2day login skips onResume; onActivityResult has already called finish
            // in that case. With the initial value -1 the component resumes.
            if( me2dayResultCode != RESULT_CANCELED )
                currentComponent.onResume();
        }
        else if( addType == NomadConstants.ADD_TYPE_TWITTER ) {
            if( emptyView.findViewWithTag("nomadFriendsNotExistText") != null ) 
                ((TextView)emptyView.findViewWithTag("nomadFriendsNotExistText")).setText(getResources().getIdentifier("nomad_friends_msg_twitter_no_follows", "string", getPackageName()));
            
            TextView titleTextView = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
            titleTextView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_add_type_twitter"));
            
            if( firstRun ) {
                twitterComponent = new AddFriendsTwitterComponent();
                setupComponent(twitterComponent);
            }
            
            currentComponent = twitterComponent;
            // Same rule as the me2day branch, using the recorded Twitter login result.
            if( twitterResultCode != RESULT_CANCELED )
                currentComponent.onResume();
        }
        else if( addType == NomadConstants.ADD_TYPE_ADDME ) {
            
            TextView titleTextView = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
            titleTextView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_add_type_addme"));
            
            addMeListView.setVisibility(View.VISIBLE);
            
            listButtonAreaView.setVisibility(View.VISIBLE);
            
            // Add-me requests its first page only when the component is created; later resumes
            // only reuse it and call onResume.
            if( firstRun ) {
                addMeComponent = new AddFriendsAddMeComponent();
                setupComponent(addMeComponent);
                
                currentComponent = addMeComponent;
                onMoreButtonClick(null);
            }
            else {
                currentComponent = addMeComponent;
            }
            
            if( emptyView.findViewWithTag("nomadFriendsNotExistText") != null ) 
                ((TextView)emptyView.findViewWithTag("nomadFriendsNotExistText")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_list_nodata_add_me"));
            currentComponent.onResume();
        }
        else if( addType == NomadConstants.ADD_TYPE_SEARCH ) {
            
            TextView titleTextView = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
            titleTextView.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_add_type_search"));

            searchListView.setVisibility(View.VISIBLE);
            listButtonAreaView.setVisibility(View.VISIBLE);
            // Search creates its component once but loads no page here; results come from
            // onSearchButtonClick.
            if( firstRun ) {
                searchComponent = new AddFriendsSearchComponent();
                setupComponent(searchComponent);
            }        
            
            currentComponent = searchComponent;
            
            if( emptyView.findViewWithTag("nomadFriendsNotExistText") != null ) 
                ((TextView)emptyView.findViewWithTag("nomadFriendsNotExistText")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_list_default_notice"));
            
            currentComponent.onResume();
        }
        else {
            // Any type value not matched above uses the phone-contact component without the JP
            // locale check and requests a first page only on the first run.
            friendsListView.setVisibility(View.VISIBLE);
            
            if( firstRun ) {
                contactComponent = new AddFriendsContactComponent();
                setupComponent(contactComponent);
                
                onMoreButtonClick(null);
            }
            
            currentComponent = contactComponent;
            currentComponent.onResume();
        }
        
        // Called right away with whatever data the component has; a page started above calls it
        // again from MoreDataTask when that page has loaded.
        currentComponent.onPostGetMoreData();
        Log.d("AddFriendsActivity", "changeListView spinner selection()");
        
        
        // Cleared only after a component has been set up, so a later call with the same type
        // reuses the existing instance.
        firstRun = false;
    }
    
    
    /**
     * ListView Item 이 클릭이 될 때 호출 될 Callback 함수 입니다.
     * id 값이 -1 인 경우는 더보기 항목이므로 무시합니다.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Log.d(LOG_TAG2, "onItemClick : position(" + position + "), id(" + id + ")");
        // Item id -1 marks the "more" entry, which onMoreButtonClick handles, so it is not
        // forwarded.
        if (id != -1)
        {
            currentComponent.onItemClick(view, position);
        }
    }
    
    /**
     * 친구초대버튼 클릭시에 호출될 Callback 입니다.
     */
    public void inviteContactClick(View view) {
        currentComponent.inviteContactClick(view);
    }
    
    /**
     * 체크해제 요청을 호출합니다.
     */
    public void onUnchecked(View view) {
        currentComponent.onUnchecked(view);
    }
    
    /**
     * 차단한 친구보기를 클릭할 경우, HSP차단친구UI를 render 합니다.
     */
    public void onBlockListButtonClick(View v) {
        // Passes hideGNB so the block-list screen uses the same navigation mode as this one.
        HSPUiLauncher.sharedLauncher().show(this, "HSPUI://blacklist", hideGNB);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { 
        // The menu is inflated from a resource looked up by name.
        getMenuInflater().inflate(getResources().getIdentifier("nomad_friends_close_menu", "menu", getPackageName()), menu); 
        return true; 
    }
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
        Log.d(LOG_TAG2, "Options Item : "+item.getAlphabeticShortcut());
        
        // Items are told apart by their alphabetic shortcut: 'c' or 'C' closes every screen, and
        // any other item goes to the base class.
        switch (item.getAlphabeticShortcut()) {            
            case 'c':
            case 'C':
                finishAll();
                
                return true;
            default : return super.onOptionsItemSelected(item); 
        }
        
    }
    
    /**
     * CLOSE 버튼 클릭시 호출될 Callback 함수
     */
    public void onCloseHsp(View view) {
        finishAll();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.d(LOG_TAG2, "onActivityResult : requestCode("+requestCode+"), resultCode("+resultCode+")");
        
        // On a successful me2day login with data, the login state, user id and auth token are
        // stored in the shared provider, then the id is saved as the user's "me2day" identity.
        if(ME2WEB == requestCode && RESULT_OK == resultCode){
            Me2DayProvider provider = Me2DayProvider.getInstance();
            if( data != null ) {
                provider.setMe2LoginView(true);
                String userId = data.getStringExtra("userId");
                String userAuthToken = data.getStringExtra("authToken");
                
                provider.setUserId(userId);
                provider.setAuthToken(userAuthToken);
                
                // A failure while saving the identity is swallowed, so the provider values set
                // above still stand.
                try {
                    UserProfileProvider userprofileprovider = new UserProfileProvider();
                    userprofileprovider.setIdpId("me2day", userId);
                }
                catch(Exception e) {
                    
                }
                
                Log.d(LOG_TAG2, "Me2Day User ID : "+userId);
                // The auth token is logged only as a mask, or as null when absent.
                Log.d(LOG_TAG2, "Me2Day User Auth Token : "+(userAuthToken != null ? "****" : null));
            }            
        }
        else if( ME2WEB == requestCode && RESULT_CANCELED == resultCode ) {
            // Records the cancel so changeListView skips resuming the me2day component, then
            // closes this screen.
            me2dayResultCode = resultCode;
            finish();
        }
        
        // Separate from the me2day check rather than an else branch; both checks run, but a
        // request code matches at most one of them.
        if(TWITTERWEB == requestCode && RESULT_OK == resultCode){
            TwitterProvider provider = TwitterProvider.getInstance();
            if( data != null ) {
                // Only the Twitter user id comes back from this screen; no token is read here.
                provider.setTwitterLoginView(true);
                String userId = data.getStringExtra("twitterUserId");
                
                provider.setUserId(userId);
                
                try {
                    UserProfileProvider userprofileprovider = new UserProfileProvider();
                    userprofileprovider.setIdpId("twitter", userId);
                }
                catch(Exception e) {
                    
                }
                
                Log.d(LOG_TAG2, "Twitter User ID : "+userId);
            }
        }
        else if( TWITTERWEB == requestCode && RESULT_CANCELED == resultCode ) {
            // Records the cancel for changeListView and closes this screen, as in the me2day case.
            twitterResultCode = resultCode;
            finish();
        }
        
        
    }
    
    /**
     * Returns the list stored by the latest load task; it is null until one finishes, and a failed
     * first load leaves it null.
     */
    public List<Friend> getAllFriendsList()
    {
        return allFriends;
    }
    
    /**
     * 전체 친구 목록을 조회한 뒤 목록 화면을 갱신하는 Task 클래스 입니다.
     */
    final class LoadFriendsTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Holds the enclosing activity so the callbacks can hide its progress.
         */
        private AddFriendsActivity activity;        
        
        LoadFriendsTask() {
            activity = AddFriendsActivity.this;
        }
        
        @Override
        final protected Void doInBackground(Void... arg0)
        {
            return loadFriendsList();
        }
        
        @Override
        final protected void onCancelled()
        {
            // A cancelled load hides the progress but never reaches changeListView, so no
            // component is set up.
            activity.hideProgress();
            super.onCancelled();
        }
        
        @Override
        final protected void onPostExecute(Void v)
        {            
            // Runs on the UI thread, so the progress is hidden and the list views are rebuilt only
            // after loading is done.
            activity.hideProgress();
            super.onPostExecute(v);
            
            changeListView();
        }
        
        private Void loadFriendsList() {
            try {
                FriendsProvider friendprovider = new FriendsProvider();
                // Replaces the shared friends list read by getAllFriendsList; this runs on the
                // background thread.
                allFriends = friendprovider.getAllFriendsList();
            } 
            catch( Exception e ) {
                // A failed load leaves allFriends unchanged, and onPostExecute still calls
                // changeListView.
                e.printStackTrace();
            }
            return null;
        }
    }
    
    /**
     * 친구신규추가 > 전체연락처에서 연락처 데이터를 local database에 insert 수행하는 Task 클래스 입니다.
     */
    final class LoadContactsTask extends AsyncTask<Void, Void, Void>
    {
        private AddFriendsActivity activity;
        
        LoadContactsTask() {
            activity = AddFriendsActivity.this;
        }
        
        @Override
        final protected Void doInBackground(Void... arg0)
        {
            return loadContactsAndFriends();
        }
        
        @Override
        final protected void onCancelled()
        {
            // Whether cancelled or finished, the empty view is shown; on completion changeListView
            // then hides it again until a component shows it.
            activity.hideProgress();
            super.onCancelled();
            
            activity.showEmptyView();
        }
        
        @Override
        final protected void onPostExecute(Void v)
        {
            activity.hideProgress();
            super.onPostExecute(v);
            
            activity.showEmptyView();
            
            changeListView();
        }
        
        private Void loadContactsAndFriends() {
            ContactProvider provider = new ContactProvider();
            
            // The handler is built with the game number and device id only to get the member
            // number for the contact insert below.
            NomadResponseHandler handler = new NomadResponseHandler(getBaseContext(),gameNo,MHGContainer.getInstance().getUdid());
			
            // 연락처 DB insert
            provider.getIsContactLoad(gameNo,handler.getMemberNo());
            
            try {
                FriendsProvider friendprovider = new FriendsProvider();
                // After the contacts are stored, the full friends list is loaded the same way as
                // in LoadFriendsTask.
                allFriends = friendprovider.getAllFriendsList();
            } 
            catch( Exception e ) {
                e.printStackTrace();
            }
            
            return null;
        }
    }
    
    /**
     * Loads the next page of the current component in the background and lets it refresh its list
     * when done; moreDataLoading is cleared on completion or cancel so paging can run again.
     */
    final class MoreDataTask extends AsyncTask<Void, Void, Void>
    {
        private AddFriendsActivity activity;
        private int pageIndex;
        
        MoreDataTask() {
            activity = AddFriendsActivity.this;
        }
        
        @Override
        final protected Void doInBackground(Void... arg0)
        {
            return loadMoreItems();
        }
        
        @Override
        final protected void onCancelled()
        {
            super.onCancelled();
            // Clearing the flag on cancel lets the next "more" tap start a new task.
            moreDataLoading = false;
        }
        
        @Override
        final protected void onPostExecute(Void v)
        {
            // Delegates to handlePostExecute, which keeps the completion order in one place.
            handlePostExecute(v);
        }
        
        private void handlePostExecute(Void v) {
            // The component refreshes its list first, then the progress is hidden, and the flag is
            // cleared last so the next page can be requested.
            currentComponent.onPostGetMoreData();
            activity.hideProgress();
            super.onPostExecute(v);
            moreDataLoading = false;
        }
        
        private Void loadMoreItems() {
            // No component exists before the first changeListView, so a request that early only
            // logs and loads nothing.
            if( currentComponent == null ) {
                Log.d(LOG_TAG2, "getMoreItems - component is null");
            }
            else {
                // Exceptions from the component are swallowed, so onPostExecute still runs and
                // clears moreDataLoading.
                try {
                    currentComponent.getMoreData();
                }
                catch(Exception e) {
                }
            }
            return null;
        }
    }
}
