/*
 * Shows a photo, whose path arrives in the launching Intent, under a view overlay of username,
 * server time, date, weekday and located address, and returns a snapshot of that overlay as the
 * result. onCreate reads the extras, binds views and click handlers in initView, polls until the
 * photo file holds at least 10 bytes before loading it with Glide, and fetches the time in
 * initContent. onResume starts initLocation until a fix arrives. locationResultJson and the
 * file-size check gate the use button, which runs capture, then compressBitMap, then finishes with
 * the file path and location JSON.
 */
package com.rentedex.lib_a9basebiz.plugin.location.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.rentedex.a9common.A9BaseActivity
import com.rentedex.a9common.utils.location.AMapLocationUtil
import com.rentedex.a9common.utils.location.LocationProvider
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getSuitCacheDir
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getTime
import com.rentedex.common.utils.interval
import com.rentedex.common.utils.toJSONObject
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import com.rentedex.lib_view_style.view.toast.toast

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers

import org.json.JSONException
import org.json.JSONObject

class CaptureLocationActivity : A9BaseActivity() {

    private lateinit var imgBack: ImageView
    private lateinit var rlBack: RelativeLayout
    private lateinit var tvTime: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvLocation: TextView
    private lateinit var tvUsername: TextView
    private lateinit var tvRepeat: TextView
    private lateinit var tvUsePicture: TextView
    /**
     * username, curLocation and originPath are assigned in onCreate from Intent extras, with ""
     * when an extra is absent.
     */
    private lateinit var username: String
    private lateinit var curLocation: String
    private lateinit var originPath: String
    /**
     * Set only on the UI thread after a successful fix; while false, every onResume requests
     * location again.
     */
    private var getLocationSucceed = false

    /**
     * Milliseconds per bucket: lastLocate and toastLocateError compare currentTimeMillis divided
     * by this, so with 10000 a time of 123456 ms falls in bucket 12.
     */
    var INTERVAL = 10 * 1000

    /**
     * 0 until initLocation first runs; the use button restarts locating only while it is still 0.
     */
    var lastLocate: Long = 0

    companion object {
        /**
         * Extra keys: FILE_PATH, USERNAME, LOCATION and SERVER_DATE_URL are read from the
         * launching Intent; SAVE_PICPATH, LOCATION_INFO and RESULT_INTENT_KEY are written to the
         * result.
         */
        const val FILE_PATH = "srcPath"
        const val USERNAME = "username"
        const val SAVE_PICPATH = "picpath"
        const val LOCATION_INFO = "picLocation"
        const val LOCATION = "location"
        const val SERVER_DATE_URL = "serverDateUrl"
        const val CLICK_REPEAT = 0
        const val CLICK_USEPICTURE = 1
        /**返回主页面的Intent key值**/
        var RESULT_INTENT_KEY = "result_showPicture"
        fun getWeek(date: Date): String {
            val weekDay = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
            if (Locale.getDefault().language != "zh") {
                weekDay[0] = "Sun"
                weekDay[1] = "Mon"
                weekDay[2] = "Tue"
                weekDay[3] = "Wed"
                weekDay[4] = "Thur"
                weekDay[5] = "Fri"
                weekDay[6] = "Sat"
            }
            val cal = Calendar.getInstance()
            cal.time = date
            // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 gives an index into weekDay;
            // Monday gives 2 - 1 = 1, which is "Mon" outside a zh locale.
            var w = cal.get(Calendar.DAY_OF_WEEK) - 1
            if (w < 0) {
                w = 0
            }
            return weekDay[w]
        }

        /**
         * 获得最后拍摄的一张照片
         */
        fun getLatestPhoto(context: Context): Pair<Long, String>? {
            val cameraImageDir = "${Environment.getExternalStorageDirectory()}/DCIM/Camera"
            // MediaStore's bucket_id for a folder is the hash of its lowercased path, so this
            // selects images in DCIM/Camera only.
            val bucketId = cameraImageDir.lowercase(Locale.getDefault()).hashCode().toString()
            val context = context.contentResolver
            val cursor = context.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED),
                "bucket_id = ?",
                arrayOf(bucketId),
                "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
            )
            var res: Pair<Long, String>? = null
            // A null cursor throws here; an empty result leaves res null.
            if (cursor!!.moveToFirst()) {
                res = Pair(
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                )
            }
            if (!cursor.isClosed)
                cursor.close()
            return res
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture_location)
        //接收自定义照片的路径
        originPath = intent.getStringExtra(FILE_PATH) ?: ""
        username = intent.getStringExtra(USERNAME) ?: ""
        curLocation = intent.getStringExtra(LOCATION) ?: ""
        dateUrl = intent.getStringExtra(SERVER_DATE_URL) ?: ""
        initView()
        interval(500L, Dispatchers.Main, true) {
            logD { originPath }
            val originFile = File(originPath)
            if (originFile.exists() && originFile.isFile) {
                //判断图片是否写入完毕
                val safe = originFile.length() >= 10
                if (!safe) {
                    if (it >= 10) {
                        try {
                            originPath = getLatestPhoto(baseContext)!!.second
                        } catch (e: Exception) {
                        }
                    } else return@interval false
                }
                val options = RequestOptions()
                    .signature(ObjectKey(System.currentTimeMillis()))
                Glide.with(this@CaptureLocationActivity)
                    .load(originPath)
                    .apply(options)
                    .into(imgBack)
                return@interval true
            } else {
                toast(R.string.common_params_error)
                return@interval true
            }
        }

        initContent()
    }

    private fun initContent() {
        tvUsername.text = username
        HttpRequest.get<StringResponse>(dateUrl, cache = CacheType.NetElseCache)
            .next {
                // The server's "value" field is parsed as "yyyy-MM-dd HH:mm:ss"; any failure of
                // the request or parse falls back to the device clock in catch.
                val date = it.result.toJSONObject().optString("value").getTime("yyyy-MM-dd HH:mm:ss")
                setTimeDate(date)
            }
            .catch { setTimeDate(System.currentTimeMillis()) }
            .observe()
    }

    private fun initLocation() {
        // Marks the current bucket so a toastLocateError within the same 10-second bucket shows
        // the plain error text.
        lastLocate = System.currentTimeMillis() / INTERVAL
        AMapLocationUtil.getLocation(this, callback = object : LocationProvider.LocationListener(0, false) {
            override fun error(code: Int, msg: String) {
                toastLocateError()
            }

            override fun success(result: String) {
                try {
                    locationResultJson = result.toJSONObject()
                    var lbsAddr = locationResultJson!!.getString("lbsAddr")
                    val lbsCity = locationResultJson!!.getString("lbsCity")
                    val lbsProvince = locationResultJson!!.getString("lbsProvince")
                    // Province and city are cut from the full address, so the label reads street
                    // part, dash, city; a non-empty curLocation extra overrides this text.
                    lbsAddr = lbsAddr.replace(lbsProvince, "")
                    lbsAddr = lbsAddr.replace(lbsCity, "")
                    runOnUiThread(Runnable {
                        getLocationSucceed = true
                        if (curLocation != "")
                            tvLocation.text = curLocation
                        else
                            tvLocation.text = "$lbsAddr-$lbsCity"
                    })
                } catch (e: JSONException) {
                    e.printStackTrace()
                    toastLocateError()
                }

            }
        })
    }

    /**
     * 点击拍摄
     */
    private fun capture(file: File, imageUrl: (File) -> Unit) {
        if (!file.exists())
            // Creates only the last directory level; the image file then goes into it, named by
            // the time to the second.
            file.mkdir()
        //生成bitmap的文件名，JPG格式
        //获取当前时间;
        val filename =
            "IMG_${System.currentTimeMillis().formatDate("yyyyMMdd_HHmmss")}" + ".jpg"

        val mFile = File(file.path + File.separator + filename)
        if (!mFile.exists()) {
            try {
                mFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The buttons are hidden before the snapshot so they stay out of the image, and are shown
        // again whether the copy succeeds or not.
        tvUsePicture.visibility = View.GONE
        tvRepeat.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val location = intArrayOf(0, 0)
            rlBack.getLocationInWindow(location)
            val b =
                Bitmap.createBitmap(rlBack.width, rlBack.height, Bitmap.Config.ARGB_8888, true)
            // PixelCopy reads rlBack's on-screen rectangle from the window asynchronously; the
            // result arrives on the main looper, and imageUrl is called only on SUCCESS.
            PixelCopy.request(
                window, Rect(
                    location[0],
                    location[1],
                    location[0] + rlBack.width,
                    location[1] + rlBack.height
                ), b,
                { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        imageUrl(compressBitMap(b, mFile))
                    }
                    tvUsePicture.visibility = View.VISIBLE
                    tvRepeat.visibility = View.VISIBLE
                },
                Handler(Looper.getMainLooper())
            )
        } else {
            rlBack.isDrawingCacheEnabled = true
            // Before Android O the view's drawing cache is copied to RGB_565, then freed, and the
            // callback runs at once.
            val bitmap = rlBack.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false)
            rlBack.destroyDrawingCache()
            tvUsePicture.visibility = View.VISIBLE
            tvRepeat.visibility = View.VISIBLE
            imageUrl(compressBitMap(bitmap!!, mFile))
        }
    }

    /**
     * 自定义压缩bitmap
     */
    private fun compressBitMap(bitmap: Bitmap, file: File): File {
        //采样率
        var scale =
            sqrt(bitmap.byteCount.toFloat() / 500 / 1024 / 2.0).toFloat()
        for (i in 0..9) {
            val temp = 2.toDouble().pow(i).toFloat()
            // Only a power of two strictly between scale/2 and scale is taken; an exact power like
            // 4 or a value below 1 stays as is, and toInt of 0.5 gives 0, which BitmapFactory
            // treats as 1.
            if (temp < scale && 2 * temp > scale) {
                scale = temp
                break
            }
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = scale.toInt()
        val bos = ByteArrayOutputStream()
        // The bitmap is encoded to JPEG in memory so it can be decoded again with inSampleSize,
        // which shrinks each side by that factor before the final JPEG is written to file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val bytes: ByteArray = bos.toByteArray()
        val newBitmap: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        try {
            val fos = FileOutputStream(file)
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * 设置：当前时间，日期，星期
     */
    private fun setTimeDate(date: Long) {
        /** hh 为12小时制，HH为24小时制 **/
        tvTime.text = date.formatDate("HH:mm")
        // Date uses dots, as in 2024.01.01, followed by getWeek's name for the same day.
        tvDate.text = "${date.formatDate("yyyy.MM.dd")} ${getWeek(Date(date))}"
    }

    private var locationResultJson: JSONObject? = null
    private lateinit var dateUrl: String

    /**
     * 初始化View
     */
    private fun initView() {
        tvRepeat = findViewById(R.id.repeat)
        tvUsePicture = findViewById(R.id.use)
        tvTime = findViewById(R.id.time)
        tvDate = findViewById(R.id.date)
        tvLocation = findViewById(R.id.location)
        tvUsername = findViewById(R.id.username)
        //获取控件
        imgBack = findViewById(R.id.img_background)
        rlBack = findViewById(R.id.rlBack)
        tvRepeat.throttleFirstClick {
            //重拍
            val intent = Intent()
            intent.putExtra(RESULT_INTENT_KEY, CLICK_REPEAT)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        tvUsePicture.throttleFirstClick {
            // Without a location result the picture cannot be used; this starts locating only if
            // initLocation has never run, otherwise onResume or the pending request must supply
            // it.
            if (locationResultJson == null) {
                toast(R.string.common_locating)
                //仅在尚未开始定位时重新定位
                if (lastLocate == 0L)
                    initLocation()
                return@throttleFirstClick
            }
            val lengCheck = File(originPath).length()
            // Same 10-byte threshold as the polling in onCreate: a smaller source file is treated
            // as still being written.
            if (lengCheck < 10){
                toast(R.string.common_pic_handling)
                return@throttleFirstClick
            }
            capture(getSuitCacheDir(BaseApplication.getInstance().applicationContext)) {
                // A missing file means the snapshot or its write failed, so no result is set.
                if (!it.exists()) {
                    toast(R.string.common_capture_screen_error)
                    return@capture
                }
                val intent = Intent()
                //获取自定义相机保存的地址
                intent.putExtra(SAVE_PICPATH, it.absolutePath)
                intent.putExtra(RESULT_INTENT_KEY, CLICK_USEPICTURE)
                intent.putExtra(LOCATION_INFO, locationResultJson.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun toastLocateError() {
        //保证Toast的间隔
        if (System.currentTimeMillis() / INTERVAL > lastLocate) {
            toast(R.string.location_signal_weak)
        } else toast(getString(R.string.locate_error))
        lastLocate = System.currentTimeMillis() / INTERVAL
    }

    override fun onResume() {
        super.onResume()
        // Repeats on every resume until a fix arrives, so returning from settings or the
        // background tries again.
        if (!getLocationSucceed)
            initLocation()
    }
}
