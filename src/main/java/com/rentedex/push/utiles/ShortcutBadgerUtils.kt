package com.rentedex.push.utiles

import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * The launcher icon's unread badge.
 */
object ShortcutBadgerUtils {

    @JvmStatic
    fun setBadgerCount(context: Context, count: Int) {
        ShortcutBadger.applyCount(context, count)
    }

    /**
     * After a message notification: the badge shows the unread count of the registered PushContext,
     * when it wants the badge updated.
     */
    @JvmStatic
    fun onReceiveOfflineMessage(context: Context) {
        val pushContext = PushUtile.pushContext ?: return
        if (pushContext.needUpdateBadger(context)) setBadgerCount(context, pushContext.unreadMessageCount)
    }
}
