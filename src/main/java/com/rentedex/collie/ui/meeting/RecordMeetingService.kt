/*
 * Records a meeting as a foreground service that drives a TongyiASRManager and passes its output
 * to the app through broadcasts. onStartCommand builds the manager from the intent's extras, then
 * starts the dialog and a one-second timer. Bound clients send Messenger codes 1, 2 and 3 to
 * pause, resume or stop. The timer's tick count feeds both the notification's time text and type-3
 * broadcasts, while recognizer events go out as types 0–2, 4 and 5. A logout event, like code 3,
 * ends recording and stops the service.
 */
package com.rentedex.collie.ui.meeting

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

import com.baidu.aip.core.tongyi.TongyiASRManager
import com.rentedex.collie.R
import com.rentedex.collie.util.formatTime
import com.rentedex.comi.common.viewmodel.LogoutLiveData
import com.rentedex.comi.common.viewmodel.bean.MessageEvent

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

class RecordMeetingService : Service() {
    val TAG = "RecordMeetingService"
    private val CHANNEL_ID = "ForegroundServiceChannel"
    lateinit var recordManager: TongyiASRManager
    var builder: NotificationCompat.Builder? = null
    /**
     * One Intent instance is reused for every broadcast, and each call only overwrites its extras.
     */
    val messageIntent = Intent("Recognized Text")
    /**
     * The Handler is created along with the service, so these actions run on the main thread's
     * Looper, not on the sending client's thread.
     */
    val messenger = Messenger(ServiceHandler {
        when (it) {
            1 -> {
                // 暂停逻辑
                Log.e("######", "暂停录音")
                recordManager.stopDialog()
                updateTimer?.cancel()
                updateNotificationState("已暂停")
            }
            2 -> {
                // 恢复逻辑
                Log.e("######", "恢复录音")
                recordManager.startDialog()
                // Seconds are kept across a pause, so pausing at 30 and resuming makes the next
                // tick, one second later, report 31; paused time is not counted.
                startTimerUpdate()
                updateNotificationState("录音中")
            }
            3 -> stopRecord()
        }
    })
    /**
     * Elapsed recording seconds; only the timer task changes it, and it is never reset while this
     * service instance lives.
     */
    private var seconds = 0
    private var updateTimer: Timer? = null
    private val logoutObserver = Observer<MessageEvent?> {
        when (it?.type) {
            MessageEvent.Type.LOGOUT -> stopRecord()

            else -> {}
        }
    }
    var remoteViews: RemoteViews? = null
    override fun onBind(intent: Intent?): IBinder? {
        return messenger.binder
    }

    /**
     * Only msg.what reaches the action; any arguments or objects in the Message are ignored.
     */
    class ServiceHandler(val action: (what: Int) -> Unit) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            action(msg.what)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Id 1 is also used by both notify calls, so later updates replace this foreground
        // notification in place.
        startForeground(1, createNotification())
        createNotificationChannel()

        LogoutLiveData.logoutLiveData.observeForever(logoutObserver)

    }

    override fun onDestroy() {
        LogoutLiveData.logoutLiveData.removeObserver(logoutObserver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val wssUrl = intent?.getStringExtra("wssUrl")
        // A new manager is built on every start command, using the meetingId extra.
        recordManager = TongyiASRManager(this, intent?.getStringExtra("meetingId"))
        recordManager.setRecognizeListener { what, content ->
            when (what) {
                // 识别结果需要取出 payload 后再转发
                0, 1, 2 -> {
                    // For types 0–2 the content is parsed as a JSON object and only its payload
                    // field is forwarded, with the same type.
                    val payload = JSONObject(content).optString("payload")
                    sendBroadcast(payload, what)
                }

                4 -> {
                    sendBroadcast(content!!, 4)
                }

                5 -> {
                    sendBroadcast(content!!, 5)
                }
            }
        }
        // A null return means success; otherwise the error text is broadcast as type 5, the same
        // type used for recognizer events, and neither the dialog nor the timer starts.
        val error = recordManager.doInit(this, wssUrl)
        if (error == null) {
            recordManager.startDialog()
            startTimerUpdate()
        } else {
            sendBroadcast(error, 5)
        }
        LogoutLiveData.logoutLiveData.observeForever(logoutObserver)
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which leaves both extras null.
        return START_STICKY
    }

    private fun createNotification(): Notification {
        // The recording_channel used by the builder below is registered here, before
        // startForeground posts the notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "recording_channel",
                "录音通知",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                setSound(null, null)
            }
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }

        val resultIntent = Intent(this, MeetingRecordActivity::class.java)
        val resultPendingIntent = PendingIntent.getActivity(
            this, 0, resultIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Kept in fields so later updates can change the time and state text in this same layout
        // and rebuild the notification.
        remoteViews = RemoteViews(packageName, R.layout.notification_recording)
        builder =
            NotificationCompat.Builder(this, "recording_channel")
                .setSmallIcon(R.mipmap.comi_logo_mipmap)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCustomContentView(remoteViews)
                .setContentIntent(resultPendingIntent)
        return builder!!.build()
    }

    private fun updateNotification(text: String) {
        remoteViews?.setTextViewText(R.id.time, text)
        builder?.setContentText(text)
        val manager = getSystemService(NotificationManager::class.java)
        manager.notify(1, builder!!.build())
    }

    private fun updateNotificationState(sate: String) {
        remoteViews?.setTextViewText(R.id.state, sate)
        builder?.setContentText(sate)
        val manager = getSystemService(NotificationManager::class.java)
        manager.notify(1, builder!!.build())
    }

    private fun createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Audio Recording Service Channel", NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
    }

    private fun startTimerUpdate() {
        // Cancelling first means a resume never leaves two timers incrementing seconds.
        updateTimer?.cancel()
        updateTimer = Timer()
        // The first tick comes after 1000 ms, then one every 1000 ms, on the Timer's own thread;
        // each tick broadcasts the raw count as type 3, for example "42".
        updateTimer?.schedule(object : TimerTask() {
            override fun run() {
                seconds++
                val time = seconds.formatTime()
                updateNotification(time)  // 实时更新通知
                sendBroadcast(
                    seconds.toString(),
                    3
                )
            }
        }, 1000, 1000)
    }

    /**
     * The shared messageIntent is changed from the timer thread and from other callers, so
     * synchronizing keeps one call's content and type together until it is sent; setPackage limits
     * delivery to this app.
     */
    @Synchronized
    private fun sendBroadcast(content: String, type: Int) {
        messageIntent.putExtra("content", content)
        messageIntent.putExtra("type", type)
        messageIntent.setPackage(packageName)
        sendBroadcast(messageIntent)
    }


    /**
     * Reached from code 3 and from the logout observer; the isInitialized check covers a stop that
     * arrives before onStartCommand has created the manager.
     */
    @Synchronized
    private fun stopRecord() {
        updateTimer?.cancel()

        // Stop recording and release resources
        if (this::recordManager.isInitialized) {
            recordManager.stopDialog()
            recordManager.release()
        }

        // Stop the foreground service and remove the notification
        stopForeground(true)

        // Stop the service itself
        stopSelf()
    }
}
