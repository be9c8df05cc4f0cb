// Stands in for Realm's Android library (io.realm.DynamicRealm): the view of a file's schema that a migration gets.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
