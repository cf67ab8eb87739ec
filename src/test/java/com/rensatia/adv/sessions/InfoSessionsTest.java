package com.rensatia.adv.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.moretab.infosession.InfoSessionListFragment;
import com.visionglobalinfo.professional.R;

import org.junit.Test;

public class InfoSessionsTest extends AppTestBase {

    /** The fragment on screen in the tab content. */
    static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /** Opens the More tab and taps the row with the given id. */
    static void moreRow(DefaultTabActivity home, int row) {
        home.getmTabHost().setCurrentTabByTag("tab_ibo_more");
        idleUntil(() -> shown(home) != null && shown(home).getView() != null && shown(home).getView().findViewById(row) != null);
        shown(home).getView().findViewById(row).performClick();
    }

    @Test
    public void iboBrowsesInfoSessions() {
        DefaultTabActivity home = (DefaultTabActivity) loginAs("10001", "ada-pass-1", false);
        moreRow(home, R.id.info_session_link);
        assertTrue(idleUntil(() -> shown(home) instanceof InfoSessionListFragment));
        ListView list = shown(home).getView().findViewById(R.id.lsitOfInfoServices);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
    }
}
