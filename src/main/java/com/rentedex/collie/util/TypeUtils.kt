/*
 * Keeps a Gson Type for Map<String, String>, whose generic arguments would otherwise be erased.
 */
package com.rentedex.collie.util

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

object TypeUtils {
    // 预定义 Type
    val STRING_MAP_TYPE: Type = object : TypeToken<Map<String, String>>() {}.type
}
