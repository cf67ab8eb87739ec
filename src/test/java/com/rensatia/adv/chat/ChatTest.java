/*
 * Tests chat between an IBO and prospects by driving the screens. A Firebase database under the
 * app "chat_app_prospecting" holds the rooms and messages, while DBAdapter's local store keeps
 * chat lists, buddies and messages. Writes from the other side go through the same
 * ChatMessagesTracker the app uses, as the other member's app would, and the open screens must
 * pick them up live. emptyChatStore resets the tracker, EventBus's default bus and the chat tree
 * before each test. Lists are read through their adapters: rows maps buddy, IBO and message items
 * to display strings, and conversations formats the dashboard as "name: last message".
 */
package com.rensatia.adv.chat;

import static com.rensatia.adv.home.StartUpChainTest.firebaseValue;
import static com.rensatia.adv.sessions.InfoSessionsTest.await;
import static com.rensatia.adv.sessions.InfoSessionsTest.shown;
import static com.rensatia.adv.sessions.InfoSessionsTest.tabRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.database.bean.beanimpl.MyChatBuddiesBeanImpl;
import com.rensatia.adv.fragment.chat.ChatBoardFragment;
import com.rensatia.adv.fragment.chat.ChatDashBoardFragment;
import com.rensatia.adv.fragment.chat.NewChatFragment;
import com.rensatia.adv.fragment.chat.IBOListFragment;
import com.rensatia.adv.model.chat.ChatInfo;
import com.rensatia.adv.model.ibo.IBO;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.model.chat.ChatMessage;
import com.rensatia.adv.tracker.ChatMessagesTracker;
import com.visionglobalinfo.professional.R;

import firebase.mobile.client.FirebaseClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatTest extends AppTestBase {

    /**
     * The room between vg10001 and p501, in the form prospectWrites builds: "vg10001_" followed by
     * the member id.
     */
    static final String ADA_PAT = "vg10001_p501";

    @Before
    public void emptyChatStore() throws Exception {
        // the tracker and the Firebase stand-in's tree are process-wide: start with no chats
        if (ChatMessagesTracker.instance != null) {
            // The old tracker's listeners are removed before the instance is dropped, so they do
            // not stay attached to the shared tree.
            ChatMessagesTracker.instance.removeAllListeners();
        }
        ChatMessagesTracker.instance = null;
        // screens of earlier tests never stopped: a new bus, so they hear nothing of this test
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        try {
            // Writing null at the root empties the whole chat tree; getInstance throws
            // IllegalStateException while no app of that name exists yet.
            FirebaseDatabase.getInstance(FirebaseApp.getInstance("chat_app_prospecting")).getReference().setValue(null);
        } catch (IllegalStateException noChatAppYet) {
            // first test of the process: nothing stored yet
        }
    }

    /** What a list shows, once it shows the expected count of rows. */
    static List<Object> rows(Fragment f, int listId, int count) {
        ListView list = f.getView().findViewById(listId);
        // Waits until the adapter exists and holds exactly count items; a list that settles at
        // another count fails with the fragment's class name in the message.
        assertTrue("rows of " + f.getClass().getSimpleName(), idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
        List<Object> items = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            // Buddy header rows (isHeader 1) become their header text and other buddies their
            // name; IBOs become "first last" and messages their text; anything else is kept as it
            // is. The new-chat list therefore reads like "Prospects", names, "Members", names.
            items.add(o instanceof MyChatBuddiesBeanImpl ? (((MyChatBuddiesBeanImpl) o).getIsHeader() == 1 ? ((MyChatBuddiesBeanImpl) o).getHeaderText() : ((MyChatBuddiesBeanImpl) o).getName())
                    : o instanceof IBO ? ((IBO) o).getFirstName() + " " + ((IBO) o).getLastName()
                    : o instanceof ChatMessage ? ((ChatMessage) o).getText() : o);
        }
        return items;
    }

    /** The chat list as "name: last message" rows. */
    static List<String> conversations(Fragment dashboard, int count) {
        List<String> rows = new ArrayList<>();
        ListView list = dashboard.getView().findViewById(R.id.ui_chat_dashboard_conversation_list);
        // Called only for its wait; the items are then cast to ChatMessage, so this helper suits
        // only the conversation list.
        rows(dashboard, R.id.ui_chat_dashboard_conversation_list, count);
        for (int i = 0; i < count; i++) {
            ChatMessage m = (ChatMessage) list.getAdapter().getItem(i);
            rows.add(m.getChatUserName() + ": " + m.getText());
        }
        return rows;
    }

    static void tap(Fragment f, int listId, int position) {
        ListView list = f.getView().findViewById(listId);
        // Builds the row's view through the adapter and clicks it with the position passed as the
        // item id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The value stored at a path of the chat store. */
    Object stored(String path) {
        return firebaseValue("chat_app_prospecting", path);
    }

    /** A message written to the chat by its other member, as that member's app writes it. */
    void messageFrom(String sender, String text, String chatId) {
        Map<String, Object> message = new HashMap<>();
        message.put("text", text);
        message.put("type", "Simple");
        message.put("sender", sender);
        // The fields the app reads for a message: text, type "Simple", the sender's id and the
        // tracker's server timestamp, written through the same tracker the app uses.
        message.put("timestamp", ChatMessagesTracker.getInstance(app).getServerTimeStamp());
        ChatMessagesTracker.getInstance(app).pushChatMessage(message, chatId);
    }

    /** A prospect's app opening the chat with Ada and writing to it. */
    void prospectWrites(String id, String name, String text) {
        FirebaseClient chat = ChatMessagesTracker.getInstance(app).getChatAppInstance();
        // For example, "p502" gives "vg10001_p502".
        String chatId = "vg10001_" + id;
        // Builds the room as a prospect's app would: both members under ChatRooms, the room
        // flagged true under each member's MyRooms, and then the first message.
        chat.writeData("ChatRooms/" + chatId + "/members/" + id, Map.of("id", id, "name", name));
        chat.writeData("ChatRooms/" + chatId + "/members/vg10001", Map.of("id", "vg10001", "name", "Ada Stone"));
        chat.writeData("MyRooms/" + id + "/" + chatId, true);
        chat.writeData("MyRooms/vg10001/" + chatId, true);
        messageFrom(id, text, chatId);
    }

    static List<String> chatInfoIds() {
        List<String> ids = new ArrayList<>();
        // Every CHAT_INFO row as "chatId/name", so tests can compare the local store as plain
        // strings.
        for (Object row : DBAdapter.getInstance(RuntimeEnvironment.getApplication()).getData(ChatInfo.class.getName(), "select * from CHAT_INFO")) {
            ids.add(((ChatInfo) row).getChat_id() + "/" + ((ChatInfo) row).getChatWithName());
        }
        return ids;
    }

    static int adasProspects() {
        int n = 0;
        for (var p : backend().store().getAsJsonArray("prospects")) {
            // Counts prospects in the backend's store whose ibo_id is "10001"; the store may hold
            // prospects of other IBOs.
            n += p.getAsJsonObject().get("ibo_id").getAsString().equals("10001") ? 1 : 0;
        }
        return n;
    }

    /** Waits, without running the app's main thread, until the clock has moved on. */
    static void nextMillisecond() {
        long now = System.currentTimeMillis();
        // Busy-waits instead of idling the main looper, so no app callbacks run between writes,
        // while two writes in a row still get distinct timestamps.
        while (System.currentTimeMillis() == now) {
            Thread.onSpinWait();
        }
    }

    static void send(ChatBoardFragment board, String text) {
        ((EditText) board.getView().findViewById(R.id.ircedit)).setText(text);
        // Pressing send reads whatever the input holds, including blanks.
        board.getView().findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void iboPicksAProspectFromNewChatSendsAndGetsTheAnswerLive() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        // Chat is reached through the More tab's chat row; with the chat tree emptied beforehand,
        // the dashboard starts with no conversations.
        tabRow(home, "tab_ibo_more", R.id.chat_section);
        ChatDashBoardFragment dashboard = await(home, ChatDashBoardFragment.class);
        assertEquals(List.of(), rows(dashboard, R.id.ui_chat_dashboard_conversation_list, 0));

        dashboard.getView().findViewById(R.id.ui_chat_dashboard_btn_group_chat).performClick();
        NewChatFragment newChat = await(home, NewChatFragment.class);
        // The expected count is this IBO's prospects plus four: two section headers and the two
        // members listed last.
        List<Object> buddies = rows(newChat, R.id.buddyList, adasProspects() + 4);
        assertEquals("Prospects", buddies.get(0));
        assertTrue(buddies.containsAll(List.of("Pat Rivera", "Lee Chen")));
        assertEquals(List.of("Members", "Ben Okafor", "Cara Lind"), buddies.subList(buddies.size() - 3, buddies.size()));
        // a prospect added meanwhile shows after a pull down; the list is kept in the local store
        JsonObject nia = new JsonObject();
        // A new prospect, pid 599 owned by 10001, is added straight into the backend's store, so
        // the screen has not loaded it yet.
        for (String[] kv : new String[][] {{"pid", "599"}, {"ibo_id", "10001"}, {"first_name", "Nia"}, {"last_name", "Reed"}, {"openfire_id", "p599"}}) {
            nia.addProperty(kv[0], kv[1]);
        }
        backend().store().getAsJsonArray("prospects").add(nia);
        ListView buddyList = newChat.getView().findViewById(R.id.buddyList);
        // A down event at y=10 followed by an up event at y=600, 50 ms later, delivered straight
        // to the list, makes the pull-down gesture.
        buddyList.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        buddyList.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 600, 0));
        // One row more than before, and the added prospect is among them.
        buddies = rows(newChat, R.id.buddyList, buddies.size() + 1);
        assertTrue(buddies.contains("Nia Reed"));
        int stored = buddies.size();
        // The CHAT_BUDDY table must end with as many rows as the list shows, headers included.
        assertTrue(idleUntil(() -> DBAdapter.getInstance(app).getData(MyChatBuddiesBeanImpl.class.getName(), "select * from CHAT_BUDDY").size() == stored));
        // Taps the row by its index in the mapped list, so the tapped position matches the
        // adapter's.
        tap(newChat, R.id.buddyList, buddies.indexOf("Pat Rivera"));
        ChatBoardFragment board = await(home, ChatBoardFragment.class);
        assertEquals("Pat Rivera", ((TextView) board.getView().findViewById(R.id.txtHeaderName)).getText().toString());

        // an empty message is refused and nothing is stored
        send(board, "   ");
        // Whitespace-only text counts as empty: the dialog shows the resource message.
        assertTrue(idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return text != null && app.getString(R.string.message_should_not_be_empty).contentEquals(text.getText());
        }));
        ShadowDialog.getLatestDialog().dismiss();
        // After the refused send, the room has no messages path at all.
        assertEquals(null, stored("ChatRooms/" + ADA_PAT + "/messages"));

        send(board, "Hello Pat");
        // A single send updates the open list, the room's info (last message and sender vg10001)
        // and the prospect's MyRooms entry.
        assertEquals(List.of("Hello Pat"), rows(board, R.id.listChat, 1));
        Map<?, ?> info = (Map<?, ?>) stored("ChatRooms/" + ADA_PAT + "/info");
        assertEquals("Hello Pat", info.get("last_message"));
        assertEquals("vg10001", info.get("last_message_sender"));
        assertEquals(Boolean.TRUE, stored("MyRooms/p501/" + ADA_PAT));
        // Exactly one push record reaches the backend; its text ends with " : " followed by the
        // message.
        assertTrue(idleUntil(() -> backend().store().getAsJsonArray("chat_pushes").size() == 1));
        JsonObject push = backend().store().getAsJsonArray("chat_pushes").get(0).getAsJsonObject();
        assertTrue(push.get("text").getAsString().endsWith(" : Hello Pat"));
        // and the IBO's notification board records it for Pat
        assertTrue(idleUntil(() -> String.valueOf(firebaseValue("notifications_app_prospecting",
                "Notifications/" + push.get("memberId").getAsString().toUpperCase())).contains("Hello Pat")));

        // Pat answers several times and Ada sends two at once: they arrive on the open chat, in
        // the order written, and in the local store (which keys messages by their millisecond)
        for (String text : List.of("Hi Ada", "Got it", "See you")) {
            // The incoming messages are written one millisecond apart, in order.
            messageFrom("p501", text, ADA_PAT);
            nextMillisecond();
        }
        send(board, "Great");
        // Likewise between the two sends from this side.
        nextMillisecond();
        send(board, "Bye");
        // Six rows in the order written.
        assertEquals(List.of("Hello Pat", "Hi Ada", "Got it", "See you", "Great", "Bye"), rows(board, R.id.listChat, 6));
        // The local store must also hold all six messages for this room.
        assertTrue(idleUntil(() -> DBAdapter.getInstance(app).getData(ChatMessage.class.getName(),
                "select * from CHAT_MESSAGE_NEW where CHAT_ID = '" + ADA_PAT + "'").size() == 6));
    }

    @Test
    public void prospectSeesStoredChatsPicksHerIboAndTheListFollowsLive() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("pat.rivera@example.com", "pat-pass-1", true);
        // the local store holds a chat of Pat's and one of another user's
        DBAdapter db = DBAdapter.getInstance(app);
        // Two rows are put straight into CHAT_INFO: this prospect's room and a room between
        // vg10002 and p999, with dates in epoch milliseconds.
        for (String[] row : new String[][] {{ADA_PAT, "Ada Stone", "Earlier hello", "1700000000000"}, {"vg10002_p999", "Ben Okafor", "Not Pat's", "1700000001000"}}) {
            ChatInfo info = new ChatInfo();
            info.setChat_id(row[0]);
            info.setChatWithName(row[1]);
            info.setLast_message(row[2]);
            info.setLast_message_sent_date(Long.valueOf(row[3]));
            db.insertRecord(info);
        }
        home.getmTabHost().setCurrentTabByTag("PROSPECT_TAB_CHAT");
        ChatDashBoardFragment dashboard = await(home, ChatDashBoardFragment.class);
        // Only this user's room shows on the dashboard, and CHAT_INFO holds only that one row
        // afterwards.
        assertEquals(List.of("Ada Stone: Earlier hello"), conversations(dashboard, 1));
        assertEquals(List.of(ADA_PAT + "/Ada Stone"), chatInfoIds());

        // Pat's IBO shared her with Ben: both are hers to chat with
        for (var p : backend().store().getAsJsonArray("prospects")) {
            if (p.getAsJsonObject().get("pid").getAsString().equals("501")) {
                // On the backend, prospect 501 is marked as shared with IBO 10002.
                p.getAsJsonObject().add("shared_with", JsonParser.parseString("[\"10002\"]"));
            }
        }
        dashboard.getView().findViewById(R.id.ui_chat_dashboard_btn_group_chat).performClick();
        IBOListFragment ibos = await(home, IBOListFragment.class);
        // Both IBOs are listed, in this order.
        assertEquals(List.of("Ada Stone", "Ben Okafor"), rows(ibos, R.id.iboList, 2));
        // The IBO list is also written to the local store, two rows.
        assertTrue(idleUntil(() -> SMNetworkUtility.getIboListFromDB(app).size() == 2));
        tap(ibos, R.id.iboList, 0);
        ChatBoardFragment board = await(home, ChatBoardFragment.class);
        assertEquals("Ada Stone", ((TextView) board.getView().findViewById(R.id.txtHeaderName)).getText().toString());
        send(board, "Hi Ada");
        assertEquals(List.of("Hi Ada"), rows(board, R.id.listChat, 1));

        // Two back presses, out of the chat board and then the IBO list, return to the dashboard.
        home.onBackPressed();
        home.onBackPressed();
        dashboard = await(home, ChatDashBoardFragment.class);
        // the chat store's last message replaces the stored one, in the same row
        assertEquals(List.of("Ada Stone: Hi Ada"), conversations(dashboard, 1));
        // The single CHAT_INFO row's last_message becomes the text just sent.
        assertTrue(idleUntil(() -> "Hi Ada".equals(((ChatInfo) db.getData(ChatInfo.class.getName(), "select * from CHAT_INFO").get(0)).getLast_message())));
    }

    @Test
    public void alertPushOpensTheIbosChatListWithTheProspectsMessage() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        // the chat with Pat is kept locally; Lee's is new, and both have a message waiting
        ChatInfo stored = new ChatInfo();
        // A room with an older message is kept locally before the prospects' apps write to both
        // rooms.
        stored.setChat_id(ADA_PAT);
        stored.setChatWithName("Pat Rivera");
        stored.setLast_message("Earlier hello");
        stored.setLast_message_sent_date(1700000000000L);
        DBAdapter.getInstance(app).insertRecord(stored);
        prospectWrites("p501", "Pat Rivera", "Are you there?");
        prospectWrites("p502", "Lee Chen", "Call me");
        // A new intent with an ALERT extra reaches the open home screen; it must end on the More
        // tab with the chat dashboard open.
        home.onNewIntent(new Intent(app, home.getClass()).putExtra("ALERT", "New chat message"));
        ChatDashBoardFragment dashboard = await(home, ChatDashBoardFragment.class);
        assertEquals("tab_ibo_more", home.getmTabHost().getCurrentTabTag());
        // both conversations show once the local store's rows are in too
        AtomicBoolean loaded = new AtomicBoolean();
        // A no-op task on AsyncTask's serial executor runs only after every task queued there
        // before it, so once it has run, that earlier background work is done; idling the main
        // looper then delivers whatever those tasks posted.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
        assertTrue(idleUntil(loaded::get));
        shadowOf(Looper.getMainLooper()).idle();
        // Sorted, since the order in which the two rooms arrive is not fixed.
        assertEquals(List.of("Lee Chen: Call me", "Pat Rivera: Are you there?"), conversations(dashboard, 2).stream().sorted().toList());
        // CHAT_INFO ends with the kept row and one new row for the other room.
        assertEquals(List.of(ADA_PAT + "/Pat Rivera", "vg10001_p502/Lee Chen"), chatInfoIds().stream().sorted().toList());
    }
}
