// Stands in for Realm's Android library (io.realm.Case): whether a string condition tells letter case apart.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
