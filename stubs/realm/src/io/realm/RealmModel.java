// Stands in for Realm's Android library (io.realm.RealmModel): the type of every model class.
package io.realm;

public interface RealmModel {
}
