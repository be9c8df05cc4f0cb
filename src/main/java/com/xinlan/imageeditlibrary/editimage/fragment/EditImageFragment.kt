/*
 * Hosts an image editing screen: it obtains the A9EditImageVM, binds it and an EventHandle into
 * the layout, and passes listeners, keyboard height and back presses to it. Bitmaps go through
 * EventHandle.updateBitmap, which shows them in mainImage and, after layout, copies the displayed
 * bitmap rectangle and image matrix into the view model and the shared MosaicUtil state. Cropping
 * maps the on-screen crop rectangle back to bitmap pixels with the inverse of that stored matrix
 * and feeds the result back through updateBitmap.
 */
package com.xinlan.imageeditlibrary.editimage.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.skinlibrary.util.setTextCursorDrawableAnyway
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.utils.btImgBg
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.setCursor
import com.xinlan.imageeditlibrary.R
import com.xinlan.imageeditlibrary.databinding.FragmentEditImageBinding
import com.xinlan.imageeditlibrary.editimage.utils.Matrix3
import com.xinlan.imageeditlibrary.editimage.utils.MosaicUtil
import com.xinlan.imageeditlibrary.editimage.view.CropImageView
import com.xinlan.imageeditlibrary.editimage.view.ImagePreview
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase
import com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM

class EditImageFragment : PadBindViewFragment<FragmentEditImageBinding>() {
    /**
     * Bound into the layout as eh, so layout event bindings call its methods; it also performs
     * bitmap updates and cropping.
     */
    private val eventHandle = EventHandle()
    /**
     * Listeners are kept here because vm only exists after onViewCreated, where they are passed on
     * to it.
     */
    private var onFinishListener: A9EditImageVM.OnFinishListener? = null
    private var onCancelListener: A9EditImageVM.OnCancelListener? = null
    private lateinit var vm: A9EditImageVM
    /**
     * Last bitmap given through setBitmap, replayed in onViewCreated so the image shows once the
     * view exists.
     */
    private var bitmap: Bitmap? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm = ViewModelProvider(this)[A9EditImageVM::class.java]
        onCancelListener?.also { vm.setOnCancelListener(it) }
        onFinishListener?.also { vm.setOnFinishListener(it) }
        bindView.lifecycleOwner = this
        bindView.eh = eventHandle
        bindView.vm = vm
        bitmap?.also { eventHandle.updateBitmap(it) }

        btPrimary(bindView.tvOver)
        btPrimary(bindView.tvTopOver)
        bindView.ivOne.btImgBg(getColorSafety(R.color.color_select_red))
        bindView.ivTwo.btImgBg(getColorSafety(R.color.color_select_black))
        bindView.ivThree.btImgBg(getColorSafety(R.color.white))
        bindView.ivFour.btImgBg(getColorSafety(R.color.color_select_yellow))
        bindView.ivFive.btImgBg(getColorSafety(R.color.color_select_green))
        bindView.ivSix.btImgBg(getColorSafety(R.color.color_select_blue))
        bindView.ivSeven.btImgBg(getColorSafety(R.color.color_select_violet))
        // Both tool icons are first reset to their plain images, then only the icon of the active
        // mode (PENCIL or MOSAIC) gets its check drawable tinted with interactive_primary; any
        // other mode leaves both plain.
        vm.state.observe(viewLifecycleOwner){
            bindView.editPaint.setImageResource(R.drawable.a9_edit_img_pencil)
            bindView.editMosic.setImageResource(R.drawable.a9_edit_img_mosaic)
            if(it==A9EditImageVM.EditMode.PENCIL){
                bindView.editPaint.setImageDrawable(
                    context?.getFilteredDrawable(
                        R.drawable.a9_edit_img_pencil_check,
                        R.color.interactive_primary
                    )
                )
            }else if(it==A9EditImageVM.EditMode.MOSAIC){
                bindView.editMosic.setImageDrawable(
                    context?.getFilteredDrawable(
                        R.drawable.a9_edit_img_mosaic_check,
                        R.color.interactive_primary
                    )
                )
            }
        }

        // Cursor styling runs 500 ms after view creation, tinting the cursor drawable with
        // brand1_6 through the application context before setCursor.
        bindView.etFont.postDelayed({
            (bindView.etFont as EditText).setTextCursorDrawableAnyway(BaseApplication.getInstance().applicationContext.getFilteredDrawable(R.drawable.editext_cursor, R.color.brand1_6))
            bindView.etFont.setCursor()
        }, 500)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment drops the shared ImagePreview content.
        if(hidden)
            ImagePreview.clear()
    }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        eventHandle.updateBitmap(bitmap)
    }

    fun clearBitmap(){
        bindView.mainImage.setImageBitmap(null)
    }

    /**
     * A hidden keyboard is reported as height 0, so the view model holds the current visible
     * height.
     */
    fun setSoftKeyBoardHeight(isShow: Boolean, keyboardHeight: Int) {
        if (isShow) {
            vm.softKeyBoardHeight.value = keyboardHeight
        } else {
            vm.softKeyBoardHeight.value = 0
        }
    }

    fun setOnFinishListener(onFinishListener: A9EditImageVM.OnFinishListener) {
        this.onFinishListener = onFinishListener
    }

    fun setOnCancelListener(onCancelListener: A9EditImageVM.OnCancelListener) {
        this.onCancelListener = onCancelListener
    }

    /**
     * Showing tools returns to mode NO; hiding sets GONE and clears the preview and text stickers,
     * after which handlePhysicalBack no longer consumes back presses.
     */
    fun showTools(show: Boolean) {
        if (show) {
            vm.state.value = A9EditImageVM.EditMode.NO
        } else {
            vm.state.value = A9EditImageVM.EditMode.GONE
            ImagePreview.clear()
            bindView.textStickerPanel.clear()
        }
    }

    inner class EventHandle {
        fun updateBitmap(bitmap: Bitmap) {
            bindView.mainImage.setImageBitmap(bitmap)
            // Deferred with post so mainImage has laid out the new bitmap before bitmapRect and
            // imageMatrix are read; the mosaic bitmap is then built for the same rectangle stored
            // in MosaicUtil.rectF.
            bindView.mainImage.post {
                vm.setBitMap(bitmap)
                vm.bitmapRect.value = bindView.mainImage.bitmapRect
                bindView.mainImage.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
                MosaicUtil.rectF = vm.bitmapRect.value
                vm.matrix.value = bindView.mainImage.imageMatrix
                MosaicUtil.initMosaicBit(bitmap, MosaicUtil.rectF)
            }
        }

        fun cutImage(cropImageView: CropImageView) {
            vm.onEditModeChange(A9EditImageVM.EditMode.NO)
            vm.bitmap?.let {
                // cropRect and bitRect are both in view coordinates; the difference of their
                // top-left corners is passed to every cached stroke, text and mosaic item through
                // offSet.
                val cropRect = cropImageView.getCropRect()
                val bitRect = bindView.mainImage.bitmapRect
                val offsetX = cropRect.left - bitRect.left
                val offsetY = cropRect.top - bitRect.top
                ImagePreview.bitCache.forEach {
                    it.offSet(offsetX, offsetY)
                }
                ImagePreview.bitTextCache.forEach { it.offSet(offsetX, offsetY) }
                ImagePreview.bitMosaicCache.forEach { it.offSet(offsetX, offsetY) }
                val float = FloatArray(9)
                vm.matrix.value?.getValues(float)
                val matrix: Matrix3 = Matrix3(float)
                // Inverting the stored image matrix turns the crop rectangle into bitmap pixels:
                // with scale 2 and translation (100, 50), a crop at left 300, top 150, size
                // 200x100 maps to left 100, top 50, size 100x50.
                val inverse = matrix.inverseMatrix()
                val inverseMatrix = Matrix()
                inverseMatrix.setValues(inverse.values)
                inverseMatrix.mapRect(cropRect)
                val bs = Bitmap.createBitmap(
                    it,
                    cropRect.left.toInt(),
                    cropRect.top.toInt(),
                    cropRect.width().toInt(),
                    cropRect.height().toInt()
                )
                // The cropped bitmap takes the same update path, so bitmapRect, matrix and mosaic
                // state are recomputed for it.
                updateBitmap(bs)
            }
        }

    }

    override fun handlePhysicalBack(): Boolean {
        // Returning false leaves the back press to the host when tools are GONE; in NO the view
        // model's cancelBack runs, and any other mode first falls back to NO.
        return when (vm.state.value) {
            A9EditImageVM.EditMode.GONE -> false
            A9EditImageVM.EditMode.NO -> {
                vm.cancelBack()
                true
            }

            else -> {
                // 点击返回选择两种编辑模式的返回
                vm.onEditModeChange(A9EditImageVM.EditMode.NO)
                true
            }
        }
    }

    override fun onKeyBoardChange(isShow: Boolean, keyboardHeight: Int) {
        super.onKeyBoardChange(isShow, keyboardHeight)
        setSoftKeyBoardHeight(isShow, keyboardHeight)
    }
}
