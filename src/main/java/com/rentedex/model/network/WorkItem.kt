/*
 * Holds one text and title pair, read from the JSON keys Text and Title.
 */
package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

data class WorkItem(@SerializedName("Text") val text: String, @SerializedName("Title") val title: String)
