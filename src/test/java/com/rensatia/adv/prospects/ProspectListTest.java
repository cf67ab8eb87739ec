package com.rensatia.adv.prospects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.visionglobalinfo.professional.R;

import org.junit.Test;

public class ProspectListTest extends AppTestBase {

    static final String TAB = "tab_ibo_prospect_identifier";

    IBOMainTabActivity home;

    /** Logs in as IBO 10001 and opens the Prospects tab; returns the screen on top of it. */
    Fragment openProspects() {
        home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        home.getmTabHost().setCurrentTabByTag(TAB);
        idleUntil(() -> top() instanceof ProspectListFragment && top().getView() != null
                && ((ListView) top().getView().findViewById(R.id.section_list_view)).getCount() > 0);
        return top();
    }

    Fragment top() {
        return home.mStacks.get(TAB).isEmpty() ? null : home.mStacks.get(TAB).lastElement();
    }

    @Test
    public void listShowsTheIbosProspects() {
        Fragment list = openProspects();
        ListView lv = list.getView().findViewById(R.id.section_list_view);
        System.out.println("COUNT " + lv.getCount());
        for (int i = 0; i < lv.getCount(); i++) System.out.println("ROW " + lv.getAdapter().getItem(i));
        assertTrue(backend().requests.contains("POST /webservice/get-prospects"));
    }
}
