/*
 * Drives RichContentEditPannel end to end in an AppCompatActivity. Text is typed and styled with
 * the panel's own buttons, and the static onAtAction hook supplies a mention. An emoji is picked
 * from the emoji grid, and send passes the resulting Content and mentions to the onClose callback.
 * The assertions check substrings of the Markdown rather than the whole string, so list markers
 * may be either - or *, and the mention is checked only by its user id.
 */
package com.rentedex.lib_richcontent

import android.os.Looper
import android.view.View
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import com.rentedex.common.android.BaseApplication
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Composing in the rich-text panel: bold, a bullet list, an @mention and an emoji become the Markdown that is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RichTextTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun composesBoldListMentionAndEmojiIntoMarkdown() {
        Realm.init(BaseApplication.instance)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val panel = RichContentEditPannel(activity)
        activity.setContentView(panel)
        var sent: RichContentEditPannel.Content? = null
        var mentions: List<RichContentEditView.AtInfo>? = null
        // Records only when isSend is true, so a close without send leaves sent null and the test
        // fails at sent!!.
        panel.onClose { content, isSend, at -> if (isSend) { sent = content; mentions = at } }
        // onAtAction is static, so it affects every editor. The pick callback is answered at once
        // with one user.
        RichContentEditView.onAtAction = { _, pick -> pick(listOf(RichContentEditView.AtInfo("@Ann", "u-ann"))) }
        val ui = panel.bindView
        val editor = ui.content
        idle()
        editor.requestFocus()

        editor.setText("Hello")
        editor.setSelection(0, 5)
        ui.bold.performClick()
        editor.setSelection(5)
        editor.text.insert(5, " ")
        // The mention goes in at the cursor, after Hello and the space.
        ui.at.performClick()
        ui.icEmoji.performClick()
        idle()
        ui.emojiPanel.run {
            // The emoji panel is measured and laid out by hand at 480x400 because a GridView
            // creates its children only during layout. Without this, getChildAt(0) would be null.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 400)
        }
        val grid = ui.emojiPanel.findViewById<GridView>(com.rentedex.lib_emoji.R.id.emoji_grid)
        grid.getChildAt(0).findViewById<View>(com.rentedex.lib_emoji.R.id.rc_ext_emoji_item).performClick()
        // append adds a second line, and moving the cursor to its end makes the bullet list apply
        // to that line.
        editor.append("\nitem")
        editor.setSelection(editor.text.length)
        ui.bulletList.performClick()
        ui.send.performClick()
        idle()

        val markdown = sent!!.content
        assertTrue(markdown, markdown.contains("**Hello**"))
        // The first grid item's emoji is expected in the Markdown as this surrogate pair.
        assertTrue(markdown, markdown.contains("\uD83D\uDE00"))
        assertTrue(markdown, markdown.contains("- item") || markdown.contains("* item"))
        assertTrue(markdown, markdown.contains("u-ann"))
        // The mention list given to onClose holds exactly one entry, with the picked id.
        assertEquals(listOf("u-ann"), mentions!!.map { it.userId })
    }
}
