/*
 * Reads chat data from the local database through the DBAdapter instance obtained in the
 * constructor. getBuddyList queries one user's buddies sorted by name. getListOFChats turns each
 * stored chat summary row into a ChatMessage whose other-party id is derived from the chat id and
 * the current user's openfire_id preference. Both methods return a new list, which is empty when
 * nothing is found.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.model.chat.ChatInfo;
import com.rensatia.adv.model.chat.ChatMessage;
import com.rensatia.adv.serviceprovider.ChatServiceDatabaseProvider;
import com.rensatia.adv.util.common.AppPreference;

import java.util.ArrayList;
import java.util.List;

public class ChatServiceDatabaseProviderImpl extends BaseService implements ChatServiceDatabaseProvider {

    public DBAdapter dataBaseAdapter;

    public ChatServiceDatabaseProviderImpl(final Context context) {
        super(context);
        setDataBaseAdapter(DBAdapter.getInstance(context));
    }


    public void setDataBaseAdapter(DBAdapter dataBaseAdapter) {
        this.dataBaseAdapter = dataBaseAdapter;
    }

    public DBAdapter getDataBaseAdapter() {
        return dataBaseAdapter;
    }


    @Override
    public List<MyChatBuddiesBeanImpl> getBuddyList(String currentUserId) {
        ArrayList<MyChatBuddiesBeanImpl> listOfAllMembers = new ArrayList<>();

        // escape quotes so the id cannot break out of the SQL string literal
        String safeUserId = currentUserId == null ? null : currentUserId.replace("'", "''");
        // Example: an id of ab'c becomes ab''c, giving USER_ID='ab''c'. A null id is concatenated
        // as the text null.
        String lvQuery = "select * from CHAT_BUDDY where USER_ID='" + safeUserId + "' ORDER BY NAME ASC ";
        String lvBeanName = MyChatBuddiesBeanImpl.class.getName();

        List lvBuddyList = getDataBaseAdapter().getData(lvBeanName, lvQuery);

        if (lvBuddyList != null && !lvBuddyList.isEmpty()) {
            // getData returns a raw List, so each row comes back as ImplementationBase and is cast
            // one at a time.
            for (ImplementationBase myChatBuddiesBeanImpl : (List<ImplementationBase>) lvBuddyList) {
                listOfAllMembers.add((MyChatBuddiesBeanImpl) myChatBuddiesBeanImpl);
            }
        }

        return listOfAllMembers;
    }


    @Override
    public List<ChatMessage> getListOFChats() {

        // The raw cast assumes getData yields an ArrayList or null; on null, an empty list is
        // returned.
        List<ChatInfo> chatInfos = (ArrayList) dataBaseAdapter.getData(ChatInfo.class.getName(), "select * from CHAT_INFO");

        List<ChatMessage> storedChatMessageList = new ArrayList<>();

        if (chatInfos != null) {
            for (ChatInfo chatInfo : chatInfos) {

                ChatMessage myChatMessageBeanImpl = new ChatMessage();
                myChatMessageBeanImpl.setChatId(chatInfo.getChat_id());
                myChatMessageBeanImpl.setText(chatInfo.getLast_message());
                myChatMessageBeanImpl.setSender(chatInfo.getLast_message_sender());
                myChatMessageBeanImpl.setTimestamp(chatInfo.getLast_message_sent_date_Long());
                myChatMessageBeanImpl.setChatUserName(chatInfo.getChatWithName());
                String username = AppPreference.getValue(getContext(), "openfire_id");

                // chat id is "<userA>_<userB>"; pick the part that is not the current user
                String[] split = chatInfo.getChat_id().split("_");
                // Example: with openfire_id bob, both bob_amy and amy_bob give amy, and the match
                // ignores case. When the first part equals the current user, the id must have at
                // least two parts.
                String anotherUser = split[0];
                if (anotherUser.equalsIgnoreCase(username)) {
                    anotherUser = split[1];
                }
                myChatMessageBeanImpl.setChatUserId(anotherUser);
                storedChatMessageList.add(myChatMessageBeanImpl);

            }
        }
        return storedChatMessageList;
    }
}
