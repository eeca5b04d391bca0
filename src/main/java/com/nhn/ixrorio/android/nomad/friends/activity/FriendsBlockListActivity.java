/*
 * Lists blocked friends, fetched as relation type 2 from FriendsProvider with the arguments 0 and
 * 500, and lets the user open, add or remove entries. BlockListLoadTask fetches off the UI thread,
 * then on the UI thread refills the shared mItemList and sets a new FriendsBlockAdapter on the
 * list view. onResume chooses between starting that task and refreshing mItemList in place.
 * Removing an entry deletes the relation, updates the adapter, and then reloads through the task.
 * Adding, removing and item taps each check the network first and show an error alert when it is
 * down.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.adaptor.FriendsBlockAdapter;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.nhn.ixrorio.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;

/**
 * Block 설정 목록을 보여주는 Activity
 * 
 */
public class FriendsBlockListActivity extends AbstractFriendsListActivity implements AdapterView.OnItemClickListener
{
	private static final String TAG3 = "NOMAD_FriendsBlockListActivity";

	/**
	 * One provider serves onResume, the remove dialog and BlockListLoadTask for every block-list
	 * fetch and delete.
	 */
	private FriendsProvider friendsProvider = new FriendsProvider();
	
	/**
	 * Stays null until BlockListLoadTask reaches showResult, and is replaced on every later
	 * successful load.
	 */
	FriendsBlockAdapter blockAdapter;
	private String emptyText;
	private String searchHint;
	private ListView listView = null;
	
	private ProgressDialog progressDialog;
	/**
	 * Makes sure the task-based load runs on the first resume with isInitial set, and again while
	 * no adapter exists yet. Later resumes refresh mItemList synchronously and notify the existing adapter.
	 */
	private boolean initialLoadStarted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ListActivity", "onCreate");

		String searchTooShort = StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_alert_search_input_too_short");
		String searchEmpty = StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_alert_no_input_search_text");

		layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_block_list", "layout", getPackageName()), null);
		
		TextView topBarTitle = (TextView) layout.findViewWithTag("nomadTopbarTitle");
		topBarTitle.setText(StringUtil.getFormatString(this.getApplicationContext(), "nomad_friends_title_block_friends"));
		
		layout.findViewWithTag("nomadTopbarCustomLayout").setVisibility(View.VISIBLE);
		
		layout.findViewWithTag("nomadTopbarLockFriend").setVisibility(View.VISIBLE);
		
		setCategory((ViewGroup)layout, 2);
		
		listView = (ListView)layout.findViewWithTag("nomadFriendsBlockList");
		
		LinearLayout emptyView = (LinearLayout)layout.findViewWithTag("nomadFriendsBlockNotExist");
		
		// The empty view replaces the list whenever the adapter has no rows, and also before any
		// adapter is set.
		listView.setEmptyView(emptyView);
		listView.setDivider(getResources().getDrawable(getResources().getIdentifier("nomad_line_default", "drawable", getPackageName())));
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);

		setContentView(layout);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			
		try {
			
			// Nothing is loaded when isInitial is false. initialLoadStarted is set right after
			// execute, before the task finishes, so a resume that comes while the first load is
			// still running, with blockAdapter still null, starts a second task.
			if (isInitial) {
				if(!initialLoadStarted || blockAdapter == null) {
					showProgress(StringUtil.getFormatString(this.getApplicationContext(), "nomad_friends_msg_progress_load_block"));
					new BlockListLoadTask().execute();
					initialLoadStarted = true;
				} else {
					// Refills the list the current adapter already holds, so notifyDataSetChanged
					// is enough; if the fetch throws, mItemList has already been cleared and stays
					// empty, and the alert below is shown.
					mItemList.clear();
					mItemList.addAll(friendsProvider.getRelationList((byte)2,0,500));
					blockAdapter.notifyDataSetChanged();
				}
			}

		}
		catch (Exception ne) {
			// Any exception from the loading code is shown as an alert with its message; if
			// showing the alert throws, that error is dropped.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(ne.getMessage());
			alert.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_friends_button_ok"), new BlockDismissListener());
			try {
				popupDialog = alert.show();
			} 
			catch (Exception ex) {}
		}
	}

	public void onAddBlockClick(View v) 
	{
		if(!NetworkUtil.isConnectNetwork(this.getApplicationContext()))
		{
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
		}
		else
		{
			popupDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getIdentifier("nomad_friends_title_alert_add_block", "string", getPackageName()))
				.setItems(getResources().getIdentifier("nomad_friends_items_add_block_alert", "array", getPackageName()), new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						// Only the first entry of the item array is handled; picking any other
						// entry just closes the list dialog.
						switch (which) 
						{
						case 0:
							Intent intent = new Intent(FriendsBlockListActivity.this, AddBlockFriendsListActivity.class);
							intent.putExtra("hideGNB", hideGNB);
							// CLEAR_TOP with SINGLE_TOP reuses an AddBlockFriendsListActivity
							// already in the task and closes the activities above it, instead of
							// stacking a second copy.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
							break;
						}
						
					}
				})
				.show();
		}
	}
	
	public void onRemoveBlockClick(View v)
	{
		if(!NetworkUtil.isConnectNetwork(this.getApplicationContext()))
		{
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
		}
		else
		{
			// A new confirmation opens only when no popup is showing, so a second tap while one is
			// open is ignored.
			if (popupDialog == null || popupDialog.isShowing() == false ) 
			{
				// The tapped view's tag must hold the row position as an Integer.
				final int position = (Integer)v.getTag();
				long tempMemberNo;
				final FriendsBlockListActivity activity = this;
				try
				{
					// A position outside the adapter, or a member number of -1, ends the method
					// with no dialog.
					tempMemberNo = blockAdapter.getItem(position).getMemberNo();
					Log.d(TAG3, "Remove Block(" + position + "," + tempMemberNo + ") : " + blockAdapter.getItem(position).getNickname());
					if(tempMemberNo == -1)
					{
						return;
					}
				}				
				catch (IndexOutOfBoundsException iobe)
				{
					return;
				}
				// Copied into a final local because tempMemberNo is assigned inside the try and so
				// cannot be captured by the anonymous listener below.
				final long memberNo = tempMemberNo;
			
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(StringUtil.getFormatString(this.getApplicationContext(), "nomad_friends_msg_alert_delete_block"));
				alert.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_friends_button_ok"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						if (dialog != null)
							dialog.dismiss();
						
						try
						{
							// The delete runs on the UI thread when OK is tapped; if it throws,
							// the adapter is left alone and the failure alert is shown instead.
							friendsProvider.deleteRelation((byte)2, memberNo);
							blockAdapter.remove(position);
							
							// mItemList is the list the adapter was built over; once it is empty
							// the footer tagged nomadFriendsMoreButton is removed if present,
							// otherwise the adapter is told to redraw.
							if(mItemList.size() == 0)
							{
								if(listView.findViewWithTag("nomadFriendsMoreButton") != null)
								{
									try
									{
										listView.removeFooterView(((View) listView.findViewWithTag("nomadFriendsMoreButton")));
									}
									catch(Exception e) {}
								}
							}
							else
							{
								blockAdapter.notifyDataSetChanged();
							}
							
							// After a successful delete the whole list is fetched again through
							// the task, which replaces the adapter.
							showProgress(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_progress_load_block"));
							new BlockListLoadTask().execute();
						}
						catch (Exception ne)
						{
							AlertDialog.Builder alertFailure = new AlertDialog.Builder(activity);
							alertFailure.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
							alertFailure.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_delete_block_fail"));
							alertFailure.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
							try
							{
								popupDialog = alertFailure.show();
							}
							catch (Exception ex) {}
						}
					}
				});
				
				// A null listener lets the cancel button close the dialog with no further action.
				alert.setNegativeButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_friends_button_cancel"), null);
	
				try
				{
					popupDialog = alert.show();
				}
				catch (Exception ne)
				{}
			}
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getResources().getIdentifier("nomad_friends_block_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG3, "Options Item : " + item.getAlphabeticShortcut());
		// 'a' or 'A' opens the add-block choice with a null view, 'c' or 'C' closes everything,
		// and any other shortcut goes to the superclass.
		switch (item.getAlphabeticShortcut())
		{
		case 'a':
		case 'A':
			onAddBlockClick(null);
			return true;
		case 'c':
		case 'C':
			finishAll();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	 public void onCloseHsp(View v)
	 {
		 finishAll();
	 }

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		if(!NetworkUtil.isConnectNetwork(this.getApplicationContext()))
		{
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
		}
		else
		{
			// selectedIndex is stored before callUserInfoClick, which receives a null view and the
			// member number of that row.
			selectedIndex = position;
			callUserInfoClick(null, this.blockAdapter.getItem(selectedIndex).getMemberNo());
		}
	}

	/*
	 * AsyncTask 를 이용하여 blockfriend list 를 로딩
	 */
	final class BlockListLoadTask extends AsyncTask<Object, Void, Object>
	{

		private FriendsBlockListActivity activity;

		/**
		 * Filled by loadBlockList on the background thread and read by showResult on the UI
		 * thread; it stays null if the fetch threw.
		 */
		private ArrayList<Friend> friends = null;
		
		BlockListLoadTask() {
			activity = FriendsBlockListActivity.this;
		}
		
		@Override
		protected final Object doInBackground(Object... params) {
			return this.loadBlockList();
		}

		/**
		 * A cancelled task does not reach onPostExecute, so the progress has to be hidden here as
		 * well.
		 */
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			activity.hideProgress();
		}

		@Override
		protected final void onPostExecute(Object result) {

			// The result is null on success or the caught Exception; a failure hides the progress
			// and goes to processException, and success goes on to showResult.
			final Exception ex = (Exception) result;
			if(ex != null){
				activity.hideProgress();
				activity.processException(ex);
			}else{
				// Exception 이 없으면 화면에 데이타 표시
				this.showResult(ex);
			}			
		}
		
		
		/****************************************************************
		 * 데이타 처리 
		 ****************************************************************/
		
		private Exception loadBlockList()
		{
			try {
				// showResult refills mItemList only after a fetch that did not throw, so a failed
				// fetch keeps the old entries.
				friends = friendsProvider.getRelationList((byte)2,0,500);
				return null;
			} catch (Exception ne) {
				Log.e(TAG3, ne.getLocalizedMessage(), ne);
				return ne;
			}
		}
		
		private void showResult(final Exception ex)
		{
			if(ex != null){
				activity.hideProgress();
				activity.processException(ex);
			}else{
				try {
					// A null result leaves the list empty. Each successful load creates a new
					// adapter over the same mItemList.
					mItemList.clear();
					if (friends != null) {
						mItemList.addAll(friends);
					}
					// Each new adapter is built over the same mItemList, so the in-place refresh
					// in onResume later changes what this adapter shows.
					blockAdapter = new FriendsBlockAdapter(activity, activity.getResources().getIdentifier("nomad_friends_block_friends_row", "layout", activity.getPackageName()), mItemList);
					listView.setAdapter(blockAdapter);
					
					// The search field is optional in the layout; its hint is set only when a view
					// with that tag exists.
					if (activity.layout.findViewWithTag("nomadFriendsSearchText")!=null) {
						((EditText)activity.layout.findViewWithTag("nomadFriendsSearchText")).setHint(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_hint_block_list_search"));
					}
				} catch(Exception e) {
					Log.e(TAG3, e.getLocalizedMessage(), e);
					activity.processException(e);
				}
				
				// Placed after the try, so the progress is hidden even when building the adapter
				// threw.
				activity.hideProgress();
				super.onPostExecute(ex);
			}
		}
	}
}
