/*
 * Serializable value of a text with two flags, both defaulting to false.
 */
package com.rentedex.lib_db.entity

import java.io.Serializable

data class FromBean(val txt: String, val isGroup: Boolean = false, val isSend: Boolean = false) : Serializable
