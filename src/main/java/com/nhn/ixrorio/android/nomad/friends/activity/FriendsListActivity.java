/*
 * Shows the signed-in user's friends in a ListView and lets them search the list, open a friend's
 * info, send a message, or block a friend. onCreate builds the views, and each onResume either
 * refills the existing list in place or starts FriendsLoadTask. That task fetches in the
 * background, then attaches the search view, the bottom button and a new FriendsAdapter on the UI
 * thread. A long click opens a menu handled by LongClickMenuListener, which acts on the row stored
 * in selectedPosition. The isLoaded flag and DataModifyChecker's friends flag decide, across
 * resumes, whether a full reload is needed.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.adaptor.FriendsAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 친구목록 화면
 * 메인 view 는 nomad_friends_list_main.xml 로 구성되어있으며
 * search view -> friends list -> bottom view 순으로
 * ListView 인 friendsListView에 add 됨
 * 친구목록은 상속받은 AbstractFriendsListActivity 에서 관리되는
 * mItemList ArrayList 에 담겨 Adapter 에 보내지고 adapter 를 통해 list 에 표시된다.
 *
 */
public class FriendsListActivity extends AbstractFriendsListActivity
implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /** Log Tag */
    private static final String LOG_TAG3 = "NOMAD_FriendsListActivity";

    /** 친구목록 Adapter */
    FriendsAdapter adapter;
    /** 친구 검색을 위한 search keyword */
    private String searchKeyword;
    /** 친구 목록 조회를 위한 객체 */
    private FriendsProvider friendsProvider = new FriendsProvider();
    /** 친구목록을 표시하는 ListView */
    ListView friendsListView = null;
    /** 친구목록 로드 완료 여부 */
    private boolean isLoaded;
    /**
     * Adapter index of the row last clicked or long-clicked, taken as list position minus one. The
     * popup menu and the block confirmation read it later.
     */
    private int selectedPosition;
    /** 차단회원 추가를 진행하고 있는지 여부에 대한 flag 변수 */
    private boolean blockInProgress = false;
    /**
     * search EditText 에 value 가 없을 때 보여주는 메세지
     */
    private String emptySearchMessage = null;

    /** FriendsListReceiver 이벤트를 받기 위한 Broadcast Receiver */
    public final BroadcastReceiver authReceiver = new FriendsListReceiver(this);

    /**
     * 화면 생성시 호출됨
     * ListView 를 설정하고 content 로 설정함
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only builds views here; no friend data is loaded until onResume.
        super.onCreate(savedInstanceState);

        Log.d("FriendsListActivity", "onCreate");

        // 검색어가 너무 짧을 때의 메세지 (결과는 사용하지 않음)
        StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_search_input_too_short");

        // 검색어 없이 조회할 때 보여줄 메세지를 리소스에서 받아 놓음
        emptySearchMessage = StringUtil
        .getFormatString(getApplicationContext(), "nomad_myinfo_alert_no_input_search_text");

        // inflate 과정으로 메인 content view 생성
        layout = getLayoutInflater().inflate(
                this.getResources().getIdentifier(
                        "nomad_friends_list_main",
                        "layout",
                        this.getPackageName()), null);
        layout.setFadingEdgeLength(0);

        // onItemLongClick acts only when longClickType is 100, so this value turns on the friend
        // popup menu.
        this.setLongClickType(100);

        // 메인 content 에서 ListView 를 찾아 설정
        friendsListView = (ListView) layout.findViewWithTag("nomadFriendsList");
        // The list, the search box and the empty view are all found by tag rather than by id, so
        // the tags in the layout must match these strings.
        friendsListView.setFadingEdgeLength(0);
        // Starts empty so that code reading mItemList before the first load finishes finds an
        // empty list rather than null.
        this.mItemList = new ArrayList<Friend>();
        // Resources.getDrawable(int) without a theme is deprecated on newer API levels; the
        // annotation covers that call.
        @SuppressWarnings("deprecation")
        Drawable div = this.getResources().getDrawable(
                this.getResources().getIdentifier(
                        "nomad_line_default",
                        "drawable",
                        this.getPackageName()));
        friendsListView.setDivider(div);
        friendsListView.setTextFilterEnabled(true);
        friendsListView.setOnItemClickListener(this);
        friendsListView.setOnItemLongClickListener(this);

        // emptyView is shown by the ListView in place of the rows whenever the adapter has no
        // items.
        emptyView = (LinearLayout) layout.findViewWithTag("nomadFriendsNotExist");

        // Only the "JP" locale swaps the empty-state image; every other locale keeps the drawable
        // set in the layout.
        if("JP".equals(AppUtil.getLocale())){
        	
            ((ImageView)emptyView.findViewWithTag("nomadFriendsNotExistText"))
           					.setImageDrawable(this.getResources().getDrawable(
           					this.getResources().getIdentifier("img_find_friend_jp", "drawable", this.getPackageName())));
           					
        }
        
        friendsListView.setEmptyView(emptyView);

        // view 의 content 를 위에서 inflate 한 것으로 새팅
        this.setContentView(layout);
    }

    /**
     * 메세지 처리나 이벤트 처리 수행
     * 여기서 처음 데이터가 설정된 layout에 Adapter 장착
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the choice between a refresh and a full reload is
        // made each time.
        super.onResume();
        Log.d("NOMAD_FriendsListActivity", "====================== onResume" +
        		"(isLoad : " + isLoaded+", DataModifyChecker.isFriendModify : "+DataModifyChecker.isFriendsModify()+")");
        // A dialog the adapter left open from before is closed, so it does not stay over the
        // refreshed list.
        if (adapter != null && adapter.getAlretDialog() != null &&
                adapter.getAlretDialog().isShowing()) {
            adapter.getAlretDialog().dismiss();
        }
        try {
            // 메세지 처리를 위한 broadcastreceiver (FriendsListReceiver) 를 등록하고 이벤트를 받을 intent filter 설정
            IntentFilter authFilter = new IntentFilter();
            // The receiver gets only this action, and only between this registration and the
            // unregisterReceiver call in onPause.
            authFilter.addAction("NOMAD_ACTION_AGREEMENT_RECEIVED");
            this.registerReceiver(authReceiver, authFilter);

            // This condition is the exact negation of the one FriendsLoadTask checks in
            // onPreExecute. The first resume (isLoaded false) always goes to the task, and later
            // resumes take this path until the friends flag is set again.
            if (isLoaded && !DataModifyChecker.isFriendsModify()) { // 이미 로드되었고 수정사항이 없으면 목록만 갱신
                // The list is cleared and refilled rather than replaced, so mItemList stays the
                // same object that was handed to the adapter when it was built. Only then does
                // notifyDataSetChanged show the new rows.
                mItemList.clear();
                List<Friend> friendsList = friendsProvider.getAllFriendsList();
                mItemList.addAll(friendsList);
                adapter.notifyDataSetChanged();
            } else {
                // AsyncTask 로 친구목록 로드
                showProgress(StringUtil
                        .getFormatString(
                                getApplicationContext(),
                                "nomad_friends_msg_progress_load_friends"));
                // An AsyncTask instance can run only once, so a new task is created for each
                // reload.
                FriendsLoadTask friendsLoadTask = new FriendsLoadTask();
                friendsLoadTask.execute();
            }

        } catch (Exception e) {
            // Any failure while registering or refreshing ends here. The alert's OK button closes
            // the whole activity, not just the dialog.
            Log.e(LOG_TAG3, e.getMessage(), e);

            AlertDialog.Builder dialog = new AlertDialog.Builder(FriendsListActivity.this);
            dialog.setTitle(StringUtil.getFormatString(
                    getApplicationContext(),
                    "nomad_friends_title_alert"));

            // Exceptions with no message fall back to NomadConstants.ERROR_MSG_SENDDATA, so the
            // dialog never shows an empty body.
            if (e.getMessage() != null) {
                dialog.setMessage(e.getMessage());
            } else {
                dialog.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
            }

            // Inside the anonymous listener, this refers to the listener, so the activity is
            // captured first for the finish call.
            final FriendsListActivity activity = this;
            dialog.setPositiveButton(
                    StringUtil.getFormatString(
                            getApplicationContext(),
                            "nomad_friends_button_ok"),
                            new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    });

            // Stored in popupDialog so that onPause can dismiss it.
            popupDialog = dialog.show();
        }
    }

    /**
     * FriendsList load 를 AsyncTask 로 처리
     */
    final class FriendsLoadTask extends AsyncTask<Void, Integer, Exception> {

        /**
         * Decided in onPreExecute and read in the background by loadFriends.
         */
        private boolean needReload = false;
        private FriendsListActivity activity;
        /**
         * Starts as an empty list, so the adapter still gets a non-null list when no fetch is
         * made.
         */
        private ArrayList<Friend> friends = new ArrayList<Friend>();

        FriendsLoadTask() {
            super();
            activity = FriendsListActivity.this;
        }

        /**
         * Runs on the UI thread before doInBackground, so needReload reflects the flags at the
         * moment the task starts. Started from onResume's else branch, it comes out true, and the
         * fetch runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            needReload = !isLoaded || DataModifyChecker.isFriendsModify();
        }

        @Override
        protected Exception doInBackground(Void... args) {
            // This runs off the UI thread: it fetches and replaces adapter. onPostExecute makes the
            // fetched list mItemList and attaches the new adapter.
            return loadFriends();
        }

        /**
         * Receives the value loadFriends returned: null means the fetch and adapter build
         * succeeded.
         */
        @Override
        protected void onPostExecute(Exception e) {
            // On failure the progress dialog is closed first, and processException then reports
            // the error. isLoaded stays false, so the next onResume tries a full load again.
            if (e != null) {
                hideProgress();
                processException(e);
            } else {
                // Clearing the flag here, after a successful load, lets the next onResume take the
                // in-place refresh path.
                DataModifyChecker.setFriendsModify(false);
                Log.d(LOG_TAG3, "isLoad : " + isLoaded + " mItemList size : " + mItemList.size());
                try {
                    // 검색창과 listView 가 화면에 보여질 것들을 장착함 >> layout 들을 정의한것은 addSearchView, addListBottomButton method 내부에 있음
                    activity.addSearchView(friendsListView);
                    activity.addListBottomButton(friendsListView);
                    // layout 과 mItemList 을 adapter에 올리고 friendsListView 가 그 adapter 를 갖게 됨
                    mItemList = friends;
                    // The line above makes mItemList the fetched list. The adapter built in
                    // loadFriends was given that same list, so onResume's later clear and addAll
                    // edit the list the adapter was constructed with.
                    friendsListView.setAdapter(adapter);

                    // 검색창의 hint 로 보여질 스트링을 리소스에서 받아서 editText 객체에 담음
                    if (layout.findViewWithTag("nomadFriendsSearchText") != null) {
                        ((EditText) layout.findViewWithTag(
                                "nomadFriendsSearchText")).setHint(StringUtil
                                        .getFormatString(getApplicationContext(), "nomad_base_common_hint_friend_list_search"));

                    }

                    // Set only after the views and adapter are attached; if anything above throws,
                    // it stays false.
                    isLoaded = true;
                    activity.removeMoreButton();
                    adapter.notifyDataSetChanged();
                    Log.d(LOG_TAG3, "mItemList size : " + mItemList.size());

                } catch (Exception e2) {
                    // Failures while attaching views or the adapter go through the same
                    // processException path as load errors. The finally block closes the progress
                    // dialog in both cases.
                    Log.e(LOG_TAG3, e2.getLocalizedMessage(), e2);
                    processException(e2);
                } finally {
                    activity.hideProgress();
                }
                super.onPostExecute(e);
            }
        }

        /**
         * AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the progress
         * dialog must be closed here too.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            activity.hideProgress();
        }

        /**
         * Runs on the background thread. Every exception is caught and returned rather than
         * thrown, so it reaches onPostExecute on the UI thread as the result.
         */
        private Exception loadFriends() {
            Exception ex = null;
            try {
                if (needReload) {
                    // Replaces the empty default with the provider's full list; when needReload is
                    // false, the adapter below is built over an empty list.
                    friends = friendsProvider.getAllFriendsList();
                }
                // The new adapter is built over the fetched list, which onPostExecute makes
                // mItemList, so the adapter and the activity share the same list object.
                adapter = new FriendsAdapter(
                        activity,
                        activity.getResources().getIdentifier(
                                "nomad_friends_list_row",
                                "layout",
                                activity.getPackageName()), friends,
                                activity);
            } catch (Exception e) {
                ex = e;
                Log.e(LOG_TAG3, e.getLocalizedMessage(), e);
            }
            return ex;
        }

        /**
         * Repeats onPostExecute's handling for a given result: progress is hidden and the error
         * reported, or views, list and adapter are attached and isLoaded is set.
         */
        @SuppressWarnings("unused")
        private void handleResult(Exception e) {
            if (e != null) {
                activity.hideProgress();
                processException(e);
            } else {
                DataModifyChecker.setFriendsModify(false);
                Log.d(LOG_TAG3, "isLoad : " + isLoaded + " mItemList size : " + mItemList.size());
                try {
                    activity.addSearchView(friendsListView);
                    activity.addListBottomButton(friendsListView);
                    mItemList = friends;
                    friendsListView.setAdapter(adapter);

                    if (layout.findViewWithTag("nomadFriendsSearchText") != null) {
                        ((EditText) layout.findViewWithTag(
                                "nomadFriendsSearchText")).setHint(StringUtil
                                        .getFormatString(getApplicationContext(), "nomad_base_common_hint_friend_list_search"));

                    }

                    isLoaded = true;
                    activity.removeMoreButton();
                    adapter.notifyDataSetChanged();
                    Log.d(LOG_TAG3, "mItemList size : " + mItemList.size());

                } catch (Exception e2) {
                    Log.e(LOG_TAG3, e2.getLocalizedMessage(), e2);
                    processException(e2);
                } finally {
                    activity.hideProgress();
                }
                super.onPostExecute(e);
            }
        }
    }

    /**
     * 화면 중단시 호출됨
     */
    @Override
    protected void onPause() {
        // Both the activity's popup and the adapter's dialog are dismissed, so neither stays
        // attached while the screen is not in front.
        super.onPause();

        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        if (adapter != null && adapter.getAlretDialog() != null &&
                adapter.getAlretDialog().isShowing()) {
            adapter.getAlretDialog().dismiss();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch below swallows it, but then the filter reset and text clearing
            // after it are skipped.
            this.unregisterReceiver(authReceiver);

            // Clearing the filter means the full list is shown on return, not the last search
            // result.
            if (adapter != null) {
                // 필터 초기화
                adapter.getFilter().filter("");
            }
            // The search EditText is found through the ListView because addSearchView places it
            // inside the list.
            EditText searchEditText = (EditText) this.friendsListView.findViewWithTag("nomadFriendsSearchText");
            searchEditText.setText("");
        } catch (Exception e) {
            // unregisterReceiver 등의 에러는 ignore
        }
    }

    /**
     * search view 에서 "조회" 버튼 클릭이 발생하여 수행
     * 성공시 filter 적용, 검색 결과가 없으면 메세지 출력
     * 실패시 에러메세지 출력하고 filter 적용 안함
     *
     * @param v search view
     */
    public void onSearchButtonClick(View v){
        // Before the first successful load, adapter is null and the search button does nothing.
        if(adapter!=null){
            EditText et = (EditText)friendsListView.findViewWithTag("nomadFriendsSearchText");
            // Length is measured with StringUtil.getTextByteLength, not character count, and
            // decides the branch. For example, a result of 0 shows the empty-input alert, 51 shows
            // the too-long alert, and 1 to 50 runs the filter.
            int searchKeywordLength = StringUtil.getTextByteLength(et.getText().toString());
            final String strSearch = et.getText().toString();

            Log.d(LOG_TAG3,"onSearchButtonClick : "+et.getText().toString());
            if(searchKeywordLength == 0){
                popupDialog = AlertUtil.openAlert(this, emptySearchMessage);
            }
            else if(searchKeywordLength > 50) {
                popupDialog = AlertUtil.openAlert(this, StringUtil
                        .getFormatString(getApplicationContext(),
                        "nomad_myinfo_alert_search_input_too_long"));
            }
            else {
                final FriendsListActivity activity = this;
                // Filtering finishes asynchronously, and the listener then receives the number of
                // matching rows.
                adapter.getFilter().filter(et.getText(), new Filter.FilterListener(){
                    public final void onFilterComplete(int count) {
                        EditText et = (EditText) friendsListView.findViewWithTag("nomadFriendsSearchText");
                        //조회결과 없다고 메세지 출력해줌
                        if(count == 0 && et.getText().length() > 0) {
                            // A non-empty keyword with zero matches restores the unfiltered list,
                            // returns focus to the search box and shows the no-data alert. For
                            // example, a keyword that matches nobody leaves every friend visible.
                            adapter.getFilter().filter("");
                            EditText filterEditText = (EditText) friendsListView.findViewWithTag("nomadFriendsSearchText");
                            filterEditText.requestFocus();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage(StringUtil.getFormatString(
                                    getApplicationContext(),
                                    "nomad_friends_msg_alert_nodata"));
                            builder.setPositiveButton(StringUtil.getFormatString(
                                    getApplicationContext(),
                                    "nomad_friends_button_ok"), null);
                            popupDialog = builder.show();
                            removeMoreButton();
                        }
                    }
                });

            }
            //	검색어 설정후 설정된 값을 다시 세팅
            ((EditText)friendsListView.findViewWithTag("nomadFriendsSearchText")).setText(strSearch);
            ((EditText)friendsListView.findViewWithTag("nomadFriendsSearchText")).selectAll();
            // The filter result above is published later on the UI thread, so this count is taken
            // before the new search result is applied.
            if(adapter.getCount() != 0){
                //친구 목록이 있을 경우에만 포커스를 위로 올림
                EditText filterEditText = (EditText) friendsListView.findViewWithTag("nomadFriendsSearchText");
                filterEditText.requestFocus();
            }

            // Runs after every search attempt, including those rejected for empty or too-long
            // input.
            LayoutUtil.hideKeyboard(this);
        }
    }

    /**
     * list item List 를 클릭하면 그 유저에 대한 정보를 받아옴
     * 목록 클릭시 해당 유저의 memberNo 를 넘겨줌
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        //호출전에 네트워크 연결 체크
        if(NetworkUtil.isConnectNetwork(getApplicationContext()) == false){
            // With no network, only the alert is shown and no user info is requested.
            popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                    ,NomadConstants.ERROR_MSG_SENDDATA);
        }
        else {
            // Position 0 is not a friend row and is ignored. Friend rows start at position 1, so
            // position 3 reads adapter item 2.
            if(position != 0) {
                selectedPosition = position-1;
                String userName = adapter.getItem(selectedPosition).getNickname();
                // A friend with a null or empty nickname gets the error alert instead of the user
                // info screen.
                if(userName != null && userName.length() != 0){
                    callUserInfoClick(null, adapter.getItem(selectedPosition).getMemberNo());
                }
                else {
                    popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                            ,NomadConstants.ERROR_MSG_SENDDATA);
                }
            }
        }
    }

    /**
     * 사람리스트를 길게 누르면 popup menu 를 처리함
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {
        Log.d(LOG_TAG3,"onItemLongClick : ("+position+")");
        // Stays false unless the popup menu opens, so the long click is reported as not consumed.
        boolean retValue = false;
        //호출전에 네트워크 연결 체크
        if(NetworkUtil.isConnectNetwork(getApplicationContext()) == false){
            popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                    ,NomadConstants.ERROR_MSG_SENDDATA);
        }
        else if (position == 0){
            retValue = false;
        }
        else {
            selectedPosition = position-1;
            // The value is set to 100 in onCreate; any other long-click type falls to default and
            // opens nothing.
            switch(longClickType){
            case 100 :

                String userName = adapter.getItem(selectedPosition).getNickname();
                Log.d(LOG_TAG3,"FRIENDS_LONG_CLICK Long Click User : "+userName);
                if(userName != null && userName.length() != 0){
                    popupDialog = new AlertDialog.Builder(FriendsListActivity.this)
                    .setTitle(userName)
                    .setItems(
                            getResources().getIdentifier(
                            "nomad_friends_items_alert",
                            "array",
                            getPackageName()), new LongClickMenuListener())
                            .show();
                    // Returning true marks the long click as consumed, so Android does not also
                    // deliver the item click for this press.
                    retValue = true;
                }
                else {
                    popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                            ,NomadConstants.ERROR_MSG_SENDDATA);
                    retValue = false;
                }

                break;

            default:
                break;

            }
        }
        return retValue;
    }

    /**
     * PopupMenuListener
     * 사용자 목록에서 popup 이 뜨고 그 도중 action 이 발생했을 때의 처리를 해줌 * 처리되는 event 내용
     * 1. call USER INFO
     * 2. send Message
     * 3. block
     */
    final class LongClickMenuListener implements DialogInterface.OnClickListener {
        /**
         * item is the index of the chosen entry in the nomad_friends_items_alert array: 0 opens
         * user info, 1 opens messaging and 2 starts blocking.
         */
        public final void onClick(DialogInterface dialog, int item) {
            long memberNo;
            String nickName;

            //호출전에 네트워크 연결 체크
            if(NetworkUtil.isConnectNetwork(getApplicationContext()) == false){
                popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                        ,NomadConstants.ERROR_MSG_SENDDATA);
                // With no network, none of the three actions runs.
                return;
            }

            // Reset on each menu choice, so each block confirmation dialog can send one request.
            blockInProgress = false;
            // Both values come from selectedPosition, which the last long click set.
            memberNo = adapter.getItem(selectedPosition).getMemberNo();
            nickName = adapter.getItem(selectedPosition).getNickname();

            switch (item) {
            // popup menu의 첫번째 항목이 call UserInfo
            case 0: /*call userinfo*/
                Log.d(LOG_TAG3,"========callUserInfo memberNo : " + memberNo);
                callUserInfoClick(null, memberNo);
                break;
            case 1: /* message */
                callUserMessageClick(null, memberNo, nickName);
                break;
            case 2: /* block */
                int blockListSize;
                try {
                    // The size of this relation list decides whether a block is offered at all.
                    // The literal arguments are passed to the provider as they stand.
                    blockListSize = friendsProvider.getRelationList(
                            (byte) 2,
                            499,
                            2).size();
                } catch (Exception e1) {
                    //서버에러
                    popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                            ,e1.getLocalizedMessage());
                    // A failed lookup shows the error text and leaves the switch, without any
                    // confirmation dialog.
                    break;
                }
                //차단목록 2개 이상이면 팝업메세지를 띄워주고 함수 끝냄
                if(blockListSize >= 2) {
                    // With two or more entries, only the block-max alert appears, and no request
                    // is sent.
                    popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                            ,StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_alert_block_max", 500));
                }
                //차단목록이 2개 미만일 때만 actions 처리
                else {
                    // 확인을 누른 경우 blockRelation add
                    popupDialog =new AlertDialog.Builder(FriendsListActivity.this)
                    .setTitle(StringUtil.getFormatString(
                            getApplicationContext(),
                            "nomad_friends_title_alert"))
                    .setMessage(StringUtil.getFormatString(
                            getApplicationContext(),
                            "nomad_friends_msg_alert_user_block"))
                    .setPositiveButton(StringUtil.getFormatString(
                            getApplicationContext(),
                            "nomad_friends_button_ok"),
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The first tap sets the flag, so a repeated call does not send a
                            // second addRelation for the same confirmation.
                            if (blockInProgress == false) {
                                blockInProgress = true;

                                // addRelation takes a Vector of member numbers; here it holds just
                                // the selected friend.
                                Vector<Long> success = new Vector<Long>();
                                Long tmp = Long.valueOf(adapter.getItem(selectedPosition).getMemberNo());
                                success.add(tmp);
                                try {
                                    AnsAddInRelationList addInRelationlist
                                    = new FriendsProvider().addRelation((byte) 2, success);
                                    // The server reports hitting the block limit through the
                                    // response status rather than an exception, so it is checked
                                    // before treating the call as a success.
                                    if(addInRelationlist.header.status == NomadConstants.errorMaxInRelation){
                                    	popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                                    		,StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_alert_block_max", 500));
                                    }
                                    else {
                                        popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                                        		,StringUtil.getFormatString(getApplicationContext(),"nomad_friends_msg_alert_user_block_result"));
                                        // On success the blocked friend's row is removed from the
                                        // adapter at selectedPosition. The filter is cleared so
                                        // the remaining friends are all shown.
                                        adapter.remove(selectedPosition);
                                        adapter.notifyDataSetChanged();
                                        adapter.getFilter().filter("");
                                        Log.d(LOG_TAG3, "FRIENDS_LONG_CLICK(2):" + addInRelationlist.header.status);
                                    }
                                } catch (Exception e) {
                                    Log.e(LOG_TAG3, e.getMessage(), e);
                                    // Errors from the request are shown using their localized
                                    // message, and the list is left unchanged.
                                    popupDialog = AlertUtil.openAlert(FriendsListActivity.this
                                            ,e.getLocalizedMessage());
                                }
                            }
                        }
                    })
                    .setNegativeButton(StringUtil.getFormatString(
                            getApplicationContext(),
                            "nomad_friends_button_cancel"),
                            new CancelClickListener()).show();
                }
                break;

            default:
                break;
            }
        }
    }
}
