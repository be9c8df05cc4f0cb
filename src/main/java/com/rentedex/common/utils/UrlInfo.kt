/*
 * Start, exclusive end and text of one identifyUrl match.
 */
package com.rentedex.common.utils

data class UrlInfo(var start: Int, var end: Int, var str: String)
