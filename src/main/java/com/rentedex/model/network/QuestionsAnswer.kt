package com.rentedex.model.network

/**
 * Capitalised property names are kept as written; name-based serializers use them exactly.
 */
data class QuestionsAnswer(
    val Question: String,
    val Answer: String
)
