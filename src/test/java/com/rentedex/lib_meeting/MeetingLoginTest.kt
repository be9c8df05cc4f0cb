package com.rentedex.lib_meeting

import com.huawei.hwmsdk.NativeSDK
import com.huawei.hwmsdk.jni.MeetingEngine
import com.rentedex.a9.A9Requests
import com.rentedex.a9.App
import com.rentedex.a9.AppInitHelper
import com.rentedex.common.android.EventActivity
import com.rentedex.im.ImSession
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.currentToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Meeting SDK start-up as the app runs it after login: the login config's meeting signature, init, login, and logout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MeetingLoginTest {
    private val session = MeetingSession()

    @After
    fun tearDown() = session.stop()

    private fun loggedIn() = NativeSDK.getLoginApi().loginStateInfo.loginState.value == 2

    @Test
    fun appStartSignsIntoMeetingsWithTheServersSignatureAndDoesSoAgainAfterALogout() = with(session) {
        start()
        assertTrue(MeetingUtils.isSupportMeeting())
        // The first start has no app id stored: the SDK is set up on the way, through AutoCloseActivity.
        waitFor { loggedIn() }
        assertEquals("local-meeting-app", DataManager.getString(MeetingUtils.HW_APP_ID))
        assertEquals("usr1000001", MeetingEngine.getUserId())
        assertTrue(MeetingUtils.isSupportMeeting(true))
        assertEquals(true, MeetingUtils.login().result().getOrThrow())

        // The app's logout ends the meeting session; signing in again in this process sets the SDK up afresh.
        CustomNotifyHandler.notifyAction = {}
        AppInitHelper.unInit(host)
        assertEquals(null, CustomNotifyHandler.notifyAction)
        waitFor { !MeetingEngine.isInit() && currentToken == null }
        assertFalse(loggedIn())
        ImSession.await(A9Requests.m5Login(currentServer!!, account = "alice", passWord = "alice123", loginName = "alice"))
        AppInitHelper.init(host as EventActivity)
        waitFor { loggedIn() }
        assertEquals("local-meeting-app", MeetingEngine.getAppId())
    }

    @Test
    fun userWithoutTheMeetingLicenceHasNoMeetings() = with(session) {
        start("bob", "bob123")
        // his login config holds no meeting sign-in: no meeting entry shows
        assertFalse(MeetingUtils.isSupportMeeting())
    }
}
