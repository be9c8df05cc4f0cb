/*
 * Holds an entry's id, name, code, icon URL and editable introduction text.
 */
package com.rentedex.model.network

data class AIBean(
    val id:String,
    val name:String,
    val code:String,
    val iconUrl:String,
    var introduce:String
)
