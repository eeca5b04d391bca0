/*
 * Watches the chat input field. Each edit updates the send button's drawable and click listener,
 * and text over 3000 bytes is cut back. onTextChanged decides whether sending is allowed from the
 * trimmed text, the locale and, for JP, the activity's profile and phone-book consent.
 * afterTextChanged enforces the byte limit. Both write into the activity's inputEditText, which
 * fires this watcher again, so each pass must leave text that the next pass accepts.
 */
package com.nhn.android.nomad.message.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

/**
 * 입력창을 모니터링하여 3000byte에 도달 했을 경우 추가 입력 제한 한다.
 */
final class InputTextWatcher implements TextWatcher {

	private ChattingActivity activity;

	InputTextWatcher(ChattingActivity activity) {
		this.activity = activity;
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		Log.i("MESSAGE", "===========1");

		// Every edit counts as user interaction for the notification handler, even one that is
		// rejected below.
		MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();

		String inputText = s.toString().trim();

		// Whitespace-only input trims to empty, so the button shows the idle drawable and has no
		// listener.
		if ("".equals(inputText)) {
			Drawable buttonDrawable = activity.getResources().getDrawable(
					activity.getResources().getIdentifier(
							"nomad_btn_talk_send", "drawable",
							activity.getPackageName()));
			activity.sendButton.setBackgroundDrawable(buttonDrawable);
			activity.sendButton.setOnClickListener(null);
		} else {
			
			// Only the JP locale goes through the profile and consent checks; other locales enable
			// sending for any non-empty trimmed text.
			if (AppUtil.getLocale().equals("JP")) {
				if(activity.userProfile == null){
					// With no profile loaded, the button is left as the previous pass set it.
					return;
				}
				// 주소록이 등록이 되지 않을 경우
				if(activity.isAllowedPhoneBook == false){
					long curTime = System.currentTimeMillis();
					// The agreement dialog opens at most once per 600 ms. Clearing the field
					// re-enters this method with empty text, which resets the button to idle.
					if (curTime >= (activity.dialogClickTime + 600)) { // Debounce prevention
						activity.dialogClickTime = curTime;
						activity.agreementDialog(); 				
						activity.inputEditText.setText("");
					}
					
					return;
				} else {
					if (!StringUtil.isSpace(inputText)) {
						Drawable buttonDrawable = activity.getResources().getDrawable(
								activity.getResources().getIdentifier(
										"nomad_btn_talk_send_typing", "drawable",
										activity.getPackageName()));
						activity.sendButton.setBackgroundDrawable(buttonDrawable);
						activity.sendButton.setOnClickListener(activity.chatClickListener);
					} else {
						Drawable buttonDrawable = activity.getResources().getDrawable(
								activity.getResources().getIdentifier(
										"nomad_btn_talk_send", "drawable",
										activity.getPackageName()));
						activity.sendButton.setBackgroundDrawable(buttonDrawable);
						activity.sendButton.setOnClickListener(null);
					}
				}
			} else {
				Drawable buttonDrawable = activity.getResources().getDrawable(
						activity.getResources().getIdentifier(
								"nomad_btn_talk_send_typing", "drawable",
								activity.getPackageName()));
				activity.sendButton.setBackgroundDrawable(buttonDrawable);

				activity.sendButton.setOnClickListener(activity.chatClickListener);
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.i("MESSAGE", "===========2");
	}

	public final void afterTextChanged(Editable s) {
		int length = StringUtil.getTextByteLength(s.toString());

		if (length > 3000) {
			String text = "";

			try {
				// Fewer than 5 bytes over drops one character, e.g. 3003 bytes loses its last
				// character. More than that keeps at most the first 2999 characters, shortened
				// further until they fit in 3000 bytes. If substring throws,
				// text stays empty and the field is cleared.
				if ((length - 3000) < 5) {
					text = s.toString().substring(0, s.toString().length() - 1);
				} else {
					text = s.toString().substring(0, Math.min(s.length(), 2999));
					// Trims one character at a time, because multi-byte characters can make 2999
					// characters exceed 3000 bytes.
					while (StringUtil.getTextByteLength(text) > 3000) {
						text = text.substring(0, text.length() - 1);
					}
				}
			} catch (Exception e) {
			}

			// setText fires this watcher again, so a short-branch cut that still exceeds 3000
			// bytes is cut again on that nested pass. For example, 3004 bytes that lose a 1-byte
			// character become 3003 and are cut again.
			activity.inputEditText.setText(text);
			activity.inputEditText.setSelection(activity.inputEditText.length());
		}

		Log.i("MESSAGE", "===========3");
	}

}
