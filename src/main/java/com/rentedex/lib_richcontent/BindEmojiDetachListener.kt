/*
 * Listener that, on detach, unregisters itself from target rather than from the detached view,
 * then resets the edit view's last keyboard listener if set.
 */
package com.rentedex.lib_richcontent

import android.view.View

/**
 * @ClassName BindEmojiDetachListener
 * @Description 绑定emoji布局移除监听
 */
class BindEmojiDetachListener(
    private val target: View,
    private val editView: RichContentEditView
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {}

    override fun onViewDetachedFromWindow(view: View) {
        target.removeOnAttachStateChangeListener(this)
        editView.lastKeyBoardListener?.reset()
    }
}
