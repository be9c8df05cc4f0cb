/*
 * Sets up and launches the embedded module from a host app. Builder setters write straight into
 * global config objects as each one is called, so build() adds nothing. config stores the builder,
 * which openComi requires, and routes logout events to the host's listener. openComi throws unless
 * config has run. The refreshToken overloads replace the stored credentials.
 */
package com.rentedex.collie.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.rentedex.collie.BaseApplication
import com.rentedex.collie.MainActivity
import com.rentedex.collie.model.LoginModel
import com.rentedex.comi.common.android.BaseApplicationCommon
import com.rentedex.comi.common.constants.Constants
import com.rentedex.comi.common.utils.SpeechKeyUtil
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.common.viewmodel.bean.MessageEvent
import com.rentedex.comi.http.TokenManager
import com.rentedex.comi.http.url.UrlConfigManager

class ComiContext {
    class Builder {
        fun setBaseUrl(baseUrl: String): Builder {
            UrlConfigManager.setBaseUrl(baseUrl)
            return this
        }

        fun setTokenKey(tokenKey: String): Builder {
            Constants.tokenKey = tokenKey
            return this
        }

        fun setTokenPrefix(tokenPrefix: String): Builder {
            Constants.tokenPrefix = tokenPrefix
            return this
        }

        /**
         * Written straight to the companion field, so a listener set after config is still used
         * for logout events.
         */
        fun setOnLoginStateChange(listener: OnTokenInvalidateListener): Builder {
            mOnTokenInvalidateListener = listener
            return this
        }

        fun setBaiduASRKey(appId: String, appKey: String, secretKey: String): Builder {
            SpeechKeyUtil.baidu_asr_appId = appId
            SpeechKeyUtil.baidu_asr_apiKey = appKey
            SpeechKeyUtil.baidu_asr_secretKey = secretKey
            return this
        }

        fun setChannel(channel: String): Builder {
            Constants.SDK_CHANNEL = channel
            return this
        }

        fun setLanguage(language: String): Builder {
            Constants.LANGUAGE_TAG = language
            return this
        }

        /**
         * Returns the same instance; every setting already took effect when its setter ran.
         */
        fun build(): Builder {
            return this
        }
    }

    interface OnTokenInvalidateListener {
        fun tokenInvalidate()
    }

    interface OpenComiResult {
        fun success()
        fun failed(msg: String?)
    }

    companion object {
        private var mBuilder: Builder? = null

        private var mOnTokenInvalidateListener: OnTokenInvalidateListener? = null

        private var loginModel: LoginModel? = null

        @JvmStatic
        fun init(context: Application) {
            BaseApplicationCommon.instance = context
            BaseApplication(context)
        }

        @JvmStatic
        fun config(context: Context,builder:Builder) {
            mBuilder = builder
            loginModel = LoginModel(context)
            // observeForever is not tied to a lifecycle. Only LOGOUT events reach the listener;
            // null events and other types are ignored, and nothing happens while no listener is
            // set.
            LogoutLiveData.logoutLiveData.observeForever { messageEvent: MessageEvent? ->
                if (messageEvent != null) {
                    when (messageEvent.type) {
                        MessageEvent.Type.LOGOUT -> mOnTokenInvalidateListener?.tokenInvalidate()
                        else -> {}
                    }
                }
            }
        }

        @JvmStatic
        fun openComi(
            context: Context,
            tokenMap: Map<String, String>, openComiResult: OpenComiResult
        ) {
            // mBuilder is assigned only in config, so this fails until config has run.
            if (mBuilder == null) {
                throw NullPointerException("init(Builder) must be called before openComi()")
            }
            TokenManager.tokenMap = tokenMap
            val intent = Intent(context, MainActivity::class.java)
            // Starting an activity from a non-Activity context requires a new task, otherwise the
            // system throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // Success is reported as soon as the launch is requested, not after the screen
            // appears.
            openComiResult.success()
        }

        @JvmStatic
        fun refreshToken(token: String) {
            TokenManager.token = token
        }

        @JvmStatic
        fun refreshToken(tokenMap: Map<String, String>) {
            TokenManager.tokenMap = tokenMap
            if (tokenMap.containsKey("Authorization")) TokenManager.token = tokenMap["Authorization"]!!
        }
    }
}
