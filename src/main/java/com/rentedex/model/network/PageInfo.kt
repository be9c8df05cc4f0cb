/*
 * Describes one page request: its number, its size, and whether a total count is wanted.
 */
package com.rentedex.model.network

data class PageInfo(
    val pageNumber: Int,
    val pageSize: Int,
    val needTotal: Boolean
)
