/*
 * Serializable H5 app id, home page and description, carried by StackPageInfo.
 */
package com.rentedex.a9common.web.entity

import java.io.Serializable

class H5App(val appId: String, val homePage: String, val description: String) : Serializable {

}
