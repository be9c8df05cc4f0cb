/*
 * Once the target view detaches from its window, this listener unregisters itself and resets the
 * keyboard listener held in the shared reference.
 */
package com.rentedex.im.extension

import android.view.View
import com.rentedex.common.utils.KeyboardShowListener
import kotlin.jvm.internal.Ref

class DetachListener(
    private val target: View,
    private val keyboardListenerRef: Ref.ObjectRef<KeyboardShowListener?>
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
    }

    override fun onViewDetachedFromWindow(view: View) {
        target.removeOnAttachStateChangeListener(this)
        // The Ref is read at detach time, so a listener stored after construction is still reset;
        // a null element is skipped.
        keyboardListenerRef.element?.reset()
    }
}
