/*
 * Builds login request payloads whose type is fixed at construction, then fills the mutable
 * credential fields; unset fields stay empty strings.
 */
package com.rentedex.collie.bean

import com.rentedex.collie.BaseApplication
import com.rentedex.collie.util.LoginType
import com.rentedex.collie.util.SystemUtil

/**
 * Only loginType is a constructor property, so equals, hashCode, copy and toString ignore every
 * body field.
 */
data class LoginRequestBean(val loginType: String) {
    companion object {

        fun getAccountPasswordBean(account: String, password: String): LoginRequestBean {
            val bean = LoginRequestBean(LoginType.USERNAME.type)
            bean.loginName = account
            bean.password = password
            bean.clientUid = SystemUtil.getDeviceId(BaseApplication.getInstance())
            return bean
        }

        /**
         * Seed login sets only clientUid and seed; loginName and password stay empty.
         */
        fun getQrLoginBean(seed: String): LoginRequestBean {
            val bean = LoginRequestBean(LoginType.SEED.type)
            bean.clientUid = SystemUtil.getDeviceId(BaseApplication.getInstance())
            bean.seed = seed
            return bean
        }
    }

    /**
     * The primary constructor and property initializers, including the device lookup, run before
     * these assignments.
     */
    constructor(username: String, password: String, loginType: String) : this(loginType) {
        this.loginName = username
        this.password = password
    }

    constructor(token: String, loginType: String) : this(loginType) {
        this.token = token
    }

    constructor(username: String, password: String, token: String, loginType: String) : this(loginType) {
        this.loginName = username
        this.password = password
        this.token = token
    }


    val terminal = "androidphone"

    /**
     * This runs on every construction, so BaseApplication's instance must already exist.
     */
    var clientUid: String = SystemUtil.getDeviceId(BaseApplication.getInstance())

    var loginName = ""
    var password = ""

    var verifyCode = ""

    var seed = ""
    var token = ""

    var successMessage = ""
}
