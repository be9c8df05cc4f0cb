/*
 * Gson TypeToken for Any, so Gson parses into its default maps, lists, strings and numbers.
 */
package com.rentedex.im.util

import com.google.gson.reflect.TypeToken

class A9MessageManagerMessagePushConfigType : TypeToken<Any>() {
}
