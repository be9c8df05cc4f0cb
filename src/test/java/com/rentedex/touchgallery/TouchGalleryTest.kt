package com.rentedex.touchgallery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.rentedex.common.android.BaseApplication
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TouchGalleryTest {

    @Before
    fun initStore() = Realm.init(BaseApplication.instance)
    private val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun image(name: String) = File(caller.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    private fun open(intent: Intent): TouchGalleryActivity {
        val controller = Robolectric.buildActivity(TouchGalleryActivity::class.java, intent)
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
        assertEquals("2/2", gallery.bindView.index.text.toString())
        assertEquals(View.VISIBLE, gallery.bindView.download.visibility)
        assertEquals(View.GONE, gallery.bindView.edit.visibility)
    }

    @Test
    fun permissionsAndEditableExtrasDecideTheTools() {
        val intent = Intent("com.rentedex.touchgallery").setClass(caller, TouchGalleryActivity::class.java)
            .putExtra("images", """[{"url":"${image("c.png")}","largeUrl":"http://h/c-large.png"}]""")
            .putExtra("permissions", """{"save":false}""")
            .putExtra("editable", "true")
        val gallery = open(intent)
        assertEquals(View.GONE, gallery.bindView.download.visibility)
        assertEquals(View.VISIBLE, gallery.bindView.edit.visibility)
        // A larger remote image that is not shown yet is offered through the original button.
        assertEquals(View.VISIBLE, gallery.bindView.origin.visibility)
    }
}
