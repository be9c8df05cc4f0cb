package com.rentedex.collie.model

import org.json.JSONObject

class PersonalSettingSuccess(private val k: String, private val success: (sValue: String) -> Unit) :
    (String) -> Unit {
    /** Delegates straight to success; no response data is passed. */
    constructor(success: () -> Unit) : this("", { success.invoke() })

    operator fun invoke() = success.invoke("")

    override fun invoke(p1: String) {
        var string = ""
        try {
            // The server answered success: a body that is not JSON or lacks key k hands on "".
            string = JSONObject(p1).getString(k)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        success.invoke(string)
    }
}
