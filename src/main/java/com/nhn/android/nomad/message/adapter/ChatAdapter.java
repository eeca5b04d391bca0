/*
 * Builds chat rows for a conversation from a list of MessageRecord. Each row layout holds sent and
 * received text and photo sections plus a date button. getView hides them all, then shows one
 * chosen by message mode, sender, type and send status, and shows the date button when asked. For
 * failed sends it attaches click listeners that open a resend/delete dialog. Those listeners use
 * this adapter's package fields (messageRecords, dialog, sending, lastDialogTime, button texts) to
 * edit the list and redraw it. The context must be a ChattingActivity, since the constructor casts
 * it.
 */
package com.nhn.android.nomad.message.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.activity.ChattingActivity;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 메시지 창 내의 chat 용 Adapter. 
 */
public class ChatAdapter extends ArrayAdapter<MessageRecord> {

    /**
     * Same object as context, cast once so rows can call goSaveImage and the resend listeners can
     * call the activity's send methods.
     */
    ChattingActivity activity = null;

    Context context = null;
    private long myMemberNo = 0;

    /**
     * The same list is given to the ArrayAdapter constructor. When listeners remove an entry here
     * and call notifyDataSetChanged, the displayed rows change.
     */
    List<MessageRecord> messageRecords = new ArrayList<MessageRecord>();

    /**
     * Dialog texts are loaded once here and read by the failure click listeners when they build
     * their dialogs.
     */
    String resendDescription = null;
    String resendButtonText = null;
    String deleteButtonText = null;

    private HttpUtil httpUtil = null;

    /**
     * Last dialog shown by a failure listener, kept so closeDialog can dismiss it.
     */
    AlertDialog dialog = null;
    // single tap prevention
    long lastDialogTime = 0;
    /**
     * PhotoResendListener sets this to true, and while it is true PhotoSendFailClickListener opens
     * no dialog. setSending sets it back from outside the package.
     */
    boolean sending = false;

    public ChatAdapter(Context context, int textViewResourceId, long myMemberNo, List<MessageRecord> messageRecords) {
        super(context, textViewResourceId, messageRecords);
        this.activity = (ChattingActivity) context;
        this.context = context;

        this.messageRecords = messageRecords;
        this.myMemberNo = myMemberNo;

        resendDescription = StringUtil.getFormatString(context, "nomad_message_alert_re_send_description");
        resendButtonText = StringUtil.getFormatString(context, "nomad_message_alert_re_send");
        deleteButtonText = StringUtil.getFormatString(context, "nomad_message_alert_delete");

        httpUtil = new HttpUtil();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row is reused as is, so every section is hidden below before one is shown
        // again.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // View의 TAG가 모든게 다 존재해야 하기 때문에 이 레이아웃을 모두 include 해야 한다. 아니면 layout을 만들어야만 한다.
            v = vi.inflate(context.getResources().getIdentifier("nomad_message_chat_record", "layout", context.getPackageName()), null);
        }

        // Every section starts hidden and only the one chosen below becomes visible. When no
        // branch matches, the row is empty apart from a possible date button.
        View dateButton = v.findViewWithTag("nomadMessageDateInfoButton");
        dateButton.setVisibility(View.GONE);

        View sendMessageLayout = v.findViewWithTag("nomadMessageSendMessageLayout");
        sendMessageLayout.setVisibility(View.GONE);

        View sendPhotoLayout = v.findViewWithTag("nomadMessageSendPhotoLayout");
        sendPhotoLayout.setVisibility(View.GONE);

        View sendFailImageView = v.findViewWithTag("noamdMessageSendFailIcon");
        sendFailImageView.setVisibility(View.GONE);

        View ingProgressBar = v.findViewWithTag("nomadMessageIngProgressBar");
        ingProgressBar.setVisibility(View.GONE);

        View receiveMessageLayout = v.findViewWithTag("nomadMessageReceiveMessageLayout");
        receiveMessageLayout.setVisibility(View.GONE);

        View receivePhotoLayout = v.findViewWithTag("nomadMessageReceivePhotoLayout");
        receivePhotoLayout.setVisibility(View.GONE);

        View nomadMessageTime = v.findViewWithTag("nomadMessageTime");
        nomadMessageTime.setVisibility(View.GONE);

        MessageRecord messageItem = messageRecords.get(position);

        // Mode 0 picks the layout by sender, and mode 1 picks it by send status. Any other mode
        // leaves all sections hidden.
        if (messageItem.getMessageMode() == 0) {

            LinearLayout messageLayout = null;

            // When the record's sender equals myMemberNo the receive layouts are used, otherwise
            // the send layouts. messageType 1 is text and any other value is a photo.
            if (myMemberNo == messageItem.getSendMemberNo()) {

                // send(me) -> receive(you) message
                if (messageItem.getMessageType() == 1) {
                    // text 
                    messageLayout = (LinearLayout) v.findViewWithTag("nomadMessageReceiveMessageLayout");
                    TextView messageText =(TextView) messageLayout.findViewWithTag("nomadMessageText");
                    messageText.setText(messageItem.getMessage());
                    
                    TextView messageTime =(TextView) messageLayout.findViewWithTag("nomadMessageTime");
                    messageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageItem.getTime()));
                } else {
                    // photo
                    messageLayout = (LinearLayout) v.findViewWithTag("nomadMessageReceivePhotoLayout");
                    ImageView messageImage =(ImageView) messageLayout.findViewWithTag("nomadMessageImage");

                    // url이 들어오기 때문에 받아서 여기서 처리해야 한다.
                    httpUtil.downloadResizedImage(getContext(), messageItem.getMessage(), messageImage);
                    // The same message string given to the download is passed to goSaveImage
                    // together with the same image view.
                    activity.goSaveImage(messageItem.getMessage(), messageImage);
                    TextView messageTime =(TextView) messageLayout.findViewWithTag("nomadMessageTime");
                    messageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageItem.getTime()));
                }
            } else {
                // receive(you) -> send(me) message
                if (messageItem.getMessageType() == 1) {
                    // text 
                    messageLayout = (LinearLayout) v.findViewWithTag("nomadMessageSendMessageLayout");
                    TextView messageText =(TextView) messageLayout.findViewWithTag("nomadMessageText");
                    messageText.setText(messageItem.getMessage());
 
                    ImageView sendFailImageView2 = (ImageView) messageLayout.findViewWithTag("noamdMessageSendFailIcon");
                    sendFailImageView2.setVisibility(View.GONE);

                    TextView messageTime =(TextView) messageLayout.findViewWithTag("nomadMessageTime");
                    messageTime.setVisibility(View.VISIBLE);
                    messageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageItem.getTime()));
                } else {
                    // photo
                    messageLayout = (LinearLayout) v.findViewWithTag("nomadMessageSendPhotoLayout");
                    ImageView sendFailImageView3 =(ImageView) messageLayout.findViewWithTag("nomadMessageImage");

                    // url이 들어오기 때문에 받아서 여기서 처리해야 한다.
                    httpUtil.downloadResizedImage(getContext(), messageItem.getMessage(), sendFailImageView3);
                    activity.goSaveImage(messageItem.getMessage(), sendFailImageView3);
                    ImageView sendFailImageView4 = (ImageView) messageLayout.findViewWithTag("noamdMessageSendFailIcon");
                    sendFailImageView4.setVisibility(View.GONE);

                    TextView messageTime = (TextView) messageLayout.findViewWithTag("nomadMessageTime");
                    messageTime.setVisibility(View.VISIBLE);
                    messageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageItem.getTime()));
                }
            }
            // Every branch above assigns messageLayout, so it is non-null here.
            messageLayout.setVisibility(View.VISIBLE);
        } else if (messageItem.getMessageMode() == 1) {

            // In mode 1 text, status 1 shows the time and status 2 shows the fail icon with a
            // resend/delete listener. Any other status sets neither view here.
            if (messageItem.getMessageType() == 1) {
                // text 
                LinearLayout sendLayout = (LinearLayout) v.findViewWithTag("nomadMessageSendMessageLayout");
                TextView messageText =(TextView) sendLayout.findViewWithTag("nomadMessageText");
                messageText.setText(messageItem.getMessage());
                
                TextView messageTime =(TextView) sendLayout.findViewWithTag("nomadMessageTime");
                ImageView messageFailImage =(ImageView) sendLayout.findViewWithTag("noamdMessageSendFailIcon");
                
                // 성공 시
                if (messageItem.getSendStatus() == 1) {
                    messageTime.setVisibility(View.VISIBLE);
                    messageFailImage.setVisibility(View.GONE);
                    
                    messageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageItem.getTime()));
                } else if (messageItem.getSendStatus() == 2) {
                    messageTime.setVisibility(View.GONE);
                
                    messageFailImage.setVisibility(View.VISIBLE);
                    // The listener keeps this position, so it only points at this record while the
                    // list order stays unchanged until the icon is clicked.
                    messageFailImage.setOnClickListener(new TextSendFailClickListener(this, position));
                }
                sendLayout.setVisibility(View.VISIBLE);
            } else {

                // photo
                LinearLayout sendLayout = (LinearLayout) v.findViewWithTag("nomadMessageSendPhotoLayout");
                ImageView messageThumbnail =(ImageView) sendLayout.findViewWithTag("nomadMessageImage");
                // Clears any click listener left on a recycled thumbnail view.
                messageThumbnail.setOnClickListener(null);
                ProgressBar messageProgres =(ProgressBar) sendLayout.findViewWithTag("nomadMessageIngProgressBar");
                TextView messageTime =(TextView) sendLayout.findViewWithTag("nomadMessageTime");
                ImageView messageFailImage =(ImageView) sendLayout.findViewWithTag("noamdMessageSendFailIcon");

                // 성공 시
                if (messageItem.getSendStatus() == 1) {
                    messageProgres.setVisibility(View.GONE);

                    messageTime.setVisibility(View.VISIBLE);
                    messageFailImage.setVisibility(View.GONE);
                    
                    messageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageItem.getTime()));
                    // A sent photo loads from the message string. Failed and pending photos below
                    // are drawn from the record's local file instead.
                    httpUtil.downloadResizedImage(getContext(), messageItem.getMessage(), messageThumbnail);
                    activity.goSaveImage(messageItem.getMessage(), messageThumbnail);
                } else if (messageItem.getSendStatus() == 2) {
                    messageProgres.setVisibility(View.GONE);

                    messageTime.setVisibility(View.GONE);
                
                    messageFailImage.setVisibility(View.VISIBLE);
                    // 갤러리 SRC를 resize
                    Bitmap bitmap = LayoutUtil.resizeBitmap(context, messageItem.getFile());
                    messageThumbnail.setImageDrawable(new BitmapDrawable(bitmap));
                    // The listener keeps both the record and its position. PhotoResendListener
                    // checks the record but edits the list entry at the position.
                    messageFailImage.setOnClickListener(new PhotoSendFailClickListener(this, messageItem, position));
                } else {
                    // Any status other than 1 or 2 is drawn as in progress: spinner shown, no fail
                    // icon, local preview.
                    messageProgres.setVisibility(View.VISIBLE);
                    
                    messageFailImage.setVisibility(View.GONE);
                    
                    // 갤러리 SRC를 resize
                    Bitmap bitmap = LayoutUtil.resizeBitmap(context, messageItem.getFile());
                    messageThumbnail.setImageDrawable(new BitmapDrawable(bitmap));                
                }
                sendLayout.setVisibility(View.VISIBLE);
            } 
        }

        // The date button shows only when the record asks for it and getChattingDay returns a
        // non-empty string. Otherwise it stays hidden from the reset above.
        if(messageItem.isDateVisible()) {
            Button dateTimeButton = (Button) v.findViewWithTag("nomadMessageDateInfoButton");

            String date = NomadTimeUtil.getChattingDay(messageItem.getTime());

            if(!date.equals("")) {
                dateTimeButton.setText(date);
                dateTimeButton.setVisibility(View.VISIBLE);
            }
        }

        return v;
    }

    /**
     * Dismisses the last failure dialog if it is still showing. With no dialog yet, nothing
     * happens.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    /**
     * Lets the activity set or clear the flag that blocks photo resend dialogs.
     */
    public void setSending(boolean sending){
    	this.sending = sending;
    }

}
