/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase (not served here): a small working
 * replacement that reads the database tree from a JSON data file, the form of a database export.
 * The system property "firebase.data" names the file; by default it is the sample stubs/data.json.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {

    private final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    /** Reads the tree from the data file that "firebase.data" names at this call. */
    public static FirebaseDatabase getInstance() {
        // Reads the file again and returns a new object on every call, unlike the real
        // getInstance, which returns one shared instance kept in sync with the server.
        String file = System.getProperty("firebase.data", "stubs/data.json");
        try {
            return new FirebaseDatabase(new JSONObject(
                    new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Cannot read the database file " + file + ": " + e.getMessage());
        }
    }

    /** The node at a "/"-separated path; a path that leads nowhere holds no value. */
    public DatabaseReference getReference(String path) {
        Object node = root;
        String key = null;
        for (String part : path.split("/")) {
            key = part;
            node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
        }
        return new DatabaseReference(key, node);
    }
}
