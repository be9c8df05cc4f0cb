/*
 * Upgrades an on-device Realm database schema to version 13 by adding classes and fields step by
 * step. getInstance hands out one shared instance created on first call, and migrate runs every
 * step whose version threshold is above the stored version, oldest first. Each step first checks
 * that the class exists or the field is absent, so it neither fails on a missing class nor adds a
 * field twice.
 */
package com.rentedex.lib_db;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;

public class RealmMigration implements io.realm.RealmMigration {
    private static RealmMigration cmpRealmMigration = null;

    /**
     * Current schema version, matching the highest threshold checked in migrate.
     */
    public static int REALM_VERSION = 13;

    public static RealmMigration getInstance() {
        if(cmpRealmMigration == null) {
            cmpRealmMigration = new RealmMigration();
        }

        return cmpRealmMigration;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Reused by every step to hold the class being changed.
        RealmObjectSchema schema = null;

        // Thresholds are cumulative: a store at version 7 skips the first three blocks and runs
        // those for versions below 8, 9, 11, 12 and 13 in that order.
        if(oldVersion < 4) {
            // get returns null when the class is not in the schema, and the step is then skipped.
            schema = realm.getSchema().get("UserRO");
            if(schema != null) {
                if(!schema.hasField("timeStamp")) {
                    schema.addField("timeStamp", long.class);
                }
            }
        }

        if(oldVersion < 5) {
            schema = realm.getSchema().get("A9AppRO");
            if(schema != null) {
                if(!schema.hasField("trueId")) {
                    // setRequired on a String field makes it non-nullable.
                    schema.addField("trueId", String.class).setRequired("trueId", true);
                }
            }
        }

        if(oldVersion < 6) {
            if(!realm.getSchema().contains("ImageSizeRO")) {
                schema = realm.getSchema().create("ImageSizeRO");
                // addField returns the schema, so the calls chain; each setRequired applies to the
                // field it names.
                schema.addField("primaryKey", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("timestamp", long.class)
                        .addField("key", String.class).setRequired("key", true)
                        .addField("value", String.class).setRequired("value", true);
            }
        }

        if(oldVersion < 8) {
            schema = realm.getSchema().get("ConversationRO");
            if(schema != null) {
                if(!schema.hasField("latestNtfStr")) {
                    schema.addField("latestNtfStr", String.class).setRequired("latestNtfStr", true);
                }
            }
        }

        if(oldVersion < 9) {
            if(!realm.getSchema().contains("EmojiInfoRO")) {
                schema = realm.getSchema().create("EmojiInfoRO");
                schema.addField("primaryKey", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("timestamp", long.class)
                        .addField("key", String.class).setRequired("key", true)
                        .addField("code", int.class)
                        .addField("resId", int.class)
                        .addField("strId", int.class);
            }

            // Both emoji classes are created in the same step, each only if absent.
            if(!realm.getSchema().contains("CustomEmojiRO")) {
                schema = realm.getSchema().create("CustomEmojiRO");
                schema.addField("primaryKey", long.class, FieldAttribute.PRIMARY_KEY)
                        .addField("timestamp", long.class)
                        .addField("key", String.class).setRequired("key", true)
                        .addField("path", String.class).setRequired("path", true)
                        .addField("type", int.class)
                        .addField("localPath", String.class).setRequired("localPath", true);
            }
        }

        if(oldVersion < 11) {
            schema = realm.getSchema().get("UserRO");
            if(schema != null) {
                if(!schema.hasField("org2path")) {
                    schema.addField("org2path", String.class).setRequired("org2path", true);
                }
            }
        }

        if(oldVersion < 12) {
            schema = realm.getSchema().get("UserRO");
            if(schema != null) {
                if(!schema.hasField("tenantId")) {
                    schema.addField("tenantId", String.class).setRequired("tenantId", true);
                }
            }
        }

        if(oldVersion < 13) {
            schema = realm.getSchema().get("ConversationRO");
            if(schema != null) {
                if(!schema.hasField("readAllTime")) {
                    // Long is boxed here, and setRequired marks it non-nullable.
                    schema.addField("readAllTime", Long.class).setRequired("readAllTime", true);
                }
            }
        }
    }
}
