/*
 * Turns one chat's message list into rows of one layout, placing each message on the end or start
 * side and labelling it with the user's name or the partner's. getView reuses convertView but sets
 * gravity, sender, text and time on every call, so nothing from a previously shown message
 * remains. Positions double as item ids, in list order.
 */
package com.rensatia.adv.util.chatutils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatia.adv.model.chat.ChatMessage;
import com.rensatia.adv.util.DateTimeUtils;
import com.visionglobalinfo.professional.R;

import java.util.List;

/**
 * The messages of one chat. A message whose sender is the user's own openfire id is shown on the
 * right under the user's name; the others on the left under the chat partner's name.
 */
public class ChatAdapter extends BaseAdapter {

    public Context context;
    public List<ChatMessage> messages;
    /**
     * Matched against each message's sender; when null, no message counts as the user's and every
     * row is placed at the start under the partner's name.
     */
    public String myOpenfireId;
    public String myName;

    public ChatAdapter(Context context, List<ChatMessage> messages, String myOpenfireId, String myName) {
        this.context = context;
        this.messages = messages;
        this.myOpenfireId = myOpenfireId;
        this.myName = myName;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_chat_message_row, parent, false);
        }
        LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.ui_chat_message_row_layout);
        TextView senderView = (TextView) convertView.findViewById(R.id.ui_chat_message_row_sender);
        TextView textView = (TextView) convertView.findViewById(R.id.ui_chat_message_row_text);
        TextView timeView = (TextView) convertView.findViewById(R.id.ui_chat_message_row_time);

        ChatMessage message = getItem(position);
        // Calling equals on the user's id means a message with a null sender is simply treated as
        // the partner's.
        boolean isMine = myOpenfireId != null && myOpenfireId.equals(message.getSender());
        // END and START follow the layout direction, so in a right-to-left locale the user's own
        // messages sit on the left.
        rowLayout.setGravity(isMine ? Gravity.END : Gravity.START);
        senderView.setText(isMine ? myName : message.getChatUserName());
        textView.setText(message.getText());
        // A null timestamp shows an empty time, which also clears a recycled row; otherwise the
        // long goes to DateTimeUtils as its decimal string, e.g. 1500 becomes "1500".
        timeView.setText(message.getTimestampLong() == null ? "" : DateTimeUtils.convertTimeToDate(String.valueOf(message.getTimestampLong())));
        return convertView;
    }
}
