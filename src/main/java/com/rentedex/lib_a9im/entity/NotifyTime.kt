/*
 * Holds one reminder time window as Long start and end values.
 */
package com.rentedex.lib_a9im.entity

import java.io.Serializable

data class NotifyTime(
    val startTime: Long,
    val endTime: Long
):Serializable
