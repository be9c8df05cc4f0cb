/*
 * Shows a fixed set of message images in the picture pager, opening at a given position with the
 * history and more buttons hidden.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import com.rentedex.common.utils.FlowAble
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.Msg
import com.rentedex.touchgallery.ImageData

class MergePicturePagerActivity : PicturePagerActivity() {

    private lateinit var messages: ArrayList<Msg<Content>>
    private lateinit var message: Msg<Content>
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the fields are already set while the base
        // class initializes.
        messages = intent.getStringArrayListExtra("msgs") as ArrayList<Msg<Content>>
        message = intent.getSerializableExtra("msg") as Msg<Content>
        position = intent.getIntExtra("position", 0)
        super.onCreate(savedInstanceState)
        // Hidden after super.onCreate, once the base has set up bindView.
        bindView.history.visibility = View.GONE
        bindView.more.visibility = View.GONE
    }

    override fun onInitData(): FlowAble<List<ImageData>> {
        // A missing position extra opens the first image.
        setShowIndex(position)
        return FlowAble.next(messages.map {
            mapToImageData(it)
        })
    }


    /**
     * Returns a bare FlowAble without calling next, unlike onInitData; onLoadPre does the same.
     */
    override fun onLoadMore(): FlowAble<List<ImageData>> {
        return FlowAble()
    }

    override fun onLoadPre(): FlowAble<List<ImageData>> {
        return FlowAble()
    }
}
