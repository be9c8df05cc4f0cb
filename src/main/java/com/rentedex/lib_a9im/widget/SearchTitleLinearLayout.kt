/*
 * Builds a 44dp search bar row whose input field, and optionally a cancel button, are created by
 * setIsShowClear rather than in the constructor. Text edits, search actions and cancel clicks all
 * go to one LinearLayoutListener, which must be set through setLinearLayoutListener before any of
 * those events fire. setText writes into the first input field found among the children.
 */
package com.rentedex.lib_a9im.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.rentedex.a9common.skinlibrary.util.setTextCursorDrawableAnyway
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.padding
import com.rentedex.common.android.textSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.btEtBg
import com.rentedex.common.utils.setCursor
import com.rentedex.lib_a9im.R
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.addSearchListener

/**
 * 功能：搜索栏
 */
class SearchTitleLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Reading it before setLinearLayoutListener throws UninitializedPropertyAccessException; every
     * callback path below reads it, including the onChange triggered by setText.
     */
    private lateinit var listenerL: LinearLayoutListener

    init {
        this.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 44.dp())
        this.gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Each call creates and appends a new field, plus a cancel button when showCancel is true, and
     * nothing removes earlier ones: calling it twice leaves two fields, and setText fills only the
     * first. An isInput of null counts as false.
     */
    fun setIsShowClear(showCancel: Boolean, isInput: Boolean? = false) {
        val editText = ClearAbleEditText(context).apply {
            //设置背景
            background = this.getDrawableSafety(R.drawable.bt_bg_boxsys)
            //提示语
            hint = resources.getString(R.string.please_enter_keyword)
            //单行模式
            isSingleLine = true
            //可点击
            isEnabled = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setMaxLines(1)
            textSp = 14f
            val drawable: Drawable? = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.et_left_search,
                context.theme
            )
            drawable?.apply {
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size first; with empty bounds the icon would not show.
                this.setBounds(
                    0,
                    0,
                    this.minimumWidth,
                    this.minimumHeight
                )//设置图片大小
                setCompoundDrawables(
                    this,
                    null as Drawable?,
                    null as Drawable?,
                    null as Drawable?
                )
            }
            setTextCursorDrawableAnyway(
                BaseApplication.getAppContext().getFilteredDrawable(
                    com.rentedex.lib_a9basebiz.R.drawable.editext_cursor,
                    com.rentedex.lib_a9basebiz.R.color.brand1_6
                )
            )
            compoundDrawablePadding = 8.dp()
            // Zero width with weight 1 makes the field take the width left over after the cancel
            // button.
            val params = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setPadding(10.dp(), 6.dp(), 10.dp(), 6.dp())
            // The start margin is 8dp beside a cancel button and 40dp without one.
            params.marginStart = if (showCancel) 8.dp() else 40.dp()
            params.marginEnd = 8.dp()
            params.weight = 1f
            layoutParams = params
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // A null sequence is passed on as an empty string, so onChange never receives
                    // null.
                    val textTmp = s?.toString() ?: ""
                    listenerL.onChange(textTmp)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
            // Handled only when isFinished is false: an empty query shows the keyword prompt as a
            // toast instead of calling onSearch.
            addSearchListener { s, isFinished ->
                if (!isFinished) {
                    if (s.isEmpty()) {
                        (resources.getString(R.string.please_enter_keyword)).toast()
                    } else {
                        listenerL.onSearch(s)
                    }
                }
            }
            // When isInput is true, the field takes focus and the keyboard opens as soon as it is
            // built.
            if (isInput == true) {
                requestFocus()
                focusAndShowInput()
            }
            setOnFocusChangeListener { _, _ ->

            }
        }
        addView(editText)
        editText.setCursor()
        editText.btEtBg()
        // The cancel text sits after the field and calls onClear on click through
        // throttleFirstClick.
        if (showCancel) {
            addView(TextView(BaseApplication.getAppContext()).apply {
                text = context.resources.getString(R.string.common_cancel)
                textSp = 14f
                setTextColor(this.getColorSafety(R.color.text_ultrastrong))
                padding(6.dpToPx())
                throttleFirstClick {
                    listenerL.onClear()
                }
            })
        }
    }

    fun setLinearLayoutListener(listener: LinearLayoutListener) {
        listenerL = listener
    }

    /**
     * Does nothing before setIsShowClear has added a field. The new text fires onTextChanged and
     * reaches listenerL.onChange, so the listener must already be set.
     */
    fun setText(key: String){
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is ClearAbleEditText) {
                view.setText(key)
                break
            }
        }
    }

    /**
     * Receives each text edit, each non-empty search and each cancel click.
     */
    interface LinearLayoutListener {
        fun onChange(text: String)
        fun onSearch(text: String)
        fun onClear()
    }
}
