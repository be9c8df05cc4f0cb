package cn.jzvd.custom

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.rentedex.common.android.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MediaPlayerActivityTest {

    class VideoActivity : MediaPlayerActivity() {
        override val player: JzvdStd by lazy { CustomJzvd.MyJzvdStd(this) }
    }

    class AudioActivity : MediaPlayerActivity() {
        override val player: JzvdStd by lazy { CustomJzvd.JzvdStdMp3(this) }
    }

    private fun <T : MediaPlayerActivity> start(cls: Class<T>): T {
        val controller = Robolectric.buildActivity(cls, Intent())
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        return controller.setup().get()
    }

    @Test
    fun videoPlayerShowsPlayerWithDownloadAreaAndClosesOnBack() {
        val activity = start(VideoActivity::class.java)
        val player = activity.mPlayer as CustomJzvd.MyJzvdStd
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        assertSame(player, content.getChildAt(0))
        assertEquals(View.GONE, player.downloadArea.visibility)
        assertSame(player.downloadProgress, player.findViewById(cn.jzvd.R.id.download_progress))

        player.setUp(JZDataSource("/sdcard/clip.mp4", "clip"), Jzvd.SCREEN_NORMAL)
        assertEquals("clip", player.titleTextView.text.toString())

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun audioPlayerKeepsItsPosterVisible() {
        val player = start(AudioActivity::class.java).mPlayer
        player.setAllControlsVisiblity(
            View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        )
        assertEquals(View.VISIBLE, player.thumbImageView.visibility)
        assertFalse(player.findViewById<View>(cn.jzvd.R.id.download_area).isShown)
    }
}
