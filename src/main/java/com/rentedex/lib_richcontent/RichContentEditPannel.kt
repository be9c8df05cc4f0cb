/*
 * Implements a rich-text compose panel with a title field, a formatted content editor, a
 * formatting toolbar, delete and close buttons, and a send button. All child views come from one
 * inflated binding and are wired together in init. Text changes drive the delete icon tint and
 * whether send is enabled. Focus on the title disables the formatting toolbar. Sending or closing
 * converts the content spans to markdown and reports the result through the onClose callback, with
 * a flag telling send apart from close, along with the editor's mention list.
 */
package com.rentedex.lib_richcontent

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.text.toSpanned
import androidx.core.view.doOnAttach
import androidx.core.widget.doAfterTextChanged
import com.rentedex.a9common.skinlibrary.util.setTextCursorDrawableAnyway
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getFilteredDrawable
import com.rentedex.common.android.setColorFilterSafety
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.btPrimary
import com.rentedex.common.utils.setCursor
import com.rentedex.lib_richcontent.databinding.LayoutRichContentEditorBinding
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import java.io.Serializable

/**
 * FrameLayout host for the editor binding. Callers register onClose and onShow, and may restore
 * earlier text with show(Content).
 */
class RichContentEditPannel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr, defStyleRes
) {

    /**
     * Inflated without a parent and attached as the only child in init, so the layout's root
     * params do not come from this FrameLayout.
     */
    internal val bindView: LayoutRichContentEditorBinding =
        LayoutRichContentEditorBinding.inflate(LayoutInflater.from(context))


    init {
        addView(bindView.root)
        // Keeps the toolbar's enabled state in step with title focus. titleFocus disables
        // formatting while the title is edited.
        bindView.title.setOnFocusChangeListener { _, hasFocus ->
            titleFocus(hasFocus)
        }
        // Runs once the view is attached. The content field takes focus and the keyboard only if
        // the panel is visible and the user is not already in the title.
        doOnAttach {
            if (visibility == VISIBLE && !bindView.title.isFocused) {
                bindView.content.focusAndShowInput()
            }
        }
        // The delete icon gets the primary tint when either field has non-blank text and no filter
        // when both are blank. For example, title "a" with blank content still tints it.
        bindView.title.doAfterTextChanged {
            val htmls = bindView.content.text
            bindView.delete.apply {
                if (htmls.isNullOrBlank()) {
                    if (bindView.title.text.isNullOrBlank()) {
                        clearColorFilter()
                    } else {
                        setColorFilterSafety(R.color.interactive_primary)
                    }
                } else {
                    setColorFilterSafety(R.color.interactive_primary)
                }
            }
        }
        // Same delete-tint rule as the title listener, so both fields keep it current.
        bindView.content.doAfterTextChanged {
            val htmls = bindView.content.text
            bindView.delete.apply {
                if (htmls.isNullOrBlank()) {
                    if (bindView.title.text.isNullOrBlank()) {
                        clearColorFilter()
                    } else {
                        setColorFilterSafety(R.color.interactive_primary)
                    }
                } else {
                    setColorFilterSafety(R.color.interactive_primary)
                }
            }
            // Only content text enables send, and a title alone does not. A content of spaces
            // counts as non-empty here.
            enableSend(!it.isNullOrEmpty())
        }
        // Send starts disabled until content is typed.
        enableSend(false)
        // Each toolbar button is handed to the content editor, which owns the toggle and
        // formatting behaviour for it.
        bindView.content.bindBold(bindView.bold)
        bindView.content.bindBulletList(bindView.bulletList)
        bindView.content.bindOrderList(bindView.orderedList)
        bindView.content.bindEmoji(bindView.icEmoji, bindView.emojiPanel)
        bindView.content.bindItalic(bindView.italic)
        bindView.content.bindDeleteLine(bindView.deleteLine)
        bindView.content.bindUnderLine(bindView.underLine)
        bindView.content.bindImage(bindView.image)
        bindView.content.bindAt(bindView.at)

        // Swaps between the basic toolbar (pannel) and the extended one (extPannel). ivTrue below
        // runs the same toggle, so either button flips the state.
        bindView.textStyle.throttleFirstClick {

            if (bindView.extPannel.visibility == VISIBLE) {
                bindView.extPannel.visibility = GONE
                bindView.pannel.visibility = VISIBLE
            } else {
                bindView.extPannel.visibility = VISIBLE
                bindView.pannel.visibility = GONE
            }
        }
        bindView.ivTrue.throttleFirstClick {

            if (bindView.extPannel.visibility == VISIBLE) {
                bindView.extPannel.visibility = GONE
                bindView.pannel.visibility = VISIBLE
            } else {
                bindView.extPannel.visibility = VISIBLE
                bindView.pannel.visibility = GONE
            }
        }
        // Asks for confirmation only when something is non-blank. Confirming clears both fields,
        // which in turn resets the delete tint and disables send through the text listeners.
        bindView.delete.throttleFirstClick {
            if (!bindView.content.text.isNullOrBlank() || !bindView.title.text.isNullOrBlank()) {
                TextDialog(context, "是否清空？", positive = ModalDialog.Action {
                    bindView.content.setText("")
                    bindView.title.setText("")
                }).show()
            }
        }
        bindView.close.throttleFirstClick {
            close()
        }
        bindView.send.btPrimary()
        bindView.ivTrue.setImageDrawable(
            BaseApplication.getInstance().applicationContext.getFilteredDrawable(
                R.drawable.ic_rich_true, R.color.interactive_primary
            )
        )
        // Tints the cursor drawables of both fields with brand1_6 after a 500 ms delay rather than
        // during init.
        bindView.title.postDelayed(
            {
                bindView.title.setTextCursorDrawableAnyway(
                    BaseApplication.getInstance().applicationContext.getFilteredDrawable(
                        R.drawable.editext_cursor, R.color.brand1_6
                    )
                )
                bindView.title.setCursor()
                bindView.content.setTextCursorDrawableAnyway(
                    BaseApplication.getInstance().applicationContext.getFilteredDrawable(
                        R.drawable.editext_cursor, R.color.brand1_6
                    )
                )
                bindView.content.setCursor()
            }, 500
        )
        bindView.send.throttleFirstClick {
            // Checks for an empty content Editable, so whitespace-only content passes here even
            // though the delete logic treats it as blank.
            if (bindView.content.text.isEmpty()) {
                toast(R.string.input_content_hint, WarnType.DANGER)
            } else {
                // A progress dialog is shown only if an Activity can be found from the click
                // context. Otherwise the conversion runs without one, and the null-safe dismiss
                // calls do nothing.
                var progressDialog: Dialog? = null
                it.context.findActivity()?.let { ctx ->
                    progressDialog = A9DialogUtil.showProgressDialog(ctx)
                    progressDialog?.setCanceledOnTouchOutside(false)
                }
                // On a conversion error the dialog is dismissed and the typed text is kept. On
                // success the markdown is reported with isSend true before both fields are
                // cleared.
                bindView.content.text.toSpanned().toMarkDown(onError = {
                    progressDialog?.dismiss()
                }) { markdown ->
                    logD { markdown }
                    onClose?.invoke(
                        Content(bindView.title.text.toString(), markdown),
                        true,
                        bindView.content.mentionBlock
                    )
                    // Clearing happens after onClose runs, so the callback still sees the
                    // mentionBlock of the sent text.
                    bindView.content.setText("")
                    bindView.title.setText("")
                    progressDialog?.dismiss()
                }
            }
        }
        bindView.ivReplyClose.throttleFirstClick {
            clearReplay()
        }
    }

    fun showAt(visibility: Int) {
        bindView.at.visibility = visibility
    }

    /**
     * The reply-target span inserted into the content. enableSend drops this reference once the
     * span has been removed from the text.
     */
    var replyBlock: AtSpan? = null

    /**
     * Undoes a reply: hides the reply bar, removes the reply span from the content, re-enables and
     * empties the title, then notifies onClearReply.
     */
    fun clearReplay() {
        bindView.llReply.visibility = GONE
        if (replyBlock != null) {
            bindView.content.deleteAtSpan(replyBlock!!)
        }
        bindView.title.isEnabled = true
        replyBlock = null
        bindView.title.setText("")
        onClearReply?.invoke()
    }

    var onClearReply: (() -> Unit)? = null

    /**
     * Converts the current content to markdown and reports it with isSend false. Send is disabled,
     * but the text is left in place, unlike the send path.
     */
    fun close() {
        bindView.content.text.toSpanned().toMarkDown(false) {
            enableSend(false)
            onClose?.invoke(
                Content(bindView.title.text.toString(), it),
                false,
                bindView.content.mentionBlock
            )
        }
    }

    /**
     * Alpha 1 when enabled and 0.4 when disabled. It also serves as the point where a stale
     * replyBlock is dropped.
     */
    internal fun enableSend(b: Boolean) {
        bindView.send.isEnabled = b
        bindView.send.alpha = if (bindView.send.isEnabled) 1f else 0.4f
        if (replyBlock != null) {
            bindView.content.text?.let {
                // getSpanStart returns -1 when the span is no longer attached to the text. For
                // example, after the user backspaces over the reply mention, the reference is set
                // back to null.
                if (it.getSpanStart(replyBlock) == -1) {
                    replyBlock = null
                }
            }
        }
    }

    /**
     * When the panel becomes visible, it focuses the content unless the title has focus, resets to
     * the basic toolbar, and restores the text-style icon.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            if (!bindView.title.isFocused) {
                bindView.content.focusAndShowInput()
            }
            bindView.extPannel.visibility = GONE
            bindView.pannel.visibility = VISIBLE
            bindView.textStyle.setImageResource(R.drawable.ic_rich_text)
        }
        // Runs for every visibility change. It is posted so toolbar enabling reads the title's
        // focus after the focus changes above have taken effect.
        bindView.title.post {
            titleFocus(bindView.title.isFocused)
        }
    }

    /**
     * Restores a saved Content, with the title as plain text and the body parsed from markdown
     * back into spans.
     */
    fun show(content: Content) {
        bindView.title.setText(content.title)
        bindView.content.markDown(content.content, false)
    }

    /**
     * Does not change visibility. It only hands the binding to the registered onShow action.
     */
    fun show() {
        onShow?.invoke(bindView)
    }

    fun onShow(action: (LayoutRichContentEditorBinding) -> Unit) {
        onShow = action
    }

    fun onClose(action: (Content, Boolean, ArrayList<RichContentEditView.AtInfo>) -> Unit) {
        onClose = action
    }

    /**
     * Rebinds the emoji button so the emoji picker uses the given container instead of the
     * built-in emojiPanel.
     */
    fun hijackEmoji(v: ViewGroup) {
        bindView.content.bindEmoji(bindView.icEmoji, v)
    }

    /**
     * Serializable, so it can be passed through Intents or Bundles as a draft or result.
     */
    data class Content(val title: String, val content: String) : Serializable

    /**
     * Receives the title and markdown, true for send or false for close, and the editor's mention
     * list.
     */
    var onClose: ((Content, isSend: Boolean, mentions: ArrayList<RichContentEditView.AtInfo>) -> Unit)? =
        null
    var onShow: ((LayoutRichContentEditorBinding) -> Unit)? = null

    /**
     * Returns true when the back press was consumed. If the emoji picker is active, the press goes
     * to the emoji button's click handler. Otherwise close() runs, and the press counts as handled
     * only if an onClose listener exists to receive the result.
     */
    fun handlePhysicalBack(): Boolean {
        return bindView.content.emojiActive.let { emojiActive ->
            when {
                emojiActive -> {
                    bindView.icEmoji.performClick()
                    true
                }

                else -> {
                    close()
                    onClose != null
                }
            }
        }
    }


    /**
     * While the title has focus, all nine formatting buttons are disabled and tinted
     * disabled_medium, since formatting applies only to the content editor.
     */
    private fun titleFocus(hasFocus: Boolean) {
        if (hasFocus) {
            val disabledMediumColor = ColorStateList.valueOf(getColorSafety(R.color.disabled_medium))
            
            bindView.bold.isEnabled = false
            bindView.bulletList.isEnabled = false
            bindView.orderedList.isEnabled = false
            bindView.icEmoji.isEnabled = false
            bindView.italic.isEnabled = false
            bindView.deleteLine.isEnabled = false
            bindView.underLine.isEnabled = false
            bindView.image.isEnabled = false
            bindView.at.isEnabled = false
            
            bindView.bold.imageTintList = disabledMediumColor
            bindView.bulletList.imageTintList = disabledMediumColor
            bindView.orderedList.imageTintList = disabledMediumColor
            bindView.icEmoji.imageTintList = disabledMediumColor
            bindView.italic.imageTintList = disabledMediumColor
            bindView.deleteLine.imageTintList = disabledMediumColor
            bindView.underLine.imageTintList = disabledMediumColor
            bindView.image.imageTintList = disabledMediumColor
            bindView.at.imageTintList = disabledMediumColor
        } else {
            bindView.bold.isEnabled = true
            bindView.bulletList.isEnabled = true
            bindView.orderedList.isEnabled = true
            bindView.icEmoji.isEnabled = true
            bindView.italic.isEnabled = true
            bindView.deleteLine.isEnabled = true
            bindView.underLine.isEnabled = true
            bindView.image.isEnabled = true
            bindView.at.isEnabled = true
            
            // A null tint list lets each button's drawable show its own colours again.
            bindView.bold.imageTintList = null
            bindView.bulletList.imageTintList = null
            bindView.orderedList.imageTintList = null
            bindView.icEmoji.imageTintList = null
            bindView.italic.imageTintList = null
            bindView.deleteLine.imageTintList = null
            bindView.underLine.imageTintList = null
            bindView.image.imageTintList = null
            bindView.at.imageTintList = null
        }
    }
}
