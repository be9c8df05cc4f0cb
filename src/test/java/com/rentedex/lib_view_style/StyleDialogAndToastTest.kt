/*
 * Tests the style library's toast helpers and dialogs. toast and toastExcept401 show a StyleToast
 * whose view holds the text. ShadowToast records every toast shown, so the count and the latest
 * toast can be checked after the main looper idles. TextDialog and ModalDialog expose their views
 * through bindView. Clicking an Action runs its lambda and dismisses the dialog unless autoDismiss
 * is false, and NoAction hides the negative button.
 */
package com.rentedex.lib_view_style

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.CodeException
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.StyleToast
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.toast.toastExcept401
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class StyleDialogAndToastTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects the text of every TextView in a view tree in depth-first order, so a check does not
     * depend on how the layout nests its views.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun toastShowsTheTextInTheStyledView() {
        toast("Saved", WarnType.SUCCESS)
        // Idling first lets any work posted to show the toast run before it is read.
        idle()
        val shown = ShadowToast.getLatestToast()
        assertTrue(shown is StyleToast)
        assertEquals(listOf("Saved"), texts(shown.view!!))
    }

    @Test
    fun blankNullAndTokenErrorsShowNoToast() {
        // Blank text, the literal string null and a null value are each expected to show nothing.
        toast(" ")
        toast("null")
        toast(null as CharSequence?)
        // This code counts as a token error and shows no toast, while the other code below shows
        // its message.
        CodeException("USER_0001", "token invalid").toastExcept401()
        idle()
        // A count of 0 shows that none of the four calls displayed a toast.
        assertEquals(0, ShadowToast.shownToastCount())
        CodeException("BOOT_9999", "server down").toastExcept401()
        idle()
        assertEquals(listOf("server down"), texts(ShadowToast.getLatestToast().view!!))
    }

    @Test
    fun textDialogShowsTextAndPositiveRunsItsActionThenDismisses() {
        var ran = false
        val dialog = TextDialog(activity, "Delete?", "This cannot be undone",
            positive = ModalDialog.Action("Delete", ModalDialog.DANGER) { ran = true })
        dialog.show()
        idle()
        assertEquals("Delete?", dialog.bindView.title.text.toString())
        assertEquals(listOf("This cannot be undone"), texts(dialog.bindView.content))
        assertEquals("Delete", dialog.bindView.positive.text.toString())
        // The click runs the action and then closes the dialog, since autoDismiss is left at its
        // default.
        dialog.bindView.positive.performClick()
        assertTrue(ran)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noActionHidesItsButtonAndKeepAliveActionLeavesTheDialogOpen() {
        var clicks = 0
        // No content text is passed, so the content area is expected to be hidden as well.
        val dialog = ModalDialog(activity, "Title", negative = ModalDialog.NoAction,
            positive = ModalDialog.Action("OK", autoDismiss = false) { clicks++ })
        dialog.show()
        idle()
        // NoAction hides the cancel button and the divider.
        assertEquals(View.GONE, dialog.bindView.cancel.visibility)
        assertEquals(View.GONE, dialog.bindView.divider.visibility)
        assertEquals(View.GONE, dialog.bindView.content.visibility)
        // Because autoDismiss is false, the dialog stays open after the action runs.
        dialog.bindView.positive.performClick()
        assertEquals(1, clicks)
        assertTrue(dialog.isShowing)
    }
}
