/*
 * Holds one top-navigation entry as a serializable value and derives the display title and icon
 * from its raw fields, with custom values taking precedence over the defaults.
 */
package com.rentedex.im.data

import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.toObj
import java.io.Serializable

data class TopNavItem(
        val appId: String = "",
        val description: String = "",
        val icon:String = "",
        val id:String? = "",
        val key:String = "",
        val name:String = "",
        val operationId:String = "",
        val sortNo:Float = 0f,
        val url:String? = "",
        val customIcon: String = "",
        val customTitle:String = ""
): Serializable {

    /**
     * Title to display: the localized custom title, then the localized name,
     * then the description; fields may hold a language-tag map as JSON.
     */
    val show: String
    get() {
        // Each candidate is first read as a map from language tag to text: the current language's
        // entry wins, otherwise the map's first value; if it is not a map, the raw string is used
        // when not blank.
        var result: String = customTitle.toObj(mutableMapOf<String, String>()::class.java, false)
                ?.let { map -> map[LanguageUtil.curLanguageTag] ?: map.values.firstOrNull() }
                ?: customTitle.blankAsNull()
                ?: name.toObj(mutableMapOf<String, String>()::class.java, false)
                        ?.let { map -> map[LanguageUtil.curLanguageTag] ?: map.values.firstOrNull() }
                ?: name.blankAsNull()
                ?: description
        // This runs when the chain ends in an empty string, for example an empty description or a
        // map entry holding ""; the description is then retried as a map.
        if (result.isEmpty()) {
            result = description.toObj(mutableMapOf<String, String>()::class.java, false)
                    ?.let { map -> map[LanguageUtil.curLanguageTag] ?: map.values.firstOrNull() }
                    ?: ""
        }
        return result
    }

    val showIcon: String
        get() = customIcon.blankAsNull() ?: icon

}
