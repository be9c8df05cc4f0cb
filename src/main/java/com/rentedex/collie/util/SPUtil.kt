/*
 * Wraps one private SharedPreferences file named "collie" with typed write and read helpers. It
 * also holds the key names and login-type codes that callers share. put writes through a single
 * editor created with the instance and applies after each call. getValue chooses which typed
 * reader to use from the default value's runtime type. The login helpers only fix the key.
 */
package com.rentedex.collie.util

import android.content.Context
import android.content.SharedPreferences

class SPUtil(val context: Context) {
    companion object{
        /*************************************************登录***************************************/
        /**
         * 账号密码登录
         */
        const val LOGIN_ACCOUNT_NAME = "login_account"

        const val LOGIN_PHONE = "login_phone"

        /**
         * 一键登录
         */
        const val LOGIN_ONE_KEY = 1

        /**
         * 扫码登录
         */
        const val LOGIN_QR_CODE = 2

        /**
         * 短信登录
         */
        const val LOGIN_SMS = 3

        /**
         * 账号登录
         */
        const val LOGIN_ACCOUNT = 4

        const val LOGIN_TYPE = "login-type"

        /*************************************************通用***************************************/
        /**
         * 剪切板内容
         * */
        const val CLIPBOARD = "clipboard"

        /***
         * 版本号
         * */
        const val APP_VERSION = "app_version"

        /**
         * 清除token
         * */
        const val CLEAR_TOKEN = "clear_token"

        /**
         * 扫码指引
         * */
        const val SCAN_QR_GUIDE = "scan-qr-guide"

    }
    val sp: SharedPreferences = context.getSharedPreferences("collie", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = sp.edit()


    /**
     * A value of any other type, such as a Double, is silently skipped, but apply still runs.
     */
    fun put(key: String, value: Any){
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
        }
        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defaultValue: T): T {
        // The default decides the type that is read. A default of any other type, or null, comes
        // back without a read. If the stored value's type differs from the default's, the read
        // throws.
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            else -> defaultValue
        } as T

    }

    /**
     * Stores the type as an Int, for example LOGIN_SMS, which is 3.
     */
    fun saveLoginType(type: Int){
        put(LOGIN_TYPE, type)
    }

    fun saveAccount(loginName: String){
        put(LOGIN_ACCOUNT_NAME, loginName)
    }

    fun getAccount(): String{
        // Returns an empty string when no account has been saved.
        return getValue(LOGIN_ACCOUNT_NAME, "")
    }

    fun savePhone(phoneNum: String) {
        put(LOGIN_PHONE, phoneNum)
    }

    fun getPhone(): String{
        return getValue(LOGIN_PHONE, "")
    }
}
