package firebase.mobile.client.observer;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import firebase.mobile.client.listener.ChildListener;
import firebase.mobile.client.model.Snapshot;

/**
 * Observes the children of a node and passes each added, changed, removed or moved child to a
 * ChildListener until removeObserver is called.
 */
public class ChildObserver {

    public final DatabaseReference reference;

    public final ChildListener listener;

    public boolean isObserving;

    public final ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            listener.onChildAdded(new Snapshot(dataSnapshot));
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            listener.onChildChanged(new Snapshot(dataSnapshot));
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            listener.onChildRemoved(new Snapshot(dataSnapshot));
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            listener.onChildMoved(new Snapshot(dataSnapshot));
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Firebase drops a cancelled listener by itself.
            isObserving = false;
            listener.onError(databaseError.getMessage());
        }
    };

    public ChildObserver(DatabaseReference reference, ChildListener listener) {
        this.reference = reference;
        this.listener = listener;
    }

    /**
     * Starts observing. The listener first gets onChildAdded for every child already there.
     */
    public void addObserver() {
        // Attaching twice would deliver every change twice.
        if (!isObserving) {
            reference.addChildEventListener(childEventListener);
            isObserving = true;
        }
    }

    /**
     * Stops observing. Does nothing when not observing.
     */
    public void removeObserver() {
        if (isObserving) {
            reference.removeEventListener(childEventListener);
            isObserving = false;
        }
    }
}
