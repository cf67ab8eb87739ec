package com.rensatia.adv.prospects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.rensatia.adv.adapter.AnalyticsAdapter;
import com.google.gson.JsonObject;
import com.rensatia.adv.fragment.iboprospects.newprospect.AnalyticsFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.model.analytics.AnalyticsInfoObj;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.visionglobalinfo.professional.R;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** A prospect's usage report, from the detail screen's Analytics row and from the ANALYTICS push. */
public class AnalyticsTest extends ProspectsTestBase {

    static Map<String, Object> use(long count, long lastTime) {
        Map<String, Object> use = new HashMap<>();
        use.put("count", count);
        use.put("last_time", lastTime);
        return use;
    }

    /** The report on screen once its data has come. */
    AnalyticsAdapter report() {
        assertTrue(idleUntil(() -> top() instanceof AnalyticsFragment && top().getView() != null
                && ((ExpandableListView) top().getView().findViewById(R.id.ui_analytics_list)).getExpandableListAdapter() != null));
        return (AnalyticsAdapter) ((ExpandableListView) top().getView().findViewById(R.id.ui_analytics_list)).getExpandableListAdapter();
    }

    /** The first entry of the report's group whose title ends with that name. */
    static AnalyticsInfoObj first(AnalyticsAdapter report, String group) {
        for (int g = 0; g < report.getGroupCount(); g++) {
            if (report.getGroup(g).toString().endsWith(group)) {
                return (AnalyticsInfoObj) report.getChild(g, 0);
            }
        }
        throw new AssertionError("no group " + group);
    }

    @Test
    public void reportShowsTheProspectsUse() {
        openProspects();
        // what Maria's app has recorded: three logins, a gift played twice, a discover page, an info session
        Map<String, Object> node = new HashMap<>();
        node.put("login", use(3, 1700000000000L));
        Map<String, Object> gift = use(2, 1700000100000L);
        gift.put("opened_count", 2L);
        gift.put("completed_count", 1L);
        gift.put("human_time", "00:04:10");
        node.put("gifts", new HashMap<>(Map.of("GA-101", gift)));
        node.put("other_discover", new HashMap<>(Map.of("Our products", use(4, 1700000200000L))));
        node.put("info_sessions", use(1, 1700000300000L));
        AnalyticsTracker.getInstance(app).getAnalyticsAppInstance().writeData("Analytics/VG10001/VG531P", node);

        View detail = openDetail("Maria", "Maria Alvarez");
        detail.findViewById(R.id.analytic).performClick();
        AnalyticsAdapter report = report();
        assertEquals("Maria Alvarez", text(top().getView(), R.id.ui_analytics_prospect_name));
        assertEquals("maria.alvarez@example.com", text(top().getView(), R.id.ui_analytics_prospect_email));
        assertEquals(3L, (long) first(report, "Login").getCount());
        assertEquals("GA-101", first(report, "Gifts").getName());
        assertEquals(2L, (long) first(report, "Gifts").getCount());
        assertEquals("Our products", first(report, "Other discover").getName());
        assertEquals(1L, (long) first(report, "Info sessions").getCount());

        // the push about Maria opens her report over her detail screen
        home.popFragments();
        home.popFragments();
        Bundle push = new Bundle();
        push.putString("ANALYTICS", "531");
        home.handlePush(push);
        assertEquals(4L, (long) first(report(), "Other discover").getCount());
        assertEquals("Maria Alvarez", text(top().getView(), R.id.ui_analytics_prospect_name));
        assertEquals(3, home.mStacks.get(TAB).size());

        // Maria was deleted meanwhile: back on her detail screen the app says so, and OK returns to the list without her
        JsonObject maria = prospect("531");
        backend().store().getAsJsonArray("prospects").remove(maria);
        backend().store().getAsJsonArray("deleted_prospects").add(maria);
        home.popFragments();
        assertTrue(idleUntil(() -> app.getString(R.string.prospect_has_been_deleted).equals(dialogText())));
        confirm();
        assertTrue(idleUntil(() -> top() instanceof ProspectListFragment && !names().isEmpty()));
        assertTrue(names().stream().noneMatch(name -> name.endsWith("Maria Alvarez")));
    }
}
