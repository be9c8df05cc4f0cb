/*
 * Builds and posts system notifications for incoming push messages, and sets up the channel they
 * use. disintegrateMessage filters a message through PushUtile and picks detailed or generic text.
 * It wraps a tap intent from NotifierIntentUtils in a PendingIntent and posts it on CHANNEL_ALL.
 * On Android 8.0 and later, initChannel must have created that channel for the posts to appear.
 * gotoNotificationSetting opens the system screen for these settings.
 */
package com.rentedex.push.utiles

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.rentedex.common.android.EventActivity
import com.rentedex.push.R
import com.rentedex.push.entity.PushMessageEntity

import java.util.Random

object NotifierUtils {
    /**
     * This is the same id as the literal in initChannel, and the two must match.
     */
    const val CHANNEL_ALL = "rc_notification_id"
    /**
     * Small icon resource for every notification posted here; it stays 0 until assigned.
     */
    var notificationIcon = 0

    /**
     * Shared source of PendingIntent request codes and fallback notification ids, each in 0 to
     * 9999.
     */
    val random = Random(System.currentTimeMillis())


    @JvmStatic
    fun disintegrateMessage(msg: PushMessageEntity?, context: Context) {
        // Returns without posting when the message or its options map is null, or when options has
        // no non-null messageId.
        val options = msg?.options ?: return
        val messageId = options["messageId"]
        if (messageId != null) {
            // The fixed type "aa" is what PushUtile compares against its list of not-allowed
            // types.
            val canSendNotifacaton = PushUtile.needSendNotifacaton(context, "aa", options)
            if(!canSendNotifacaton) return
            synchronized(this) {
                msg.options?.let {
                    val isShowDetail = PushUtile.isShowDetail(context)
                    val content: String?
                    val title: String?
                    if (isShowDetail) {
                        title = msg.title
                        content = msg.description
                    } else {
                        title = context.getString(R.string.app_name)
                        content = context.getString(R.string.you_have_received_a_new_message)
                    }
                    val intent = NotifierIntentUtils.createNotifierIntent(it, context)
                    val pendingIntent: PendingIntent
                    // Android 12 and later require an explicit mutability flag, hence
                    // FLAG_IMMUTABLE here. Older versions use FLAG_ONE_SHOT, so the intent can be
                    // sent only once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // A random request code keeps this PendingIntent from matching an earlier
                        // message's, so FLAG_UPDATE_CURRENT does not replace that message's
                        // extras.
                        val uniqueCode = random.nextInt(10000)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        pendingIntent = PendingIntent.getActivity(
                            context, uniqueCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        pendingIntent =
                            PendingIntent.getActivity(
                                context,
                                random.nextInt(10000),
                                intent,
                                PendingIntent.FLAG_ONE_SHOT
                            )
                    }
                    val channel = CHANNEL_ALL

                    val builder =
                        NotificationCompat.Builder(context, channel).setContentTitle(title)
                            .setContentText(content).setSmallIcon(notificationIcon)
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                            .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                    with(NotificationManagerCompat.from(context)) {
                        // A positive msg.channel is used as the notification id, so a later
                        // message with the same value replaces the one already shown; otherwise a
                        // random id is drawn.
                        notify(
                            if (msg.channel > 0) msg.channel else random.nextInt(10000),
                            builder.build()
                        )
                    }
                    ShortcutBadgerUtils.onReceiveOfflineMessage(context)
                }
            }
        }
    }

    /**
     * 跳转到设置
     */
    fun gotoNotificationSetting(
        activity: EventActivity,
        action: Function2<Int, Intent?, Unit>
    ) {
        val packageName = activity.applicationContext.packageName
        try {
            val intent = Intent()
            // Android 8.0 and later open the app's own notification settings page, addressed by
            // package name and channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // android 8.0引导
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", CHANNEL_ALL)
            } else {
                // android 8.0以下
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", CHANNEL_ALL)
            }
            activity.startForActivityResult(intent, action)
        } catch (e: Exception) {
            // If starting the specific screen throws, the general system settings screen opens
            // instead, with the same result callback.
            val intent = Intent(Settings.ACTION_SETTINGS)
            activity.startForActivityResult(intent, action)
        }
    }

    /**
     * 初始化通知
     */
    fun initChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            // The channel's display name is looked up by resource name at runtime.
            val channelNameID = context.resources.getIdentifier("m5_notification_channel_name","string",context.packageName)
            val channelName = context.resources.getString(channelNameID)
            val channel = NotificationChannel(
                "rc_notification_id",
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.setShowBadge(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                channel.setAllowBubbles(true)
            }
            channel.enableVibration(true)
            channel.description = "后台运行时的新消息提醒"
            channel.enableLights(true)
            channel.importance = NotificationManager.IMPORTANCE_HIGH
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // Creating a channel whose id already exists is allowed. Android then updates its name
            // and description but keeps the importance and other settings the user may have
            // changed.
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
