/*
 * Stand-in for Firebase Realtime Database's DatabaseError (not served here): FirebaseUI turns one
 * into an exception; the replacement reads a local file and cancels no listener, so it makes none.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }

    /**
     * A fixed message here, where the real error carries its own.
     */
    public DatabaseException toException() {
        return new DatabaseException("Database error");
    }
}
