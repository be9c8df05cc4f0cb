package com.rentedex.a9.main

import com.google.gson.reflect.TypeToken
import com.rentedex.lib_http.StringResponse

/**
 * StringResponse 的 Gson 类型令牌
 */
class StringResponseTypeToken : TypeToken<StringResponse>()
