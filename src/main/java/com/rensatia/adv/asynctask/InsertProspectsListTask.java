/*
 * Replaces the stored prospect list off the main thread: every PROSPECT_INFO row is deleted, then
 * the given prospects are inserted through the service. No callback reports completion.
 */
package com.rensatia.adv.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.serviceprovider.ProspectsFroIboService;

import java.util.List;

public class InsertProspectsListTask extends AsyncTask<Void, Void, Void> {
    public Context ctx;
    public List<LtdPAProspectInfo> prospects;
    public ProspectsFroIboService insertProspects;

    public InsertProspectsListTask(Context ctx, ProspectsFroIboService insertProspects, List<LtdPAProspectInfo> prospects) {
        this.ctx = ctx;
        this.insertProspects = insertProspects;
        this.prospects = prospects;
    }

    @Override
    public Void doInBackground(Void... params) {

        // Deletion runs first so the new list replaces the old rows rather than adding to them; an
        // empty list leaves the table empty.
        DBAdapter.getInstance(ctx).deleteItem("delete from PROSPECT_INFO");
        insertProspects.insertListOfProspect(prospects);
        return null;
    }
}
