/*
 * Single-field wrapper that fixJson serializes around already serialized text.
 */
package com.rentedex.jsbridge.util

data class FixBean(val x: Any)
