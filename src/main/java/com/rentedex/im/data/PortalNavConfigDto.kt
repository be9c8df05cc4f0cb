/*
 * Serializable carrier for a portal's navigation configuration: its nav items are in a replaceable
 * mutable list, and most settings are strings that default to empty.
 */
package com.rentedex.im.data

import java.io.Serializable

/**
 * defaultChoice starts as "ctp-message", and it and the two style fields may be null.
 */
data class PortalNavConfigDto(
  val id: String = "",
  var navDtoList: ArrayList<NavItem> = ArrayList(),
  val navType: String = "",
  val portalId: String = "",
  val type: String = "",
  val updateTime: String = "",
  val moreLayout:String = "",
  var defaultChoice: String? = "ctp-message",
  var mobileNavStyle: String? = "",
  var navLayout: String? = ""
):Serializable
