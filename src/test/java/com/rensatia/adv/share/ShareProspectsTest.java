/*
 * Robolectric tests that drive the Share prospects screens end to end as IBO 10001 and check both
 * the screens and the test backend's JSON store. Each test logs in, reaches the share hub through
 * the More tab, then clicks from fragment to fragment, waiting with idleUntil for each screen or
 * list to settle before acting. Static helpers read list adapters, row name fields and the latest
 * dialog, so assertions cover what the user sees as well as what was stored. Sharing state held in
 * static fields is reset before each test, so one test's group or IBO list does not carry into the
 * next.
 */
package com.rensatia.adv.share;

import static com.rensatia.adv.home.StartUpChainTest.firebaseValue;
import static com.rensatia.adv.sessions.InfoSessionsTest.await;
import static com.rensatia.adv.sessions.InfoSessionsTest.shown;
import static com.rensatia.adv.sessions.InfoSessionsTest.tabRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.LoginActivity;
import com.rensatia.adv.fragment.moretab.MoreFragment;
import com.rensatia.adv.fragment.moretab.share.AddIBOsFragment;
import com.rensatia.adv.fragment.moretab.share.CreateShareGroupFragment;
import com.rensatia.adv.fragment.moretab.share.ListOfProspectFragment;
import com.rensatia.adv.fragment.moretab.share.ShareFragment;
import com.rensatia.adv.fragment.moretab.share.ShareProspectsToIBOsFragment;
import com.rensatia.adv.fragment.moretab.share.UpdateGroupProspect;
import com.rensatia.adv.fragment.moretab.share.ValidateIBOsFragment;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.util.common.ShareGroupPresist;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * loginAs, submitLogin, next, idleUntil, backend() and app are used unqualified and without a
 * static import, so they come from the AppTestBase hierarchy.
 */
public class ShareProspectsTest extends AppTestBase {

    @Before
    public void forgetLastSharing() {
        // both live in static fields, which outlast one test in the same class loader
        ShareGroupPresist.instance = null;
        UpdateGroupProspect.isDataAlreadyLoaded = false;
    }

    /** The IBO's home, then More, then Share prospects. */
    ShareFragment hub(DefaultTabActivity home) {
        // Switches to the More tab and clicks its share_prospects row; await then returns the
        // ShareFragment once it is the fragment shown.
        tabRow(home, "tab_ibo_more", R.id.share_prospects);
        return await(home, ShareFragment.class);
    }

    /**
     * Waits until the adapter exists and holds exactly count rows, so a caller passing the store's
     * count also asserts that every record is listed; a timeout fails the test.
     */
    static ListView list(Fragment f, int id, int count) {
        ListView list = f.getView().findViewById(id);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count));
        return list;
    }

    /**
     * Builds a fresh row view with no recycled view, so a click on it reaches the listeners the
     * adapter sets on the row rather than the ListView's item click handling.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The pids of the prospects a list shows (plain or in sections). */
    static List<String> pids(ListView list) {
        List<String> pids = new ArrayList<>();
        // The null checks make an unloaded list yield an empty result instead of throwing, which
        // lets it be polled while a screen is still loading, as in the final check on Cara's list.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Section lists wrap each prospect in a SectionListItem; other rows add null, so each
            // index still matches the adapter position and indexOf("501") is the position to
            // click.
            row = row instanceof SectionListItem ? ((SectionListItem) row).getItem() : row;
            pids.add(row instanceof LtdPAProspectInfo ? ((LtdPAProspectInfo) row).getPid() : null);
        }
        return pids;
    }

    /** The texts of the name fields of the rows in a container. */
    static List<String> rowNames(ViewGroup rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Children without the name view are skipped, so a name's index in the result need not
            // equal its child index in the container.
            TextView name = rows.getChildAt(i).findViewById(R.id.ui_add_prospect_tv);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Waits for a message dialog with this text, and closes it. */
    static void expectMessage(String expected) {
        // Polls until the latest dialog is showing with exactly this message; an older dialog that
        // was already dismissed does not count.
        assertTrue("no message " + expected, idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return text != null && expected.contentEquals(text.getText());
        }));
        // Dismissing it lets the next expectMessage or pressPositive find a newer dialog as the
        // latest one.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Presses the positive button of the dialog on screen (delete, logout). */
    static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** How many prospects the store gives IBO 10001. */
    static int adasProspects() {
        // Counts the store's prospects owned by 10001, the number of rows the hub and picker lists
        // must show.
        int n = 0;
        for (var p : backend().store().getAsJsonArray("prospects")) {
            n += p.getAsJsonObject().get("ibo_id").getAsString().equals("10001") ? 1 : 0;
        }
        return n;
    }

    /**
     * Linear scan of share_groups by sgid; returns null when no group has that id.
     */
    JsonObject group(String id) {
        for (var g : backend().store().getAsJsonArray("share_groups")) {
            if (g.getAsJsonObject().get("sgid").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void hubShowsOwnProspectsAndGroupsAndOpensAGroup() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        ShareFragment hub = hub(home);
        assertTrue(pids(list(hub, R.id.prospectListlistView, adasProspects())).containsAll(List.of("501", "502")));

        // view_group switches the hub to its group list, which must hold exactly one group for
        // Ada.
        hub.getView().findViewById(R.id.view_group).performClick();
        ListView groups = list(hub, R.id.grouplistView, 1);
        row(groups, 0).performClick();
        UpdateGroupProspect group = await(home, UpdateGroupProspect.class);
        assertEquals("Austin friends", ((EditText) group.getView().findViewById(R.id.ui_update_share_prospect_title_et)).getText().toString());
        ViewGroup rows = group.getView().findViewById(R.id.ui_update_share_prospect_pros_list);
        // The members are filled in after the screen appears, so the test waits for both names
        // before comparing their order.
        assertTrue(idleUntil(() -> rowNames(rows).size() == 2));
        assertEquals(List.of("Pat Rivera", "Lee Chen"), rowNames(rows));
    }

    @Test
    public void iboCreatesAGroupThenPicksRemovesAndRenames() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        ShareFragment hub = hub(home);
        list(hub, R.id.prospectListlistView, adasProspects());
        hub.getView().findViewById(R.id.addButton).performClick();
        CreateShareGroupFragment create = await(home, CreateShareGroupFragment.class);
        create.getView().findViewById(R.id.ui_create_share_group_btn).performClick();
        // An empty name is refused with a message, and the store still holds only its one seeded
        // group.
        expectMessage(ApplicationConstants.ShareProspectGroupConstants.EMPTY_GROUP_NAME.getValue());
        assertEquals(1, backend().store().getAsJsonArray("share_groups").size());
        ((EditText) create.getView().findViewById(R.id.ui_create_share_group_et)).setText("Dallas leads");
        create.getView().findViewById(R.id.ui_create_share_group_btn).performClick();

        UpdateGroupProspect group = await(home, UpdateGroupProspect.class);
        // ShareGroupPresist keeps the id of the group just created, which is how the test finds
        // its stored record.
        assertEquals("Dallas leads", group(ShareGroupPresist.getInstance().getGroupId()).get("sgname").getAsString());
        group.getView().findViewById(R.id.ui_update_share_prospect_add_pros_lbl).performClick();
        ListOfProspectFragment pick = await(home, ListOfProspectFragment.class);
        ListView choices = list(pick, R.id.listView1, adasProspects());
        // Rows are clicked by the index of their pid, so picking Pat (501) and Lee (502) does not
        // depend on list order.
        row(choices, pids(choices).indexOf("501")).performClick();
        row(choices, pids(choices).indexOf("502")).performClick();
        pick.getView().findViewById(R.id.doneButton).performClick();

        UpdateGroupProspect edited = await(home, UpdateGroupProspect.class);
        ViewGroup rows = edited.getView().findViewById(R.id.ui_update_share_prospect_pros_list);
        assertTrue(idleUntil(() -> rowNames(rows).size() == 2));
        // The n-th name is taken as child 2n, so a nameless child is assumed after each member
        // row; name index 1 maps to child 2.
        View lee = rows.getChildAt(rowNames(rows).indexOf("Lee Chen") * 2);
        // The row's image starts the removal, and the confirmation dialog's positive button
        // completes it.
        lee.findViewById(R.id.ui_add_prospect_img).performClick();
        pressPositive();
        assertTrue(idleUntil(() -> rowNames(rows).equals(List.of("Pat Rivera"))));
        ((EditText) edited.getView().findViewById(R.id.ui_update_share_prospect_title_et)).setText("Dallas friends");
        // Done saves both the new title and the remaining members, checked below once the store
        // catches up.
        edited.getView().findViewById(R.id.ui_update_share_prospect_done_btn).performClick();

        String id = ShareGroupPresist.getInstance().getGroupId();
        assertTrue(idleUntil(() -> group(id).get("sgname").getAsString().equals("Dallas friends")));
        JsonArray members = group(id).getAsJsonArray("prospect_ids");
        assertEquals(1, members.size());
        assertEquals("501", members.get(0).getAsString());
    }

    @Test
    public void iboValidatesIdsAndSharesAProspectWithTheCheckedOnes() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        ShareFragment hub = hub(home);
        ListView prospects = list(hub, R.id.prospectListlistView, adasProspects());
        row(prospects, pids(prospects).indexOf("501")).performClick();
        ShareProspectsToIBOsFragment share = await(home, ShareProspectsToIBOsFragment.class);
        assertEquals(List.of("Pat Rivera"), rowNames(share.getView().findViewById(R.id.listOfProspect)));
        // Sharing before any IBO is added is refused with please_add_an_ibo.
        share.getView().findViewById(R.id.button1).performClick();
        expectMessage(app.getString(R.string.please_add_an_ibo));

        share.getView().findViewById(R.id.listOfIBO).performClick();
        AddIBOsFragment add = await(home, AddIBOsFragment.class);
        EditText id = add.getView().findViewById(R.id.ui_add_ibos_edittext);
        // Ada's own id is refused at once with add_himself_msg; the duplicate 10002 warning is
        // read only after the loop, so it must still be the latest dialog after the later adds.
        for (String ibo : new String[]{"10001", "10002", "10002", "10703", "10704", "10705", "99999"}) {
            id.setText(ibo);
            add.getView().findViewById(R.id.ui_add_ibos_btn).performClick();
            if (ibo.equals("10001")) {
                expectMessage(app.getString(R.string.add_himself_msg));
            }
        }
        expectMessage(app.getString(R.string.duplicate_id_warning));
        // The kept list drops the own id and the duplicate but keeps entry order.
        assertEquals(List.of("10002", "10703", "10704", "10705", "99999"), ShareGroupPresist.getInstance().getIbos());

        add.getView().findViewById(R.id.ui_add_ibos_verify_ibos).performClick();
        ValidateIBOsFragment validate = await(home, ValidateIBOsFragment.class);
        ViewGroup valid = validate.getView().findViewById(R.id.ui_valid_ibos_container);
        ViewGroup invalid = validate.getView().findViewById(R.id.ui_invalid_ibos_container);
        // The five ids split into two valid and three invalid rows; validation runs after the
        // screen opens, hence the wait.
        assertTrue(idleUntil(() -> rowNames(valid).size() == 2 && rowNames(invalid).size() == 3));
        // Valid rows read "name (id)", and their order here differs from entry order: 10703 before
        // 10002.
        assertEquals(List.of("Cara Lind (10703)", "Ben Okafor (10002)"), rowNames(valid));
        List<String> reasons = new ArrayList<>();
        for (int i = 0; i < invalid.getChildCount(); i++) {
            TextView reason = invalid.getChildAt(i).findViewById(R.id.ui_add_prospect_detail);
            if (reason != null) {
                reasons.add(reason.getText().toString());
            }
        }
        // One reason per invalid id in row order, with the unknown 99999 first.
        assertEquals(List.of(app.getString(R.string.invalid_id), app.getString(R.string.not_in_upline),
                app.getString(R.string.upline_not_buisiness_profile)), reasons);
        // an unknown id shows as the id alone
        assertEquals(" (99999)", rowNames(invalid).get(0));

        // Done with no valid IBO checked is refused with select_valid_ibo_msg.
        validate.getView().findViewById(R.id.ui_validate_ibos_done_button).performClick();
        expectMessage(app.getString(R.string.select_valid_ibo_msg));
        // only Cara is checked
        for (int i = 0; i < valid.getChildCount(); i++) {
            TextView name = valid.getChildAt(i).findViewById(R.id.ui_add_prospect_tv);
            if (name != null && name.getText().toString().startsWith("Cara Lind")) {
                ((CheckBox) valid.getChildAt(i).findViewById(R.id.ui_add_prospect_select_valid_ibo)).setChecked(true);
            }
        }
        validate.getView().findViewById(R.id.ui_validate_ibos_done_button).performClick();

        ShareProspectsToIBOsFragment back = await(home, ShareProspectsToIBOsFragment.class);
        // Back on the share screen only the checked IBO is listed, by name alone.
        assertEquals(List.of("Cara Lind"), rowNames(back.getView().findViewById(R.id.listOfIBO)));
        back.getView().findViewById(R.id.button1).performClick();
        expectMessage(app.getString(R.string.share_prospect_sucess));
        // Pat is taken to be the first record of the prospects array; sharing sets its shared_with
        // to Cara's id only.
        JsonObject patRecord = backend().store().getAsJsonArray("prospects").get(0).getAsJsonObject();
        assertEquals("[\"10703\"]", patRecord.get("shared_with").toString());
        // the dashboard learns who now follows Pat
        assertTrue(idleUntil(() -> "Cara Lind".equals(firebaseValue("notifications_app_prospecting", "Prospects/501/10703"))));

        // Cara logs in and finds Pat among her prospects
        for (int i = 0; i < 5 && !(shown(home) instanceof MoreFragment); i++) {
            // Pops up to five screens until the More fragment is on top, waiting for each new top
            // to have its view.
            home.popFragments();
            idleUntil(() -> shown(home) != null && shown(home).getView() != null);
        }
        // The loop body is empty: each call removes one started intent, so next() after logout
        // gets the login activity.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started earlier, not the login
        }
        shown(home).getView().findViewById(R.id.logout).performClick();
        pressPositive();
        // Logging in as Cara (10703) goes through the login screen opened by the logout.
        submitLogin((LoginActivity) next(), "10703", "cara-pass-3", false);
        // A fresh login first shows a license agreement dialog, which must be accepted before the
        // tab activity starts.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_license_agreement_accept).performClick();
        DefaultTabActivity cara = (DefaultTabActivity) next();
        // The prospect tab lists Cara's prospects in a sectioned list read with pids.
        cara.getmTabHost().setCurrentTabByTag("tab_ibo_prospect_identifier");
        // Pat, shared; not Lee, Ada's other prospect
        assertTrue(idleUntil(() -> {
            List<String> pids = shown(cara) == null || shown(cara).getView() == null ? List.of()
                    : pids(shown(cara).getView().findViewById(R.id.section_list_view));
            return pids.contains("501") && !pids.contains("502");
        }));
    }
}
