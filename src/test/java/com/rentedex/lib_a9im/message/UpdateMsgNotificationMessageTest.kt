package com.rentedex.lib_a9im.message

import com.rentedex.common.android.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The message-update notice as the IM store keeps it: encoded, then read back from its bytes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UpdateMsgNotificationMessageTest {
    @Test
    fun targetIdsSurviveEncodingAndDecoding() {
        val received = UpdateMsgNotificationMessage("""{"id":"m1","ids":["usr1000002","usr1000003"]}""".toByteArray())
        val readBack = UpdateMsgNotificationMessage(received.encode())
        assertEquals("m1", readBack.id)
        assertEquals(listOf("usr1000002", "usr1000003"), readBack.targetIds)
    }
}
