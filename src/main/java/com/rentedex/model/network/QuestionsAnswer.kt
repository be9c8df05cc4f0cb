package com.rentedex.model.network

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are capitalised (@SerializedName); the properties read as camel case.
 */
data class QuestionsAnswer(
    @SerializedName("Question") val question: String,
    @SerializedName("Answer") val answer: String
)
