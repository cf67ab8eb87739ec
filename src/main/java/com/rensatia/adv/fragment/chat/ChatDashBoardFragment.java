/*
 * Shows the user's chat conversations, one row per chat partner, held in previousMessages and
 * displayed through DashboardAdapter. On each resume it registers on the event bus and checks two
 * things: whether the local chat table has been written before, and whether the device is online.
 * If either holds, it loads stored chats on a background task and starts the tracker's thread
 * listeners. Each ChatInfo event is then merged into the same list on the main thread and written
 * to the CHAT_INFO table. When isUserIBO is false, chats whose id lacks the user's own id are
 * dropped and deleted from that table instead of shown. onStop unbinds the bus and removes the
 * tracker listeners.
 */
package com.rensatia.adv.fragment.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.chat.ChatInfo;
import com.rensatia.adv.model.chat.ChatMembers;
import com.rensatia.adv.model.chat.ChatMessage;
import com.rensatia.adv.serviceprovider.ChatServiceDatabaseProvider;
import com.rensatia.adv.serviceprovider.impl.ChatServiceDatabaseProviderImpl;
import com.rensatia.adv.tracker.ChatMessagesTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.EventBusUtility;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.chatutils.DashboardAdapter;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import utils.CommonValidationsUtils;

public class ChatDashBoardFragment extends BaseFragment implements View.OnClickListener {


    public static final long serialVersionUID = 1L;


    public transient ImageButton groupChat;


    public transient DBAdapter dbAdapter;
    /**
     * Single list fed by the background load and by live events; item clicks index into it by row
     * position, so it is the order the rows are displayed in.
     */
    public final transient List<ChatMessage> previousMessages = new ArrayList<>();
    public transient DashboardAdapter adapter;

    public transient ChatMessagesTracker chatMessagesTracker;
    public transient ChatServiceDatabaseProvider chatServiceProvider;

    /**
     * Read from the "openfire_id" preference in initializeUIResources; used to pick the partner
     * out of a chat id and to filter out chats that do not involve this user.
     */
    public String basefireId;
    public String tabId;

    /**
     * Set once onBackPressed has already removed the tracker listeners, so the following onStop
     * skips removing them a second time.
     */
    public boolean isBackPressed;
    /**
     * Stops a second tap from pushing another screen; it stays true until loadChatAndAddListeners
     * clears it on the next resume.
     */
    public boolean isgroupChatBtnPressed;


    /**
     * The tab id is stored in the arguments and read back in onCreate, and every fragment this
     * screen pushes goes onto that same tab.
     */
    public static ChatDashBoardFragment newInstance(String tabId) {
        ChatDashBoardFragment dialogFragment = new ChatDashBoardFragment();
        Bundle b = new Bundle();
        b.putString(BundleConstants.ChatDashboardFragmentConstant.TAB_ID.getValue(), tabId);
        dialogFragment.setArguments(b);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle bundle) {

        tabId = bundle.getString(BundleConstants.ChatDashboardFragmentConstant.TAB_ID.getValue());

    }

    /**
     * Builds the partner's chat id and name from the tapped row of previousMessages and opens
     * ChatBoardFragment on the same tab.
     */
    public transient AdapterView.OnItemClickListener itemClickListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyChatBuddiesBeanImpl data = new MyChatBuddiesBeanImpl();
            data.setOpfid(previousMessages.get(position).getChatUserId());
            data.setName(previousMessages.get(position).getChatUserName());
            _getActivity().pushFragments(tabId, ChatBoardFragment.newInstance(tabId, data), true, true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_chat_dashboard, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }

    /**
     * Each call starts a fresh task whose results are merged into previousMessages rather than
     * replacing it.
     */
    public final void loadDashboard() {
        new LoadDashBoardTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusUtility.doBindBus(this);
        loadChatAndAddListeners();

    }

    /**
     * The saved flag lets the dashboard load offline once insertChatRecordInDB has stored a chat;
     * for example, offline with the flag true still loads from the database and adds listeners,
     * while offline with it false only shows the network error.
     */
    public final void loadChatAndAddListeners() {
        isgroupChatBtnPressed = false;
        boolean chatStatusUpdated = AppPreference.getSavedData(getContext(), "is_chat_database_updated");
        if (chatStatusUpdated || CommonValidationsUtils.checkInternetConnection(getActivity())) {
            loadDashboard();
            chatMessagesTracker.addChatThreadsListener();
        } else {
            showNetworkErrorDialog();
        }
    }

    public final void showNetworkErrorDialog() {
        LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBusUtility.doUnBindBus(this);
        destroyListeners();
    }

    /**
     * Removes listeners only when a tracker exists and the build config has Firebase settings, so
     * it does nothing if called before initializeUIResources.
     */
    public final void destroyListeners() {
        if (!isBackPressed) {
            isBackPressed = false;
            if (chatMessagesTracker != null && BuildConfigFactory.getCurrentBuildConfig() != null &&
                    BuildConfigFactory.getCurrentBuildConfig().getFirebaseConfigs() != null) {
                chatMessagesTracker.removeAllListeners();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Runs while isBackPressed is still false so removal actually happens; setting the flag
        // afterwards makes the onStop that follows skip it.
        destroyListeners();
        isBackPressed = true;
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_chat_dashboard_btn_group_chat:
                // Only the group chat button is handled; the guard means rapid taps push a single
                // screen.
                if (!isgroupChatBtnPressed) {
                    isgroupChatBtnPressed = true;
                    moveToGroupChat();
                }

                break;

        }
    }


    /**
     * Must run before onResume, because loadChatAndAddListeners needs chatMessagesTracker and the
     * background task needs chatServiceProvider. A ChatMessage instance serves as the comparator
     * for every sort of the list.
     */
    public void initializeUIResources(View view) {
        chatServiceProvider = new ChatServiceDatabaseProviderImpl(getContext());
        basefireId = AppPreference.getValue(_getActivity(), "openfire_id");
        ListView conversationListView = (ListView) view.findViewById(R.id.ui_chat_dashboard_conversation_list);
        groupChat = (ImageButton) view.findViewById(R.id.ui_chat_dashboard_btn_group_chat);
        chatMessagesTracker = ChatMessagesTracker.getInstance(getContext());
        dbAdapter = DBAdapter.getInstance(getContext());
        Collections.sort(previousMessages, new ChatMessage());
        adapter = new DashboardAdapter(_getActivity(), previousMessages);
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener(itemClickListner);
    }

    @Subscribe
    public void onEvent(final ChatInfo chatInfo) {
        // The dialog is dismissed on the posting thread, while the list change is posted to the
        // main looper because events may arrive on another thread and the adapter must be touched
        // on the UI thread.
        stopProgressDialog();
        if (chatInfo != null) {
            Handler handler = new Handler(Looper.getMainLooper()); 
            handler.post(new Runnable() {
                @Override

                public void run() {
                    if (chatInfo instanceof ChatInfo) {
                        loadChatInfo(chatInfo);
                    }

                }
            });
        }
    }

    public final void updateAdapter() {
        // Also closes the progress dialog; the null check covers calls made before the view has
        // created the adapter.
        stopProgressDialog();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public final void moveToGroupChat() {
        // IBO users go to NewChatFragment; everyone else first picks a partner in IBOListFragment.
        if (LPUtility.isUserIBO(getContext())) {
            _getActivity().pushFragments(tabId, NewChatFragment.newInstance(tabId), true, true);
        } else {
            _getActivity().pushFragments(tabId, IBOListFragment.newInstance(tabId), true, true);
        }

    }

    public void addOnClickListner(View.OnClickListener onClickListner) {
        groupChat.setOnClickListener(onClickListner);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Chat ids are the two user ids joined by an underscore. For example, with basefireId "A" and
     * id "A_B", getUserName returns "B", and the members map is looked up with that key. If no
     * member matches, neither the list nor the database changes.
     */
    public final void loadChatInfo(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return;
        }
        ChatMessage messageForDashoard = new ChatMessage();
        messageForDashoard.setChatId(chatInfo.getChat_id());
        String chatId = chatInfo.getChat_id();
        if (CommonValidationsUtils.isEmpty(chatId)) {
            return;
        }
        String[] str = chatId.split("_");
        messageForDashoard.setText(chatInfo.getLast_message());
        String name = getUserName(str);
        ChatMembers chatMembers = chatInfo.getMembers().get(name);
        if (chatMembers != null) {
            messageForDashoard.setChatUserName(chatMembers.getName());
            messageForDashoard.setChatUserId(chatMembers.getId());
            messageForDashoard.setTimestamp(chatInfo.getLast_message_sent_date_Long());
            messageForDashoard.setText(chatInfo.getLast_message());
            chatInfo.setChatWithName(chatMembers.getName());
            // A non-IBO user who is not part of this chat has the row removed, using ChatMessage
            // equality, and the stored record deleted; single quotes are doubled to keep the SQL
            // literal intact.
            if (!LPUtility.isUserIBO(getContext()) && !chatId.contains(basefireId)) {
                //previous messages work as globalList
                previousMessages.remove(messageForDashoard);
                updateAdapter();
                String query = "Delete from CHAT_INFO where CHAT_ID = '" + chatInfo.getChat_id().replace("'", "''") + "'";
                dbAdapter.deleteItem(query);
                return;
            }
            // The list is merged, sorted and shown before the record is persisted, so the screen
            // updates even if the database write is slow.
            handleExistingMessage(chatInfo, messageForDashoard);
            Collections.sort(previousMessages, new ChatMessage());
            updateAdapter();
            insertChatRecordInDB(chatInfo);
        }

    }

    /**
     * Matches rows by partner id rather than chat id, so one partner keeps one row; an existing
     * row is updated in place and only moves through the sort that follows.
     */
    public final void handleExistingMessage(ChatInfo chatInfo, ChatMessage messageForDashoard) {
        ChatMessage chatMessage = isMessageExist(messageForDashoard);
        if (chatMessage == null) {
            previousMessages.add(messageForDashoard);
        } else {
            chatMessage.setText(chatInfo.getLast_message());
            chatMessage.setTimestamp(chatInfo.getLast_message_sent_date_Long());
        }

    }

    /**
     * Tries an update first and inserts only when no row matched. The saved flag is set only on
     * insert, which is what later allows offline loading.
     */
    public final void insertChatRecordInDB(ChatInfo chatInfo) {
        int updatedRows = dbAdapter.updateQuery("CHAT_INFO", chatInfo.Gen_getValuesWithOutName(), "CHAT_ID = '" + chatInfo.getChat_id().replace("'", "''") + "'", null);

        if (updatedRows <= 0) {
            dbAdapter.insertRecord(chatInfo);
            AppPreference.saveData(getContext(), true, "is_chat_database_updated");
        }


    }

    /**
     * The partner is whichever side is not basefireId, compared ignoring case; for example,
     * "alice_bob" with basefireId "ALICE" gives "bob".
     */
    public final String getUserName(String[] str) {
        String name;
        if (str[0].equalsIgnoreCase(basefireId)) {
            name = str[1];
        } else {
            name = str[0];
        }
        return name;
    }

    /**
     * Linear scan returning the first row whose partner id matches ignoring case, or null when
     * there is none.
     */
    public final ChatMessage isMessageExist(ChatMessage messageForDashoard) {
        for (ChatMessage ms : previousMessages) {
            if (ms.getChatUserId().equalsIgnoreCase(messageForDashoard.getChatUserId())) {
                return ms;
            }
        }
        return null;
    }

    /**
     * Shows the progress dialog on the UI thread, reads the stored chats in the background, then
     * merges them back on the UI thread.
     */
    public class LoadDashBoardTask extends AsyncTask<Void, Void, List<ChatMessage>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            startProgressDialog(getString(R.string.loading_));
        }

        @Override
        public List<ChatMessage> doInBackground(Void... voids) {
            return chatServiceProvider.getListOFChats();
        }

        @Override
        public void onPostExecute(List<ChatMessage> chatMessages) {
            super.onPostExecute(chatMessages);
            // A null or empty result only closes the dialog, leaving any rows already on the list.
            if (chatMessages == null || chatMessages.isEmpty()) {

            } else {
                // Only chats not yet on the list are added, so repeated resumes do not duplicate
                // rows and rows the live listener added meanwhile are kept.
                for (ChatMessage chatMessage : chatMessages) {
                    String chatId = chatMessage.getChatId();
                    // Same membership filter as loadChatInfo, so stored chats a non-IBO user is
                    // not part of are deleted here instead of shown.
                    if (!LPUtility.isUserIBO(getContext()) && !chatId.contains(basefireId)) {
                        String query = "Delete from CHAT_INFO where CHAT_ID = '" + chatId.replace("'", "''") + "'";
                        dbAdapter.deleteItem(query);
                    } else if (isMessageExist(chatMessage) == null) {
                        previousMessages.add(chatMessage);
                    }

                }
                Collections.sort(previousMessages, new ChatMessage());
                updateAdapter();
            }
            stopProgressDialog();

        }
    }
}
