/*
 * Shows two OrderedMaterialDialogs on an ImSession.Host screen and waits with ImSession.waitFor
 * until each reports showing.
 */
package com.rentedex.common.utils.ordereddialog

import com.rentedex.common.android.BaseApplication
import com.rentedex.im.ImSession
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ordered dialogs on one screen: a higher one that must show comes up over the one showing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OrderedMaterialDialogTest {

    @Test
    fun mustShowDialogComesUpOverTheOneShowing() {
        val screen = Robolectric.buildActivity(ImSession.Host::class.java).setup().get()
        fun dialog(text: String) = OrderedMaterialDialog.Builder(screen).content(text).positiveText("OK").build()
        // The notice is shown with order 5000 and must be up before the second dialog is shown.
        val notice = dialog("Location is off").apply { show(5000) }
        assertTrue(ImSession.waitFor { notice.isShowing })
        // 6000 is above the notice's 5000, and with mustShowIfOrderIsMax it is expected to appear
        // while the notice is still showing.
        val urgent = dialog("Camera permission is needed").apply { show(6000, mustShowIfOrderIsMax = true) }
        assertTrue(ImSession.waitFor { urgent.isShowing })
        // The urgent dialog does not dismiss the notice: both end up showing.
        assertTrue(notice.isShowing)
    }
}
