/*
 * Full-screen pager of local image files whose paths arrive in the "result" string-list extra.
 * Each page binds a zoomable SubsamplingScaleImageView limited to scales 0.1 to 5, and a tap
 * closes the activity with its exit transition. A page's image is recycled when its view leaves
 * the window and reloaded on reattach if nothing is loaded. The list is filled before the adapter
 * is set, so getItemCount sees the full list.
 */
package com.rentedex.touchgallery

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.touchgallery.databinding.ActivityShowImageBinding
import java.io.File

class ShowImageActivity : A9BindViewActivity<ActivityShowImageBinding>() {
    private val imageList:MutableList<String> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the list stays empty and the pager shows no pages.
        intent?.getStringArrayListExtra("result")?.let {
            imageList.addAll(it)
        }
        bindView.viewPager.adapter = object : RecyclerView.Adapter<BaseViewHolder>() {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                holder.photoView?.let { photoView ->
                    photoView.setMaxScale(5.0f)
                    photoView.setMinScale(0.1f)
                    photoView.throttleFirstClick {
                        finishAfterTransition()
                    }
                }
                // A new self-removing detach listener is added on every bind.
                holder.photoView?.let {imageShow->
                    imageShow.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
                        override fun onViewAttachedToWindow(v: View) {

                        }

                        override fun onViewDetachedFromWindow(v: View) {
                            imageShow.removeOnAttachStateChangeListener(this)
                            // When the page leaves the window, the listener removes itself and the
                            // view's decoded image is released; the next bind or reattach reloads
                            // it with setImage.
                            holder.photoView!!.recycle()
                        }
                    })
                }
                val imageFile = File(imageList[position])
                holder.photoView?.setImage(ImageSource.uri(Uri.fromFile(imageFile)))
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val photoView = LayoutInflater.from(this@ShowImageActivity).inflate(R.layout.item_show_image, parent,false)
                return BaseViewHolder(photoView)
            }

            override fun getItemCount(): Int = imageList.size

            override fun onViewAttachedToWindow(holder: BaseViewHolder) {
                super.onViewAttachedToWindow(holder)
                // The position is NO_POSITION when the holder is no longer bound, and the reload
                // is skipped then.
                val position = holder.bindingAdapterPosition
                holder.photoView?.let { imageShow ->
                    if (!imageShow.hasImage() && position != RecyclerView.NO_POSITION) {
                        imageShow.setImage(ImageSource.uri(Uri.fromFile(File(imageList[position]))))
                    }
                }
            }
        }
    }

    inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is null if the item layout has no view with id image.
         */
        var photoView: SubsamplingScaleImageView? = itemView.findViewById(R.id.image)
    }
}
