/*
 * Immutable member value with identity, sort keys, organisation, department and post, all non-null
 * strings except validate.
 */
package com.rentedex.lib_a9im.entity

data class SearchMember(
    val validate: Boolean,
    val id: String,
    val sortId: String,
    val topSortId: String,
    val orgId: String,
    val image: String,
    val name: String,
    val gender: String,
    val department: String,
    val post: String,
    val memberPost: String,
    val code: String
)
