// Stands in for Realm's Android library (io.realm.Realm): a handle on the store of one Realm file, confined to the thread
// that opened it and counted per getInstance/close like Realm's; writes need a transaction.
package io.realm;

import android.content.Context;
import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    final RealmStore store;
    private final Thread thread = Thread.currentThread();
    private int references = 1;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        filesDir = context.getFilesDir();
    }

    static synchronized File filesDir() {
        if (filesDir == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    /** The thread's open Realm for the configuration's file, or a new one. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Map<String, Realm> open = OPEN.get();
        // Open Realms are looked up by path only, so a second configuration for the same file with
        // other settings gets the open Realm back. Realm instead throws IllegalArgumentException
        // when the configurations differ.
        Realm realm = open.get(configuration.path);
        if (realm != null) {
            realm.references++;
            return realm;
        }
        realm = new Realm(RealmStore.open(configuration));
        open.put(configuration.path, realm);
        return realm;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    /** Closes when every getInstance has been closed; an open transaction is then cancelled. */
    @Override
    public void close() {
        if (Thread.currentThread() != thread) throw new IllegalStateException("A Realm can only be closed on the thread it was created.");
        if (closed || --references > 0) return;
        if (inTransaction) cancelTransaction();
        closed = true;
        OPEN.get().remove(store.path);
    }

    public void refresh() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction in " + store.path);
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWrite();
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkWrite();
        inTransaction = false;
        store.cancel();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object, or updates the object that has its primary key; returns the stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        // The cast to RealmObject means a model that only implements RealmModel fails here with
        // ClassCastException, whereas Realm also accepts such classes.
        return (E) store.put((RealmObject) object);
    }

    /** A detached copy of a stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        RealmStore owner = object instanceof RealmObject ? ((RealmObject) object).store : null;
        if (owner == null) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return (E) owner.detach((RealmObject) object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyFromRealm(object));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        store.clear(clazz);
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        if (Thread.currentThread() != thread) throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }
}
