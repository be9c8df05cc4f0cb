/*
 * Shows one uploaded file as a row with name, icon, size-and-type line and status text, built by
 * inflating a layout into this FrameLayout and keeping its child views. Callers fill the row
 * through the setters in any order, and the close button reports to the registered listener before
 * hiding the whole view.
 */
package com.rentedex.collie.view.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.rentedex.collie.R

class FileUploadView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    private val tvFileName: TextView
    private val ivFileIcon: ImageView
    private val btnClose: ImageButton
    private val tvStatus: TextView
    private val tvSizeAndType: TextView

    /**
     * Must be set through registLitener before the close button is tapped; otherwise reading this
     * lateinit field throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: UploadFileClickListener

    init {
        inflate(context, R.layout.view_file_upload, this)
        tvFileName = findViewById(R.id.tvFileName)
        ivFileIcon = findViewById(R.id.ivFileIcon)
        btnClose = findViewById(R.id.btn_upload_close)
        tvStatus = findViewById(R.id.tvStatus)
        tvSizeAndType = findViewById(R.id.typeAndSize)

        tvStatus.visibility = View.VISIBLE

        // The listener runs first, then the view goes GONE so it stops taking layout space;
        // nothing in this class makes it visible again.
        btnClose.setOnClickListener {
            callback.delCallback()
            // 隐藏
            visibility = View.GONE
        }
    }

    /**
     *删除文件的回调
     *@param listener
     */
    fun registLitener(listener:UploadFileClickListener) {
        this.callback = listener
    }

    /**
     *文件名称
     *@param name 文件名
     */
    fun setFileName(name: String) {
        tvFileName.text = name
        tvFileName.requestLayout()
    }

    fun setSizeAndType(type:String,size:String){
        // Both parts are needed: if either is empty the line is cleared, else they are joined with
        // a comma, so ("PDF", "2MB") gives "PDF,2MB".
        if (TextUtils.isEmpty(type)||TextUtils.isEmpty(size))  tvSizeAndType.text = ""
        else tvSizeAndType.text = type+","+size
    }

    /**
     *设置文件类型图标
     *@param iconRes 文件类型图标
     */
    fun setIcon(@DrawableRes iconRes: Int) {
        ivFileIcon.setImageResource(iconRes)
    }

    fun setStatus(status:String,show:Boolean){
        tvStatus.text = status
        // GONE rather than INVISIBLE, so a hidden status frees its space.
        tvStatus.visibility = if (show) View.VISIBLE else View.GONE
    }

    interface UploadFileClickListener{
        fun delCallback()
    }
}
