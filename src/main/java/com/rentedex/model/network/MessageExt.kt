/*
 * Pairs link parameters with a link type and overrides data-class equality, so two instances match
 * when their arrays hold equal elements in the same order.
 */
package com.rentedex.model.network

data class MessageExt(
    val linkParams: Array<String>,
    val linkType: String
) {
    // Arrays need content comparison rather than reference equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessageExt

        if (!linkParams.contentEquals(other.linkParams)) return false
        if (linkType != other.linkType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = linkParams.contentHashCode()
        // Uses multiplier 31 and the array's content hash, so objects that are equal also hash
        // equally.
        result = 31 * result + linkType.hashCode()
        return result
    }
}
