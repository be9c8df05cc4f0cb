// Stands in for Realm's Android library (io.realm.FieldAttribute): attributes given to a field added in a migration.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
