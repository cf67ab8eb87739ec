package com.rensatia.adv.fragment.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensatia.adv.command.SendStoreMessageCommand;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.chat.ChatMessage;
import com.rensatia.adv.serviceprovider.impl.ChatMessageServiceImpl;
import com.rensatia.adv.tracker.ChatMessagesTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.ChatConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.EventBusUtility;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.chatutils.ChatAdapter;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;

import utils.CommonValidationsUtils;

/**
 * This is a fragment to show chat messages to the user and send a new message
 */
public class ChatBoardFragment extends BaseFragment implements View.OnClickListener, IEventListner {
    public String loggedInUserName;
    public transient ChatAdapter adapter;
    public transient DBAdapter databaseHandler;
    public String openFileId;
    public transient ChatMessagesTracker chatMessagesTracker;
    public transient Timer timer;
    private transient FetchServerData fetchServerData;

    public transient ProgressBar progress;
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String os = Build.VERSION.RELEASE;
    // edittext for user input
    public transient EditText messageText;
    public transient Button sendMessageButton;

    /**
     * A background task iterates this list through isMessageExist while the UI thread appends to
     * it. Copy-on-write iteration works on a snapshot and does not throw
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
    public String chatId;
    public MyChatBuddiesBeanImpl buddy;
    public String chatMessage;
    public String alias;

    public static ChatBoardFragment newInstance(String tabId, MyChatBuddiesBeanImpl chatBuddy) {
        ChatBoardFragment chatBoardFragment = new ChatBoardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.ChatBoardFragmentConstant.TAB_ID.getValue(), tabId);
        bundle.putSerializable(BundleConstants.ChatBoardFragmentConstant.MY_CHAT_BUDDIES.getValue(), chatBuddy);
        chatBoardFragment.setArguments(bundle);
        return chatBoardFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buddy has to be read here, before onCreateView, because initializeUIResources
        // dereferences it.
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle bundle) {
        buddy = (MyChatBuddiesBeanImpl) bundle.getSerializable(BundleConstants.ChatBoardFragmentConstant.MY_CHAT_BUDDIES.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ui_one_chat, container, false);
        // This must run first. It sets chatId, which the logging call needs, and
        // sendMessageButton, which the click setup needs.
        initializeUIResources(rootView);
        loggedChatOpenedEvent();
        addOnClickListner(this);
        return rootView;
    }

    /**
     * load all chat messages of this chat from the database
     */
    public CopyOnWriteArrayList<ChatMessage> loadFromDb() {
        // quotes are doubled so the chat id cannot break out of the SQL literal
        String query = "select * from CHAT_MESSAGE_NEW where CHAT_ID = '" + String.valueOf(chatId).replace("'", "''") + "' ORDER BY TIMESTAMP";
        CopyOnWriteArrayList<ChatMessage> list = new CopyOnWriteArrayList<>();
        List<ChatMessage> tempList = (List<ChatMessage>) (List<?>) databaseHandler.getData(ChatMessage.class.getName(), query);
        if (tempList != null && !tempList.isEmpty()) {
            for (ChatMessage chatMessage : tempList) {
                list.add(chatMessage);
            }
        }
        return list;
    }

    /**
     * Initialize all resources
     */
    public void initializeUIResources(final View rootView) {
        // get open fire ID of user
        openFileId = AppPreference.getValue(_getActivity(), "openfire_id");
        // get logged in user name
        loggedInUserName = AppPreference.getLoggedInUserName(getActivity());

        // The two ids are sorted case-insensitively and joined larger-first, so both participants
        // build the same chat id whoever opens the chat. For example, "alice" and "Bob" sort to
        // [alice, Bob], giving "Bob_alice".
        List<String> list = Arrays.asList(openFileId, buddy.getOpfid());
        // sort the alphabetic value of the both open fire id
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);

        // build the chat id from both sorted open fire ids
        chatId = list.get(1) + "_" + list.get(0);

        //getInstance of the DB adapter
        databaseHandler = DBAdapter.getInstance(_getActivity());
        chatMessagesTracker = ChatMessagesTracker.getInstance(getContext());
        // find the layout for chat
        ListView listView = (ListView) rootView.findViewById(R.id.listChat);
        // Always-scroll transcript mode with stack-from-bottom keeps the newest message visible as
        // rows are added.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        messageText = (EditText) rootView.findViewById(R.id.ircedit);
        InputMethodManager imm = (InputMethodManager) _getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageText, InputMethodManager.SHOW_IMPLICIT);
        // assign the send button
        sendMessageButton = (Button) rootView.findViewById(R.id.btnSend);
        progress = (ProgressBar) rootView.findViewById(R.id.progress);
        TextView headerName = (TextView) rootView.findViewById(R.id.txtHeaderName);
        if (!CommonValidationsUtils.isEmpty(buddy.getName())) {
            headerName.setText(buddy.getName());
        }
        // create Adapter
        adapter = new ChatAdapter(_getActivity(), messageList, openFileId, loggedInUserName);

        // set the list view according to chat
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        listView.setAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();

        doBindBus();
        startProgressDialog(getString(R.string.loading_));
        new LoadChatBoardTask().execute();


        // The server load starts 1.5 s after resume. It then arms a 2 s Timer that hides the
        // loaders if no message event cancels it first.
        fetchServerData = new FetchServerData(1500, 1500);
        fetchServerData.start();
    }


    /**
     * bind this fragment to the event bus
     */
    public final void doBindBus() {
        EventBusUtility.doBindBus(this);
    }

    /**
     * unbind the event bus
     */
    public final void doUnBindBus() {
        EventBusUtility.doUnBindBus(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        doUnBindBus();
        if (fetchServerData != null) {
            fetchServerData.cancel();
        }
        // stop the firebase listener
        chatMessagesTracker.removeListener(1,"",chatId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnBindBus();
        // The listener is removed only when the tracker exists and a Firebase configuration is
        // present.
        if (chatMessagesTracker != null && BuildConfigFactory.getCurrentBuildConfig() != null && BuildConfigFactory.getCurrentBuildConfig().getFirebaseConfigs() != null) {
            // stop the firebase listener
            chatMessagesTracker.removeListener(1,"",chatId);
        }
    }

    /**
     * @param message get the instance of the message after getting event from firebase
     */
    @Subscribe
    public void onEvent(final ChatMessage message) {
        // stop the progress dialog
        stopProgressDialog();
        // make the local progresbar gone
        progress.setVisibility(View.GONE);
        // stop the timer
        if (timer != null) {
            timer.cancel();

        }
        // The list and the adapter are touched only on the UI thread. indexOf relies on
        // ChatMessage equality, while random-id deduplication happens later in
        // ChatInsertIntoDBTask.
        _getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = messageList.indexOf(message);
                // if index is -1 show chat message
                if (index == -1) {
                    showChatMessage(message);
                }
            }
        });
    }

    /**
     * @param message message
     */
    public final void showChatMessage(ChatMessage message) {
        new ChatInsertIntoDBTask(message).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[]{});

    }

    /**
     * Check the message exist or not
     *
     * @param message message
     * @return is message exist
     */
    public final ChatMessage isMessageExist(ChatMessage message) {
        if (messageList != null) {
            for (ChatMessage chatMessage : messageList) {
                if (chatMessage.getRandomId() != null && chatMessage.getRandomId().equalsIgnoreCase(message.getRandomId())) {
                    return chatMessage;
                }
            }
        }
        return null;
    }

    /**
     * update the message list
     *
     * @param message message
     */
    public final void insertIntoList(ChatMessage message) {
        // Duplicates are matched by random id, ignoring case. A message with a null random id
        // never counts as existing.
        if (!isTimeStampExist(message)) {
            messageList.add(message);
            updateList();
        }
    }

    /**
     * Check whether a message with the same random id is already in the list
     *
     * @param message message
     * @return exist the message
     */
    public final boolean isTimeStampExist(ChatMessage message) {
        boolean isExist = false;
        for (ChatMessage chatMessage : messageList) {
            // Every element is checked without stopping early, so the result is the same wherever
            // the match sits.
            if (null != message.getRandomId() && message.getRandomId().equalsIgnoreCase(chatMessage.getRandomId())) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * update list
     */
    public final void updateList() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    /**
     * OnClick Listner
     *
     * @param v selected View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSend) {
            sendFirebaseMessage();

        }
    }

    public final void sendFirebaseMessage() {
        // get message from edittext
        String message = messageText.getText().toString().trim();
        // The text was trimmed, so whitespace-only input is rejected here and the field is
        // cleared.
        if (null == message || "".equalsIgnoreCase(message) || message.length() <= 0) {
            DialogUtils.showDialogMessage(getActivity(), getString(R.string.message_should_not_be_empty));
            messageText.setText("");
        } else {
            Map<String, Object> messageStore = new HashMap<>();
            messageStore.put("text", message);

            messageStore.put("type", "Simple");
            // manufacturer and model are read once when the fragment is created, for example
            // "Samsung SM-G960F".
            messageStore.put("device", manufacturer + " " + model);
            // The timestamp comes from the tracker's server time, not the device clock.
            messageStore.put("timestamp", chatMessagesTracker.getServerTimeStamp());
            messageStore.put("os", os);

            messageStore.put("sender", openFileId);
            // hide keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            messageText.setText("");
            // sending message to firebase
            new SendStoreMessageCommand(messageStore, chatId, getContext()).execute();
            //log message sent event
            loggedMessageSendEvent(message);
            // send data as push notification to SNS
            sendPush(ChatConstants.createOpenFireIdProspect(buddy.getOpfid(), _getActivity()), message);
        }

    }


    // send push to SNS


    /**
     * @param tag tag name
     * @param msg message content
     */
    @SuppressLint("DefaultLocale")
    public final void sendPush(String tag, String msg) {
        // These fields must be set before logChatMessageToNotificationBoard, which reads alias and
        // chatMessage.
        this.chatMessage = msg;
        this.alias = LPUtility.checkOneUser(tag);
        String messageSubject = getString(R.string.new_chat_message_from) + " " + loggedInUserName;
        // The push body carries the sender's name, for example "Ann : hi". The notification board
        // gets the unprefixed text.
        msg = loggedInUserName + " : " + msg;
        logChatMessageToNotificationBoard();
        String type = "1";   // type of push notification
        sendPushToSNSDevices(alias, messageSubject, type, msg);
    }

    /**
     * Subject message to see within the notification Center
     *
     * @param tag         alias of the receiver
     * @param messageText subject message
     * @param pushType    type of push notification
     * @param message     chat msg
     */
    public final void sendPushToSNSDevices(String tag, String messageText, String pushType, String message) {
        // The fragment is passed as the listener, so the result comes back through onSuccess or
        // onCancel.
        new ChatMessageServiceImpl().sendChatMessage(tag, messageText, pushType, message, this);
    }

    /**
     * Add on click listner  on widgets
     */
    public void addOnClickListner(View.OnClickListener onClickListner) {
        sendMessageButton.setOnClickListener(this);
    }


    /**
     * this method is responsible for logging messages in notification board
     */
    public final void logChatMessageToNotificationBoard() {
        DashboardNotificationsTracker.getInstance(getActivity())
                .logChatMessageToNotificationBoard(alias, chatMessage);
    }

    /**
     * this method is responsible for logging Events to Firebase
     */
    public final void loggedChatOpenedEvent(){

        // The event is skipped while chatId is null or empty.
        if(chatId != null && !chatId.isEmpty()){
            FirebaseTracker.getInstance(getContext()).logEventForChatOpened("Chat","Chat Opened","chatOpened",chatId);
        }
    }

    /**
     * this method is responsible for logging Events to Firebase
     */
    public final void loggedMessageSendEvent(String messageBody){
        //limit message body length to 90 characters only
        if(messageBody.length() >= 90){
            // A 120-character body is logged as its first 90 characters. A body of exactly 90
            // comes out unchanged.
            messageBody = messageBody.substring(0,90);
        }
        if(chatId != null && !chatId.isEmpty()) {
            if (openFileId != null && !openFileId.isEmpty()) {
                FirebaseTracker.getInstance(getContext()).logEventForMessageSentEvent("Chat", "Message Sent", "messageSent", chatId, messageBody, openFileId);
            }
        }
    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCancel() {
        // This is reached when sending the push fails, and only logs the failure.
        DebugHelper.printErrorData(ChatBoardFragment.class.getName(), getContext().getString(R.string.message_not_sent_successfully));
    }

    public class ChatInsertIntoDBTask extends AsyncTask<Void, Void, Boolean> {

        public ChatMessage message;

        public ChatInsertIntoDBTask(ChatMessage message) {
            this.message = message;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // The result is true only when a new row was inserted. Messages with empty text are
            // never stored or shown.
            boolean autoRefresh = false;
            if (!message.getText().isEmpty()) {
                // The chat id and buddy fields are filled in before the insert, so the stored row
                // belongs to this chat.
                message.setChatId(chatId);
                message.setChatUserName(buddy.getName());
                message.setChatUserId(buddy.getOpfid());
                // A message whose random id is already in the list is neither stored again nor
                // added again.
                if (isMessageExist(message) == null) {
                    autoRefresh = true;
                    databaseHandler.insertRecordWithoutConflict(message);
                }
            }
            return autoRefresh;
        }

        @Override
        public void onPostExecute(Boolean isMessageInserted) {
            super.onPostExecute(isMessageInserted);
            // The list is changed here on the UI thread, not in doInBackground.
            if (isMessageInserted) {
                insertIntoList(message);
            }
            stopProgressDialog();
        }
    }


    public class LoadChatBoardTask extends AsyncTask<Void, Void, CopyOnWriteArrayList<ChatMessage>> {

        @Override
        public CopyOnWriteArrayList<ChatMessage> doInBackground(final Void... voids) {
            return loadFromDb();

        }

        @Override
        public void onPostExecute(CopyOnWriteArrayList<ChatMessage> chatMessages) {
            super.onPostExecute(chatMessages);
            // The rows arrive ordered by TIMESTAMP, so the list keeps that order for messages not
            // already present. Each insert already notifies the adapter, and the final call
            // refreshes once more.
            if (chatMessages != null && !chatMessages.isEmpty()) {
                for (ChatMessage chat : chatMessages) {
                    if (isMessageExist(chat) == null) {
                        insertIntoList(chat);
                    }
                }
                updateList();
            }
        }
    }

    /**
     * this class is used to show Loader for specific time
     */
    public class Timer extends CountDownTimer {
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // This runs only if no message event cancelled the timer within 2 s. It hides both the
            // dialog and the inline progress bar.
            stopProgressDialog();
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * this class loads the chat data from the server after a delay and then starts the loader timer
     */
    public class FetchServerData extends CountDownTimer {
        public FetchServerData(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // This needs buddy and chatId, which initializeUIResources has already set by the time
            // onResume starts this timer.
            chatMessagesTracker.loadDataForChat(buddy, loggedInUserName, chatId);
            // The reference is kept in a field so onEvent can cancel the timer.
            timer = new Timer(2000, 2000);
            timer.start();
        }

    }


}
