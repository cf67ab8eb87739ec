/*
 * Drives the IBO Profile tab against the test backend and checks what gets saved by reading the
 * backend's JSON store through storedProfile. The update button works as a two-step toggle: one
 * tap puts the form into edit mode, and a second tap submits it. Every edit sequence therefore
 * taps it once before typing and once to save. Before each test the push manager is set up fresh.
 * After every test the multilingual flag that the Spanish test turns on is reset, so it cannot
 * leak into other tests.
 */
package com.rensatia.adv.fragment.iboprofile;

import static com.rensatia.adv.activity.HomeTabsTest.open;
import static com.rensatia.adv.activity.LoginTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class BusinessProfileTest extends AppTestBase {

    @Before
    public void freshPushManager() throws ReflectiveOperationException {
        // Resets push-manager state by reflection, which is why this can throw
        // ReflectiveOperationException, so a login does not reuse what an earlier test left
        // behind.
        LoginTest.freshPush();
    }

    /**
     * Scans the stored IBOs for the one whose user_info.name equals the id and returns its
     * ibo_business_profile. It returns null when no IBO matches. It also returns null when the
     * matching IBO has no profile member, because Gson's getAsJsonObject gives null for a missing
     * member; the create-on-first-save test waits on exactly that.
     */
    static JsonObject storedProfile(String iboId) {
        for (JsonElement ibo : backend().store().getAsJsonArray("ibos")) {
            if (iboId.equals(ibo.getAsJsonObject().getAsJsonObject("user_info").get("name").getAsString())) {
                return ibo.getAsJsonObject().getAsJsonObject("ibo_business_profile");
            }
        }
        return null;
    }

    @Test
    public void iboEditsAndSavesTheBusinessProfile() {
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        View profile = open(home, "tab_ibo_profile_identifier").getView();
        EditText businessName = profile.findViewById(R.id.ibo_b_name_edit_text);
        EditText email = profile.findViewById(R.id.ibo_p_email_edit_text);
        assertEquals("Stone Wellness", businessName.getText().toString());
        assertEquals("ada.stone@example.com", email.getText().toString());

        // The first tap only switches the form into edit mode; the assertion below checks that the
        // name field became editable.
        profile.findViewById(R.id.ibo_profile_info_update_btn).performClick();
        assertTrue(businessName.isEnabled());
        businessName.setText("Stone Wellness Co");
        email.setText("ada.stone@");
        // The second tap submits, but the malformed email is rejected with a message first. That
        // is why the stored business name below still holds the old value.
        profile.findViewById(R.id.ibo_profile_info_update_btn).performClick();
        assertEquals(app.getString(R.string.enter_valid_email), shownMessage());
        // The error dialog is dismissed so that later dialog lookups do not find it.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Stone Wellness", storedProfile("10001").get("business_name").getAsString());

        email.setText("ada@stone.example.com");
        profile.findViewById(R.id.ibo_profile_info_update_btn).performClick();
        // Saving is asynchronous, so the test idles until the store shows the new name instead of
        // asserting right away.
        assertTrue(idleUntil(() -> "Stone Wellness Co".equals(storedProfile("10001").get("business_name").getAsString())));
        assertEquals("ada@stone.example.com", storedProfile("10001").get("primary_email").getAsString());
        // saved, the screen leaves edit mode and shows the profile fetched again
        assertTrue(idleUntil(() -> backend().requests.contains("POST /webservice/get-ibo-business-profile") && !businessName.isEnabled()));
        // After the save and the re-fetch, the new name is also expected in AppPreference, not
        // only in the backend.
        assertEquals("Stone Wellness Co", AppPreference.getValue(app, "business_name"));
        assertEquals("Stone Wellness Co", businessName.getText().toString());
    }

    @After
    public void oneLanguage() {
        // Runs after every test, even a failing one, so the shared build config always goes back
        // to a single language.
        BuildConfigFactory.getCurrentBuildConfig().isMultiLingual = false;
    }

    @Test
    public void iboSwitchesTheProfileToSpanish() {
        // The flag is set before login, because the screen reads it when it is built and only then
        // shows the language button.
        BuildConfigFactory.getCurrentBuildConfig().isMultiLingual = true;
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        View profile = open(home, "tab_ibo_profile_identifier").getView();
        Button language = profile.findViewById(R.id.btn_select_language_iboProfile);
        assertEquals(View.VISIBLE, language.getVisibility());
        // Counts the profile fetches made so far, so the last assertion can check that picking a
        // language adds exactly one more.
        int fetches = Collections.frequency(backend().requests, "POST /webservice/get-ibo-business-profile");
        language.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second entry in the choice list, which the assertions below expect to
        // be Spanish with locale "es".
        choice.getListView().performItemClick(null, 1, 1);
        // the fields are fetched again, and the screen tells the language changed
        assertEquals(app.getString(R.string.language_change_intimation), shownMessage());
        assertEquals(app.getString(R.string.language_spanish), language.getText().toString());
        assertEquals("es", GetServiceUrlUtil.getInstance(app).getLocale());
        assertEquals(fetches + 1, Collections.frequency(backend().requests, "POST /webservice/get-ibo-business-profile"));
    }

    @Test
    public void iboWithoutAProfileCreatesItOnTheFirstSave() {
        // This IBO has no business profile in the store, so this save has to create one rather
        // than update it.
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10704", "dev-pass-4", false);
        View profile = open(home, "tab_ibo_profile_identifier").getView();
        profile.findViewById(R.id.ibo_profile_info_update_btn).performClick();
        ((EditText) profile.findViewById(R.id.ibo_fname_edit_text)).setText("Dev");
        ((EditText) profile.findViewById(R.id.ibo_last_name_edit_text)).setText("Shah");
        ((EditText) profile.findViewById(R.id.ibo_b_name_edit_text)).setText("Shah Home Care");
        ((EditText) profile.findViewById(R.id.ibo_cell_phone_edit_text)).setText("5550107041");
        profile.findViewById(R.id.ibo_profile_info_update_btn).performClick();
        // Waits for both conditions: the profile now exists in the store, and the form has left
        // edit mode, so the reads below see the finished save.
        assertTrue(idleUntil(() -> storedProfile("10704") != null && !profile.findViewById(R.id.ibo_b_name_edit_text).isEnabled()));
        assertEquals("Shah Home Care", storedProfile("10704").get("business_name").getAsString());
        assertEquals("Shah Home Care", ((EditText) profile.findViewById(R.id.ibo_b_name_edit_text)).getText().toString());
        // A newly created profile is also expected to mark the profile as completed on the home
        // activity.
        assertTrue(home.isIBOProfileCompleted());
    }
}
