/*
 * Holds one title and content pair, read from the JSON keys Title and Content.
 */
package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

data class TopicAndConclusion(
    @SerializedName("Title") val title: String,
    @SerializedName("Content") val content: String,
)
