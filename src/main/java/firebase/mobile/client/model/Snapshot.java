package firebase.mobile.client.model;

import com.google.firebase.database.DataSnapshot;

/**
 * Key and value of a node as read from the Firebase database, kept apart from the Firebase classes.
 * The value is what Firebase gives for the node: null when it holds nothing, a String, Long, Double or
 * Boolean for a leaf, and a HashMap of child keys to values for a node with children.
 */
public class Snapshot {

    public String key;

    public Object value;

    public Snapshot(DataSnapshot dataSnapshot) {
        this.key = dataSnapshot.getKey();
        this.value = dataSnapshot.getValue();
    }

    /**
     * @return Key of the node; null for the root
     */
    public String getKey() {
        return key;
    }

    /**
     * @return Value of the node, see the class comment
     */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Snapshot{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
