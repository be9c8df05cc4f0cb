package com.rentedex.collie.model

/**
 * Delegates straight to success; no response data is passed.
 */
class PersonalSettingSuccess(private val success: () -> Unit) : () -> Unit {
    override fun invoke() = success.invoke()
}
