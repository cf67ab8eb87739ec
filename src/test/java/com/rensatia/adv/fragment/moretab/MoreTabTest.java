/*
 * Exercises the More tab for both kinds of user. An IBO sees settings and templates, changes the
 * download limit, opens the legal pages and sends feedback. A prospect sees recommendations and
 * the download queue, opens the register page and writes to their IBO. Navigation goes through
 * tap, which clicks a view in the top fragment of the More stack and waits until a different
 * fragment with a view is on top. popFragments returns to the previous screen between steps.
 * Results are read from the backend store, download persistence, started intents and WebView
 * shadows.
 */
package com.rensatia.adv.fragment.moretab;

import static com.rensatia.adv.activity.HomeTabsTest.open;
import static com.rensatia.adv.activity.LoginTest.shownMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.fragment.feedback.FeedbackFragment;
import com.rensatia.adv.fragment.prospectfragments.Contact;
import com.rensatia.adv.fragment.templatestab.TemplateWebview;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MoreTabTest extends AppTestBase {

    static final String MORE = "tab_ibo_more";

    @Before
    public void freshPushManager() throws ReflectiveOperationException {
        LoginTest.freshPush();
    }

    /** Taps a row or button of the screen on top of More and returns the screen it opens. */
    static Fragment tap(DefaultTabActivity home, int id) {
        // Waits for the current top to have a view first, since it may still be being created when
        // tap is called.
        idleUntil(() -> home.mStacks.get(MORE).lastElement().getView() != null);
        // Keeps the current top so the wait below can spot a new screen by identity. A tap that
        // leaves the same instance on top would never end the wait.
        Fragment before = home.mStacks.get(MORE).lastElement();
        before.getView().findViewById(id).performClick();
        // Both conditions matter, because a fragment is pushed before its view exists and callers
        // use getView straight away.
        idleUntil(() -> home.mStacks.get(MORE).lastElement() != before && home.mStacks.get(MORE).lastElement().getView() != null);
        return home.mStacks.get(MORE).lastElement();
    }

    /** Templates is the IBO's row; recommendations and the download queue are the prospect's. */
    static void assertRows(Fragment more, int templates, int recommendations, int downloadQueue) {
        View view = more.getView();
        assertEquals(templates, view.findViewById(R.id.ui_more_templates_tab).getVisibility());
        assertEquals(templates, view.findViewById(R.id.ui_layoutSeperator).getVisibility());
        assertEquals(recommendations, view.findViewById(R.id.ui_more_recommendations_tab).getVisibility());
        assertEquals(recommendations, view.findViewById(R.id.recommendations_seperator).getVisibility());
        assertEquals(downloadQueue, view.findViewById(R.id.rl_download_queue).getVisibility());
        assertEquals(downloadQueue, view.findViewById(R.id.downloadQueueSeperator).getVisibility());
    }

    @Test
    public void iboMoreOpensSettingsAndTheLegalPages() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        Fragment more = open(home, MORE);
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.settings).getVisibility());
        // An IBO has no IBO to contact, so that row is hidden.
        assertEquals(View.GONE, more.getView().findViewById(R.id.contact_ibo).getVisibility());
        assertRows(more, View.VISIBLE, View.GONE, View.GONE);

        Fragment settings = tap(home, R.id.settings);
        assertTrue(settings instanceof SettingsFragment);
        // A limit of two downloads is the checked default before anything changes.
        assertTrue(((RadioButton) settings.getView().findViewById(R.id.ui_settings_download_limit_two)).isChecked());
        ((RadioButton) settings.getView().findViewById(R.id.ui_settings_download_limit_three)).setChecked(true);
        settings.getView().findViewById(R.id.ui_settings_save_button).performClick();
        // Saving stores 3 under the downloading-limit key, which is read back here through
        // DownloadPersistenceUtil.
        assertEquals(3, DownloadPersistenceUtil.getMaxLimit(app, DownloadingQueueManager.DOWNLOADING_LIMIT_KEY));
        // Pops the settings screen so the next tap starts again from the More screen.
        home.popFragments();

        Fragment legal = tap(home, R.id.rl_legal_doc);
        assertTrue(legal instanceof LegalDocFragment);
        String version = ((TextView) legal.getView().findViewById(R.id.ui_legal_doc_app_version)).getText().toString();
        // The version text is also the assertion message, so a failure shows what the screen
        // displayed.
        assertTrue(version, version.contains(LPUtility.getVersionNumber(app)));
        ListView pages = legal.getView().findViewById(R.id.ui_legal_doc_tab_list);
        // Three legal pages are listed; position 1, the second page, is expected to open the IBO
        // privacy page.
        assertEquals(3, pages.getCount());
        shadowOf(pages).performItemClick(1);
        // The wait is written out here instead of using tap, because the click comes from a list
        // item and not from a view id in the top fragment's layout.
        idleUntil(() -> home.mStacks.get(MORE).lastElement() instanceof TemplateWebview
                && home.mStacks.get(MORE).lastElement().getView() != null);
        WebView page = home.mStacks.get(MORE).lastElement().getView().findViewById(R.id.ui_template_webview_template);
        assertEquals("https://localhost/legal/privacy-ibo", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void feedbackReachesTheBackend() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        open(home, MORE);
        Fragment feedback = tap(home, R.id.ui_more_feedback);
        assertTrue(feedback instanceof FeedbackFragment);
        // Sending with an empty text field fails locally with the feedback-required message.
        feedback.getView().findViewById(R.id.ui_feedback_send_btn).performClick();
        assertEquals(app.getString(R.string.error_msg_feedback_required), shownMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) feedback.getView().findViewById(R.id.ui_feedback_text)).setText("Gifts & sessions work well");
        feedback.getView().findViewById(R.id.ui_feedback_send_btn).performClick();
        // The store has no feedback array until something is sent, so has is checked before size.
        // A size of 1 also shows the empty send above stored nothing.
        assertTrue(idleUntil(() -> backend().store().has("feedback") && backend().store().getAsJsonArray("feedback").size() == 1));
        JsonArray stored = backend().store().getAsJsonArray("feedback");
        assertEquals("10001", stored.get(0).getAsJsonObject().get("member_id").getAsString());
        assertEquals("Gifts & sessions work well",
                URLDecoder.decode(stored.get(0).getAsJsonObject().get("content").getAsString(), StandardCharsets.UTF_8));
    }

    @Test
    public void prospectOpensRegisterAndContactsTheIbo() {
        // The final true logs in as a prospect, whose More tab hides templates and shows
        // recommendations and the download queue.
        DefaultTabActivity home = (DefaultTabActivity) loginAs("pat.rivera@example.com", "pat-pass-1", true);
        assertRows(open(home, MORE), View.GONE, View.VISIBLE, View.VISIBLE);
        Fragment register = tap(home, R.id.register);
        assertTrue(register instanceof RegisterFragment);
        WebView page = register.getView().findViewById(R.id.ui_register_webview);
        assertEquals("https://localhost/register-app", shadowOf(page).getLastLoadedUrl());
        // Pops the register screen so the contact row is tapped from the More screen.
        home.popFragments();

        Fragment contact = tap(home, R.id.contact_ibo);
        assertTrue(contact instanceof Contact);
        ((EditText) contact.getView().findViewById(R.id.txt_prospect_full_name)).setText("Pat Rivera");
        // With only the name filled in, sending fails with the empty-message error.
        contact.getView().findViewById(R.id.ui_contact_send_message_btn).performClick();
        assertEquals(app.getString(R.string.empty_message_error), shownMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) contact.getView().findViewById(R.id.ui_contact_message_text)).setText("When is the next session?");
        contact.getView().findViewById(R.id.ui_contact_send_message_btn).performClick();
        Intent[] mail = new Intent[1];
        // Started activities that are not ACTION_SEND are consumed and skipped until the mail
        // intent appears.
        idleUntil(() -> (mail[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_SEND.equals(mail[0].getAction()));
        assertEquals(Intent.ACTION_SEND, mail[0].getAction());
        // Exactly one recipient is expected: the IBO's address.
        assertArrayEquals(new String[]{"ada.stone@example.com"}, mail[0].getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Checked with startsWith, since the body only has to begin with the typed message.
        assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).startsWith("When is the next session?"));
    }
}
