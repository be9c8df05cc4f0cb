package com.rentedex.model.network

/**
 * Holds one entry of the Items list in Args.
 */
data class Actions(
    val Id:String,
    val Text:String
)
