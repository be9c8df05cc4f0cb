/*
 * Inflates or wraps the dialog_qr_login_guide layout, which has a LinearLayout root and one
 * required TextView, scan. With a single child to check, bind throws directly instead of using a
 * labeled block. Both inflate overloads end in bind.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class DialogQrLoginGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scan;

  private DialogQrLoginGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView scan) {
    this.rootView = rootView;
    this.scan = scan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrLoginGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrLoginGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given. Adding to the parent happens below, so
    // attachToParent=true needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_qr_login_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrLoginGuideBinding bind(@NonNull View rootView) {
    // The one required child. If it is absent, its resource name goes into the message.
    int id = R.id.scan;
    TextView scan = ViewBindings.findChildViewById(rootView, id);
    if (scan == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The scan lookup passed, so only the LinearLayout cast can still fail here.
    return new DialogQrLoginGuideBinding((LinearLayout) rootView, scan);
  }
}
