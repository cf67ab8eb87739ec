package com.rensatia.adv.prospects;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.visionglobalinfo.professional.R;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The steps to the IBO's Prospects tab and what its screens show, shared by this area's tests. */
@Config(shadows = RealAbsSpinner.class)
abstract class ProspectsTestBase extends AppTestBase {

    static final String TAB = "tab_ibo_prospect_identifier";

    IBOMainTabActivity home;

    /** Feature flags a test turns on go back to the build's settings. */
    @After
    public void flagsBack() {
        BuildConfigurations config = BuildConfigFactory.getCurrentBuildConfig();
        config.isCustomerEnabled = false;
        config.isSortByLoginAndGiftPlayedEnabled = false;
        config.isMultiLingual = false;
        config.isInternationalNumberValidationEnabled = false;
    }

    static BuildConfigurations config() {
        return BuildConfigFactory.getCurrentBuildConfig();
    }

    /** Logs in as IBO 10001 and opens the Prospects tab. */
    ProspectListFragment openProspects() {
        home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        home.getmTabHost().setCurrentTabByTag(TAB);
        idleUntil(() -> top() instanceof ProspectListFragment && !names().isEmpty());
        return (ProspectListFragment) top();
    }

    Fragment top() {
        return home.mStacks.get(TAB).isEmpty() ? null : home.mStacks.get(TAB).lastElement();
    }

    ListView listView() {
        return top().getView().findViewById(R.id.section_list_view);
    }

    /** The prospect rows below the TRENDING block, in screen order, with their list positions. */
    List<Integer> rowPositions() {
        List<Integer> rows = new ArrayList<>();
        if (!(top() instanceof ProspectListFragment) || top().getView() == null || listView().getAdapter() == null) {
            return rows;
        }
        for (int i = 0; i < listView().getCount(); i++) {
            Object row = listView().getAdapter().getItem(i);
            if (row instanceof SectionListItem && ((SectionListItem) row).getItem() != null
                    && !"TRENDING".equals(((SectionListItem) row).getSection())) {
                rows.add(i);
            }
        }
        return rows;
    }

    SectionListItem row(int position) {
        return (SectionListItem) listView().getAdapter().getItem(position);
    }

    /** The rows as "section:First Last". */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i : rowPositions()) {
            names.add(row(i).getSection() + ":" + ((LtdPAProspectInfo) row(i).getItem()).getFullName());
        }
        return names;
    }

    int positionOf(String firstName) {
        for (int i : rowPositions()) {
            if (firstName.equals(((LtdPAProspectInfo) row(i).getItem()).getFirstName())) {
                return i;
            }
        }
        throw new AssertionError("no row for " + firstName);
    }

    /** Long-presses the row of the prospect with that first name, as a user would. */
    void longPress(String firstName) {
        ListView lv = listView();
        int i = positionOf(firstName);
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** Taps the row of the prospect with that first name. */
    void tap(String firstName) {
        ListView lv = listView();
        int i = positionOf(firstName);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** Taps the prospect's row and waits for its details to load. */
    View openDetail(String firstName, String fullName) {
        tap(firstName);
        idleUntil(() -> top() instanceof com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment && top().getView() != null
                && fullName.equals(text(top().getView(), R.id.tvProspectName)));
        return top().getView();
    }

    /** Lets the app's background work and the main looper run for a second. */
    static void pause() {
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The backend's stored record of a prospect, or null. */
    static JsonObject prospect(String pid) {
        for (JsonElement e : backend().store().getAsJsonArray("prospects")) {
            if (pid.equals(e.getAsJsonObject().get("pid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The newest dialog still on screen. */
    static android.app.Dialog shownDialog() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The backend's stored record of the prospect with that e-mail address, or null. */
    static JsonObject byEmail(String email) {
        for (JsonElement e : backend().store().getAsJsonArray("prospects")) {
            if (e.getAsJsonObject().has("email") && email.equals(e.getAsJsonObject().get("email").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void confirm() {
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String dialogText() {
        TextView message = shownDialog() == null ? null : shownDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The full names in the app's local PROSPECT_INFO table. */
    List<String> stored() {
        List<String> names = new ArrayList<>();
        for (LtdPAProspectInfo p : new ProspectsForIboServiceImpl(app).getListOfProspects()) {
            names.add(p.getFullName());
        }
        return names;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
