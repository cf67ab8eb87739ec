/*
 * Passes the first list given to execute to the listener's processdata on a background thread. It
 * then stops the fragment's progress dialog on the main thread.
 */
package com.rensatia.adv.asynctask;

import android.os.AsyncTask;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.InfoSessionListener;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;

import java.util.List;

public class ProcessDataTask extends AsyncTask<List<InfoSessionBeanImpl>, Void, Void> {
    public final InfoSessionListener listener;
    public final BaseFragment fragment;

    public ProcessDataTask(InfoSessionListener listener, BaseFragment fragment) {
        this.listener = listener;
        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(List<InfoSessionBeanImpl>[] lists) {
        // Only the first argument is used, so execute must receive at least one list or this index
        // fails.
        listener.processdata(lists[0]);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        fragment.stopProgressDialog();

    }
}
