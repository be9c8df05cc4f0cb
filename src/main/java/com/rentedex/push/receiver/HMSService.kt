/*
 * Receives HMS push messages and token updates. Message data becomes a PushMessageEntity that is
 * passed to NotifierUtils.disintegrateMessage. A new token is stored through PushUtile and
 * announced through onReceiveToken. If the app's notifications are disabled, all stored tokens are
 * cleared and the token is deleted with HMS instead.
 */
package com.rentedex.push.receiver

import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.rentedex.common.log.logD
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.tryCatch
import com.rentedex.push.entity.PushMessageEntity
import com.rentedex.push.utiles.DevTokenUtile
import com.rentedex.push.utiles.NotifierUtils
import com.rentedex.push.utiles.PushUtile

class HMSService : HmsMessageService() {
    companion object{
        /**
         * Invoked only for a non-empty token while notifications are enabled, just before the
         * token is stored.
         */
        var onReceiveToken: ((token: String) -> Unit)? = null
    }

    override fun onMessageReceived(msg: RemoteMessage?) {
        super.onMessageReceived(msg)
        tryCatch {
            // A null message or null data gives a null entity, which disintegrateMessage ignores.
            val obj = msg?.data?.toObj(PushMessageEntity::class.java, false)
            NotifierUtils.disintegrateMessage(obj, baseContext)
        }
    }

    override fun onNewToken(token: String?, bundle: Bundle?) {
        super.onNewToken(token, bundle)
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        logD { "get token successful, token = $token" }
        try {
            if (!TextUtils.isEmpty(token)) {
                if (!NotificationManagerCompat.from(baseContext).areNotificationsEnabled()) {
                    PushUtile.cleanPushToken()
                    tryCatch {
                        HmsInstanceId.getInstance(baseContext).deleteToken(DevTokenUtile.getHuaWeiAppID(baseContext), token)
                    }
                    return
                } else {
                    onReceiveToken?.invoke(token ?: "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This line is also reached for an empty or null token and after a caught exception, so
        // those values are stored too.
        PushUtile.setPushToken("huawei", token)
    }
}
