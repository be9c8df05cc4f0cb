package com.rentedex.lib_meeting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.ImSession
import com.rentedex.lib_http.currentToken
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A user signed in through the app's own login and started as after login (AppInitHelper.init, on a screen of the
 * app): the meeting SDK is set up from the meeting signature the server's login config sent, with none written here.
 */
class MeetingSession {
    lateinit var host: Activity

    fun start(user: String = "alice", password: String = "alice123") {
        // A first start: the session token an earlier test's sign-in left cached in this process goes.
        currentToken = "null"
        ImSession.start(user, password)
        host = topActivity!!
    }

    /** Leaves as the app's logout does: the meeting session ends (its hooks and the SDK go), then IM and the server. */
    fun stop() {
        if (::host.isInitialized) {
            MeetingUtils.logout(host)
            idle()
        }
        ImSession.stop()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the flow to its end while the main thread works. */
    fun <T> FlowAble<T>.result(): Result<T> {
        var out: Result<T>? = null
        `catch` { out = Result.failure(it) }.observe { out = Result.success(it) }
        waitFor { out != null }
        return out!!
    }

    /** Waits until the condition holds while the main thread works. */
    fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))

    /** The screen the app started last, created and shown. */
    fun nextScreen(): Activity {
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; started != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, started).setup().get().also { idle() }
    }

    fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    fun View.texts() = tree().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    fun View.editText() = tree().filterIsInstance<EditText>().first()
}
