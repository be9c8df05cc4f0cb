/*
 * Robolectric tests of the image picker. Each test initialises Realm, installs FakeMediaStore
 * photos and starts ImageSelector from a bare Caller activity. Activities are never launched by
 * Robolectric: the test reads each recorded intent, builds the next activity from it and passes
 * results back by hand with receiveResult, from preview to selector to caller. idleUntil pumps the
 * main looper while loads finish, layOut gives the window a fixed 480x800 size, and
 * pagedLikeAPhone sets the fragment's private number field to 8 by reflection.
 */
package com.rentedex.imageselector

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import io.realm.Realm
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Picking pictures from the device's media: several at once up to the limit, a preview of the choice, and the result back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ImageSelectTest {
    /**
     * An empty EventActivity subclass used only to launch the picker and receive its result.
     */
    class Caller : EventActivity()

    private fun idleUntil(done: () -> Boolean) {
        /**
         * At most 100 rounds with about 20 ms sleeps. It returns quietly if done() never holds,
         * leaving the assertion after it to fail.
         */
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Checked after idling, so results that background loads posted to the main thread are
            // seen.
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * RecyclerView binds no children until measured and laid out, and getChildAt would return null
     * before that.
     */
    private fun Activity.layOut() = window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    /**
     * setup and then layout, for activities whose lists are read through their child views.
     */
    private fun <T : Activity> ActivityController<T>.laidOut(): T = setup().get().also { it.layOut() }

    /** No top activity is tracked here when the picker is made, so it sizes its pages as a phone would. */
    private fun ImageSelectorFragment.pagedLikeAPhone() = also { ImageSelectorFragment::class.java.getDeclaredField("number").run { isAccessible = true; setInt(it, 8) } }

    @Test
    fun selectsUpToTheLimitPreviewsAndReturnsThePaths() {
        val app = BaseApplication.instance
        Realm.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // photos holds the paths newest first, starting with photo1.
        val photos = FakeMediaStore.install(File(app.cacheDir, "DCIM"), 3)
        val caller = Robolectric.buildActivity(Caller::class.java).setup().get()
        var picked: List<String>? = null
        // count(2) sets the limit, and the callback stores the paths the caller finally receives.
        ImageSelector.with(caller).count(2).start { paths, _ -> picked = paths }

        // The picker's launch is only recorded, so its intent is used to build the activity here.
        val open = shadowOf(caller).nextStartedActivityForResult
        assertEquals(ImageSelectorActivity::class.java.name, open.intent.component?.className)
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, open.intent).laidOut()
        val fragment = (selector.fragment as ImageSelectorFragment).pagedLikeAPhone()
        val binding = fragment.bindView
        // the next page loads as the list is scrolled to its end
        idleUntil { fragment.loadData(); selector.layOut(); binding.recycler.childCount == 3 }
        assertEquals(3, binding.recycler.adapter?.itemCount)

        fun cell(i: Int) = binding.recycler.getChildAt(i).findViewById<CheckBox>(R.id.check)
        cell(0).isChecked = true
        cell(1).isChecked = true
        cell(2).isChecked = true
        // Idled after the three checks so anything posted to the main thread has run before the
        // third box is read.
        shadowOf(Looper.getMainLooper()).idle()
        // the third is refused: the limit is two
        assertFalse(cell(2).isChecked)
        assertTrue(binding.send.isEnabled)

        binding.preview.performClick()
        val preview = shadowOf(selector).nextStartedActivityForResult
        // The preview gets the two picked paths in pick order, which here is newest first.
        assertEquals(photos.take(2), preview.intent.getStringArrayListExtra("result"))
        val previewActivity = Robolectric.buildActivity(ImageSelectorPreviewActivity::class.java, preview.intent).laidOut()
        (previewActivity.fragment as ImageSelectorPreviewFragment).bindView.send.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(previewActivity.isFinishing)
        val sent = shadowOf(previewActivity)
        // Passing the preview's result to the selector by hand is what makes the selector finish
        // with its own result.
        shadowOf(selector).receiveResult(preview.intent, sent.resultCode, sent.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(selector.isFinishing)
        // Forwarding the selector's result to the caller invokes the start callback, which sets
        // picked.
        shadowOf(caller).receiveResult(open.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        assertEquals(photos.take(2), picked)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aTapOnATickPastTheLimitShowsTheLimitMessage() {
        val app = BaseApplication.instance
        Realm.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        FakeMediaStore.install(File(app.cacheDir, "DCIM"), 3)
        val caller = Robolectric.buildActivity(Caller::class.java).setup().get()
        ImageSelector.with(caller).count(2).start { _, _ -> }
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
        val fragment = (selector.fragment as ImageSelectorFragment).pagedLikeAPhone()
        val recycler = fragment.bindView.recycler
        idleUntil { fragment.loadData(); recycler.childCount == 3 }

        // A real down and up at the centre of the tick area, so the touch handling runs instead of
        // setChecked. The CheckBox is looked up again after idling, since the cell may have been
        // rebound.
        fun tapTick(i: Int): CheckBox {
            val tick = recycler.getChildAt(i).findViewById<View>(R.id.ll_check)
            // getLocationInWindow gives the tick's offset in the window, the coordinate space that
            // dispatchTouchEvent on the decor view takes.
            val at = IntArray(2).also { tick.getLocationInWindow(it) }
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                selector.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + tick.width / 2f, at[1] + tick.height / 2f, 0))
            }
            shadowOf(Looper.getMainLooper()).idle()
            return recycler.getChildAt(i).findViewById(R.id.check)
        }
        assertTrue(tapTick(0).isChecked)
        assertTrue(tapTick(1).isChecked)
        // The third tap is refused at a limit of 2, and the limit dialog becomes the latest
        // dialog.
        assertFalse(tapTick(2).isChecked)
        val limit = ShadowDialog.getLatestDialog() as ModalDialog
        assertTrue(limit.isShowing)
        // max_select_count formatted with the string "2" must equal the dialog's title.
        assertEquals(selector.getString(com.rentedex.lib_view_style.R.string.max_select_count, "2"), limit.title)
    }

    @Test
    fun previewRightAfterPickingAFolderOpensWithTheChoice() {
        val app = BaseApplication.instance
        Realm.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photos = FakeMediaStore.install(File(app.cacheDir, "DCIM"), 3)
        val caller = Robolectric.buildActivity(Caller::class.java).setup().get()
        ImageSelector.with(caller).count(2).start { _, _ -> }
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).laidOut()
        val fragment = (selector.fragment as ImageSelectorFragment).pagedLikeAPhone()
        val binding = fragment.bindView
        // Also waits for rvTop, the list opened from the title, to hold one entry.
        idleUntil { fragment.loadData(); selector.layOut(); binding.recycler.childCount == 3 && binding.rvTop.adapter?.itemCount == 1 }
        binding.recycler.getChildAt(0).findViewById<CheckBox>(R.id.check).isChecked = true

        // the folder list opens from the title; the picked folder's pictures are still loading
        binding.root.titleTv.performClick()
        idleUntil { selector.layOut(); binding.rvTop.childCount == 1 }
        // Preview is clicked straight after the folder is picked, with no idling between them, so
        // the earlier choice must survive the folder's reload.
        binding.rvTop.getChildAt(0).performClick()
        binding.preview.performClick()

        val preview = shadowOf(selector).nextStartedActivityForResult
        // Only photos[0], the one picked before the folder was chosen.
        assertEquals(listOf(photos[0]), preview.intent.getStringArrayListExtra("result"))
    }

    @Test
    fun previewPagesInAPhotoAddedInTheSameSecondAsTheLastShownOne() {
        val app = BaseApplication.instance
        Realm.init(app)
        // No permissions are granted here, because the preview is opened directly from an intent
        // and not through the picker.
        val photos = FakeMediaStore.install(File(app.cacheDir, "DCIM"), 3)
        // a burst shot: a fourth photo added in the same second as the second one
        val burst = File(app.cacheDir, "DCIM/burst.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // burst gets exactly photo2's date_added, which ties the two.
        FakeMediaStore.media.add(FakeMediaStore.Media(burst, FakeMediaStore.media[1].dateAdded, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))
        // opened on the second photo, as the latest-pictures pop opens it, the preview pages in the older ones
        val intent = Intent(app, ImageSelectorPreviewActivity::class.java).putExtra("picture_video_checked", false)
            .putExtra("last_create_time", FakeMediaStore.media[1].dateAdded).putStringArrayListExtra("result", arrayListOf(photos[1]))
        // last_create_time is photo2's date and result holds photo2, the state the preview opens
        // with.
        val preview = Robolectric.buildActivity(ImageSelectorPreviewActivity::class.java, intent).laidOut()
        val fragment = preview.fragment as ImageSelectorPreviewFragment
        // vpImageList grows beyond the opening photo once older photos are paged in.
        idleUntil { preview.layOut(); fragment.vpImageList.size > 1 }
        // Dates are now-2 for photo2, now-2 for burst and now-3 for photo3. A page that asked only
        // for dates below now-2 would leave burst out, so burst must appear second.
        assertEquals(listOf(photos[1], burst.absolutePath, photos[2]), fragment.vpImageList.map { it.data })
    }

    @Test
    fun onlyGifsAreListedWhenOnlyGifsAreAskedFor() {
        val app = BaseApplication.instance
        Realm.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        FakeMediaStore.install(File(app.cacheDir, "DCIM"), 2)
        val gif = File(app.cacheDir, "DCIM/moving.gif").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The gif is one second older than photo2 and is typed as an image too; only its .gif
        // extension makes FakeMediaStore report image/gif.
        FakeMediaStore.media.add(FakeMediaStore.Media(gif, FakeMediaStore.media[1].dateAdded - 1, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))
        val caller = Robolectric.buildActivity(Caller::class.java).setup().get()
        // Asks for GIFs only, so the two jpeg photos must be filtered out.
        ImageSelector.with(caller).type(ImageSelector.TYPE_GIF).start { _, _ -> }
        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent).laidOut()
        val fragment = (selector.fragment as ImageSelectorFragment).pagedLikeAPhone()
        val recycler = fragment.bindView.recycler
        // pages in all there is
        idleUntil { fragment.loadData(); selector.layOut(); false }
        // Only the gif remains out of the three stored files.
        assertEquals(1, recycler.adapter?.itemCount)
    }
}
