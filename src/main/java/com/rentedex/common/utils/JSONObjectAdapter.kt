/*
 * Lets Gson read and write org.json JSONObject values by going through JSON text in both
 * directions.
 */
package com.rentedex.common.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.json.JSONObject
import java.lang.reflect.Type

class JSONObjectAdapter : JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): JSONObject? {
        // 不是对象时按字符串解析
        val data = tryCatch { json?.asJsonObject?.toString() } ?: json?.asString
        return data.toJSONObject()
    }

    override fun serialize(
        src: JSONObject?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Map values are replaced in src itself with JSONObjects before src is printed and
        // reparsed into a Gson tree.
        src?.keys()?.forEach { key ->
            src.get(key).also { value ->
                if (value is Map<*, *>) {
                    src.put(key, value.toJSONObject())
                }
            }
        }
        return JsonParser.parseString(src?.toString())
    }
}
