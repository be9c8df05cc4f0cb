// Stands in for Realm's Android library (io.realm.Sort): the order of a sort step.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
