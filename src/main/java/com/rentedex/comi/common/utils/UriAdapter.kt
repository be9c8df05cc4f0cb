/*
 * Lets Gson write a Uri as its string form and read it back, turning bare absolute paths into file
 * URIs.
 */
package com.rentedex.comi.common.utils

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UriAdapter : JsonSerializer<Uri?>, JsonDeserializer<Uri?> {
    override fun serialize(src: Uri?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src?.toString())
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Uri? {
        return try {
            var path = json?.asString
            // 增强兼容性
            if (path != null && path.startsWith("/")) {
                path = "file://$path" // 补充路径
            }
            Uri.parse(path)
        } catch (e: Exception) {
            null
        }
    }
}
