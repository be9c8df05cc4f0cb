// Stands in for Realm's Android library (io.realm.RealmConfiguration): the file a Realm uses (under the files directory
// given to Realm.init), its model classes, schema version and migration.
package io.realm;

import io.realm.annotations.RealmModule;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealmConfiguration {
    private final String fileName;
    final String path;
    final long schemaVersion;
    final RealmMigration migration;
    final Set<Class<?>> modelClasses; // null: every model class

    private RealmConfiguration(Builder builder) {
        fileName = builder.name;
        path = new File(builder.directory, builder.name).getAbsolutePath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        modelClasses = builder.modelClasses;
    }

    public String getRealmFileName() {
        return fileName;
    }

    public static class Builder {
        private final File directory = Realm.filesDir();
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private Set<Class<?>> modelClasses;

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            name = filename;
            return this;
        }

        /** Checked as Realm checks it; the stand-in writes its files unencrypted. */
        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + (key == null ? null : key.length));
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            List<Object> modules = new ArrayList<>(Arrays.asList(additionalModules));
            modules.add(0, baseModule);
            modelClasses = new HashSet<>();
            for (Object module : modules) {
                RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
                modelClasses.addAll(Arrays.asList(annotation.classes()));
            }
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) throw new IllegalArgumentException("A non-null migration must be provided");
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
