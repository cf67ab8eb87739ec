/*
 * Drives the Discover screens end to end inside a logged-in DefaultTabActivity, against a backend
 * whose JSON store the tests both edit and inspect. Each tab of the activity keeps its own
 * fragment stack in mStacks, and top() reads the visible fragment. Every step clicks a view, then
 * waits with idleUntil until the expected fragment and its view are on top. The helpers rows,
 * tapRow and texts read and click list rows through their adapters. Tests cover a prospect
 * browsing tabs and attachments, an IBO saving display settings for everyone or for one prospect,
 * and recommendations that open a video or a tab.
 */
package com.rensatia.adv.discover;

import static com.rensatia.adv.home.StartUpChainTest.firebaseValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.model.CommonMessgaeHolder;
import com.rensatia.adv.fragment.moretab.discover.DiscoverDetailsFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverHomeFragment;
import com.visionglobalinfo.professional.R;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverSettingsFragment;
import com.rensatia.adv.fragment.moretab.discover.SuccessStoriesListFragment;
import com.google.gson.JsonObject;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import org.robolectric.shadows.ShadowToast;
import com.rensatia.adv.serviceprovider.impl.DiscoverServiceImpl;
import com.rensatia.adv.util.common.AppPreference;

import androidx.recyclerview.widget.RecyclerView;
import com.rensatia.adv.fragment.moretab.Recommendations.ReceivedRecommendationsFragment;


import com.rensatia.adv.fragment.iboprospects.newprospect.InvitationFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Discover: tabs, details, attachments, display settings, success stories, recommendations. */
public class DiscoverTest extends AppTestBase {

    /**
     * Set by each test from loginAs; top() reads its per-tab stacks.
     */
    DefaultTabActivity home;

    /**
     * The visible fragment of a tab is the last one pushed on its stack. An empty stack gives
     * null, so wait conditions can test for it before calling getView.
     */
    Fragment top(String tab) {
        return home.mStacks.get(tab).isEmpty() ? null : home.mStacks.get(tab).lastElement();
    }

    /**
     * Each row is built afresh by the adapter's getView with no recycled view, so this works
     * without a layout pass. The texts are joined with commas, and "?" stands in for a row without
     * that view. For example, two rows reading Beauty and Nutrition give "Beauty,Nutrition".
     */
    static String rows(ListView lv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView t = lv.getAdapter().getView(i, null, lv).findViewById(id);
            sb.append(sb.length() == 0 ? "" : ",").append(t == null ? "?" : t.getText());
        }
        return sb.toString();
    }

    /**
     * Tag of the Discover tab in a prospect's tab host.
     */
    static final String TAB = "PROSPECT_TAB_DISCOVER";

    /** Clicks the list row whose text is this (its own click listener, as a tap does). */
    static void tapRow(ListView lv, int textId, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                // A row with its own click listener handles the tap itself. When performClick
                // returns false, no listener took it, so the list's item click is used instead,
                // with the index as both position and id. Only the first matching row is clicked.
                if (!row.performClick()) {
                    lv.performItemClick(row, i, i);
                }
                return;
            }
        }
        // The message lists every row's text, so a failed lookup shows what the list held.
        throw new AssertionError("no row " + text + " in " + rows(lv, textId));
    }

    @Test
    public void prospectOpensDiscoverTabsDetailsAndAttachments() throws Exception {
        home = (DefaultTabActivity) loginAs("dana.kim@example.com", "dana-pass-5", true);
        // as if the licence accepted at login were not on record: Discover asks for it again
        AppPreference.saveValue(app, null, "agreement_shown");
        home.getmTabHost().setCurrentTabByTag(TAB);
        // The adapter check matters: until the list has its adapter, rows() on it would throw.
        assertTrue(idleUntil(() -> top(TAB) instanceof DiscoverHomeFragment && top(TAB).getView() != null
                && ((ListView) top(TAB).getView().findViewById(R.id.ui_discover_main_list_of_discover)).getAdapter() != null));
        DiscoverHomeFragment discover = (DiscoverHomeFragment) top(TAB);
        ListView lv = discover.getView().findViewById(R.id.ui_discover_main_list_of_discover);
        // sorted by position; the success stories tab carries the build's own label
        assertTrue(rows(lv, R.id.ui_discover_list_row_item_name_tv).startsWith("Welcome,Business Overview,Products,"));
        // Besides being shown, the tabs have been saved to the local database: four top-level
        // entries.
        assertEquals(4, new DiscoverServiceImpl(app).getDiscoveryListFromDb().size());
        // the licence (its short text is read to the end at once)
        Dialog licence = discover.alertDialog;
        assertTrue(licence.isShowing());
        licence.findViewById(R.id.ui_license_agreement_accept).performClick();
        assertTrue(!licence.isShowing());
        assertEquals("1", AppPreference.getValue(app, "agreement_shown"));

        // a tab with children lists them, sorted
        tapRow(lv, R.id.ui_discover_list_row_item_name_tv, "Products");
        // Waits for any new fragment to replace the home list on top of the Discover stack.
        assertTrue(idleUntil(() -> top(TAB) != discover && top(TAB).getView() != null));
        assertEquals("Beauty,Nutrition", rows(top(TAB).getView().findViewById(R.id.ui_discover_main_list_of_discover), R.id.ui_discover_list_row_item_name_tv));
        // a child opens with its text and its picture
        Fragment products = top(TAB);
        tapRow(products.getView().findViewById(R.id.ui_discover_main_list_of_discover), R.id.ui_discover_list_row_item_name_tv, "Beauty");
        // The details screen counts as loaded only once its author is shown and the backend has
        // logged the request for the child's thumbnail.
        assertTrue(idleUntil(() -> top(TAB) instanceof DiscoverDetailsFragment && top(TAB).getView() != null
                && "Ada Stone".contentEquals(((TextView) top(TAB).getView().findViewById(R.id.ui_discover_details_author_tv)).getText())
                && backend().requests.contains("GET /discover/thumbs/beauty.png")));
        home.onBackPressed();
        assertTrue(idleUntil(() -> top(TAB) == products));
        // A second back returns to the Discover home list. Idling flushes the pending fragment
        // work before the same ListView is used again.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // a leaf tab: its text, author and attributes (one sent without values), and its attachments
        for (JsonElement tab : backend().store().getAsJsonArray("discover_tabs")) {
            if ("27039".equals(tab.getAsJsonObject().get("tab_id").getAsString())) {
                tab.getAsJsonObject().getAsJsonArray("discover_attributes").get(1).getAsJsonObject().remove("att_value");
            }
        }
        tapRow(lv, R.id.ui_discover_list_row_item_name_tv, "Business Overview");
        assertTrue(idleUntil(() -> top(TAB) instanceof DiscoverDetailsFragment && top(TAB).getView() != null
                && "Ben Okafor".contentEquals(((TextView) top(TAB).getView().findViewById(R.id.ui_discover_details_author_tv)).getText())));
        // kept locally with its audios, so a revisit shows them before the refresh lands
        assertTrue(idleUntil(() -> new DiscoverServiceImpl(app).getDiscoverDetailsData("27039") != null
                && new DiscoverServiceImpl(app).getDiscoverDetailsData("27039").getDiscoverAudios() != null));
        View details = top(TAB).getView();
        assertEquals("Business Overview", ((TextView) details.findViewById(R.id.ui_discover_details_item_name)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.ui_discover_details_get_free_label_tv)).getText().toString().contains("step by step"));
        // texts() joins every TextView under the attribute container, so one contains check covers
        // all attribute rows.
        assertTrue(texts(details.findViewById(R.id.ui_discover_details_list_of_attributes)).contains("Starter kit"));
        assertTrue(texts(details.findViewById(R.id.ui_discover_details_list_of_attributes)).contains("Time needed"));
        // The video section opens the attachments list of that tab's videos.
        details.findViewById(R.id.ui_discover_details_video_layout).performClick();
        assertTrue(idleUntil(() -> top(TAB) instanceof DisplayAttachmentsFragment && top(TAB).getView() != null));
        ListView videos = top(TAB).getView().findViewById(R.id.ui_discover_attachments_list);
        assertEquals("Business in five minutes,Meet the founders", rows(videos, R.id.ui_discover_list_row_item_name_tv));
        // stream a video: the disclaimer first, then the player on the presigned address
        tapRow(videos, R.id.ui_discover_list_row_item_name_tv, "Meet the founders");
        // Idling lets the tap show the stream-or-download choice; getLatestDialog returns the most
        // recently shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.ui_download_video_btn_stream).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // (the disclaimer shows until it is accepted once; the status outlives a test)
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        // If the disclaimer was accepted in an earlier test, no new dialog appears and the latest
        // one is still the choice, so nothing is clicked.
        if (disclaimer != choice && disclaimer.isShowing()) {
            disclaimer.findViewById(R.id.ui_license_agreement_accept).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Started activities are taken from the queue in order, skipping any that are not the
        // player.
        Intent player = shadowOf(app).getNextStartedActivity();
        while (player != null && !player.getComponent().getClassName().endsWith("VideoPlayerActivity")) {
            player = shadowOf(app).getNextStartedActivity();
        }
        // The player gets the video's address on the bucket followed by "?", the start of a query
        // string, as a presigned address has.
        assertTrue(String.valueOf(player.getExtras()).contains("standin-bucket.s3.amazonaws.com/discover/videos/founders.mp4?"));
        // the use is counted in the analytics store under the prospect's node
        assertTrue(idleUntil(() -> String.valueOf(analytics("Analytics/VG10001/VG551P/Video")).toLowerCase().contains("founders")));

        // an audio streams in the media service
        home.onBackPressed();
        // Back from the video list returns to the same details screen, whose audio section is used
        // next.
        assertTrue(idleUntil(() -> top(TAB) instanceof DiscoverDetailsFragment));
        top(TAB).getView().findViewById(R.id.ui_discover_details_audio_layout).performClick();
        assertTrue(idleUntil(() -> top(TAB) instanceof DisplayAttachmentsFragment && top(TAB).getView() != null));
        ListView audios = top(TAB).getView().findViewById(R.id.ui_discover_attachments_list);
        tapRow(audios, R.id.ui_discover_list_row_item_name_tv, "A week in the business");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_download_video_btn_stream).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // As with activities, started services are drained in order until the media service's
        // intent. Its data URI carries the presigned audio address.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().endsWith("MediaService")) {
            service = shadowOf(app).getNextStartedService();
        }
        assertTrue(String.valueOf(service.getData()).contains("/discover/audios/a-week.mp3?"));

        // a document is downloaded into the app's folder, then handed to a PDF viewer
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onBackPressed();
        assertTrue(idleUntil(() -> top(TAB) instanceof DiscoverDetailsFragment));
        top(TAB).getView().findViewById(R.id.ui_discover_details_docs_layout).performClick();
        assertTrue(idleUntil(() -> top(TAB) instanceof DisplayAttachmentsFragment && top(TAB).getView() != null));
        ListView docs = top(TAB).getView().findViewById(R.id.ui_discover_attachments_list);
        assertEquals("Compensation plan,Product price list", rows(docs, R.id.ui_discover_list_row_item_name_tv));
        tapRow(docs, R.id.ui_discover_list_row_item_name_tv, "Compensation plan");
        shadowOf(Looper.getMainLooper()).idle();
        // The downloader dialog's download button starts the file transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_downloader_view_btn_download).performClick();
        // The expected file is the document's name under the app's prospect folder, as
        // S3ServicesImpl reports it.
        java.io.File plan = new java.io.File(new S3ServicesImpl(app).getLTdProspectPath(), "plan.pdf");
        // The file is first waited on until it is non-empty, then compared in full with the text
        // the backend served.
        assertTrue(idleUntil(() -> plan.length() > 0));
        assertEquals("standin document: Compensation plan", new String(java.nio.file.Files.readAllBytes(plan.toPath())));
    }

    /**
     * Reads the value at this path from the analytics database, using the same lookup the start-up
     * tests use.
     */
    static Object analytics(String path) {
        return firebaseValue("analytics_app_prospecting", path);
    }

    /** Ada opens More, Discover, its settings: a display mode and welcome video, then the success stories. */
    @Test
    public void iboSavesDisplaySettingsAndSuccessStories() {
        home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        String more = "tab_ibo_more";
        home.getmTabHost().setCurrentTabByTag(more);
        // The More tab's first fragment must have a view before its Discover entry can be clicked.
        assertTrue(idleUntil(() -> top(more) != null && top(more).getView() != null));
        top(more).getView().findViewById(R.id.discoverSection).performClick();
        assertTrue(idleUntil(() -> top(more) instanceof DiscoverHomeFragment && top(more).getView() != null));
        top(more).getView().findViewById(R.id.ui_discover_main_setting_button).performClick();
        // Two radio buttons in the group mean the welcome-video list has loaded, so the checks
        // below see the stored state.
        assertTrue(idleUntil(() -> top(more) instanceof DiscoverSettingsFragment && top(more).getView() != null
                && ((RadioGroup) top(more).getView().findViewById(R.id.ui_discover_settings_welcome_videos_radio_group)).getChildCount() == 2));
        View settings = top(more).getView();
        RadioGroup videos = settings.findViewById(R.id.ui_discover_settings_welcome_videos_radio_group);
        // sorted by position; the stored mode (1) is checked
        assertEquals("Welcome to the business|Welcome from Ada|", texts(videos));
        assertTrue(((RadioButton) settings.findViewById(R.id.ui_discover_settings_option_one)).isChecked());
        ((RadioButton) settings.findViewById(R.id.ui_discover_settings_option_two)).performClick();
        ((RadioButton) videos.getChildAt(1)).setChecked(true);
        settings.findViewById(R.id.ui_discover_settings_button).performClick();
        // The IBO's config object is read once and polled below. The test relies on the backend
        // updating this same object when the save arrives.
        JsonObject config = backend().store().getAsJsonArray("ibos").get(0).getAsJsonObject().getAsJsonObject("config");
        // The id may come back as a JSON string or number. String.valueOf gives "\"71\"" or "71",
        // and stripping the quotes makes both equal "71".
        assertTrue(idleUntil(() -> "71".equals(String.valueOf(config.get("pqv_video_id")).replace("\"", ""))));
        assertEquals(2, config.get("display_mod").getAsInt());

        // success stories: none picked is refused by the app, one picked is stored
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ui_discover_settings_success_stories_button).getVisibility());
        settings.findViewById(R.id.ui_discover_settings_success_stories_button).performClick();
        assertTrue(idleUntil(() -> top(more) instanceof SuccessStoriesListFragment && top(more).getView() != null
                && ((ListView) top(more).getView().findViewById(R.id.lv_successStoriesList)).getCount() == 2));
        ListView stories = top(more).getView().findViewById(R.id.lv_successStoriesList);
        // a save answered without its response is shown as failed, and the screen stays
        ((SuccessStoriesListFragment) top(more)).onSuccess(new CommonMessgaeHolder(), 135);
        assertEquals(app.getString(R.string.stories_setting_update_failure), LoginTest.shownMessage());
        // The failure dialog is closed so that later dialog lookups start clean.
        ShadowDialog.getLatestDialog().dismiss();
        // Pressing done with no story picked shows a toast and stores nothing in the config.
        top(more).getView().findViewById(R.id.btn_done_successStoriesList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast() != null && !config.has("success_stories"));
        // Picks the second story, whose id 27041 is then stored as the IBO's success stories.
        stories.performItemClick(stories.getAdapter().getView(1, null, stories), 1, 1);
        top(more).getView().findViewById(R.id.btn_done_successStoriesList).performClick();
        assertTrue(idleUntil(() -> config.has("success_stories")));
        assertEquals("27041", config.get("success_stories").getAsString());
        // After a good save, the app pops back to the settings screen.
        assertTrue(idleUntil(() -> top(more) instanceof DiscoverSettingsFragment));
    }

    /** Ada sets Discover for Dana alone, from Dana's invitations screen. */
    @Test
    public void iboSetsDiscoverForOneProspect() {
        home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        String tab = "tab_ibo_prospect_identifier";
        home.getmTabHost().setCurrentTabByTag(tab);
        // Waits until the prospects list has at least one row, so the search below has rows to
        // scan.
        assertTrue(idleUntil(() -> top(tab) != null && top(tab).getView() != null
                && ((ListView) top(tab).getView().findViewById(R.id.section_list_view)).getCount() > 0));
        ListView list = top(tab).getView().findViewById(R.id.section_list_view);
        // Scans the section list for the row whose prospect pid is 551. Rows that are not
        // SectionListItem, or hold no item, are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            Object info = item instanceof SectionListItem ? ((SectionListItem) item).getItem() : null;
            if (info != null && "551".equals(((LtdPAProspectInfo) info).getPid())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        assertTrue(idleUntil(() -> top(tab) instanceof ProspectFragment && top(tab).getView() != null));
        top(tab).getView().findViewById(R.id.invitations).performClick();
        // The invitations screen is usable only once its prospect info has been set.
        assertTrue(idleUntil(() -> top(tab) instanceof InvitationFragment && ((InvitationFragment) top(tab)).mProspectInfo != null));
        top(tab).getView().findViewById(R.id.discoverContent).performClick();
        assertTrue(idleUntil(() -> top(tab) instanceof DiscoverSettingsFragment && top(tab).getView() != null
                && ((RadioGroup) top(tab).getView().findViewById(R.id.ui_discover_settings_welcome_videos_radio_group)).getChildCount() == 2));
        View settings = top(tab).getView();
        // Dana has the IBO's settings until her own are saved
        assertTrue(((RadioButton) settings.findViewById(R.id.ui_discover_settings_option_one)).isChecked());
        ((RadioButton) settings.findViewById(R.id.ui_discover_settings_option_two)).performClick();
        settings.findViewById(R.id.ui_discover_settings_success_stories_button).performClick();
        assertTrue(idleUntil(() -> top(tab) instanceof SuccessStoriesListFragment && top(tab).getView() != null
                && ((ListView) top(tab).getView().findViewById(R.id.lv_successStoriesList)).getCount() == 2));
        ListView stories = top(tab).getView().findViewById(R.id.lv_successStoriesList);
        // Picks the first story this time (27042), which tells this save apart from the IBO-wide
        // one.
        stories.performItemClick(stories.getAdapter().getView(0, null, stories), 0, 0);
        top(tab).getView().findViewById(R.id.btn_done_successStoriesList).performClick();
        JsonObject dana = null;
        // The last prospect with pid 551 wins. If none matches, dana stays null.
        for (com.google.gson.JsonElement e : backend().store().getAsJsonArray("prospects")) {
            dana = "551".equals(e.getAsJsonObject().get("pid").getAsString()) ? e.getAsJsonObject() : dana;
        }
        // A final copy, so the wait lambda can read it.
        JsonObject stored = dana;
        assertTrue(idleUntil(() -> stored.has("success_stories") && stored.has("discover_settings")));
        assertEquals("27042", dana.get("success_stories").getAsString());
        // The prospect's settings use the key disply_mode, while the IBO config uses display_mod.
        assertEquals(2, dana.getAsJsonObject("discover_settings").get("disply_mode").getAsInt());
        assertEquals("72", dana.getAsJsonObject("discover_settings").get("pqv_video_id").getAsString());
        // the IBO's own settings are untouched
        JsonObject config = backend().store().getAsJsonArray("ibos").get(0).getAsJsonObject().getAsJsonObject("config");
        assertEquals(1, config.get("display_mod").getAsInt());
        assertTrue(!config.has("success_stories"));
    }

    /** Dana opens her recommendations from More; the video one plays that discover video. */
    @Test
    public void prospectOpensReceivedRecommendation() {
        home = (DefaultTabActivity) loginAs("dana.kim@example.com", "dana-pass-5", true);
        String more = "tab_ibo_more";
        home.getmTabHost().setCurrentTabByTag(more);
        assertTrue(idleUntil(() -> top(more) != null && top(more).getView() != null));
        top(more).getView().findViewById(R.id.ui_more_recommendations_tab).performClick();
        assertTrue(idleUntil(() -> top(more) instanceof ReceivedRecommendationsFragment && top(more).getView() != null
                && ((RecyclerView) top(more).getView().findViewById(R.id.ui_received_recommendations_rv)).getAdapter() != null));
        RecyclerView rv = top(more).getView().findViewById(R.id.ui_received_recommendations_rv);
        // Measuring and laying out the RecyclerView makes it bind view holders. Without layout,
        // findViewHolderForAdapterPosition returns null. The 1600-pixel height is relied on to
        // bind every item of this list.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        StringBuilder titles = new StringBuilder();
        View video = null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            String title = ((TextView) item.findViewById(R.id.ui_received_recommendations_list_item_content_title)).getText().toString();
            titles.append(title).append('|');
            // Keeps the last item whose title starts with "Watch" as the one to click.
            video = title.startsWith("Watch") ? item : video;
        }
        assertTrue(titles.toString().contains("Watch: the business in five minutes|Our products|"));
        // Clearing the queue ensures that any player found below was started by this click.
        shadowOf(app).clearNextStartedActivities();
        video.performClick();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] player = new Intent[1];
        // Each poll drains started activities looking for the player and, if a licence dialog is
        // showing, accepts it so playback can go on. The poll ends once the player intent is
        // found.
        idleUntil(() -> {
            for (Intent i; player[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                player[0] = i.getComponent() != null && i.getComponent().getClassName().endsWith("VideoPlayerActivity") ? i : null;
            }
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept) != null) {
                ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept).performClick();
            }
            return player[0] != null;
        });
        assertTrue(String.valueOf(player[0].getExtras()).contains("discover/videos/five-minutes.mp4?"));
    }

    /** The pop-up that opens after Dana's login: the tab recommendation opens that discover tab's children. */
    @Test
    public void recommendationPopupOpensItsDiscoverTab() {
        home = (DefaultTabActivity) loginAs("dana.kim@example.com", "dana-pass-5", true);
        Intent[] popup = new Intent[1];
        // After the prospect logs in, the recommendation pop-up activity is started. This waits
        // until its intent shows up among the started activities.
        assertTrue(idleUntil(() -> {
            for (Intent i; popup[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                popup[0] = i.getComponent() != null && i.getComponent().getClassName().endsWith("ProspectRecommendationActivity") ? i : null;
            }
            return popup[0] != null;
        }));
        // The pop-up's intent is launched for real, so its fragments can be driven.
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) start(popup[0]);
        // The pop-up shows one fragment at a time in its realtabcontent container, read afresh on
        // each call.
        java.util.function.Supplier<Fragment> shown = () -> activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(idleUntil(() -> shown.get() instanceof ReceivedRecommendationsFragment && shown.get().getView() != null
                && ((RecyclerView) shown.get().getView().findViewById(R.id.ui_received_recommendations_rv)).getAdapter() != null));
        RecyclerView rv = shown.get().getView().findViewById(R.id.ui_received_recommendations_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        // Clicks the recommendation titled "Our products", the tab whose children are expected
        // next.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            if ("Our products".contentEquals(((TextView) item.findViewById(R.id.ui_received_recommendations_list_item_content_title)).getText())) {
                item.performClick();
            }
        }
        assertTrue(idleUntil(() -> shown.get() instanceof DiscoverHomeFragment && shown.get().getView() != null
                && ((ListView) shown.get().getView().findViewById(R.id.ui_discover_main_list_of_discover)).getAdapter() != null));
        assertEquals("Beauty,Nutrition", rows(shown.get().getView().findViewById(R.id.ui_discover_main_list_of_discover), R.id.ui_discover_list_row_item_name_tv));
        // The header names the recommended tab, while the list shows that tab's children.
        assertEquals("Products", ((TextView) shown.get().getView().findViewById(R.id.ui_discover_main_header_tv)).getText().toString());
    }

    /**
     * Collects the text of every TextView under the view, depth first, each followed by "|". A
     * RadioButton is a TextView, so radio labels come through. Views that are neither TextView nor
     * ViewGroup add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
