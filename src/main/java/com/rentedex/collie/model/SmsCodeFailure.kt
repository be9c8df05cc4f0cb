package com.rentedex.collie.model

// Failures are ignored here.
object SmsCodeFailure : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {

    }
}
