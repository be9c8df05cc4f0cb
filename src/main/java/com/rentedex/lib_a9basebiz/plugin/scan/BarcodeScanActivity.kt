/*
 * Runs a barcode scanning screen that gets a result from the live camera, from a picture picked in
 * the album, or straight from the launching intent, and hands it back either to the static
 * ScanPlugin or to the caller through setResult. Camera frames arrive through handleResult. Album
 * pictures are decoded with ZXing on a single background thread and posted to PicHandler, which
 * brings them back to the main thread. Every result goes through the private handleResult, which
 * also checks for the debug-page passphrase before routing by the intent's "type" extra. When the
 * page is not locked to portrait, an accelerometer listener rebuilds the scanner view after each
 * rotation. CustomViewFinderView draws the hint text, the torch prompts that fade in and out, and
 * the tap area that switches the torch.
 */
package com.rentedex.lib_a9basebiz.plugin.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.ui.camera.decode.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFileTruePath
import com.rentedex.common.android.getString
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.android.toBitmap
import com.rentedex.common.log.logD
import com.rentedex.common.log.logE
import com.rentedex.common.safe.md5
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.formatDate
import com.rentedex.imageselector.ImageSelector
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.databinding.ActivityBarcodeBinding
import com.rentedex.lib_a9basebiz.ui.DebugHelperActivity
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.ui.IViewFinder
import com.ui.MyBarcodeScannerView
import com.ui.core.ViewFinderView
import java.io.FileNotFoundException
import java.lang.ref.SoftReference
import java.util.Hashtable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.experimental.and
import kotlinx.coroutines.Dispatchers

/**
 * Scanner page that acts as the result handler of its MyBarcodeScannerView. The static instatnce
 * points at the running page from onCreate until onDestroy.
 */
@SuppressLint("UnknownNullness")
open class BarcodeScanActivity : A9BindViewActivity<ActivityBarcodeBinding>(), MyBarcodeScannerView.ResultHandler {
  /**
   * Single-thread executor created in onCreate, so album decodes run one at a time and off the
   * main thread.
   */
  private var executorService: ExecutorService? = null

  private var pendingFormatString: String? = null
  private var url: String? = null
  /**
   * Set in onPause so that onResume restarts the camera only after a real pause, not on the first
   * resume.
   */
  private var isStop = false
  /**
   * Replaced with a fresh view after each detected rotation, so callers must read it each time and
   * not cache it.
   */
  internal var mScannerView: MyBarcodeScannerView? = null
  private var progressDialog: Dialog? = null
  private var manager: SensorManager? = null
  private var listener: SensorEventListener? = null

  var alertDialog: Dialog? = null
  /**
   * Result handed in through SCAN_RESULT_KEY. When it is set, onCreate delivers it at once, and
   * closing the PicHandler dialog finishes the page.
   */
  var pendingResultString: String? = null
  private var picHandler: Handler? = null

  /**
   * Posts decode outcomes back to the thread that created it, which is the main thread in
   * onCreate. The SoftReference lets the page be collected while messages are still queued.
   */
  class PicHandler(activity: BarcodeScanActivity) : Handler() {
    var activityRef: SoftReference<BarcodeScanActivity>? = null

    init {
      activityRef = SoftReference(activity)
    }

    /**
     * what 0 carries a ZXing Result to deliver, and what 1 carries a message for a dialog. In both
     * cases any progress dialog is dismissed afterwards.
     */
    override fun handleMessage(msg: Message) {
      if (activityRef?.get() == null) {
        return
      }
      val activity = activityRef?.get()
      when (msg.what) {
        0 -> activity?.handleResultFormCamera(msg.obj as Result)

        1 -> {
          var string = msg.obj?.toString()
          if (string == null) {
            string = activity?.getString(R.string.scan_string_notscan)
          }
          // Only one alert is shown at a time. A second failure while one is visible is dropped.
          if (activity?.alertDialog == null || !activity.alertDialog!!.isShowing) {
            activity?.let {
              activity.alertDialog = A9DialogUtil.showOrderedDialog(
                activity,
                string ?: "",
                5000,
                false,
                null,
                null,
                null,
                activity.resources.getString(R.string.common_positive)
              ) {
                if (!TextUtils.isEmpty(activity.pendingResultString)) {
                  activity.finish()
                }
              }
            }
          }


        }

      }
      activity?.progressDialog?.dismiss()
    }
  }


  /**
   * 处理识别相册二维码事件
   * @param file
   */
  private fun handlerImageToResult(file: String) {
    // Does nothing if executorService is still null, that is, before onCreate has run.
    executorService?.execute {
      decode(file)
    }
  }


  /**
   * Runs on the executor thread. It reads the picture at path into a luminance source, binarizes
   * it with HybridBinarizer, and tries every format MultiFormatReader supports with a UTF8
   * character-set hint. A missing file and a failed decode both end as a what 1 message with the
   * not-scanned text.
   */
  private fun decode(path: String) {
    var result: Result? = null

    var rgbLuminanceSource: RGBLuminanceSource? = null
    try {
      rgbLuminanceSource = RGBLuminanceSource(path)
    } catch (e: FileNotFoundException) {
      e.printStackTrace()
    }
    if (rgbLuminanceSource != null) {
      val reader = MultiFormatReader()
      val hints = Hashtable<DecodeHintType, Any>()
      hints[DecodeHintType.CHARACTER_SET] = "UTF8"
      reader.setHints(hints)
      try {
        result = reader.decode(BinaryBitmap(HybridBinarizer(rgbLuminanceSource)), hints)
      } catch (re: ReaderException) {
        logE { "decode fail$re" }
      }
    } else {
      logE { "Couldn't open $path" }
    }
    if (result != null) {
      val msg = Message.obtain(picHandler, 0)
      msg.obj = result
      msg.sendToTarget()
    } else {
      val msg = Message.obtain(picHandler, 1)
      msg.obj = getString(R.string.scan_string_notscan)
      msg.sendToTarget()
    }
  }

  /**
   * 拦截返回键
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    // Back finishes the page on key release and consumes it. The matching key-down returns false
    // without reaching super, so the default back handling never runs.
    if (event.keyCode == KeyEvent.KEYCODE_BACK) {
      return if (event.action == KeyEvent.ACTION_UP) {
        finish()
        true
      } else {
        false
      }
    }
    return super.dispatchKeyEvent(event)
  }


  /**
   * Replays the intent-supplied result with its format through the album/camera path, which
   * reports type 1.
   */
  fun handlePendingResult() {
    if (pendingResultString != null) {
      handleResultFormCamera(pendingResultString, pendingFormatString)
    }
  }

  /**
   * Called by the scanner view for live frames. It shows a progress dialog and reports SCAN_TYPE
   * 0.
   */
  override fun handleResult(rawResult: Result) {
    handleResult(rawResult.text, rawResult.barcodeFormat.toString(), true, 0)
  }

  fun handleResultFormCamera(rawResult: Result) {
    handleResultFormCamera(rawResult.text, rawResult.barcodeFormat.toString())
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      1 -> {
        if (null == data || null == data.data) {
          return
        }
        // Request code 1 carries a content Uri. It is turned into a file path before decoding, and
        // a null intent or Uri is ignored.
        handlerImageToResult(getFileTruePath(data.data))
      }
    }
  }

  // The scan frame with the page's hint and the torch switch, for the first scanner view and
  // for the one rebuilt after a rotation.
  private fun MyBarcodeScannerView.viewFinder(context: Context): IViewFinder {
    return CustomViewFinderView(context).apply {
      // A blank SCAN_HINT keeps the default barcode_tip text set in the finder's init.
      intent?.getStringExtra(SCAN_HINT)?.takeUnless { it.isBlank() }?.let { tip->
        //自定义提示文案
        this.setHint(tip)
      }
      // Each reported light level is stored in light, which onDraw and onTouchEvent compare
      // against 30.
      setLightChange {
        this.light = it
      }
      changeState = object :CustomViewFinderView.ChangeState{
        override fun openLight(open: Boolean) {
          // Reads mScannerView at tap time, so after a rotation the torch goes to the current
          // view.
          mScannerView?.apply {
            flash = open
          }
        }

      }
    }
  }

  @SuppressLint("CheckResult")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // An optional "url" extra is loaded into scanWebview. This happens before the pending-result
    // check, so it runs in both modes.
    url = intent.getStringExtra("url")
    pendingResultString = intent.getStringExtra(SCAN_RESULT_KEY)
    pendingFormatString = intent.getStringExtra(SCAN_FORMAT_KEY)
    instatnce = this

    executorService = Executors.newSingleThreadExecutor()
    picHandler = PicHandler(this)
    if (!url.isNullOrEmpty()) {
      bindView.scanWebview.loadUrl(url!!)
    }

    // With a result already in the intent, the page delivers it with SCAN_TYPE 1025 and returns.
    // No camera, album button, permission request or sensor listener is set up in that case.
    if (!TextUtils.isEmpty(pendingResultString)) {
      handleResult(
        pendingResultString,
        pendingFormatString, true, 1025
      )
      return
    }
    bindView.scanview.setBackgroundColor(Color.BLACK)
    bindView.scanview.visibility = View.VISIBLE
    // Built with the application context and given the custom finder through the viewFinder
    // extension.
    mScannerView = object : MyBarcodeScannerView(applicationContext) {
      override fun createViewFinderView(context: Context): IViewFinder {
        return viewFinder(context)
      }
    }

    bindView.scanview.addView(mScannerView)

    val activity = this
    bindView.ivBack.setOnClickListener { activity.finish() }
    // throttleFirstClick drops repeated taps. The picker allows one image, and the first path
    // returned is decoded.
    bindView.tvAlbum.throttleFirstClick {
      FilePathUtils.refreshSdFileStorage(activity)
      ImageSelector.with(activity)
        .type(1)
        .count(1)
        .start { datas, _ ->

          if (datas.size > 0) {
            handlerImageToResult(datas.first())
          }
        }
    }
    val requestPermissionsList: MutableList<String> = ArrayList()
    val requestPermissions: MutableList<String> = ArrayList()
    requestPermissions.add(Manifest.permission.CAMERA)

    // The low byte of the clock masked with 0x11, so the code is always 0, 1, 16 or 17.
    // onRequestPermissionsResult does not check it.
    val requestCode = System.currentTimeMillis().toByte() and 0x11
    for (requestPermission in requestPermissions) {
      val grantResult = ContextCompat.checkSelfPermission(this, requestPermission)
      if (PackageManager.PERMISSION_GRANTED != grantResult) {
        requestPermissionsList.add(requestPermission)
      }
    }
    // The camera starts at once only when every listed permission is already granted. Otherwise it
    // starts from onRequestPermissionsResult.
    if (requestPermissionsList.isEmpty()) {
      startCamera()
    } else {
      requestPermissions(requestPermissions.toTypedArray(), requestCode.toInt())
    }

    // The sensor listener is registered only when the page is not fixed to portrait, and it is
    // unregistered in onDestroy.
    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

      manager = getSystemService(SENSOR_SERVICE) as SensorManager?
      manager?.apply {
        val lis = object : SensorEventListener {
          var lastCallback = 0L
          var last = -100

          override fun onSensorChanged(event: SensorEvent) {
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.type) {
              return
            }

            //对于防抖处理，动画期间，不进行任何处理
            if (System.currentTimeMillis() - lastCallback < 1000) {

              return
            }
            lastCallback = System.currentTimeMillis()

            //传感器四个方向，为该数字代码
            val orientation: Int
            //values表示X,Y,Z三个方向的重力加速度,其中关注X轴和Y轴
            val (posx: Float, posy: Float) = event.values
            // Readings are in m/s², with 4.5 used as the tilt limit. For example, x=0.3 and y=9.6
            // gives 1 (upright), and x=7.0 and y=1.2 gives 0 (turned left). Any diagonal reading
            // outside the four bands is ignored.
            if (posx < 4.5 && posx >= -4.5 && posy >= 4.5) {
              //手机正常方向，默认方向为1
              orientation = 1 //竖屏
            } else if (posx < 4.5 && posx >= -4.5 && posy <= -4.5) {
              //手机倒过来，反向为9
              orientation = 9 //反向竖屏
            } else if (posx >= 4.5 && posy < 4.5 && posy >= -4.5) {
              //手机左翻，左向为0
              orientation = 0 //横屏
            } else if (posx <= -4.5 && posy < 4.5 && posy >= -4.5) {
              //手机右翻，右向为8
              orientation = 8 //反向横屏
            } else {
              return
            }

            if (last == orientation) {
              return
            }

            //首次读到方向时只做记录
            if (last == -100) {
              last = orientation
              return
            }


            // Rebuilds only once the current configuration already matches the new direction, so
            // the camera is switched after the system rotation. If they do not match yet, last is
            // left unchanged and a later reading tries again.
            if ((resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
                (orientation == 1 || orientation == 9)) || (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                (orientation == 0 || orientation == 8))
            ) {
              last = orientation
              mScannerView?.stopCameraPreview()

              // Waits 350 ms on the main thread, tied to this page, before replacing the old
              // scanner view and starting the camera on the new one.
              delay(350L, Dispatchers.Main, this@BarcodeScanActivity) {

                //对于转屏来讲，不对是否二次识别，切把镜头切换过程放到转屏动画结束之后
                mScannerView = object : MyBarcodeScannerView(applicationContext) {
                  override fun createViewFinderView(context: Context): IViewFinder {
                    return viewFinder(context)
                  }
                }

                bindView.scanview.removeAllViews()
                bindView.scanview.addView(mScannerView)
                startCamera()
              }
            }
          }

          override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

          }
        }
        listener = lis
        registerListener(lis, getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
      }
    }
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String?>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    val requestPermissions: MutableList<String> = ArrayList()
    // Each permission is checked again with checkSelfPermission instead of reading grantResults.
    // An empty permissions array counts as all granted and starts the camera.
    for (permission in permissions) {
      val grantResult = ContextCompat.checkSelfPermission(this, permission as String)
      if (PackageManager.PERMISSION_GRANTED != grantResult) {
        requestPermissions.add(permission)
      }
    }
    if (requestPermissions.isEmpty()) {
      startCamera()
    } else {
      val message = getString(R.string.permission_message_permission_failed)

      val activity = this@BarcodeScanActivity
      // Both actions leave the page through onBackPressed. "Settings" then opens this app's
      // details screen in a new task.
      val positiveAction = ModalDialog.Action(getString(R.string.to_set)) {
        activity.onBackPressed()  //在打开设置之前先退出菜单
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        //查看所有权限，包括相机等。
        activity.startActivity(intent)
      }
      val negativeAction = ModalDialog.Action(getString(R.string.cancel)) {
        activity.onBackPressed()
      }
      // The dialog cannot be dismissed by back or by an outside tap, so the user has to pick one
      // of the two actions.
      TextDialog(this,
        message,
        cancel = negativeAction,
        positive = positiveAction).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
      }
    }
  }

  public override fun onResume() {
    super.onResume()

    // Skipped on the first resume, when onCreate has already started the camera or is waiting for
    // the permission.
    if (isStop) {
      startCamera()
      isStop = false
    }
  }

  override fun onPause() {
    super.onPause()
    isStop = true
    mScannerView?.stopCamera()
  }

  override fun onDestroy() {
    super.onDestroy()
    listener?.apply {
      manager?.unregisterListener(this)
    }

    // Clearing the static reference lets the destroyed page be collected.
    instatnce = null
    mScannerView = null
  }

  override fun onStart() {
    super.onStart()

    slidePaneInterface?.setLimitedCallBack { this@BarcodeScanActivity.onBackPressed() }
  }

  /**
   * Also called by startCamera. It closes any open alert and progress dialog and resumes preview
   * decoding with this page as the handler.
   */
  fun reStartScan() {
    alertDialog?.dismiss()

    mScannerView?.apply {
      //重启预览
      resumeCameraPreview(this@BarcodeScanActivity)

      setAutoFocus(true)
      requestFocus()
    }


    progressDialog?.dismiss()
  }

  /**
   * Goes through PicHandler, so it can be called from any thread. A null hint shows the
   * not-scanned text.
   */
  fun showDialogPop(hintS: String?) {
    val msg = Message.obtain(picHandler, 1)
    msg.obj = hintS
    msg.sendToTarget()
  }

  /**
   * The result handler is set before the camera starts, so the first decoded frame already has a
   * receiver.
   */
  fun startCamera() {
    mScannerView?.setResultHandler(this)
    mScannerView?.startCamera()
    reStartScan()
  }


  /**
   * type is the value reported as SCAN_TYPE: 0 from a camera frame, 1 from the album or a replayed
   * result, and 1025 from an intent result in onCreate. showDialog decides whether a progress
   * dialog appears before routing.
   */
  private fun handleResult(
    scanResult: String?,
    format: String?, showDialog: Boolean, type: Int
  ) {

    logD { "scanResult:$scanResult" }

    // A null result shows the scan-failure dialog and goes no further.
    scanResult ?: let {
      showDialogPop(getString(R.string.scan_qr_code_fail))
      return
    }


    //关于调试页面
    try {
      //生成调试页面口令的MD5，当前小时与上一小时均有效
      val content = "m3://sample_m3_cmp_open_debug_helper_page" + System.currentTimeMillis().formatDate("yyyy-MM-dd HH")
      // Because the hour before is also accepted, a code generated at the end of one hour still
      // works after the clock moves into the next hour. Any exception in this check is swallowed
      // and routing continues.
      val contentBefore = "m3://sample_m3_cmp_open_debug_helper_page" + (System.currentTimeMillis() - 3600 * 1000).formatDate("yyyy-MM-dd HH")
      if (scanResult == md5(content) || scanResult == md5(contentBefore)) {
        startActivity(Intent(this, DebugHelperActivity::class.java))
        finish()
        return
      }
    } catch (e: Exception) {
    }

    // The "type" extra chooses the receiver. This is separate from the type parameter, which is
    // only echoed back as SCAN_TYPE.
    val type2 = intent.getIntExtra("type", 0)
    if (showDialog) {
      progressDialog = A9DialogUtil.showProgressDialog(
        this@BarcodeScanActivity,
        getString(R.string.progress_hint)
      )
    }

    when (type2) {
      ScanPlugin.REQUEST_HOLD_SCAN_CODE -> {
        // The elvis branch calls finish() when the call chain yields null, for example when no
        // plugin is registered. The page is not finished here otherwise.
        cdvBarcodeScanner?.sendResult(scanResult, format, false) ?: let { finish() }
      }

      ScanPlugin.REQUEST_STRINGSCAN_CODE -> {
        cdvBarcodeScanner?.sendStringResult(scanResult) ?: let { finish() }
      }

      else -> setResult(
        RESULT_OK,
        Intent().putExtra(SCAN_RESULT_KEY, scanResult)
          .putExtra(SCAN_FORMAT_KEY, format).putExtra("SCAN_TYPE", type)
      ).apply {
        finish()
      }
    }


  }

  private fun handleResultFormCamera(scanResult: String?, format: String?) {
    handleResult(scanResult, format, false, 1)
  }

  private fun handleUCResult(scanResult: String?) {
  }

  /**
   * Overlay drawn over the camera preview. It shows either the hint or a light-on/light-off
   * prompt, and it redraws itself every frame to animate a fade between them.
   */
  class CustomViewFinderView : ViewFinderView {
    interface ChangeState{
      fun openLight(open:Boolean):Unit
    }

    var changeState:ChangeState? = null

    /**
     * Assigned in onSizeChanged. onTouchEvent reads it to test taps.
     */
    lateinit var clickRectF:RectF

    constructor(context: Context) : super(context) {
      init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
      init()
    }

    companion object {
      const val TIP_TEXT_SIZE = 16
      /**
       * Static and shared by every instance. init resets it to barcode_tip, and a later setHint
       * overrides it, so the most recent call wins.
       */
      lateinit var TIP_TEXT: String
    }

    val tipLight by lazy {
      getString(R.string.tip_light)
    }

    val tipCloseLight by lazy {
      getString(R.string.tip_close_light)
    }

    val icTipLight by lazy {
      getDrawableSafety(R.drawable.bz_ic_light)
    }

    val icTipCloseLight by lazy {
      getDrawableSafety(R.drawable.bz_ic_close_light)
    }

    val PAINT = TextPaint()


    //提示透明度
    var alpha = 255

    /**
     * Last light level reported. The default of 100 is above the threshold of 30, so no torch
     * prompt appears until a reading arrives.
     */
    var light = 100L
    var isLight = false

    /**
     * 展示类型，0 ：正常文字，1：开灯，2：关灯
     */
    var showType = 0


    /**
     * Sets the paint to the liactive_bgc color, centered, with 16sp text, and loads the bitmap
     * field from ic_subtract.
     */
    private fun init() {
      TIP_TEXT = getString(R.string.barcode_tip)

      // setup all of our drawing tools and layout helpers
      PAINT.color = getColorSafety(R.color.liactive_bgc)
      PAINT.textAlign = Paint.Align.CENTER
      PAINT.isAntiAlias = true

      val textPixelSize =
        TypedValue
          .applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 16f,
            resources.displayMetrics
          )
      PAINT.textSize = textPixelSize
      bitmap = getDrawableSafety(R.drawable.ic_subtract)?.toBitmap()
    }

    fun setHint(hint: String) {
      TIP_TEXT = hint
    }


    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)



      // The torch being on takes priority over low light. For example, isLight=false and light=20
      // gives type 1.
      val currentType = if (isLight) {
        //开灯了
        2
      } else if (light < 30) {
        //光照低
        1
      } else {
        0
      }

      //类型变化时先淡出，透明度降到0后切换类型再淡入
      if (currentType != showType && alpha > 0) {
        alpha -= 5
      } else if (currentType != showType && alpha <= 0) {
        alpha += 5
        showType = currentType
      } else if (alpha < 255) {
        alpha += 5
      }
      if (alpha > 255) {
        alpha = 255
      }
      if (alpha < 0) {
        alpha = 0
      }
      PAINT.alpha = alpha

      when (showType) {
        0 -> {
          drawTipText(canvas)
        }
        1 -> {
          drawTipLight(canvas)
        }
        2 -> {
          drawTipCloseLight(canvas)
        }
      }

      // Requesting another draw every frame keeps the fade running and picks up new light
      // readings.
      invalidate()
    }

    private fun drawTipText(canvas: Canvas) {
      val saveCount = canvas.save()

      // The origin is placed at the horizontal center, 98dp above the bottom. Because PAINT is
      // center-aligned, each line of the layout is centered on this origin.
      canvas.translate((canvas.width / 2).toFloat(), measuredHeight.toFloat() - dpToPx(98))
      try {
        // Draw text as unlimited lines
        val width = canvas.width - dpToPx(48) * 2
        val staticLayout =
          StaticLayout(TIP_TEXT, PAINT, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        staticLayout.draw(canvas) // 多行文字
      } finally {
        canvas.restoreToCount(saveCount)
      }
    }

    private fun drawTipLight(canvas: Canvas) {
      val saveCount = canvas.save()
      // The origin is moved down by the icon's height. The icon is drawn centered, with its bottom
      // 10dp above the text, so the text sits lower than the plain hint.
      canvas.translate((canvas.width / 2).toFloat(), measuredHeight.toFloat() - dpToPx(98) + (icTipLight?.intrinsicHeight?:0))
      try {
       icTipLight?.apply {
         canvas.drawBitmap(this.toBitmap(),-intrinsicWidth/2f,-dpToPx(10).toFloat() -this.intrinsicHeight , PAINT)
       }
        // Draw text as unlimited lines

        val width = canvas.width - dpToPx(48) * 2
        val staticLayout =
            StaticLayout(tipLight, PAINT, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        staticLayout.draw(canvas) // 多行文字
        } finally {
          canvas.restoreToCount(saveCount)
        }
    }

    private fun drawTipCloseLight(canvas: Canvas) {
      val saveCount = canvas.save()

      // Same layout as drawTipLight, with the light-off icon and text.
      canvas.translate((canvas.width / 2).toFloat(), measuredHeight.toFloat() - dpToPx(98) + (icTipCloseLight?.intrinsicHeight?:0))
      try {
        icTipCloseLight?.apply {
          canvas.drawBitmap(this.toBitmap(),-intrinsicWidth/2f,-dpToPx(10).toFloat() -this.intrinsicHeight , PAINT)
        }
        // Draw text as unlimited lines

        val width = canvas.width - dpToPx(48) * 2
        val staticLayout =
          StaticLayout(tipCloseLight, PAINT, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        staticLayout.draw(canvas) // 多行文字
      } finally {
        canvas.restoreToCount(saveCount)
      }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      super.onSizeChanged(w, h, oldw, oldh)
      // The tap area is 100dp wide, centered horizontally, and runs from 120dp to 20dp above the
      // bottom, which covers the prompt area.
      clickRectF = RectF(w /2f - dpToPx(50), h.toFloat() - dpToPx(120), w / 2f + dpToPx(50), h.toFloat() - dpToPx(20))
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
      event?.apply {
        // Only a key-down inside the area counts. A tap turns the torch off when it is on, or on
        // when light is below 30. In normal light with the torch off, the tap does nothing.
        if (action == MotionEvent.ACTION_DOWN && clickRectF.contains(x, y)) {
          when {
            isLight -> {
              this@CustomViewFinderView.isLight = false
              changeState?.openLight(false)
            }
            light < 30L -> {
              isLight = true
              changeState?.openLight(true)
            }
          }
        }
      }

      return super.onTouchEvent(event)
    }

  }

  companion object {
    const val SCAN_RESULT_KEY = "SCAN_RESULT"
    const val SCAN_FORMAT_KEY = "SCAN_FORMAT"

    /**
     * A static plugin reference, read when "type" is a hold scan or a string scan.
     */
    var cdvBarcodeScanner: ScanPlugin? = null // 预先静态化一个插件

    var instatnce: BarcodeScanActivity? = null // 目前正在运行的扫码页面实例，如果没有实例则为null。
      private set

    //自定义提示文案的key
    const val SCAN_HINT = "SCAN_HINT"

    /**
     * Matches the "SCAN_TYPE" extra that handleResult writes into the result intent.
     */
    const val SCAN_TYPE = "SCAN_TYPE"


  }



}
