/*
 * Carries header display settings (title position, text theme, background colour) with an id that
 * defaults to the literal "id". Two instances are equal exactly when all four fields match.
 */
package com.rentedex.im.data

import java.io.Serializable

data class ConfigInfo(
        val id : String = "id",
        val titlePosition : String = "",
        val headTextTheme : String = "",
        val headBackgroundColor: String = ""
) : Serializable {
    /**
     * Mixes the same four fields that equals compares, using multiplier 31, so equal objects
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + titlePosition.hashCode()
        result = result * 31 + headTextTheme.hashCode()
        result = result * 31 + headBackgroundColor.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigInfo) return false

        if (id != other.id) return false
        if (titlePosition != other.titlePosition) return false
        if (headTextTheme != other.headTextTheme) return false
        if (headBackgroundColor != other.headBackgroundColor) return false

        return true
    }


}
