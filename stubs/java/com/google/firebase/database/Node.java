// Part of the stand-in for the Firebase Realtime Database (not that library): one unchanging node
// of the in-process data tree. A node is empty, a leaf (String, Long, Double or Boolean) or has
// children; a non-empty node may carry a priority (Long, Double or String). A change makes new
// nodes along its path and shares the rest, so a snapshot can simply keep a node.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class Node {

    static final Node EMPTY = new Node(null, Collections.<String, Node>emptyMap(), null);

    final Object leaf;
    final Map<String, Node> children;
    final Object priority;

    private Node(Object leaf, Map<String, Node> children, Object priority) {
        this.leaf = leaf;
        this.children = children;
        this.priority = priority;
    }

    boolean isEmpty() {
        return leaf == null && children.isEmpty();
    }

    Node child(String key) {
        Node child = children.get(key);
        return child == null ? EMPTY : child;
    }

    Node at(List<String> path) {
        Node node = this;
        for (String key : path) {
            node = node.child(key);
        }
        return node;
    }

    /** This node with the node at path (below it) replaced; empty nodes are pruned. */
    Node with(List<String> path, int index, Node value) {
        if (index == path.size()) {
            return value;
        }
        String key = path.get(index);
        Node newChild = child(key).with(path, index + 1, value);
        Map<String, Node> newChildren = new HashMap<>(children);
        if (newChild.isEmpty()) {
            newChildren.remove(key);
        } else {
            newChildren.put(key, newChild);
        }
        if (newChildren.isEmpty()) {
            return EMPTY;
        }
        // A leaf written over by a child becomes a node with children.
        return new Node(null, Collections.unmodifiableMap(newChildren), priority);
    }

    /** This node with another priority; an empty node cannot hold one. */
    Node withPriority(Object newPriority) {
        if (isEmpty()) {
            return EMPTY;
        }
        return new Node(leaf, children, newPriority);
    }

    static Node fromChildren(Map<String, Node> children) {
        Map<String, Node> kept = new HashMap<>();
        for (Map.Entry<String, Node> entry : children.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                kept.put(entry.getKey(), entry.getValue());
            }
        }
        return kept.isEmpty() ? EMPTY : new Node(null, Collections.unmodifiableMap(kept), null);
    }

    // ---- Java values in and out ----

    /** Turns a written value into a node, putting the current time in place of ServerValue.TIMESTAMP. */
    static Node fromJava(Object value, long serverTime) {
        if (value == null) {
            return EMPTY;
        }
        if (isServerTimestamp(value)) {
            return new Node(serverTime, Collections.<String, Node>emptyMap(), null);
        }
        if (value instanceof String || value instanceof Boolean) {
            return new Node(value, Collections.<String, Node>emptyMap(), null);
        }
        if (value instanceof Character || value instanceof Enum) {
            return new Node(value instanceof Enum ? ((Enum<?>) value).name() : value.toString(),
                    Collections.<String, Node>emptyMap(), null);
        }
        if (value instanceof Number) {
            return new Node(normalizeNumber((Number) value), Collections.<String, Node>emptyMap(), null);
        }
        Map<String, Node> children = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.put(String.valueOf(entry.getKey()), fromJava(entry.getValue(), serverTime));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) {
                children.put(String.valueOf(index++), fromJava(element, serverTime));
            }
        } else if (value.getClass().isArray()) {
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                children.put(String.valueOf(i), fromJava(java.lang.reflect.Array.get(value, i), serverTime));
            }
        } else {
            beanProperties(value, children, serverTime);
        }
        return fromChildren(children);
    }

    static boolean isServerTimestamp(Object value) {
        return value instanceof Map && ((Map<?, ?>) value).size() == 1
                && "timestamp".equals(((Map<?, ?>) value).get(".sv"));
    }

    /** Whole numbers are kept as Long, others as Double, as the database gives them back. */
    static Object normalizeNumber(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) <= Long.MAX_VALUE) {
                return (long) d;
            }
            return d;
        }
        return number.longValue();
    }

    // An object of another class is stored by its public getters and public fields.
    private static void beanProperties(Object bean, Map<String, Node> children, long serverTime) {
        for (Method method : bean.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            try {
                children.put(property, fromJava(method.invoke(bean), serverTime));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read property " + property + " of " + bean.getClass().getName(), e);
            }
        }
        for (Field field : bean.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || children.containsKey(field.getName())) {
                continue;
            }
            try {
                children.put(field.getName(), fromJava(field.get(bean), serverTime));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot read field " + field.getName(), e);
            }
        }
    }

    /** The data as Java values: see DataSnapshot.getValue. */
    Object toJava() {
        if (leaf != null) {
            return leaf;
        }
        if (children.isEmpty()) {
            return null;
        }
        // Keys 0..n that fill at least half of the range read back as a list.
        int maxIndex = -1;
        boolean allIndices = true;
        for (String key : children.keySet()) {
            Integer index = intKey(key);
            if (index == null || index < 0) {
                allIndices = false;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        if (allIndices && maxIndex < 2 * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                Node child = children.get(String.valueOf(i));
                list.add(child == null ? null : child.toJava());
            }
            return list;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Node> entry : children.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toJava());
        }
        return map;
    }

    // ---- ordering ----

    /** A key that is a 32-bit integer written without leading zeros, else null. */
    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11) {
            return null;
        }
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Integer keys first, by number, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /** Priorities: none first, then numbers, then strings. */
    static int comparePriorities(Object a, Object b) {
        int rankA = a == null ? 0 : a instanceof Number ? 1 : 2;
        int rankB = b == null ? 0 : b instanceof Number ? 1 : 2;
        if (rankA != rankB) {
            return rankA - rankB;
        }
        if (rankA == 1) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (rankA == 2) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    /** Values (for child ordering): nothing, false, true, numbers, strings, then nodes with children. */
    static int compareValues(Node a, Node b) {
        int rankA = a.valueRank();
        int rankB = b.valueRank();
        if (rankA != rankB) {
            return rankA - rankB;
        }
        if (rankA == 3) {
            return Double.compare(((Number) a.leaf).doubleValue(), ((Number) b.leaf).doubleValue());
        }
        if (rankA == 4) {
            return ((String) a.leaf).compareTo((String) b.leaf);
        }
        return 0;
    }

    private int valueRank() {
        if (isEmpty()) {
            return 0;
        }
        if (leaf instanceof Boolean) {
            return (Boolean) leaf ? 2 : 1;
        }
        if (leaf instanceof Number) {
            return 3;
        }
        if (leaf instanceof String) {
            return 4;
        }
        return 5;
    }

    /** The children as a key-sorted map, for callers that walk them in a chosen order. */
    TreeMap<String, Node> sortedChildren() {
        TreeMap<String, Node> sorted = new TreeMap<>(KEY_ORDER);
        sorted.putAll(children);
        return sorted;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Node)) {
            return false;
        }
        Node node = (Node) other;
        return Objects.equals(leaf, node.leaf) && Objects.equals(priority, node.priority)
                && children.equals(node.children);
    }

    @Override
    public int hashCode() {
        return Objects.hash(leaf, priority, children);
    }
}
