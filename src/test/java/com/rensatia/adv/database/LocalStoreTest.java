/*
 * Checks the device's prospect table through the same tasks the app runs: an insert task writes a
 * whole list, a persist task updates one prospect, and the service reads back the shown list or a
 * single row by pid. Each task is run with execute().get(), which blocks until it finishes, so
 * every assertion sees the rows already written.
 */
package com.rensatia.adv.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.asynctask.InsertProspectsListTask;
import com.rensatia.adv.asynctask.PersistProspectsListTask;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The prospects kept on the device, written, read back, updated and deleted as the app's tasks do it. */
public class LocalStoreTest extends AppTestBase {

    private Context context;
    private ProspectsForIboServiceImpl service;

    @Before
    public void setUp() {
        // Clears the static adapter field so that getInstance, later in the test, does not return
        // an adapter kept from an earlier test.
        DBAdapter.dbAdapter = null;
        context = RuntimeEnvironment.getApplication();
        service = new ProspectsForIboServiceImpl(context);
    }

    /**
     * The email is built from the lowercased first name, and the last name is the same for every
     * prospect, so only pid, first name and status tell prospects apart.
     */
    private static LtdPAProspectInfo prospect(String pid, String firstName, String status) {
        LtdPAProspectInfo p = new LtdPAProspectInfo();
        p.setPid(pid);
        p.setFirstName(firstName);
        p.setLastName("Tester");
        p.setEmail(firstName.toLowerCase() + "@example.com");
        p.setStatus(status);
        return p;
    }

    @Test
    public void prospectsAreWrittenReadUpdatedAndDeleted() throws Exception {
        new InsertProspectsListTask(context, service,
                Arrays.asList(prospect("1", "Ann", "1"), prospect("2", "Bob", "2"))).execute().get();
        assertEquals(2, service.getListOfProspects().size());
        assertEquals("Bob", ProspectsForIboServiceImpl.getProspectInfoFromDB("2", context).getFirstName());

        // Updating pid 2 changes its name and status in place: the count stays at 2 and no second
        // row for that pid appears.
        new PersistProspectsListTask(DBAdapter.getInstance(context), prospect("2", "Bobby", "3")).execute().get();
        LtdPAProspectInfo updated = ProspectsForIboServiceImpl.getProspectInfoFromDB("2", context);
        assertEquals("Bobby", updated.getFirstName());
        assertEquals("3", updated.getStatus());
        assertEquals(2, service.getListOfProspects().size());

        // a new list replaces the old one: prospect 1 is gone
        new InsertProspectsListTask(context, service, Arrays.asList(prospect("2", "Bobby", "3"))).execute().get();
        assertNull(ProspectsForIboServiceImpl.getProspectInfoFromDB("1", context));

        // Raw SQL empties the table, which isEmpty then reports.
        DBAdapter.getInstance(context).deleteItem("delete from PROSPECT_INFO");
        assertTrue(ProspectsForIboServiceImpl.isProspectInfoTableEmpty(context));
    }

    @Test
    public void optedOutProspectsAreLeftOutOfTheList() throws Exception {
        // Of these two, only the prospect whose status is "optout" is expected to be left out of
        // the shown list. A null status still counts as shown.
        List<LtdPAProspectInfo> list = new ArrayList<>(Arrays.asList(prospect("1", "Ann", "optout"), prospect("2", "Bob", null)));
        new InsertProspectsListTask(context, service, list).execute().get();
        List<LtdPAProspectInfo> shown = service.getListOfProspects();
        assertEquals(1, shown.size());
        assertEquals("2", shown.get(0).getPid());
    }
}
