package com.rentedex.a9

import android.Manifest.permission
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.util.LruCache
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.login.VpnPrivacyProtectionDialog
import com.rentedex.a9.main.MainActivity
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.im.ImSession
import com.rentedex.im.all
import com.rentedex.im.fragment.JoinMeetingFragment
import com.rentedex.lib_a9basebiz.ui.UpdateDialog
import com.rentedex.lib_a9im.conversation.FragmentMsg
import com.rentedex.lib_a9im.conversation.MessageActivity
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entityrealm.cover
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_meeting.MeetingSession
import com.rentedex.lib_meeting.MeetingUtils
import java.io.File
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.Locale
import java.util.TimeZone
import okhttp3.OkHttpClient
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import stubs.server.CompanyServer

/** The platform's geocoder with one answer for any point, set by the test (Robolectric's own keeps its answer per instance). */
@Implements(Geocoder::class)
class AnsweringGeocoder {
    companion object {
        var address: Address? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)
}

/** Joins of the app shell: the privacy notices' pages, join-by-id from the message tab, "Later" on the update dialog, quick clock-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShellJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var meeting: MeetingSession? = null
    private val zone = TimeZone.getDefault()
    private val clients = HttpRequest.clients
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun firstStart() = ImSession.firstStart()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        HttpRequest.clients = clients
        // closing the main screen ends its location requests
        main?.pause()?.stop()?.destroy()
        meeting?.stop() ?: ImSession.stop()
    }

    private fun waitFor(condition: () -> Boolean) = assertTrue("timed out", ImSession.waitFor(condition))

    /** The page a dialog's web view loaded, read from the app's assets. */
    private fun assetPage(web: WebView): String {
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith("file:android_asset/privacies/"))
        return app.assets.open(url.removePrefix("file:android_asset/").substringBefore('?')).reader().readText()
    }

    @Test
    fun privacyNoticesShowThePolicyPages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val policy = assetPage(ShadowDialog.getLatestDialog().window!!.decorView.all<WebView>().single())
        assertTrue(policy, "<h2>A9 Privacy Policy</h2>" in policy && "Camera and microphone" in policy)
        VpnPrivacyProtectionDialog(splash, "zh_CN").show()
        val vpn = assetPage(ShadowDialog.getLatestDialog().window!!.decorView.all<WebView>().single())
        assertTrue(vpn, "<h2>VPN 隐私政策</h2>" in vpn)
    }

    @Test
    fun messageTabsPlusMenuJoinsByIdAndAWrongIdShowsTheSdksMessage() = with(MeetingSession().also { meeting = it }) {
        start()
        assertEquals(true, MeetingUtils.login().result().getOrThrow())
        val tab = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val msgTab = tab.supportFragmentManager.fragments.filterIsInstance<FragmentMsg>().single()
        waitFor { msgTab.imgAdd.performClick(); shadowOf(app).latestPopupWindow != null }
        idle()
        shadowOf(app).latestPopupWindow!!.contentView.all<TextView>().first { it.text.toString() == "Join meeting" }.let { item ->
            generateSequence(item as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        val join = (ImSession.nextScreen() as PadBaseActivity).fragment as JoinMeetingFragment
        join.bindView.tvID.setText("123456789")
        join.bindView.btSure.performClick()
        val message = app.getString(com.rentedex.lib_meeting.R.string.invalid_conference_number)
        waitFor { ShadowToast.getLatestToast()?.view?.all<TextView>()?.any { it.text.toString() == message } == true }
    }

    @Test
    fun laterHoldsAtTheNextStartWhileThePagesCheckStillOffersTheRelease() {
        // The server offers a release newer than this build that the user may put off (updateType 1).
        val data = File("target/shell-jobs-data.json")
        data.writeText(JSONObject(File("stubs/server/data.json").readText()).put("appRelease", JSONObject()
            .put("latestVersion", "9.0.0").put("updateType", 1).put("silentUpdate", false).put("id", "a9-android-900").put("description", "Faster chats")).toString())
        System.setProperty("company.server.data", data.path)
        val port = try { CompanyServer.start(0) } finally { System.clearProperty("company.server.data") }
        ServerInfo().apply { serverUrl = "http://127.0.0.1:$port"; serviceUrl = "$serverUrl/service" }.cover()
        fun offers() = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>()

        // First start: the notice agreed, the login screen, and over it the release offered.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
        ImSession.next(splash, LoginActivity::class.java)
        waitFor { offers().singleOrNull()?.isShowing == true }
        assertEquals("New version V9.0.0", offers().single().title)
        offers().single().bindView.negative.performClick()
        waitFor { !offers().single().isShowing }

        // The next start, in a new process: the login screen again, and no offer.
        ImSession.trackActivities(null)
        StartPageHelper.setTag(true)
        val next = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        ImSession.trackActivities(next)
        ImSession.next(next, LoginActivity::class.java)
        ImSession.idle(3000)
        assertEquals(1, offers().size)

        // A page's check (the Me page's "check for updates", ShellPlugin.checkUpdate) still offers it.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("pageInfo", StackPageInfo("${currentServer!!.serverUrl}/app/index.html"))).setup().get()
        waitFor { (page.fragment as? com.rentedex.a9common.FragmentWeb)?.webView != null }
        (page.fragment as com.rentedex.a9common.FragmentWeb).webView!!.bridge
            .exec(JSONObject().put("id", "1").put("plugin", "ShellPlugin").put("action", "checkUpdate").put("params", "{}").toString())
        waitFor { offers().size == 2 && offers().last().isShowing }
    }

    /** alice's main screen; the paths the app asks, and for each clock-in its request and the answer. */
    private fun mainScreen(): MutableList<String> {
        ImSession.start("alice", "alice123")
        // The app's own client (the cached one of the signed-in user), with the paths it asks noted.
        val asked = mutableListOf<String>()
        val noting = HttpRequest.getClient().newBuilder().addInterceptor {
            synchronized(asked) { asked += it.request().url.encodedPath }
            it.proceed(it.request()).also { answer ->
                if (it.request().url.encodedPath.endsWith("/clock-in")) synchronized(asked) {
                    asked += Buffer().also { b -> it.request().body!!.writeTo(b) }.readUtf8() + " " + answer.peekBody(4096).string()
                }
            }
        }.build()
        // The cache hands the app this client for its default key, also after it drops its clients (at a new user); a
        // client the app was building before this cache was set (a sign-in request still under way) weighs more than
        // the cache holds, so it doesn't stay.
        HttpRequest.clients = object : LruCache<String, OkHttpClient>(3) {
            override fun create(key: String) = noting.takeIf { key == "10000true" }
            override fun sizeOf(key: String, value: OkHttpClient) = if (key == "10000true" && value !== noting) 4 else 1
        }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return asked
    }

    /** "Now" at [time] on a work day of the stand-in's shift (every day made one), the JVM's zone set for it; location and Wi-Fi allowed. */
    private fun at(time: LocalTime) {
        val data = File("target/shell-jobs-clock.json")
        data.writeText(JSONObject(File("stubs/server/data.json").readText()).apply {
            getJSONObject("attendance").put("workDays", JSONArray(DayOfWeek.values().map { it.name }))
        }.toString())
        System.setProperty("company.server.data", data.path)
        try { CompanyServer.start(0) } finally { System.clearProperty("company.server.data") }
        val minutes = Math.floorMod(time.toSecondOfDay() / 60 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60 + 720, 1440) - 720
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)))
        shadowOf(app).grantPermissions(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION, permission.ACCESS_BACKGROUND_LOCATION,
            permission.ACCESS_WIFI_STATE, permission.ACCESS_NETWORK_STATE)
    }

    @Test
    fun mainScreenAsksForTheQuickClockInSettings() {
        val asked = mainScreen()
        waitFor { synchronized(asked) { "/service/attendance/clock-tip-conf" in asked } }
    }

    @Test
    @Config(shadows = [AnsweringGeocoder::class])
    fun quickClockInByGpsAtTheHeadOfficeOnceTheFixHasItsAddress() {
        at(LocalTime.of(8, 16))
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis() })
        AnsweringGeocoder.address = null
        val asked = mainScreen()
        // no address from the platform's geocoder: the app asks Google's, which isn't reachable, and clocks nothing
        waitFor { synchronized(asked) { asked.count { it.endsWith("/geocode/json") } >= 2 } }
        assertTrue(asked.toString(), synchronized(asked) { asked.none { it.endsWith("/clock-in") } })
        AnsweringGeocoder.address = Address(Locale.CHINA).apply {
            countryName = "China"; adminArea = "Shanghai"; locality = "Shanghai"; subLocality = "Huangpu"; thoroughfare = "Renmin Avenue"
            setAddressLine(0, "200 Renmin Avenue, Huangpu, Shanghai")
        }
        waitFor { synchronized(asked) { asked.any { "\"GPS\"" in it && "NORMAL" in it } } }
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.all<TextView>()?.any { it.text.toString() == "Clocked in" } == true }
    }

    @Test
    fun quickClockInOnTheOfficeWifiInTheEveningAfterAMissedMorning() {
        at(LocalTime.of(19, 5))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setMacAddress("3c:46:d8:10:20:30") })
        val asked = mainScreen()
        waitFor { synchronized(asked) { asked.any { "\"LAST_SECTION\"" in it && "\"WIFI\"" in it && "NORMAL" in it } } }
    }

    /** A watermark the admin turned on with none of its fields chosen: the sign-in still completes. */
    @Test
    fun signInWithTheWatermarkOnAndNoFieldsChosen() {
        val data = File("target/shell-jobs-watermark.json")
        data.writeText(JSONObject(File("stubs/server/data.json").readText()).put("waterMarkConfig", JSONObject()
            .put("enabled", true).put("content", "").put("font", 14).put("angle", -30).put("apps", JSONArray().put("m5"))).toString())
        System.setProperty("company.server.data", data.path)
        try { CompanyServer.start(0) } finally { System.clearProperty("company.server.data") }
        try {
            ImSession.start("alice", "alice123")
            assertTrue(Watermark.instance.show)
        } finally {
            Watermark.instance.show = false
        }
    }
}
