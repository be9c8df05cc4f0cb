/*
 * Robolectric tests of the push module, driven through PushUtile's static state. setUp initialises
 * Realm, registers a PushContext that allows badges and notifications and reports 3 unread
 * messages, then sets the notification icon and creates the channel; tearDown clears that state so
 * nothing carries into the next test. The tests cover three paths: registering through initXiaoMi
 * stores a token and calls the token listener; disintegrateMessage posts a notification, read back
 * from the shadow NotificationManager; and messages that must post nothing.
 */
package com.rentedex.push

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.rentedex.common.android.BaseApplication
import com.rentedex.push.entity.PushMessageEntity
import com.rentedex.push.manager.PushConnectivityManager
import com.rentedex.push.utiles.NotifierUtils
import com.rentedex.push.utiles.PushUtile
import io.realm.Realm
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push: registering with the vendor push service stores its token; a push message posts a notification that opens the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PushTest {
    /**
     * A getter rather than a stored value, so each access reads the application of the test that
     * is running now.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val notificationManager get() = context.getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        Realm.init(context)
        // Both gates answer true, so this context never suppresses a message; the only filters
        // left are the ones the third test exercises, the message id and the receive hours.
        PushUtile.registerPushContext(object : PushContext() {
            override fun getPackageName() = context.packageName
            override fun needUpdateBadger(context: Context?) = true
            override fun needSendNotifacation(context: Context?, map: MutableMap<String, Any>?) = true
            override fun getUnreadMessageCount() = 3
        })
        NotifierUtils.notificationIcon = android.R.drawable.stat_notify_chat
        // Android 8 and later drop notifications posted to a channel that does not exist, so the
        // channel must be created before any test posts.
        NotifierUtils.initChannel(context)
    }

    @After
    fun tearDown() {
        // PushUtile keeps these in static fields; without this reset a listener from one test
        // would still count arrivals in the next.
        PushUtile.pushContext = null
        PushUtile.onTokenListener = null
        PushUtile.clean()
    }

    @Test
    fun xiaomiRegistrationStoresTheDeviceToken() {
        var arrived = 0
        PushUtile.onTokenListener = object : PushUtile.OnTokenListener {
            override fun onTokenArrival() { arrived++ }
        }
        // Robolectric leaves the process name unset, as an application without android:process has it
        context.applicationInfo.processName = null
        PushConnectivityManager.initXiaoMi(context)
        // The registration result reaches the listener through the main looper, so it is idled
        // before arrivals are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, arrived)
        assertTrue(PushUtile.getPushToken("xiaomi").isNotBlank())
        // Only the xiaomi token was stored; an unregistered vendor reads back as an empty string.
        assertEquals("", PushUtile.getPushToken("huawei"))
    }

    @Test
    fun pushMessagePostsNotificationThatOpensTheApp() {
        NotifierUtils.disintegrateMessage(PushMessageEntity().apply {
            title = "Alice"
            description = "Meeting at 10"
            options = mapOf("messageId" to "m1", "url" to "/app/meeting")
            // The test looks the notification up under this same number, so disintegrateMessage is
            // expected to use the channel as the notification id.
            channel = 106051
        }, context)
        val posted = shadowOf(notificationManager).getNotification(106051)
        assertEquals("Alice", shadowOf(posted).contentTitle.toString())
        val intent = shadowOf(posted.contentIntent).savedIntent
        assertEquals("com.rentedex.m5.action.push", intent.action)
        assertTrue(intent.getBooleanExtra("isPush", false))
        // The options map travels as a JSON string extra, so it is parsed again to read the url.
        assertEquals("/app/meeting", JSONObject(intent.getStringExtra("options")!!).getString("url"))
        // Resolving the intent proves that an activity of this app answers the push action, so
        // tapping the notification opens the app.
        val opens = context.packageManager.queryIntentActivities(intent, 0)
        assertTrue(opens.toString(), opens.any { it.activityInfo.packageName == context.packageName })
    }

    @Test
    fun messagesWithoutIdOrOutsideReceiveHoursPostNothing() {
        // This message has no messageId, so it must post nothing.
        NotifierUtils.disintegrateMessage(PushMessageEntity().apply { options = mapOf("url" to "/x") }, context)
        // getPushTipParm returns the stored settings object, and this changes it in place to an
        // empty receive window for the next message.
        PushUtile.getPushTipParm(context)!!.apply { startReceiveTime = "00:00"; endReceiveTime = "00:00" }
        NotifierUtils.disintegrateMessage(PushMessageEntity().apply { options = mapOf("messageId" to "m2") }, context)
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
        // With equal start and end the window holds no time at all, so even 10:00 falls outside
        // "10:00"–"10:00".
        assertFalse(PushUtile.conditionCurrTime("10:00", "10:00"))
    }
}
