package com.rensatia.adv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.HelloProspectActivity;
import com.rensatia.adv.activity.ProspectMainTabActivity;
import cloud.fenvomex.client.utils.AWSUtility;
import cloud.fenvomex.client.utils.CognitoIdentityUtility;

import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.ChatMessagesTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.S3KeysUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.SNSPushManager;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import standin.StandInBackend;

/** The chain a home tab runs after login: keys file, Firebase tokens and clients, push, usage analytics. */
public class StartUpChainTest extends AppTestBase {

    /** Each test is a new process: the app's singletons built by an earlier test are dropped. */
    @Before
    public void freshSingletons() throws Exception {
        if (SNSPushManager.client != null) {
            // the push client registers its Firebase app once per process
            java.lang.reflect.Field apps = FirebaseApp.class.getDeclaredField("APPS");
            apps.setAccessible(true);
            ((Map<?, ?>) apps.get(null)).remove(SNSPushManager.client.fcmAppName);
        }
        AWSUtility.credentialsProvider = null;
        CognitoIdentityUtility.identityId = null;
        AnalyticsTracker.instance = null;
        DashboardNotificationsTracker.instance = null;
        ChatMessagesTracker.instance = null;
        FirebaseTracker.instance = null;
        SNSPushManager.instance = null;
        SNSPushManager.client = null;
    }

    /** The value the Firebase stand-in holds at the path of the named app's database. */
    public static Object firebaseValue(String appName, String path) {
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance(FirebaseApp.getInstance(appName)).getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        return value[0];
    }

    boolean chainDone() {
        return AppPreference.getSavedData(app, "firebase_chat_initialized") && AppPreference.getSavedData(app, "firebase_dashboard_initialized")
                && AppPreference.getSavedData(app, "firebase_usereport_initialized") && SNSPushManager.isPushEnabled();
    }

    @Test
    public void prospectLoginFetchesKeysTokensAndLogsUsage() {
        // the Firebase stand-in keeps its data for the life of the test process
        Object before = null;
        try {
            before = firebaseValue("analytics_app_prospecting", "Analytics/VG10001/P501/login/count");
        } catch (IllegalStateException noAnalyticsAppYet) {
            // first login of the process
        }
        Activity home = loginAs("pat.rivera@example.com", "pat-pass-1", true);
        assertTrue(home instanceof ProspectMainTabActivity);
        assertTrue(idleUntil(this::chainDone));

        // keys file: each key saved, the prospect's variant of the identity keys
        assertTrue(S3KeysUtil.allKeysFetched());
        assertEquals("000000000001", AppPreference.getValue(app, "gcm_sender_id"));
        assertEquals("login.standin.prospect", AppPreference.getValue(app, "provider_name"));
        assertEquals("us-east-1:0000aaaa-0000-0000-0000-000000000002", AppPreference.getValue(app, "identity_pool_id"));
        assertEquals("https://localhost/download/app", AppPreference.getValue(app, "prospect_app_download_direct_link"));
        assertEquals("2030-01-01 00:00:00", AppPreference.getValue(app, "google_analytics_shut_down_time"));

        // Firebase tokens: the three the token API issued for this user
        JsonObject issued = backend().store().getAsJsonArray("firebase_tokens").get(0).getAsJsonObject();
        assertEquals("p501", issued.get("openfire_id").getAsString());
        assertEquals(issued.get("chatJwtToken").getAsString(), AppPreference.getValue(app, "firebase_auth_token_chat"));
        assertEquals(issued.get("dashboardJWTToken").getAsString(), AppPreference.getValue(app, "firebase_auth_token_dashboard"));
        assertEquals(issued.get("useReportJWTToken").getAsString(), AppPreference.getValue(app, "firebase_auth_token_use_report"));

        // usage analytics under the IBO's node: the login, with its time
        Map<?, ?> login = (Map<?, ?>) firebaseValue("analytics_app_prospecting", "Analytics/VG10001/P501/login");
        assertEquals((before == null ? 0L : (Long) before) + 1, login.get("count"));
        assertTrue(login.get("last_time") instanceof Long);
    }

    @Test
    public void firstOpenWithoutTheKeysFileIsLoggedButNotSubscribed() throws Exception {
        java.lang.reflect.Field objects = StandInBackend.class.getDeclaredField("s3Objects");
        objects.setAccessible(true);
        ((Map<?, ?>) objects.get(backend())).remove("standin-bucket/keys/push_keys.json");

        // a prospect who has not watched the intro opens the app for the first time
        Activity hello = loginAs("lee.chen@example.com", "lee-pass-2", true);
        assertEquals(HelloProspectActivity.class, hello.getClass());
        Map<?, ?> opened = (Map<?, ?>) firebaseValue("analytics_app_prospecting", "Analytics/VG10001/P502/app_opened");
        assertTrue(opened.get("first_time") instanceof Long);
        assertTrue((Long) opened.get("count") >= 1);

        // the keys file is missing: no keys, no push endpoint, no Firebase tokens asked for
        assertTrue(backend().requests.contains("GET /keys/push_keys.json"));
        assertFalse(S3KeysUtil.allKeysFetched());
        assertFalse(SNSPushManager.isPushEnabled());
        assertNull(AppPreference.getValue(app, "firebase_auth_token_chat"));
        assertFalse(backend().requests.stream().anyMatch(r -> r.contains("firebase-tokens")));
    }
}
