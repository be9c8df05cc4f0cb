/*
 * Three Robolectric tests of the skin code, each initialising Realm and SkinManager on the
 * application first. Two of them write a theme JSON file under LanguageUtil.sdkPath named theme-r-
 * plus the theme name, store that name under the "theme" key through DataManager, call
 * SkinResource.reset(true) and read the colours back through SkinResource.getColor. The third
 * builds a TextView through SkinFactory.onCreateView and checks its compound drawables.
 */
package com.rentedex.a9common.skinlibrary

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.R
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.a9common.skinlibrary.util.doOnSkinChange
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.BaseApplication
import com.rentedex.lib_db.manager.DataManager
import io.realm.Realm
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A theme chosen by a page (ThemePlugin) recolours the app once its theme file is loaded: inflated views and skin listeners follow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SkinChangeTest {

    @Test
    fun themeFileRecoloursInflatedViewsAndNotifiesListeners() {
        val app = RuntimeEnvironment.getApplication()
        Realm.init(app)
        SkinManager.init(app)
        (PadBaseActivity::class.java.getDeclaredField("lastOpenTime").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val intent = Intent().putExtra("pageInfo", StackPageInfo("https://h5.example.test/app/index.html"))
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Inflated through the activity's LayoutInflater; the text colour assertion below expects
        // a view inflated this way to follow the theme.
        val skip = LayoutInflater.from(activity).inflate(com.rentedex.biometric.R.layout.activity_biometric_verify, null)
            .findViewById<TextView>(com.rentedex.biometric.R.id.skip)
        var changes = 0
        // Counts every notification; the test expects exactly one for a single reset.
        doOnSkinChange { changes++ }

        File(LanguageUtil.sdkPath).mkdirs()
        // The six-digit value carries no alpha, so it reads as opaque red, equal to Color.RED.
        File(LanguageUtil.sdkPath, "theme-r-dark.json").writeText("{\"interactive_primary\":\"#FF0000\"}")
        DataManager.set("theme", "dark")
        SkinResource.reset(true)
        // Runs any work posted to the main looper by the reset before the assertions read colours.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Color.RED, SkinResource.getColor(activity, R.color.interactive_primary))
        assertEquals(Color.RED, skip.currentTextColor)
        assertEquals(1, changes)
    }

    @Test
    fun themeColourOfATranslucentFillKeepsTheFillsAlpha() {
        val app = RuntimeEnvironment.getApplication()
        Realm.init(app)
        SkinManager.init(app)
        SkinResource { app.resources }

        File(LanguageUtil.sdkPath).mkdirs()
        // A colour with no alpha byte for a fill that the resources define as translucent.
        File(LanguageUtil.sdkPath, "theme-r-glass.json").writeText("{\"tsp_fill_weak\":\"#102030\"}")
        DataManager.set("theme", "glass")
        SkinResource.reset(true)

        // The expected value combines the theme's RGB 10 20 30 with an alpha of 0xE0 (224 of 255),
        // which the test expects the fill to keep.
        assertEquals(Color.parseColor("#E0102030"), SkinResource.getColor(app, R.color.tsp_fill_weak))
    }

    @Test
    fun skinnedTextViewKeepsItsLeftAndRightDrawables() {
        val app = RuntimeEnvironment.getApplication()
        Realm.init(app)
        SkinManager.init(app)
        // Both the left and right drawable attributes point at the same drawable.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.drawableLeft, "@drawable/ic_online_dev")
            .addAttribute(android.R.attr.drawableRight, "@drawable/ic_online_dev").build()

        // The factory is called with no parent view and an unqualified class name.
        val view = SkinFactory().onCreateView(null, "TextView", app, attrs) as TextView

        // compoundDrawables lists the drawables in the order left, top, right, bottom, so index 0
        // is the left drawable and index 2 the right.
        assertNotNull(view.compoundDrawables[0])
        assertNotNull(view.compoundDrawables[2])
    }
}
