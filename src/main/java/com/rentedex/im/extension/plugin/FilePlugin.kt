package com.rentedex.im.extension.plugin

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.requirePermission
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.extension.ConversationExtension
import com.rentedex.im.msg.FileMsg
import com.rentedex.im.util.findConversation
import com.rentedex.lib_a9im.R
import com.rentedex.lib_filechooser.FileChoiceFragment
import com.rentedex.lib_filechooser.FileSelectFragmentBase

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 聊天扩展默认扩展——本地文件选择
 */
class FilePlugin(val icon: Any?) : Plugin {

    override fun onGetTitle(context: Context): String {
        return context.resources.getString(R.string.rc_plugins_files)
    }

    override fun onGetIcon(context: Context): Any? {
        if (icon != null) {
            return icon
        }
        return ColorDrawable()
    }

    override fun onClick(v: View, extension: ConversationExtension) {
        val operator = v.findConversation()
        // When the view has no activity, no permission is requested and no picker opens.
        val activity = v.findActivity()

        activity?.requirePermission(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        ) {
            // The picker opens from the permission callback, not directly from the click.
            launchFilePicker(v, operator)
        }
    }

    private fun launchFilePicker(v: View, operator: ConversationOperator?) {
        // This hard cast throws if the view's fragment is missing or is not an EventFragment.
        val fragment = v.findFragment() as EventFragment

        val bun: Intent = Intent()
        // The title and the send label are read from the application context's resources.
        bun.putExtra(FileSelectFragmentBase.C_sFileSelect_Title, BaseApplication.context.getString(R.string.app_string_offlineDoc))
        bun.putExtra("maxSize", 1024)

        // targetId is added only when both the conversation and its id are present.
        operator?.let {
            it.targetId?.let { targetId ->
                bun.putExtra("targetId", targetId)
            }
        }

        bun.putExtra(FileSelectFragmentBase.send_txt, BaseApplication.context.getString(R.string.send))
        bun.putExtra(FileSelectFragmentBase.C_sFileSelect_Type, FileSelectFragmentBase.C_iFileSelect_Type_Select)
        bun.putExtra(FileSelectFragmentBase.C_sFileSelect_Max, 20)
        bun.putExtra("forceCreate", true)

        // The callback gets the original view, and the conversation is looked up from it again.
        PadBaseActivity.startForFragmentResult(fragment, FileChoiceFragment::class.java, bun) { resultCode, data ->
            handleFilePickerResult(v, resultCode, data)
        }

        // 设置动画
        v.findFragment()?.activity?.apply {
            // This is called after the start call, so the transition applies to the screen just
            // launched.
            overridePendingTransition(R.anim.bottom_move_in, R.anim.no_anima)
        }
    }

    override fun showRed(): Boolean {
        return super.showRed()
    }

    /**
     * 处理文件选择返回结果
     */
    private fun handleFilePickerResult(v: View, resultCode: Int, data: Intent?) {
        // resultCode is not read, so the paths extra alone decides what is sent, and null data or
        // a missing extra sends nothing.
        val paths = data?.getStringArrayListExtra(FileSelectFragmentBase.C_sFileSelect_RESULT_Paths)
        // 所选文件对应的 Uri 信息
        val fileDataList = data?.getSerializableExtra(FileSelectFragmentBase.C_sFileSelect_RESULT_Date) as? ArrayList<FileChoiceFragment.FileData>

        // With a null conversation, every path is skipped inside the loop.
        val operator = v.findConversation()

        // 在协程中逐个发送文件消息
        GlobalScope.launch {
            // Files are sent in list order, one after another, on a GlobalScope coroutine and not
            // on the caller's thread.
            paths?.forEach { s ->
                operator?.let { op ->
                    val fileMsg = FileMsg().apply {
                        // 补全 file:// 前缀
                        val path = if (s.startsWith("file://")) {
                            s
                        } else {
                            "file://$s"
                        }
                        // The scheme is removed again to reach the real file for name and length;
                        // length is 0 if the file does not exist.
                        val nioFile = File(path.removeFileScheme())
                        this.name = nioFile.name
                        this.size = nioFile.length()
                        this.type = FileTypeUtil.getTrueType(File(path), nioFile.name).lowercase()
                        this.localPath = path
                        // Matches on the raw picker path s rather than the prefixed one, and
                        // leaves fileUrl unset when there is no entry or no URI.
                        fileDataList?.find { it.localPath == s }?.fileUri?.let { this.fileUrl = it }
                    }
                    // A null flow from send is skipped.
                    val flow = op.send(fileMsg, true)
                    flow?.observe()
                }
            }
        }
    }
}
