package com.rentedex.collie.model

/**
 * Forwards only the message to failed; the error code is dropped.
 */
class PersonalSettingFailure(private val failed: (String) -> Unit) : (Int, String) -> Unit {
    override fun invoke(code: Int, it: String) = failed.invoke(it)
}
