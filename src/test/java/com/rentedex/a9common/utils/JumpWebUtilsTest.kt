package com.rentedex.a9common.utils

import android.content.Intent
import com.rentedex.common.android.BaseApplication
import com.rentedex.lib_db.manager.currentServer
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A link that is not on the company server opens in the browser just as it was written, also before any server is added. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class JumpWebUtilsTest {

    @Test
    fun outsideLinkOpensWithItsCaseKeptBeforeAnyServerIsAdded() {
        Realm.init(RuntimeEnvironment.getApplication())
        currentServer = null // read back as the built-in server, with no address before one is added
        val link = "https://docs.example.org/Reports/Q3.pdf?token=AbC9"
        JumpWebUtils.jumpWeb(link, "io.rong.imkit.intent.action.webview")

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
    }
}
