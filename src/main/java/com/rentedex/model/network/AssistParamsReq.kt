/*
 * Request parameters that pair a search keyword with an integer assistant type.
 */
package com.rentedex.model.network

data class AssistParamsReq (
    val keyword:String,
    val assistantType:Int
)
