package com.rensatia.adv.serviceprovider;

import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.model.chat.ChatMessage;

import java.util.List;

/**
 * This interface defines the methods to perform CRUD operations on mlm chats on DB.
 * This will support operations Performed on MLM database
 */
public interface ChatServiceDatabaseProvider {

    /**
     * @param currentUserId its the key for fetching buddy 
     * @return return the list of buddies stored in mlm Database.
     */
    public List<MyChatBuddiesBeanImpl> getBuddyList(String currentUserId);


    /**
     * This method is responsible for fetching list of already chatted users .
     * @return return all list of chats that are going on .
     */
    public java.util.List<ChatMessage> getListOFChats();


}
