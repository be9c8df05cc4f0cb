/*
 * Exposes ApiInterface by calling HttpManager.createApi on every access.
 */
package com.rentedex.collie.api

import com.rentedex.comi.http.net.HttpManager

object LoginApiManager {

    val api: ApiInterface
        get() = HttpManager.createApi(ApiInterface::class.java)
}
