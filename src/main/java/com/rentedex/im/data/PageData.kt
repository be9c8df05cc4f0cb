/*
 * Holds a page's navigation display settings: whether text and icons show, an optional corner
 * radius, and rgba color strings for the normal, selected, icon and popup states.
 */
package com.rentedex.im.data

import java.io.Serializable

/**
 * Every property has a default, so it can be built with no arguments; only borderRadius is
 * read-only and nullable.
 */
data class PageData(
  var id: String = "",
  var name: String = "",
  var type: String = "",
  var navStyle: String = "",
  var displayText: Boolean = true,
  var displayIcon: Boolean = true,
  var iconAndBackground: Boolean = false,
  //圆角
  val borderRadius: BorderRadius? = null,

  var backgroundColor: String = "rgba(242, 244, 248, 0.88)",
  var selectionStatusBackgroundColor: String = "rgba(242, 244, 248, 0.88)",
  var fontColor: String = "rgba(157,166,178,1)",
  var selectionStatusFontColor: String = "rgba(0,160,180,1)",
  var iconColor: String = "rgba(157,166,178,1)",
  var iconBackground: String = "rgba(242, 244, 248, 0.88)",
  var popupFontColor: String = "rgba(157,166,178,1)"
): Serializable {

}
