/*
 * Builds a login reply from the first IBO in the server seed file, saves it through IBOResponse
 * the way login does, and checks the values the app's readers see. It then runs the logout path
 * and checks that session keys such as ibo_id and access_token are gone, while the server URL
 * config and the app language set through saveAppPreferenceValue remain.
 */
package com.rensatia.adv.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.loginusermodel.ibologinresponse.IBOResponse;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** What the login code saves is read back by its readers; the logout wipe keeps the app-wide keys. */
public class AppPreferenceTest extends AppTestBase {

    @Test
    public void loginIsSavedAndLogoutWipesAllButAppWideKeys() throws Exception {
        // Clears the static adapter so nothing held from an earlier test carries into this one.
        DBAdapter.dbAdapter = null;
        Context context = RuntimeEnvironment.getApplication();
        // The path is resolved from the working directory the tests run in.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8");
        String ibo = com.google.gson.JsonParser.parseString(seed).getAsJsonObject().getAsJsonArray("ibos").get(0).toString();
        // The IBO object is wrapped in the response/status/data shape that IBOResponse parses.
        IBOResponse login = new Gson().fromJson("{\"response\":{\"status\":true,\"data\":[" + ibo + "]}}", IBOResponse.class);

        login.saveUserIboLoginDataInPrefrences(context, true, "10001");
        // Stored through the app-wide store, which is the kind of key the logout wipe must keep.
        AppPreference.saveAppPreferenceValue(context, "en", "app_language");

        assertTrue(LPUtility.checkIfUserAlreadyLoggedIn(context));
        assertEquals("10001", LPUtility.getIdForLoggedInUser(context));
        assertEquals("Ada Stone", AppPreference.getLoggedInUserName(context));
        assertEquals("standin-bucket", AppPreference.getValue(context, "s3bucket"));
        assertEquals("Stone Wellness", AppPreference.getValue(context, "business_name"));
        // Read before logout so it can be compared with the URL_CLOUD_MLM_SERVER_CONFIG value that
        // survives the wipe.
        String server = BuildConfigFactory.getCurrentBuildConfig().geturlCloudMlmServer();

        LPUtility.cleanDbAndStartLoginActivity(context, null, false, false);

        assertFalse(LPUtility.checkIfUserAlreadyLoggedIn(context));
        assertNull(AppPreference.getValue(context, "ibo_id"));
        assertNull(AppPreference.getValue(context, "access_token"));
        assertEquals(server, AppPreference.getValue(context, "URL_CLOUD_MLM_SERVER_CONFIG"));
        assertEquals("en", AppPreference.getAppPreferenceValue(context, "app_language", null));
    }
}
