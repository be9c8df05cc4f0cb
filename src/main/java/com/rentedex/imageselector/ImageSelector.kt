/*
 * Builds the launch options for the image picker screen and hands its result back through a
 * callback. A selector is created with one of the with() factories and tuned through chained
 * setters that each return the same instance. start() then packs the options into an Intent for
 * ImageSelectorActivity. The result reaches the caller through the host's startForActivityResult
 * callback, which reads the selected list and the origin flag from the returned Intent.
 */
package com.rentedex.imageselector

import android.content.Intent
import android.view.View
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment

class ImageSelector {

    var activity: EventActivity? = null
    var fragment: EventFragment? = null

    var count = SELECT_MAX_COUNT_DEF
    var maxSize = MAX_SIZE_DEF
    var type = TYPE_BOTH
    var sendTxt = ""
    var showOrigin = true


    /**
     * result:List<String>
     * origin:Boolean
     */
    fun start(action: (ArrayList<String>, Boolean) -> Unit){
        // The result code is ignored; a missing Intent or missing extra gives action an empty list
        // and false rather than null.
        val f = { _: Int, data: Intent? ->
            val result = data?.getSerializableExtra(RESULT_LIST)
                    as? ArrayList<String>
            val origin = data?.getBooleanExtra(RESULT_ORIGIN, false)
            action(result ?: arrayListOf(), origin ?: false)
        }

        // The fragment wins when both hosts are set; when neither is set, start() returns without
        // launching anything.
        fragment?.let {
            val intent = Intent(it.context, ImageSelectorActivity::class.java)
            intent.putExtra(SELECT_COUNT, count)
            intent.putExtra(CHOOSE_TYPE, type)
            intent.putExtra(MAXSIZE, maxSize)//最大/小
            intent.putExtra(SEND_TXT, sendTxt)
            intent.putExtra(SHOW_ORIGIN, showOrigin)
            it.startForActivityResult(intent, f)
            return
        }

        activity?.let {
            val intent = Intent(it, ImageSelectorActivity::class.java)
            intent.putExtra(SELECT_COUNT, count)
            intent.putExtra(CHOOSE_TYPE, type)
            intent.putExtra(MAXSIZE, maxSize)//最大/小
            intent.putExtra(SEND_TXT, sendTxt)
            intent.putExtra(SHOW_ORIGIN, showOrigin)
            it.startForActivityResult(intent, f)
            return
        }
    }

    /**
     * 最多可选数量
     */
    fun count(count: Int): ImageSelector {
        this.count = count
        return this
    }

    fun maxSize(maxSize: Int): ImageSelector {
        // Zero or negative values are ignored and the previous limit is kept, which defaults to
        // Int.MAX_VALUE.
        if (maxSize > 0) {
            this.maxSize = maxSize
        }
        return this
    }

    fun showCamera(show: Boolean): ImageSelector {
        return this
    }

    fun type(type: Int): ImageSelector {
        this.type = type
        return this
    }

    fun sendText(string: String): ImageSelector {
        this.sendTxt = string
        return this
    }

    fun setOrigin(showOrigin: Boolean): ImageSelector {
        this.showOrigin = showOrigin
        return this
    }

    companion object {
        /**
         * 默认最多选择张图片
         */
        const val SELECT_MAX_COUNT_DEF = 9

        /**
         * 默认最大/小
         */
        const val MAX_SIZE_DEF = Int.MAX_VALUE


        /**
         * 是否选择了原图
         */
        const val RESULT_ORIGIN = "origin"


        /**
         * 结果:ArrayList
         */
        const val RESULT_LIST = "result"


        /**
         * 可选择最多数量
         */
        const val SELECT_COUNT = "max_select_count"


        /**
         * 图片可用大小
         */
        const val MAXSIZE = "maxSize"


        /**
         * 输入选择类型
         */
        const val CHOOSE_TYPE = "chooseType"
        const val SEND_TXT = "send_txt"
        const val SHOW_ORIGIN = "show_origin"
        const val IMAGE_LIST = "image"

        /**
         * Types are bit flags: TYPE_BOTH is 0x101 or 0x100 or 0x010 = 0x111. TYPE_IMAGE already
         * carries the 0x100 GIF bit, while TYPE_IMAGE_NO_GIF does not.
         */
        const val TYPE_IMAGE = 0x101 //图片
        const val TYPE_GIF = 0x100 //gif
        const val TYPE_VIDEO = 0x010 //视频
        const val TYPE_BOTH = TYPE_GIF or TYPE_IMAGE or TYPE_VIDEO // 图片、gif和视频
        const val TYPE_IMAGE_NO_GIF = 0x001//图片，无gif





        fun with(fragment: EventFragment): ImageSelector {
            val imageSelector = ImageSelector()
            imageSelector.fragment = fragment
            return imageSelector
        }

        fun with(activity: EventActivity): ImageSelector {
            val imageSelector = ImageSelector()
            imageSelector.activity = activity
            return imageSelector
        }

        /**
         * Both hosts may be filled from the view; since start() prefers the fragment, the activity
         * is used only when the view has no EventFragment.
         */
        fun with(v: View): ImageSelector {
            val imageSelector = ImageSelector()
            imageSelector.fragment = v.findFragment() as? EventFragment

            v.findActivity()?.let {
                if(it is EventActivity)imageSelector.activity = it

            }

            return imageSelector
        }
    }
}
