/*
 * Fluent builder that collects gallery settings and launches TouchGalleryActivity. with() creates
 * the instance, and image or images must be called before show, because images is lateinit. show
 * packs the index, flags and JSON-encoded images and permissions into the intent. It hands the
 * long-click listener to TouchGalleryActivity through a static setter, as downloadProvider already
 * does for the downloader at call time. A shared-element transition is added only when a view was
 * given.
 */
package com.rentedex.touchgallery

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toJson

class TouchGallery {
    private var startIndex = 0

    //开启展开状态
    private var autoShowLarge = false

    //可编辑
    private var editableValue:String? = null

    //本地权限控制
    private var permissions: HashMap<String, Boolean>? = null

    //长按菜单
    private var longClickListener: ((TouchGalleryActivity,ImageData) -> Unit)? = null

    //查阅图片
    private lateinit var images: List<ImageData>
    private lateinit var activity: Activity

    //共享元素
    private var sharedView: View? = null

    companion object {
        const val TRANSITION_NAME = "TouchGallery"
        /**
         * Sets the activity and the optional shared view used later by show.
         */
        fun with(activity: Activity, sharedView: View? = null): TouchGallery {
            val gallery = TouchGallery()
            gallery.activity = activity
            gallery.sharedView = sharedView
            return gallery
        }
    }

    fun operatePermissions(permissions: HashMap<String, Boolean>):TouchGallery{
        this.permissions = permissions
        return this
    }

    fun autoShowLarge(autoShowLarge: Boolean): TouchGallery {
        this.autoShowLarge = autoShowLarge
        return this
    }

    fun downloadProvider(downloader: (url:String,name: String, extra: Any?, progressBlock: (progress: Int)->Unit) -> FlowAble<String>): TouchGallery {
        TouchGalleryActivity.setDownloadProvider(downloader)
        return this
    }

    fun editable(editable: String): TouchGallery {
        this.editableValue = editable
        return this
    }

    fun image(imageData: ImageData):TouchGallery{
        return images(arrayListOf(imageData))
    }

    fun images(images: List<ImageData>): TouchGallery {
        this.images = images
        return this
    }

    fun onLongClick(longClick: (TouchGalleryActivity,ImageData) -> Unit):TouchGallery{
        longClickListener = longClick
        return this
    }

    fun startOn(startIndex: Int): TouchGallery {
        // A negative index is ignored, so the previous value stays, 0 by default.
        if (startIndex >= 0) this.startIndex = startIndex
        return this
    }

    fun show() {
        val intent = Intent(activity.baseContext, TouchGalleryActivity::class.java)
        intent.putExtra("showIndex", startIndex)
        intent.putExtra("images", images.toJson())
        intent.putExtra("autoShowLarge", autoShowLarge)
        intent.putExtra("editable",editableValue)
        // When no permissions were set, an empty string is sent instead of JSON.
        val permissionValue = permissions?.toJson() ?: ""
        intent.putExtra("permissions",permissionValue)
        // The listener is passed even when null, because show calls the setter unconditionally.
        TouchGalleryActivity.setLongClickListener(longClickListener)
        // When sharedView is null, the options bundle is null and the activity starts without a
        // scene transition. Otherwise the view is paired with TRANSITION_NAME.
        sharedView?.let {
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                it,
                TRANSITION_NAME
            ).toBundle()
        }.let {
            activity.startActivity(intent,it)
        }
    }
}
