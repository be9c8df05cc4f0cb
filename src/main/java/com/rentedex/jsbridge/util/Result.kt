package com.rentedex.jsbridge.util

/**
 * What a bridge call answers to the page: a code, "200" for success (ResultSuccess) or an error code
 * (ResultError).
 */
open class Result(val code: String)
