// Stands in for Realm's Android library (io.realm.RealmSchema): the classes a Realm file holds, with their field names.
package io.realm;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RealmSchema {
    /**
     * Only field names are kept for each class; Realm's schema also records each field's type.
     */
    private final Map<String, Set<String>> classes;

    RealmSchema(Map<String, Set<String>> classes) {
        this.classes = classes;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema get(String className) {
        Set<String> fields = classes.get(className);
        return fields == null ? null : new RealmObjectSchema(className, fields);
    }

    public RealmObjectSchema create(String className) {
        if (contains(className)) throw new IllegalArgumentException("Class already exists: " + className);
        Set<String> fields = new HashSet<>();
        classes.put(className, fields);
        return new RealmObjectSchema(className, fields);
    }
}
