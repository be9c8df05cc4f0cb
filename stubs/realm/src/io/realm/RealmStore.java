// Stands in for Realm's Android library: the objects of one Realm file, kept for the process and saved to the file (Java
// serialization of the models' field values) on each commit. Model fields are read and written by reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final ClassValue<Map<String, Field>> FIELDS = new ClassValue<Map<String, Field>>() {
        @Override
        protected Map<String, Field> computeValue(Class<?> type) {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) {
                    int modifiers = f.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    fields.putIfAbsent(f.getName(), f);
                }
            return fields;
        }
    };

    final String path;
    /** Bumped on each change, so that live results run their query again. */
    volatile long version;
    private final long schemaVersion;
    private final Set<Class<?>> classes;
    private final ReentrantLock writer = new ReentrantLock();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new LinkedHashMap<>();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tablesBefore;
    private Map<RealmObject, Object[]> valuesBefore;

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            // A path that is opened again gets its first store, with the first configuration's
            // schema version and classes; Realm instead throws IllegalArgumentException when one
            // file is opened with two different configurations.
            RealmStore store = STORES.get(configuration.path);
            if (store == null) {
                store = new RealmStore(configuration);
                STORES.put(configuration.path, store);
            }
            return store;
        }
    }

    @SuppressWarnings("unchecked")
    private RealmStore(RealmConfiguration configuration) {
        path = configuration.path;
        schemaVersion = configuration.schemaVersion;
        classes = configuration.modelClasses;
        File file = new File(path);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                long fileVersion = in.readLong();
                Map<String, Set<String>> schema = (Map<String, Set<String>>) in.readObject();
                Map<String, List<Map<String, Object>>> data = (Map<String, List<Map<String, Object>>>) in.readObject();
                if (fileVersion > schemaVersion)
                    throw new IllegalArgumentException("Provided schema version " + schemaVersion + " is less than last set version " + fileVersion + ".");
                // A file whose version is below the configured one loads even with no migration
                // set; Realm throws RealmMigrationNeededException when the model classes no longer
                // match the file's schema, unless it is told to delete the file.
                if (fileVersion < schemaVersion && configuration.migration != null)
                    configuration.migration.migrate(new DynamicRealm(new RealmSchema(schema)), fileVersion, schemaVersion);
                // Anything the migration changes in that schema map is not used afterwards: fields
                // are filled only by matching the saved names against the current classes.
                for (Map.Entry<String, List<Map<String, Object>>> table : data.entrySet()) {
                    Class<?> type = Class.forName(table.getKey(), true, RealmStore.class.getClassLoader());
                    for (Map<String, Object> row : table.getValue()) {
                        RealmObject object = newInstance(type);
                        for (Field f : FIELDS.get(type).values())
                            if (row.containsKey(f.getName()))
                                try {
                                    f.set(object, copy(row.get(f.getName())));
                                } catch (IllegalArgumentException changedType) {
                                    // The field's type changed since the file was written: it keeps its default.
                                }
                        object.store = this;
                        tables.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(read(primaryKey(type), object), object);
                    }
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read the Realm file " + path, e);
            }
        }
        save();
    }

    void checkInSchema(Class<?> type) {
        if (classes != null && !classes.contains(type))
            throw new IllegalArgumentException(type.getSimpleName() + " is not part of the schema for this Realm.");
    }

    void checkWrite() {
        if (!writer.isHeldByCurrentThread())
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    /** Adds a copy of the object, or copies its values into the stored object with its primary key. */
    RealmObject put(RealmObject object) {
        Class<?> type = object.getClass();
        checkInSchema(type);
        Field primaryKey = primaryKey(type);
        RealmObject fresh = object.store == this ? null : newInstance(type);
        synchronized (this) {
            version++;
            if (object.store == this) return object;
            LinkedHashMap<Object, RealmObject> table = tables.computeIfAbsent(type, t -> new LinkedHashMap<>());
            Object key = read(primaryKey, object);
            RealmObject stored = table.get(key);
            // A key that is already stored never makes put fail: put copies the values into the
            // stored object, as Realm's OrUpdate methods do, whereas Realm's copyToRealm throws
            // RealmPrimaryKeyConstraintException on a duplicate key.
            if (stored == null) {
                stored = fresh;
                stored.store = this;
                table.put(key, stored);
            }
            copyFields(object, stored);
            return stored;
        }
    }

    synchronized void remove(RealmObject object) {
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        if (!table.remove(read(primaryKey(object.getClass()), object), object)) table.values().remove(object);
        object.store = null;
        version++;
    }

    synchronized void clear(Class<?> type) {
        checkInSchema(type);
        LinkedHashMap<Object, RealmObject> table = tables.get(type);
        if (table == null) return;
        for (RealmObject object : table.values()) object.store = null;
        table.clear();
        version++;
    }

    RealmObject detach(RealmObject object) {
        RealmObject copy = newInstance(object.getClass());
        synchronized (this) {
            copyFields(object, copy);
        }
        return copy;
    }

    synchronized <E> List<E> rows(Class<E> type, Predicate<Object> condition) {
        List<E> rows = new ArrayList<>();
        Map<Object, RealmObject> table = tables.get(type);
        if (table != null)
            for (RealmObject object : table.values())
                if (condition.test(object)) rows.add(type.cast(object));
        return rows;
    }

    /** Waits for another thread's transaction to end, then keeps what a cancel restores. */
    void begin() {
        writer.lock();
        synchronized (this) {
            tablesBefore = new LinkedHashMap<>();
            valuesBefore = new IdentityHashMap<>();
            tables.forEach((type, table) -> {
                tablesBefore.put(type, new LinkedHashMap<>(table));
                for (RealmObject object : table.values()) {
                    Object[] values = FIELDS.get(type).values().stream().map(f -> copy(read(f, object))).toArray();
                    valuesBefore.put(object, values);
                }
            });
        }
    }

    void commit() {
        try {
            synchronized (this) {
                version++;
                save();
            }
        } finally {
            end();
        }
    }

    void cancel() {
        synchronized (this) {
            tables.values().forEach(table -> table.values().forEach(object -> object.store = null));
            valuesBefore.forEach((object, values) -> {
                int i = 0;
                for (Field f : FIELDS.get(object.getClass()).values()) write(f, object, values[i++]);
                object.store = this;
            });
            tables = tablesBefore;
            version++;
        }
        end();
    }

    private void end() {
        tablesBefore = null;
        valuesBefore = null;
        writer.unlock();
    }

    /** Writes the schema version, the schema (class name to field names) and each object's field values. */
    private void save() {
        Map<String, Set<String>> schema = new HashMap<>();
        for (Class<?> type : classes != null ? classes : tables.keySet())
            schema.put(type.getSimpleName(), new HashSet<>(FIELDS.get(type).keySet()));
        Map<String, List<Map<String, Object>>> data = new HashMap<>();
        tables.forEach((type, table) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (RealmObject object : table.values()) {
                Map<String, Object> row = new HashMap<>();
                for (Field f : FIELDS.get(type).values()) {
                    Object value = read(f, object);
                    row.put(f.getName(), value instanceof Map ? new HashMap<>((Map<?, ?>) value) : value);
                }
                rows.add(row);
            }
            data.put(type.getName(), rows);
        });
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(schemaVersion);
            out.writeObject(schema);
            out.writeObject(data);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the Realm file " + path, e);
        }
    }

    static Field field(Class<?> type, String name) {
        Field f = FIELDS.get(type).get(name);
        if (f == null) throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
        return f;
    }

    static Object read(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object object, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Orders field values: null first, numbers by value, others by their own order. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        // Numbers compare by their long value, so 1.2 and 1.7 are equal here and keep no set order
        // in a sort; Realm compares float and double fields by their full value.
        if (a instanceof Number && b instanceof Number) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static Field primaryKey(Class<?> type) {
        for (Field f : FIELDS.get(type).values())
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + type.getName());
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        for (Field f : FIELDS.get(from.getClass()).values()) write(f, to, copy(read(f, from)));
    }

    /** Field values are immutable, except dictionaries, which are copied. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        RealmDictionary<Object> dictionary = new RealmDictionary<>();
        dictionary.putAll((Map<String, Object>) value);
        return dictionary;
    }

    private static RealmObject newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
