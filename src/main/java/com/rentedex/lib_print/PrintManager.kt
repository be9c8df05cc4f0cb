/*
 * Checks a local file and sends it to Android printing, either as an A4 PDF job or as a bitmap
 * scaled to fit the page. It can also print a WebView's content. The instance methods use the
 * Context passed to the constructor. The companion decides file type by name suffix, with
 * FileTypeUtil content sniffing as a fallback. It also checks for print support by resolving the
 * system print spooler service and holds a global supportTag switch. print reports its outcome as
 * a Result whose message is empty on success.
 */
package com.rentedex.lib_print

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.print.PrintAttributes
import android.webkit.WebView

import androidx.print.PrintHelper

import com.rentedex.cmp.lib_print.R
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getFileTruePath
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.OriginalContextInterface
import com.rentedex.common.utils.removeFileScheme

import java.io.File
import java.util.Locale

class PrintManager(val context: Context) {

    @JvmOverloads
    fun print(pathU: String, maxSize: Long = 15 * 1024 * 1024L): Result {
        val path = Uri.parse(pathU).getFileTruePath()

        if (!File(path).exists()) {
            return Result(false, context.getString(R.string.file_not_exist))
        }
        // A maxSize of 0 maps to the 15 MB default, 15 * 1024 * 1024 = 15,728,640 bytes. A
        // negative value fails the size > 0 test below, so the size check is skipped.
        val size = if (maxSize == 0L) {
            15 * 1024 * 1024L
        } else maxSize
        // With the default limit, a 16 MB file (16,777,216 bytes) is greater than 15,728,640 and
        // is rejected.
        if (size > 0 && File(path).length() > size) {
            return Result(false, context.getString(R.string.print_over_size))
        }

        if (isDeviceSupportPrint(context)) {
            when {
                // PDF is tested before image. isPdfFile also accepts a bare "pdf" name suffix, so
                // the sniffed type is checked again here. A ".pdf" file whose content is not PDF
                // therefore returns pdf_malformed.
                isPdfFile(path) -> {
                    if (FileTypeUtil.getTrueType(File(path)) != FileTypeUtil.PDF.type) {
                        return Result(false, context.getString(R.string.pdf_malformed))
                    }

                    val printManager = context.getSystemService(Context.PRINT_SERVICE) as android.print.PrintManager
                    val printAttributes = PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .build()
                    // A success Result only means the job was handed to the system print service,
                    // not that anything was printed.
                    printManager.print("PDF Print", PrintPdfAdapter(path), printAttributes)
                }
                isImageFile(path) -> {
                    val printHelper = PrintHelper(context)
                    printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
                    val decodeFile = BitmapFactory.decodeFile(path)
                    printHelper.printBitmap("Photo Print", decodeFile)
                }

                else -> {
                    return Result(false, context.getString(R.string.type_not_support))
                }
            }
            return Result(true, "")
        } else {
            return Result(false, context.getString(R.string.device_not_support))
        }
    }

    /**
     * Uses the same A4 attributes as PDF printing, but takes the document adapter from the WebView
     * itself. It returns nothing and makes no device-support check.
     */
    fun printWebView(webview: WebView) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as android.print.PrintManager
        val printAttributes = PrintAttributes.Builder()
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .build()
        printManager.print(
            "M3 WebView Print",
            webview.createPrintDocumentAdapter(),
            printAttributes
        )
    }

    data class Result(val success: Boolean, val message: String)

    companion object {
        /**
         * Only isSupportPrint reads this flag. Setting it to false makes isSupportPrint return
         * false whatever the device can do.
         */
        var supportTag = true

        /**
         * The suffix test runs on the lowercased path. If no suffix matches, FileTypeUtil.isImage
         * decides by reading the file.
         */
        private fun isImageFile(filePath: String): Boolean {
            val path = filePath.lowercase(Locale.getDefault())
            return path.endsWith(".jpg")
                    || path.endsWith(".png")
                    || path.endsWith(".jpeg")
                    || path.endsWith("gif")
                    || path.endsWith(".bmp")
                    || path.endsWith(".tif")
                    || FileTypeUtil.isImage(File(filePath))
        }

        private fun isPdfFile(filePath: String): Boolean {
            val path = filePath.lowercase(Locale.getDefault())
            // If the name does not end in "pdf", the file's sniffed type decides.
            return path.endsWith("pdf")
                    || FileTypeUtil.getTrueType(File(filePath)) == FileTypeUtil.PDF.type
        }

        @JvmStatic
        fun canPrint(path: String): Boolean {
            // Strips the file scheme before both type checks. The result says nothing about
            // whether the file exists or the device can print.
            return isImageFile(path.removeFileScheme()) || isPdfFile(path.removeFileScheme())
        }

        fun isDeviceSupportPrint(context: Context): Boolean {
            val printIntent = Intent().apply {
                setClassName(
                    "com.android.printspooler",
                    "com.android.printspooler.model.PrintSpoolerService"
                )
            }
            // resolveService returns null when no matching service is installed, so this is true
            // only when the print spooler service resolves.
            return context.packageManager.resolveService(printIntent, 0) != null
        }

        fun isSupportPrint(): Boolean {
            if (!supportTag) return false
            // Uses the application context, so callers need no Context of their own.
            return isDeviceSupportPrint(BaseApplication.instance.applicationContext)
        }

        @JvmStatic
        fun with(origin: OriginalContextInterface): PrintManager? {
            // Returns null when the origin has no context, so no PrintManager is built.
            val context = origin.originalContext ?: return null
            return PrintManager(context)
        }
    }
}
