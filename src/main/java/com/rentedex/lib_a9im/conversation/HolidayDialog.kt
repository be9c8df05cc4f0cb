/*
 * Shows a dialog that pages through a list of HolidayInfo entries in a ViewPager, one page per
 * entry. Each page is a picture banner, a downloaded video, or text over a background image,
 * chosen by contentType. onCreate inflates the binding, then initView installs the adapter and
 * page listener, and then initData inflates one page view per entry into viewList, which the
 * adapter reads by position. The page listener stores the selected index in mPosition and reports
 * it through action, and the next button advances from that index. getStoreKey turns picture paths
 * into something glideA9File can load.
 */
package com.rentedex.lib_a9im.conversation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.LocalFileChecker
import cn.jzvd.JZDataSource
import cn.jzvd.custom.CustomJzvd.MyJzvdStd
import com.rentedex.a9common.utils.JumpWebUtils
import com.rentedex.a9common.web.util.startMessageReminderWebView
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.android.glide
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.ordereddialog.OrderedDialog
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.DialogHolidayBinding
import com.rentedex.lib_a9im.entity.HolidayInfo
import com.rentedex.lib_a9im.entity.PictureInfo
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import io.rong.IMKitRequest
import kotlinx.coroutines.Dispatchers
import java.io.File

/**
 * holidayInfoList gives the pages in order, and action, when set, is called with the index of each
 * newly selected page.
 */
class HolidayDialog(context: Activity, var holidayInfoList: ArrayList<HolidayInfo>, var action: ((position: Int) -> Unit)? = null) : OrderedDialog(context, R.style.CenterDialogStyle) {
    /**
     * Pairs an inflated page view with its entry, and the adapter uses this pair as the page key,
     * so isViewFromObject and destroyItem unwrap view from it.
     */
    data class HolidayView(var view: View, var data: HolidayInfo)
    private lateinit var bindView: DialogHolidayBinding
    /**
     * Filled by initData with one element per holidayInfoList entry in the same order, so a pager
     * position is also a list index.
     */
    private val viewList = arrayListOf<HolidayView>()

    /**
     * Index of the last selected page, starting at 0 and changed only by onPageSelected.
     */
    private var mPosition = 0

    /**
     * "PICTURE" and "VIDEO" get their own layouts, and any other contentType, null included, gets
     * the text layout; views are inflated with the pager as parent for layout params but left
     * unattached until instantiateItem adds them.
     */
    private fun initData() {
        holidayInfoList.forEach {
            when (it.contentType) {
                "PICTURE" -> {
                    val view = LayoutInflater.from(bindView.vpHoliday.context).inflate(R.layout.holiday_vp_item_picture, bindView.vpHoliday, false)
                    viewList.add(HolidayView(view, it))
                }
                "VIDEO" -> {
                    val view = LayoutInflater.from(bindView.vpHoliday.context).inflate(R.layout.holiday_vp_item_video, bindView.vpHoliday, false)
                    viewList.add(HolidayView(view, it))
                }
                else -> {
                    val view = LayoutInflater.from(bindView.vpHoliday.context).inflate(R.layout.holiday_vp_item_text, bindView.vpHoliday, false)
                    viewList.add(HolidayView(view, it))
                }
            }
        }
        // The adapter was installed by initView before this runs, so this tells the pager the
        // count went from zero to the full list; called before initView, the safe call would skip
        // the notification.
        bindView.vpHoliday.adapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        bindView.vpHoliday.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return viewList.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return obj is HolidayView && obj.view == view
            }

            // Runs again whenever the pager re-creates this position after destroyItem, so the
            // banner is restarted and the video download is requested again; removing the view
            // first keeps addView from failing on a child already in the container.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = viewList[position]
                container.removeView(view.view)
                container.addView(view.view)
                view.data.apply {
                    val data: HolidayInfo = this
                    val itemView: View = view.view
                    when (contentType) {
                        "PICTURE" -> {
                            // A null picture list becomes empty, so the banner gets no images and
                            // the delay falls back to 5000 ms.
                            val banerImages = data.pictureMobile ?: arrayListOf()
                            // The first picture's speed sets the auto-play delay for every slide.
                            // It defaults to 5000 ms when pictureMobile is null or empty.
                            val time = data.pictureMobile?.firstOrNull()?.speed ?: 5000
                            itemView.findViewById<Banner?>(R.id.banner_picture)?.let { banner ->
                                banner.setRound(6f)
                                banner.setImageLoader(object : ImageLoader() {
                                    // Banner passes each element of banerImages here; elements
                                    // that are not PictureInfo are skipped, storageKey wins over
                                    // path, and if both are null the empty string makes
                                    // getStoreKey return null.
                                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                                        imageView?.let {
                                            (path as? PictureInfo)?.let { imageInfo ->
                                                (imageInfo.storageKey ?: imageInfo.path ?: "").let {
                                                    imageView.glideA9File(getStoreKey(it))
                                                }
                                            }
                                        }
                                    }
                                })
                                banner.setBannerStyle(1)
                                banner.setIndicatorGravity(6)
                                banner.setViewPagerIsScroll(true)
                                banner.isAutoPlay(true)
                                banner.setDelayTime(time)
                                // The listener gets the clicked banner index; blank links do
                                // nothing, http links open through the webview action limited to
                                // this app's package with NEW_TASK because the banner's context is
                                // used, and other links open in the message reminder web view when
                                // the top activity is an EventActivity, otherwise through
                                // JumpWebUtils.
                                banner.setImages(banerImages).setOnBannerListener {
                                    banerImages[it].link.let {
                                        if (it.isBlank()) {
                                            return@let
                                        }
                                        if (it.startsWith("http") || it.startsWith("https")) {
                                            val intent = Intent("io.rong.imkit.intent.action.webview").apply {
                                                setPackage(banner.context.packageName)
                                                putExtra("url", it)
                                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            }
                                            banner.context.startActivity(intent)
                                        } else {
                                            (getTopActivity() as? EventActivity)?.let { activity ->
                                                startMessageReminderWebView(activity, it, true)
                                            } ?: JumpWebUtils.jumpWeb(it, "io.rong.imkit.intent.action.webview")
                                        }
                                    }
                                }.start()
                            }
                        }
                        "VIDEO" -> {
                            // Playback controls stay hidden until the file is local, and the start
                            // button is shown only when the download ends or reports no size.
                            itemView.findViewById<MyJzvdStd?>(R.id.mjs_video)?.let { jzvdStd ->
                                jzvdStd.setRound(6f)
                                jzvdStd.titleTextView.visibility = View.GONE
                                jzvdStd.fullscreenButton.visibility = View.GONE
                                jzvdStd.backButton.visibility = View.GONE
                                jzvdStd.loadingProgressBar.visibility = View.GONE
                                jzvdStd.downloadArea.visibility = View.GONE
                                jzvdStd.startButton.visibility = View.GONE
                                jzvdStd.downloadProgress.max = 100
                                data.contentVideo?.storageKey?.let {
                                    // Progress may arrive off the main thread, hence post; for
                                    // example 2,500,000 of 10,000,000 bytes gives 2,500,000 * 100
                                    // / 10,000,000 = 25, and a total of zero or less is treated as
                                    // finished.
                                    IMKitRequest.downloadA9File(it) { progress: Long, total: Long ->
                                        jzvdStd.post {
                                            if (total > 0) {
                                                jzvdStd.downloadProgress.progress = (progress * 100 / total).toInt()
                                                jzvdStd.downloadArea.visibility = View.VISIBLE
                                            } else {
                                                jzvdStd.downloadProgress.progress = 100
                                                jzvdStd.downloadArea.visibility = View.GONE
                                                jzvdStd.startButton.visibility = View.VISIBLE
                                            }

                                        }
                                    }.catch(Dispatchers.Main) {
                                        // On a failed download the bar resets to 0 and the retry
                                        // layout is shown instead of the progress area.
                                        jzvdStd.downloadProgress.progress = 0
                                        jzvdStd.downloadArea.visibility = View.GONE
                                        jzvdStd.mRetryLayout.visibility = View.VISIBLE
                                    }.observe(Dispatchers.Main) { file ->
                                        val videoFile = File(file.absolutePath.removeFileScheme())
                                        jzvdStd.downloadProgress.progress = 100
                                        jzvdStd.downloadArea.visibility = View.GONE
                                        jzvdStd.startButton.visibility = View.VISIBLE
                                        jzvdStd.thumbImageView.glide(videoFile, jzvdStd.resources.getDrawable(com.rentedex.touchgallery.R.drawable.bt_bg_gray))
                                        jzvdStd.setUp(JZDataSource(videoFile.absolutePath, data.contentVideo?.fileName), 0)
                                        jzvdStd.postDelayed({ jzvdStd.startVideoAfterPreloading() }, 800)
                                    }
                                }
                            }
                        }
                        else -> {
                            // Text pages show contentText; the background prefers
                            // effectMobile.path over storageKey, the reverse of the banner order,
                            // and a blank result loads nothing because getStoreKey returns null.
                            itemView.findViewById<TextView?>(R.id.tv_text)?.let { textView ->
                                textView.text = data.contentText
                            }
                            itemView.findViewById<ImageView?>(R.id.iv_text_background)?.let { imageView ->
                                imageView.setRound(6f)
                                data.effectMobile?.let {
                                    val key = getStoreKey(it.path ?: it.storageKey ?: "")
                                    key?.let {
                                        imageView.glideA9File(key)
                                    }
                                }
                            }
                        }
                    }
                }
                return view
            }


            // Only detaches the view; viewList keeps it, so the same view is reused when the page
            // comes back.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                if (obj is HolidayView) {
                    container.removeView(obj.view)
                } else {
                    container.removeView(obj as View)
                }
            }
        }
        bindView.vpHoliday.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The next button is hidden once the last index is selected, and nothing in this
            // listener shows it again.
            override fun onPageSelected(position: Int) {
                mPosition = position
                action?.invoke(position)
                if (position == holidayInfoList.size - 1) {
                    bindView.tvHolidayNext.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // With one entry or none, the bottom bar with the total count and next button stays as the
        // layout defines it.
        if (holidayInfoList.size > 1) {
            bindView.rlBottom.visibility = View.VISIBLE
            bindView.tvHolidayTotal.text = "共" + holidayInfoList.size + "条"
            bindView.tvHolidayNext.throttleFirstClick {
                // On the last page mPosition + 1 is past the end, and ViewPager clamps it to the
                // last item.
                bindView.vpHoliday.setCurrentItem(mPosition + 1)
            }

        }
    }


    // Resolves a remote url, server-relative path or storage key to something that can be loaded
    private fun getStoreKey(path: String): String? {
        // Blank input gives null, so callers skip or pass null to the loader.
        return if (path.isBlank()) {
            null
        } else if (path.startsWith("http") || path.startsWith("https") || path.startsWith("file://")) {
            path
        } else if (path.startsWith("/")) {
            val result = currentServer?.serverUrl + path
            result
        } else {
            // Any other value is treated as a storage key: a downloaded copy is used only if
            // LocalFileChecker confirms it is local, otherwise the key itself is returned, so
            // non-blank input never yields null.
            val localFilePath = DownloadedFileInfoManager.getDownloadedFile(path)
            val result = if (localFilePath != null && LocalFileChecker.isLocalFile(localFilePath)) {
                localFilePath
            } else {
                null
            } ?: path
            result
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setStatusBarTextStyleByColor(context.getColorSafety(com.rentedex.common.R.color.fill_ultraweak))
        // The binding must exist before initView and initData, which both read bindView, and it is
        // inflated from ownerActivity.
        bindView = DialogHolidayBinding.inflate(LayoutInflater.from(ownerActivity))
        bindView.llHolidayContent.background = context.getDrawableSafety(com.rentedex.common.R.drawable.round6_white_bg)
        // The content area is sized to half of contentHeight.
        bindView.llHolidayContent.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight / 2)
        bindView.imgHolidayClose.throttleFirstClick {
            dismiss()
        }
        initView()
        initData()
        // Back and outside touches are ignored, so the close button is the only way to dismiss the
        // dialog from here.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(bindView.root)
        setFullScreen()
        // Width is set after setFullScreen so that toastWidth and wrap-content height apply to the
        // final window.
        window?.setLayout(toastWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setWindowAnimations(com.rentedex.common.R.style.dialogWindowAnim)
        holidayInfoList.subList(0, mPosition).map { it.id }
    }
}
