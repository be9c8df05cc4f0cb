/*
 * Builds the long-press menu for a displayed picture or video file and carries out the option the
 * user picks. showPictureLongClickDialog checks the caller's flags and the file type to choose
 * which options to add. Each option holds a lambda that later calls a private helper to share,
 * save, edit, print or open a QR result. QR decoding runs while the menu is built, so the scan
 * option appears only when decodeQrCode has already found a code, and that Result is captured for
 * the later action.
 */
package com.rentedex.lib_a9basebiz.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.rentedex.common.android.doOnResume
import com.rentedex.common.log.logE
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.OriginalContextInterface
import com.rentedex.common.utils.removeAt
import com.rentedex.lib_a9basebiz.plugin.scan.ScanPlugin
import com.rentedex.lib_print.PrintManager
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.MediaUtil
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils
import com.rentedex.touchgallery.R
import com.rentedex.touchgallery.TouchGalleryActivity
import com.ui.camera.decode.RGBLuminanceSource
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Hashtable

object PictureLongClickUtil {
    //没有就传null

    @JvmStatic
    fun showPictureLongClickDialog(
        activity: ComponentActivity,
        enableShare: Boolean,
        enableFav: Boolean,
        isVideo: Boolean,
        enableQr: Boolean,
        enablePrint: Boolean,
        enableEdit: Boolean,
        path: String,
        originUrl: String? = null,
        extraOptions: ArrayList<OptionDialog.Option>? = null
        //返回是否需要显示
    ): Boolean {
        // A blank path never shows a menu, and the Boolean result tells the caller whether a
        // dialog was shown.
        if (path.isBlank()) {
            return false
        }
        //显示所有选项的长按对话框，这个是所有用于 展示的图片的通用，所以记得根据实际场景控制是否开放某些功能

        //选项内容
        val optionList = ArrayList<OptionDialog.Option>()
        //是否允许分享
        if (enableShare) {
            // Sharing passes enablePrint on as printHide, so the share sheet keeps its print entry
            // only when printing is allowed here.
            optionList.add(OptionDialog.Option(
                activity.getString(R.string.common_share), action = {
                    shareImage(path, originUrl, activity, enablePrint)
                }
            ))
        }
        //是否允许保存
        if (enableFav && !TextUtils.isEmpty(path)) {
            optionList.add(
                OptionDialog.Option(
                    activity.getString(R.string.e_save_to_thumb),
                    action = { saveToGallery(path, activity) })
            )
        }
        //编辑（自由）
        if (enableFav && !TextUtils.isEmpty(path) && FileTypeUtil.isImage(path) && !FileTypeUtil.isGif(path) && enableEdit) {
            //自由编辑
            optionList.add(
                OptionDialog.Option(
                    activity.getString(R.string.edit),
                    action = { showEditTools(activity) })
            )
        }
        //打印
        if (enablePrint && PrintManager.canPrint(path)) {
            // Even when PrintManager accepts the path, only still images get a print option, so a
            // GIF is skipped.
            if (FileTypeUtil.isImage(path) && !FileTypeUtil.isGif(path)) {
                optionList.add(
                    OptionDialog.Option(
                        activity.getString(R.string.m3_print),
                        action = { printImage(activity, path) })
                )
            }
        }
        //扫描二维码图片
        if (enableQr) {
            //没法扫动图
            if (FileTypeUtil.isImage(path) && !FileTypeUtil.isGif(path)) {
                // The whole image is read and scanned on the calling thread before the dialog
                // appears, and a null result means no scan option.
                val result = decodeQrCode(path)
                if (result != null) {
                    optionList.add(
                        OptionDialog.Option(
                            activity.getString(R.string.scan_pic_qr_code),
                            action = { openScanResult(result, activity) })
                    )
                }
            }
        }
        // This check runs before extraOptions are appended, so a call where no flag adds an option
        // returns false even if extra options were passed.
        if (optionList.size == 0) {
            return false
        }
        extraOptions?.let {
            optionList.addAll(it)
        }
        //需要展示
        OptionDialog(activity, optionList).show()
        return true
    }

    /**
     * The ShareInfo carries the single path as a file and gets originUrl as its URL only when one
     * is given; the share starts only after the pending items arrive.
     */
    private fun shareImage(path: String, originUrl: String?, activity: ComponentActivity, printHide: Boolean) {
        val shareInfo = ShareUtils.ShareInfo().apply {
            type = "file"
            this.path = arrayListOf(path)
            if (originUrl != null) {
                pathUrls = arrayListOf(originUrl)
            }
        }
        //如果允许打印，分享里面就出现打印，不允许就不出现打印
        ShareHelper.getFilePendingShareItems(activity, shareInfo).observe {
            shareWithItems(shareInfo, printHide, activity, it)
        }
    }

    private fun shareWithItems(
        shareInfo : ShareUtils.ShareInfo,
        printHide: Boolean,
        activity: ComponentActivity,
        items: ArrayList<ShareUtils.CustomerLogo>
    ) {
        shareInfo.pendingShareItems = items
        // printHide is true when printing is allowed; when it is false, every item whose id is
        // "print" is removed before the share starts.
        if (!printHide) {
            shareInfo.pendingShareItems.removeAt { isPrintLogo(it) }
        }
        ShareUtils.startShare(activity, shareInfo)
    }

    private fun isPrintLogo(logo: ShareUtils.CustomerLogo): Boolean {
        return "print" == logo.id
    }

    /**
     * A path that is neither an image nor a video falls through without saving or any message.
     */
    private fun saveToGallery(path: String, activity: ComponentActivity) {
        //图片或者视频
        when {
            FileTypeUtil.isImage(path) -> MediaUtil.savePictureToGallery(activity, path)
            FileTypeUtil.isVideo(path) -> MediaUtil.saveVideoToGallery(activity, path)
        }
    }

    /**
     * Edit works only from a TouchGalleryActivity, because the cast throws for any other activity.
     */
    private fun showEditTools(activity: ComponentActivity) {
        (activity as TouchGalleryActivity).showEditImageTools(true)
    }

    private fun printImage(activity: ComponentActivity, path: String) {
        try {
            // A null from PrintManager.with skips printing without a message, while any exception
            // here, including a failed cast, is shown as a toast.
            val print = PrintManager.with(activity as OriginalContextInterface)
            print?.print(path)
        } catch (e: java.lang.Exception) {
            toast(e.message)
        }
    }

    /**
     * 解析结果
     */
    fun decodeQrCode(path: String): Result? {
        // Returns null when the file cannot be opened or both decode attempts fail; the same UTF8
        // character-set hint is set on the reader and also passed to decode.
        var result: Result? = null
        val source: RGBLuminanceSource? = try {
            RGBLuminanceSource(path)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }
        if (source == null) {
            logE { couldNotOpenMessage(path) }
        } else {
            val reader = MultiFormatReader()
            val hints: Hashtable<DecodeHintType, Any> = Hashtable()
            hints[DecodeHintType.CHARACTER_SET] = "UTF8"
            reader.setHints(hints)
            try {
                val bitmap = BinaryBitmap(HybridBinarizer(source))
                result = reader.decode(bitmap, hints)
            } catch (e: ReaderException) {
                logE{ decodeFailMessage(e) }
            }
            // Only when the plain attempt fails is the image retried with the source returned by
            // source.extrame(), reusing the same reader and hints.
            if (result == null) {
                try {
                    val bitmap =
                        BinaryBitmap(HybridBinarizer(source.extrame()))
                    result = reader.decode(bitmap, hints)
                } catch (e: ReaderException) {
                    logE{ decodeFailMessage(e)}
                }
            }
        }
        return result
    }

    private fun decodeFailMessage(e: ReaderException?) = "decode fail$e"
    private fun couldNotOpenMessage(path: String?)="Couldn't open $path"

    private fun openScanResult(result: Result, activity: ComponentActivity) {
        // The scan-result screen is reached by intent action and receives the decoded text, the
        // barcode format name, and the scan URL and request type from ScanPlugin.
        val intent = Intent("com.rentedex.a9.qr_code_scan")
        intent.putExtra("url", ScanPlugin.scanUrl)
        intent.putExtra("SCAN_RESULT", result.text)
        intent.putExtra("SCAN_FORMAT", result.barcodeFormat.toString())
        intent.putExtra("type", ScanPlugin.REQUEST_HOLD_SCAN_CODE)
        activity.startActivity(intent)
        activity.doOnResume(true) { hideKeyboard(activity) }
    }

    private fun hideKeyboard(activity: ComponentActivity) {
        // Hiding is skipped when the input service is missing or inactive or no view has focus,
        // since the window token comes from the focused view.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm != null
            && imm.isActive
            && activity.currentFocus != null
        ) {
            imm.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

}
