/*
 * Opens a file in an external OFD reader activity addressed by explicit component. When that
 * activity cannot be started, it shows a dialog offering to download the reader. open builds the
 * intent and attaches the file as a content URI from FileProviderUtil, or as a path extra if that
 * fails. It then marks the file not editable and starts the activity for a result.
 */
package com.rentedex.lib_downloadmanager

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.rentedex.common.utils.FileProviderUtil
import java.io.File

object ZwOFDOfficeUtils {

    /**
     * 显示安装提示框
     */
    private fun showInstallPrompt(cxt: Activity) {
        val alertDialog = AlertDialog.Builder(cxt)
        alertDialog.setMessage("请下载相应OFD应用")
        // The positive button hands the download address to ACTION_VIEW, leaving the system to
        // choose the handler.
        alertDialog.setPositiveButton("下载") {
                dialogInterface, which ->
            downloadOfdApp(cxt, dialogInterface, which)
        }
        alertDialog.setNegativeButton("取消") {
                dialogInterface, which ->
            cancelDialog(
                dialogInterface,
                which
            )
        }
        alertDialog.show()
    }

    /**
     * 点击取消
     * @param dialog DialogInterface?
     * @param which Int
     */
    private fun cancelDialog(dialog: DialogInterface?, which: Int) {
        // Cancelling only dismisses the dialog; nothing else happens.
        dialog?.cancel()
    }

    /**
     * 点击下载
     * @param cxt Activity
     * @param dialog DialogInterface?
     * @param which Int
     */
    private fun downloadOfdApp(  cxt: Activity, dialog: DialogInterface?, which: Int) {
        val uri = Uri.parse("http://downloads.example/ofd/ofd_2_7_1.apk")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        cxt.startActivity(intent)
    }


    /**
     * 用ofd阅读器打开文件
     * @param activity Activity
     * @param path String
     */
     fun open(activity: Activity, path: String) {
        val intent: Intent = try {
            Intent("com.suwell.ofdreader.READER").apply {
                component = ComponentName(
                    "com.suwell.ofdreader",
                    "com.suwell.ofdreader.activity.OfdActivity"
                )
            }
        } catch (e: ActivityNotFoundException) {
            showInstallPrompt(activity)
            return
        }


        try {
            // The grant flags give the reader read and write access to the content URI set below.
            intent?.apply { this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                data = FileProviderUtil.getUriForFile(activity, File(path))
            }

        } catch (e: Exception) {
            // If building the content URI throws, the raw path goes in the OFD_FILE_PATH extra and
            // data stays unset.
            try {
                intent?.apply {
                    putExtra("OFD_FILE_PATH",path)

                }
            } catch (e: ActivityNotFoundException) {
                showInstallPrompt(activity)
                return
            }
        }
        try {
            intent?.apply {
                putExtra("OFD_FILE_EDIT",false)
            }
            // Request code 1000 lets the caller spot the reply in onActivityResult; if no activity
            // matches the component, the install prompt appears instead.
            activity.startActivityForResult(intent, 1000)
        } catch (e: ActivityNotFoundException) {
            //显示查看器下载
            showInstallPrompt(activity)
        }

    }
}
