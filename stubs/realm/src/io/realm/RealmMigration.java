// Stands in for Realm's Android library (io.realm.RealmMigration): run when a file's schema version is below the configuration's.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
