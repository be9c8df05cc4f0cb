/*
 * Describes one summary card by key, icon, name, card type, Args payload and skeleton flag.
 */
package com.rentedex.model.network

data class SummaryContent(
    val key: String,
    val icon: String,
    val name: String,
    val cardType: String,
    val args: Args,
    val skeleton: Boolean
)
