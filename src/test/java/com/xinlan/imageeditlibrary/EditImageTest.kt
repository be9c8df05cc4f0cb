/*
 * Robolectric test of the picker preview's editor, run through its real views. A 200 × 200 PNG is
 * opened in ImageSelectorPreviewActivity, the page's edit button opens EditImageFragment, and its
 * view model's state is checked after each tool: cut, pencil, mosaic, then text confirmed into a
 * sticker. Finishing must write the edited copy under filesDir/editImg, put it in the preview
 * list, and return it as the activity result on send. idleUntil waits for asynchronous loads, and
 * drag sends touch sequences.
 */
package com.xinlan.imageeditlibrary

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.rentedex.common.android.BaseApplication
import com.rentedex.imageselector.ImageSelectorPreviewActivity
import com.rentedex.imageselector.ImageSelectorPreviewFragment
import com.xinlan.imageeditlibrary.editimage.fragment.EditImageFragment
import com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM.EditMode
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Editing a picked picture from the picker's preview: crop, draw, mosaic and text, then the edited copy is saved and sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class EditImageTest {
    /**
     * Runs the main looper up to 150 times, 20 ms apart, about 3 s in all, and returns early once
     * done holds. It asserts nothing on timeout, so a later step fails instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * The first point is DOWN, the last UP and any others MOVE, all sharing one down time and 10
     * ms apart. Three points give DOWN, MOVE, UP; a single point matches index 0 first, so it
     * sends only a DOWN.
     */
    private fun View.drag(vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, x, y, 0))
        }
    }

    @Test
    fun cropsDrawsMosaicsAddsTextAndSavesTheEditedCopy() {
        val app = BaseApplication.instance
        Realm.init(app)
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val intent = Intent(app, ImageSelectorPreviewActivity::class.java)
            .putStringArrayListExtra("result", arrayListOf(photo.absolutePath))
            .putExtra(ImageSelectorPreviewFragment.PICTURE_VIDEO_CHECKED, true)
        val preview = Robolectric.buildActivity(ImageSelectorPreviewActivity::class.java, intent).setup().get()
        // Gives the preview window a real size, so its views get dimensions before anything is
        // drawn or cut.
        preview.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        val page = preview.fragment as ImageSelectorPreviewFragment
        // The edit button is pressed only once the pager's image has a drawable.
        idleUntil { page.bindView.vp.findViewById<android.widget.ImageView>(R.id.image)?.drawable != null }
        page.bindView.edit.performClick()
        // The editor may sit in either fragment manager, so both are searched; first() throws if
        // neither holds it.
        val editor = page.childFragmentManager.fragments.plus(page.parentFragmentManager.fragments)
            .filterIsInstance<EditImageFragment>().first()
        val edit = editor.bindView
        val vm = edit.vm!!
        // The tools work on the view model's bitmap, which loads asynchronously.
        idleUntil { vm.bitmap != null }

        edit.editCut.performClick()
        assertEquals(EditMode.CUT, vm.state.value)
        // The cut is applied directly with the crop panel, and the mode then goes back to NO.
        edit.eh!!.cutImage(edit.cropPanel)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EditMode.NO, vm.state.value)

        edit.editPaint.performClick()
        assertEquals(EditMode.PENCIL, vm.state.value)
        edit.customPaintView.drag(10f to 10f, 40f to 40f, 80f to 60f)

        edit.editMosic.performClick()
        assertEquals(EditMode.MOSAIC, vm.state.value)
        edit.mosaicPanel.drag(20f to 20f, 60f to 60f)

        edit.editFont.performClick()
        assertEquals(EditMode.EDIT, vm.state.value)
        edit.etFont.setText("hello")
        shadowOf(Looper.getMainLooper()).idle()
        // Laid out again after the text is typed, so the views shown for text entry have sizes
        // before the text is confirmed.
        preview.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        edit.tvTopOver.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EditMode.FONT, vm.state.value)
        // Confirming the text leaves exactly one sticker on the panel.
        assertEquals(1, edit.textStickerPanel.count)

        edit.tvOver.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Finishing replaces the first item's data with the saved path, which must lie under
        // filesDir/editImg and point to a non-empty file.
        val saved = page.vpImageList[0].data
        assertTrue(saved, saved.startsWith(File(app.filesDir, "editImg").absolutePath) && File(saved).length() > 0)

        page.bindView.send.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        // The result returns the edited copy's path, not the original photo's.
        assertEquals(arrayListOf(saved), shadowOf(preview).resultIntent.getStringArrayListExtra("result"))
    }
}
