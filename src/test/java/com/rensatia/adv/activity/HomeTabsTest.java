/*
 * Checks, through the real login flow, that each tab of the IBO and prospect home screens brings
 * up the expected fragment and content. Each test logs in with loginAs and then switches tabs with
 * open, which selects the tab by tag and waits on the activity's per-tab fragment stack (mStacks)
 * until the top fragment has a view. shows searches a view tree for visible text. Checks read the
 * backend's store and request log as well as AppPreference, and rely on freshPushManager resetting
 * push state after the base set-up and before the test body logs in.
 */
package com.rensatia.adv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.fragment.chat.ChatDashBoardFragment;
import com.rensatia.adv.fragment.gift.GiftsReceivedFragment;
import com.rensatia.adv.fragment.ibodashboard.IboDashboard;
import com.rensatia.adv.fragment.iboprofile.IboProfileInfoFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendHomeFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.fragment.moretab.MoreFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverHomeFragment;
import com.rensatia.adv.fragment.prospectfragments.PAboutIbo;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import org.junit.Before;
import org.junit.Test;

public class HomeTabsTest extends AppTestBase {

    /** Whether a shown text view under the view holds the text. */
    public static boolean shows(View view, String text) {
        // A view matches only if it is a TextView, is shown (it and its ancestors visible), and
        // its text contains the string anywhere, so a label with extra words around the text still
        // counts.
        boolean found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text);
        // Depth-first search that stops at the first match; a view that is not a group, or a group
        // with no children, ends the loop at once, and TextViews inside a hidden group fail
        // isShown even though they are still visited.
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Switches to the tab as a user would and returns the screen on top of it once it is up. */
    public static Fragment open(DefaultTabActivity home, String tag) {
        // Selecting by tag goes through the TabHost as a tap on the tab would.
        home.getmTabHost().setCurrentTabByTag(tag);
        // Fails here if the host did not actually move to the requested tag.
        assertEquals(tag, home.getmTabHost().getCurrentTabTag());
        // The stack for the tag must already exist: if mStacks has no entry, the lambda throws a
        // NullPointerException instead of waiting.
        idleUntil(() -> !home.mStacks.get(tag).isEmpty() && home.mStacks.get(tag).lastElement().getView() != null);
        // Returns the top of the stack, so a tab that already had screens pushed onto it yields
        // the newest screen, not the tab's root fragment.
        return home.mStacks.get(tag).lastElement();
    }

    @Before
    public void freshPushManager() throws ReflectiveOperationException {
        LoginTest.freshPush();
    }

    /**
     * Linear search of the backend store's prospects array, comparing pid as a string; returns
     * null when none matches, so a caller that chains on the result gets a NullPointerException
     * for an unknown pid.
     */
    static JsonObject storedProspect(String pid) {
        for (JsonElement p : backend().store().getAsJsonArray("prospects")) {
            if (pid.equals(p.getAsJsonObject().get("pid").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void iboHomeShowsEachTab() {
        // Logs in as an IBO (prospect flag false); the cast fails unless the home screen reached
        // is IBOMainTabActivity.
        IBOMainTabActivity home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        assertEquals(5, home.getmTabHost().getTabWidget().getTabCount());
        assertTrue(open(home, "tab_ibo_dashboard_identifier") instanceof IboDashboard);
        Fragment profile = open(home, "tab_ibo_profile_identifier");
        assertTrue(profile instanceof IboProfileInfoFragment);
        assertTrue(shows(profile.getView(), "Stone Wellness"));
        Fragment prospects = open(home, "tab_ibo_prospect_identifier");
        assertTrue(prospects instanceof ProspectListFragment);
        // The prospect list fills from a server response, so its row count is polled rather than
        // read once.
        assertTrue(idleUntil(() -> ((ListView) prospects.getView().findViewById(R.id.section_list_view)).getCount() > 0));
        assertTrue(open(home, "tab_ibo_send_gifts") instanceof GiftSendHomeFragment);
        Fragment more = open(home, "tab_ibo_more");
        assertTrue(more instanceof MoreFragment);
        // For an IBO, the More tab shows logout and hides registration.
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, more.getView().findViewById(R.id.register).getVisibility());
    }

    @Test
    public void prospectHomeShowsEachTabAndTheAllowedMoreRows() {
        // The prospect radio button is chosen, so the cast expects the prospect home screen.
        ProspectMainTabActivity home = (ProspectMainTabActivity) loginAs("pat.rivera@example.com", "pat-pass-1", true);
        assertEquals(5, home.getmTabHost().getTabWidget().getTabCount());
        Fragment about = open(home, "tab_prospect_dashboard_identifier");
        assertTrue(about instanceof PAboutIbo);
        // The IBO's name appears only after a load finishes, so it is polled for.
        assertTrue(idleUntil(() -> shows(about.getView(), "Ada Stone")));
        assertTrue(open(home, "PROSPECT_TAB_DISCOVER") instanceof DiscoverHomeFragment);
        assertTrue(open(home, "PROSPECT_TAB_Gifts") instanceof GiftsReceivedFragment);
        assertTrue(open(home, "PROSPECT_TAB_CHAT") instanceof ChatDashBoardFragment);
        Fragment more = open(home, "tab_ibo_more");
        assertTrue(more instanceof MoreFragment);
        // The request log shows that the prospect's More tab asked get-prospect-tab before its row
        // visibility is checked.
        assertTrue(backend().requests.contains("POST /webservice/get-prospect-tab"));
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.info_session_link).getVisibility());
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.register).getVisibility());
    }

    @Test
    public void newProspectWatchesTheIntroThenReachesHome() {
        // For this account, login lands on HelloProspectActivity rather than the tab home.
        Activity hello = loginAs("lee.chen@example.com", "lee-pass-2", true);
        assertTrue(hello instanceof HelloProspectActivity);
        // LoginTest.nextScreen skips component-less intents and allows extra waiting rounds, so
        // the transition holds even if a permission request is raised first.
        Activity name = LoginTest.nextScreen();
        assertTrue(name instanceof IntroNameProspect);
        assertTrue(shows(name.getWindow().getDecorView(), "Stone Wellness"));
        name.findViewById(R.id.ui_activity_intro_name_prospect_next).performClick();
        Activity video = LoginTest.nextScreen();
        assertTrue(video instanceof IntroVideoProspect);
        video.findViewById(R.id.ui_activity_intro_video_prospect_continue).performClick();
        ProspectMainTabActivity home = (ProspectMainTabActivity) LoginTest.nextScreen();
        // Pressing continue is recorded in two places: in the backend's stats for prospect 502,
        // and in the local preference as the long value 1.
        assertEquals(1, storedProspect("502").getAsJsonObject("stats").get("intro_video_watched").getAsInt());
        assertEquals(1L, AppPreference.getLong(app, "IS_INTRO_VIDEO_WATCHED"));
        // Lee's IBO allows neither info sessions nor registering
        Fragment more = open(home, "tab_ibo_more");
        assertEquals(View.GONE, more.getView().findViewById(R.id.info_session_link).getVisibility());
        assertEquals(View.GONE, more.getView().findViewById(R.id.register).getVisibility());
    }
}
