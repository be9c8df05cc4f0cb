/*
 * Exposes camera capture, file picking, image/video selection, saving to the gallery and an image
 * viewer to a JS bridge. execFunctions maps each JS command name to a companion handler that
 * receives this plugin, the raw JSON parameter string and a CallbackContext. Pickers and the
 * camera run through activity or fragment result callbacks, and each result is answered with maps
 * holding path, filename, size and mimeType. The mutable crop flag is shared state. takePicture or
 * selectMedia set it before launching, and the result handler reads it to decide whether to send
 * the image through startCrop's square UCrop screen instead of answering directly.
 */
package com.rentedex.lib_a9basebiz.plugin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getSuitCacheDir
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.topActivity
import com.rentedex.common.utils.FileProviderUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.map
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.imageselector.ImageSelector
import com.rentedex.imageselector.ImageSelectorFragment
import com.rentedex.jsbridge.plugin.core.JSBridge
import com.rentedex.jsbridge.plugin.core.JSBridge.CallbackContext
import com.rentedex.jsbridge.util.ResultError
import com.rentedex.lib_a9basebiz.R
import com.rentedex.lib_a9basebiz.util.PictureLongClickUtil
import com.rentedex.lib_filechooser.FileChoiceFragment
import com.rentedex.lib_filechooser.FileSelectFragmentBase
import com.rentedex.share.MediaUtil
import com.rentedex.touchgallery.ImageData
import com.rentedex.touchgallery.TouchGallery
import com.rentedex.touchgallery.TouchGalleryActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MediaPlugin: JSBridge() {

    /**
     * Handlers live in the companion and take the plugin explicitly, so they reach platform and
     * crop only through that argument.
     */
    companion object {
        /**
         * 拍照
         */
        private fun takePicture(
            plugin: MediaPlugin,
            params: String,
            context: CallbackContext
        ) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The name is fixed, so every capture reuses the same cache file and replaces the
            // previous photo.
            val tempFile = File(plugin.platform.activity.getSuitCacheDir().path + File.separator + "IMG_CAPTURE.jpg")

            // 如果存在文件，先删除
            if (tempFile.exists()) {
                // The boolean from delete is ignored because createNewFile below recreates the
                // file anyway.
                @Suppress("ResultOfMethodCallIgnored")
                tempFile.delete()
            }

            //是否需要裁剪
            plugin.crop = params.toJSONObject().optBoolean("crop")

            //是否前置相机
            val isFrontCamera: Boolean = params.toJSONObject().optBoolean("frontCamera")
            val cameraType: Int
            // For example, frontCamera true selects CAMERA_FACING_FRONT, and a missing or false
            // key falls back to the back camera.
            cameraType = if (isFrontCamera) {
                Camera.CameraInfo.CAMERA_FACING_FRONT
            } else {
                Camera.CameraInfo.CAMERA_FACING_BACK
            }

            //保存拍照后的图片路径
            try {
                // An empty file must exist before a FileProvider Uri is made for it. On
                // IOException the error is reported and the camera is never launched.
                tempFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                context.error(e)
                return
            }

            // A content Uri is used instead of a raw file path because the camera runs in another
            // app that cannot write the private cache directory directly.
            val tempUri = FileProviderUtil.getUriForFile(plugin.platform.activity, tempFile)

            // Read and write grants let the receiving camera app write the image into tempUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // 相机保存的位置
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
            // These two extras are not MediaStore constants, so only a camera app that reads these
            // keys will act on them.
            intent.putExtra("camera_info_index", cameraType)
            // false 为禁用录像功能
            intent.putExtra("videoEnable", false)
            // 拍照权限
            plugin.platform.activity.requirePermission(arrayOf(Manifest.permission.CAMERA)) {
                // The camera starts only from the permission callback, so the JS call gets no
                // answer until CAMERA is granted and the capture finishes.
                startCameraActivity(plugin, intent, context, tempUri, tempFile)
            }

        }

        /**
         * 选择文件
         *
         * @param params
         *      {
         *          // 最大选择的文件个数 （可选属性，默认 1个）
         *          maxSelectNum:number
         *          // 选择的文件大小限制
         *          maxSize:number
         *          // 是否只获取文件
         *          fileOnly: boolean, 默认 false
         *          // 是否使用系统选择器
         *          defaultSystem: boolean，默认 false
         *      }
         * @param context
         *      success :
         *          result:[
         *              {
         *                 path: 文件地址
         *                 filename: 文件名(带后缀)
         *                 size: 文件大小,
         *                 mimeType: 文件类型
         *              }
         *          ]
         *      error: 取消文件选择
         */
        fun selectFile(plugin: MediaPlugin, params: String, context: CallbackContext) {
            // The fragment hosts the picker, and its result is delivered back through the lambda
            // below.
            val fragment = plugin.platform.fragment
            val fileSelectIntent = Intent()
            fileSelectIntent.putExtra(
                "maxSelectNum",
                params.toJSONObject().optInt("maxSelectNum", 1)
            )
            // optInt and optBoolean default to 0 and false when a key is absent, so a missing
            // maxSize is passed as 0.
            fileSelectIntent.putExtra("maxSize", params.toJSONObject().optInt("maxSize"))
            fileSelectIntent.putExtra("fileOnly", params.toJSONObject().optBoolean("fileOnly"))
            fileSelectIntent.putExtra(
                "defaultSystem",
                params.toJSONObject().optBoolean("defaultSystem")
            )
            // forceCreate is always true whatever the caller sends.
            fileSelectIntent.putExtra("forceCreate", true)
            PadBaseActivity.startForFragmentResult(
                fragment,
                FileChoiceFragment::class.java,
                fileSelectIntent
            ) { resultCode, data ->
                onFileChoiceResult(context, resultCode, data)
            }
        }

        /**
         * 选择图片/视频
         *
         * {
         *     // 选择的图片/视频个数限制，默认1个
         *     maxSelectNum: number
         *    // 选择的类型 image/video/both
         *     type: string
         *    // 单个文件大小限制
         *     maxSize: number
         * }
         */
        fun selectMedia(plugin: MediaPlugin, params: String, context: CallbackContext) {
            // The JSONObject constructor throws on malformed input, so a bad parameter string
            // fails here before any UI is shown.
            val json = JSONObject(params)
            var maxSelectNum =  json.optInt("maxSelectNum", 1)
            var type = json.optString("type")
            plugin.crop = json.optBoolean("crop")
            // Crop forces a single image whatever maxSelectNum and type the caller asked for.
            if (plugin.crop) {
                // 只剪切一张
                maxSelectNum = 1
                // 剪切功能仅支持图片
                type = "image"
            }
            // Any type other than "video" or "both", including an empty or unknown string, stays
            // TYPE_IMAGE.
            var chooseType = ImageSelector.TYPE_IMAGE
            when (type) {
                "video" -> chooseType = ImageSelector.TYPE_VIDEO
                "both" -> chooseType = ImageSelector.TYPE_BOTH
            }
            // The selector opens only when an activity is present and both storage permissions
            // have been granted.
            plugin.platform.activity?.let { activity ->
                activity.requirePermission(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    startImageSelector(plugin, maxSelectNum, json, chooseType, context)
                }
            }
        }

        /**
         * 查看，编辑图片
         *
         * {
         *     // 当前显示图片在图片集合中的索引
         *     showIndex: Number
         *     // 图片数据集合
         *     items: mediaItemData[]
         *     // 是否自动显示原图，默认false
         *     autoShowOrigin?: boolean
         *     // 是否支持编辑，默认false
         *     editable?: boolean
         * }
         */
        private fun viewPictures(plugin: MediaPlugin, params: String, context: CallbackContext) {
            // Unparseable parameters return quietly, with no viewer shown and no callback made.
            val json = params.toJSONObjectOrNull() ?: return
            // Each item becomes an ImageData. An absent items array shows nothing, and showIndex
            // defaults to 0.
            json.optJSONArray("items")?.map { it.toImageData() }?.let { images ->
                TouchGallery.with(plugin.platform.activity)
                    .images(images)
                    .autoShowLarge(json.optBoolean("autoShowOrigin"))
                    .startOn(json.optInt("showIndex"))
                    .editable(json.optBoolean("editable", false).toString())
                    .onLongClick { touch, imageData ->
                        showLongClickMenu(
                            json,
                            touch,
                            imageData,
                        )
                    }
                    .show()
            }
        }

        /**
         * The editable flag is read again from the same JSON so the long-press menu agrees with
         * the viewer's mode. A null local file path is passed as an empty string.
         */
        private fun showLongClickMenu(json: JSONObject, touch: TouchGalleryActivity, item: ImageData) {
            val editable = json.optBoolean("editable", false)
            PictureLongClickUtil.showPictureLongClickDialog(
                touch,
                true,
                true,
                false,
                false,
                false,
                editable,
                item.imgFilePath.orEmpty(),
                item.url,
            )
        }

        /**
         * path becomes the displayed image and originPath the large version. Missing keys give
         * empty strings.
         */
        private fun JSONObject.toImageData(): ImageData {
            return ImageData(optString("path")).apply {
                largeUrl = this@toImageData.optString("originPath")
            }
        }

        /**
         * The path is handed to MediaUtil unchanged, and its boolean outcome is turned into a JS
         * result by onImageSaved.
         */
        private fun saveImage(plugin: MediaPlugin, params: String, context: CallbackContext) {
            val activity = plugin.platform.activity
            val path = params.toJSONObject().optString("path")
            MediaUtil.savePictureToGallery(activity, path) {
                onImageSaved(context, it)
            }
        }

        /**
         * true answers with an empty success, and false answers "save failed".
         */
        private fun onImageSaved(context: CallbackContext, success: Boolean) {
            if (success)
                context.success()
            else context.error("save failed")
        }

        /**
         * Mirrors saveImage but saves to the gallery as a video.
         */
        private fun saveVideo(plugin: MediaPlugin, params: String, context: CallbackContext) {
            val activity = plugin.platform.activity
            val path = params.toJSONObject().optString("path")
            MediaUtil.saveVideoToGallery(activity, path) {
                onVideoSaved(context, it)
            }
        }

        /**
         * Same mapping as onImageSaved, kept separate for the video path.
         */
        private fun onVideoSaved(context: CallbackContext, success: Boolean) {
            if (success)
                context.success()
            else context.error("save failed")
        }

        /**
         * resultCode is ignored. Cancellation is detected only by an empty list, which comes from
         * null data or a missing extra.
         */
        private fun onFileChoiceResult(context: CallbackContext, resultCode: Int, data: Intent?) {
            val fileList =
                data?.getStringArrayListExtra(FileSelectFragmentBase.C_sFileSelect_RESULT_Paths)?: arrayListOf()
            val list = fileList.map { file ->
                return@map mapOf(
                    "path" to "file://" + removeFileScheme(file),
                    "filename" to File(removeFileScheme(file)).name,
                    "size" to File(removeFileScheme(file)).length(),
                    "mimeType" to FileTypeUtil.getMimeType(file)
                )
            }
            if (list.isNotEmpty()) {
                context.success(list)
            } else context.error("取消文件选择")
        }

        /**
         * Runs only after the storage permissions from selectMedia are granted. The picker's
         * confirm button label comes from R.string.sure.
         */
        private fun startImageSelector(
            plugin: MediaPlugin, maxSelectNum: Int, json: JSONObject,
            chooseType: Int, context: CallbackContext
        ) {
            val fragment = plugin.platform.fragment
            val intent = Intent()
            intent.putExtra("max_select_count", maxSelectNum)
            intent.putExtra("maxSize", json.optInt("maxSize"))
            intent.putExtra(
                "send_txt",
                BaseApplication.instance.applicationContext.getString(R.string.sure)
            )
            intent.putExtra("chooseType", chooseType)
            // The picker result goes to onImageSelectorResult together with the plugin, so the
            // crop flag can be read there.
            PadBaseActivity.startForFragmentResult(
                fragment,
                ImageSelectorFragment::class.java,
                intent
            ) { resultCode, data ->
                onImageSelectorResult(context, plugin, resultCode, data)
            }
        }

        private fun onImageSelectorResult(
            context: CallbackContext, plugin: MediaPlugin, resultCode: Int, data: Intent?
        ) {
            // Null data is treated as the user cancelling.
            if (data == null) {
                context.error(plugin.platform.activity.getString(R.string.common_cancel))
                return
            }
            // A "result" extra that is absent or not an ArrayList<String> becomes an empty list
            // and is then reported as a cancel.
            @Suppress("UNCHECKED_CAST")
            val jsonArrayList =
                data.getSerializableExtra("result") as? ArrayList<String> ?: arrayListOf()
            // When origin is false, still images are downscaled before being returned.
            val isOrigin = data.getBooleanExtra("origin", false)

            if (jsonArrayList.isEmpty()) {
                context.error(plugin.platform.activity.getString(R.string.common_cancel))
                return
            }
            // 非原图时，静态图片缩放后存入缓存目录，其余直接使用原路径
            val jsonArray = jsonArrayList
            // jsonArray is the same list as jsonArrayList, so entries are replaced in place and
            // later steps see the rewritten paths.
            for (i in jsonArray.indices) {
                if (!isOrigin) {
                    // Only non-GIF images are scaled. GIFs and videos keep their original path.
                    if (FileTypeUtil.isImage(jsonArray[i]) && !FileTypeUtil.isGif(jsonArray[i])) {
                        var filename = File(jsonArray[i]).name
                        // A timestamp name is the fallback when the path has no usable file name.
                        if (filename.isNullOrBlank()) filename = "${System.nanoTime()}.png"
                        // The scaled copy goes into the app cache directory under the original
                        // file name.
                        val file = File(BaseApplication.instance.applicationContext.cacheDir, filename)
                        val fileOutputStream = FileOutputStream(file)
                        val bitMap = BitmapFactory.decodeFile(jsonArray[i])
                        val point = Point()
                        // If topActivity or its display is null, the point stays at 0,0 and both
                        // bounds below become 0.
                        topActivity?.windowManager?.defaultDisplay?.getRealSize(point)
                        // The axes are swapped by orientation so the bounds always describe the
                        // portrait screen. For example, a real size of 1080x2340 in portrait, or
                        // 2340x1080 in landscape, both give screenWidth 540.
                        val screenWidth = (if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            point.x
                        } else {
                            point.y
                        }) / 2

                        val point1 = Point()
                        topActivity?.windowManager?.defaultDisplay?.getRealSize(point1)
                        // For the same 1080x2340 display, screenHeight is 2340 / 2 = 1170 in
                        // either orientation.
                        val screenHeight = (if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            point1.y
                        } else {
                            point1.x
                        }) / 2
                        val scaleBitMap: Bitmap =
                            MediaUtil.scale(
                                bitMap,
                                screenWidth, screenHeight
                            )
                        // PNG is lossless, so the quality value 100 has no effect, and the output
                        // is PNG whatever extension the name carries.
                        scaleBitMap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        jsonArray[i] = "file://${file.absolutePath}"
                        continue
                    }
                }
                jsonArray[i] = "file://" + removeFileScheme(
                    jsonArray[i]
                )
            }

            // Cropping happens only when crop is set, exactly one item came back, and its detected
            // type is not GIF. Otherwise the list is returned as is.
            if (plugin.crop && jsonArray.size == 1 && FileTypeUtil.GIF.type != FileTypeUtil.getTrueType(
                    File(removeFileScheme(jsonArray[0]))
                )
            ) {
                val uri = Uri.parse(jsonArray[0])
                // 针对图片的跳转
                plugin.startCrop( context, uri)
            } else {
                context.success(jsonArray.map {
                    mapOf(
                        "path" to "file://" + removeFileScheme(it),
                        "filename" to File(removeFileScheme(it)).name,
                        "size" to File(removeFileScheme(it)).length(),
                        "mimeType" to FileTypeUtil.getMimeType(it)
                    )
                })
            }
            // Reset after either branch so a later selectMedia or takePicture starts without crop.
            // startCrop's callback does not read this flag.
            plugin.crop = false
        }

        /**
         * resultCode is nullable because it comes from the crop screen's callback. A null code, or
         * a code other than the three checked, produces no callback.
         */
        private fun onCropResult(
            context: CallbackContext, plugin: MediaPlugin, resultCode: Int?, data: Intent?
        ) {
            if (resultCode != null && resultCode == Activity.RESULT_OK) {
                // RESULT_OK without data returns without answering the JS side.
                data ?: return
                val resultUri = UCrop.getOutput(data)
                val path = resultUri.toString()
                // The crop answer is always a one-element list, which keeps it the same shape as
                // selectMedia's list result.
                context.success(arrayListOf(  mapOf(
                    "path" to "file://" + removeFileScheme(path),
                    "filename" to File(removeFileScheme(path)).name,
                    "size" to File(removeFileScheme(path)).length(),
                    "mimeType" to FileTypeUtil.getMimeType(path)
                )))
            } else if (resultCode != null && resultCode == Activity.RESULT_CANCELED) {
                context.error(plugin.platform.activity.getString(R.string.common_cancel))
            } else if (resultCode != null && resultCode == UCrop.RESULT_ERROR) {
                context.error(plugin.platform.activity.getString(R.string.uri_error))
            }
        }

        private fun onCaptureResult(
            context: CallbackContext,
            plugin: MediaPlugin,
            tempUri: Uri,
            tempFile: File,
            resultCode: Int,
            data: Intent?
        ) {
            // Only RESULT_CANCELED counts as a cancel. Every other code is treated as a finished
            // capture into tempFile.
            if (resultCode == Activity.RESULT_CANCELED) {
                context.error(R.string.takepicture_cancel)
            } else {
                if (plugin.crop) {
                    // 裁剪结果为单元素列表，这里只回传第一项
                    plugin.startCrop(object : CallbackContext() {
                        override fun error(errorInfo: ResultError, toMain: Boolean) {
                            context.error(errorInfo, toMain)
                        }

                        override fun success(result: Any?, toMain: Boolean) {
                            context.success((result as List<Any>).first(), toMain)
                        }
                    }, tempUri)
                } else {
                    context.success(
                        mapOf(
                            "path" to "file://$tempFile",
                            "filename" to tempFile.name,
                            "size" to File(removeFileScheme(tempFile.absolutePath)).length(),
                            "mimeType" to FileTypeUtil.getMimeType(tempFile.absolutePath)
                        )
                    )
                }
            }
        }

        /**
         * Launched only from takePicture's permission callback, and it forwards the capture
         * outcome with the same tempUri and tempFile.
         */
        private fun startCameraActivity(plugin: MediaPlugin, intent: Intent, context: CallbackContext, tempUri: Uri, tempFile: File) {
            plugin.platform.activity.startForActivityResult(intent) { resultCode, data ->
                onCaptureResult(context, plugin, tempUri, tempFile, resultCode, data)
            }
        }
    }

    /**
     * Set by takePicture and selectMedia from their "crop" parameter, and cleared only in
     * onImageSelectorResult.
     */
    var crop = false

    /**
     * The keys are the command names the JS side calls. Note that saveImageToGallery and
     * saveVideoToGallery map to saveImage and saveVideo.
     */
    override fun execFunctions(): Map<String, (String, CallbackContext) -> Unit> {
        return mapOf(
            "takePicture" to { args: String, ctx: CallbackContext -> takePicture(this, args, ctx) },
            "selectFile" to { args: String, ctx: CallbackContext -> selectFile(this, args, ctx) },
            "selectMedia" to { args: String, ctx: CallbackContext -> selectMedia(this, args, ctx) },
            "saveImageToGallery" to { args: String, ctx: CallbackContext -> saveImage(this, args, ctx) },
            "saveVideoToGallery" to { args: String, ctx: CallbackContext -> saveVideo(this, args, ctx) },
            "viewPictures" to { args: String, ctx: CallbackContext -> viewPictures(this, args, ctx) }
        )
    }

    /**
     * A timestamped output name gives each crop its own file in the cache directory, so earlier
     * crop results are not overwritten.
     */
    fun startCrop(context: CallbackContext, uri: Uri) {
        val tempFile =  File(platform.activity.getSuitCacheDir(), System.currentTimeMillis().toString() + ".jpg")
        val options = UCrop.Options()
        options.setRootViewBackgroundColor(Color.DKGRAY)
        options.setHideBottomControls(true)
        options.setToolbarWidgetColor(Color.WHITE)
        options.setActiveWidgetColor(Color.DKGRAY)
        options.setStatusBarColor(Color.DKGRAY)
        options.setToolbarColor(Color.DKGRAY)
        options.setShowCropGrid(false)
        // Only scaling is allowed in the first tab. With the bottom controls hidden, the user can
        // only zoom within the fixed 1:1 frame.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE)
        // The crop outcome is routed to onCropResult with this plugin and the caller's context,
        // which may be the unwrapping wrapper from onCaptureResult.
        UCrop.of(uri, Uri.fromFile(tempFile)).withAspectRatio(1f, 1f).withOptions(options)
            .start(platform.activity) { resultCode, data ->
                onCropResult(context, this, resultCode, data)
            }
    }
}
