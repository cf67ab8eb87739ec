package firebase.mobile.client.observer;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

/**
 * Observes the value of a node, or of the result of a query, and passes every change to a DataListener
 * until removeObserver is called.
 */
public class ValueObserver {

    public final Query query; // A DatabaseReference for a whole node, or a Query with ordering and bounds

    public final DataListener listener;

    public boolean isObserving;

    /**
     * Passes the current value and each later change on to the DataListener.
     */
    public final ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            listener.onDataRetrieved(new Snapshot(dataSnapshot));
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Firebase drops a cancelled listener by itself.
            isObserving = false;
            listener.onError(databaseError.getMessage());
        }
    };

    public ValueObserver(Query query, DataListener listener) {
        this.query = query;
        this.listener = listener;
    }

    /**
     * Starts observing the node. The listener first gets the current value, then every change.
     */
    public void addObserver() {
        attach();
    }

    /**
     * Starts observing the result of the query: the listener gets the matching children as one value,
     * again after every change to them.
     */
    public void addObserverWithQuery() {
        attach();
    }

    /**
     * Stops observing. Does nothing when not observing.
     */
    public void removeObserver() {
        if (isObserving) {
            query.removeEventListener(valueEventListener);
            isObserving = false;
        }
    }

    public final void attach() {
        // Attaching twice would deliver every change twice.
        if (!isObserving) {
            query.addValueEventListener(valueEventListener);
            isObserving = true;
        }
    }
}
