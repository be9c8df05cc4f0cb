package com.rentedex.common.utils

/**
 * A result that passes through every later step without running it; the tail then calls onIgnore.
 */
object IgnoreTag
