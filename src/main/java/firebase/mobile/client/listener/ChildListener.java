package firebase.mobile.client.listener;

import firebase.mobile.client.model.Snapshot;

/**
 * Receives changes to the children of an observed node, one child at a time.
 * Each Snapshot holds the key and the value of the child concerned.
 */
public interface ChildListener {

    /**
     * Called once for every child present when observation starts, then for each child added.
     * @param snapshot {@link Snapshot} of the child
     */
    void onChildAdded(Snapshot snapshot);

    /**
     * Called when the value of a child changes.
     * @param snapshot {@link Snapshot} of the child with its new value
     */
    void onChildChanged(Snapshot snapshot);

    /**
     * Called when a child is removed.
     * @param snapshot {@link Snapshot} of the child with the value it had
     */
    void onChildRemoved(Snapshot snapshot);

    /**
     * Called when a child changes its place in the node's order, e.g. after its priority changed.
     * @param snapshot {@link Snapshot} of the child
     */
    void onChildMoved(Snapshot snapshot);

    /**
     * Called when the observation is cancelled, for example when access is denied.
     * @param message Reason reported by Firebase
     */
    void onError(String message);
}
