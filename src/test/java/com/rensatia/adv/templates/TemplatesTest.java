/*
 * Drives the app's More tab: each test logs in as IBO 10001, switches the tab host to the More
 * tab, clicks a row, and then follows whichever screen is on top of that tab's fragment stack. The
 * first test opens the template list, edits the discover email template and the info-session text
 * template, and checks what ends up stored through InvitationsTest.template. The second test opens
 * a legal page and calls the template web view's client directly. Every wait goes through
 * idleUntil inside assertTrue, so each check runs only once the expected fragment and view exist.
 */
package com.rensatia.adv.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.templatestab.InfoSessionTextTemplateViewFragment;
import com.rensatia.adv.fragment.templatestab.TemplateWebview;
import com.rensatia.adv.fragment.templatestab.TemplatesFragment;
import com.rensatia.adv.fragment.templatestab.TemplatesViewFragment;
import com.visionglobalinfo.professional.R;

import org.junit.Test;

/** The IBO's templates from More → Templates, and a link shown in the template web view. */
public class TemplatesTest extends AppTestBase {

    /**
     * Serves both as the tab tag passed to the tab host and as the key into home.mStacks, so the
     * two must stay the same string.
     */
    static final String MORE = "tab_ibo_more";

    /**
     * Set by openMoreRow, so every test must call that first; top() and field() read through it.
     */
    DefaultTabActivity home;

    /**
     * This is the screen currently shown on the More tab. It is looked up again on each call
     * because clicks push fragments and back presses pop them.
     */
    Fragment top() {
        return home.mStacks.get(MORE).lastElement();
    }

    void openMoreRow(int row) {
        home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        home.getmTabHost().setCurrentTabByTag(MORE);
        // The view check comes first because a fragment on the stack may not have built its view
        // yet, and findViewById on null would throw. assertTrue fails the test when idleUntil
        // returns false.
        assertTrue(idleUntil(() -> top().getView() != null && top().getView().findViewById(row) != null));
        top().getView().findViewById(row).performClick();
    }

    /**
     * Resolves against whatever fragment is on top at call time, so after navigation the same id
     * is found on the new screen.
     */
    EditText field(int id) {
        return top().getView().findViewById(id);
    }

    /**
     * Gives null when nothing is stored for that list and type, which the empty-subject case
     * relies on.
     */
    static com.google.gson.JsonObject saved(String list, String type) {
        return InvitationsTest.template(list, "10001", type);
    }

    @Test
    public void templatesAreListedOpenedEditedAndSaved() {
        openMoreRow(R.id.ui_more_templates_tab);
        assertTrue(idleUntil(() -> top() instanceof TemplatesFragment && top().getView() != null));
        View list = top().getView();
        // All five template rows must be visible on the list screen, two of them being the
        // discover email and info-session text rows opened below.
        for (int row : new int[]{R.id.invitation_email_template, R.id.discover_email_template, R.id.info_session_email_template,
                R.id.register_email_template, R.id.info_session_text_template}) {
            assertEquals(View.VISIBLE, list.findViewById(row).getVisibility());
        }
        list.findViewById(R.id.discover_email_template).performClick();
        // Waiting for the stored default subject, not just for the fragment, ensures the form is
        // filled before it is edited.
        assertTrue(idleUntil(() -> top() instanceof TemplatesViewFragment && "Discover more".equals(field(R.id.etSubject).getText().toString())));
        // This view only edits and saves; its send button stays hidden.
        assertEquals(View.GONE, top().getView().findViewById(R.id.sendImageButton).getVisibility());
        // an empty subject is refused on the screen, and nothing is stored
        field(R.id.etSubject).setText("");
        top().getView().findViewById(R.id.saveButton).performClick();
        // dialogText reads the message the app shows, here the missing-content string.
        assertEquals(app.getString(R.string.content_missing_template), InvitationsTest.dialogText());
        // The refused save must leave no discover entry under email_templates.
        assertNull(saved("email_templates", "discover"));
        field(R.id.etSubject).setText("See what is new");
        field(R.id.etMessage).setText("New videos are waiting for you in the app.");
        top().getView().findViewById(R.id.saveButton).performClick();
        // The test polls until the entry exists before reading it, because the save is not checked
        // to finish at once.
        assertTrue(idleUntil(() -> saved("email_templates", "discover") != null));
        assertEquals("See what is new", saved("email_templates", "discover").get("subject").getAsString());

        // Pops the edit screen so the list is on top again.
        home.onBackPressed();
        assertTrue(idleUntil(() -> top() instanceof TemplatesFragment));
        top().getView().findViewById(R.id.info_session_text_template).performClick();
        assertTrue(idleUntil(() -> top() instanceof InfoSessionTextTemplateViewFragment
                && "Please join me at an info session.".equals(field(R.id.et_smsBodyHeader_smsTemplateView).getText().toString())));
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.btn_save_SmsTemplateView).getVisibility());
        field(R.id.et_smsBodyHeader_smsTemplateView).setText("Come to our evening session.");
        top().getView().findViewById(R.id.btn_save_SmsTemplateView).performClick();
        // Text templates are stored under text_templates with type text_info_session, and their
        // body goes in "message" rather than "subject".
        assertTrue(idleUntil(() -> saved("text_templates", "text_info_session") != null));
        assertEquals("Come to our evening session.",
                saved("text_templates", "text_info_session").get("message").getAsString());
    }

    @Test
    public void aLinkOpensInTheTemplateWebView() {
        openMoreRow(R.id.rl_legal_doc);
        assertTrue(idleUntil(() -> top().getView() != null && top().getView().findViewById(R.id.ui_legal_doc_tab_list) != null));
        ListView pages = top().getView().findViewById(R.id.ui_legal_doc_tab_list);
        // The list is filled later, so the test waits for an adapter holding exactly three pages.
        assertTrue(idleUntil(() -> pages.getAdapter() != null && pages.getCount() == 3));
        // Position 1 is the second page, which the next checks expect to be legal/privacy-ibo.
        pages.performItemClick(pages.getAdapter().getView(1, null, pages), 1, 1);
        assertTrue(idleUntil(() -> top() instanceof TemplateWebview && top().getView() != null));
        WebView web = top().getView().findViewById(R.id.ui_template_webview_template);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("legal/privacy-ibo"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // a link in the page stays in the view; a mail link goes to a mail app
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://localhost/legal/terms-ibo");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("legal/terms-ibo"));
        // A mailto link must instead start an ACTION_SENDTO activity carrying the same URI, which
        // getNextStartedActivity returns from the application.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
    }
}
