/*
 * Keeps a FloatWindow's view on screen for the life of a foreground service. Each start command
 * posts the notification, adds the view only when asked to, and then shows it. Destroying the
 * service removes the view, while other code only toggles its visibility through the shared window
 * object.
 */
package com.rentedex.a9.box

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.rentedex.a9.R

/** Keeps a floating button alive as a foreground service; started with the extra "init" it puts the button up. */
open class FloatWindowService(private val window: FloatWindow = FloatWindowManager) : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel("float_window", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN))
            // The notification id comes from the concrete class name, so this service and a
            // subclass such as AiFloatWindowService each use an id derived from their own name.
            startForeground(javaClass.name.hashCode(), Notification.Builder(this, "float_window")
                .setSmallIcon(R.drawable.icon_launcher).setContentTitle(getString(R.string.app_name)).build())
        }
        if (intent?.getBooleanExtra("init", false) == true) window.init(this)
        // Without an earlier init the layout is still null, and this call does nothing.
        window.showWindow()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        window.destroy()
        super.onDestroy()
    }
}
