/*
 * Opens discover documents through a DocumentDownloadDialog and relays storage-permission results
 * to that dialog. viewDocumentFile creates and shows the dialog and makes it the current
 * storagePermissionListener. The two permission callbacks forward to it, and they do nothing
 * before any document has been opened. dismissOpenDialogs closes the most recently created dialog.
 */
package com.rensatia.adv.contentmanager.discovercontentmanager;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDocuments;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.dialogs.DocumentDownloadDialog;

import java.util.List;

public class DiscoverDocumentManager extends DiscoverContentManager implements StoragePermissionListener {

    public DiscoverDocumentManager(Context context, DiscoverService discoverService, ContentResponseHandler responseListener, Fragment fragment) {
        super(context, discoverService, responseListener, fragment);
    }

    public void viewDocumentFile(DiscoverDocuments discoverDocuments, S3Services s3Services, Recommendation recommendation) {
        // Each call replaces the previous dialog and listener, so permission results and dismissal
        // reach only the latest one.
        this.documentDownloadDialog = new DocumentDownloadDialog(context, s3Services, discoverDocuments, fragment, true, recommendation);
        storagePermissionListener = documentDownloadDialog;
        documentDownloadDialog.show();
    }

    @Override
    public void onStoragePermissionGranted() {
        if (storagePermissionListener != null)
            storagePermissionListener.onStoragePermissionGranted();
    }

    @Override
    public void onStoragePermissionRejected() {
        if (storagePermissionListener != null)
            storagePermissionListener.onStoragePermissionRejected();
    }

    /**
     * Linear search that returns the first document whose id equals docId. It returns null for a
     * null or empty list, or when nothing matches.
     */
    public DiscoverDocuments findDiscoverDocument(String docId, List<DiscoverDocuments> DiscoverDocuments) {
        if (!(DiscoverDocuments == null || DiscoverDocuments.isEmpty())) {
            for (DiscoverDocuments document : DiscoverDocuments) {
                if (document.getDocId().equals(docId))
                    return document;
            }
        }
        return null;
    }

    /**
     *This method to dismiss the dialog opened by the view
     */
    public void dismissOpenDialogs() {
        // Does nothing when no document has been opened yet.
        if(documentDownloadDialog != null){
            documentDownloadDialog.dismiss();
        }
    }
}
