/*
 * Holds bottom navigation settings, split into page styling and navigation configuration, and
 * decides whether two snapshots differ. equalTo reads fields of both nested objects directly, so a
 * field it does not name never counts as a difference.
 */
package com.rentedex.im.data

import java.io.Serializable

class BottomNavInfo : Serializable {



    var allowNavEdit : Boolean = false


    val pageData = PageData()


    val portalNavConfigDto = PortalNavConfigDto()

    companion object {
        const val KEY = "BottomNav"
    }

    /**
     * Returns false for a null argument or at the first compared field that differs. It returns
     * true only when every checked style, layout and per-item value matches.
     */
    fun equalTo(old: BottomNavInfo?) : Boolean {
        if (old == null) {
            return false
        }
        if (this.allowNavEdit != old.allowNavEdit) {
            return false
        }
        if (this.pageData.backgroundColor != old.pageData.backgroundColor) {
            return false
        }
        if (this.pageData.fontColor != old.pageData.fontColor) {
            return false
        }
        if (this.pageData.selectionStatusFontColor != old.pageData.selectionStatusFontColor) {
            return false
        }
        if (this.pageData.selectionStatusBackgroundColor != old.pageData.selectionStatusBackgroundColor) {
            return false
        }
        if (this.portalNavConfigDto.mobileNavStyle != old.portalNavConfigDto.mobileNavStyle) {
            return false
        }
        if (this.portalNavConfigDto.navLayout != old.portalNavConfigDto.navLayout) {
            return false
        }
        if (this.pageData.displayIcon != old.pageData.displayIcon) {
            return false
        }
        if (this.pageData.displayText != old.pageData.displayText) {
            return false
        }
        if (this.portalNavConfigDto.moreLayout != old.portalNavConfigDto.moreLayout) {
            return false
        }
        val navDtoList = this.portalNavConfigDto.navDtoList
        val oldNavDtoList = old.portalNavConfigDto.navDtoList
        // Lists of different length differ outright. This check also keeps the indexed lookup
        // below from going past the end of the old list.
        if (navDtoList.size != oldNavDtoList.size) {
            return false
        }
        // Items are matched by position, so the same items in a new order count as a change. Each
        // return false inside this inline lambda exits equalTo itself, not just the current
        // iteration.
        navDtoList.forEachIndexed { index, it ->
            run {
                val old = oldNavDtoList[index]
                if (it.key != old.key) {
                    return false
                }
                if (it.icon != old.icon) {
                    return false
                }
                if (it.openType != old.openType) {
                    return false
                }
                if (it.url != old.url) {
                    return false
                }
                if (it.show != old.show) {
                    return false
                }
                if (it.customIcon != old.customIcon) {
                    return false
                }
                if (it.customSelectedIcon != old.customSelectedIcon) {
                    return false
                }
                if (it.customTitle != old.customTitle) {
                    return false
                }
            }
        }
        return true
    }

}
