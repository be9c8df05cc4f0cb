/*
 * A successful bridge answer to the page: code "200" with its data, which may be null.
 */
package com.rentedex.jsbridge.util

class ResultSuccess(val data: Any?) : Result("200")
