/*
 * Holds the state of one image editing screen as LiveData that the layouts bind to, and turns
 * button actions into changes of edit mode, paint state and layer cache. The caller sets the base
 * bitmap with setBitMap. After that, onEditModeChange drives which tool is active and points
 * nowState at either the font or the pencil PaintState object, so a color pick changes only that
 * tool. finishEdit draws the preview layers onto a mutable copy of the base bitmap and passes it
 * to the finish listener; cancelBack clears the shared ImagePreview caches and notifies the cancel
 * listener. The companion binding adapters turn color indexes 1 to 7 into color resources and push
 * mode, fill type, margins and listeners onto views.
 */
package com.xinlan.imageeditlibrary.editimage.vm

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.graphics.Matrix
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.xinlan.imageeditlibrary.R
import com.xinlan.imageeditlibrary.editimage.utils.MosaicUtil
import com.xinlan.imageeditlibrary.editimage.utils.SoftKeyBoardUtil
import com.xinlan.imageeditlibrary.editimage.view.CropImageView
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView
import com.xinlan.imageeditlibrary.editimage.view.ImagePreview
import com.xinlan.imageeditlibrary.editimage.view.StickerEditView
import com.xinlan.imageeditlibrary.editimage.view.StickerFontItem
import com.xinlan.imageeditlibrary.editimage.view.StickerItem
import com.xinlan.imageeditlibrary.editimage.view.StickerView
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase

import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

class A9EditImageVM : ViewModel() {

    private var mBitmap: Bitmap? = null
    /**
     * Starts at GONE rather than NO, so the first onEditModeChange(NO) still passes the change
     * guard and sets nowState.
     */
    val state = MutableLiveData(EditMode.GONE)
    val bitmap: Bitmap?
        get() = mBitmap

    /**
     * 设置底图
     */
    fun setBitMap(bitmap: Bitmap) {
        mBitmap = bitmap
    }

    /**
     * switch clicked edit mode
     *
     * @param type
     */
    @JvmOverloads
    fun onEditModeChange(
        type: EditMode,
        cropImageView: CropImageView? = null,
    ) {
        // Choosing the mode that is already active does nothing, so a second tap on CUT does not
        // reset the crop rectangle.
        if (state.value != type) {
            state.value = type
            when (type) {
                // FONT and EDIT share fState with NO, so text color survives moving between
                // browsing, text tools and text editing.
                EditMode.NO, EditMode.FONT, EditMode.EDIT   -> nowState.value = fState
                EditMode.PENCIL                             -> nowState.value = pState
                EditMode.CUT                                ->
                    cropImageView?.postDelayed({
                        cropImageView.setCropRect(bitmapRect.value)
                    }, 30)
                else                                        -> {}
            }
        }
    }

    /**
     * 点击完成文字编辑
     */
    fun onFinishFont(
        textStickerView: StickerView,
        editText: StickerEditView,
    ) {
        // Removes whitespace runs, tabs and line breaks, so text made only of them counts as
        // empty; for example "  \n" becomes "" and no sticker is added.
        val isEmpty = editText.text == null || Pattern
            .compile("\\s*|\t|\r|\n")
            .matcher(editText.text)
            .replaceAll("")
            .isEmpty()
        if (isEmpty) {
            // With empty text the mode falls back to NO when no stickers exist, or to FONT so
            // existing ones stay selectable.
            if (textStickerView.count == 0) {
                onEditModeChange(EditMode.NO)
            } else {
                onEditModeChange(EditMode.FONT)
            }
            SoftKeyBoardUtil.hintSoftKeyBoard(editText)
            return
        }
        onEditModeChange(EditMode.FONT)
        SoftKeyBoardUtil.hintSoftKeyBoard(editText)
        // The edit box is drawn to a bitmap in a posted task, after the mode change and keyboard
        // hide above; a null fillType skips adding the sticker.
        textStickerView.post {
            fillType.value?.let {
                textStickerView.updateOrAddBitImage(
                    editText.drawToBitmap(Bitmap.Config.ARGB_8888),
                    editText.text.toString(),
                    it,
                    editText.color
                )
            }
        }
    }

    /**
     * top左侧返回按钮
     */
    fun topBack(editText: StickerEditView) {
        // Back while editing text only closes the text editor. In any other mode it cancels the
        // whole edit.
        if (state.value == EditMode.EDIT) {
            onEditModeChange(EditMode.NO)
            SoftKeyBoardUtil.hintSoftKeyBoard(editText)
        } else {
            cancelBack()
        }
    }

    /**
     * 返回上一层，取消编辑图片
     */
    fun cancelBack() {
        // Clears the static preview caches and mosaic resources; state is left unchanged.
        ImagePreview.clear()
        onCancelListener?.onCancel()
        MosaicUtil.recycle()
    }

    private var onFinishListener: OnFinishListener? = null
    fun setOnFinishListener(onFinishListener: OnFinishListener) {
        this.onFinishListener = onFinishListener
    }

    private var onCancelListener: OnCancelListener? = null
    fun setOnCancelListener(onCancelListener: OnCancelListener) {
        this.onCancelListener = onCancelListener
    }

    fun finishEdit(iv: ImagePreview) {
        // Leaves the current tool first. If no base bitmap was set, nothing more happens and the
        // finish listener is not called.
        onEditModeChange(EditMode.NO)
        mBitmap?.run {
            // 复制bitmap
            val bit = Bitmap.createBitmap(this).copy(Bitmap.Config.ARGB_8888, true)
            // 将iv图层画在bitmap上
            iv.drawBit(Canvas(bit))
            // 设置新的bitmap
            setBitMap(bit)
            // 清空缓存的图片信息
            ImagePreview.clear()
            // The listener receives the same bitmap that is now stored as the base.
            onFinishListener?.onFinish(bit)
            MosaicUtil.recycle()
        }
    }

    /**
     * 复制文字
     */
    fun onStickerFontItemDoubleClick(stickerItem: StickerItem, stickerView: StickerView, et: StickerEditView) {
        // Only text stickers respond to double click; other sticker items are ignored.
        when (stickerItem) {
            is StickerFontItem -> {
                et.setTextColor(ColorStateList.valueOf(stickerItem.textColor))
                // The fill type is applied to the edit view and mirrored into fillType, so the
                // fill button shows the sticker's style.
                etSetText(et, stickerItem.fillType)
                et.setText(stickerItem.text)
                fillType.value = stickerItem.fillType
                // parseColor turns the stored color back into the 1 to 7 index the adapters read
                // (white becomes 3). It is written into the current nowState before EDIT switches
                // nowState to fState.
                nowState.value?.color =
                    parseColor(stickerView.context, stickerItem.textColor)
                onEditModeChange(EditMode.EDIT)
                SoftKeyBoardUtil.showSoftKeyBoard(et)
            }
            else               -> {}
        }
    }

    enum class EditMode {
        GONE, NO, FONT, EDIT, PENCIL, CUT, MOSAIC
    }

    interface OnFinishListener {
        fun onFinish(bitmap: Bitmap)
    }

    interface OnCancelListener {
        fun onCancel()
    }

    /**
     * color holds an index from 1 to 7 for the adapters, not a color value; the default 1 maps to
     * red.
     */
    data class PaintState(
        var color: Int = 1,
        var stockWidth: Int = 2,
        var fontSize: Int = 16
    )

    /**
     * These objects are shared by reference with nowState, so changing nowState.value changes
     * whichever one is active.
     */
    var fState = PaintState()
    var pState = PaintState()

    var nowState = MutableLiveData(PaintState())
    /**
     * The crop rectangle that entering CUT and cancelCut both apply to the crop view.
     */
    var bitmapRect = MutableLiveData(RectF())
    var softKeyBoardHeight = MutableLiveData(0);
    /**
     * Fill style of text stickers, 0 or 1; setTextFillType renders 1 as black text on a fill
     * background.
     */
    var fillType = MutableLiveData(0)

    var matrix = MutableLiveData(Matrix())

    var showTools = MutableLiveData<Boolean>(true)
    fun onShowTools(show: Boolean) {
        // postValue allows calls from any thread, but the value reaches observers only later on
        // the main thread.
        showTools.postValue(show)
    }

    // ===================================================按钮逻辑 ↓=========================================================

    /**
     * 取消编辑
     */
    fun cancelCut(cropImageView: CropImageView) {
        // Restores the stored rectangle before leaving CUT, which discards any crop area the user
        // dragged.
        cropImageView.setCropRect(bitmapRect.value)
        onEditModeChange(EditMode.NO)
    }

    /**
     * back to do
     */
    fun backDo() {
        // Undo pops and recycles the newest cached layer of the pencil or mosaic tool only; in
        // other modes it does nothing.
        if (state.value == EditMode.PENCIL) {
            if (ImagePreview.bitCache.isNotEmpty()) {
                ImagePreview.bitCache.run { this.pollLast() }?.recycle()
            }
        } else if (state.value == EditMode.MOSAIC) {
            if (ImagePreview.bitMosaicCache.size > 0) {
                ImagePreview.bitMosaicCache.run { this.pollLast() }?.recycle()
            }
        }
    }

    /**
     * 点击文字或对话框按钮
     */
    fun onFontImageClick(editText: EditText, type: EditMode) {
        // Cleared before the mode change so each new text starts blank.
        editText.setText("")
        onEditModeChange(type)
        SoftKeyBoardUtil.showSoftKeyBoard(editText)
    }

    /**
     * 切换文字填充类型
     *
     * @param fillType
     */
    fun changeFillType(
        fillType: Int,
    ) {
        // Toggles by the value passed in: 1 gives 0 and any other value gives 1, so 0 becomes 1
        // and 5 also becomes 1.
        if (fillType == 1) {
            this.fillType.value = 0
        } else {
            this.fillType.value = 1
        }
    }

    /**
     * Compares the color with each resource in turn. The first match wins, and an unknown color
     * falls back to 1, the same as red.
     */
    private fun parseColor(context: Context, color: Int): Int {
        return when {
            color == ContextCompat.getColor(
                context,
                R.color.color_select_red
            )    -> 1
            color == ContextCompat.getColor(
                context,
                R.color.color_select_black
            )  -> 2
            color == ContextCompat.getColor(
                context,
                R.color.white
            )                                                 -> 3
            color == ContextCompat.getColor(
                context,
                R.color.color_select_yellow
            ) -> 4
            color == ContextCompat.getColor(
                context,
                R.color.color_select_green
            )  -> 5
            color == ContextCompat.getColor(
                context,
                R.color.color_select_blue
            )   -> 6
            color == ContextCompat.getColor(
                context,
                R.color.color_select_violet
            ) -> 7
            else                                                             -> 1
        }
    }

    /**
     * 画笔/文字颜色切换
     *
     * @param color
     */
    fun onColorSelect(
        color: Int,
    ) {
        // The color is changed in place, then the same object is posted again so bound views see
        // the change. This also updates fState or pState.
        nowState.value?.color = color
        nowState.postValue(nowState.value)
    }

    // ===================================================按钮逻辑 ↑=========================================================
    // ===================================================adapter ↓=========================================================
    companion object {

        /**
         * Index 1 to 7 picks a resource color; any other index falls back to red.
         */
        @JvmStatic
        @BindingAdapter("pencilColor")
        fun pencilColor(
            v: CustomPaintView,
            colorIndex: Int
        ) {
            v.setColor(
                when (colorIndex) {
                    1    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_red
                    )
                    2    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_black
                    )
                    3    -> ContextCompat.getColor(
                        v.context,
                        R.color.white
                    )
                    4    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_yellow
                    )
                    5    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_green
                    )
                    6    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_blue
                    )
                    7    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_violet
                    )
                    else -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_red
                    )
                }
            )
        }

        @JvmStatic
        @BindingAdapter("setModel")
        fun setModel(
            v: ImageViewTouch,
            state: EditMode
        ) {
            // Every mode change resets the view to fit the screen. CUT also zooms back to scale
            // 1.0, and scaling and scrolling work only in NO.
            v.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
            if (state == EditMode.CUT) {
                v.zoomTo(1.0f, 50f)
            }
            v.setScaleEnabled(state == EditMode.NO)
            v.setScrollEnabled(state == EditMode.NO)
        }

        @JvmStatic
        @BindingAdapter("selectColor")
        fun setColorState(v: ImageView, select: Boolean) {
            v.isSelected = select
        }

        @JvmStatic
        @BindingAdapter("btFillType")
        fun setTextFillType(
            v: TextView,
            fillType: Int
        ) {
            // Fill type 1 gives black text on the fill background; any other value gives white
            // text on the box background.
            if (fillType == 1) {
                v.setTextColor(
                    ColorStateList.valueOf(BLACK)
                )
                v.setBackgroundResource(R.drawable.a9_edit_img_fill)
            } else {
                v.setTextColor(
                    ColorStateList.valueOf(WHITE)
                )
                v.setBackgroundResource(R.drawable.a9_edit_img_finish_box)
            }
        }

        /**
         * Uses the same index-to-color table as pencilColor, applied to the text edit view.
         */
        @BindingAdapter(value = ["color"])
        @JvmStatic
        fun editColor(
            v: StickerEditView,
            colorIndex: Int
        ) {
            v.setColor(
                when (colorIndex) {
                    1    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_red
                    )
                    2    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_black
                    )
                    3    -> ContextCompat.getColor(
                        v.context,
                        R.color.white
                    )
                    4    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_yellow
                    )
                    5    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_green
                    )
                    6    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_blue
                    )
                    7    -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_violet
                    )
                    else -> ContextCompat.getColor(
                        v.context,
                        R.color.color_select_red
                    )
                }
            )
        }

        @JvmStatic
        @BindingAdapter("marginBottom")
        fun llColorMarginBottom(
            v: LinearLayout,
            height: Int
        ) {
            // The cast throws if the parent gives non-margin layout params. Setting layoutParams
            // again requests a layout so the new bottom margin (for example the keyboard height)
            // takes effect.
            val params: ViewGroup.MarginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = height
            v.layoutParams = params
        }

        @JvmStatic
        @BindingAdapter("fillType")
        fun etSetText(et: StickerEditView, fillType: Int) {
            // Also called directly from onStickerFontItemDoubleClick, not only through binding.
            et.setFillType(fillType)
        }

        @JvmStatic
        @BindingAdapter("onItemDoubleClickListener")
        fun onStickerFontItemClick(
            stickerView: StickerView,
            onItemDoubleClickListener: StickerView.OnItemDoubleClickListener,
        ) {
            stickerView.setOnItemDoubleClickListener(onItemDoubleClickListener)
        }

        @JvmStatic
        @BindingAdapter("onShowToolsChanged")
        fun onShowTools(
            customPaintView: CustomPaintView,
            onShowToolsChanged: CustomPaintView.OnShowToolsChanged,
        ) {
            // Assigns the callback field directly; a later binding replaces any earlier callback.
            customPaintView.mOnShowToolsChanged = onShowToolsChanged
        }

        @JvmStatic
        @BindingAdapter("enable")
        fun fontStickerViewEnable(
            stickerView: StickerView,
            enable: Boolean,
        ) {
            // Passes the bound flag straight to the sticker view.
            stickerView.setEnable(enable)
        }
    }
    // ===================================================adapter ↑=========================================================
}
