/*
 * Extends an edit text with up to two icons drawn inside its right padding: a clear button, shown
 * while the field is focused and non-empty, and an eye toggle, shown for password input types.
 * Every text change and focus change recomputes clearShow and widens the right padding by one
 * clickWidth slot per visible icon. onDraw paints the icons into those slots, and onTouchEvent
 * hit-tests the same slots to clear the text or to switch between hidden and visible password.
 * constRightPadding holds the caller's own right padding, so the icon slots are added on top of it
 * instead of piling up.
 */
package com.rentedex.lib_view_style.view.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withSave

import com.rentedex.common.R
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.focusAndShowInput

class ClearAbleEditText : AppCompatEditText {

    /**
     * Loads the three icons with square bounds of iconWidth at the origin, so onDraw only has to
     * translate the canvas to place them. It then records the current right padding as the base
     * and installs the text and focus listeners that keep the padding and clearShow in step.
     */
    constructor(context: Context) : super(context) {
        clear = ResourcesCompat.getDrawable(this.context.resources, R.drawable.icon_delete, this.context.theme)
        clear?.setBounds(0, 0, iconWidth, iconWidth)
        eyeOff = ResourcesCompat.getDrawable(this.context.resources, R.drawable.ic_eye_off, this.context.theme)
        eyeOff?.setBounds(0, 0, iconWidth, iconWidth)
        eyeOn = ResourcesCompat.getDrawable(this.context.resources, R.drawable.ic_eye_on, this.context.theme)
        eyeOn?.setBounds(0, 0, iconWidth, iconWidth)
        constRightPadding = paddingRight
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon needs both text and focus, so an unfocused field with content
                // shows no clear button.
                clearShow = (s?.length ?: 0) > 0 && isFocused
                isSelected = clearShow
                // A negative value means no base has been recorded yet, so the current right
                // padding becomes the base.
                if (constRightPadding < 0) constRightPadding = paddingRight
                // This local shadows the rightPadding field and adds one clickWidth per shown
                // icon; eye plus clear gives 2 × 26 = 52dp.
                var rightPadding = 0
                if (eyeShow) {
                    rightPadding += clickWidth
                }
                if (clearShow) {
                    rightPadding += clickWidth
                }
                // preRightPadding caches the last total that was applied, so padding is reset only
                // when the total changes rather than on every keystroke.
                if (preRightPadding != constRightPadding + rightPadding) {
                    preRightPadding = constRightPadding + rightPadding
                    superSetPadding(paddingLeft, paddingTop, preRightPadding, paddingBottom)
                }
            }
        })
        // Repeats the text watcher's computation, because clearShow also depends on focus: losing
        // focus hides the clear slot and shrinks the padding even though the text is unchanged.
        setOnFocusChangeListener { v, hasFocus ->
            clearShow = (text?.length ?: 0) > 0 && isFocused
            isSelected = clearShow
            if (constRightPadding < 0) constRightPadding = paddingRight
            var rightPadding = 0
            if (eyeShow) {
                rightPadding += clickWidth
            }
            if (clearShow) {
                rightPadding += clickWidth
            }
            if (preRightPadding != constRightPadding + rightPadding) {
                preRightPadding = constRightPadding + rightPadding
                superSetPadding(paddingLeft, paddingTop, preRightPadding, paddingBottom)
            }
            // Only gaining focus calls focusAndShowInput; losing focus just updates the icons and
            // the padding.
            if (hasFocus) {
                focusAndShowInput()
            }
        }
    }

    /**
     * Same setup as the one-argument constructor, but the superclass applies the XML attributes
     * first, so the recorded base is the padding after those attributes are read.
     */
    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        clear = ResourcesCompat.getDrawable(this.context.resources, R.drawable.icon_delete, this.context.theme)
        clear?.setBounds(0, 0, iconWidth, iconWidth)
        eyeOff = ResourcesCompat.getDrawable(this.context.resources, R.drawable.ic_eye_off, this.context.theme)
        eyeOff?.setBounds(0, 0, iconWidth, iconWidth)
        eyeOn = ResourcesCompat.getDrawable(this.context.resources, R.drawable.ic_eye_on, this.context.theme)
        eyeOn?.setBounds(0, 0, iconWidth, iconWidth)
        constRightPadding = paddingRight
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearShow = (s?.length ?: 0) > 0 && isFocused
                isSelected = clearShow
                if (constRightPadding < 0) constRightPadding = paddingRight
                var rightPadding = 0
                if (eyeShow) {
                    rightPadding += clickWidth
                }
                if (clearShow) {
                    rightPadding += clickWidth
                }
                if (preRightPadding != constRightPadding + rightPadding) {
                    preRightPadding = constRightPadding + rightPadding
                    superSetPadding(paddingLeft, paddingTop, preRightPadding, paddingBottom)
                }
            }
        })
        setOnFocusChangeListener { v, hasFocus ->
            clearShow = (text?.length ?: 0) > 0 && isFocused
            isSelected = clearShow
            if (constRightPadding < 0) constRightPadding = paddingRight
            var rightPadding = 0
            if (eyeShow) {
                rightPadding += clickWidth
            }
            if (clearShow) {
                rightPadding += clickWidth
            }
            if (preRightPadding != constRightPadding + rightPadding) {
                preRightPadding = constRightPadding + rightPadding
                superSetPadding(paddingLeft, paddingTop, preRightPadding, paddingBottom)
            }
            if (hasFocus) {
                focusAndShowInput()
            }
        }
    }

    /**
     * Same setup again, and it also honors a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        clear = ResourcesCompat.getDrawable(this.context.resources, R.drawable.icon_delete, this.context.theme)
        clear?.setBounds(0, 0, iconWidth, iconWidth)
        eyeOff = ResourcesCompat.getDrawable(this.context.resources, R.drawable.ic_eye_off, this.context.theme)
        eyeOff?.setBounds(0, 0, iconWidth, iconWidth)
        eyeOn = ResourcesCompat.getDrawable(this.context.resources, R.drawable.ic_eye_on, this.context.theme)
        eyeOn?.setBounds(0, 0, iconWidth, iconWidth)
        constRightPadding = paddingRight
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearShow = (s?.length ?: 0) > 0 && isFocused
                isSelected = clearShow
                if (constRightPadding < 0) constRightPadding = paddingRight
                var rightPadding = 0
                if (eyeShow) {
                    rightPadding += clickWidth
                }
                if (clearShow) {
                    rightPadding += clickWidth
                }
                if (preRightPadding != constRightPadding + rightPadding) {
                    preRightPadding = constRightPadding + rightPadding
                    superSetPadding(paddingLeft, paddingTop, preRightPadding, paddingBottom)
                }
            }
        })
        setOnFocusChangeListener { v, hasFocus ->
            clearShow = (text?.length ?: 0) > 0 && isFocused
            isSelected = clearShow
            if (constRightPadding < 0) constRightPadding = paddingRight
            var rightPadding = 0
            if (eyeShow) {
                rightPadding += clickWidth
            }
            if (clearShow) {
                rightPadding += clickWidth
            }
            if (preRightPadding != constRightPadding + rightPadding) {
                preRightPadding = constRightPadding + rightPadding
                superSetPadding(paddingLeft, paddingTop, preRightPadding, paddingBottom)
            }
            if (hasFocus) {
                focusAndShowInput()
            }
        }
    }

    private val iconWidth = 16.dpToPx()
    private val iconPadding = 5.dpToPx()
    /**
     * Minimum inset of the icon slots from the right edge, which getFixedRightPadding uses when
     * the base padding is small.
     */
    private val rightPadding = 5.dpToPx()
    /**
     * The icon plus padding on both sides, 16 + 5 × 2 = 26dp. It is both the padding added per
     * icon and the width and height of each touch target.
     */
    private val clickWidth = iconWidth + iconPadding * 2
    /**
     * The caller's own right padding, kept apart from the space added for icons; it stays -1 until
     * recorded.
     */
    private var constRightPadding = -1
    private val clear: Drawable?
    private val eyeOff: Drawable?
    private val eyeOn: Drawable?
    private var clearShow = false
    /**
     * True while the password is shown as plain text. onEye flips it, and onDraw picks eyeOn or
     * eyeOff from it.
     */
    var eyeOpen = false
    /**
     * This is true when inputType has the password bit or the visible-password variation. onEye
     * switches only between those two, so the toggle stays shown.
     */
    private val eyeShow: Boolean
        get() = inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD > 0 ||
                inputType and InputType.TYPE_MASK_VARIATION == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    private var mBounds = Rect()
    /**
     * The last total right padding applied by the listeners.
     */
    private var preRightPadding = 0

    /**
     * Gap between the right edge and the rightmost icon slot. It is the base less one iconPadding
     * when the base is over 5dp, otherwise 5dp; a 20dp base gives 15dp, and a 3dp base gives 5dp.
     */
    private fun getFixedRightPadding(): Int {
        return if (constRightPadding > rightPadding) constRightPadding - iconPadding else rightPadding
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Padding calls from outside replace the base, and the listeners add the icon space on top
        // of it.
        constRightPadding = right
        super.setPadding(left, top, right, bottom)
    }

    private fun onClear() {
        // Setting empty text fires onTextChanged with an empty sequence, which hides the clear
        // icon and shrinks the padding.
        setText("")
        postInvalidate()
    }

    private fun onEye() {
        // The cursor position is saved before the input-type change and restored after it.
        val selection = selectionStart
        // If eyeOpen is true the text is masked again; otherwise it is revealed.
        setInputType(if (eyeOpen) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        eyeOpen = !eyeOpen
        setSelection(selection)
        postInvalidate()
    }

    /**
     * Hit-tests the icon slots before normal editing gets the event. Each slot is clickWidth wide,
     * inside a band clickWidth high that is centered vertically. The clear slot is the rightmost
     * one, and the eye slot sits just left of it when clear is shown, or takes its place when it
     * is not.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        // At 1px per dp, with width 200, fixed right padding 15 and clickWidth 26, the clear slot
        // covers x above 159; with height 48, it covers y strictly between 11 and 37.
        if (clearShow && event.x > width - getFixedRightPadding() - clickWidth && event.y > (height - clickWidth) / 2 && event.y < (height + clickWidth) / 2) {
            if (event.action == MotionEvent.ACTION_UP) {
                onClear()
            }
            // Every event inside a slot is consumed, not only ACTION_UP, so super.onTouchEvent
            // never sees presses there and the action fires once, on release.
            return true
        }
        if (eyeShow) {
            // With clear shown, the eye slot lies one clickWidth further left: x between 133 and
            // 159 in the example above.
            if (clearShow && event.x > width - getFixedRightPadding() - clickWidth * 2 && event.x < width - getFixedRightPadding() - clickWidth && event.y > (height - clickWidth) / 2 && event.y < (height + clickWidth) / 2) {
                if (event.action == MotionEvent.ACTION_UP) {
                    onEye()
                }
                return true
            } else if (!clearShow && event.x > width - getFixedRightPadding() - clickWidth && event.y > (height - clickWidth) / 2 && event.y < (height + clickWidth) / 2) {
                if (event.action == MotionEvent.ACTION_UP) {
                    onEye()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Passes super a right bound reduced by one clickWidth per shown icon, which is 52dp when
        // both icons are shown.
        var pr = (if (eyeShow) clickWidth else 0)
        super.onLayout(changed, left, top, right - (if (clearShow) pr + clickWidth else pr), bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Icon positions are measured from the canvas clip bounds, not from the view size.
        canvas.getClipBounds(mBounds)
        if (clearShow) {
            // The slot starts clickWidth left of the fixed right padding, and adding iconPadding
            // centers the 16dp icon within the 26dp slot.
            val translateX: Float = (mBounds.right - clickWidth + iconPadding - getFixedRightPadding()).toFloat()
            // With a 48px-high clip and clickWidth 26, the slot starts at 11 and the icon at 16,
            // so it spans 16 to 32 around the midpoint 24.
            val translateY: Float =
                (mBounds.top + (mBounds.bottom - mBounds.top - clickWidth) / 2 + iconPadding).toFloat()
            canvas.withSave {
                translate(translateX, translateY)
                clear?.draw(canvas)
            }
        }
        if (eyeShow) {
            // The eye moves left by a second slot when clear is shown, which matches its hit area
            // in onTouchEvent.
            val translateX: Float = (mBounds.right - clickWidth * (if (clearShow) 2 else 1)
                    + iconPadding - getFixedRightPadding()).toFloat()
            val translateY: Float =
                (mBounds.top + (mBounds.bottom - mBounds.top - clickWidth) / 2 + iconPadding).toFloat()
            canvas.withSave {
                translate(translateX, translateY)
                if (eyeOpen) {
                    eyeOn?.draw(canvas)
                } else {
                    eyeOff?.draw(canvas)
                }
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Move the cursor to the end only when text is set into an empty field
        val wasEmpty = this.text?.length == 0
        super.setText(text, type)
        if (wasEmpty) {
            // Null text places the cursor at 0.
            setSelection(text?.length ?: 0)
        }
    }

    // Bypasses the setPadding override so constRightPadding keeps the caller's padding
    private fun superSetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
    }
}
