/*
 * Keeps one DownloadDataSetChangeListener per ObjectType constant in an array indexed by
 * objectType.value(). Each method forwards add, remove or notify to the slot for the given type,
 * so observers hear only events for the type they registered under. A shared instance is created
 * on the first getInstance call.
 */
package com.rensatia.adv.downloadmodule.listeners;

import com.rensatia.adv.downloadmodule.interfaces.DownloadStatusUpdateObserver;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;

public final class CommonListenerManager {

    public static CommonListenerManager commonListeners ;
    /**
     * Sized to the number of ObjectType constants; each value() must fall between 0 and length-1,
     * or indexing throws ArrayIndexOutOfBoundsException.
     */
    public DownloadDataSetChangeListener[] listenersArry = new DownloadDataSetChangeListener[ObjectType.values().length];

    public CommonListenerManager(){
        // Fills every slot up front so the forwarding methods never meet a null listener.
        for (int i = 0; i < listenersArry.length; i++){
            listenersArry[i] = new DownloadDataSetChangeListener();
        }
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static CommonListenerManager getInstance(){
        if(commonListeners == null)
            commonListeners = new CommonListenerManager();

        return commonListeners;
    }

    public void addListeners(DownloadStatusUpdateObserver downloadStatusUpdateObserver, ObjectType objectType){
        listenersArry[objectType.value()].addListener(downloadStatusUpdateObserver);
    }

    public void removeListeners(DownloadStatusUpdateObserver downloadStatusUpdateObserver, ObjectType objectType){
        listenersArry[objectType.value()].removeListener(downloadStatusUpdateObserver);
    }

    public void removeAllListeners(ObjectType objectType){
        listenersArry[objectType.value()].removeAllListener();
    }

    public void notifyListDataChanged(ObjectType objectType){
        listenersArry[objectType.value()].notifyListDataChanged();
    }

    public void notifyDownloadStatusUpdate(ObjectType objectType, String identifier, CommonDownloadDTO commonDownloadDTO){
        listenersArry[objectType.value()].notifyDownloadStatusUpdate(identifier, commonDownloadDTO);
    }
}
