/*
 * On touch-down in the search header, moves the cursor to the end of the text and forces the soft
 * keyboard open. Each constructor sets one of component or searchComponent and leaves the other
 * null, and onTouch uses the activity of whichever is set.
 */
package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SearchTouchListener implements View.OnTouchListener {
	
	private AddFriendsAddMeComponent component;
	private AddFriendsSearchComponent searchComponent;
	private View tempSearchView;
	
	SearchTouchListener(AddFriendsAddMeComponent component, View searchView){
		this.component = component;
		tempSearchView = searchView;
	}

	SearchTouchListener(AddFriendsSearchComponent component, View searchView){
		this.searchComponent = component;
		tempSearchView = searchView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 0 is MotionEvent.ACTION_DOWN; returning false lets the EditText still handle the touch
		// itself.
		if (event.getAction() == 0) {
			((EditText) tempSearchView.findViewWithTag("nomadFriendsSearchText")).setSelection(((EditText) tempSearchView.findViewWithTag("nomadFriendsSearchText")).length());
			
			((InputMethodManager) (component != null ? component.activity : searchComponent.activity).getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(tempSearchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}
		
		return false;
	}
}
