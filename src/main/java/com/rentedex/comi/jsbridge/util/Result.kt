package com.rentedex.comi.jsbridge.util

/**
 * What a bridge call answers the page: code "200" for success, an error code otherwise.
 */
open class Result(val code: String)
