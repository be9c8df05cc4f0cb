/*
 * Holds one chapter from Gson, whose capitalized JSON keys map onto these fields; id maps by name.
 */
package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

data class Chapter(
    val id: String,
    @SerializedName("Start") val start: Int,
    @SerializedName("End") val end: Int,
    @SerializedName("Headline") val headline: String,
    @SerializedName("Summary") val summary: String
)
