/*
 * Captures StringResponse as a Gson TypeToken for reading string responses at runtime.
 */
package com.rentedex.share

import com.google.gson.reflect.TypeToken
import com.rentedex.lib_http.StringResponse

class CollectUpdateResponseType : TypeToken<StringResponse>()
