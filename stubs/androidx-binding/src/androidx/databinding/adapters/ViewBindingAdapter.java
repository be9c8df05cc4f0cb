// Stands in for the unserved androidx.databinding adapters library (ViewBindingAdapter).
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/** View attributes the bindings set: background and single paddings. */
public class ViewBindingAdapter {
  public static void setBackground(View view, Drawable drawable) {
    view.setBackground(drawable);
  }

  public static void setPaddingTop(View view, float paddingFloat) {
    view.setPaddingRelative(view.getPaddingStart(), Math.round(paddingFloat), view.getPaddingEnd(),
        view.getPaddingBottom());
  }

  public static void setPaddingBottom(View view, float paddingFloat) {
    view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(),
        Math.round(paddingFloat));
  }
}
