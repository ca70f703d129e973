/*
 * Stand-in for Firebase Realtime Database's Query (not served here): orders a node's children by
 * a child's value (then by key), keeps those between the start and end values inclusive, and hands
 * them to listeners on the main thread, as the database does once its data has arrived.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final String key;
    final Object value;
    private final String orderBy, start, end;
    private final List<Object> listeners = new ArrayList<>();

    Query(String key, Object value, String orderBy, String start, String end) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String path) {
        return new Query(key, value, path, start, end);
    }

    public Query startAt(String value) {
        return new Query(key, this.value, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(key, this.value, orderBy, start, value);
    }

    public Query equalTo(String value) {
        return new Query(key, this.value, orderBy, value, value);
    }

    /** Hands each child, in order, with the key of the one before it. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        // Delivers the current children once. Later changes are never reported and onCancelled is
        // never called, unlike the real query, which keeps listening.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String previousKey = null;
                for (DataSnapshot child : children()) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                    listener.onChildAdded(child, previousKey);
                    previousKey = child.getKey();
                }
            }
        });
        return listener;
    }

    /** Hands the whole result, once the children before it have been handed. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    for (DataSnapshot child : children()) {
                        result.put(child.getKey(), child.getRef().value);
                    }
                    listener.onDataChange(new DataSnapshot(new DatabaseReference(key, value), new JSONObject(result)));
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** The value that orders a child: the named child's text, or the key when none is named. */
    private String orderValue(String childKey, Object child) {
        if (orderBy == null) {
            // Keys compare as plain text, unlike the database, which puts keys that parse as
            // 32-bit integers first, in numeric order.
            return childKey;
        }
        // Numbers come back as text through optString, so 10 orders before 9, unlike the database,
        // which orders numbers by value and ahead of strings.
        return child instanceof JSONObject ? ((JSONObject) child).optString(orderBy, null) : null;
    }

    private List<DataSnapshot> children() {
        final List<DataSnapshot> children = new ArrayList<>();
        if (!(value instanceof JSONObject)) {
            return children;
        }
        JSONObject node = (JSONObject) value;
        for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
            String childKey = keys.next();
            Object child = node.opt(childKey);
            String order = orderValue(childKey, child);
            if ((start != null && (order == null || order.compareTo(start) < 0))
                    || (end != null && (order == null || order.compareTo(end) > 0))) {
                continue;
            }
            children.add(new DataSnapshot(new DatabaseReference(childKey, child), child));
        }
        // a child without the value comes first; equal values go by key
        children.sort(Comparator.comparing(
                (DataSnapshot child) -> orderValue(child.getKey(), child.getRef().value),
                Comparator.nullsFirst(Comparator.<String>naturalOrder()))
                .thenComparing(DataSnapshot::getKey));
        return children;
    }
}
