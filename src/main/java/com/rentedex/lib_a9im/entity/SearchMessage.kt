/*
 * Pairs a validation result flag with a suggestion text.
 */
package com.rentedex.lib_a9im.entity

data class SearchMessage (
    val validate: Boolean,
    val suggest: String
)
