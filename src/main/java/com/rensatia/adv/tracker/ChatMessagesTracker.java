package com.rensatia.adv.tracker;

import android.content.Context;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.chat.ChatInfo;
import com.rensatia.adv.model.chat.ChatMembers;
import com.rensatia.adv.model.chat.ChatMessage;
import com.rensatia.adv.model.chat.ChatNode;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

import firebase.mobile.client.FirebaseClient;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.listener.InitializationListener;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the chat in the chat Firebase database and tells the chat screens about it through the
 * EventBus: each message of the open chat as a ChatMessage, each chat of the user as a ChatInfo.
 * <p>
 * Nodes (see ChatNode): MyRooms/&lt;openfire id&gt;/&lt;chat id&gt; lists the chats of a user;
 * ChatRooms/&lt;chat id&gt; holds members/&lt;openfire id&gt; {id, name}, info {chat_id, last_message,
 * last_message_sent_date, last_message_sender} and messages/&lt;generated key&gt; {text, type, device,
 * timestamp, os, sender}. The generated key of a message is its random id.
 */
public final class ChatMessagesTracker {

    public static ChatMessagesTracker instance;
    public FirebaseClient chatClient;
    public Context context;
    public String baseFireId;

    public ChatMessagesTracker(Context context) {
        this.context = context;
        baseFireId = AppPreference.getValue(context, "openfire_id");
    }

    public static synchronized ChatMessagesTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMessagesTracker(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Signs the chat client in with the saved chat token. On success the chat flag is set, and
     * the listener is told once the dashboard and use-report clients are ready too.
     */
    public void initialize(final IEventListner listener) {
        String firebaseToken = AppPreference.getValue(context, "firebase_auth_token_chat");
        FirebaseClient client = getChatAppInstance();
        client.withJwtToken(firebaseToken);
        client.initializeAndAuthenticate("chat_app_prospecting" + getMarketCode(), new InitializationListener() {
            @Override
            public String onInitializationSuccessful(String message) {
                notifyController(message, listener);
                return null;
            }

            @Override
            public String onInitializationFailed(Exception exception) {
                listener.onCancel();
                return null;
            }
        });
    }

    public final void notifyController(String message, IEventListner listener) {
        AppPreference.saveData(context, true, "firebase_chat_initialized");
        if (AppPreference.getSavedData(context, "firebase_chat_initialized") && AppPreference.getSavedData(context, "firebase_dashboard_initialized") && AppPreference.getSavedData(context, "firebase_usereport_initialized")) {
            listener.onSuccess(message);
        }
    }

    public final synchronized FirebaseClient getChatAppInstance() {
        if (chatClient == null) {
            FirebaseClient client = new FirebaseClient(context, "chat_app_prospecting" + getMarketCode());
            client.withApiKey(BuildConfigFactory.getCurrentBuildConfig().getChatApiKey());
            client.withApplicationId(BuildConfigFactory.getCurrentBuildConfig().getChatAppId());
            client.withDatabaseUrl(BuildConfigFactory.getCurrentBuildConfig().getChatDatabaseUrl());
            chatClient = client;
            client.initialize("chat_app_prospecting" + getMarketCode());
        }
        return chatClient;
    }

    public final String getMarketCode() {
        return AppPreference.getValue(ApplicationController.getAppContext(), "current_selected_market_code", "");
    }

    /**
     * The placeholder the database replaces with its own time when the value is written.
     */
    public Object getServerTimeStamp() {
        return getChatAppInstance().getServerTimestamp();
    }

    /**
     * Watches the chat list of the logged-in user and each chat in it; every chat with a message, and every
     * later change to one, is posted as a ChatInfo.
     */
    public void addChatThreadsListener() {
        String myChatsPath = ChatNode.getChatNode(ChatNode.NODE_REF_MY_CHATS, baseFireId, null);
        if (myChatsPath.isEmpty()) {
            return;
        }
        getChatAppInstance().addValueObserver(myChatsPath, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                Object value = snapshot.getValue();
                if (value instanceof Map) {
                    for (Object chatId : ((Map<?, ?>) value).keySet()) {
                        addChatInfoListener(String.valueOf(chatId));
                    }
                }
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    public final void addChatInfoListener(final String chatId) {
        getChatAppInstance().addValueObserver(ChatNode.getChatNode(ChatNode.NODE_REF_INFO, baseFireId, chatId), new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                Object value = snapshot.getValue();
                // A chat is listed once it has a last message; a room only opened has none yet.
                if (value instanceof Map && ((Map<?, ?>) value).get("info") instanceof Map) {
                    EventBus.getDefault().post(getChatInfo(chatId, (Map<?, ?>) value));
                }
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    public final ChatInfo getChatInfo(String chatId, Map<?, ?> room) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setChat_id(chatId);
        Object info = room.get("info");
        if (info instanceof Map) {
            Map<?, ?> infoMap = (Map<?, ?>) info;
            chatInfo.setLast_message((String) infoMap.get("last_message"));
            chatInfo.setLast_message_sender((String) infoMap.get("last_message_sender"));
            chatInfo.setLast_message_sent_date(toLong(infoMap.get("last_message_sent_date")));
        }
        Map<String, ChatMembers> members = new HashMap<>();
        Object membersValue = room.get("members");
        if (membersValue instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) membersValue).entrySet()) {
                if (entry.getValue() instanceof Map) {
                    Map<?, ?> memberMap = (Map<?, ?>) entry.getValue();
                    ChatMembers chatMembers = new ChatMembers();
                    chatMembers.setId((String) memberMap.get("id"));
                    chatMembers.setName((String) memberMap.get("name"));
                    members.put(String.valueOf(entry.getKey()), chatMembers);
                }
            }
        }
        chatInfo.setMembers(members);
        return chatInfo;
    }

    /**
     * Makes the chat known to both members (their names and their chat lists), then watches its
     * messages; each message is posted as a ChatMessage, oldest first, every time the messages
     * change.
     */
    public void loadDataForChat(MyChatBuddiesBeanImpl buddy, String loggedInUserName, final String chatId) {
        FirebaseClient client = getChatAppInstance();
        String membersPath = ChatNode.getChatNode(ChatNode.NODE_REF_MEMBER, baseFireId, chatId);
        client.writeData(membersPath + "/" + baseFireId, getMember(baseFireId, loggedInUserName));
        client.writeData(membersPath + "/" + buddy.getOpfid(), getMember(buddy.getOpfid(), buddy.getName()));
        client.writeData(ChatNode.getChatNode(ChatNode.NODE_REF_MY_CHATS, baseFireId, chatId) + "/" + chatId, true);
        client.writeData(ChatNode.getChatNode(ChatNode.NODE_REF_MY_CHATS, buddy.getOpfid(), chatId) + "/" + chatId, true);

        client.addValueObserver(ChatNode.getChatNode(ChatNode.NODE_REF_MESSAGES, baseFireId, chatId), new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                Object value = snapshot.getValue();
                if (value instanceof Map) {
                    List<ChatMessage> messages = new ArrayList<>();
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (entry.getValue() instanceof Map) {
                            messages.add(getChatMessage(String.valueOf(entry.getKey()), (Map<?, ?>) entry.getValue()));
                        }
                    }
                    // ChatMessage orders newest first, so the sorted list is posted from its end.
                    Collections.sort(messages, new ChatMessage());
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        EventBus.getDefault().post(messages.get(i));
                    }
                }
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    public final Map<String, Object> getMember(String id, String name) {
        Map<String, Object> member = new HashMap<>();
        member.put("id", id);
        member.put("name", name);
        return member;
    }

    public final ChatMessage getChatMessage(String key, Map<?, ?> messageMap) {
        ChatMessage chatMessage = new ChatMessage((String) messageMap.get("text"), (String) messageMap.get("type"),
                (String) messageMap.get("device"), toLong(messageMap.get("timestamp")),
                (String) messageMap.get("os"), (String) messageMap.get("sender"));
        chatMessage.setRandomId(key);
        return chatMessage;
    }

    public final Long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    /**
     * Adds the message to the chat under a generated key, ordered by server time, and records it
     * as the chat's last message.
     */
    public void pushChatMessage(Map<String, Object> message, String chatId) {
        FirebaseClient client = getChatAppInstance();
        client.writeDataByAutoIdAndSetPriority(ChatNode.getChatNode(ChatNode.NODE_REF_MESSAGES, baseFireId, chatId), message, client.getServerTimestamp());
        String infoPath = ChatNode.getChatNode(ChatNode.NODE_REF_INFO, baseFireId, chatId) + "/info";
        Map<String, Object> info = new HashMap<>();
        info.put("chat_id", chatId);
        info.put("last_message", message.get("text"));
        info.put("last_message_sent_date", client.getServerTimestamp());
        info.put("last_message_sender", message.get("sender"));
        client.writeData(infoPath, info);
    }

    /**
     * Stops watching the node named by nodeRef (a ChatNode.NODE_REF_ value) for the given ids.
     */
    public void removeListener(int nodeRef, String baseFireId, String chatId) {
        String path = ChatNode.getChatNode(nodeRef, baseFireId, chatId);
        if (!path.isEmpty() && chatClient != null) {
            chatClient.removeValueObserver(path);
        }
    }

    public void removeAllListeners() {
        if (chatClient != null) {
            chatClient.removeAllObservers();
        }
    }

    /**
     * Stops every listener and signs the chat client out; the next getInstance builds a new
     * tracker.
     */
    public synchronized void destroyInstance() {
        if (chatClient != null) {
            chatClient.removeAllObservers();
            chatClient.logoutUser();
        }
        chatClient = null;
        instance = null;
    }
}
