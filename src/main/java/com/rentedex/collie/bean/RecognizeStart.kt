/*
 * Pairs an index with a time value in one immutable record.
 */
package com.rentedex.collie.bean

data class RecognizeStart(val index:Int, val time:Long)
