/*
 * Robolectric tests of the jobs that run around login, covering the IBO dashboard fed by prospect
 * activity, the SNS push endpoint, logout, the version check, the login device limit and the
 * incomplete-profile prompt. Each test starts from singletons reset by StartUpChainTest and shares
 * the fake backend's store and request log, the app preferences and a build config flag.
 * drainStarted empties the queue of started activities so that next() returns the screen opened by
 * the following step, and loginOn and logOutFromMore rely on that order. dialogSaying polls every
 * shown dialog for a given message, rows reads the dashboard's list items, and receive runs the
 * push listener service by hand and returns the tap intent of the notification it posts.
 */
package com.rensatia.adv.home;

import static com.rensatia.adv.home.StartUpChainTest.firebaseValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.activity.LoginActivity;
import com.rensatia.adv.activity.VersionUpdateActivity;
import com.rensatia.adv.listener.PushListener;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.fragment.ibodashboard.IboDashboard;
import com.rensatia.adv.model.analytics.NotificationModel;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.SNSPushManager;
import com.visionglobalinfo.professional.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home jobs: dashboard, push subscription, logout, version check, device restriction, profile check. */
public class HomeJobsTest extends AppTestBase {

    @Before
    public void freshSingletons() throws Exception {
        // Reuses StartUpChainTest's reset through a throwaway instance, so state left by an
        // earlier test cannot leak in.
        new StartUpChainTest().freshSingletons();
    }

    static Fragment top(DefaultTabActivity home, String tab) {
        // Null both when the tab has no stack yet and when its stack is empty, so waits can poll
        // before the tab is first opened.
        return home.mStacks.get(tab) == null || home.mStacks.get(tab).isEmpty() ? null : home.mStacks.get(tab).lastElement();
    }

    /** Forgets the screens started so far, so next() brings up the one the following step starts. */
    void drainStarted() {
        // Each popped intent is followed by a main-looper idle, so activities started by that work
        // are drained in the same loop.
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in on a login screen already showing, accepting the licence. */
    Activity loginOn(LoginActivity login, String user, String password, boolean prospect) {
        // Draining first makes the next() below return the screen this login opens, not an earlier
        // one.
        drainStarted();
        submitLogin(login, user, password, prospect);
        // The login goes on only after the licence dialog is accepted, so the wait is for the
        // dialog with its accept button.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept).performClick();
        return next();
    }

    /** More tab, the logout row, then the dialog's Logout button: the login screen that opens. */
    LoginActivity logOutFromMore(DefaultTabActivity home) {
        home.getmTabHost().setCurrentTabByTag("tab_ibo_more");
        idleUntil(() -> top(home, "tab_ibo_more") != null && top(home, "tab_ibo_more").getView() != null);
        // Drained before the click so next() yields the login screen opened by logging out.
        drainStarted();
        top(home, "tab_ibo_more").getView().findViewById(R.id.logout).performClick();
        // The latest dialog is the logout confirmation shown by the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (LoginActivity) next();
    }

    /** Waits for a dialog on screen whose message is the given text. */
    static AlertDialog dialogSaying(String text) {
        // A one-slot array lets the lambda set the found dialog, since captured locals must be
        // effectively final.
        AlertDialog[] found = new AlertDialog[1];
        idleUntil(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs that were shown but are now hidden are skipped; when several match, the
                // last one wins.
                android.widget.TextView message = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                if (message != null && text.contentEquals(message.getText())) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        // The assertion names the missing text if the wait ended without a match.
        assertNotNull("no dialog: " + text, found[0]);
        return found[0];
    }

    static List<SectionListItem> rows(IboDashboard dashboard) {
        List<SectionListItem> rows = new ArrayList<>();
        ListView list = dashboard.getView().findViewById(R.id.notification_list_view);
        // The adapter is null-checked on each pass, so a list without an adapter yields an empty
        // result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only SectionListItem entries are kept; any other item type in the adapter is left
            // out.
            if (list.getAdapter().getItem(i) instanceof SectionListItem) {
                rows.add((SectionListItem) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    @Test
    public void prospectActivityShowsOnIboDashboardAfterPushAndLogout() {
        // A prospect login, since the flag is true.
        DefaultTabActivity prospect = (DefaultTabActivity) loginAs("pat.rivera@example.com", "pat-pass-1", true);
        // Push registration and the stored IBO list are both needed before activity can reach the
        // IBO.
        assertTrue(idleUntil(() -> SNSPushManager.isPushEnabled() && !SMNetworkUtility.getIboListFromDB(app).isEmpty()));
        // the login reaches the IBO's board once the prospect's IBOs are known
        assertTrue(idleUntil(() -> String.valueOf(firebaseValue("notifications_app_prospecting", "Notifications/VG10001"))
                .contains(app.getString(R.string.push_logged_in_to_dys))));
        // the prospect comes back to the app (the first resume is the return from the recommendations popup): the IBO is told
        for (int i = 0; i < 2; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(prospect);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(prospect);
        }
        // The resumes produce a notification on the IBO's Firebase board.
        assertTrue(idleUntil(() -> firebaseValue("notifications_app_prospecting", "Notifications/VG10001") != null));
        // The backend's first stored push is addressed to IBO 10001.
        assertEquals("10001", backend().store().getAsJsonArray("push_notifications").get(0).getAsJsonObject().get("to_ibo").getAsString());
        // push: the endpoint made from the device token carries the prospect's user data
        JsonObject endpoint = backend().store().getAsJsonArray("sns_endpoints").get(0).getAsJsonObject();
        // The ARN the backend created is the one kept in the app's preferences.
        assertEquals(endpoint.get("arn").getAsString(), app.getSharedPreferences("app_prefers", 0).getString("key_sns_endpoint_arn", null));
        // While logged in, the endpoint's user data carries the prospect's member id.
        assertTrue(endpoint.getAsJsonObject("attributes").get("CustomUserData").getAsString().contains("\"memberId\":\"p501\""));

        // logout: push unsubscribed (empty member id), user data wiped, login screen
        LoginActivity login = logOutFromMore(prospect);
        // The same live Gson object read above is asserted again, so the backend's update of the
        // user data is seen here.
        assertTrue(endpoint.getAsJsonObject("attributes").get("CustomUserData").getAsString().contains("\"memberId\":\"\""));
        assertFalse(SNSPushManager.isPushEnabled());
        assertNull(AppPreference.getValue(app, "prospect_id"));

        // the IBO's dashboard shows what the prospect did, sectioned by date, then by prospect
        IBOMainTabActivity ibo = (IBOMainTabActivity) loginOn(login, "10001", "ada-pass-1", false);
        assertTrue(idleUntil(() -> top(ibo, "tab_ibo_dashboard_identifier") instanceof IboDashboard
                && !rows((IboDashboard) top(ibo, "tab_ibo_dashboard_identifier")).isEmpty()));
        IboDashboard dashboard = (IboDashboard) top(ibo, "tab_ibo_dashboard_identifier");
        // More than two rows must arrive before the first one is read.
        idleUntil(() -> rows(dashboard).size() > 2);
        SectionListItem row = rows(dashboard).get(0);
        NotificationModel shown = (NotificationModel) row.getItem();
        assertEquals("Pat Rivera", shown.getProspectName());
        assertTrue(rows(dashboard).stream().anyMatch(r -> ((NotificationModel) r.getItem()).getMessage().startsWith("Opened")));
        assertTrue(rows(dashboard).stream().anyMatch(r -> ((NotificationModel) r.getItem()).getMessage().startsWith("Logged in")));
        // Default sections are dates, so the section title holds a digit.
        assertTrue(row.getSection().matches(".*\\d.*"));

        dashboard.getView().findViewById(R.id.sort_notification_btn).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ui_sort_prospect_dialogue_rg)).check(R.id.btn_sort_by_status);
        idleUntil(() -> "Pat Rivera".equals(rows(dashboard).get(0).getSection()));
        assertEquals("Pat Rivera", rows(dashboard).get(0).getSection());
    }

    @Test
    public void versionCheckOffersOptionalThenForcedUpdate() {
        // The backend's version record is edited in place; the app reads it at its next check.
        JsonObject version = backend().store().getAsJsonObject("app_version");
        version.addProperty("version", "1.0.1");
        version.addProperty("url", "https://localhost/download/1.0.1");
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        // the silent check on resume finds the optional update: Ignore waits 72 hours
        dialogSaying(app.getString(R.string.label_app_update_dialog_info)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ignoring the optional update stores -1 as the update type.
        assertEquals(-1, AppPreference.getInt(app, "update_type"));
        // The reminder is stored in seconds: now plus 72 × 3600 = 259200 s, with a 60 s tolerance
        // for test run time.
        assertEquals(System.currentTimeMillis() / 1000 + 72 * 3600, AppPreference.getLong(app, "cancel_interval"), 60);

        // More -> check for updates: a forced update opens the update screen, whose button opens the URL
        version.addProperty("version", "2.0.0");
        // Marking the version forced turns the next check into the update screen instead of a
        // dialog.
        version.addProperty("forced", true);
        version.addProperty("url", "https://localhost/download/2.0.0");
        home.getmTabHost().setCurrentTabByTag("tab_ibo_more");
        idleUntil(() -> top(home, "tab_ibo_more") != null && top(home, "tab_ibo_more").getView() != null);
        // Drained so next() returns the screen opened by the update row.
        drainStarted();
        top(home, "tab_ibo_more").getView().findViewById(R.id.rl_verion_update).performClick();
        Activity update = next();
        assertEquals(VersionUpdateActivity.class, update.getClass());
        // The forced update is stored as 1 in the app's preferences.
        assertEquals(1, app.getSharedPreferences("app_prefers", 0).getInt("is_force_update_available", -1));
        update.findViewById(R.id.ui_update_page_force_update_btn).performClick();
        // The update button opens the download URL with ACTION_VIEW.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://localhost/download/2.0.0", open.getDataString());

        // once updated, the app sets up push again and has the device's push token checked
        assertTrue(idleUntil(SNSPushManager::isPushEnabled));
        // Key fetches are counted before the broadcast so the later wait can demand a new one.
        long keyFetches = backend().requests.stream().filter(r -> r.endsWith("push_keys.json")).count();
        // The package-replaced broadcast is limited to this package, as the system sends it after
        // an update.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // The device token is checked against the instance info endpoint.
        assertTrue(idleUntil(() -> backend().requests.stream().anyMatch(r -> r.startsWith("GET /iid/info/"))));
        assertTrue(idleUntil(() -> backend().requests.stream().filter(r -> r.endsWith("push_keys.json")).count() > keyFetches));
    }

    /** A push arrives, is posted on channel-1 with its alert, and its tap intent is returned. */
    Intent receive(int id, String alert, String body) {
        // The body extra holds the push as JSON; the id doubles as the service start id and as the
        // expected count of posted notifications.
        Intent message = new Intent(app, PushListener.class).putExtra("from", "000000000001").putExtra("body", body);
        Robolectric.buildService(PushListener.class, message).create().startCommand(0, id);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Earlier notifications stay posted, so calls must use ids 1, 2 and so on in order.
        assertEquals(id, posted.size());
        for (Notification n : posted) {
            // The notification is found by its text, then its channel is checked.
            if (alert.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                assertEquals("channel-1", n.getChannelId());
                // Returns the intent saved inside the notification's PendingIntent, which the test
                // can launch itself.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("not posted: " + alert);
    }

    @Test
    public void pushOpensTheTabItNames() {
        loginAs("10001", "ada-pass-1", false);
        // Type 4 marks a registration: it sets the register preference and its tap opens the More
        // tab.
        Intent more = receive(1, "Pat Rivera registered", "{\"ntype\":\"4\",\"alert\":\"Pat Rivera registered\",\"android_text\":\"Pat Rivera registered\"}");
        assertEquals("1", AppPreference.getValue(app, "register"));
        assertEquals(IBOMainTabActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("tab_ibo_more", ((IBOMainTabActivity) start(more)).getmTabHost().getCurrentTabTag());

        // Type 6 carries the prospect id in android_text, which the tap intent passes on as the
        // ANALYTICS extra and which opens the prospect tab.
        Intent analytics = receive(2, "Pat Rivera opened the app", "{\"ntype\":\"6\",\"alert\":\"Pat Rivera opened the app\",\"android_text\":\"p501\"}");
        assertEquals("p501", analytics.getStringExtra("ANALYTICS"));
        assertEquals("tab_ibo_prospect_identifier", ((IBOMainTabActivity) start(analytics)).getmTabHost().getCurrentTabTag());
    }

    @Test
    public void deviceOverTheLimitIsLoggedOut() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("sam.ortiz@example.com", "sam-pass-3", true);
        // Push and the chat token must both be in place before the restriction is turned on.
        idleUntil(() -> SNSPushManager.isPushEnabled() && AppPreference.getValue(app, "firebase_auth_token_chat") != null);
        // the app, updated with the restriction on, reports this device once on resume
        BuildConfigFactory.getCurrentBuildConfig().isLoginDevicesRestrictionEnabled = true;
        try {
            // Drained so next() returns the login screen the device check opens.
            drainStarted();
            // (the first resume is the return from the recommendations popup)
            for (int i = 0; i < 2; i++) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            }
            Activity login = next();
            assertEquals(LoginActivity.class, login.getClass());
            // The login screen is told of the violation and the message to show through intent
            // extras.
            assertEquals("yes", login.getIntent().getStringExtra("device_login_limit_violated"));
            dialogSaying(login.getIntent().getStringExtra("device_login_limit_violated_message")).dismiss();
            // Being sent out for the limit wipes the prospect's stored id.
            assertNull(AppPreference.getValue(app, "prospect_id"));
            // The device token was reported once for prospect 503.
            assertTrue(backend().requests.contains("POST /webservice/prospect/503/deviceToken"));
            // a fresh login from this device is refused too: the device is counted against the limit
            BuildConfigFactory.getCurrentBuildConfig().isLoginDevicesRestrictionEnabled = true;
            submitLogin((LoginActivity) login, "sam.ortiz@example.com", "sam-pass-3", true);
            // The refused login shows the same limit message.
            dialogSaying(login.getIntent().getStringExtra("device_login_limit_violated_message"));
            assertNull(AppPreference.getValue(app, "prospect_id"));
        } finally {
            // Runs even when an assertion fails, so the restriction never stays on.
            BuildConfigFactory.getCurrentBuildConfig().isLoginDevicesRestrictionEnabled = false;
        }
    }

    @Test
    public void incompleteProfileOnFirstLoginOpensProfileTab() {
        // IBO 10003 has an incomplete profile, so the first login shows the welcome prompt.
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10003", "cy-pass-3", false);
        dialogSaying(app.getString(R.string.welcome_ibo_incomplete_profile)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tab switch posted by the dialog button before the current tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tab_ibo_profile_identifier", home.getmTabHost().getCurrentTabTag());
    }
}
