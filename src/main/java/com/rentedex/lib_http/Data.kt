/*
 * Serializable pairing of page content with its paging metadata.
 */
package com.rentedex.lib_http

import java.io.Serializable

data class Data<T>(
    val content: T,
    var pageInfo: PageInfo
) : Serializable
