package com.rentedex.repository

import com.rentedex.comi.http.api.FloatingServiceApi
import com.rentedex.model.network.FloatingItem

/** The quick-command picker's items (an assistant's prologue questions). */
class FloatingRepository(private val api: FloatingServiceApi) {
    suspend fun getFloatingItems(id: String, page: Int, size: Int, url: String): List<FloatingItem> =
        api.getFloatingItems(id, page, size, url)
}
