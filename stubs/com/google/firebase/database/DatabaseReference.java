/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (not served here): a node of the
 * tree that stubs/'s FirebaseDatabase read, queried as a whole.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    /**
     * Only reads; it has no child() or writes, unlike the real reference.
     */
    DatabaseReference(String key, Object value) {
        super(key, value, null, null, null);
    }
}
