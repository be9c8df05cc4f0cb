/*
 * A search box that inflates a layout holding an input field and an icon, and applies styled
 * attributes once at construction. When the keyboard's search action fires, it passes the typed
 * text to a callback. The icon shows only while the field is unfocused and empty. A
 * keyboard-visibility listener, created on attach and reset on detach, drops focus when the
 * keyboard hides over an empty field, which brings the icon back through the focus listener.
 */
package com.rentedex.lib_filechooser.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.rentedex.common.android.dpToPx
import com.rentedex.common.utils.KeyboardShowListener
import com.rentedex.lib_filechooser.R

class SearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    private val mSearchInput: EditText
    
    private val mSearchIcon: ImageView
    
    private var keyboardListener: KeyboardShowListener? = null
    
    private var onSearchCallback: ((String) -> Unit)? = null
    
    /**
     * Time in milliseconds of the last delivered search, used to ignore repeat search actions that
     * arrive within 400 ms.
     */
    private var preSearchTime: Long = 0
    
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this)
        
        mSearchIcon = findViewById(R.id.search_icon)
        mSearchInput = findViewById(R.id.search_input)
        
        // Hides the icon while the field has focus. On losing focus the icon returns only if
        // nothing was typed.
        mSearchInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            mSearchIcon.visibility = if (hasFocus) View.GONE
            else if (mSearchInput.text.isEmpty()) View.VISIBLE
            else View.GONE
        }
        
        // Returning true marks the search action as handled. Other actions, or a second search
        // within 400 ms of the previous one, return false, so the editor falls back to its default
        // handling.
        mSearchInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                && (System.currentTimeMillis() - preSearchTime > 400)
            ) {
                onSearchCallback?.invoke(v.text.toString())
                preSearchTime = System.currentTimeMillis()
                true
            } else false
            
        }
        
        mSearchInput.clearFocus()
        
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.SearchView, defStyleAttr, defStyleAttr)
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        try {
            initAttrs(a)
        } finally {
            a.recycle()
        }
    }
    
    fun setIcon(res: Int) {
        mSearchIcon.setImageResource(res)
    }
    
    fun setIcon(drawable: Drawable) {
        mSearchIcon.setImageDrawable(drawable)
    }
    
    private fun initAttrs(a: TypedArray) {
        // icon
        a.getDrawable(R.styleable.SearchView_icon)?.also { icon ->
            val intrinsicIconSize = maxOf(icon.intrinsicWidth, icon.intrinsicHeight)
            
            // Without an explicit size, the icon box is a square with the larger of the drawable's
            // intrinsic width and height.
            val iconSize =
                a.getDimensionPixelSize(R.styleable.SearchView_iconSize, intrinsicIconSize)
            val layoutParams = mSearchIcon.layoutParams
            layoutParams.width = iconSize
            layoutParams.height = iconSize
            mSearchIcon.layoutParams = layoutParams
            
            val iconTint = a.getColor(R.styleable.SearchView_iconTint, Color.TRANSPARENT)
            // Transparent is both the default and the "no tint" marker, so a fully transparent
            // tint can never be applied.
            if (iconTint != Color.TRANSPARENT) {
                icon.colorFilter =
                    PorterDuffColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)
            }
            setIcon(icon)
        }
        
        // hint
        a.getString(R.styleable.SearchView_android_hint)?.also {
            setHint(it)
        }
        // Hint colour defaults to gray, text size to 16dp converted to pixels, and text colour to
        // the main_fc colour resource. The background is set to whatever getDrawable returns,
        // which is null when the attribute is absent.
        setTextColorHint(a.getColor(R.styleable.SearchView_android_textColorHint, Color.GRAY))
        
        // textSize
        setTextSize(
            a.getDimensionPixelSize(
                R.styleable.SearchView_android_textSize,
                dpToPx(16)
            )
        )
        // textColor
        setTextColor(
            a.getColor(
                R.styleable.SearchView_android_textColor, context.resources.getColor(
                    R.color.main_fc
                )
            )
        )
        
        // background
        setBackground(a.getDrawable(R.styleable.SearchView_android_background))
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is attached through this view's root and replaced on every attach. When the
        // keyboard hides over an empty field, clearing focus makes the focus listener show the
        // icon again.
        keyboardListener = KeyboardShowListener.assistRoot(this)
        keyboardListener?.setListener { keyBoardShow, _ ->
            if (!keyBoardShow && mSearchInput.text.isEmpty()) {
                mSearchInput.clearFocus()
            }
        }
    }
    
    override fun onDetachedFromWindow() {
        // Resets the listener created in onAttachedToWindow before the view leaves the window.
        keyboardListener?.reset()
        super.onDetachedFromWindow()
    }
    
    fun setHint(hint: String) {
        mSearchInput.hint = hint
    }
    
    fun setOnSearchCallback(callback: (String) -> Unit) {
        onSearchCallback = callback
    }
    
    /**
     * textColor
     * @param color Int
     */
    fun setTextColor(color: Int) {
        mSearchInput.setTextColor(color)
    }
    
    /**
     * textColorHint
     * @param color Int
     */
    fun setTextColorHint(color: Int) {
        mSearchInput.setHintTextColor(color)
    }
    
    /**
     * textSize
     * @param pxSize px
     */
    fun setTextSize(pxSize: Int) {
        // The size is taken as raw pixels, matching the pixel value that initAttrs reads from
        // attributes.
        mSearchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize.toFloat())
    }
}
