// Stands in for the unserved androidx.databinding adapters library (CompoundButtonBindingAdapter).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/** The android:checked binding of CompoundButton: one- and two-way. */
public class CompoundButtonBindingAdapter {
  public static void setChecked(CompoundButton view, boolean checked) {
    if (view.isChecked() != checked) {
      view.setChecked(checked);
    }
  }

  /** Sets the change listener; with attrChange, each change is also reported back to the binding. */
  public static void setListeners(CompoundButton view, final CompoundButton.OnCheckedChangeListener listener,
      final InverseBindingListener attrChange) {
    if (attrChange == null) {
      view.setOnCheckedChangeListener(listener);
      return;
    }
    view.setOnCheckedChangeListener((button, isChecked) -> {
      if (listener != null) {
        listener.onCheckedChanged(button, isChecked);
      }
      attrChange.onChange();
    });
  }
}
