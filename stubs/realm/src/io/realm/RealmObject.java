// Stands in for Realm's Android library (io.realm.RealmObject): base of the app's models. An instance that a store holds
// is managed: the store's queries return it, and it is changed in place.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    public final void deleteFromRealm() {
        RealmStore owner = store;
        if (owner == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        owner.checkWrite();
        owner.remove(this);
    }
}
