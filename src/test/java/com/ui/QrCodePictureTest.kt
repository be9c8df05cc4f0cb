/*
 * Checks the QR path end to end with native graphics, so bitmaps are really drawn and decoded. A
 * JSON text is encoded at 300 px by QRCodeEncoder from a ZXing ENCODE intent and written to a PNG
 * in a temporary folder. RGBLuminanceSource reads the PNG back, and ZXing must decode the same
 * text both from it and from its extrame() result; a path with no file throws
 * FileNotFoundException in the constructor.
 */
package com.ui

import android.content.Intent
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.common.HybridBinarizer
import com.ui.camera.decode.RGBLuminanceSource
import com.ui.encode.QRCodeEncoder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodePictureTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * ZXing throws NotFoundException when no code is found, so a failed read fails the test
     * instead of returning text.
     */
    private fun decode(source: com.google.zxing.LuminanceSource) =
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text

    @Test
    fun encodedCodeIsReadBackFromItsPicture() {
        val text = """{"type":"joinGroupChat","data":"g-42"}"""
        val intent = Intent("com.google.zxing.client.android.ENCODE").putExtra("ENCODE_TYPE", "TEXT_TYPE").putExtra("ENCODE_DATA", text)
        val bitmap = QRCodeEncoder(RuntimeEnvironment.getApplication(), intent, 300, false).encodeAsBitmap()
        val png = File(folder.root, "code.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val source = RGBLuminanceSource(png.path)
        assertEquals(text, decode(source))
        // The source that extrame() returns must still decode to the same text.
        assertEquals(text, decode(source.extrame()))
    }

    @Test(expected = FileNotFoundException::class)
    fun missingPictureCannotBeOpened() {
        RGBLuminanceSource(File(folder.root, "none.png").path)
    }
}
