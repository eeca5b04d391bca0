/*
 * Handles the search button by checking the byte length of the typed word, querying the address
 * book for matches and rebinding the activity's list. The result is written into the activity's
 * shared contacts field. An empty or over-long word only shows an alert. A search with no matches
 * shows a dialog and reruns ContactLoadTask to restore the full list.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.PhoneBookAdapter;
import com.nhn.ixrorio.android.nomad.myinfo.adapter.PhoneBookEmailAdapter;

/**
 * 검색버튼 이벤트 리스너
 *
 */
final class SearchClickListener 
	implements View.OnClickListener {
	
	private RecommendAnotherActivity activity = null;
	
	SearchClickListener(RecommendAnotherActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String searchWord = activity.searchInputBox.getText().toString();

		// StringUtil counts the length in bytes: 0 means nothing was typed, and anything over 50
		// bytes is rejected before any query.
		int len = StringUtil.getTextByteLength(searchWord);
		if (len == 0) {
			activity.popupDialog = AlertUtil.openAlert(activity, activity.noInputSearchMessage);
		} else if (len > 50) {
			// 너무 길게 입력한 경우
			activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));
		} else {
			ContactProvider provider = new ContactProvider();

			// 전화번호부 조회 범위 줄임(검색어에 해당하는 자료만)
			activity.contacts = provider.getContact(activity.getApplicationContext(), searchWord);

			// activity.contacts now holds only the matches; when there are none, the full list is
			// reloaded below.
			if (activity.contacts.size() == 0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_no_search_result"));
				dialog.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_button_ok"), null);
				activity.popupDialog = dialog.show();

				//조회된 내용이 없을 경우 기존 로딩된 주소록 내용으로 업데이트
				try {
					// ContactLoadTask is an inner class, so it must be created through the
					// activity instance. Any exception from starting it is ignored.
					RecommendAnotherActivity.ContactLoadTask task = activity.new ContactLoadTask();
					task.execute();
				} catch (Exception e) {
				}
			} else {
				// Only the adapter is replaced; the item click listener set by showResult stays on
				// the list.
				ListView listView = (ListView)activity.rootView.findViewWithTag("nomadMyInfoPhoneBook");
				Drawable devideDrawable = activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_line_default", "drawable", activity.getPackageName()));
				listView.setDivider(devideDrawable);

				boolean japan = "JP".equals(AppUtil.getLocale());

				if (japan) {
					PhoneBookEmailAdapter adapter = new PhoneBookEmailAdapter(activity, 0, activity.contacts);
					listView.setAdapter(adapter);
				} else {
					PhoneBookAdapter adapter = new PhoneBookAdapter(activity, 0, activity.contacts);
					listView.setAdapter(adapter);
				}
			}
		}

		// Runs for every outcome: the keyboard is hidden, and the typed word is put back and
		// selected so that typing again replaces it.
		LayoutUtil.hideKeyboard(activity);
		activity.searchInputBox.clearFocus();
		activity.searchInputBox.setText(searchWord);
		activity.searchInputBox.selectAll();
	}
}
