/*
 * Request body that combines paging info with the assistant search parameters.
 */
package com.rentedex.model.network

data class AssistReq (
    val pageInfo: PageInfo,
    val params:AssistParamsReq
)
