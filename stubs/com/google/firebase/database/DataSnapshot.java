/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a node's key and
 * value, mapped onto a class by its field names.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.key;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A new instance of the class (through its no-argument constructor) with each field read from the child of that name. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) {
            return valueType.cast(value);
        }
        JSONObject node = (JSONObject) value;
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !node.isNull(field.getName())) {
                    field.setAccessible(true);
                    // Assigns the JSON value as is, so a field of another type throws, unlike the
                    // real mapper, which converts numbers to the field's type.
                    field.set(object, node.get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException | RuntimeException | JSONException e) {
            throw new DatabaseException("Cannot map " + getKey() + " onto " + valueType.getName() + ": " + e);
        }
    }
}
