/*
 * Holds an untyped action payload together with a doOnce flag.
 */
package com.rentedex.comi.common.android

data class Action(val doOnce:Boolean, val action: Any)
