/*
 * Exercises VideoRecordActivity with Robolectric's shadow camera. Each test grants permissions,
 * registers one back camera, builds the activity and calls its SurfaceView holder callbacks by
 * hand. A tap on mProgress takes a photo, and the take_over_area becomes visible. Pressing use
 * finishes the activity with a result that names the picture type and the file path. The
 * VIDEO_ENABLE and CAPTURE_ENABLE extras each turn one mode off. The last test moves the activity
 * through pause, stop, start and resume while destroying and recreating the surface, and checks
 * that the camera is released and opened again.
 */
package com.rentedex.lib_videorecord

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.media.CamcorderProfile
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import com.rentedex.common.android.BaseApplication
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import java.io.File

/** The capture screen: a tap takes a photo with the back camera, "use" hands its file back as a picture result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TakePhotoTest {
    /** The app with the given permissions granted and one back camera, turned 90 degrees as a phone's is. */
    private fun appWithBackCamera(vararg granted: String): BaseApplication = BaseApplication.instance.also { app ->
        Realm.init(app)
        // Grants only the listed permissions, so each test states exactly what it needs.
        shadowOf(app).grantPermissions(*granted)
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
    }

    @Test
    fun takesAPhotoAndReturnsItsFile() {
        val app = appWithBackCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // VIDEO_ENABLE set to false leaves photo capture only.
        val intent = Intent(app, VideoRecordActivity::class.java).putExtra(VideoRecordActivity.VIDEO_ENABLE, false)
        val screen = Robolectric.buildActivity(VideoRecordActivity::class.java, intent).setup().get()
        val surface = screen.findViewById<SurfaceView>(R.id.mSurfaceview)
        val holder = shadowOf(surface).fakeSurfaceHolder
        // The callback list is copied with toList, so a callback that adds or removes one during
        // the loop cannot disturb the iteration. surfaceChanged reports a 480x800 surface.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 480, 800) }

        screen.findViewById<View>(R.id.mProgress).performClick()
        // The photo finishes asynchronously. Up to 100 rounds idle the main looper and sleep 20 ms
        // only while the take-over area is not yet visible, which gives it about 2 s.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.findViewById<View>(R.id.take_over_area).visibility == View.VISIBLE) return@repeat
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.take_over_area).visibility)
        // use is expected to finish the activity and set its result.
        screen.findViewById<View>(R.id.use).performClick()

        assertTrue(screen.isFinishing)
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(VideoRecordActivity.RESULT_TYPE_PIC, result.resultIntent.getStringExtra(VideoRecordActivity.RESULT_TYPE))
        // The returned path must point to a non-empty file.
        assertTrue(File(result.resultIntent.getStringExtra(VideoRecordActivity.RESULT_PATH)!!).length() > 0)
    }

    @Test
    fun aTapAfterASwipeToVideoReturnsThePhotoItTook() {
        val app = appWithBackCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val screen = Robolectric.buildActivity(VideoRecordActivity::class.java, Intent(app, VideoRecordActivity::class.java)).setup().get()
        val surface = screen.findViewById<SurfaceView>(R.id.mSurfaceview)
        val holder = shadowOf(surface).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 480, 800) }
        // A 300 px leftward move on the surface is the swipe to video. The tap after it is still
        // expected to take a photo.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400f, 300f, 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100f, 300f, 0))

        screen.findViewById<View>(R.id.mProgress).performClick()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (screen.findViewById<View>(R.id.take_over_area).visibility == View.VISIBLE) return@repeat
            Thread.sleep(20)
        }
        screen.findViewById<View>(R.id.use).performClick()

        val result = shadowOf(screen).resultIntent
        assertEquals(VideoRecordActivity.RESULT_TYPE_PIC, result.getStringExtra(VideoRecordActivity.RESULT_TYPE))
        assertTrue(File(result.getStringExtra(VideoRecordActivity.RESULT_PATH)!!).length() > 0)
    }

    @Test
    fun goingToTheBackgroundFreesTheCameraAndEndsARecordingUntilTheScreenIsBack() {
        val app = appWithBackCamera(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        // The recording later in this test needs a camcorder profile for the back camera, and this
        // low-quality one is registered for it.
        ShadowCamcorderProfile.addProfile(Camera.CameraInfo.CAMERA_FACING_BACK, CamcorderProfile.QUALITY_LOW,
            ShadowCamcorderProfile.createProfile(15, CamcorderProfile.QUALITY_LOW, 2, 2, 384000, 15, 176, 144, 3, 12200, 8000, 1))
        val intent = Intent(app, VideoRecordActivity::class.java).putExtra(VideoRecordActivity.CAPTURE_ENABLE, false)
        val controller = Robolectric.buildActivity(VideoRecordActivity::class.java, intent).setup()
        val screen = controller.get()
        val holder = shadowOf(screen.findViewById<SurfaceView>(R.id.mSurfaceview)).fakeSurfaceHolder
        // camera is a private field read by reflection on each call, so the lambda returns the
        // Camera in use at that moment, or null.
        val camera = { VideoRecordActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(screen) as Camera? }
        // away pauses and stops the activity and then destroys the surface.
        val away = { controller.pause().stop(); holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) } }
        // back starts and resumes the activity and then creates a new 480x800 surface.
        val back = { controller.start().resume(); holder.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 480, 800) } }
        holder.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 480, 800) }

        // Keeps the camera from the first preview so it can be checked after going away.
        val previewing = camera()!!
        away()
        assertTrue(shadowOf(previewing).isReleased)
        back()
        // After coming back, a camera is previewing again.
        assertTrue(shadowOf(camera()!!).isPreviewing)

        // A long press starts a recording. performLongClick returns true only if a listener
        // handled it.
        assertTrue(screen.findViewById<View>(R.id.mProgress).performLongClick())
        val recording = camera()!!
        away()
        // Leaving in the middle of a recording must also release the camera.
        assertTrue(shadowOf(recording).isReleased)
        back()
        // After coming back, the take-over area is visible, which is the state shown once a
        // capture has ended.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.take_over_area).visibility)
    }
}
