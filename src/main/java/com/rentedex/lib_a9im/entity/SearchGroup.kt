/*
 * Immutable group value with name, owner, image, status and an integer count.
 */
package com.rentedex.lib_a9im.entity

data class SearchGroup(
    val validate: Boolean,
    val name: String,
    val ownerId: String,
    val image: String,
    val status: String,
    val num: Int,
    val id: String
)
