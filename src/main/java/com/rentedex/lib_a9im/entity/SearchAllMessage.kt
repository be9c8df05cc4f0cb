/*
 * Pairs an Int type with a mutable list of JsonContent results.
 */
package com.rentedex.lib_a9im.entity

data class SearchAllMessage(val type:Int,var json:MutableList<JsonContent>)
