/*
 * Holds one relative hash-route path for links into the web app.
 */
package com.rentedex.lib_contact.http

/**
 * <p>web端跳转链接</p>
 */
object UrlConst {
    const val SELECT_URL = "/m5-mobile/#/home"
}
