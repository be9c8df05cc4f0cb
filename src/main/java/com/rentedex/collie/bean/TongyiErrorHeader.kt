/*
 * Holds a numeric status and an optional status text for an error.
 */
package com.rentedex.collie.bean

data class TongyiErrorHeader(val status: Long, val status_text: String?)
