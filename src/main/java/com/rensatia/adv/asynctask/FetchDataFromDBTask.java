/*
 * Runs a query through DBAdapter.getData for the given bean name off the main thread, then reports
 * back on the main thread. A result wrapped in a DBResponseHolder goes to onRequestSuccess, while
 * any exception leads to onRequestFailure with null.
 */
package com.rensatia.adv.asynctask;

import android.os.AsyncTask;

import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.DBResponseHolder;
import com.rensatia.adv.network.requestlistner.GeneralRequestListener;

public class FetchDataFromDBTask extends AsyncTask<Void, Void, DBResponseHolder> {

    public DBAdapter dataBaseAdapter;
    public GeneralRequestListener<DBResponseHolder> requestListener;
    public String beanName;
    public String query;

    public FetchDataFromDBTask(DBAdapter dataBaseAdapter, String query, GeneralRequestListener<DBResponseHolder> requestListener, String beanName) {
        super();
        this.beanName = beanName;
        this.dataBaseAdapter = dataBaseAdapter;
        this.requestListener = requestListener;
        this.query = query;
    }

    @Override
    public DBResponseHolder doInBackground(Void[] objects) {
        try {
            DBResponseHolder holder = new DBResponseHolder();
            holder.setResult(getDataBaseAdapter().getData(beanName, query));
            return holder;
        } catch (Exception e) {
            // Null is the failure signal that onPostExecute reads. A null from getData still
            // yields a non-null holder and counts as success.
            return null;

        }
    }

    public DBAdapter getDataBaseAdapter() {
        return dataBaseAdapter;
    }

    @Override
    public void onPostExecute(DBResponseHolder result) {
        if (result == null) {
            requestListener.onRequestFailure(null);
        } else {
            requestListener.onRequestSuccess(result);
        }
    }
}
