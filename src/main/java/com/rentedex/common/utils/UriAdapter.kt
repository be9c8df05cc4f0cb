package com.rentedex.common.utils

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Uri 序列化适配工具
 */
class UriAdapter : JsonSerializer<Uri>, JsonDeserializer<Uri> {

  //Uri--JSON
  override fun serialize(src: Uri?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
    return JsonPrimitive(src?.toString())
  }

  //JSON--Uri
  override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): Uri? {
    // Any parse failure yields null instead of throwing to Gson.
    return try {
      var uri = json?.asString
      if (uri?.startsWith("/") == true) {
        uri = "file://$uri"
      }
      Uri.parse(uri)
    } catch (e: Exception) {
      null
    }
  }
}
