// Stands in for Realm's Android library (io.realm.RealmObjectSchema): one class of a file's schema. The stand-in stores
// the model classes' own fields, so a migration only records field names; types, attributes and nullability come from
// the classes.
package io.realm;

import java.util.Set;

public class RealmObjectSchema {
    private final String className;
    private final Set<String> fields;

    RealmObjectSchema(String className, Set<String> fields) {
        this.className = className;
        this.fields = fields;
    }

    public boolean hasField(String fieldName) {
        return fields.contains(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!fields.add(fieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        if (!hasField(fieldName)) throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        return this;
    }
}
