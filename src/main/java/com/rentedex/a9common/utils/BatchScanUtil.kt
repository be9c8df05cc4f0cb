/*
 * Wraps the MNScanManager scanner: scan builds an instance holding the calling activity and a
 * fixed scan configuration, and scanResult opens the scan page on that activity's UI thread. Every
 * scanned text is first checked with isDebugHelperUrl; a match runs the shared actionDebugHelper
 * hook and the caller's callback is skipped. finishScan and showDialogPop act only when the top
 * activity is the scan preview page. The companion's two function fields are global hooks shared
 * by all instances.
 */
package com.rentedex.a9common.utils

import android.content.Intent
import com.maning.mlkitscanner.scan.MNScanManager
import com.maning.mlkitscanner.scan.model.MNScanConfig
import com.maning.mlkitscanner.scan.ui.ScanPreviewActivity
import com.rentedex.common.R
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.getTopActivity
import com.rentedex.common.safe.md5
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getVarColor

class BatchScanUtil {

    /**
     * Both stay null in instances from scanPrompt and finishScan, so scanResult on those opens
     * nothing.
     */
    internal var scanConfig: MNScanConfig? = null
    internal var activity: EventActivity? = null

    companion object {
        /**
         * Receives the scanner's Boolean float-window event unchanged.
         */
        var onFloatWindowAction: ((Boolean) -> Unit)? = null

        var actionDebugHelper: ((EventActivity?) -> Unit)? = null

        fun scan(activity: EventActivity?, prompt: String): BatchScanUtil {
            return BatchScanUtil().apply {
                this.activity = activity
                this.scanConfig = MNScanConfig.Builder()
                    .isShowVibrate(true)
                    .isShowBeep(false)
                    .isShowPhotoAlbum(true)
                    .isShowLightController(true)
                    .setActivityOpenAnime(R.anim.activity_scan_anmie_in)
                    .setActivityExitAnime(R.anim.activity_scan_anmie_out)
                    .setScanHintText(prompt)
                    .setScanHintTextColor("#FFFFFF")
                    .setScanHintTextSize(14)
                    .setScanColor("var(--brand1_6, #00A0B4)".getVarColor())
                    .setSupportZoom(true)
                    .setLaserStyle(MNScanConfig.LaserStyle.Line)
                    .setBgColor("")
                    .setGridScanLineColumn(30)
                    .setGridScanLineHeight(300)
                    .setFullScreenScan(true)
                    .setScanFrameSizeScale(0.7f)
                    .builder()
            }
        }

        /**
         * Bare instances, meant for finishScan and showDialogPop, which only look at the top
         * activity.
         */
        fun scanPrompt() = BatchScanUtil()

        fun finishScan() = BatchScanUtil()

        /**
         * Matches the md5 of the debug helper link for the current or the previous hour.
         */
        internal fun isDebugHelperUrl(url: String): Boolean {
            // The second hash uses the time one hour earlier (3600000 ms), so a code made for one
            // hour is still accepted during the next hour.
            val allowUrlHourMinusOne = "app://example_open_debug_helper_page${System.currentTimeMillis().formatDate("yyyy-MM-dd HH")}".md5()
            val allowUrlHourMinusTwo = "app://example_open_debug_helper_page${(System.currentTimeMillis() - 3600000).formatDate("yyyy-MM-dd HH")}".md5()
            return url == allowUrlHourMinusOne || url == allowUrlHourMinusTwo
        }

    }

    fun scanResult(isSendImgResultBase64: Boolean? = true, callBack: ((Int, String, String) -> Unit)? = null) {
        // Returns at once if the scan page is already on top, so repeated calls don't stack scan
        // pages.
        if (getTopActivity() is ScanPreviewActivity) return
        activity?.runOnUiThread {
            startScan(this@BatchScanUtil, isSendImgResultBase64, callBack)
        }
    }

    fun finishScan() {
        (getTopActivity() as? ScanPreviewActivity)?.let {
            it.runOnUiThread {
                finishPreview(it)
            }
        }
    }

    fun showDialogPop(text: String) {
        (getTopActivity() as? ScanPreviewActivity)?.let {
            it.runOnUiThread {
                showPopDialog(it, text)
            }
        }
    }
}

private fun finishPreview(activity: ScanPreviewActivity) = activity.finishCancle()

private fun startScan(
    self: BatchScanUtil,
    isSendImgResultBase64: Boolean?,
    callBack: ((Int, String, String) -> Unit)?
) {
    MNScanManager.startScan(self.activity, self.scanConfig, isSendImgResultBase64,
        { BatchScanUtil.onFloatWindowAction?.invoke(it) },
        { resultCode, data: Intent? ->
            when (resultCode) {
                // Code 0 is a result: only the first text is used and the format defaults to
                // "QR_CODE"; any code other than 0 or 1 is ignored.
                0 -> {
                    val list = data!!.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
                    val format = data.getStringExtra("FORMAT")
                    val text = list?.get(0) ?: ""
                    if (BatchScanUtil.isDebugHelperUrl(text)) {
                        BatchScanUtil.actionDebugHelper?.invoke(self.activity)
                    } else callBack?.invoke(0, list?.get(0) ?: "", format ?: "QR_CODE")
                }
                1 -> {
                    // Code 1 passes the scanner's error text, or an empty string, with an empty
                    // format.
                    val error = data?.getStringExtra("INTENT_KEY_RESULT_ERROR")
                    callBack?.invoke(1, error ?: "", "")
                }
            }
        },
        {resultCode, list, format ->
            val text = list?.get(0) ?: ""
            // The second result path ignores its result code and always reports 0; a debug match
            // here also closes the scan page, and the format defaults to an empty string.
            if (BatchScanUtil.isDebugHelperUrl(text)) {
                BatchScanUtil.actionDebugHelper?.invoke(self.activity)
                MNScanManager.closeScanPage()
            } else callBack?.invoke(0, list?.get(0) ?: "", format ?: "")
        })
}

private fun showPopDialog(activity: ScanPreviewActivity, text: String) {
    activity.showDialogPop(text)
}
