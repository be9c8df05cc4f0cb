/*
 * Robolectric tests of choosing files. The first test drives FileSelector's screens: it starts
 * FileSelectFragment in PadBaseActivity, switches to the device view, picks the whole-storage tab,
 * clicks two rows and sends. It then hands the host's result back so the start callback gets the
 * paths. Between steps the window is measured and laid out by hand at 480×800 so that the
 * RecyclerView creates rows to click. The second test stores download records, one with its file
 * missing, and reads the listing from LocalDownloadedFileUtil.
 */
package com.rentedex.lib_filechooser

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.view.ScrollTabLayout
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_db.entityrealm.DownLoadFileRO
import com.rentedex.lib_db.save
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Choosing files from the phone's storage: the device tab lists the storage root, picked rows are sent back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ChooseFileTest {
    /**
     * A plain activity to start the chooser from; Robolectric records the start and can deliver
     * the result.
     */
    class Caller : EventActivity()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * RecyclerView only creates child rows during a layout pass, so this forces one at a fixed
     * 480×800 size.
     */
    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    @Test
    fun picksTwoFilesFromStorageAndReturnsTheirPaths() {
        Realm.init(BaseApplication.instance)
        // The external storage root is created if needed, and the two files are written into it so
        // the device tab can list them.
        val root = Environment.getExternalStorageDirectory().apply { mkdirs() }
        val report = File(root, "report.pdf").apply { writeText("pdf") }
        val notes = File(root, "notes.txt").apply { writeText("notes") }
        val caller = Robolectric.buildActivity(Caller::class.java).setup().get()
        var chosen: List<String>? = null
        // The chooser is limited to 2 files; the callback stores the chosen paths.
        FileSelector.with(caller).count(2).start { chosen = it }

        val open = shadowOf(caller).nextStartedActivityForResult
        // Building the host from the recorded intent creates the FileSelectFragment.
        val host = Robolectric.buildActivity(PadBaseActivity::class.java, open.intent).setup().get()
        val selector = host.fragment as FileSelectFragment
        host.window.decorView.layOut()
        // Switches to the device view; idle() runs the fragment transaction that adds
        // DeviceFileFragment.
        selector.requireView().findViewById<TextView>(R.id.files_device).performClick()
        idle()
        host.window.decorView.layOut()
        val device = selector.childFragmentManager.fragments.filterIsInstance<DeviceFileFragment>().single()
        // the second tab is the whole storage
        device.requireView().findViewById<ScrollTabLayout>(R.id.tab_layout).select(1)
        // the tab row waits for its measured width on a timer
        repeat(100) { if (device.childFragmentManager.fragments.isEmpty()) { Thread.sleep(20); idle() } }
        host.window.decorView.layOut()
        idle()
        // Of the tab fragments, only the visible one holds the storage listing.
        val list = device.childFragmentManager.fragments.single { it.isVisible }.requireView()
            .findViewById<RecyclerView>(R.id.recycler_view)
        host.window.decorView.layOut()
        // Finds the laid-out row showing the name; single() fails if the row is missing or appears
        // twice.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.name).text == name }
        row("report.pdf").performClick()
        row("notes.txt").performClick()
        idle()
        val send = selector.requireView().findViewById<TextView>(R.id.option_right)
        // The option bar with the send button is shown once rows are picked.
        assertEquals(View.VISIBLE, selector.requireView().findViewById<View>(R.id.option_ll).visibility)
        send.performClick()
        idle()
        assertTrue(host.isFinishing)
        // Hands the host's result to the caller, which calls the start callback.
        shadowOf(caller).receiveResult(open.intent, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        // Compared as sets, since the order of the paths isn't checked.
        assertEquals(setOf(report.absolutePath, notes.absolutePath), chosen?.toSet())
    }

    @Test
    fun downloadedFilesListDropsRecordsWhoseFileIsGoneAndKeepsTheRest() {
        Realm.init(BaseApplication.instance)
        val dir = File(BaseApplication.instance.filesDir, "downloads").apply { mkdirs() }
        // newest first; the second file was deleted after its download
        listOf("a.pdf", "gone.pdf", "c.pdf", "d.pdf").forEachIndexed { i, name ->
            if (name != "gone.pdf") File(dir, name).writeText(name)
            // localLastModify runs 100, 99, 98, 97 for a, gone, c and d.
            DownloadFileInfo().apply { fileId = name; fileName = name; localPath = File(dir, name).path; localLastModify = 100L - i }
                .getRealmObj().save(DownLoadFileRO.getConfig())
        }
        LocalDownloadedFileUtil.destroy()
        // destroy() then reset() before listing, so the records just stored are read fresh.
        LocalDownloadedFileUtil.reset()
        var names: List<String>? = null
        // Up to 100 tries: each waits at most 5 seconds for a page, and an empty page leaves names
        // null and retries after 20 ms.
        repeat(100) {
            if (names != null) return@repeat
            val done = CountDownLatch(1)
            LocalDownloadedFileUtil.getPageLocalDownloadedFilesByType(LocalFileTypeHelper.TYPE_ALL) { page ->
                if (page.isNotEmpty()) names = page.map { it[0].fileName }
                done.countDown()
            }
            done.await(5, TimeUnit.SECONDS)
            if (names == null) Thread.sleep(20)
        }
        LocalDownloadedFileUtil.destroy()
        // gone.pdf is dropped, and the other records keep their newest-first order.
        assertEquals(listOf("a.pdf", "c.pdf", "d.pdf"), names)
    }
}
