/*
 * Holds one selectable effect entry: its id, path, storage key and a selected flag. Equality and
 * hashing are written out over the same four properties, so they stay consistent with each other.
 */
package com.rentedex.lib_a9im.entity

data class EffectInfo(
    var id: String,
    var path: String,
    var storageKey: String,
    var selected: Boolean,
) {

    /**
     * The properties are mutable, so changing any of them after storing the object in a hash-based
     * set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + storageKey.hashCode()
        result = 31 * result + selected.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EffectInfo) return false
        if (id != other.id) return false
        if (path != other.path) return false
        if (storageKey != other.storageKey) return false
        if (selected != other.selected) return false
        return true
    }

}
