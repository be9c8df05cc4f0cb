/*
 * Pairs a resolved URL with the root path computed for it.
 */
package com.rentedex.a9common.utils

data class Replaced(val url: String, val rootPath: String)
