/*
 * An id/text pair that Gson fills from the JSON keys "Id" and "Text".
 */
package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

data class Actions(
    @SerializedName("Id") val id:String,
    @SerializedName("Text") val text:String
)
