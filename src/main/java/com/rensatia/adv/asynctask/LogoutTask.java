/*
 * Tears down the chat, dashboard-notification and analytics tracker singletons on a background
 * thread. It then calls the listener's onSuccess with an empty string on the main thread.
 */
package com.rensatia.adv.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.ChatMessagesTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;

public class LogoutTask extends AsyncTask<Void, Void, Boolean> {
    public Context context;
    public IEventListner listener;

    public LogoutTask(Context context, IEventListner listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        ChatMessagesTracker.getInstance(context).destroyInstance();
        DashboardNotificationsTracker.getInstance(context).destroyInstance();

        AnalyticsTracker.getInstance(context).destroyInstance();

        // The Boolean is always true and onPostExecute ignores it. Exceptions from the trackers
        // are not caught here.
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        listener.onSuccess("");
    }
}
