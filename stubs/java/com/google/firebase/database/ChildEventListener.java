// Stand-in for com.google.firebase.database.ChildEventListener of the Firebase Android SDK, not
// that library: told about the children of a location or query one at a time. previousChildName
// is the key of the child just before it in the order, null for the first.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
