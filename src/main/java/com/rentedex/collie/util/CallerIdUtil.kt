/*
 * Caller-ID helpers: a permission check, an on/off flag stored in a private shared-preferences
 * file, and a builder for an ongoing notification with a custom layout. Only the two flag methods
 * work together, sharing one file and key.
 */
package com.rentedex.collie.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.rentedex.collie.R
import com.rentedex.collie.enums.PermissionTypeEnum

object CallerIdUtil {
    private const val KEY_CALLER_ID_ENABLED = "caller_id_enabled"
    private const val PREF_NAME = "caller_id_prefs"
    /**
     * True only when overlay drawing is allowed and every permission in the phone-state, call-log
     * and contacts groups is granted; evaluation stops at the first missing one.
     */
    fun hasAllPermissions(context: Context): Boolean =
        Settings.canDrawOverlays(context) &&
                PermissionUtil.hasPermissions(context, PermissionTypeEnum.READ_PHONE_STATE.customPermissions) &&
                PermissionUtil.hasPermissions(context, PermissionTypeEnum.READ_CALL_LOG.customPermissions) &&
                PermissionUtil.hasPermissions(context, PermissionTypeEnum.CONTACTS_GROUP.customPermissions) &&
                Settings.canDrawOverlays(context)

    fun setCallerIdEnabled(context: Context, enabled: Boolean) {
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // isCallerIdEnabled sees the change immediately.
        getPrefs(context).edit().putBoolean(KEY_CALLER_ID_ENABLED, enabled).apply()
    }

    fun isCallerIdEnabled(context: Context): Boolean {
        // False until a value has been stored.
        return getPrefs(context).getBoolean(KEY_CALLER_ID_ENABLED, false)
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun buildNotification(context: Context, channelId: String, layoutId: Int): Notification {
        val contentView = RemoteViews(context.packageName, layoutId)
        // Channels exist only from Android 8.0 on; re-creating an existing channel ID keeps its
        // old importance, so changing importance here needs a new channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.contacts_caller_id_service),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setSound(null, null)
            ContextCompat.getSystemService(
                context,
                NotificationManager::class.java
            )?.createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.comi_logo_mipmap)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCustomContentView(contentView)
            .build()
    }
}
