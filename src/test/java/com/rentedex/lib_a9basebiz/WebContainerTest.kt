/*
 * Opens WebViewActivity directly with a StackPageInfo and checks how its FragmentWeb lays out and
 * navigates pages. Every test builds a fresh activity, and open() drains the main looper so posted
 * loads have run. The exec extension sends a navigation call through the WebView's bridge in the
 * same JSON form a page uses. It then returns the last evaluated script, which carries the reply.
 * Push and pop are checked against pageInfoStack, params, backParams and the URL the shadow
 * WebView last loaded, and a recreate is checked for a duplicate fragment.
 */
package com.rentedex.a9common

import android.content.Intent
import android.os.Looper
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.BaseApplication
import io.realm.Realm
import org.json.JSONObject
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

/** The web container: a page opens in WebViewActivity's FragmentWeb under its title bar, and the page stack follows push, pop and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WebContainerTest {

    @Before
    fun setUp() {
        // Realm must be set up before any container is built, because BaseApplication does not do
        // it in these tests.
        Realm.init(RuntimeEnvironment.getApplication())
        // PadBaseActivity ignores a second launch of the same screen within 500 ms; each test starts afresh
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Runs every queued main-looper task, so posted page loads and bridge replies have happened
     * before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The page goes in as a StackPageInfo under the "pageInfo" extra; setup() drives the activity
     * through create, start and resume.
     */
    private fun open(url: String): WebViewActivity {
        val intent = Intent().putExtra("pageInfo", StackPageInfo(url))
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * The params object is sent as a JSON string inside the message, as a page sends it; the
     * result is the reply script, or "" when nothing was evaluated.
     */
    private fun FragmentWeb.exec(plugin: String, action: String, params: JSONObject): String {
        val web = webView!!
        web.bridge.exec(JSONObject().put("id", "1").put("plugin", plugin).put("action", action).put("params", params.toString()).toString())
        idle()
        return shadowOf(web).lastEvaluatedJavascript ?: ""
    }

    @Test
    fun opensPageUnderTitleBar() {
        val activity = open("https://h5.example.test/app/index.html")
        val fragment = activity.fragment as FragmentWeb
        // The fragment's root view is its title-bar layout, so the page sits beneath the title bar
        // inside it.
        assertTrue(fragment.view === fragment.titledLL)
        assertEquals(1, fragment.pageInfoStack.size)
        // Only the prefix is checked, so anything the container appends to the URL does not
        // matter.
        assertTrue(shadowOf(fragment.webView).lastLoadedUrl.startsWith("https://h5.example.test/app/index.html"))
        // back on the only page closes the container
        activity.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushAndPopFollowThePageStack() {
        val activity = open("https://h5.example.test/app/index.html")
        val fragment = activity.fragment as FragmentWeb
        // openWebView false keeps the pushed page in this container, so the stack grows instead of
        // a new activity starting.
        val pushed = fragment.exec("NavigationPlugin", "pushPage", JSONObject().put("url", "https://h5.example.test/app/detail.html")
            .put("param", "id=7").put("options", JSONObject().put("openWebView", false)))
        // The reply is the assert's message, so a failure shows what the bridge answered.
        assertTrue(pushed, pushed.contains("\\\"code\\\":\\\"200\\\""))
        assertEquals(2, fragment.pageInfoStack.size)
        // The param of the push is handed to the new page as params.
        assertEquals("id=7", fragment.params)
        assertTrue(shadowOf(fragment.webView).lastLoadedUrl.contains("/app/detail.html"))

        // popPage hands its param back to the page below as backParams and loads that page again.
        fragment.exec("NavigationPlugin", "popPage", JSONObject().put("param", "done"))
        assertEquals(1, fragment.pageInfoStack.size)
        assertEquals("done", fragment.backParams)
        val shown = shadowOf(fragment.webView).lastLoadedUrl
        assertTrue(shown, shown.contains("/app/index.html"))
    }

    @Test
    fun pushInNewWebViewStartsAnotherContainer() {
        // Without openWebView false, pushPage starts another WebViewActivity instead of growing
        // this stack.
        val activity = open("https://h5.example.test/app/index.html")
        (activity.fragment as FragmentWeb).exec("NavigationPlugin", "pushPage", JSONObject().put("url", "https://h5.example.test/other.html"))
        // nextStartedActivity takes the intent that the push started, which carries the new page
        // under "pageInfo".
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        assertEquals("https://h5.example.test/other.html", (next.getSerializableExtra("pageInfo") as StackPageInfo).url)
    }

    @Test
    fun aRecreatedContainerShowsItsPageOnce() {
        // The controller is kept so that the same activity can be recreated later.
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("pageInfo", StackPageInfo("https://h5.example.test/app/index.html"))).setup()
        idle()
        // a change of the system's settings comes later than the 500 ms in which a second launch is ignored
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // recreate() destroys and rebuilds the activity, as a configuration change would, and the
        // fragment manager restores its fragments.
        controller.recreate()
        idle()
        val activity = controller.get()
        // Exactly one fragment sits in fragment_container, and it is the one the activity uses:
        // the restored fragment was reused, not joined by a second one.
        assertEquals(listOf(activity.fragment), activity.supportFragmentManager.fragments.filter { it.id == R.id.fragment_container })
        assertTrue(shadowOf((activity.fragment as FragmentWeb).webView).lastLoadedUrl.startsWith("https://h5.example.test/app/index.html"))
    }
}
