/*
 * UploadCall passes this to HttpRequest.call as the untyped Any? result type.
 */
package com.rentedex.lib_http

import com.google.gson.reflect.TypeToken

class UploadResponseType: TypeToken<Any?>()
