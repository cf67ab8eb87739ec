// Part of the stand-in for the Firebase Realtime Database (not that library): the in-process data
// tree of one database URL and the listeners registered on it. Every change recomputes what each
// listener sees and posts the resulting events to the main thread, in order.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one in-memory data tree and its listener registrations. Every write rebuilds the tree and
 * recomputes what each registration sees, posting value or child events to the main looper.
 */
final class Repo {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Node root = Node.EMPTY;

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        volatile boolean active = true;
        Node lastValue;
        LinkedHashMap<String, Node> lastChildren;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }
    }

    // ---- writes ----

    synchronized void setValue(List<String> path, Object value, Object priority) {
        // Server timestamps in values and priorities take this device's clock here, whereas
        // Firebase writes the server's time.
        long now = System.currentTimeMillis();
        Node node = Node.fromJava(value, now);
        if (priority != null) {
            node = node.withPriority(priorityValue(priority, now));
        }
        root = root.with(path, 0, node);
        raiseEvents();
    }

    synchronized void setPriority(List<String> path, Object priority) {
        long now = System.currentTimeMillis();
        Node node = root.at(path);
        if (node.isEmpty()) {
            return;
        }
        root = root.with(path, 0, node.withPriority(priority == null ? null : priorityValue(priority, now)));
        raiseEvents();
    }

    private static Object priorityValue(Object priority, long now) {
        if (Node.isServerTimestamp(priority)) {
            return now;
        }
        if (priority instanceof Number) {
            return Node.normalizeNumber((Number) priority);
        }
        if (priority instanceof String) {
            return priority;
        }
        throw new IllegalArgumentException("A priority must be a number, a string or null: " + priority);
    }

    // ---- listeners ----

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, null, once);
        registrations.add(registration);
        raiseValueEvent(registration);
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        Registration registration = new Registration(query, null, listener, false);
        registration.lastChildren = new LinkedHashMap<>();
        registrations.add(registration);
        raiseChildEvents(registration);
    }

    synchronized void removeListener(Query query, Object listener) {
        Iterator<Registration> iterator = registrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if ((registration.valueListener == listener || registration.childListener == listener)
                    && registration.query.sameView(query)) {
                // Events already posted for it are dropped as well.
                registration.active = false;
                iterator.remove();
            }
        }
    }

    private void raiseEvents() {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.valueListener != null) {
                raiseValueEvent(registration);
            } else {
                raiseChildEvents(registration);
            }
        }
    }

    private void raiseValueEvent(final Registration registration) {
        Node value = registration.query.value(root);
        if (registration.lastValue != null && registration.lastValue.equals(value)) {
            return;
        }
        registration.lastValue = value;
        if (registration.once) {
            registrations.remove(registration);
        }
        final DataSnapshot snapshot = new DataSnapshot(registration.query.key(), value);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    if (registration.once) {
                        registration.active = false;
                    }
                    // Only onDataChange and the child callbacks are ever called in this stub;
                    // onCancelled never is, whereas Firebase calls it when a listener is refused,
                    // for example by security rules.
                    registration.valueListener.onDataChange(snapshot);
                }
            }
        });
    }

    private void raiseChildEvents(final Registration registration) {
        LinkedHashMap<String, Node> before = registration.lastChildren;
        LinkedHashMap<String, Node> after = registration.query.children(root);
        registration.lastChildren = after;
        final ChildEventListener listener = registration.childListener;

        for (final Map.Entry<String, Node> old : before.entrySet()) {
            if (!after.containsKey(old.getKey())) {
                post(registration, new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(new DataSnapshot(old.getKey(), old.getValue()));
                    }
                });
            }
        }

        List<String> moved = movedKeys(before, after);
        String previous = null;
        for (Map.Entry<String, Node> entry : after.entrySet()) {
            final String key = entry.getKey();
            final String previousKey = previous;
            final DataSnapshot snapshot = new DataSnapshot(key, entry.getValue());
            Node old = before.get(key);
            if (old == null) {
                post(registration, new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(snapshot, previousKey);
                    }
                });
            } else {
                if (moved.contains(key)) {
                    post(registration, new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildMoved(snapshot, previousKey);
                        }
                    });
                }
                if (!old.equals(entry.getValue())) {
                    post(registration, new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildChanged(snapshot, previousKey);
                        }
                    });
                }
            }
            previous = key;
        }
    }

    /**
     * Children kept in both lists that changed place: those outside the longest run of kept children
     * whose order is unchanged.
     */
    private static List<String> movedKeys(LinkedHashMap<String, Node> before, LinkedHashMap<String, Node> after) {
        List<String> oldOrder = new ArrayList<>();
        for (String key : before.keySet()) {
            if (after.containsKey(key)) {
                oldOrder.add(key);
            }
        }
        List<Integer> positions = new ArrayList<>();
        List<String> newOrder = new ArrayList<>();
        for (String key : after.keySet()) {
            if (before.containsKey(key)) {
                newOrder.add(key);
                positions.add(oldOrder.indexOf(key));
            }
        }
        int n = positions.size();
        int[] length = new int[n];
        int[] link = new int[n];
        int best = -1;
        for (int i = 0; i < n; i++) {
            length[i] = 1;
            link[i] = -1;
            for (int j = 0; j < i; j++) {
                if (positions.get(j) < positions.get(i) && length[j] + 1 > length[i]) {
                    length[i] = length[j] + 1;
                    link[i] = j;
                }
            }
            if (best < 0 || length[i] > length[best]) {
                best = i;
            }
        }
        List<String> moved = new ArrayList<>(newOrder);
        for (int i = best; i >= 0; i = link[i]) {
            moved.remove(newOrder.get(i));
        }
        return moved;
    }

    private void post(final Registration registration, final Runnable event) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) {
                    event.run();
                }
            }
        });
    }
}
