/*
 * Gson TypeToken for Any, so Gson picks maps, lists or primitives.
 */
package com.rentedex.lib_a9im

import com.google.gson.reflect.TypeToken

class QrLoginPostGraphQlPostTypeToken : TypeToken<Any>()
