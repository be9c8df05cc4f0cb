/*
 * Gson adapter that converts org.json JSONArray values to and from Gson's tree by going through
 * JSON text.
 */
package com.rentedex.common.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.json.JSONArray
import java.lang.reflect.Type

/**
 * 自定义JsonArray适配器
 */
class JSONArrayAdapter : JsonSerializer<JSONArray>, JsonDeserializer<JSONArray> {

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): JSONArray? {
        // Uses the array's own text; when that gives null, it falls back to the element's string
        // form, which covers arrays stored as a quoted JSON string.
        val elementStr = tryCatch {
            element.elementToString()
        } ?: element?.asString
        return elementStr.toJSONArray()
    }

    override fun serialize(
        src: JSONArray?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        src?.apply {
            for (index in 0 until length()) {
                val value = get(index)
                // Map entries are rewritten in place as JSONObject, so toString emits them as
                // objects; this changes the caller's array.
                if (value is Map<*, *>) {
                    put(index, value.toJSONObject())
                }
            }
        }
        return JsonParser.parseString(src?.toString())
    }

    private companion object {
        private fun JsonElement?.elementToString(): String? {
            return this?.asJsonArray?.toString()
        }
    }
}
