/*
 * Tests login and launch routing end to end: a locally refused empty name, IBO and prospect logins
 * storing their session in AppPreference, the splash screen routing later launches and deep links,
 * a wrong password, and access-token renewal and its refusal. Dialog text is read through
 * shownMessage, which polls the latest Robolectric dialog, and nextScreen is the shared way to
 * wait for and start whatever activity the app launched; HomeTabsTest reuses it and freshPush.
 * Request order is checked against the backend's request log, a list of "METHOD path" strings.
 */
package com.rensatia.adv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.SNSPushManager;
import com.visionglobalinfo.professional.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    /** The message of the dialog on top, once one with a message shows. */
    public static String shownMessage() {
        // Polls until the top dialog is showing with a non-empty message; if none appears within
        // thirty seconds, idleUntil gives up and the empty string is returned, so the caller's
        // equality assertion fails with both texts in its report.
        idleUntil(() -> !message(ShadowDialog.getLatestDialog()).isEmpty());
        return message(ShadowDialog.getLatestDialog());
    }

    static String message(Dialog dialog) {
        // A missing dialog, a dismissed dialog and a dialog without a message view all map to the
        // empty string, which shownMessage treats as "not yet".
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    @Before
    public void freshPushManager() throws ReflectiveOperationException {
        freshPush();
    }

    /** Each test is a new process: no push client (with its Firebase app) or push listener left from an earlier one. */
    public static void freshPush() throws ReflectiveOperationException {
        // Clears both static fields so the next login builds a new push client, then removes
        // "push_app" from FirebaseApp's static APPS map by reflection, because FirebaseApp will
        // not initialise a second app under a name that is still in that map.
        SNSPushManager.instance = null;
        SNSPushManager.client = null;
        java.lang.reflect.Field apps = com.google.firebase.FirebaseApp.class.getDeclaredField("APPS");
        apps.setAccessible(true);
        ((java.util.Map<?, ?>) apps.get(null)).remove("push_app");
    }

    /** The next screen the app starts, past a permission request; a logout may take a while. */
    public static Activity nextScreen() {
        // Each round already skips intents without a component. The outer loop adds another round
        // only when one times out, so the wait is up to three times thirty seconds in all.
        Intent[] started = new Intent[1];
        for (int i = 0; i < 3 && (started[0] == null || started[0].getComponent() == null); i++) {
            idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && started[0].getComponent() != null);
        }
        assertNotNull("no screen was started", started[0]);
        return start(started[0]);
    }

    /**
     * Forces the splash screen as the target while keeping the intent's action, data and extras,
     * so a test can launch with a deep link.
     */
    Activity launch(Intent intent) {
        return start(intent.setComponent(new ComponentName(app, SplashScreenActivity.class)));
    }

    @Test
    public void launcherOpensLoginWhichRefusesAnEmptyName() {
        LoginActivity login = openLogin();
        // An empty user name with a valid password is submitted.
        submitLogin(login, "", "ada-pass-1", false);
        assertEquals(app.getString(R.string.login_enter_username), shownMessage());
        // No request with "login" in it reached the backend, so the refusal happened on the
        // device.
        assertTrue(backend().requests.stream().noneMatch(r -> r.contains("login")));
    }

    @Test
    public void iboLogsInAndReachesHomeThenSplashRoutes() {
        Activity home = loginAs("10001", "ada-pass-1", false);
        assertTrue(home instanceof IBOMainTabActivity);
        // A successful IBO login stores the id, the user type "IBO" and the business name.
        assertEquals("10001", AppPreference.getValue(app, "ibo_id"));
        assertEquals("IBO", AppPreference.getValue(app, "user_type"));
        assertEquals("Stone Wellness", AppPreference.getValue(app, "business_name"));
        // The default passed is true, so reading false proves the flag was actually written as
        // false when the licence was accepted.
        assertFalse(AppPreference.getAppPreferenceBoolean(app, "is_license_acceptance_mode_on", true));

        // the next launch goes straight home
        launch(new Intent());
        // With a stored session, the splash screen routes straight to IBOMainTabActivity.
        assertTrue(nextScreen() instanceof IBOMainTabActivity);

        // no stored user type: the launch still ends on its worker thread instead of failing there
        AppPreference.saveValue(app, null, "user_type");
        // With user_type null, the only requirement is that the splash screen finishes itself; the
        // type is restored afterwards so the next launch in the test has a session again.
        Activity splash = launch(new Intent());
        assertTrue(idleUntil(splash::isFinishing));
        AppPreference.saveValue(app, "IBO", "user_type");

        // a licence left unaccepted: the launch logs out to the login screen
        AppPreference.saveAppPreferenceBoolean(app, true, "is_license_acceptance_mode_on");
        // With the licence flag set to true, the launch must log out: the login screen opens and
        // ibo_id is cleared.
        launch(new Intent());
        assertTrue(nextScreen() instanceof LoginActivity);
        assertNull(AppPreference.getValue(app, "ibo_id"));
    }

    @Test
    public void prospectLogsInAndDeepLinkOpensProspectHome() {
        Activity home = loginAs("pat.rivera@example.com", "pat-pass-1", true);
        assertTrue(home instanceof ProspectMainTabActivity);
        // A prospect session stores prospect_id, here 501, and the user type in lower case,
        // "prospect", unlike the IBO's "IBO".
        assertEquals("501", AppPreference.getValue(app, "prospect_id"));
        assertEquals("prospect", AppPreference.getValue(app, "user_type"));

        Uri link = Uri.parse("https://localhost/info-session/7");
        // A VIEW intent carries the deep link into the splash screen.
        launch(new Intent(Intent.ACTION_VIEW, link));
        Intent[] opened = new Intent[1];
        // The started intent is read directly rather than through nextScreen, so its target and
        // its "uri" extra can be checked without starting the activity.
        idleUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null && opened[0].getComponent() != null);
        assertEquals(ProspectMainTabActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(link, opened[0].getParcelableExtra("uri"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        submitLogin(login, "10002", "not-bens-pass", false);
        // The server's refusal text is shown as is, no screen starts, and no access token is
        // stored.
        assertEquals("Invalid username or password", shownMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppPreference.getValue(app, "access_token"));
    }

    @Test
    public void expiredTokenIsRenewedAndTheCallRetried() {
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        String oldToken = AppPreference.getValue(app, "access_token");
        // Expires the tokens on the backend, then clears the log so the indexes below count only
        // requests from this refresh.
        backend().expireAccessTokens();
        backend().requests.clear();
        refreshProfile(home);
        String profile = "POST /webservice/get-ibo-business-profile";
        // Exactly two profile requests are expected: the first is refused, the second is the
        // retry.
        assertTrue(idleUntil(() -> backend().requests.stream().filter(profile::equals).count() == 2));
        // refused with 401, renewed, then asked again
        int renewal = backend().requests.indexOf("POST /oauth/dys/rebuild-auth-token");
        // If no renewal was logged, indexOf returns -1, so the first comparison (a position of 0
        // or more is less than -1) is false and the assertion fails.
        assertTrue(backend().requests.indexOf(profile) < renewal && renewal < backend().requests.lastIndexOf(profile));
        // Renewal replaces the stored token but leaves the user's id in place.
        assertNotEquals(oldToken, AppPreference.getValue(app, "access_token"));
        assertEquals("10001", AppPreference.getValue(app, "ibo_id"));
    }

    /** Opens the Profile tab and presses its refresh button, which fetches the profile. */
    static void refreshProfile(IBOMainTabActivity home) {
        home.getmTabHost().setCurrentTabByTag("tab_ibo_profile_identifier");
        // The Profile tab's fragment comes up asynchronously, so the test polls for the refresh
        // button before clicking it.
        idleUntil(() -> home.findViewById(R.id.refresh_btn) != null);
        home.findViewById(R.id.refresh_btn).performClick();
    }

    @Test
    public void refusedRenewalEndsAtLoginWhereHistoryRefillsTheName() {
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        // A refresh token the backend never issued, so renewal is refused once the access token is
        // expired.
        AppPreference.saveValue(app, "a-refresh-token-the-server-never-gave", "refresh_token");
        backend().expireAccessTokens();
        refreshProfile(home);
        // A refused renewal logs out: the login screen opens, shows the session-expired message,
        // and the access token is cleared.
        Activity login = nextScreen();
        assertTrue(login instanceof LoginActivity);
        assertEquals(app.getString(R.string.login_session_expired), shownMessage());
        assertNull(AppPreference.getValue(app, "access_token"));

        // The dialog is dismissed before the history button is pressed.
        ShadowDialog.getLatestDialog().dismiss();
        login.findViewById(R.id.ui_activity_login_history).performClick();
        Activity history = nextScreen();
        ListView users = history.findViewById(R.id.ui_user_history_list_view);
        // History holds exactly one user, the one who logged in; picking that row opens a new
        // login screen with the name filled in.
        assertEquals(1, users.getCount());
        shadowOf(users).performItemClick(0);
        Activity again = nextScreen();
        assertEquals("10001", ((EditText) again.findViewById(R.id.ui_activity_login_username)).getText().toString());
    }
}
