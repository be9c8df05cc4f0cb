package com.rentedex.im.conversation

import java.io.Serializable

/** A span of sent times, both ends inclusive, whose messages are known to be stored locally. */
data class Range(var start: Long, var end: Long) : Serializable
