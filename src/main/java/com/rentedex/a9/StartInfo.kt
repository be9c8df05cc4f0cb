/*
 * Immutable start settings: three empty-string fields plus a background color defaulting to
 * "#F1F1F1".
 */
package com.rentedex.a9

data class StartInfo(
  val url: String = "",
  val requestUrl: String = "",
  val option: String = "",
  val backgroundColor: String = "#F1F1F1"
)
