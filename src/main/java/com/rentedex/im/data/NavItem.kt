/*
 * Describes a navigation entry whose displayed title, icon and selected icon prefer the custom
 * values over the defaults.
 */
package com.rentedex.im.data

import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.toObj

import java.io.Serializable

class NavItem(
        val id: String = "",
        val title: String = "",
        val description: String = "",
        val icon: String = "",
        val key: String = "",
        var url: String = "",
        val openType: String = "",
        val selectedIcon: String = "",
        val customTitle : String = "",
        val customIcon : String = "",
        val customSelectedIcon : String = ""
) : Serializable {
    // 显示标题
    val show
        get() : String = run {
            // Takes the first non-blank of customTitle and title, otherwise description. If toObj
            // turns that text into a map, the getter returns the entry for the current language
            // tag or else the first value; with {"en":"Home","fr":"Accueil"} and tag "fr" it gives
            // "Accueil". Otherwise it returns the raw text.
            val text = customTitle.blankAsNull() ?: title.blankAsNull() ?: description
            text.toObj(LinkedHashMap::class.java, false)?.let {
                it[LanguageUtil.curLanguageTag] as String? ?: it.values.firstOrNull() as String?
            } ?: text
        }
    // 显示图标
    val showIcon
        get() = customIcon.blankAsNull() ?: icon

    // 显示选中图标
    val showSelectedIcon
        get() = customSelectedIcon.blankAsNull() ?: selectedIcon

}
