/*
 * Captures HashMap<String, Any> as a Gson TypeToken for runtime deserialization.
 */
package com.rentedex.share

import com.google.gson.reflect.TypeToken

class WxMpOriginIdType : TypeToken<HashMap<String, Any>>()
