/*
 * Posts and cancels a single progress notification for an update download, and caches the
 * NotificationManager in a SoftReference. Both methods use NotifierUtils.notificationIcon as the
 * notification ID, so each progress call replaces the same notification and cancelNotification
 * removes it.
 */
package com.rentedex.lib_a9basebiz.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.rentedex.push.utiles.NotifierUtils

import java.lang.ref.SoftReference

object ProgressNotification {

    @JvmField
    var managerRef: SoftReference<NotificationManager>? = null

    @JvmStatic
    fun getNotificationManager(context: Context): NotificationManager? {
        // The system service is looked up only while managerRef is null; later calls return
        // whatever the soft reference still holds.
        if (null == managerRef) {
            managerRef = context.getSystemService(Context.NOTIFICATION_SERVICE).let {
                SoftReference(it as NotificationManager)
            }
        }
        return managerRef?.get()
    }

    fun cancelNotification(mContext: Context) {
        getNotificationManager(mContext)?.cancel(
            NotifierUtils.notificationIcon
        )
    }

    /**
     * 通知显示 下载进度
     *
     * @param mContext 上下文
     * @param progress 进度 0-100
     */
    fun showNotificationProgressApkDown(mContext: Context, progress: Int) {
        // Notification channels exist only from API 26 (O); creating a channel with an ID that
        // already exists again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channelID = "m5_upload_progress"
            val channel = NotificationChannel(channelID, mContext.packageName, importance)
            getNotificationManager(mContext)?.createNotificationChannel(channel)
        }
        // This channel ID must match the one created above, or the notification is not shown on
        // API 26 and later.
        val builder = NotificationCompat.Builder(mContext, "m5_upload_progress")
            .setAutoCancel(false)
            .setContentTitle("正在下载更新")
            .setContentText("")
            .setSmallIcon(NotifierUtils.notificationIcon)
        // Only the first post alerts; later progress updates to the same ID change the bar
        // silently.
        builder.setOnlyAlertOnce(true)
        builder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
        // The bar is determinate with a maximum of 100, so a progress of 45 fills 45 of 100 steps.
        builder.setProgress(100, progress, false)
        builder.setWhen(System.currentTimeMillis())
        getNotificationManager(mContext)?.notify(
            NotifierUtils.notificationIcon, builder.build()
        )
    }

}
