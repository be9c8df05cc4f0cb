// Stands in for Realm's Android library (io.realm.RealmDictionary): a String-keyed map field of a model.
package io.realm;

import java.util.HashMap;

public class RealmDictionary<V> extends HashMap<String, V> {
}
