package cn.jzvd.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.JzvdStd
import cn.jzvd.R

/**
 * The app's players on the JiaoZi player: the standard controls plus a download area
 * (download_area with the download_progress ring, download_text and download_cancel).
 */
class CustomJzvd {

    open class MyJzvdStd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        JzvdStd(context, attrs) {
        lateinit var downloadArea: View
        lateinit var downloadProgress: CustomCircularProgressBar

        override fun getLayoutId() = R.layout.jz_layout_custom

        override fun init(context: Context) {
            super.init(context)
            downloadArea = findViewById(R.id.download_area)
            downloadProgress = findViewById(R.id.download_progress)
        }
    }

    /**
     * Audio has no picture, so the poster stays visible in every state.
     */
    class JzvdStdMp3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        MyJzvdStd(context, attrs) {
        override fun setAllControlsVisiblity(
            topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int,
            thumbImg: Int, bottomPro: Int, retryLayout: Int
        ) = super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, View.VISIBLE, bottomPro, retryLayout)
    }
}
