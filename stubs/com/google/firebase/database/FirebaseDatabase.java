/*
 * Stand-in for the Firebase Realtime Database client: the database server can't be had here, so
 * one in-memory tree for the whole process holds the data. A node is a map from key to child, in
 * key order; a leaf is any other value. As with the real client, value listeners hear the node's
 * value when they are added and after every write at or below it, always on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, String> listeners = new ConcurrentHashMap<>();
    private long pushes;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Each key sorts after every earlier one, so key order is the order of writing. */
    synchronized String pushKey() {
        return String.format(Locale.US, "-%019d", ++pushes);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(keys[i]);
        }
        node.put(keys[keys.length - 1], value);
        for (Map.Entry<ValueEventListener, String> listener : listeners.entrySet()) {
            // Only listeners at or above the path hear it here. The real client also tells
            // listeners below it.
            if ((path + "/").startsWith(listener.getValue() + "/")) {
                deliver(listener.getKey(), listener.getValue());
            }
        }
    }

    synchronized void listen(ValueEventListener listener, String path) {
        // One path per listener here, so adding it again moves it. The real client keeps both.
        listeners.put(listener, path);
        deliver(listener, path);
    }

    void stopListening(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private void deliver(final ValueEventListener listener, String path) {
        Object value = root;
        for (String key : path.split("/")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(copy(value));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.containsKey(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    /** A snapshot keeps the value as it was, whatever is written later. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) child.getKey(), copy(child.getValue()));
        }
        return copy;
    }
}
