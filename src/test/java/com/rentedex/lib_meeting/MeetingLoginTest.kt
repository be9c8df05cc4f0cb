package com.rentedex.lib_meeting

import com.huawei.hwmsdk.NativeSDK
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.toJson
import com.rentedex.lib_db.entity.NetModel
import com.rentedex.lib_db.manager.DataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.CompanyServer

/** Meeting SDK start-up as the app runs it after login: init, then login from the stored conferenceSetting, and logout. */
@RunWith(RobolectricTestRunner::class)
// NativeSDK loads the SDK's native library when it is first used; instrumented, Robolectric skips that load.
@Config(application = BaseApplication::class, instrumentedPackages = ["com.huawei.hwmsdk"])
class MeetingLoginTest {
    private val session = MeetingSession()

    @After
    fun tearDown() = CompanyServer.stop()

    @Test
    fun loginSetsTheSdkUpFromTheStoredSettingAndLogoutEndsTheSession() = with(session) {
        start(setting = null)
        assertFalse(MeetingUtils.isSupport())
        assertEquals("暂未开通会议功能", MeetingUtils.login().result().exceptionOrNull()?.message)

        DataManager.set("conferenceSetting", NetModel.MeetingSignature("hw-app-1", 0, "nonce-1", "signature-1").toJson())
        assertTrue(MeetingUtils.isSupport())
        // At start the SDK is not set up yet: no app id has been stored.
        MeetingUtils.initSdk(host.application)
        assertFalse(MeetingUtils.isSupportMeeting(true))

        assertEquals(true, MeetingUtils.login().result().getOrThrow())
        assertEquals(1, autoCloseRoundTrips)
        assertEquals("hw-app-1", DataManager.getString(MeetingUtils.HW_APP_ID))
        assertTrue(MeetingUtils.isSupportMeeting(true))
        assertEquals(2, NativeSDK.getLoginApi().loginStateInfo.loginState.value)
        // Logged in with the same token: no second SDK login.
        assertEquals(true, MeetingUtils.login().result().getOrThrow())
        assertEquals(1, autoCloseRoundTrips)

        CustomNotifyHandler.notifyAction = {}
        MeetingUtils.logout(host)
        assertNull(CustomNotifyHandler.notifyAction)
        waitFor { NativeSDK.getLoginApi().loginStateInfo.loginState.value != 2 }
        assertNotEquals(2, NativeSDK.getLoginApi().loginStateInfo.loginState.value)
    }
}
