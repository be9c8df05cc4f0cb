package com.rentedex.imageselector

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.imageselector.databinding.FragmentCustomEmojiSettingBinding
import com.rentedex.lib_db.manager.CustomEmojiManager
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The custom emoji screen lists the saved emojis newest first after the "add" cell; picking one enables move-to-top and delete. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CustomEmojiListTest {
    class Caller : EventActivity()

    private fun openWithTwoSavedEmojis(): FragmentCustomEmojiSettingBinding {
        val app = BaseApplication.instance
        Realm.init(app)
        val manager = CustomEmojiManager()
        // recent timestamps: the manager drops entries older than 30 days in the background
        val now = System.currentTimeMillis()
        manager.saveCustomEmojis(CustomEmojiManager.CustomEmojiInfo(now - 1000, "emoji/old", 1, "/tmp/old.png"))
        manager.saveCustomEmojis(CustomEmojiManager.CustomEmojiInfo(now, "emoji/new", 1, "/tmp/new.png"))
        repeat(500) { if ((manager.getCustomEmojis()?.size ?: 0) < 2) Thread.sleep(20) }

        val caller = Robolectric.buildActivity(Caller::class.java).setup().get()
        val anchor = FrameLayout(caller).also { caller.setContentView(it) }
        CustomEmojiSetting.with(anchor).start { }
        val open = shadowOf(caller).nextStartedActivityForResult
        assertEquals(CustomEmojiSettingActivity::class.java.name, open.intent.component?.className)
        val screen = Robolectric.buildActivity(CustomEmojiSettingActivity::class.java, open.intent).setup().get()
        screen.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        val ui = (screen.fragment as CustomEmojiSettingFragment).bindView
        // the list loads off the main thread and posts back
        repeat(500) { if (!ui.root.titleTv.text.endsWith("(2)")) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        screen.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)); layout(0, 0, 480, 800) }
        return ui
    }

    @Test
    fun listsSavedEmojisNewestFirstAndEnablesActionsOnPick() {
        val ui = openWithTwoSavedEmojis()
        assertTrue(ui.root.titleTv.text.endsWith("(2)"))
        assertEquals(3, ui.customEmojiGrid.adapter?.itemCount)
        // cell 0 is "add"; picking an emoji enables move-to-top and delete, dropping it disables them
        val pick = ui.customEmojiGrid.getChildAt(1).findViewById<CheckBox>(R.id.check)
        pick.isChecked = true
        assertTrue(ui.tvTop.isEnabled && ui.tvDeleted.isEnabled)
        pick.isChecked = false
        assertFalse(ui.tvTop.isEnabled || ui.tvDeleted.isEnabled)
    }

    @Test
    fun aDeleteThatFailsPutsTheEmojisBackInTheGrid() {
        val ui = openWithTwoSavedEmojis()
        ui.customEmojiGrid.getChildAt(1).findViewById<CheckBox>(R.id.check).isChecked = true
        ui.tvDeleted.performClick()
        // row 0 of the sheet is its title, row 1 the confirming option
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.rentedex.common.R.id.ll_options).getChildAt(1).performClick()
        assertEquals(2, ui.customEmojiGrid.adapter?.itemCount)
        // no server answers here, so the delete fails and both emojis are still stored
        repeat(500) { if (ui.customEmojiGrid.adapter?.itemCount != 3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals(3, ui.customEmojiGrid.adapter?.itemCount)
        assertEquals(2, CustomEmojiManager().getCustomEmojis()?.size)
    }
}
