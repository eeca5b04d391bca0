/*
 * Base for friend list screens, holding list view helpers and the block list button handler. The
 * add methods attach a search header, a bottom button footer and, when mItemList holds at least
 * LIST_COUNT (25) friends, a more footer tagged nomadFriendsMoreButton. The show and hide methods
 * later find tagged views under layout with findViewWithTag, so subclasses must set layout before
 * onStart or those methods run, and the tagged views must sit inside layout.
 */
package com.nhn.ixrorio.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.FriendsConstants;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;
import com.ixrorio.nomad.util.Log;

import java.util.ArrayList;

/**   
 * 친구 리스트 화면에서 공통으로 쓰는 버튼 처리 등 기본 동작을 담는다. 
 */ 
public abstract class AbstractFriendsListActivity extends NomadBaseActivity {
	private final static String TAG = "NOMAD_AbstractFriendsListActivity"; 
	
	protected static final int DIALOG_ERROR_MESSAGE = 1;
	protected static final int FRIENDS_LONG_CLICK = 100;
	protected static final int RECOMMEND_LONG_CLICK = 101;
	protected static final int ADD_BLOCK_CLICK = 102;
	
	private String message;
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private InfoAgreementDialog infoAgreementDialog;
	
	protected View layout = null;
	protected View listButton = null;
	
	protected boolean isRemoveAllButtom = true;
	protected LinearLayout emptyView = null;

	int selectedIndex = -1;
	int longClickType = 0;

	public ArrayList<Friend> mItemList = new ArrayList<Friend>();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_load_data");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//삭제
		if(mItemList == null || mItemList.size() < FriendsConstants.LIST_COUNT){
			removeMoreButton();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected View addSearchView(ListView listView){
		View searchView = this.getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_list_search", "layout", getPackageName()), null);
		// Header height is 52.6 dp converted to pixels for the current screen.
		searchView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LayoutUtil.dipToPx(getApplicationContext(), 52.6f)));
		// Added only when the list has no header yet; a fresh view is inflated and returned on
		// each call, even when it is not attached.
		if(listView.getHeaderViewsCount() == 0){
			listView.addHeaderView(searchView);
		}
		return searchView;
	}
	
	/**
	 * 리스트 바텀 버튼 추가 
	 * @param listView
	 */
	
	protected void addListBottomButton(ListView listView){
			// Added only when the list has no footer, so it is skipped if a more footer was added
			// first; either way the more footer is then hidden.
			if(listView.getFooterViewsCount() == 0){
				listButton = this.getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_list_bottom_button", "layout", getPackageName()), null);
				listView.addFooterView(listButton);
			}
			removeMoreButton();
	}
	
	protected void addListMoreButton(ListView listView){
		// Lists shorter than LIST_COUNT get no more footer; otherwise a new 42.6 dp footer is
		// added, tagged so viewMoreButton and removeMoreButton can find it.
		if(mItemList == null || mItemList.size() < FriendsConstants.LIST_COUNT){
		}else{
			RelativeLayout moreLayout = (RelativeLayout)this.getLayoutInflater().inflate(getResources().getIdentifier("nomad_friends_list_morebutton", "layout", getPackageName()), null);
			moreLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, LayoutUtil.dipToPx(getApplicationContext(), 42.6f)));
			moreLayout.setTag("nomadFriendsMoreButton");
			listView.addFooterView(moreLayout);
		}
	}
	
	protected void viewMoreButton() {
		Log.d(TAG, "MoreButton view");
		// The tag is searched under layout; when no view carries it, only a log line is written.
		if(layout.findViewWithTag("nomadFriendsMoreButton") != null){
			layout.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
		}else{
			Log.d(TAG, "nomadFriendsMoreButton is null");
		}
	}

	protected void removeMoreButton() {
		Log.d(TAG, "removeMoreButton remove");
		if(layout.findViewWithTag("nomadFriendsMoreButton") != null){
			layout.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.GONE);
		}else{
			Log.d(TAG, "nomadFriendsMoreButton is null");
		}
	}
	
	protected void removeBlockButton(){
		Log.d(TAG, "removeBlockButton remove");
		// The bottom view is hidden only once ContactProvider reports loaded; the block list
		// button is hidden either way.
		if(ContactProvider.isLoad()){
			if(layout.findViewWithTag("nomadFriendsBottomView") != null){
				layout.findViewWithTag("nomadFriendsBottomView").setVisibility(View.GONE);
			}
		}
		if(layout.findViewWithTag("nomadFriendsBlockList") != null){
			layout.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
		}else{
			Log.d(TAG, "nomadFriendsBlockList is null");
		}
	}
	
	protected void removeBlockListButton(){
		Log.d(TAG, "nomadFriendsBlockList remove");
		if(layout.findViewWithTag("nomadFriendsBlockList") != null){
			layout.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
		}
	}
	
	public void onBlockListButtonClick(View view) {
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			// Offline, an error alert is shown on the parent activity when this one is embedded as
			// a child, otherwise on this activity, and kept in popupDialog.
			if(isChild()){
				popupDialog = AlertUtil.openAlert(this.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			}else{
				popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else {
			// Online, the blacklist screen opens through the shared launcher, passing hideGNB on.
			HSPUiLauncher.sharedLauncher().show(AbstractFriendsListActivity.this, "HSPUI://blacklist",this.hideGNB);
		}
	}

	public void setLongClickType(int type){
		this.longClickType = type;
		
	}
}
