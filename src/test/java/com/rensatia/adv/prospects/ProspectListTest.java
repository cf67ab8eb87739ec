/*
 * Robolectric tests of the IBO's prospect list: the sort dialog's options, and deleting or
 * switching the role of a prospect through a long-press. names() gives each row as "section:Full
 * Name", so a sort is checked by both the section headers it makes and the row order. mine keeps
 * only the four prospects these tests rely on, so other seeded prospects do not change the
 * expected lists. Deletion and role checks look at both the backend store and the local table.
 */
package com.rensatia.adv.prospects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.visionglobalinfo.professional.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The IBO's Prospects tab: the list, its sort dialog, deleting and switching roles from it. */
public class ProspectListTest extends ProspectsTestBase {

    /** Opens the sort dialog and picks one option; returns the list as it is then shown. */
    List<String> sortBy(int option) {
        // The options live in the newest dialog. The one-second pause lets the list rebuild before
        // its rows are read.
        top().getView().findViewById(R.id.sort_prospect_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        pause();
        return names();
    }

    /** Only this area's seeded prospects, so other areas' seed data does not matter. */
    static List<String> mine(List<String> rows) {
        List<String> mine = new ArrayList<>();
        for (String row : rows) {
            // The pattern is checked against the name after the colon, so a row is kept whatever
            // section it is in.
            if (row.matches(".*:(Lee Chen|Maria Alvarez|Pat Rivera|Zoe Baker)")) {
                mine.add(row);
            }
        }
        return mine;
    }

    @Test
    public void sortOptionsReorderTheList() {
        // a play count the server sends empty counts as not played
        prospect("532").addProperty("gift_played_count", "");
        openProspects();
        config().isCustomerEnabled = true;
        // Both flags are set before the first sort dialog opens, so the dialog is built with them
        // on.
        config().isSortByLoginAndGiftPlayedEnabled = true;
        // This option groups by last-name initial: Alvarez under A, Baker under B, Chen under C,
        // Rivera under R.
        assertEquals(List.of("A:Maria Alvarez", "B:Zoe Baker", "C:Lee Chen", "R:Pat Rivera"), mine(sortBy(R.id.btn_sort_alphabatically_l)));
        List<String> recent = mine(sortBy(R.id.btn_sort_mostRecentlyAdded));
        assertTrue(recent.get(0).endsWith("Zoe Baker") && recent.get(1).endsWith("Maria Alvarez"));
        assertEquals(List.of("Active:Maria Alvarez", "Active:Pat Rivera", "Customer:Lee Chen", "Inactive:Zoe Baker"), mine(sortBy(R.id.btn_sort_by_status)));
        // The ownership sort puts every one of the four under "My Prospects".
        assertTrue(mine(sortBy(R.id.btn_sort_ownership)).stream().allMatch(r -> r.startsWith("My Prospects:")));
        assertEquals("Logged in:Maria Alvarez", mine(sortBy(R.id.btn_sort_hasloggedIn)).get(0));
        List<String> played = mine(sortBy(R.id.btn_sort_hasPlayedVideo));
        // Maria is at index 3, the last of the four, so the "Gift not played" rows come first. Zoe
        // is among them because of her empty count.
        assertEquals("Gift played:Maria Alvarez", played.get(3));
        assertTrue(played.contains("Gift not played:Zoe Baker"));
        List<String> ranked = mine(sortBy(R.id.btn_sort_by_probability));
        assertTrue(ranked.get(0).endsWith("Maria Alvarez") && ranked.get(1).endsWith("Zoe Baker"));
        // The customer option filters rather than sorts: only Lee is left. The prospect option
        // leaves the other three.
        assertEquals(List.of("Filtered:Lee Chen"), mine(sortBy(R.id.btn_sort_by_customer)));
        assertEquals(3, mine(sortBy(R.id.btn_sort_by_prospect)).size());
        // This option groups by first-name initial: Lee under L, Maria under M, Pat under P, Zoe
        // under Z.
        assertEquals(List.of("L:Lee Chen", "M:Maria Alvarez", "P:Pat Rivera", "Z:Zoe Baker"), mine(sortBy(R.id.btn_sort_alphabatically)));
    }

    @Test
    public void deleteFromTheList() {
        openProspects();
        longPress("Zoe");
        // Confirming the dialog that the long-press opens deletes the prospect.
        confirm();
        assertTrue(idleUntil(() -> !names().contains("Z:Zoe Baker")));
        // The delete removes the backend record and the local row, and it leaves Maria's row.
        assertNull(prospect("532"));
        assertFalse(stored().contains("Zoe Baker"));
        assertTrue(names().contains("M:Maria Alvarez"));
    }

    @Test
    public void switchRoleFromTheListAndBack() {
        openProspects();
        config().isCustomerEnabled = true;
        longPress("Pat");
        // The role switch is a button in the long-press dialog, and it asks for confirmation in a
        // second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_btn_switch_role).performClick();
        assertEquals("Do you want to change this contact from Prospect to Customer?", dialogText());
        confirm();
        // pid 501 is Pat. Role 1 is customer and role 0 is prospect.
        assertTrue(idleUntil(() -> prospect("501").get("role").getAsInt() == 1));
        pause();
        assertEquals(1, ProspectsForIboServiceImpl.getProspectInfoFromDB("501", app).getUserRole());
        // The list row's own item is updated as well, not only the stored copies.
        assertTrue(idleUntil(() -> ((LtdPAProspectInfo) row(positionOf("Pat")).getItem()).getUserRole() == 1));
        longPress("Pat");
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_btn_switch_role).performClick();
        confirm();
        assertTrue(idleUntil(() -> prospect("501").get("role").getAsInt() == 0));
        pause();
        assertEquals(0, ProspectsForIboServiceImpl.getProspectInfoFromDB("501", app).getUserRole());
    }
}
