/*
 * Builds a row of single-digit numeric input boxes for a verification code and exposes their
 * joined text to two-way data binding. Every constructor runs init, which reads the styled
 * attributes and then creates one EditText per position, with stretchable spacers between the
 * boxes. Listeners on each box move focus forward on input and back on delete, and they keep a box
 * from being focused while the box before it is blank. Each accepted edit calls
 * mInverseBindingListener, which the binding framework answers by reading getVerify. setVerify
 * writes a bound value back into the boxes, and finishAction runs once the last box receives its
 * digit.
 */
package com.rentedex.a9.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.rentedex.a9.R
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx

class VerifyView : LinearLayout {
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        init(attrs, defStyle)
    }


    /**
     * Field initializers run before the constructor bodies call init, so these defaults hold
     * unless an attribute overrides them; edits is created with the default 4 only as its initial
     * capacity.
     */
    var length = 4
        private set
    var textSize = dpToPx(16f).toFloat()
        private set
    var spaceBetween = dpToPx(4f).toFloat()
        private set
    var themeColor = Color.GREEN
        private set

    internal val edits = ArrayList<EditText>(length)

    var finishAction: (() -> Unit)? = null

    var mInverseBindingListener: InverseBindingListener? = null

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        var tempVerifyText = ""
        context.theme.obtainStyledAttributes(attrs, R.styleable.VerifyView, defStyleAttr, 0).apply {
            // Only attributes actually present are iterated, so any attribute left unset keeps its
            // default above.
            for (i in 0 until indexCount) {
                when (val attr = getIndex(i)) {
                    R.styleable.VerifyView_length -> {
                        length = getInt(attr, length)
                    }
                    R.styleable.VerifyView_verify_text_size -> {
                        textSize = getDimension(attr, textSize)
                    }
                    R.styleable.VerifyView_verify_space_between -> {
                        spaceBetween = getDimension(attr, spaceBetween)
                    }
                    R.styleable.VerifyView_verify_themeColor -> {
                        // The value is used as a color resource id only when it is positive; zero
                        // or a negative value leaves themeColor at green.
                        getInt(attr, 0).let {
                            if (it > 0) {
                                themeColor = ResourcesCompat.getColor(resources, it, null)
                            }
                        }
                    }
                    R.styleable.VerifyView_verify_value -> {
                        // This text is not stored; it only prefills the boxes one character each
                        // further down.
                        tempVerifyText = getString(attr) ?: ""
                    }
                }
            }
        }.recycle()

        for (i in 0 until length) {
            EditText(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                textAlignment = TEXT_ALIGNMENT_CENTER
                layoutParams = LayoutParams(dp(48), dp(48))
                background = ResourcesCompat.getDrawable(resources, R.drawable.bg_radous_4, null)
                inputType = InputType.TYPE_CLASS_NUMBER

                // Focusing a box whose previous box is blank sends focus back to that box, and its
                // own listener repeats the check, so focus falls back toward the first blank box.
                // For example, touching box 3 while box 2 is empty focuses box 2.
                setOnFocusChangeListener { v, hasFocus ->
                    val position = edits.indexOf(v)

                    // 确保上一个box已经填写
                    if (hasFocus && position > 0) {
                        val textFocus = edits[position - 1].text
                        if (textFocus.isNullOrBlank()) {
                            edits[position - 1].requestFocusFromTouch()
                            return@setOnFocusChangeListener
                        }
                    }
                    v.setBackgroundResource(if (hasFocus) R.drawable.box_radius_4 else R.drawable.bg_radous_4)
                    if (hasFocus) {
                        // A box that already holds its digit hides the cursor.
                        isCursorVisible = text.isEmpty()
                    }
                }

                addTextChangedListener(object : TextWatcher {

                    // This holds the box's text from just before the edit, so the newly typed
                    // character can be isolated below.
                    var before = ""

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        before = s?.toString() ?: ""
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // A blank box shows its cursor again, tells the binding listener of the
                        // change and returns.
                        if (s.isNullOrBlank()) {
                            isCursorVisible = true
                            mInverseBindingListener?.onChange()
                            return
                        } else if (s.length > 1) {    //输入长度超过1
                            // Example: a box holds "3" and the user types 7, giving "37"; removing
                            // "3" leaves "7", and setText re-enters this method with a single
                            // character.
                            val lastStr = s.toString().replaceFirst(before, "")
                            setText(lastStr)
                            return
                        }
                        // A box holding exactly one non-blank character tells the binding
                        // listener too.
                        mInverseBindingListener?.onChange()

                        // i is this box's loop index, so focus moves to the next box, or after the
                        // last box the keyboard is hidden and finishAction runs.
                        clearFocus()
                        if (i + 1 < length) {
                            edits.getOrNull(i + 1)?.requestFocus()
                        } else {
                            val imm =
                                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(windowToken, 0)
                            //隐藏光标
                            this@VerifyView.clearFocus()
                            // 刚刚填充的是最后一个
                            finishAction?.invoke()
                        }
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
                // DEL clears this box, or, if it is already empty, clears the previous box and
                // focuses it. Either setText("") goes through the watcher's blank branch, which
                // notifies the binding listener.
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                        if (text.isNotEmpty()) {
                            setText("")
                        } else {
                            if (i - 1 >= 0) {
                                edits[i - 1].setText("")
                                edits[i - 1].requestFocus()
                            }
                        }
                    }
                    // Returning false leaves the key event to the EditText's own handling.
                    return@setOnKeyListener false
                }

                // The watcher is already attached, so prefilled characters run afterTextChanged;
                // later boxes do not exist yet (getOrNull gives null), and finishAction is still
                // null during construction.
                if (i < tempVerifyText.length) {
                    setText(tempVerifyText.subSequence(i, i + 1))
                }

                edits.add(this)
                addView(this)
                // Spacers with weight 1 are added between boxes only, so n boxes get n-1 spacers
                // that share the leftover width equally.
                if (i < length - 1) {
                    View(context).apply {
                        layoutParams = LayoutParams(0, 0).also {
                            it.weight = 1f
                        }
                        addView(this)
                    }
                }
            }
        }
    }

    /**
     * Only the first blank box is focused and given the soft keyboard. The return stops the loop
     * after it, and when every box is filled nothing is focused.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 只让第一个空着的editText调起键盘获得焦点，保证后面的EditText不会获得焦点
        edits.forEachIndexed { i, view ->
            if (view.text.isNullOrBlank()) {
                if (edits[i].isAttachedToWindow) {
                    edits[i].requestFocus()
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(edits[i], 0)
                } else {
                    // This one-shot listener removes itself on attach and then focuses the box
                    // once it is in a window.
                    edits[i].addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            edits[i].removeOnAttachStateChangeListener(this)
                            edits[i].requestFocus()
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(edits[i], 0)
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                        }
                    })

                }
                return
            }
        }
    }

    /**
     * Each setText(null) goes through the watcher's blank branch, so the binding listener hears
     * once per box.
     */
    fun clear() {
        edits.forEach {
            it.setText(null)
        }
        edits.firstOrNull()?.requestFocus()
    }
}

// 获取数据
@InverseBindingAdapter(attribute = "verify_value", event = "verify_valueAttrChanged")
fun VerifyView.getVerify(): String {
    // Non-blank boxes are joined in order and blank ones are skipped, so boxes "1", "", "3", ""
    // give "13".
    val builder = StringBuilder()
    this.edits.forEach {
        val value = it.text.toString()
        if (value.isNotBlank()) {
            builder.append(value)
        }
    }
    return builder.toString()
}

// 初始化传值时用的
@BindingAdapter(value = ["verify_value"], requireAll = false)
fun VerifyView.setVerify(text: CharSequence?) {
    if (text.isNullOrBlank()) {
        this.clear()
    } else {
        // 当前值与传入的值不一致时更新
        if (getVerify() != text?.toString()) {
            // Character index goes into the box at the same index, so "12" fills boxes 0 and 1 and
            // leaves the rest unchanged.
            text.forEachIndexed { index, _ ->
                this.edits[index].setText(text.subSequence(index, index + 1))
            }
        }
    }
}

// 必要的监听器
@BindingAdapter(value = ["verify_valueAttrChanged"], requireAll = false)
fun VerifyView.setVerifyAttrChanged(listener: InverseBindingListener?) {
    // afterTextChanged calls this listener, so the framework knows to read getVerify again.
    mInverseBindingListener = listener
}
