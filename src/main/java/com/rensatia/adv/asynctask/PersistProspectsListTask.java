/*
 * Writes a single prospect into the database off the main thread through
 * DBAdapter.insertRecordList, with no completion callback.
 */
package com.rensatia.adv.asynctask;

import android.os.AsyncTask;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.ArrayList;
import java.util.List;

public class PersistProspectsListTask extends AsyncTask<Void, Void, Void> {

    public DBAdapter dataBaseAdapter;
    public List<? extends ImplementationBase> dataToInsert;

    /**
     * The one prospect is wrapped in a one-element list so the list-based insert can be reused.
     */
    public PersistProspectsListTask(DBAdapter dataBaseAdapter, LtdPAProspectInfo dataToInsert) {
        super();
        this.dataBaseAdapter = dataBaseAdapter;
        List<LtdPAProspectInfo> data = new ArrayList<>(1);
        data.add(dataToInsert);
        this.dataToInsert = data;
    }

    @Override
    public Void doInBackground(Void[] objects) {
        insertObjectIntoDatabase(this.dataToInsert);
        return null;
    }

    public DBAdapter getDataBaseAdapter() {
        return dataBaseAdapter;
    }

    /**
     * Goes through the getter, so the adapter given to the constructor must be non-null.
     */
    public final void insertObjectIntoDatabase(List<? extends ImplementationBase> objects) {
        getDataBaseAdapter().insertRecordList(objects);
    }
}
