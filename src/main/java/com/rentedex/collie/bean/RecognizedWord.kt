/*
 * Pairs a text with a boolean fixed flag in one immutable value.
 */
package com.rentedex.collie.bean

data class RecognizedWord(val fixed:Boolean, val text:String)
