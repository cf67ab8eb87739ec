// Stand-in for com.google.firebase.database.Query of the Firebase Android SDK, not that library.
// A read-only view of the children of one location of the in-process database: ordered by
// priority (the default), by key or by a child's value, bounded by startAt/endAt in that order,
// and cut to the first or last n. Each call returns a new Query. Listeners are called on the main
// thread: first with the data as it is, then after each change that alters what they see.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds immutable query specifications that Repo evaluates against its in-memory tree. Each
 * builder call returns a new Query, and Repo calls value or children to work out what a listener
 * sees.
 */
public class Query {

    enum OrderBy { DEFAULT, PRIORITY, KEY, CHILD }

    final Repo repo;
    final List<String> path;

    final OrderBy orderBy;
    final List<String> childPath;
    final Object startAt; // String or Double, null when unbounded
    final Object endAt;
    final Integer limitToFirst;
    final Integer limitToLast;

    Query(Repo repo, List<String> path) {
        this(repo, path, OrderBy.DEFAULT, null, null, null, null, null);
    }

    private Query(Repo repo, List<String> path, OrderBy orderBy, List<String> childPath, Object startAt,
                  Object endAt, Integer limitToFirst, Integer limitToLast) {
        this.repo = repo;
        this.path = Collections.unmodifiableList(path);
        this.orderBy = orderBy;
        this.childPath = childPath;
        this.startAt = startAt;
        this.endAt = endAt;
        this.limitToFirst = limitToFirst;
        this.limitToLast = limitToLast;
    }

    static List<String> splitPath(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return parts;
    }

    // ---- building ----

    public Query orderByKey() {
        // A later orderBy call simply replaces the earlier one in this stub, while Firebase throws
        // IllegalArgumentException when a query is given a second orderBy.
        return new Query(repo, path, OrderBy.KEY, null, startAt, endAt, limitToFirst, limitToLast);
    }

    public Query orderByPriority() {
        return new Query(repo, path, OrderBy.PRIORITY, null, startAt, endAt, limitToFirst, limitToLast);
    }

    /** Orders by the value at the given path below each child. */
    public Query orderByChild(String childPath) {
        return new Query(repo, path, OrderBy.CHILD, splitPath(childPath), startAt, endAt, limitToFirst, limitToLast);
    }

    public Query startAt(String value) {
        // A second startAt overwrites the earlier bound here, and endAt does the same, whereas
        // Firebase throws IllegalArgumentException when the starting or ending point was already
        // set.
        return new Query(repo, path, orderBy, childPath, value, endAt, limitToFirst, limitToLast);
    }

    public Query startAt(double value) {
        return new Query(repo, path, orderBy, childPath, value, endAt, limitToFirst, limitToLast);
    }

    public Query endAt(String value) {
        return new Query(repo, path, orderBy, childPath, startAt, value, limitToFirst, limitToLast);
    }

    public Query endAt(double value) {
        return new Query(repo, path, orderBy, childPath, startAt, value, limitToFirst, limitToLast);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        // Setting one limit quietly clears the other in this stub, whereas Firebase throws
        // IllegalArgumentException when limitToFirst and limitToLast are combined on one query.
        return new Query(repo, path, orderBy, childPath, startAt, endAt, limit, null);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new Query(repo, path, orderBy, childPath, startAt, endAt, null, limit);
    }

    // ---- listening ----

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    /** The listener is called once, with the data as it is now, and then dropped. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeListener(this, listener);
    }

    // ---- evaluation, used by Repo ----

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    boolean isFiltered() {
        return startAt != null || endAt != null || limitToFirst != null || limitToLast != null;
    }

    boolean sameView(Query other) {
        return path.equals(other.path) && orderBy == other.orderBy
                && (childPath == null ? other.childPath == null : childPath.equals(other.childPath))
                && equal(startAt, other.startAt) && equal(endAt, other.endAt)
                && equal(limitToFirst, other.limitToFirst) && equal(limitToLast, other.limitToLast);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** What a value listener sees in the given tree. */
    Node value(Node root) {
        Node node = root.at(path);
        if (!isFiltered()) {
            return node;
        }
        return Node.fromChildren(children(root));
    }

    /** The children a child listener sees in the given tree, in the query's order. */
    LinkedHashMap<String, Node> children(Node root) {
        Node node = root.at(path);
        List<Map.Entry<String, Node>> entries = new ArrayList<>(node.sortedChildren().entrySet());
        Collections.sort(entries, comparator());

        List<Map.Entry<String, Node>> kept = new ArrayList<>();
        for (Map.Entry<String, Node> entry : entries) {
            if ((startAt == null || compareToBound(entry, startAt) >= 0)
                    && (endAt == null || compareToBound(entry, endAt) <= 0)) {
                kept.add(entry);
            }
        }
        if (limitToFirst != null && kept.size() > limitToFirst) {
            kept = kept.subList(0, limitToFirst);
        }
        if (limitToLast != null && kept.size() > limitToLast) {
            kept = kept.subList(kept.size() - limitToLast, kept.size());
        }
        LinkedHashMap<String, Node> result = new LinkedHashMap<>();
        for (Map.Entry<String, Node> entry : kept) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private Comparator<Map.Entry<String, Node>> comparator() {
        return new Comparator<Map.Entry<String, Node>>() {
            @Override
            public int compare(Map.Entry<String, Node> a, Map.Entry<String, Node> b) {
                int result = 0;
                if (orderBy == OrderBy.CHILD) {
                    result = Node.compareValues(a.getValue().at(childPath), b.getValue().at(childPath));
                } else if (orderBy != OrderBy.KEY) {
                    result = Node.comparePriorities(a.getValue().priority, b.getValue().priority);
                }
                return result != 0 ? result : Node.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        };
    }

    private int compareToBound(Map.Entry<String, Node> entry, Object bound) {
        switch (orderBy) {
            case KEY:
                // Under orderByKey a numeric bound is turned into a string and compared as a key
                // in this stub, whereas Firebase throws IllegalArgumentException for any startAt
                // or endAt value under orderByKey that is not a string.
                return Node.KEY_ORDER.compare(entry.getKey(), String.valueOf(bound instanceof Double
                        ? Node.normalizeNumber((Double) bound) : bound));
            case CHILD:
                return Node.compareValues(entry.getValue().at(childPath), Node.fromJava(bound, 0));
            default:
                return Node.comparePriorities(entry.getValue().priority,
                        bound instanceof Double ? Node.normalizeNumber((Double) bound) : bound);
        }
    }

    @Override
    public String toString() {
        return "Query{" + Arrays.toString(path.toArray()) + ", " + orderBy
                + (childPath != null ? " " + childPath : "") + ", startAt=" + startAt + ", endAt=" + endAt
                + ", limitToFirst=" + limitToFirst + ", limitToLast=" + limitToLast + "}";
    }
}
