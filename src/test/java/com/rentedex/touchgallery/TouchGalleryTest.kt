/*
 * Robolectric tests of the image viewer screens. A plain caller activity launches TouchGallery
 * through its builder; open captures the started intent and creates TouchGalleryActivity with an
 * AppCompat theme, then runs the main looper. image writes a 4 × 4 PNG into the caller's cache and
 * returns its path. The tests check which page and tools are shown, that ShowImageActivity reloads
 * a page swiped away and back, and that a long press opens a menu whose Share leads to the share
 * dialog.
 */
package com.rentedex.touchgallery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.rentedex.a9.initThings
import com.rentedex.common.android.BaseApplication
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TouchGalleryTest {

    @Before
    fun initStore() = Realm.init(BaseApplication.instance)
    private val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Returns the absolute path of the written file, with no scheme.
     */
    private fun image(name: String) = File(caller.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    private fun open(intent: Intent): TouchGalleryActivity {
        val controller = Robolectric.buildActivity(TouchGalleryActivity::class.java, intent)
        // The theme must be set before setup runs onCreate, or the layout inflates without the
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        controller.setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun galleryOpensOnTheChosenImageOfTheList() {
        val a = image("a.png")
        val b = image("b.png")
        TouchGallery.with(caller).images(listOf(ImageData(a), ImageData("file://$b"))).startOn(1).show()
        val gallery = open(shadowOf(caller).nextStartedActivity)

        assertEquals(listOf(a, b), gallery.datas.map { it.showUrl })
        assertEquals(1, gallery.bindView.viewPager.currentItem)
        // The counter is one-based: page index 1 of 2 shows "2/2".
        assertEquals("2/2", gallery.bindView.index.text.toString())
        assertEquals(View.VISIBLE, gallery.bindView.download.visibility)
        assertEquals(View.GONE, gallery.bindView.edit.visibility)
    }

    @Test
    fun permissionsAndEditableExtrasDecideTheTools() {
        // Every extra is a string: the image list and permissions are JSON, and editable is the
        // text "true".
        val intent = Intent("com.rentedex.touchgallery").setClass(caller, TouchGalleryActivity::class.java)
            .putExtra("images", """[{"url":"${image("c.png")}","largeUrl":"http://h/c-large.png"}]""")
            .putExtra("permissions", """{"save":false}""")
            .putExtra("editable", "true")
        val gallery = open(intent)
        // save:false hides the download button, and editable shows the edit tool.
        assertEquals(View.GONE, gallery.bindView.download.visibility)
        assertEquals(View.VISIBLE, gallery.bindView.edit.visibility)
        // A larger remote image that is not shown yet is offered through the original button.
        assertEquals(View.VISIBLE, gallery.bindView.origin.visibility)
    }

    @Test
    fun imageShownAgainWhenItsPageIsSwipedAwayAndBack() {
        val intent = Intent(caller, ShowImageActivity::class.java).putStringArrayListExtra("result", arrayListOf(image("e.png"), image("f.png"), image("g.png")))
        val controller = Robolectric.buildActivity(ShowImageActivity::class.java, intent)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        val shown = controller.setup().get()
        // The pager's first child is the RecyclerView that holds its pages, so view holders can be
        // looked up by position.
        val pages = shown.bindView.viewPager.getChildAt(0) as RecyclerView
        fun show(index: Int): SubsamplingScaleImageView {
            shown.bindView.viewPager.setCurrentItem(index, false)
            // The 100 ms of idling lets the scheduled page work run before the holder is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // !! fails if the page at that position is not bound.
            return pages.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.image)
        }
        assertTrue(show(0).hasImage())
        // Moving two pages away lets page 0 be unbound or recycled; the next check requires it to
        // show an image again on return.
        show(2)
        assertTrue(show(0).hasImage())
    }

    /** Drawn natively, as the screen is: the page decodes its file only where the JVM opens java.io to it (surefire's argLine). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun longPressOnTheImageOpensItsMenu() {
        // as the app's start does once the privacy notice is agreed: it hands the gallery its long-press menu
        caller.application.initThings(caller)
        // initThings sets the listener through the main looper; this polls for it up to 200 × 20
        // ms.
        repeat(200) { if (TouchGalleryActivity.globalLongClickListener == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        TouchGallery.with(caller).image(ImageData(image("d.png"))).show()
        val gallery = open(shadowOf(caller).nextStartedActivity)
        // The first bound page is the zoomable image view itself.
        val page = (gallery.bindView.viewPager.getChildAt(0) as RecyclerView).getChildAt(0) as SubsamplingScaleImageView
        // the image is decoded in the background and shown on a later frame
        val frame = Bitmap.createBitmap(gallery.window.decorView.width, gallery.window.decorView.height, Bitmap.Config.ARGB_8888)
        // Each round draws the whole window into an offscreen bitmap, giving the view a frame in
        // which to finish its background decode; it stops once the page is ready or after 100
        // rounds.
        repeat(100) { if (!page.isReady) { gallery.window.decorView.draw(Canvas(frame)); Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        val now = SystemClock.uptimeMillis()
        // Only a DOWN is sent, with no UP, and the 1 s of idling then outlasts the long-press
        // timeout.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.width / 2f, page.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Collects the text of every TextView under v, depth first.
        fun texts(v: View): List<String> = (v as? TextView)?.let { listOf(it.text.toString()) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
        val menu = ShadowDialog.getLatestDialog()
        // The menu must offer save and edit at least; the message lists what it did show.
        assertTrue(texts(menu.window!!.decorView).toString(), texts(menu.window!!.decorView).containsAll(listOf(gallery.getString(R.string.e_save_to_thumb), gallery.getString(R.string.edit))))

        // its Share opens the share dialog with the ways to send the picture
        fun View.find(text: String): View? = if ((this as? TextView)?.text == text) this else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(text) } }
        menu.window!!.decorView.find(gallery.getString(R.string.share))!!.performClick()
        // Waits up to 100 × 20 ms for a dialog other than the menu to become the latest.
        repeat(100) { if (ShadowDialog.getLatestDialog() === menu) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(gallery.getString(R.string.share_other)))
    }
}
