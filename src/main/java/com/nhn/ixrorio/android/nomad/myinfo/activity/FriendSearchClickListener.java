/*
 * Handles the search button on the compare-friend picker. The query is checked by byte length: 0
 * bytes shows noInputMessage and more than 50 shows a too-long alert. Otherwise the adapter's
 * Filter runs asynchronously with the typed text. If it matches nothing while text is present, a
 * no-result dialog appears and the filter is reset to empty. On every branch the text is then
 * written back into the tagged EditText, selected, and the keyboard is hidden.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.app.AlertDialog.Builder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Filter.FilterListener;

import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;

/*
 * 친구검색버튼이벤트 (Result 있는경우 친구, 메시지 아닌경우 팝업메시지)
 */
final class FriendSearchClickListener implements OnClickListener {

	final SelectCompareFriendActivity activity;

	FriendSearchClickListener(SelectCompareFriendActivity selectCompareFriendActivity) {
		this.activity = selectCompareFriendActivity;
	}

	@Override
	public final void onClick(View v) {
		// The limit is in bytes as StringUtil measures them, not in characters, so multi-byte text
		// reaches 50 with fewer characters.
		int searchByteLen = StringUtil.getTextByteLength(activity.searchEditText.getText().toString());
		if (searchByteLen == 0) {
			activity.popupDialog = AlertUtil.openAlert(activity, activity.noInputMessage);
		} else if (searchByteLen > 50) {
			activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));
		} else {
			activity.adapter.getFilter().filter(activity.searchEditText.getText(), new FilterListener() {

				@Override
				public final void onFilterComplete(int count) {
					// Runs after filtering finishes; the length check skips the dialog if the
					// field was emptied in the meantime.
					if (count == 0 && activity.searchEditText.getText().length() > 0) {
						Builder info_alert = new Builder(activity);
						info_alert.setMessage(activity.noResultMessage);
						info_alert.setPositiveButton(activity.okText, null);
						activity.popupDialog = info_alert.show();
						// Refilters with an empty string so the full list comes back after an
						// unmatched search.
						activity.adapter.getFilter().filter("");
					}
				}
			});
		}
		((EditText) activity.searchEditText.findViewWithTag("nomadMyInfoSearchEditText")).setText(activity.searchEditText.getText().toString());
		((EditText) activity.searchEditText.findViewWithTag("nomadMyInfoSearchEditText")).selectAll();
		// Runs after every branch above, including both validation alerts.
		LayoutUtil.hideKeyboard(activity);
	}
}
