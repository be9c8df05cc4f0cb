/*
 * Pairs an untyped action value with a doOnce flag; equality compares both.
 */
package com.rentedex.common.android

data class Action(
    val doOnce: Boolean,
    val action: Any
)
