package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SearchTouchListener implements View.OnTouchListener {

	/**
	 * This is the header that contains the search field. onTouch's parameter of the same name
	 * shadows it.
	 */
	private View view;
	private AddFriendsSearchComponent component;

	SearchTouchListener(AddFriendsSearchComponent component, final View view) {
		this.component = component;
		this.view = view;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 커서를 입력 끝으로 이동
			((EditText) this.view.findViewWithTag("nomadFriendsSearchText")).setSelection(((EditText) this.view.findViewWithTag("nomadFriendsSearchText")).length());

			// 키보드 처리
			final InputMethodManager imm = (InputMethodManager) component.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Forces the soft keyboard to toggle for this window on every touch-down.
			imm.toggleSoftInputFromWindow(this.view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}
		// Returning false lets the EditText still handle the touch itself, for focus and cursor.
		return false;
	}

}
