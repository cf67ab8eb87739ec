package com.rensatia.adv.asynctask;

import android.content.Context;

import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.ChatMessagesTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.common.AppPreference;

/**
 * Initializes and authenticates the three Firebase clients (chat, dashboard notifications and use
 * report) with the tokens FirebaseAuthUtil has just saved. Each tracker sets its own
 * "firebase_*_initialized" flag and the one finishing last reports success here; the caller is then
 * told once with "firebase_clients_init_task". A failed client reports onCancel once.
 */
public class FirebaseClientsInitializationTask implements IEventListner {

    public IEventListner listener;
    public Context context;
    public boolean isReported;

    public FirebaseClientsInitializationTask(IEventListner listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void initializeFirebase() {
        // Flags left over from an earlier run would let the first tracker report success alone.
        AppPreference.saveData(context, false, "firebase_chat_initialized");
        AppPreference.saveData(context, false, "firebase_dashboard_initialized");
        AppPreference.saveData(context, false, "firebase_usereport_initialized");

        ChatMessagesTracker.getInstance(context).initialize(this);
        DashboardNotificationsTracker.getInstance(context).initialize(this);
        AnalyticsTracker.getInstance(context).initialize(this);
    }

    @Override
    public synchronized void onSuccess(String result) {
        if (!isReported) {
            isReported = true;
            listener.onSuccess("firebase_clients_init_task");
        }
    }

    @Override
    public synchronized void onCancel() {
        if (!isReported) {
            isReported = true;
            listener.onCancel();
        }
    }
}
