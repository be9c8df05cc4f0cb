package com.rentedex.collie.model

import org.json.JSONObject

class PersonalSettingSuccess(private val k: String, private val success: (sValue: String) -> Unit) :
    (String) -> Unit {
    /** Delegates straight to success; no response data is passed. */
    constructor(success: () -> Unit) : this("", { success.invoke() })

    operator fun invoke() = success.invoke("")

    override fun invoke(p1: String) {
        try {
            // If the body is not JSON or lacks key k, success never runs.
            val string = JSONObject(p1).getString(k)
            success.invoke(string)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
