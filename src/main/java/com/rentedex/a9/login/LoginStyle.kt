/*
 * Holds the login screen's look and option switches as observable LiveData values. Each field
 * starts with a default until callers post new values, and the class is declared Serializable.
 */
package com.rentedex.a9.login

import androidx.lifecycle.MutableLiveData
import com.rentedex.lib_db.manager.currentServer
import org.json.JSONObject
import java.io.Serializable

class LoginStyle : Serializable {

    var bgImg: MutableLiveData<String?> = MutableLiveData(null)
    var bgImgStyle: MutableLiveData<String?> = MutableLiveData("")
    var bgMask: MutableLiveData<Boolean> = MutableLiveData(false)
    var bgColor: MutableLiveData<String?> = MutableLiveData(null)
    var titleColor: MutableLiveData<Int> = MutableLiveData(0)
    var inputHintColor: MutableLiveData<Int?> = MutableLiveData(0)
    val showForgetPassword: MutableLiveData<Boolean> = MutableLiveData(true)
    val showPrivacy: MutableLiveData<Boolean> = MutableLiveData(true)
    val btnColor: MutableLiveData<Int?> = MutableLiveData(null)
    val btnTextColor: MutableLiveData<Int?> = MutableLiveData(null)
    /**
     * Built once, when the object is created, from the server that is current at that moment, so a
     * later server switch does not change it.
     */
    val forgetPasswordUrl: MutableLiveData<String?> = MutableLiveData( "${currentServer?.serverUrl}/main-mobile/retrievePassword?skipCache=1")
    val showRegister: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * By default, both the SMS-login flag and the password-login flag are true.
     */
    val showPasswordLogin: MutableLiveData<JSONObject?> = MutableLiveData(JSONObject().apply {
        put("showSmsLogin", true)
        put("isPasswordLogin", true)
    })
}
