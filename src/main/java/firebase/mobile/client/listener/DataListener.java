package firebase.mobile.client.listener;

import firebase.mobile.client.model.Snapshot;

/**
 * Receives the data of a read or of an observed node.
 */
public interface DataListener {

    /**
     * Called with the node's data; a node that holds nothing gives a Snapshot whose value is null.
     * @param snapshot {@link Snapshot}
     */
    void onDataRetrieved(Snapshot snapshot);

    /**
     * Called when the read fails or the observation is cancelled, for example when access is denied.
     * @param message Reason reported by Firebase
     */
    void onError(String message);
}
