// Stands in for the unserved androidx.databinding adapters library (Converters).
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

/** Conversions the bindings apply between an expression's type and a setter's. */
public class Converters {
  public static ColorDrawable convertColorToDrawable(int color) {
    return new ColorDrawable(color);
  }
}
