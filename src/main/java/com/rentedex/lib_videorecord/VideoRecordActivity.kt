/*
 * Runs a camera screen on a legacy android.hardware.Camera and a SurfaceView: a tap on the
 * progress control takes a photo, a long press records an MP4 until the finger lifts or time runs
 * out, and the result is shown with retake and use actions. onCreate reads the extras and asks for
 * permissions, then builds the views and registers a surface callback that opens and frees the
 * camera through initCamera and releaseCamera. mode (0 picture, 1 video) decides what a capture
 * makes and what 'use' returns, and setStatus turns each Status into view visibility. While
 * recording, a Handler runnable advances the progress bar, and stopRecord frees the recorder and
 * camera and loops playback on the same surface. Files go to suitCacheDir and are deleted in
 * onDestroy unless 'use' cleared deleteTmp.
 */
package com.rentedex.lib_videorecord

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.Camera
import android.media.AudioManager
import android.media.CamcorderProfile
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.rentedex.a9common.A9BaseActivity
import com.rentedex.a9common.utils.BatchScanUtil
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.suitCacheDir
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.RotateBitmap
import com.rentedex.common.utils.formatDate

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class VideoRecordActivity : A9BaseActivity() {

    /**
     * Screen states. setStatus maps each one to the visibility of the shooting controls and the
     * result area.
     */
    enum class Status {
        VIDEO_RECODING, VIDEO_PREVIEW, VIDEO_PLAYING, PICTURE_PREVIEW, PICTURE_SHOW
    }

    /**
     * Extra keys read by initData and result keys written by the 'use' button. VIDEO_MAXSIZE is
     * given in seconds, and MAX_PROGRESS is the full scale of the progress bar.
     */
    companion object {
        const val RESULT_TYPE = "type"
        const val RESULT_TYPE_PIC = "picture"
        const val RESULT_TYPE_VIDEO = "video"
        const val RESULT_PATH = "path"
        const val CAMERA_INFO_INDEX = "camera_info_index"
        const val VIDEO_ENABLE = "videoEnable"
        const val CAPTURE_ENABLE = "pictureEnable"
        const val VIDEO_MAXSIZE = "videoMaxLength"
        private const val MAX_PROGRESS = 1000
    }

    private lateinit var surfaceView: SurfaceView
    private lateinit var progressBar: CameraProgressBar
    private lateinit var flashModeView: ImageView
    private lateinit var switchView: ImageView
    private lateinit var cancelTv: ImageView
    private lateinit var hintTv: TextView
    private lateinit var shootingArea: View
    private lateinit var resultArea: View
    private var videoEnable = false
    private var pictureEnable = false
    /**
     * -1 means no mode is chosen yet, so the first setMode(0) or setMode(1) always passes the
     * equality guard and applies its status.
     */
    private var mode = -1
    private var takePictureEnable = true
    /**
     * Milliseconds. initData overwrites it from the extra.
     */
    private var maxRecordTime = 15 * 1000 //15s
    /**
     * The flash button cycles AUTO, ON, OFF, then AUTO again, and each step reopens the camera
     * with the new value.
     */
    private var flashMode = Camera.Parameters.FLASH_MODE_AUTO
    /**
     * True only from a successful startRecord until stopRecord. The surface swipe handler and the
     * finger-up handler both check it.
     */
    private var recording = false
    private lateinit var surfaceHolder: SurfaceHolder
    private var mediaRecorder: MediaRecorder? = null
    private var camera: Camera? = null
    private var cameraInfoIndex: Int = 0
    /**
     * Wall-clock start of the recording, read by the progress runnable and by the one-second
     * minimum in stopRecord.
     */
    private var recordStartTime: Long = 0
    /**
     * [width, height] in the camera's landscape terms, filled by initPreviewSize and also used as
     * the picture size.
     */
    private lateinit var previewSize: IntArray
    private var videoPath: String? = null
    private var picturePath: String? = null
    private var currentStatus: Status = Status.PICTURE_PREVIEW
    private var mediaPlayer: MediaPlayer? = null
    private var handler: Handler? = null
    private var handlerRunnable: Runnable? = null
    /**
     * Only the 'use' button clears this, so onDestroy then keeps the file and does not replace the
     * RESULT_OK result.
     */
    private var deleteTmp = true

    override fun setOrientationByScreen() {

    }

    /**
     * Removes the video and the picture file if each exists. The paths stay set, so a later call
     * finds nothing left and does nothing.
     */
    private fun deleteTmpFile() {
        if (videoPath != null) {
            val file = File(videoPath!!)
            if (file.exists()) {
                file.delete()
            }
        }

        if (picturePath != null) {
            val file = File(picturePath!!)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Defaults are both modes on, 15 seconds and the back camera. For example, VIDEO_MAXSIZE 10
     * gives a maxRecordTime of 10000 ms.
     */
    private fun initData(intent: Intent) {
        videoEnable = intent.getBooleanExtra(VIDEO_ENABLE, true)
        pictureEnable = intent.getBooleanExtra(CAPTURE_ENABLE, true)
        maxRecordTime = intent.getIntExtra(VIDEO_MAXSIZE, 15) * 1000
        cameraInfoIndex = intent.getIntExtra(CAMERA_INFO_INDEX, Camera.CameraInfo.CAMERA_FACING_BACK)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(intent)
        // Called with false here and with true in onDestroy. The safe call skips it when no
        // callback is set.
        BatchScanUtil.onFloatWindowAction?.invoke(false)
        // RECORD_AUDIO is requested only when video is enabled. One callback finishes the
        // activity. The other inflates the layout and then wires the views, the surface and the
        // handler, in that order, because the later two use views that initView assigns.
        requirePermission(
            if (videoEnable)
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                )
            else
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            { finish() },
            {
                setContentView(R.layout.activity_video_record)
                initView()
                initCameraAndPlayer()
                initHandler()
            }
        )
    }

    /**
     * Handler() binds to the looper of the calling thread. The runnable maps elapsed time onto
     * 0..1000. With maxRecordTime 15000 and 7500 ms elapsed, progress is 500, and it reposts every
     * 15000/1000 = 15 ms. Once progress passes 1000, it calls stopRecord instead of reposting.
     */
    private fun initHandler() {
        handler = Handler()
        handlerRunnable = object : Runnable {
            override fun run() {
                val progress = ((System.currentTimeMillis() - recordStartTime) * MAX_PROGRESS / maxRecordTime).toInt()
                if (progress <= MAX_PROGRESS) {
                    progressBar.setProgress(progress)
                    handler?.postDelayed(this, (maxRecordTime / MAX_PROGRESS).toLong())
                } else {
                    stopRecord()
                }
            }
        }
    }

    /**
     * Picks the supported size whose width is nearest the display height and whose height is
     * nearest the display width, because camera sizes are landscape and the display is portrait.
     * On a 1080x2340 portrait display, 2340x1080 scores 0 and ends the loop, while 1920x1080
     * scores 420. If the camera or its sizes are missing, 1920x1080 is kept.
     */
    private fun initPreviewSize() {
        previewSize = intArrayOf(1920, 1080)
        val selectParameters = camera?.parameters?.supportedPreviewSizes?: return
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var nSize = Int.MAX_VALUE
        loop@ for (size in selectParameters) {
            val subtract = Math.abs(size.width - wm.defaultDisplay.height) + Math.abs(size.height - wm.defaultDisplay.width)
            when {
                subtract == 0 -> {
                    previewSize[0] = size.width
                    previewSize[1] = size.height
                    break@loop
                }
                nSize > subtract -> {
                    nSize = subtract
                    previewSize[0] = size.width
                    previewSize[1] = size.height
                }
            }
        }

        // Margins are applied only while both are still zero, so repeated initCamera calls do not
        // stack them.
        if ((surfaceView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?:0 == 0
            && (surfaceView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0 == 0) {
            // For a 1080x2000 view and a 1920x1080 preview, topMargin = (2000 - 1920) / 2 = 40 and
            // leftMargin = (1080 - 1125) / 2 = -22. Only a negative margin is applied, which
            // widens or heightens the view past its parent so the preview is cropped to keep its
            // aspect ratio.
            val topMargin = (surfaceView.height - surfaceView.width * previewSize[0] / previewSize[1]) / 2
            val leftMargin = (surfaceView.width - surfaceView.height * previewSize[1] / previewSize[0]) / 2
            val passLayoutParams = surfaceView.layoutParams as? ViewGroup.MarginLayoutParams
            passLayoutParams?.let {
                if (leftMargin < 0) {
                    it.leftMargin = leftMargin
                    it.rightMargin = leftMargin
                } else if (topMargin < 0) {
                    it.topMargin = topMargin
                    it.bottomMargin = topMargin
                }
                surfaceView.parent.requestLayout()
            }
        }

    }

    private fun initView() {
        surfaceView = findViewById(R.id.mSurfaceview)
        progressBar = findViewById(R.id.mProgress)
        hintTv = findViewById(R.id.text_hint)
        hintTv.text = getString(if (videoEnable) R.string.pic_video_hint else R.string.pic_hint)
        // takePictureEnable blocks a second capture while one is pending. It is set back to true
        // in both the save and error callbacks.
        // A tap is always a photo: it switches back to picture mode, so 'use' returns the picture.
        progressBar.throttleFirstClick { if(takePictureEnable && pictureEnable) {
                setMode(0)
                takePictureEnable = false
                takePicture()
            }
        }
        // A long press switches to video and starts recording. Returning false when video is off
        // leaves the event unconsumed.
        progressBar.setOnLongClickListener {
            if (videoEnable) {
                setMode(1)
                startRecord()
                true
            } else {
                false
            }
        }
        // Lifting the finger during a recording stops it. Consuming that ACTION_UP keeps the tap
        // handler from also firing a photo.
        progressBar.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP && recording) {
                stopRecord()
                true
            } else {
                false
            }
        }

        flashModeView = findViewById(R.id.flash_mode)
        // Each flash step reopens the camera through initCamera. The freshly opened camera has not
        // started its preview, so startPreview is called again here.
        flashModeView.throttleFirstClick {
            if (Camera.Parameters.FLASH_MODE_AUTO == flashMode) {
                flashModeView.setImageDrawable(resources.getDrawable(R.drawable.flash_on))
                initCamera(cameraInfoIndex, Camera.Parameters.FLASH_MODE_ON)
            } else if (Camera.Parameters.FLASH_MODE_ON == flashMode) {
                flashModeView.setImageDrawable(resources.getDrawable(R.drawable.flash_off))
                initCamera(cameraInfoIndex, Camera.Parameters.FLASH_MODE_OFF)
            } else if (Camera.Parameters.FLASH_MODE_OFF == flashMode) {
                flashModeView.setImageDrawable(resources.getDrawable(R.drawable.flash_auto))
                initCamera(cameraInfoIndex, Camera.Parameters.FLASH_MODE_AUTO)
            }
            camera?.startPreview()
        }
        shootingArea = findViewById(R.id.take_pic_area)
        resultArea = findViewById(R.id.take_over_area)
        switchView = findViewById(R.id.switch_camera)
        // The facing constants are passed straight to Camera.open as camera ids, so this toggles
        // between ids BACK and FRONT while keeping the current flash mode.
        switchView.throttleFirstClick {
            initCamera(
                if (cameraInfoIndex == Camera.CameraInfo.CAMERA_FACING_BACK) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK,
                flashMode
            )
            camera?.startPreview()
        }
        cancelTv = findViewById(R.id.cancel)
        cancelTv.throttleFirstClick { finish() }
        // After a capture the camera has been released, so retake resets the bar, stops playback,
        // deletes the files, reopens the camera and returns to the preview state of the current
        // mode.
        findViewById<View>(R.id.retake).throttleFirstClick {
            progressBar.setProgress(0)
            stopPlayRecord()
            deleteTmpFile()
            initCamera(cameraInfoIndex, flashMode)
            camera?.startPreview()
            setStatus(if (mode == 0) Status.PICTURE_PREVIEW else Status.VIDEO_PREVIEW)
        }
        // Clears deleteTmp first so onDestroy keeps the file and the RESULT_OK result. mode picks
        // both the type and the path returned.
        findViewById<View>(R.id.use).throttleFirstClick {
            deleteTmp = false
            releaseCamera()
            val intent = Intent()
            intent.putExtra(RESULT_TYPE, if (mode == 0) RESULT_TYPE_PIC else RESULT_TYPE_VIDEO)
            intent.putExtra(RESULT_PATH, if (mode == 0) picturePath else videoPath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // A horizontal drag of more than 200 px switches modes: finger leftward goes from picture
        // to video, rightward goes back. For example, a press at rawX 600 and a move to 350 gives
        // 250 and selects video. The handler ignores all touches while recording, and setMode
        // ignores disabled modes.
        surfaceView.setOnTouchListener { _, event ->
            if (recording) {
                return@setOnTouchListener false
            }
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.rawX
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mode == 0 && touchX - event.rawX > 200) {
                        setMode(1)
                        true
                    } else if (mode == 1 && event.rawX - touchX > 200) {
                        setMode(0)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        // With only one kind enabled, that mode is forced. With both enabled, the hint is shown
        // and the screen starts in picture mode.
        progressBar.setMaxProgress(MAX_PROGRESS)
        if (!videoEnable) {
            setMode(0)
        } else if (!pictureEnable) {
            setMode(1)
        } else {
            hintTv.visibility = View.VISIBLE
            setMode(0)
        }
    }

    /**
     * Plays the recorded file on the same surfaceHolder the preview used, restarting it on
     * completion so it loops until stopPlayRecord. Any exception is printed and the status stays
     * unchanged.
     */
    private fun playRecord() {
        try {
            if (videoPath == null) {
                return
            }
            mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            mediaPlayer = MediaPlayer.create(this, Uri.parse(videoPath))
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setDisplay(surfaceHolder)
            mediaPlayer?.setOnCompletionListener {
                it?.start()
            }
            mediaPlayer?.start()
            setStatus(Status.VIDEO_PLAYING)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * surfaceCreated stores the holder and opens the camera. surfaceChanged reopens it only when
     * it is null, then starts the preview, which initCamera never does itself.
     */
    private fun initCameraAndPlayer() {
        surfaceView.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                this@VideoRecordActivity.surfaceHolder = holder
                if (this@VideoRecordActivity.camera == null) {
                    initCamera(cameraInfoIndex, flashMode)
                }
                camera?.startPreview()
                camera?.cancelAutoFocus()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Stops progress ticks once the surface is gone. Leaving the screen ends a recording
                // as lifting the finger does and frees the camera; surfaceCreated opens it again.
                handlerRunnable?.let {
                    handler?.removeCallbacks(it)
                }
                if (recording) stopRecord()
                releaseCamera()
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                this@VideoRecordActivity.surfaceHolder = holder
                initCamera(cameraInfoIndex, flashMode)
            }
        })
    }

    /**
     * lock() takes the camera back from MediaRecorder after startRecord unlocked it, before
     * stopping and releasing it. Nulling the field makes later safe calls no-ops and lets
     * surfaceChanged reopen the camera.
     */
    private fun releaseCamera() {
        if (camera != null) {
            camera!!.lock()
            camera!!.stopPreview()
            camera!!.release()
            camera = null
        }
    }

    /**
     * 0 is picture and 1 is video. Requests for the current mode or for a disabled mode are
     * ignored.
     */
    private fun setMode(mode: Int) {
        if (this.mode == mode) {
            return
        }
        if (mode == 0 && !pictureEnable) {
            return
        }
        if (mode == 1 && !videoEnable) {
            return
        }

        this.mode = mode
        setStatus(if (this.mode == 0) Status.PICTURE_PREVIEW else Status.VIDEO_PREVIEW)
    }

    /**
     * For the result states, order matters: showShootingView(true) makes the flash view visible,
     * then showResultArea(true) hides it again. The preview states only hide the result area.
     */
    private fun setStatus(status: Status) {
        currentStatus = status
        when (currentStatus) {
            Status.VIDEO_RECODING -> {
                showShootingView(false)
            }

            Status.VIDEO_PREVIEW, Status.PICTURE_PREVIEW -> {
                showResultArea(false)
            }

            Status.PICTURE_SHOW, Status.VIDEO_PLAYING -> {
                showShootingView(true)
                showResultArea(true)
            }
        }
    }

    /**
     * Tears down the player only while it is playing, and the looping completion listener keeps it
     * playing after each pass.
     */
    private fun stopPlayRecord() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * rawX of the last ACTION_DOWN on the surface, the origin for the swipe distance.
     */
    private var touchX = 0.0f

    /**
     * The camera is unlocked so MediaRecorder can drive it. The profile is the best of 1080p, 720p
     * or 480p that exists, else QUALITY_LOW. Codecs, frame size and audio settings come from the
     * profile, but the video bitrate is fixed at 2457600 bps. Sources are set before the output
     * format, and the format before the encoders, as MediaRecorder requires. Any exception is
     * printed and leaves recording false.
     */
    private fun startRecord() {
        try {
            mediaRecorder = MediaRecorder()
            try {
                camera?.unlock()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mediaRecorder?.reset()
            val profile = when {
                CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P) -> CamcorderProfile.get(
                    CamcorderProfile.QUALITY_1080P
                )
                CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P) -> CamcorderProfile.get(
                    CamcorderProfile.QUALITY_720P
                )
                CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P) -> CamcorderProfile.get(
                    CamcorderProfile.QUALITY_480P
                )
                else -> CamcorderProfile.get(CamcorderProfile.QUALITY_LOW)
            }
            mediaRecorder?.setCamera(camera)
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            mediaRecorder?.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder?.setAudioEncoder(profile.audioCodec)
            mediaRecorder?.setVideoEncoder(profile.videoCodec)
            mediaRecorder?.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight)
            mediaRecorder?.setVideoFrameRate(profile.videoFrameRate)
            mediaRecorder?.setVideoEncodingBitRate(2457600)
            mediaRecorder?.setAudioEncodingBitRate(profile.audioBitRate)
            mediaRecorder?.setAudioChannels(profile.audioChannels)
            mediaRecorder?.setAudioSamplingRate(profile.audioSampleRate)

            // A 90 degree hint for the back camera and 270 for the front makes players show the
            // clip upright.
            mediaRecorder?.setOrientationHint(if (cameraInfoIndex == Camera.CameraInfo.CAMERA_FACING_BACK) 90 else 270)
            // This is the recorder's own cap, separate from maxRecordTime, which the progress
            // runnable enforces.
            mediaRecorder?.setMaxDuration(30 * 1000)
            // The name is stamped to the second, so two recordings in the same second get the same
            // path.
            val recordFile = File(
                suitCacheDir,
                "video_" + System.currentTimeMillis().formatDate("yyyyMMddHHmmss") + ".mp4"
            )
            if (!recordFile.exists()) {
                recordFile.createNewFile()
            }
            mediaRecorder?.setOutputFile(recordFile.absolutePath)
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            // State is set only after start() succeeds. The progress ticks begin last, once
            // recordStartTime is set.
            setStatus(Status.VIDEO_RECODING)
            recordStartTime = System.currentTimeMillis()
            recording = true
            videoPath = recordFile.absolutePath
            handlerRunnable?.let {
                handler?.post(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * MediaRecorder.stop throws when too little has been recorded, so a short press is padded. For
     * example, stopping 400 ms after the start sleeps 600 ms on the calling thread. Then the ticks
     * stop, the recorder is torn down in stop, reset, release order, the camera is freed and
     * playback begins.
     */
    private fun stopRecord() {
        // Keep every recording at least one second long
        val currentTime = System.currentTimeMillis()
        if (currentTime - recordStartTime < 1000) {
            try {
                Thread.sleep(Math.min(1000L, recordStartTime + 1000 - currentTime))
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        handlerRunnable?.let {
            handler?.removeCallbacks(it)
        }
        mediaRecorder?.stop()
        mediaRecorder?.reset()
        mediaRecorder?.release()
        mediaRecorder = null
        releaseCamera()
        recording = false
        playRecord()
    }

    /**
     * Wrapped in runOnUiThread because setStatus can be reached from saveImage's worker thread
     * through onSaved.
     */
    private fun showShootingView(show: Boolean) {
        runOnUiThread {
            val visibility = if (show) View.VISIBLE else View.GONE
            flashModeView.visibility = visibility
            hintTv.visibility = visibility
            cancelTv.visibility = visibility
            switchView.visibility = visibility
        }
    }

    private fun showResultArea(show: Boolean) {
        runOnUiThread {
            if (show) {
                flashModeView.visibility = View.GONE
                shootingArea.visibility = View.GONE
                resultArea.visibility = View.VISIBLE
            } else {
                flashModeView.visibility = View.VISIBLE
                shootingArea.visibility = View.VISIBLE
                resultArea.visibility = View.GONE
            }
        }
    }

    /**
     * Only the JPEG callback is given, with no shutter or raw callback. The save callbacks run on
     * saveImage's worker thread.
     */
    private fun takePicture() {
        camera?.takePicture(null, null, object : Camera.PictureCallback {
            override fun onPictureTaken(data: ByteArray, camera: Camera?) {
                saveImage(data,
                    onSaved = {
                        picturePath = it
                        releaseCamera()
                        setStatus(Status.PICTURE_SHOW)
                        takePictureEnable = true
                    },
                    onError = { takePictureEnable = true }
                )
            }
        })
    }

    /**
     * Decodes the JPEG and rotates it by the sensor orientation. For example, a back sensor at 90
     * gives a 90 degree turn. For the front camera it then flips horizontally so the picture
     * matches the mirrored preview. It writes at quality 100 and passes the absolute path to
     * onSaved. Any exception calls onError, so takePictureEnable is reset either way.
     */
    private fun saveImage(bs: ByteArray, onSaved: (String) -> Unit, onError: () -> Unit) {
        Thread {
            try {
                val pictureFile = File(
                    suitCacheDir,
                    "img_" + System.currentTimeMillis().formatDate("yyyyMMddHHmmss") + ".jpg"
                )
                val bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.size)
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(cameraInfoIndex, info)
                //角度调整
                var newBitmap = RotateBitmap.rotateImage(bitmap, info.orientation)
                if (!pictureFile.exists()) {
                    pictureFile.createNewFile()
                }
                if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfoIndex) {
                    val matrix = Matrix()
                    matrix.postScale(-1f, 1f)
                    newBitmap = Bitmap.createBitmap(
                        newBitmap, 0, 0, newBitmap.width, newBitmap.height, matrix, true
                    )

                }
                val outputStream = BufferedOutputStream(FileOutputStream(pictureFile))
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                onSaved.invoke(pictureFile.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                onError.invoke()
            }
        }.start()
    }

    /**
     * Combines sensor orientation with screen rotation. For a back sensor at 90 and ROTATION_0,
     * (90 - 0 + 360) % 360 = 90. For a front sensor at 270 and ROTATION_0, (360 - 270) % 360 = 90.
     * The front formula also cancels the mirroring.
     */
    private fun getCameraDisplayOrientation(): Int {
        val deg: Int
        val result: Int
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraInfoIndex, info)
        //获取当前窗口方向
        when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> deg = 0
            Surface.ROTATION_90 -> deg = 90
            Surface.ROTATION_180 -> deg = 180
            Surface.ROTATION_270 -> deg = 270
            else -> deg = 0
        }
        result = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + deg) % 360) % 360
        } else {
            (info.orientation - deg + 360) % 360
        }
        return result
    }

    /**
     * Stores the index and flash mode in the fields so later reopenings reuse them, then opens the
     * camera, orients it and attaches the surface. previewSize is applied as the picture size, and
     * the preview size itself is not set here. Failures inside the try are printed, leaving the
     * camera with whatever parameters were already set. Callers must call startPreview themselves.
     */
    private fun initCamera(cameraInfoIndex: Int, flashMode: String) {
        camera?.release()
        camera = null
        this.cameraInfoIndex = cameraInfoIndex
        this.flashMode = flashMode
        camera = Camera.open(cameraInfoIndex)
        val rotation = getCameraDisplayOrientation()
        camera?.setDisplayOrientation(rotation)
        try {
            camera?.setPreviewDisplay(surfaceHolder)
            initPreviewSize()
            val parameters = camera?.parameters

            parameters?.setPictureSize(previewSize[0], previewSize[1])

            //设置图片格式
            parameters?.pictureFormat = ImageFormat.JPEG
            //设置jpeg质量
            parameters?.jpegQuality = 100

            parameters?.flashMode = flashMode

            // Set the auto-focus mode to "continuous"
            parameters?.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            camera?.parameters = parameters
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Frees the player, camera and recorder. Unless 'use' ran, it reports RESULT_CANCELED and
     * deletes the captured files. Finally it calls the float-window callback with true, matching
     * the false sent in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPlayRecord()
        camera?.let {
            it.release()
            camera = null
        }
        mediaRecorder?.let {
            it.release()
            mediaRecorder = null
        }
        if (deleteTmp) {
            setResult(Activity.RESULT_CANCELED)
            deleteTmpFile()
        }
        BatchScanUtil.onFloatWindowAction?.invoke(true)
    }
}
