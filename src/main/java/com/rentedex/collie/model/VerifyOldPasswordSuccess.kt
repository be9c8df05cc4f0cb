/*
 * Passes the response's "pwd_strong_require" value to the action, or "0" if parsing throws.
 */
package com.rentedex.collie.model

import org.json.JSONObject

class VerifyOldPasswordSuccess(private val successAction: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        try {
            val reqJSON = JSONObject(it)
            // optString returns an empty string when the key is absent.
            successAction(reqJSON.optString("pwd_strong_require"))
        } catch (e: Exception) {
            successAction("0")
        }
    }
}
