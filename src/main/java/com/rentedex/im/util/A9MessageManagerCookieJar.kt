/*
 * Gives each OkHttp request the cookies HttpRequest holds for its URL, dropping null entries or
 * sending none. Response cookies are never stored.
 */
package com.rentedex.im.util

import com.rentedex.lib_http.HttpRequest

import java.util.ArrayList

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

        class A9MessageManagerCookieJar : CookieJar {
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                return HttpRequest.getCookie(url)?.filterNotNull() ?: ArrayList()
            }

            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

            }
        }
