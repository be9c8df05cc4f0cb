/*
 * Data-binding adapters that give SwitchView a two-way "checked" attribute. The setter extension
 * waits to call the member setChecked until the view has been laid out, because the animation's
 * end points come from the size set in onSizeChanged. The "checkedChange" adapter stores the
 * InverseBindingListener that the view fires when an animation ends, and the inverse adapter reads
 * isChecked.
 */
@file:JvmName("SwitchViewKt")

package com.rentedex.lib_a9im.widget

import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener

@BindingAdapter(requireAll = false, value = ["checked"])
fun SwitchView.setChecked(checked: Boolean) {
  // Nothing happens when the value already matches, which also stops the two-way binding from
  // echoing its own change.
  if (checked != isChecked()) {
    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
      addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          view: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          // The listener removes itself first, so it runs only once per deferred update.
          view.removeOnLayoutChangeListener(this)
          // Resolves to the member SwitchView.setChecked, because a member wins over an extension
          // with the same signature; the call does not recurse.
          setChecked(checked)
        }
      })
    } else {
      setChecked(checked)
    }
  }
}

@BindingAdapter(requireAll = false, value = ["checkedChange"])
fun SwitchView.setCheckedAttrChangeListener(listener: InverseBindingListener?) {
  this.mInverseBindingListener = listener
}

@InverseBindingAdapter(attribute = "checked", event = "checkedChange")
fun SwitchView.isChecked():Boolean{
  // Resolves to the member isChecked for the same reason, not back to this extension.
  return this.isChecked()
}
