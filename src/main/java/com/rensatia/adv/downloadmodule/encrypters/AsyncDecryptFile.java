/*
 * Decrypts one file on an AsyncTask background thread. It first compares free external storage
 * space with the source file's length. If space is short, it sets message code 1 and skips
 * decryption. Otherwise it passes source, destination and itself to
 * EncryptionAndDownloadManager.fixedSizedDecryption, which gives that call this task's public
 * progress, message and stop methods. When the background work ends, onPostExecute hands the final
 * message code to the DecryptionProgressUpdater.
 */
package com.rensatia.adv.downloadmodule.encrypters;

import android.content.Context;
import android.os.AsyncTask;

import com.rensatia.adv.downloadmodule.utilities.ExternalStorageHandler;

import java.io.File;

public class AsyncDecryptFile extends AsyncTask <Void, Integer, Void> {
    public String mSourceAddress;
    public String mDestinationAddress;
    public Context mContext;

    /**
     * Message code passed to updateStatus at the end: 0 unless changed, 1 when free space is below
     * the source size, or whatever setWhichMessageToDisplay last stored.
     */
    public int whichMessageToDisplay = 0;

    public DecryptionProgressUpdater progressUpdater;
    /**
     * Starts false and is read here only through isForceStop.
     */
    public boolean forceStop = false;

    public AsyncDecryptFile(Context mContext, String mSourceAddress, String mDestinationAddress, DecryptionProgressUpdater progressUpdater) {
        this.mContext = mContext;
        this.mSourceAddress = mSourceAddress;
        this.mDestinationAddress = mDestinationAddress;
        this.progressUpdater = progressUpdater;
    }

    @Override
    public Void doInBackground(Void... params) {

        //Check for available space on external storage.
        long freeSpaceAvailableOnDisk = ExternalStorageHandler.getExternalStorageAvailableSpace(mContext);
        //Check source file's size to do a pre check on available space
        long fileSize = new File(mSourceAddress).length();
        setFileSize(fileSize);
        //Check available space and file size to give warn if required.
        if(freeSpaceAvailableOnDisk < fileSize) {
            // 1: not enough space for the decrypted file
            whichMessageToDisplay = 1;
            return null;
        }

        EncryptionAndDownloadManager cHandler = new EncryptionAndDownloadManager(mContext);
        // Runs synchronously on the background thread; its outcome reaches this task only through
        // the methods it is given access to.
        cHandler.fixedSizedDecryption(mSourceAddress, mDestinationAddress, this);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // Also runs after the early return for low space, so the updater always gets a status
        // once.
        if(progressUpdater != null) {
            progressUpdater.updateStatus(whichMessageToDisplay);
        }
    }

    /**
     * Clamps to 0–100, so -5 becomes 0 and 130 becomes 100, then calls the updater directly on the
     * caller's thread rather than through publishProgress.
     */
    public void updateProgress(int progressPercentage) {
        if(progressPercentage<0)
            progressPercentage = 0;
        else if(progressPercentage >100)
            progressPercentage = 100;
        if(progressUpdater != null) {
            progressUpdater.updateProgress(progressPercentage);
        }
    }

    public boolean isForceStop() {
        return forceStop;
    }

    public void setWhichMessageToDisplay(int whichMessageToDisplay) {
        this.whichMessageToDisplay = whichMessageToDisplay;
    }

    public void setFileSize(long fileSize){

    }
}
