/*
 * Builds rows for the message and notification list. Each row shows the other member's photo, the
 * related name, the message text and a formatted time. The name is drawn in orange when the record
 * is flagged as admin.
 */
package com.nhn.android.nomad.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.util.List;

/**
 * 메시지, 알림창 리스트 용 Adapter.
 */
public class CommonAdapter extends ArrayAdapter<MessageRecord> {

	private Context context = null;
	private List<MessageRecord> records = null;
	private long myMemberNo = 0;
	private PhotoClientUtil photoClient = null;

	public CommonAdapter(Context context, int textViewResourceId,
			List<MessageRecord> records, int mPhotoSize, long myMemberNo) {
		super(context, textViewResourceId, records);

		this.context = context;
		this.records = records;
		this.myMemberNo = myMemberNo;

		// When construction throws, photoClient stays null. Each photo call in getView then ends
		// in the silent catch, leaving the image view as the recycled row had it.
		try {
			photoClient = new PhotoClientUtil(context, mPhotoSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(context.getResources().getIdentifier(
					"nomad_message_record", "layout",
					context.getPackageName()), null);
		}

		MessageRecord recordItem = records.get(position);

		ImageView messageImageView = (ImageView) v
				.findViewWithTag("nomadMessageImageView");
		TextView messageSubject = (TextView) v
				.findViewWithTag("nomadMessageSubject");
		TextView messageContents = (TextView) v
				.findViewWithTag("nomadMessageContents");
		TextView messageTime = (TextView) v.findViewWithTag("nomadMessageTime");

		long userNo = 0;

		// 보냈든 받았든 항상 상대방 user 번호를 구한다.
		if (recordItem.getSendMemberNo() == myMemberNo) {
			userNo = recordItem.getReceiveMemberNo();
		} else {
			userNo = recordItem.getSendMemberNo();
		}

		try {
			photoClient.getUserPhoto(context, userNo, 1, true, messageImageView,
					getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
		} catch (IndexOutOfBoundsException e) {
			// Only an IndexOutOfBoundsException falls back to the default profile drawable. Any
			// other exception leaves the image unchanged.
			messageImageView.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("nomad_profile_100_05", "drawable", context.getPackageName())));
		} catch (Exception e) {}

		SpannableStringBuilder sp = new SpannableStringBuilder(recordItem.getReleatedName());

		if(recordItem.isAdmin() == true){
			// 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The whole name gets RGB 255, 126, 0.
			sp.setSpan(new ForegroundColorSpan(Color.rgb(255, 126, 0)), 0, sp.length(), 0x21);
		}

		// 참여자 이름 표시
		messageSubject.setText(sp);
		messageContents.setText(recordItem.getMessage());

		messageTime.setText(NomadTimeUtil.getCommonTime(getContext(), recordItem.getTime(), true));

		return v;
	}
}
