/*
 * Builds a placeholder view for empty content: a hint line with an optional clickable phrase
 * inside it, an optional separate button, and a size style. EmptyViewObj inflates its layout
 * lazily from the application context, so it can be built before any Activity is at hand. Changing
 * the hint, the clickable phrase or visibility rebuilds the hint text through updateHint, and
 * reading view rebuilds it once more before returning the root. Setters return the same object so
 * calls can be chained.
 */
package com.rentedex.lib_view_style.view.inter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.blankAsNull
import com.rentedex.lib_view_style.R
import com.rentedex.lib_view_style.databinding.LayoutEmptyBinding

interface EmptyView {
    fun setHint(text: String): EmptyView
    fun setButHint(text: String, action: () -> Unit): EmptyView
    fun setButton(text: String, action: () -> Unit): EmptyView
    val view: View
    fun changStyle(type: String): EmptyView
    var visible: Boolean

    companion object{
        const val DEFAULT = "default"
        const val MIDDLE = " middle"
        const val SMALL = " small"
    }

    class EmptyViewObj() : EmptyView {

        /**
         * Collapses the root with GONE so it takes no space in its container, then rebuilds the
         * hint text.
         */
        override var visible = true
            set(ev) {
                emptyView.root.visibility = if (ev) View.VISIBLE else View.GONE
                field = ev
                updateHint()
            }

        /**
         * With no parent at inflate time the root gets no layout params, so MATCH_PARENT in both
         * directions (-1, -1) is set here to fill whatever container it is later added to.
         */
        private val emptyView: LayoutEmptyBinding by lazy {
            LayoutEmptyBinding.inflate(LayoutInflater.from(BaseApplication.getInstance().applicationContext))
                .apply { this@apply.root.layoutParams = ViewGroup.LayoutParams(-1, -1) }
        }

        var hint = ""
            set(value) {
                field = value
                updateHint()
            }
        /**
         * Phrase inside the hint that becomes a link; blank means the hint stays plain text.
         */
        private var buttonHit = ""
            set(value) {
                field = value
                updateHint()
            }
        /**
         * The span calls this field when clicked rather than copying it, so replacing it later
         * changes what an existing link does.
         */
        var buttonAction:() -> Unit = {}

        private fun updateHint() {
            // A blank hint falls back to the default no-content string, and only the last
            // case-sensitive match of buttonHit is linked. For example, hint "Tap retry to retry"
            // with buttonHit "retry" gives pos 13 and end 18, so only the second "retry" is
            // clickable.
            val hit = blankAsNull(hint) ?: BaseApplication.getInstance().applicationContext.getString(R.string.empty_no_content)
            val spannableString = SpannableString(hit)
            if (buttonHit.isBlank().not()) {
                // When the phrase is absent, no span is added and the hint is shown as plain text.
                val pos = if (spannableString.contains(buttonHit)) spannableString.lastIndexOf(buttonHit) else -1
                if (pos != -1) {
                    val end = pos + buttonHit.length
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            buttonAction()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // The link is drawn in the interactive_action colour instead of the
                            // default link colour.
                            ds.color = BaseApplication.getInstance().applicationContext.getColorSafety(R.color.interactive_action)
                            ds.isUnderlineText = false // 不显示下划线
                        }
                    }
                    // 这里的.设置点击事件
                    spannableString.setSpan(
                        clickableSpan,
                        pos,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //给TextView。设置一下点击的响应
                    emptyView.tvEmpty.movementMethod = LinkMovementMethod.getInstance()
                }
            }
            emptyView.tvEmpty.text = spannableString
        }

        override fun setHint(text: String): EmptyView {
            hint = text
            return this
        }

        /**
         * The buttonHit setter rebuilds the hint, so the link appears as soon as this returns.
         */
        override fun setButHint(text: String, action: () -> Unit):EmptyView {
            buttonAction = action
            buttonHit = text
            return this
        }

        /**
         * The button is a view separate from the hint; blank text hides it, and clicks go through
         * throttleFirstClick.
         */
        override fun setButton(text: String, action: () -> Unit):EmptyView {
            emptyView.tvEmptyClick.text = text
            emptyView.tvEmptyClick.throttleFirstClick {
                action()
            }
            emptyView.tvEmptyClick.visibility = if(text.isBlank()) View.GONE else View.VISIBLE
            return this
        }

        /**
         * Each read refreshes the hint text, but the same root instance is returned every time.
         */
        override val view: View
            get() {
                updateHint()
                return emptyView.root
            }

        /**
         * MIDDLE and SMALL set the text size and image height; any other string, DEFAULT included,
         * uses the middle text size with a 116 dp image. The image height is left unchanged when
         * it has no layout params.
         */
        override fun changStyle(type: String): EmptyView {
            when(type){
                MIDDLE -> {
                    emptyView.tvEmpty.setTextSp( BaseApplication.getInstance().applicationContext.resources.getDimension(R.dimen.tv_middle))
                    emptyView.imgEmpty.layoutParams?.height = 110.dp()
                }
                SMALL -> {
                    emptyView.tvEmpty.setTextSp(BaseApplication.getInstance().applicationContext.resources.getDimension(R.dimen.tv_small))
                    emptyView.imgEmpty.layoutParams?.height = 87.dp()
                }
                else-> {
                    emptyView.tvEmpty.setTextSp(BaseApplication.getInstance().applicationContext.resources.getDimension(R.dimen.tv_middle))
                    emptyView.imgEmpty.layoutParams?.height = 116.dp()
                }
            }
            return this
        }

    }

}
