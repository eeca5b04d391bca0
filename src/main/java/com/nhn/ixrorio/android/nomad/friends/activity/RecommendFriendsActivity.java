/*
 * Shows a paged list of recommended friends for the current game and acts on single rows. onResume
 * starts LoadRecommendTask, which clears the list, fetches the first page from offset 0 and binds
 * a new FriendsRecommendAdapter; the More button starts LoadMoreTask, which fetches from the
 * current item count and appends. Clicks and long clicks store the row position in selectedIndex,
 * which LongClickDialogListener and onAddFriend read later. isAddingFriend keeps a second add or
 * block from starting while one is pending, and a successful add or block calls onResume to reload
 * the whole list.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.adaptor.FriendsRecommendAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.List;
import java.util.Vector;

public class RecommendFriendsActivity extends AbstractFriendsListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String LOG_TAG4 = "NOMAD_" + RecommendFriendsActivity.class.getSimpleName();

    /**
     * The first-page load and LoadMoreTask share this provider, while the add and block paths each
     * create their own FriendsProvider.
     */
    private FriendsProvider friendsProvider = new FriendsProvider();

    private ListView listView = null;

    private boolean isBusy;
    private boolean isPendingLoad;
    /**
     * Set when an add or a block request starts. While it is true, onAddFriend and the block
     * confirmation ignore further taps. It is cleared when AddFriendTask finishes or is cancelled,
     * and each time a long-click menu item is chosen.
     */
    private boolean isAddingFriend = false;

    /**
     * Null until the first successful page load, and replaced by a new adapter on every successful
     * load. This is why onResume and onPause check it before use.
     */
    FriendsRecommendAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ListActivity","onCreate");

        LayoutInflater inflater = getLayoutInflater();
        // The layout is looked up by name at run time, and getIdentifier returns 0 when no
        // resource has that name.
        int layoutid = getResources().getIdentifier("nomad_friends_list_main", "layout", getPackageName());
        layout = inflater.inflate(layoutid, null);
        layout.setFadingEdgeLength(0);

        setContentView(layout);
        // 101 is the only type handled by the switch in onItemLongClick. With any other value,
        // long clicks show nothing and return false.
        setLongClickType(101);

        listView = (ListView)layout.findViewWithTag("nomadFriendsList");
        listView.setFadingEdgeLength(0);


        // The shared not-exist layout is reused here: its generic content is hidden and the
        // recommend-specific text is shown before it becomes the list's empty view.
        LinearLayout defaultEmptyLayout = (LinearLayout)layout.findViewWithTag("nomadFriendsNotExist");
        defaultEmptyLayout.findViewWithTag("nomadFriendsNotExistLayout").setVisibility(View.GONE);
        defaultEmptyLayout.findViewWithTag("nomadFriendsRecommendNotExistText").setVisibility(View.VISIBLE);
        listView.setEmptyView(defaultEmptyLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes any dialog the adapter still has open before the list is cleared and reloaded
        // beneath it. onPause does the same.
        if(this.adapter != null && this.adapter.getAlretDialog() != null && this.adapter.getAlretDialog().isShowing()){
        	this.adapter.getAlretDialog().dismiss();
		}
		
        // The load itself runs in the task, so only exceptions thrown while setting up the
        // listeners or starting the task reach the catch below.
        try {
            listView.setTextFilterEnabled(true);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);

            //Progress 보여주고 쓰레드로 처리
            new LoadRecommendTask().execute();

            return;
        } catch(Exception exception) {
            Log.e(LOG_TAG4, exception.getMessage(), exception);
            // The alert shows the exception message, or the generic send-data message when that is
            // null. Its OK button closes the alert and finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String resId2 = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_title_alert");
                builder.setTitle(resId2);
            if(exception.getMessage() != null) {
                builder.setMessage(exception.getMessage());
            } else {
                builder.setMessage(NomadConstants.ERROR_MSG_SENDDATA);
            }

            final RecommendFriendsActivity activity = this;
			String resId = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_button_ok");
                builder.setPositiveButton(resId, new DialogInterface.OnClickListener() {

                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }

            });
            // If showing the alert throws, the error is ignored and popupDialog keeps its previous
            // value.
            try {
                popupDialog = builder.show();
            }
            catch (Exception ex){}
        }
    }


	protected void onPause() {
		super.onPause();
		if(this.adapter != null && this.adapter.getAlretDialog() != null && this.adapter.getAlretDialog().isShowing()){
        	this.adapter.getAlretDialog().dismiss();
		}
    }

	protected void onRestart() {
        super.onRestart();
        try {
        	// Any exception here is ignored, including the one from a null adapter when no page
        	// has loaded yet.
        	adapter.notifyDataSetChanged();
        } catch(Exception e) {
        }
	}

    /**
     * A page holds 25 rows, and a shorter page, or no list at all, is treated as the last page.
     * For example, 25 rows keep the More button and 12 rows remove it.
     */
    protected void addListBottomButton(ListView listView) {
        if(mItemList == null || mItemList.size() < 25) {
            removeMoreButton();
            return;
        }
        // A full page may have more: the More button is added once and shown again on later loads.
        if(listView.getFooterViewsCount() == 0) addListMoreButton(listView); else viewMoreButton();
    }

    /**
     * With no network, an alert is shown and nothing is requested. Otherwise progress is shown
     * here, and LoadMoreTask hides it when the task ends.
     */
    public void onMoreButtonClick(View view) {

        Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), "onMoreButtonClick ");
        if(!NetworkUtil.isConnectNetwork(getApplicationContext())) {
            popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        } else {
            //Progress 보여주고 쓰레드로 처리
			String resId = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_msg_progress_load_recommend");
			showProgress(resId);
			new LoadMoreTask().execute();
			return;
        }
    }

    public void onSearchButtonClick(View view) {

    }

	/**
	 * The position is used directly as an index into mItemList. It is also stored in selectedIndex
	 * for the handlers that run later.
	 */
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		if(!NetworkUtil.isConnectNetwork(getApplicationContext())) {
            popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        }
        
        selectedIndex = i;
        callUserInfoClick(null, mItemList.get(selectedIndex).getMemberNo());
        return;
        
	}

	/**
	 * Stores the position and shows a menu titled with the row's nickname. Returns true only when
	 * the menu is shown, which happens only for long-click type 101.
	 */
	public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
		Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(),
				"onItemLongClick : (" + i + ")");
        
		if(!NetworkUtil.isConnectNetwork(getApplicationContext())) {
            popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
            return false;
        }
		
		selectedIndex = i;
		

		switch(longClickType) {
        case 101:
        	String name = mItemList.get(selectedIndex).getNickname();
            Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), "RECOMMEND_LONG_CLICK Long Click User : " + name);
        	
            // The order of items in this string array must match cases 0 to 3 in
            // LongClickDialogListener: 0 calls callUserInfoClick, 1 adds a friend, 2 calls
            // callUserMessageClick and 3 blocks.
            int resId = getResources().getIdentifier("nomad_friends_items_recommend_alert", "array", getPackageName());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(name);
            builder.setItems(resId, new LongClickDialogListener());
            popupDialog = builder.show();
            return true;
            
		default:
		}
		return false;

	}



	/**
	 * Loads the first page. onPreExecute shows progress and clears the old items; doInBackground
	 * fetches from offset 0 and returns any exception rather than throwing it. Because this is a
	 * raw AsyncTask, onPostExecute casts the result back to Exception before handing it to
	 * onLoadRecommendDone.
	 */
	final class LoadRecommendTask extends AsyncTask {

		LoadRecommendTask() {
			super();
		}

		protected final Object doInBackground(final Object[] which) {
			return loadRecommendList();
		}

		protected final void onPostExecute(final Object result) {
			onLoadRecommendDone((Exception)result);
		}

		
		protected final void onPreExecute()
		{
			String resId = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_msg_progress_load_recommend");
            showProgress(resId);
            // The old items are cleared before the fetch, so the list never shows a mix of old and
            // new pages. The old adapter stays attached until the load is done, so it is told now.
            if(mItemList != null) {
                mItemList.clear();
                if(adapter != null) adapter.notifyDataSetChanged();
            }
		}

		protected final void onCancelled() {
			super.onCancelled();
        	hideProgress();
		}
		
		/**
		 * On failure mItemList keeps the value it had before the fetch, already cleared in
		 * onPreExecute, and the caught exception is returned for the UI thread to report.
		 */
		private Exception loadRecommendList()
		{
			Exception exception;
			try {
                mItemList = friendsProvider.getRecommendList(gameNo,
                        0);
                exception = null;
            } catch(Exception ex) {
                exception = ex;
                Log.e(LOG_TAG4, exception.getLocalizedMessage(), exception);
            }
            return exception;
		}
		
		/**
		 * On error it hides progress and passes the exception to processException. On success it
		 * first sets the More button from the size of the new list, then binds a fresh adapter
		 * over mItemList. Progress is hidden on both paths.
		 */
		private void onLoadRecommendDone(Exception ex)
		{
			if(ex != null) {
                
				hideProgress();
                processException(ex);
                return;
            }
			
			try {
                // Uses the size of the newly fetched list: 25 rows add or show the More button,
                // and fewer rows remove it.
                addListBottomButton(listView);
                adapter = new FriendsRecommendAdapter(RecommendFriendsActivity.this, getResources().getIdentifier("nomad_friends_list_recommend_row", "layout", getPackageName()), mItemList, RecommendFriendsActivity.this);

                listView.setAdapter(adapter);
                listView.setDivider(getResources().getDrawable(getResources().getIdentifier("nomad_line_default", "drawable", getPackageName())));
			
            } catch(Exception exception1) {
                Log.e(LOG_TAG4, exception1.getLocalizedMessage(), exception1);
                processException(exception1);
            }
            
			hideProgress();
			super.onPostExecute(ex);

		}

	}

	/**
	 * Acts on the row in selectedIndex after checking the network and that the index is not -1 and
	 * is below mItemList.size(). Out-of-range indices are only logged.
	 */
	final class LongClickDialogListener implements android.content.DialogInterface.OnClickListener {


		public final void onClick(DialogInterface dialog, int which) {

            if(!NetworkUtil.isConnectNetwork(getApplicationContext())) {
                popupDialog = AlertUtil.openAlert(RecommendFriendsActivity.this, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }
			
			// The block confirmation sets isAddingFriend and never clears it, so the flag is reset
			// here each time a menu item is chosen.
			isAddingFriend = false;
			if (selectedIndex == -1) {
			    Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), "RecommendClickListener onClick selectedPosition = -1");
			} else if(selectedIndex >= mItemList.size()) {
                Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), "RecommendClickListener onClick selectedPosition >= mItemList.size()");
			} else {

				final long memberNo = mItemList.get(selectedIndex).getMemberNo();
				String nickname = mItemList.get(selectedIndex).getNickname();

				switch(which) {

                // Block asks for confirmation first. The OK button sends addRelation with type 2
                // for the selected member on the UI thread, then shows either the block-limit
                // alert or the result alert.
                case 3:
                	//팝업을 띄우고, 차단기능 수행
        		   android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
        			   public void onClick(DialogInterface dialog, int which) {
        				   if(!isAddingFriend) {
                               isAddingFriend = true;

        				   Vector<Long> selectedItems = new Vector<Long>();
                           // The member is read again from mItemList at selectedIndex when OK is
                           // pressed, not taken from the memberNo captured when the menu item was
                           // chosen.
                           selectedItems.add(mItemList.get(selectedIndex).getMemberNo());
        		        	
        				   AnsAddInRelationList ans;
                           try{
        				   FriendsProvider provider = new FriendsProvider();
                           ans = provider.addRelation((byte) 2, selectedItems);
        				   
                               // When the server returns the limit status, the alert is filled
                               // with 500 and the list is not reloaded.
                               if (ans.header.status == NomadConstants.errorMaxInRelation) {
                                   popupDialog = AlertUtil.openAlert(RecommendFriendsActivity.this, StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_alert_block_max", 500));
                                   return;
                   				}
                               popupDialog = AlertUtil.openAlert(RecommendFriendsActivity.this, StringUtil.getFormatString(getApplicationContext(),"nomad_friends_msg_alert_user_block_result"));
                               Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), "RECOMMEND_LONG_CLICK(3):" + ans.header.status);

        				} catch(Exception ex) {
                               Log.e(LOG_TAG4, ex.getMessage(), ex);
                               popupDialog = AlertUtil.openAlert(RecommendFriendsActivity.this, ex.getLocalizedMessage());
                               return;
        				}
                           // Reached only after the result alert, and reloads the list through the
                           // activity's onResume.
                           onResume();

        			   }
        		   }
        		   };
        		   
        		   
           			String stringId1 = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_button_ok");
           			String stringId2 = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_button_cancel");
   				   
   				   popupDialog = new AlertDialog.Builder(RecommendFriendsActivity.this)
                   .setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_alert"))
            	   .setMessage(StringUtil.getFormatString(getApplicationContext(),"nomad_friends_msg_alert_user_block"))
            	   .setPositiveButton(stringId1, listener)
            	   .setNegativeButton(stringId2, null)
            	   .show();
    			   break;

                // Passing null makes onAddFriend use selectedIndex instead of a view tag.
                case 1:
                    onAddFriend(null);
                    break;

                case 0:
                    callUserInfoClick(null, memberNo);
                    break;
                    
				case 2: //쪽지보내기 
					callUserMessageClick(null , memberNo, nickname);
					break;
					
					

				}
			}
		}



	}

	
	/**
	 * Adds the members in the first vector given to execute. In the background it counts the
	 * current friends, stops locally at exactly 500 by returning a bare Exception, and otherwise
	 * calls addRelation with type 1. showAddFriendResult then reports the result on the UI thread.
	 */
	final class AddFriendTask extends AsyncTask<Vector<Long>, Void, Exception>
	{
		private RecommendFriendsActivity outerActivity;

	    /**
	     * Set in the background and read in onPostExecute to tell the limit case apart from other
	     * failures. It stays 0 if getAllFriendsList throws.
	     */
	    private int friendCount = 0;
	    
		AddFriendTask() {
			super();
			outerActivity = RecommendFriendsActivity.this;
		}
		
		@Override
        protected final Exception doInBackground(Vector<Long>... friendList) {
            return addFriend(friendList);
        }

		@Override
        protected final void onPostExecute(Exception result){
			showAddFriendResult(result);
        } 
        
		@Override
        protected final void onCancelled() {
            super.onCancelled();
            outerActivity.isAddingFriend = false;
            outerActivity.hideProgress();
        }
        
		
		private Exception addFriend(Vector<Long>... friendList)
		{
			Exception exception = null;
			try {
                FriendsProvider provider = new FriendsProvider();
                
                //추가하려는 인원이 500명이 넘지 않는지 확인
                List<Friend> friends = provider.getAllFriendsList();
                friendCount = friends.size();
                // Only a count of exactly 500 stops the request here; for example, 499 goes ahead
                // and 500 stops.
                if(friendCount == 500) {
                    exception = new Exception();
                } else {
                    // The answer's status is only logged. The task reports success whenever no
                    // exception was thrown.
                    AnsAddInRelationList ans = provider.addRelation((byte) 1, friendList[0]);
                    Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), "RECOMMEND_LONG_CLICK(1):" + ans.header.status);
                }
            } catch(Exception ex) {
                exception = ex;
                Log.e("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), exception.getMessage(), exception);
            }
            return exception;
		}
		
		/**
		 * On failure it clears isAddingFriend, hides progress and shows the friend-limit alert
		 * when friendCount is 500, or the generic add-failed alert otherwise. On success it clears
		 * the flag, hides progress and reloads.
		 */
		private void showAddFriendResult(Exception result)
		{
			if(result != null) {
                
               
                outerActivity.hideProgress();
                
                outerActivity.isAddingFriend = false;
                if(friendCount == 500) {
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(outerActivity);
                    builder.setTitle(StringUtil.getFormatString(outerActivity.getApplicationContext(), "nomad_friends_title_alert"));
                    builder.setMessage(StringUtil.getFormatString(outerActivity.getApplicationContext(), "nomad_friends_msg_alert_friends_max", 500));
                    builder.setPositiveButton(StringUtil.getFormatString(outerActivity.getApplicationContext(), "nomad_friends_button_ok"), null);
                    popupDialog = builder.show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(outerActivity);
                    builder.setTitle(StringUtil.getFormatString(outerActivity.getApplicationContext(), "nomad_friends_title_alert"));
                    builder.setMessage(StringUtil.getFormatString(outerActivity.getApplicationContext(), "nomad_friends_msg_alert_add_friends_fail"));
                    builder.setPositiveButton(StringUtil.getFormatString(outerActivity.getApplicationContext(), "nomad_friends_button_ok"), null);
                    popupDialog = builder.show();
                }
                return;
            }
			
			outerActivity.isAddingFriend = false;
			outerActivity.hideProgress();
			// AsyncTask has no onResume, so this calls the activity's onResume and restarts the
			// first-page load.
			onResume();
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Called with a view from a row's add button, whose tag holds the row index, or with null from
	 * the long-click menu, in which case selectedIndex is used.
	 */
	public void onAddFriend(View view){
		Log.d("NOMAD_" + RecommendFriendsActivity.class.getSimpleName(), "Add Friend Recommend!!!!");
		
		//600ms 이내에는 일정하게 단 한번만 열도록 한다.
		final long now = System.currentTimeMillis();
        // dialogClickTime is updated before the empty-list and busy checks. For example, taps at
        // 1000, 1400 and 1700 ms: 1000 is accepted, 1400 is ignored, and 1700 is accepted because
        // it is 700 ms after 1000.
        if(now < dialogClickTime + 600) {
            return;
        } else {
            dialogClickTime = now;
        }

        if(mItemList.size() == 0) {
            return;
        }
        
        if(!isAddingFriend){
        	isAddingFriend = true;
        	Vector<Long> selectedItems = new Vector<Long>();
        	if(view != null) {
                // The tag must be an Integer row index within mItemList; anything else throws
                // here.
                selectedItems.add(mItemList.get(((Integer)view.getTag()).intValue()).getMemberNo());
            } else {
                selectedItems.add(mItemList.get(selectedIndex).getMemberNo());
            }
			String resId = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_msg_progress_add_friend");
            showProgress(resId);
            new AddFriendTask().execute(selectedItems);
        }
	}

	/**
	 * Fetches the next page starting at an offset equal to the current item count, so 25 items
	 * give offset 25. It uses the shared friendsProvider and appends the rows on the UI thread.
	 */
	final class LoadMoreTask extends AsyncTask<Object, Integer, Void> {

	    private 	RecommendFriendsActivity outerActivity;

	    /**
	     * Both values are written in the background and read in onLoadMoreDone, where a null
	     * recommendList marks a failed fetch.
	     */
	    private int recommendCount = 0;
	    private List<Friend> recommendList = null;
	    
		LoadMoreTask() {
			super();
			outerActivity = RecommendFriendsActivity.this;
		}
		
		@Override
        protected final Void doInBackground(Object... params) {
            return loadMoreRecommend();
        }

		@Override
        protected final void onPostExecute(Void result){
			onLoadMoreDone(result);
        } 

        
		
		/**
		 * The inner catch handles fetch errors, so the outer catch only receives an
		 * InterruptedException from the sleep. mItemList.size() is read here on the background
		 * thread.
		 */
		private Void loadMoreRecommend() {
			try {
                try {
                    recommendList = friendsProvider.getRecommendList(gameNo, mItemList.size());
                    recommendCount = recommendList.size();
                }
                catch(final Exception ex){
                    // A failed fetch leaves recommendList null; its alert is shown on the UI thread.
                    runOnUiThread(new Runnable() { public void run() {
         			AlertDialog.Builder builder = new AlertDialog.Builder(outerActivity);
			        builder.setMessage(ex.getMessage());
					String resId = StringUtil.getFormatString(getApplicationContext(),"nomad_friends_button_ok");
                    builder.setPositiveButton(resId, new LoadMoreDismissListener());
                    popupDialog = builder.show();
                    } });
                }
				// Keeps the progress visible for 2 seconds after the new items are fetched;
				// onLoadMoreDone appends them. An interrupt just ends the wait.
				Thread.sleep(2000);
                
            } catch(InterruptedException e) {
            }
            return null;
		}

		/**
		 * For example, with 25 items and a next page of 10, the list grows to 35 and the More
		 * button is removed; a full page of 25 keeps the button.
		 */
		private void onLoadMoreDone(Void result)
		{
			hideProgress();
            // After a failed fetch nothing is added, and the More button stays for another try.
            if (recommendList == null) return;
            mItemList.addAll(recommendList);
            adapter.notifyDataSetChanged();
            if(recommendCount < 25) {
                removeMoreButton();
            }
            super.onPostExecute(result);
		}
		
		protected final void onCancelled() {
			super.onCancelled();
		}
		
	}
}
