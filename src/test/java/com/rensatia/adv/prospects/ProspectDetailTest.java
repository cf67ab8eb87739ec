/*
 * Robolectric tests of a prospect's detail screen (ProspectFragment) for IBO 10001, run against a
 * test backend whose JSON store and request log the tests read and change. Each test opens the
 * Prospects tab, taps Maria's row and acts on the detail view. It then uses idleUntil to wait
 * until the backend record, the local table read through getProspectInfoFromDB, or the shown
 * dialog reaches the expected state. openRow lets one test open several screens from the same
 * detail view by popping back after each. Flags set through config() are reset by the base class
 * after each test.
 */
package com.rensatia.adv.prospects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rensatia.adv.fragment.base.ProfilePhotoFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftHomeFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.AnalyticsFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.InvitationFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectProfileFragment;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.visionglobalinfo.professional.R;

import org.junit.Test;

/** A prospect's detail screen: its stats, its menu rows, and a prospect deleted on the server. */
public class ProspectDetailTest extends ProspectsTestBase {

    /** Taps a menu row; the screen it opens, which is then closed again. */
    Class<?> openRow(int row) {
        // The view is read again on every call because top() is the detail fragment at this point.
        // After the previous row's pop, it may be a freshly shown view.
        View detail = top().getView();
        detail.findViewById(row).performClick();
        // If the row pushes no new screen, this wait times out and opened is ProspectFragment, so
        // the caller's assertEquals reports that class.
        idleUntil(() -> !(top() instanceof ProspectFragment));
        Class<?> opened = top().getClass();
        // Closing the opened screen and waiting for the detail fragment to be on top again leaves
        // the stack as it was, so the next openRow can start.
        home.popFragments();
        idleUntil(() -> top() instanceof ProspectFragment);
        return opened;
    }

    @Test
    public void detailShowsStatsAndOpensItsScreens() {
        openProspects();
        View detail = openDetail("Maria", "Maria Alvarez");
        assertEquals("5550100313", text(detail, R.id.tvProspectPhone));
        assertEquals("Status: Active", text(detail, R.id.tvProspectStatus));
        // The detail screen fetches the prospect from the server, not only from the local table.
        assertTrue(backend().requests.contains("POST /webservice/get-prospect-details"));

        assertEquals(ProspectProfileFragment.class, openRow(R.id.profile));
        assertEquals(InvitationFragment.class, openRow(R.id.invitations));
        assertEquals(GiftHomeFragment.class, openRow(R.id.gift));
        assertEquals(AnalyticsFragment.class, openRow(R.id.analytic));
        // The profile picture is not a menu row, but it goes through the same open-and-pop route.
        assertEquals(ProfilePhotoFragment.class, openRow(R.id.ivProfilePicture));
    }

    @Test
    public void prospectDeletedOnTheServerIsRemoved() {
        openProspects();
        // another device deletes Zoe while the list still shows her
        JsonObject zoe = prospect("532");
        // Moving the same object from prospects to deleted_prospects is what makes the server
        // report her as deleted when her details are requested.
        backend().store().getAsJsonArray("prospects").remove(zoe);
        backend().store().getAsJsonArray("deleted_prospects").add(zoe);
        tap("Zoe");
        idleUntil(() -> "Prospect has been deleted".equals(dialogText()));
        // The local row is already gone while the dialog is still open, before the user confirms.
        assertFalse(stored().contains("Zoe Baker"));
        confirm();
        // The non-empty check keeps a list that is still reloading, with no rows, from passing the
        // "no Zoe" condition.
        assertTrue(idleUntil(() -> top() instanceof ProspectListFragment && !names().isEmpty() && !names().contains("Z:Zoe Baker")));
    }

    @Test
    public void recommendationsAreListedAndSent() {
        openProspects();
        View detail = openDetail("Maria", "Maria Alvarez");
        RecyclerView list = detail.findViewById(R.id.ibo_recommendations_rv);
        // the list comes through a background task, which may queue behind the app's other ones
        assertTrue(idleUntil(() -> list.getAdapter() != null) || idleUntil(() -> list.getAdapter() != null));
        assertEquals(backend().store().getAsJsonArray("recommendations").size(), list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.recommendations_container).getVisibility());
        // One view holder is made straight from the adapter and rebound for each position, so the
        // test does not depend on the RecyclerView laying out its rows.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        int welcome = 0;
        // Binds position 0, 1, … into the same holder until its title reads Welcome video. welcome
        // is then left at that position for the rebind after sending.
        while (true) {
            ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, welcome);
            if ("Welcome video".equals(text(row.itemView, R.id.ui_recommendations_list_item_content_title))) {
                break;
            }
            welcome++;
        }
        row.itemView.findViewById(R.id.ui_recommendations_list_item_send_recommendation_bt).performClick();
        assertTrue(idleUntil(() -> "Recommendation sent".equals(dialogText())));
        // The |= keeps stored true once any entry pairs prospect 531 with recommendation 9001.
        boolean stored = false;
        for (com.google.gson.JsonElement e : backend().store().getAsJsonArray("sent_recommendations")) {
            stored |= "531".equals(e.getAsJsonObject().get("prospect_id").getAsString()) && "9001".equals(e.getAsJsonObject().get("rec_id").getAsString());
        }
        assertTrue(stored);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, welcome);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ui_recommendations_list_item_send_recommendation_bt).getVisibility());
    }

    @Test
    public void languageIsReadAndSet() {
        // The multilingual flag makes the language row act on a tap. The base class turns the flag
        // off again after the test.
        config().isMultiLingual = true;
        openProspects();
        View detail = openDetail("Maria", "Maria Alvarez");
        detail.findViewById(R.id.prospect_language).performClick();
        assertTrue(idleUntil(() -> shownDialog() instanceof AlertDialog && ((AlertDialog) shownDialog()).getListView() != null));
        ListView languages = ((AlertDialog) shownDialog()).getListView();
        assertEquals(1, languages.getCheckedItemPosition());
        languages.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> "en".equals(prospect("531").get("language").getAsString())));
        assertTrue(idleUntil(() -> "Successfully updated".equals(dialogText())));
        // The choice reaches three places: the server record, the success dialog and the local
        // table.
        assertEquals("en", ProspectsForIboServiceImpl.getProspectInfoFromDB("531", app).getLanguage());
    }

    @Test
    public void roleIsSwitchedFromTheDetail() {
        // With customers enabled, the role switch offers "Switch to customer" for a prospect,
        // whose role is 0.
        config().isCustomerEnabled = true;
        openProspects();
        View detail = openDetail("Maria", "Maria Alvarez");
        assertEquals("Switch to customer", text(detail, R.id.switch_user_text));
        detail.findViewById(R.id.switch_role_layout).performClick();
        assertEquals("Do you want to change this contact from Prospect to Customer?", dialogText());
        confirm();
        // Confirming sets role 1 on the server, and the label then flips to "Switch to prospect".
        assertTrue(idleUntil(() -> prospect("531").get("role").getAsInt() == 1));
        assertTrue(idleUntil(() -> "Switch to prospect".equals(text(detail, R.id.switch_user_text))));
        detail.findViewById(R.id.switch_role_layout).performClick();
        confirm();
        assertTrue(idleUntil(() -> prospect("531").get("role").getAsInt() == 0));
        // There is no condition to wait on for the local write, so the test waits a fixed second
        // before reading the table.
        pause();
        assertEquals(0, ProspectsForIboServiceImpl.getProspectInfoFromDB("531", app).getUserRole());
    }
}
