// Stands in for the unserved androidx.viewbinding runtime (ViewBinding).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding class: it holds the views of one layout and hands out its root. */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
