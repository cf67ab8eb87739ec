// Stand-in for com.google.firebase.database.ValueEventListener of the Firebase Android SDK, not
// that library: told the whole value at a location or query, first as it is, then after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
