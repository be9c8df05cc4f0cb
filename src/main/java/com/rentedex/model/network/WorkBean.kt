/*
 * Groups a speaker id with that speaker's WorkItem list, read from the JSON keys SpeakerId and
 * Words.
 */
package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

data class WorkBean(
    @SerializedName("SpeakerId") val speakerId: String, // 发言人
    @SerializedName("Words") val words: List<WorkItem>
)
