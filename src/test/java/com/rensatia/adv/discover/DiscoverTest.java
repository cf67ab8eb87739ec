package com.rensatia.adv.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.moretab.discover.DiscoverDetailsFragment;
import com.rensatia.adv.fragment.moretab.discover.DiscoverHomeFragment;
import com.visionglobalinfo.professional.R;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.rensatia.adv.fragment.moretab.discover.DisplayAttachmentsFragment;
import com.rensatia.adv.serviceprovider.impl.DiscoverServiceImpl;
import com.rensatia.adv.util.common.AppPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Discover: tabs, details, attachments, display settings, success stories, recommendations. */
public class DiscoverTest extends AppTestBase {

    DefaultTabActivity home;

    Fragment top(String tab) {
        return home.mStacks.get(tab).isEmpty() ? null : home.mStacks.get(tab).lastElement();
    }

    static String rows(ListView lv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView t = lv.getAdapter().getView(i, null, lv).findViewById(id);
            sb.append(sb.length() == 0 ? "" : ",").append(t == null ? "?" : t.getText());
        }
        return sb.toString();
    }

    static final String TAB = "PROSPECT_TAB_DISCOVER";

    /** Clicks the list row whose text is this (its own click listener, as a tap does). */
    static void tapRow(ListView lv, int textId, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                if (!row.performClick()) {
                    lv.performItemClick(row, i, i);
                }
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(lv, textId));
    }

    @Test
    public void prospectOpensDiscoverTabsDetailsAndAttachments() {
        home = (DefaultTabActivity) loginAs("dana.kim@example.com", "dana-pass-5", true);
        // as if the licence accepted at login were not on record: Discover asks for it again
        AppPreference.saveValue(app, null, "agreement_shown");
        home.getmTabHost().setCurrentTabByTag(TAB);
        assertTrue(idleUntil(() -> top(TAB) instanceof DiscoverHomeFragment && top(TAB).getView() != null
                && ((ListView) top(TAB).getView().findViewById(R.id.ui_discover_main_list_of_discover)).getAdapter() != null));
        DiscoverHomeFragment discover = (DiscoverHomeFragment) top(TAB);
        ListView lv = discover.getView().findViewById(R.id.ui_discover_main_list_of_discover);
        // sorted by position; the success stories tab carries the build's own label
        assertTrue(rows(lv, R.id.ui_discover_list_row_item_name_tv).startsWith("Welcome,Business Overview,Products,"));
        assertEquals(4, new DiscoverServiceImpl(app).getDiscoveryListFromDb().size());
        // the licence (its short text is read to the end at once)
        Dialog licence = ShadowDialog.getLatestDialog();
        assertEquals(discover.alertDialog, licence);
        assertTrue(licence.isShowing());
        licence.findViewById(R.id.ui_license_agreement_accept).performClick();
        assertTrue(!licence.isShowing());
        assertEquals("1", AppPreference.getValue(app, "agreement_shown"));

        // a tab with children lists them, sorted
        tapRow(lv, R.id.ui_discover_list_row_item_name_tv, "Products");
        assertTrue(idleUntil(() -> top(TAB) != discover && top(TAB).getView() != null));
        assertEquals("Beauty,Nutrition", rows(top(TAB).getView().findViewById(R.id.ui_discover_main_list_of_discover), R.id.ui_discover_list_row_item_name_tv));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // a leaf tab: its text, author and attributes, and its attachments
        tapRow(lv, R.id.ui_discover_list_row_item_name_tv, "Business Overview");
        assertTrue(idleUntil(() -> top(TAB) instanceof DiscoverDetailsFragment && top(TAB).getView() != null
                && "Ben Okafor".contentEquals(((TextView) top(TAB).getView().findViewById(R.id.ui_discover_details_author_tv)).getText())));
        View details = top(TAB).getView();
        assertEquals("Business Overview", ((TextView) details.findViewById(R.id.ui_discover_details_item_name)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.ui_discover_details_get_free_label_tv)).getText().toString().contains("step by step"));
        assertTrue(texts(details.findViewById(R.id.ui_discover_details_list_of_attributes)).contains("Starter kit"));
        details.findViewById(R.id.ui_discover_details_video_layout).performClick();
        assertTrue(idleUntil(() -> top(TAB) instanceof DisplayAttachmentsFragment && top(TAB).getView() != null));
        ListView videos = top(TAB).getView().findViewById(R.id.ui_discover_attachments_list);
        System.out.println("DBG videos " + rows(videos, R.id.ui_discover_list_row_item_name_tv));
        tapRow(videos, R.id.ui_discover_list_row_item_name_tv, "Meet the founders");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG dlg " + ShadowDialog.getLatestDialog() + " " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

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
