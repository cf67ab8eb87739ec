/*
 * Turns a list of ChatMessage objects, one per conversation, into dashboard rows showing the
 * partner's name, the message text and its formatted time. The caller chooses which message stands
 * for each conversation; the adapter shows the list as given, in order, with positions as ids.
 * getView reuses convertView and rewrites all three text views on each call.
 */
package com.rensatia.adv.util.chatutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatia.adv.model.chat.ChatMessage;
import com.rensatia.adv.util.DateTimeUtils;
import com.visionglobalinfo.professional.R;

import java.util.List;

/**
 * The chat dashboard: one row per conversation with the partner's name, the last message and
 * when it was sent.
 */
public class DashboardAdapter extends BaseAdapter {

    public Context context;
    /**
     * Held by reference, not copied; a null list gives zero rows.
     */
    public List<ChatMessage> conversations;

    public DashboardAdapter(Context context, List<ChatMessage> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui_chat_dashboard_row, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.ui_chat_dashboard_row_name);
        TextView messageView = (TextView) convertView.findViewById(R.id.ui_chat_dashboard_row_message);
        TextView timeView = (TextView) convertView.findViewById(R.id.ui_chat_dashboard_row_time);

        ChatMessage conversation = getItem(position);
        nameView.setText(conversation.getChatUserName());
        messageView.setText(conversation.getText());
        // Writing an empty string when there is no timestamp keeps a recycled row from showing the
        // previous conversation's time.
        timeView.setText(conversation.getTimestampLong() == null ? "" : DateTimeUtils.convertTimeToDate(String.valueOf(conversation.getTimestampLong())));
        return convertView;
    }
}
