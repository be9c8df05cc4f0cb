/*
 * Shows an attachment's online preview in a web page and adds a share button to the title bar that
 * shares the file, downloading it first when needed. The start function puts an ActionInfo into an
 * Intent as the "downloadInfo" extra and opens this fragment through PadBaseActivity;
 * onViewCreated reads it back, loads the preview and installs the button. The button uses a local
 * file, a recorded download or a fresh download, and each of these routes ends in share.
 */
package com.rentedex.lib_a9basebiz.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.rentedex.a9common.FragmentWeb
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.spliceUrl
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_downloadmanager.ActionInfo
import com.rentedex.lib_downloadmanager.AttachExtra
import com.rentedex.lib_downloadmanager.DownLoadManager
import com.rentedex.lib_downloadmanager.DownloadListener
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils

import java.io.File

class OnlineWatchFileFragment : FragmentWeb() {

    /**
     * Set in onViewCreated from the "downloadInfo" extra; it stays null if the extra is absent or
     * is not an ActionInfo, and then no preview loads and the share button does nothing.
     */
    private var downloadInfo: ActionInfo<AttachExtra>? = null

    private fun downloadFile(c: ActionInfo<AttachExtra>) {
        val file = FilePathUtils.getAttachment()
        // The download target is the attachment directory plus the attachment's filename; a null
        // filename throws here, before any download starts.
        c.target = File(file, c.filename!!)

        val downloadListener = object : DownloadListener() {
            // Sharing starts only when the download finishes, using the save path that the
            // download manager reports.
            override fun onFinish(savePath: String) {
                share(savePath, c)
            }

            override fun onProgressChanged(percent: Int, bytesRead: Long, totalBytes: Long) {

            }

            override fun onError(e: java.lang.Exception) {

            }

        }

        DownLoadManager.startDownload(c, downloadListener, true)
    }

    private fun share(path: String, actionInfo: ActionInfo<AttachExtra>){
        val shareInfo = ShareUtils.ShareInfo()
        shareInfo.type = "file"
        shareInfo.path.add(path.removeFileScheme())
        if (actionInfo.url.startsWith("/") && actionInfo.url.startsWith("file://")) {
            shareInfo.pathUrls.add(actionInfo.url)
        }
        // The share sheet opens only after the pending share items for the file arrive through
        // this observer; requireActivity throws if the fragment is no longer attached at that
        // moment.
        ShareHelper.getFilePendingShareItems(requireActivity(), shareInfo).observe {
            shareInfo.pendingShareItems = it
            ShareUtils.startShare(requireActivity(), shareInfo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        intent?.let {
            downloadInfo = it.getSerializableExtra("downloadInfo") as? ActionInfo<AttachExtra>
        }
        downloadInfo?.let {
            loadInside(
                StackPageInfo(
                    it.onlinePreviewUrl.spliceUrl("newAppWebView", "true"),
                    isCloseNewWebView = true,
                )
            )
        }

        val rightImage = titledLL.getRightIvInstance().apply {
            setImageResource(R.drawable.ic_share_more)
            setColorFilter(this@OnlineWatchFileFragment.getColorSafety(TitledLinearLayout.titleDefColorRes))
            throttleFirstClick {
                downloadInfo?.let {
                    // The checks run in this order: a local file URL, then an already-downloaded
                    // record, then a new download. A file URL whose file no longer exists does
                    // nothing.
                    if(it.url.startsWith("file://")) {
                        if(File(it.url.removeFileScheme()).exists()) {
                            share(it.url, it)
                        }
                    }else if (DownloadedFileInfoManager.isFileDownloaded(it)) {
                        DownloadedFileInfoManager.getDownloadedFile(it)?.let { path ->
                            share(path, it)
                        }
                    }else {
                        downloadFile(it)
                    }

                }

            }

        }
        titledLL.rightLL.addView(rightImage)
    }

    companion object {

        fun start(fragment: Fragment, downloadInfo: ActionInfo<AttachExtra>) {
            val bundle = Intent().apply {
                putExtra("downloadInfo", downloadInfo)
            }
            PadBaseActivity.startFragment(fragment, OnlineWatchFileFragment::class.java, bundle)
        }
    }
}
