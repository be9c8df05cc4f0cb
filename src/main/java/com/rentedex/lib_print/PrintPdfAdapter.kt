/*
 * Prints an existing PDF file by streaming its bytes unchanged to the Android print framework. The
 * framework calls onLayout first, which describes the document, and then onWrite, which copies the
 * file at mFilePath into the descriptor the framework supplies. Both read only that path, so the
 * file must stay in place until printing ends.
 */
package com.rentedex.lib_print

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

open class PrintPdfAdapter(private val mFilePath: String) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle
    ) {
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }
        // The file path doubles as the document name, and no page count is set, so the count stays
        // unknown at layout time.
        val pdi = PrintDocumentInfo.Builder(mFilePath)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build()
        // Passing true reports the layout as changed on every call, even when the new attributes
        // would not alter the content.
        callback.onLayoutFinished(pdi, true)
    }

    override fun onWrite(
        pages: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        var fileInputStream: FileInputStream? = null
        var output: FileOutputStream? = null

        try {
            fileInputStream = FileInputStream(mFilePath)
            output = FileOutputStream(destination.fileDescriptor)
            val buffer = ByteArray(1024 * 10)
            var size: Int
            // read returns -1 at end of file, which ends the loop; each pass writes only the size
            // bytes actually read, so a short final chunk is copied exactly.
            while (fileInputStream.read(buffer).also { size = it } > 0) {
                output!!.write(buffer, 0, size)
            }
            // ALL_PAGES is reported whatever the pages argument asked for, since the whole file
            // was copied.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each stream is closed in its own try, so an error closing the output still lets the
            // input close.
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
