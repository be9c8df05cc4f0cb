/*
 * Single-field wrapper that fixJson uses to get JSON text escaped.
 */
package com.rentedex.comi.jsbridge.util

data class FixBean(
    val x: Any
)
