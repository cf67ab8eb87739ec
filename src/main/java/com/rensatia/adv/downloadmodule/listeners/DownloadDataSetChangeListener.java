/*
 * Holds the observers for one object type and forwards two kinds of notice to each of them in the
 * order they were added.
 */
package com.rensatia.adv.downloadmodule.listeners;

import com.rensatia.adv.downloadmodule.interfaces.DownloadStatusUpdateObserver;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;

import java.util.ArrayList;
import java.util.List;

public class DownloadDataSetChangeListener {

    public List<DownloadStatusUpdateObserver> listenerList;

    public DownloadDataSetChangeListener(){
        listenerList = new ArrayList<>();
    }

    public void notifyListDataChanged(){
        // Observers must not add or remove listeners during a notification; the for-each over the
        // ArrayList would then throw ConcurrentModificationException.
        for(DownloadStatusUpdateObserver listener : listenerList){
            listener.onDataSetChanged();
        }
    }

    public void notifyDownloadStatusUpdate(String identifier, CommonDownloadDTO commonDownloadDTO){
        for(DownloadStatusUpdateObserver listener : listenerList){
            listener.updateDownloadStatus(identifier, commonDownloadDTO);
        }
    }

    /**
     * Compares with equals, so registering the same observer twice leaves one entry and it is
     * notified once.
     */
    public void addListener(DownloadStatusUpdateObserver toAddListener){
        boolean alreadyAdded = false;

        for(DownloadStatusUpdateObserver listener : listenerList){
            if(listener.equals(toAddListener)){
                alreadyAdded = true;
                break;
            }
        }

        if(!alreadyAdded){
            listenerList.add(toAddListener);
        }
    }

    public void removeListener(DownloadStatusUpdateObserver toRemoveListener){
        // Removes the first equal entry; an observer that was never added leaves the list
        // unchanged.
        listenerList.remove(toRemoveListener);
    }

    public void removeAllListener(){
        listenerList.clear();
    }
}
