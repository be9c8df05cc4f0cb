package com.rentedex.lib_db.entity

import java.io.Serializable

/**
 * Immutable, serializable extra details for a file, with showFile defaulting to false.
 */
data class ExtraInfo(val id: String, val type: String, val senderId: String, val time: Long, val showFile: Boolean = false) : Serializable
