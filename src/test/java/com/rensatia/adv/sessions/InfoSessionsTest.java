/*
 * Robolectric tests of info sessions under the More tab, for IBO 10001 and for the prospect
 * pat.rivera. shown reads the fragment in the tab content container, await waits for a fragment of
 * a given type with a view, and tabRow opens a tab and taps a row on its first screen. names reads
 * session names from an adapter once it holds the expected count. Tests change the backend's
 * store, such as info_sessions and joined_sessions, and read its request log and the local
 * INFO_SESSION and INFO_SESSION_DETAILS tables. They also check the started dial, mail and link
 * intents.
 */
package com.rensatia.adv.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.SplashScreenActivity;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionForInvitation;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionListFragment;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionSearchForHostOrSpeaker;
import com.rensatia.adv.model.speaker.SpeakerHostData;
import com.rensatia.adv.fragment.moretab.infosession.MyInfoSessionFragment;
import com.rensatia.adv.fragment.moretab.infosession.SessionInfoDetailsFragment;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.speakers.EvenDetail;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class InfoSessionsTest extends AppTestBase {

    /** The screen on show in the home's tab content. */
    public static Fragment shown(DefaultTabActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Waits until the screen of the given type is shown, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T await(DefaultTabActivity a, Class<T> type) {
        // The assertion names the missing type. The unchecked cast is guarded by the isInstance
        // check in the wait.
        assertTrue("no " + type.getSimpleName(), idleUntil(() -> type.isInstance(shown(a)) && shown(a).getView() != null));
        return (T) shown(a);
    }

    /** Opens a tab and taps the row with the given id on its first screen. */
    public static void tabRow(DefaultTabActivity home, String tab, int row) {
        home.getmTabHost().setCurrentTabByTag(tab);
        // The row may not exist until the tab's first screen is created and laid out.
        idleUntil(() -> shown(home) != null && shown(home).getView() != null && shown(home).getView().findViewById(row) != null);
        shown(home).getView().findViewById(row).performClick();
    }

    /** The session names an adapter shows, once it shows the expected count. */
    static List<String> names(Supplier<Adapter> adapter, int count) {
        // If the count is never reached, the wait's result is ignored and the names actually shown
        // are returned, so the caller's assertEquals lists them.
        idleUntil(() -> adapter.get() != null && adapter.get().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.get().getCount(); i++) {
            Object item = adapter.get().getItem(i);
            // Items that are not sessions, such as hosts or speakers, are listed through
            // String.valueOf.
            names.add(item instanceof InfoSessionBeanImpl ? ((InfoSessionBeanImpl) item).getName() : String.valueOf(item));
        }
        return names;
    }

    static void enter(EditText field, String text) {
        field.setText(text);
        // Only the key-down of Enter is sent, and the search fields act on it, as the later tests
        // show.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    InfoSessionListFragment browse(DefaultTabActivity home) {
        tabRow(home, "tab_ibo_more", R.id.info_session_link);
        return await(home, InfoSessionListFragment.class);
    }

    /** Opens the search dialog of the session list and picks an option. */
    static void search(InfoSessionListFragment list, int option) {
        list.getView().findViewById(R.id.btn_search_infoSessionList).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(option)).setChecked(true);
    }

    int cachedSessions() {
        // Counts every cached row of INFO_SESSION, whatever the session.
        return DBAdapter.getInstance(app).getData(InfoSessionBeanImpl.class.getName(), "select * from INFO_SESSION").size();
    }

    @Test
    public void iboBrowsesCachesFiltersAndRefreshesSessions() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        InfoSessionListFragment list = browse(home);
        // the past session is not active
        assertEquals(List.of("Healthy Home Evening", "Starting Your Business", "Mountain Wellness Day"), names(() -> list.adapter, 3));
        // The three sessions shown are also the ones cached.
        assertEquals(3, cachedSessions());

        EditText name = list.getView().findViewById(R.id.et_infoSessionName_infoSessionList);
        // "home" matches "Healthy Home Evening", so the name filter ignores case.
        name.setText("home");
        assertEquals(List.of("Healthy Home Evening"), names(() -> list.adapter, 1));
        list.getView().findViewById(R.id.ib_crossBtn_infoSessionList).performClick();
        assertEquals(3, names(() -> list.adapter, 3).size());

        // A deep copy of the third session, given a new nid and name, is added, so the original
        // record is left as it was. Refresh should then show and cache four sessions.
        JsonObject added = backend().store().getAsJsonArray("info_sessions").get(2).getAsJsonObject().deepCopy();
        added.addProperty("nid", "9005");
        added.addProperty("name", "Winter Gathering");
        backend().store().getAsJsonArray("info_sessions").add(added);
        list.getView().findViewById(R.id.refresh_btn).performClick();
        assertTrue(names(() -> list.adapter, 4).contains("Winter Gathering"));
        assertEquals(4, cachedSessions());
    }

    @Test
    public void iboSearchesByZipCodeThenByCityAndState() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        InfoSessionListFragment list = browse(home);
        names(() -> list.adapter, 3);
        search(list, R.id.btn_sort_alphabatically);
        InfoSessionForInvitation byZip = await(home, InfoSessionForInvitation.class);
        EditText zip = byZip.getView().findViewById(R.id.et_zipCode_infoSessionSearchHeaderForZipCode);
        // An empty zip code shows a toast instead of searching.
        enter(zip, "");
        assertEquals(app.getString(R.string.enter_zip_code), ShadowToast.getTextOfLatestToast());
        enter(zip, "78701");
        assertEquals(List.of("Healthy Home Evening"), names(() -> byZip.adapter, 1));

        home.popFragments();
        InfoSessionListFragment again = await(home, InfoSessionListFragment.class);
        search(again, R.id.btn_sort_alphabatically_l);
        InfoSessionForInvitation byPlace = await(home, InfoSessionForInvitation.class);
        // one field is enough: the state alone
        ((EditText) byPlace.getView().findViewById(R.id.et_city_infoSessionSearchHeaderForCityState)).setText("");
        enter(byPlace.getView().findViewById(R.id.et_state_infoSessionSearchHeaderForCityState), "co");
        assertEquals(List.of("Mountain Wellness Day"), names(() -> byPlace.adapter, 1));
        assertTrue(backend().requests.contains("POST /webservice/get-city-and-state-sessions"));
        // a search with no match empties the list
        enter(byPlace.getView().findViewById(R.id.et_state_infoSessionSearchHeaderForCityState), "ID");
        // The expected count is 0, so names returns as soon as the adapter is empty.
        assertEquals(List.of(), names(() -> byPlace.adapter, 0));
    }

    @Test
    public void iboFindsSessionsByHostAndBySpeaker() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        InfoSessionListFragment list = browse(home);
        names(() -> list.adapter, 3);
        search(list, R.id.btn_sort_by_status);
        InfoSessionSearchForHostOrSpeaker hosts = await(home, InfoSessionSearchForHostOrSpeaker.class);
        ListView hostList = hosts.getView().findViewById(R.id.lsitOfInfoServices);
        // Two hosts are listed, and Grace Hill is first.
        assertTrue(idleUntil(() -> hostList.getAdapter() != null && hostList.getAdapter().getCount() == 2));
        View grace = hostList.getAdapter().getView(0, null, hostList);
        assertEquals("Grace Hill", ((TextView) grace.findViewById(R.id.ui_two_line_tv_name)).getText().toString());
        grace.performClick();
        // Tapping a host lists that host's sessions in the same fragment's session adapter.
        assertEquals(List.of("Healthy Home Evening", "Starting Your Business"), names(() -> hosts.adapter, 2));

        home.popFragments();
        search(await(home, InfoSessionListFragment.class), R.id.btn_sort_ownership);
        InfoSessionSearchForHostOrSpeaker speakers = await(home, InfoSessionSearchForHostOrSpeaker.class);
        ListView speakerList = speakers.getView().findViewById(R.id.lsitOfInfoServices);
        assertTrue(idleUntil(() -> speakerList.getAdapter() != null && speakerList.getAdapter().getCount() == 2));
        View nina = speakerList.getAdapter().getView(0, null, speakerList);
        assertEquals("Nina Park", ((TextView) nina.findViewById(R.id.ui_two_line_tv_name)).getText().toString());
        nina.performClick();
        assertEquals(List.of("Healthy Home Evening", "Starting Your Business"), names(() -> speakers.adapter, 2));
        // refresh asks the server again and shows the speakers once more
        speakers.getView().findViewById(R.id.refresh_btn).performClick();
        // Two speaker requests mean one on opening and one on refresh. The list showing
        // SpeakerHostData again means it went back from sessions to speakers.
        assertTrue(idleUntil(() -> Collections.frequency(backend().requests, "POST /webservice/get-all-speakers") == 2
                && speakerList.getAdapter().getItem(0) instanceof SpeakerHostData));
    }

    @Test
    public void iboOpensSessionDetailsCallsAndMails() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        InfoSessionListFragment list = browse(home);
        names(() -> list.adapter, 3);
        list.adapter.getView(0, null, list.getView().findViewById(R.id.lsitOfInfoServices)).performClick();
        SessionInfoDetailsFragment details = await(home, SessionInfoDetailsFragment.class);
        View page = details.getView();
        assertTrue(idleUntil(() -> "Grace Hill".contentEquals(((TextView) page.findViewById(R.id.tvhost)).getText())));
        assertEquals("100 Congress Ave", ((TextView) page.findViewById(R.id.tvstreet_address)).getText().toString());
        LinearLayout speakers = page.findViewById(R.id.listOfSpeakers);
        // The speakers container has four children for session 9001, and the first is Omar Reyes.
        assertEquals(4, speakers.getChildCount());
        assertEquals("Speaker: Omar Reyes", ((TextView) speakers.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        // The join button is hidden for an IBO.
        assertEquals(View.GONE, page.findViewById(R.id.sendMessage).getVisibility());
        // Opening the details caches exactly one INFO_SESSION_DETAILS row for 9001.
        assertEquals(1, DBAdapter.getInstance(app).getData(EvenDetail.class.getName(), "select * from INFO_SESSION_DETAILS where NID = '9001'").size());

        page.findViewById(R.id.tvphone).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5550109001"), dial.getData());
        page.findViewById(R.id.tv_sessiondetail_email_value).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // A chooser wraps the send intent in EXTRA_INTENT. Otherwise, the started intent is the
        // send itself.
        Intent send = Intent.ACTION_CHOOSER.equals(mail.getAction()) ? mail.getParcelableExtra(Intent.EXTRA_INTENT) : mail;
        assertEquals("events@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void prospectSeesJoinedSessionsAndKeepsThemOffline() {
        // The last argument logs in as a prospect. The prospect's More tab opens
        // MyInfoSessionFragment, which lists only the sessions they joined.
        DefaultTabActivity home = (DefaultTabActivity) loginAs("pat.rivera@example.com", "pat-pass-1", true);
        tabRow(home, "tab_ibo_more", R.id.info_session_link);
        MyInfoSessionFragment mine = await(home, MyInfoSessionFragment.class);
        ListView list = mine.getView().findViewById(R.id.listOfMyInfoServices);
        assertEquals(List.of("Healthy Home Evening", "Mountain Wellness Day"), names(list::getAdapter, 2));
        assertEquals(2, cachedSessions());

        // With no active network, refresh has to fall back to the two sessions cached above.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Clearing the adapter makes sure the names below come from what the refresh sets, not
        // from the earlier list.
        list.setAdapter(null);
        mine.getView().findViewById(R.id.refresh_btn).performClick();
        assertEquals(List.of("Healthy Home Evening", "Mountain Wellness Day"), names(list::getAdapter, 2));
    }

    @Test
    public void prospectOpensInvitedSessionFromLinkAndJoinsIt() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("pat.rivera@example.com", "pat-pass-1", true);
        // The home screen is finished and its started activities are drained, so next() returns
        // what the link starts.
        home.finish();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started before
        }
        // The link carries session id 9002 and is sent to the splash screen, as a link from
        // outside the app would be.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/infosession/9002"))
                .setComponent(new ComponentName(app, SplashScreenActivity.class)));
        DefaultTabActivity linked = (DefaultTabActivity) next();
        MyInfoSessionFragment invited = await(linked, MyInfoSessionFragment.class);
        ListView list = invited.getView().findViewById(R.id.listOfMyInfoServices);
        // The link shows only the invited session.
        assertEquals(List.of("Starting Your Business"), names(list::getAdapter, 1));

        list.getAdapter().getView(0, null, list).performClick();
        SessionInfoDetailsFragment details = await(linked, SessionInfoDetailsFragment.class);
        View join = details.getView().findViewById(R.id.sendMessage);
        // A prospect who has not joined this session sees the join button.
        assertTrue(idleUntil(() -> join.getVisibility() == View.VISIBLE));
        // no phone or e-mail given: shown as N/A, nothing to tap
        assertEquals("N/A", ((TextView) details.getView().findViewById(R.id.tvphone)).getText().toString());
        join.performClick();
        // The prospect had two joined sessions, so a third entry, for event 9002, means the join
        // reached the server.
        assertTrue(idleUntil(() -> backend().store().getAsJsonArray("joined_sessions").size() == 3));
        assertEquals("9002", backend().store().getAsJsonArray("joined_sessions").get(2).getAsJsonObject().get("event_id").getAsString());
        assertEquals(View.GONE, join.getVisibility());
        String joined = ApplicationConstants.DialogMessages.INFO_SESSION_JOINED.getValue();
        // The success dialog shows the app's INFO_SESSION_JOINED message.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && joined.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
    }
}
