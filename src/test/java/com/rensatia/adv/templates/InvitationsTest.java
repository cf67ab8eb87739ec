/*
 * Robolectric tests for a prospect's Invitations screen and the invite button of the prospect
 * list, all logged in as IBO 10001. Tests open the prospect tab, find a prospect's row by pid, go
 * through its detail screen to InvitationFragment, trigger an e-mail or SMS invitation and check
 * the intent that was started. returnFrom hands RESULT_OK back to the activity; tests then wait
 * for the backend store (stats.template_time, stats.tabs, joined_sessions, template arrays) and
 * the local PROSPECT_STATS and PROSPECT_TABS tables to record the invitation. Screens are read
 * from the tab's fragment stack in mStacks, and after each test settle waits until the app's
 * requests stop.
 */
package com.rensatia.adv.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.adapter.InfoSessionAdapter;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.fragment.iboprospects.newprospect.InvitationFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionForInvitation;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionSearchForHostOrSpeaker;
import com.rensatia.adv.fragment.templatestab.InfoSessionTextTemplateViewFragment;
import com.rensatia.adv.fragment.templatestab.TemplatesViewFragment;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/** A prospect's invitations screen, and the invitations sent from it and from the prospect list. */
public class InvitationsTest extends AppTestBase {

    /**
     * Tag of the prospects tab; top() and v() read the fragment stack kept under it.
     */
    static final String TAB = "tab_ibo_prospect_identifier";

    /**
     * Set by openProspects, which must run before any helper that reads the stack.
     */
    IBOMainTabActivity home;

    /**
     * The top of the prospect tab's stack, or null while the stack is empty.
     */
    Fragment top() {
        return home.mStacks.get(TAB).isEmpty() ? null : home.mStacks.get(TAB).lastElement();
    }

    /**
     * Throws if there is no top fragment or its view is not created yet, so callers wait for both
     * first.
     */
    View v(int id) {
        return top().getView().findViewById(id);
    }

    ListView openProspects() {
        home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        home.getmTabHost().setCurrentTabByTag(TAB);
        // The list is ready once it has rows, not merely once the fragment exists.
        assertTrue(idleUntil(() -> top() != null && top().getView() != null && ((ListView) v(R.id.section_list_view)).getCount() > 0));
        return (ListView) v(R.id.section_list_view);
    }

    /**
     * Only SectionListItem rows are matched by pid; no match throws an AssertionError naming the
     * pid, failing the test.
     */
    static int row(ListView list, String pid) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            Object info = item instanceof SectionListItem ? ((SectionListItem) item).getItem() : null;
            if (info != null && pid.equals(((LtdPAProspectInfo) info).getPid())) {
                return i;
            }
        }
        throw new AssertionError("no row for " + pid);
    }

    /** The prospect's row in the list, then the Invitations row of its detail. */
    InvitationFragment invitationsOf(String pid) {
        ListView list = (ListView) v(R.id.section_list_view);
        int i = row(list, pid);
        // performItemClick with the position as id fires the list's own item listener, which opens
        // the prospect's detail.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        assertTrue(idleUntil(() -> top() instanceof ProspectFragment && top().getView() != null));
        // Requests are counted first so that only a get-text-template POST sent after the click
        // shows the screen is ready, together with mProspectInfo being set.
        int requests = backend().requests.size();
        v(R.id.invitations).performClick();
        assertTrue(idleUntil(() -> top() instanceof InvitationFragment && ((InvitationFragment) top()).mProspectInfo != null
                && backend().requests.subList(requests, backend().requests.size()).contains("POST /webservice/get-text-template")));
        return (InvitationFragment) top();
    }

    InvitationFragment openInvitations(String pid) {
        openProspects();
        return invitationsOf(pid);
    }

    void backToTheList() {
        // The first back leaves the invitations screen and the second leaves the prospect's
        // detail.
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(idleUntil(() -> top() instanceof ProspectListFragment));
    }

    boolean templateOpens(Class<?> screen, int field, String text) {
        // True once the top is that screen type with the field holding exactly this text.
        return idleUntil(() -> screen.isInstance(top()) && top().getView() != null && text.equals(((EditText) v(field)).getText().toString()));
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * First store prospect with that pid, or null when there is none.
     */
    static JsonObject prospect(String pid) {
        return StreamSupport.stream(backend().store().getAsJsonArray("prospects").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(p -> pid.equals(p.get("pid").getAsString())).findFirst().orElse(null);
    }

    static JsonObject tabs(String pid) {
        return prospect(pid).getAsJsonObject("stats").getAsJsonObject("tabs");
    }

    /** The backend's time of the prospect's last invitation of that type, or 0. */
    static long recorded(String pid, String type) {
        JsonObject stats = prospect(pid).getAsJsonObject("stats");
        // A missing template_time or type key gives 0, so "> 0" checks mean the backend recorded
        // that invitation.
        return stats.has("template_time") && stats.getAsJsonObject("template_time").has(type)
                ? stats.getAsJsonObject("template_time").get(type).getAsLong() : 0;
    }

    /**
     * First entry of the named store array owned by that IBO with that type; entries without
     * ibo_id are skipped; null when none matches.
     */
    static JsonObject template(String list, String ibo, String type) {
        for (JsonElement e : backend().store().getAsJsonArray(list)) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("ibo_id") && ibo.equals(t.get("ibo_id").getAsString()) && type.equals(t.get("type").getAsString())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Event ids of the prospect's joined_sessions entries, in store order.
     */
    static List<String> joined(String pid) {
        return StreamSupport.stream(backend().store().getAsJsonArray("joined_sessions").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(j -> pid.equals(j.get("prospect_id").getAsString())).map(j -> j.get("event_id").getAsString()).collect(Collectors.toList());
    }

    String local(String table, String column, String pid) {
        // Reads the column of the first matching row from the app's local database, or null when
        // no row matches; try-with-resources closes the cursor.
        try (Cursor c = DBAdapter.getInstance(app).executeReadQuery("SELECT " + column + " FROM " + table + " WHERE PID=" + pid)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The next screen started with that action (permission requests and the like are passed over). */
    Intent nextIntent(String action) {
        // The one-element array lets the lambda keep the last intent taken; each poll removes one
        // intent, so started intents with other actions are discarded.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && action.equals(started[0].getAction()));
        // Fails when the queue had no intent left when waiting stopped.
        assertNotNull("nothing was started", started[0]);
        return started[0];
    }

    /** The user comes back from the mail or messaging app. */
    void returnFrom(Intent started) {
        // Delivers RESULT_OK for that intent to the activity, as when the user returns from the
        // other app.
        shadowOf(home).receiveResult(started, android.app.Activity.RESULT_OK, null);
    }

    /** Lets the app finish what the last step started, so none of it meets the next test's store. */
    @After
    public void settle() {
        // The build config object outlives one test, so the retail-website flag set by one test is
        // turned off again.
        BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled = false;
        // Arrays hold state the lambda can change; seen starts at -1 so the first poll always
        // records a start time.
        int[] seen = {-1};
        long[] quietSince = {0};
        idleUntil(() -> {
            if (seen[0] != backend().requests.size()) {
                seen[0] = backend().requests.size();
                quietSince[0] = System.currentTimeMillis();
            }
            // Done once the request count has not changed for over 1.5 s: requests at 0 ms and 400
            // ms make it end after about 1900 ms; the result is ignored so a slow app does not
            // fail here.
            return System.currentTimeMillis() - quietSince[0] > 1500;
        });
    }

    @Test
    public void invitationsScreenSwitchesTheProspectsTabs() {
        InvitationFragment inv = openInvitations("501");
        ToggleButton session = inv.getView().findViewById(R.id.imageButton3);
        ToggleButton register = inv.getView().findViewById(R.id.imageButton4);
        // All three tab toggles start on for Pat.
        assertTrue(((ToggleButton) inv.getView().findViewById(R.id.imageButton2)).isChecked() && session.isChecked() && register.isChecked());
        // Turning off the session and register toggles must reach both the store and the local
        // PROSPECT_TABS row.
        session.performClick();
        register.performClick();
        assertTrue(idleUntil(() -> tabs("501").get("info_session").getAsInt() == 0 && tabs("501").get("register").getAsInt() == 0
                && "0".equals(local("PROSPECT_TABS", "REGISTER", "501"))));
        assertEquals("0", local("PROSPECT_TABS", "INFOSESSION", "501"));
        // The discover value, not touched here, stays 1.
        assertEquals(1, tabs("501").get("discover").getAsInt());
    }

    @Test
    public void invitationsOpenWhenTheServerHasNoTextTemplate() {
        JsonArray texts = backend().store().getAsJsonArray("text_templates");
        // Iterates backward so removing an entry does not shift the entries still to be visited.
        for (int i = texts.size() - 1; i >= 0; i--) {
            if ("text_invite".equals(texts.get(i).getAsJsonObject().get("type").getAsString())) {
                texts.remove(i);
            }
        }
        // The screen must still open, since invitationsOf waits for the text template request
        // whatever it returns.
        InvitationFragment inv = openInvitations("501");
        assertTrue(((ToggleButton) inv.getView().findViewById(R.id.imageButton2)).isChecked());
    }

    @Test
    public void inviteToTheAppByEmailFromTheEditedTemplate() {
        InvitationFragment inv = openInvitations("501");
        inv.getView().findViewById(R.id.invite_to_app_via_email_invitation).performClick();
        // The e-mail invitation opens the template editor holding the stored subject.
        assertTrue(templateOpens(TemplatesViewFragment.class, R.id.etSubject, "Ada's app for you"));
        ((EditText) v(R.id.etMessage)).setText("Pat, here is the app I use every day.");
        // The message is edited, the editor switched to the prospect view and saved, and the
        // backend's invitation template for 10001 must hold the new text.
        v(R.id.ibo_view_as_prospect_btn).performClick();
        v(R.id.saveButton).performClick();
        assertTrue(idleUntil(() -> "Pat, here is the app I use every day."
                .equals(template("email_templates", "10001", "invitation").get("message").getAsString())));
        // Back in the IBO view the send button is visible again.
        v(R.id.view_as_ibo_btn).performClick();
        assertEquals(View.VISIBLE, v(R.id.sendImageButton).getVisibility());
        v(R.id.sendImageButton).performClick();
        Intent mail = nextIntent(Intent.ACTION_SEND);
        assertEquals("pat.rivera@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Ada's app for you", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Pat, here is the app I use every day."));
        returnFrom(mail);
        // The label is taken now and checked after returning, once the same fragment is on top
        // again.
        TextView sent = inv.view.findViewById(R.id.editText1);
        assertTrue(idleUntil(() -> top() == inv && recorded("501", "invitation") > 0 && sent.getText().length() > 0));
        // The label shows the local INVITATION time formatted the way the app formats it.
        assertEquals(com.rensatia.adv.util.validation.CommonValidationsUtils.getFormatedDateUnixStyle(
                Long.parseLong(local("PROSPECT_STATS", "INVITATION", "501"))), sent.getText().toString());
    }

    @Test
    public void inviteToTheAppByText() {
        InvitationFragment inv = openInvitations("501");
        inv.getView().findViewById(R.id.invite_to_app_via_text_invitation).performClick();
        // The text invitation is an ACTION_VIEW with an sms: URI holding the prospect's number and
        // the body in sms_body.
        Intent sms = nextIntent(Intent.ACTION_VIEW);
        assertEquals("sms:5550100301", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The body carries the download link plus the prospect's login e-mail and password.
        assertTrue(body, body.contains("Try my business app: https://localhost/download/app")
                && body.contains("pat.rivera@example.com") && body.contains("pat-pass-1"));
        returnFrom(sms);
        assertTrue(idleUntil(() -> recorded("501", "invitation") > 0 && !"0".equals(local("PROSPECT_STATS", "INVITATION", "501"))));
        // a prospect without an e-mail address: the text invitation asks for one and nothing is sent
        backToTheList();
        // Prospect 541 has no e-mail address; the text invitation asks for one and records
        // nothing.
        invitationsOf("541").getView().findViewById(R.id.invite_to_app_via_text_invitation).performClick();
        assertEquals(app.getString(R.string.email_required), LoginTest.shownMessage());
        assertEquals(0, recorded("541", "invitation"));
    }

    @Test
    public void inviteToRegisterByEmailAndTextFromTheInvitationsScreen() {
        InvitationFragment inv = openInvitations("542");
        ToggleButton register = inv.getView().findViewById(R.id.imageButton4);
        // Register starts off for 542, so turning it on below comes from the invitation.
        assertFalse(register.isChecked());
        inv.getView().findViewById(R.id.invite_to_ltd_dsiplay).performClick();
        assertTrue(templateOpens(TemplatesViewFragment.class, R.id.etSubject, "Register with us"));
        v(R.id.sendImageButton).performClick();
        Intent mail = nextIntent(Intent.ACTION_SEND);
        assertEquals("rosa.diaz@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("10001"));
        returnFrom(mail);
        // back on the invitations screen the prospect's Register tab is turned on
        assertTrue(idleUntil(() -> top() == inv && recorded("542", "register") > 0 && tabs("542").get("register").getAsInt() == 1));
        assertTrue(register.isChecked());
        // The text invitation must then record a time strictly later than the e-mail one.
        long byMail = recorded("542", "register");
        inv.getView().findViewById(R.id.invite_to_ltd_dsiplay_via_text).performClick();
        Intent sms = nextIntent(Intent.ACTION_VIEW);
        assertEquals("sms:5550100342", sms.getDataString());
        // This screen's text names the upline IBO number, a wording unlike that of the list row's
        // invitation.
        assertEquals("Register with my upline IBO number 10001 to join my team.", sms.getStringExtra("sms_body"));
        returnFrom(sms);
        assertTrue(idleUntil(() -> recorded("542", "register") > byMail));
        assertEquals("1", local("PROSPECT_TABS", "REGISTER", "542"));
    }

    @Test
    public void inviteToRegisterFromTheProspectListRow() {
        ListView list = openProspects();
        int i = row(list, "542");
        // The invite button lives inside the row view, built fresh from the adapter and clicked
        // directly.
        list.getAdapter().getView(i, null, list).findViewById(R.id.ui_prospect_list_item_invite_bt).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_via_text) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_via_text).performClick();
        Intent sms = nextIntent(Intent.ACTION_VIEW);
        assertEquals("sms:5550100342", sms.getDataString());
        assertEquals("Register with my IBO id 10001 to join my team.", sms.getStringExtra("sms_body"));
        returnFrom(sms);
        assertTrue(idleUntil(() -> recorded("542", "register") > 0 && tabs("542").get("register").getAsInt() == 1));
        // coming back to the list later sends nothing more for that invitation
        int requests = backend().requests.size();
        home.getmTabHost().setCurrentTabByTag("tab_ibo_more");
        home.getmTabHost().setCurrentTabByTag(TAB);
        long until = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertFalse(backend().requests.subList(requests, backend().requests.size()).contains("POST /webservice/set-time-record-for-prospect"));
    }

    /** The template's attach-sessions dialog: a search, all sessions found ticked, Done. */
    void attachSessions(int search, int hostRow) {
        v(R.id.attatchmentsLayout).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(search)).setChecked(true);
        assertTrue(idleUntil(() -> top() != null && top().getView() != null && v(R.id.lsitOfInfoServices) != null));
        Fragment picker = top();
        ListView list = (ListView) v(R.id.lsitOfInfoServices);
        if (hostRow >= 0) {
            assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > hostRow));
            list.getAdapter().getView(hostRow, null, list).performClick();
        }
        // The picker is one of two fragment types, and the adapter is read anew on each call since
        // it may be replaced after a search.
        java.util.function.Supplier<InfoSessionAdapter> found = () -> picker instanceof InfoSessionForInvitation
                ? ((InfoSessionForInvitation) picker).adapter : ((InfoSessionSearchForHostOrSpeaker) picker).adapter;
        assertTrue(idleUntil(() -> found.get() != null && found.get().getCount() > 0));
        for (int i = 0; i < found.get().getCount(); i++) {
            found.get().getView(i, null, list).performClick();
        }
        v(R.id.doneButton).performClick();
        // Waits until the picker is no longer on top, i.e. back in the template.
        assertTrue(idleUntil(() -> top() != picker));
    }

    @Test
    public void inviteToInfoSessionsByEmailWithSessionsFoundByZipCode() {
        InvitationFragment inv = openInvitations("542");
        inv.getView().findViewById(R.id.invite_to_session_dsiplay).performClick();
        assertTrue(templateOpens(TemplatesViewFragment.class, R.id.etSubject, "Join me at an info session"));
        // The alphabetical search finds one session, shown in the preview as "(1)".
        attachSessions(R.id.btn_sort_alphabatically, -1);
        assertTrue(((TextView) v(R.id.attachmentsPreview)).getText().toString().startsWith("(1)"));
        v(R.id.sendImageButton).performClick();
        Intent mail = nextIntent(Intent.ACTION_SEND);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Healthy Home Evening"));
        returnFrom(mail);
        assertTrue(idleUntil(() -> top() == inv && recorded("542", "info_session") > 0 && tabs("542").get("info_session").getAsInt() == 1));
        // Sending with the attached session adds exactly 9001 to the prospect's joined sessions.
        assertEquals(List.of("9001"), joined("542"));
        assertTrue(((ToggleButton) inv.getView().findViewById(R.id.imageButton3)).isChecked());
    }

    @Test
    public void inviteToInfoSessionsByTextWithTheHostsSessions() {
        InvitationFragment inv = openInvitations("501");
        inv.getView().findViewById(R.id.invite_to_info_session_via_text).performClick();
        assertTrue(templateOpens(InfoSessionTextTemplateViewFragment.class, R.id.et_smsBodyHeader_smsTemplateView, "Please join me at an info session."));
        Fragment text = top();
        // The status search with the first host row attaches both host sessions, whose names and
        // short links fill the SMS footer.
        attachSessions(R.id.btn_sort_by_status, 0);
        TextView preview = text.getView().findViewById(R.id.tv_smsBodyFooter_smsTemplateView);
        assertTrue(idleUntil(() -> preview.getText().toString().contains("Starting Your Business")));
        assertTrue(preview.getText().toString().contains("Healthy Home Evening") && preview.getText().toString().contains("https://is.gd/"));
        text.getView().findViewById(R.id.btn_send_SmsTemplateView).performClick();
        Intent sms = nextIntent(Intent.ACTION_VIEW);
        assertEquals("sms:5550100301", sms.getDataString());
        // The sent body must equal the preview exactly.
        assertEquals(preview.getText().toString(), sms.getStringExtra("sms_body"));
        returnFrom(sms);
        assertTrue(idleUntil(() -> top() == inv && recorded("501", "info_session") > 0 && joined("501").containsAll(List.of("9001", "9002"))));
    }

    @Test
    public void invitePersonalRetailWebsiteAfterTheOptOutCheck() {
        // a flavour with the personal retail website
        BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled = true;
        InvitationFragment inv = openInvitations("501");
        assertEquals(View.VISIBLE, inv.getView().findViewById(R.id.invite_to_retail_website).getVisibility());
        // no website in the IBO's profile yet
        inv.getView().findViewById(R.id.invite_to_retail_website_via_email).performClick();
        // Without a website in the IBO's profile the e-mail invitation is refused with an error
        // dialog.
        assertEquals(app.getString(R.string.error_retail_website_invitation), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        String profileTab = "tab_ibo_profile_identifier";
        home.getmTabHost().setCurrentTabByTag(profileTab);
        assertTrue(idleUntil(() -> home.mStacks.get(profileTab).lastElement().getView() != null));
        View profile = home.mStacks.get(profileTab).lastElement().getView();
        // The update button is pressed before and after typing the website, and the test waits for
        // the business profile POST.
        profile.findViewById(R.id.ibo_profile_info_update_btn).performClick();
        ((EditText) profile.findViewById(R.id.personal_retail_website_edit)).setText("https://adastone.com/shop");
        profile.findViewById(R.id.ibo_profile_info_update_btn).performClick();
        assertTrue(idleUntil(() -> backend().requests.contains("POST /webservice/manage-ibo-business-profile")));
        home.getmTabHost().setCurrentTabByTag(TAB);
        // Back on the prospect tab the same invitations fragment is on top.
        assertTrue(idleUntil(() -> top() == inv && inv.getView() != null));

        inv.getView().findViewById(R.id.invite_to_retail_website_via_email).performClick();
        Intent mail = nextIntent(Intent.ACTION_SEND);
        assertEquals("pat.rivera@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("https://adastone.com/shop"));
        inv.getView().findViewById(R.id.invite_to_retail_website_via_text).performClick();
        String sms = nextIntent(Intent.ACTION_VIEW).getStringExtra("sms_body");
        assertTrue(sms, sms.startsWith("Hi Pat, \n\nHere is a link") && sms.contains("Click to follow https://adastone.com/shop"));
        // a prospect who opted out gets no e-mail
        backToTheList();
        // Prospect 543 opted out: a toast appears, and none of the started intents is an e-mail.
        invitationsOf("543").getView().findViewById(R.id.invite_to_retail_website_via_email).performClick();
        assertTrue(idleUntil(() -> app.getString(R.string.prospect_opted_out_message).equals(ShadowToast.getTextOfLatestToast())));
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_SEND.equals(i.getAction()));
        }
    }
}
