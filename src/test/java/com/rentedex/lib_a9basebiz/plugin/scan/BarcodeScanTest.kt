/*
 * Runs the scan screen under Robolectric and checks what it hands back. The test grants camera
 * permission and registers a back-facing camera before the activity is built, because the scanner
 * view is checked as soon as setup() returns. It then feeds a decoded result straight into
 * handleResult and reads the result code and extras the activity finished with.
 */
package com.rentedex.lib_a9basebiz.plugin.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.rentedex.common.android.BaseApplication
import com.ui.MyBarcodeScannerView
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

/** The barcode scan screen: with the camera allowed it shows the scanner, and a scanned code is handed back to its caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BarcodeScanTest {

    @Test
    fun showsTheScannerAndReturnsTheScannedCode() {
        Realm.init(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Registers camera id 0 as facing back in Robolectric's camera shadow, so the shadowed
        // Camera API reports one back-facing camera when the screen starts.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val activity = Robolectric.buildActivity(BarcodeScanActivity::class.java, Intent()).setup().get()
        assertEquals(View.VISIBLE, activity.bindView.scanview.visibility)
        assertTrue(activity.bindView.scanview.getChildAt(0) is MyBarcodeScannerView)

        // Decoding is skipped: a ZXing Result is built by hand, with null raw bytes, null result
        // points and format QR_CODE, and goes straight to handleResult.
        activity.handleResult(Result("https://h5.example.test/pay?id=7", null, null, BarcodeFormat.QR_CODE))
        // Runs the main-looper work that handleResult queued, so the finish and the result intent
        // are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("https://h5.example.test/pay?id=7", result.getStringExtra(BarcodeScanActivity.SCAN_RESULT_KEY))
        // The format is returned as the enum constant's name, so QR_CODE comes back as the string
        // "QR_CODE".
        assertEquals("QR_CODE", result.getStringExtra(BarcodeScanActivity.SCAN_FORMAT_KEY))
    }
}
