/*
 * Lets list fields tolerate non-array JSON instead of failing the whole parse.
 */
package com.rentedex.comi.http.net

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SafeArrayDeserializer<T> : JsonDeserializer<List<T>> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext
    ): List<T>? {
        // Arrays parse with a plain Gson, avoiding this deserializer again; primitives such as ""
        // give an empty list, objects and JSON null give null.
        return if (json != null && json.isJsonArray) {
            Gson().fromJson(json, typeOfT)
        } else if (json != null && json.isJsonPrimitive) emptyList<T>() else null
    }
}
