/*
 * Binds the provider_file layout, a LinearLayout root with a file-type ImageView, two TextViews
 * and a ProgressImageView, to typed fields. inflate creates the views and hands the root to bind.
 * bind resolves the four children by id in declaration order and stops at the first one missing.
 * The finished binding is immutable, and callers change the views through its public fields.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import io.rong.imkit.widget.ProgressImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * Binding for provider_file. Every view field is required, so bind either returns a complete binding or throws.
 */
public final class ProviderFileBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its declared type is the reason bind casts the passed root to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fileType;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final ProgressImageView piv;

  private ProviderFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView fileType, @NonNull TextView fileName, @NonNull TextView fileSize, @NonNull ProgressImageView piv) {
    this.rootView = rootView;
    this.fileType = fileType;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.piv = piv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attachment is then decided by attachToParent below,
    // which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.provider_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderFileBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the code after the block can report which lookup
    // failed.
    missingId: {
      id = R.id.fileType;
      ImageView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      // Checked last, so a missing piv is reported only when fileType, fileName and fileSize were
      // all found.
      id = R.id.piv;
      ProgressImageView piv = ViewBindings.findChildViewById(rootView, id);
      if (piv == null) {
        break missingId;
      }

      return new ProviderFileBinding((LinearLayout) rootView, fileType, fileName, fileSize, piv);
    }
    // Example: with fileName absent, the break fires while id is R.id.fileName. fileSize and piv
    // are never looked up, and the message names fileName's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
