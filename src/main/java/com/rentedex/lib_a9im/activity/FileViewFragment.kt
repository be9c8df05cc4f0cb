/*
 * Shows a file message, downloads its media when the screen opens, and lets the user cancel,
 * retry, open or share the result. onViewCreated reads the message from the intent, fills the
 * title and file row, and starts downFile. While running, downFile reports progress and speed. On
 * completion it stores the downloaded content back into fileMsg, so the share and open actions,
 * which read localPath from fileMsg, act on the downloaded copy. statues and flow are shared by
 * downFile, the ivClose click handler and onDestroy to track and stop the current download.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.toSpeed
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.runOnUiThread
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.Disposable
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toArrayList
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.msg.Msg
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentFileViewBinding
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_titlebar.TitledLinearLayout
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils
import kotlinx.coroutines.Dispatchers

class FileViewFragment: PadBindViewFragment<FragmentFileViewBinding>() {
    var fileMsg: Msg<FileMsg>? = null
    var statues = 0 //0:下载 1:取消 2:完成
    private var flow: Disposable? =null

    /**
     * Starts a download through the message's conversation and keeps the returned handle in flow
     * so it can be stopped later; each call resets statues to 0 and replaces flow.
     */
    private fun downFile(msg: Msg<out Content>){
        var time = System.currentTimeMillis()
        var size = 0L
        statues = 0
        flow = ConversationOperator.getConversation(msg).downMedia(msg) { progress, loaded ->
            //进度、速度
            bindView.pb.progress = progress.toInt()
            val nowTime = System.currentTimeMillis()
            // Speed is the growth of loaded since the last callback divided by elapsed
            // milliseconds, with the interval floored at 1 ms to avoid dividing by zero; for
            // example, loaded rising from 1000 to 51000 over 100 ms gives 500.
            val speed = (loaded - size) / (nowTime - time).coerceAtLeast(1L)
            // Both baselines move forward so the next callback measures only its own interval.
            size = loaded
            time = nowTime

            runOnUiThread {
                bindView.tvDesc.text =  BaseApplication.instance.applicationContext.resources.getString(R.string.down_speed,toSpeed(speed))
            }
        }.observe(Dispatchers.Main){
            // State 2 has no branch in the ivClose click handler, so the close icon stops reacting
            // once the download completes.
            statues = 2
            bindView.ivClose.setImageResource(R.drawable.a9_true)
            bindView.tvOpen.visibility=View.VISIBLE
            (it.content as? FileMsg)?.let { fileMsg ->
                this.fileMsg?.content = fileMsg
                DownloadedFileInfoManager.showFile(
                    requireActivity(),
                    fileMsg.localPath,
                    fileMsg.fileUrl,
                    null
                )
            }
            bindView.tvDesc.text = getString(R.string.not_can_open)
            bindView.llProgress.visibility = View.GONE
            bindView.tvDesc.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only a download that is still live; when flow is null the safe call does
        // nothing.
        if (flow ==null || flow?.isDisposed == false) {
            flow?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // as? only checks that the extra is a Msg; a missing extra or another type gives null and
        // the screen backs out.
        fileMsg = intent?.getSerializableExtra("file") as? Msg<FileMsg>
        if (fileMsg == null) handlePhysicalBack()

        fileMsg?.let {
            RongUtile.getTargetName(it).observe(Dispatchers.Main){ name->
                bindView.titleLl.titleTv.text = name
            }
        }

        bindView.titleLl.backIv.throttleFirstClick {
            handlePhysicalBack()
        }
        bindView.titleLl.rightLL.addView(bindView.titleLl.getRightIvInstance().apply {
            setImageResource(R.drawable.ic_more)
            setColorFilter(
                this@FileViewFragment.getColorSafety(
                    TitledLinearLayout.titleDefColorRes
                )
            )
            throttleFirstClick {
                fileMsg?.content?.let { content->
                    if (!content.localPath.isNullOrBlank()) {
                        val shareInfo = ShareUtils.ShareInfo().apply {
                            type = "file"
                            path.add(content.localPath.removeFileScheme())
                            content.fileUrl?.let {
                                pathUrls.add(it)
                            }
                        }
                        val name = content.name

                        val formatAble: Array<String> =
                            BaseApplication.instance.applicationContext.resources.getStringArray(
                                io.rong.imkit.R.array.rc_image_file_suffix
                            )
                        // The name's suffix is matched against the imkit image-suffix array;
                        // non-picture files drop the share item whose id is wechat_circle, while
                        // pictures keep every item.
                        val isPicture = io.rong.imkit.utils.FileTypeUtils.checkSuffix(name ,formatAble)
                        ShareHelper.getFilePendingShareItems(requireActivity(),shareInfo).observe { items->
                            val currentShareItems = if (isPicture) items else items.filter { it.id != "wechat_circle" }.toArrayList()
                            shareInfo.pendingShareItems = currentShareItems
                            ShareUtils.startShare(requireActivity(), shareInfo)
                        }
                    }
                }
            }
        })

        fileMsg?.let { msg ->
            bindView.tvName.text = msg.content.name
            bindView.ivCover.setImageResource(io.rong.imkit.utils.FileTypeUtils.fileTypeImageId(msg.content.name))
            downFile(msg)

            bindView.ivClose.throttleFirstClick {
                // State 0 cancels and moves to 1; state 1 restarts the download, and downFile sets
                // it back to 0.
                when(statues){
                    0 ->{
                        if (flow ==null || flow?.isDisposed == false) {
                            flow?.dispose()
                            bindView.ivClose.setImageResource(R.drawable.a9_icon_warning)
                            bindView.tvDesc.text =getString(R.string.cancle_download_reto_download)
                        }
                        statues = 1
                    }
                    1 ->{
                        bindView.ivClose.setImageResource(R.drawable.im_a9_close)
                        bindView.tvDesc.text =  ""
                        downFile(msg)
                    }
                }
            }
        }

        bindView.tvOpen.throttleFirstClick {
            (fileMsg?.content as? FileMsg)?.let {
                // A null localPath is passed on as an empty string.
                DownloadedFileInfoManager.openFile(requireActivity(),it.localPath?:"",null,null)
            }
        }
    }
}
