// Stand-in for com.google.firebase.database.DataSnapshot of the Firebase Android SDK, not that
// library: an unchanging copy of the data at one location (or of a query's result) at one moment.
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Node node;

    DataSnapshot(String key, Node node) {
        this.key = key;
        this.node = node;
    }

    /** The last part of the location's path; null for the root. */
    public String getKey() {
        return key;
    }

    /**
     * The data as plain Java values: null when there is none, a String, Long, Double or Boolean for
     * a leaf, a HashMap of child keys to values, or an ArrayList when the child keys are the
     * indices of a list. Every call builds new collections.
     */
    public Object getValue() {
        return node.toJava();
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + node.toJava() + " }";
    }
}
