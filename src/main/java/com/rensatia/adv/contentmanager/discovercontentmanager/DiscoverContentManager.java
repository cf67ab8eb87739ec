/*
 * Shared base for the discover managers. It holds the context, response handler, host fragment and
 * disclaimer flag, plus the Retrofit call, callback and dialog fields that subclasses fill in. On
 * construction it reports a disclaimer status of false to DashboardNotificationsTracker, passing
 * itself as the DisclaimerStatusListener. onDisclaimerStatusUpdated stores whatever status comes
 * back in disclaimerStatus, which DiscoverVideoManager checks before playing.
 */
package com.rensatia.adv.contentmanager.discovercontentmanager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.listener.DisclaimerStatusListener;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverResponseHolder;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListResponseHolder;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.dialogs.DocumentDownloadDialog;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;

import retrofit2.Call;

/**
 * This abstract class is responsible to provide generic methods of getting discover data.
 *
 */

public abstract class DiscoverContentManager implements DisclaimerStatusListener {

    public Context context;
    /**
     * Stays false until onDisclaimerStatusUpdated sets it. Subclasses read it to decide whether
     * the disclaimer must be shown first.
     */
    public boolean disclaimerStatus;
    public DisclaimerDialog disclaimerDialog;

    public ContentResponseHandler responseListener;
    public Fragment fragment;
    public RestCallback<DiscoverResponseHolder> getDiscoverDetailsCallBack;
    public Call getDiscoverDetailsCall;
    public RestCallback<DiscoverListResponseHolder> getDiscoverListCallBack;
    public Call getDiscoverListCall;
    public StoragePermissionListener storagePermissionListener;
    public DocumentDownloadDialog documentDownloadDialog;

    public DiscoverContentManager(Context context, DiscoverService discoverService, ContentResponseHandler responseListener, Fragment fragment) {
        this.context = context;
        this.responseListener = responseListener;
        // Runs after context is assigned, because the tracker instance is looked up from that
        // context.
        updateDisclaimerStatus(false);
        this.fragment = fragment;
    }

    public void updateDisclaimerStatus(boolean disclaimerPopupStatus){
        DashboardNotificationsTracker.getInstance(context).updateDisclaimerStatus(disclaimerPopupStatus,this);
    }

    @Override
    public void onDisclaimerStatusUpdated(boolean disclaimerStatus) {
        this.disclaimerStatus = disclaimerStatus;
    }
}
