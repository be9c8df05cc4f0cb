/*
 * Holds typed references to the views of a QR-code layout under a TitledLinearLayout root: a
 * constraint container, two image views and two text views. bind resolves five children in a fixed
 * order and throws on the first one that is missing, naming its resource. Both inflate methods
 * inflate without attaching, optionally add the root to the parent, and then bind. The root also
 * serves as titleLl.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentQrCodeBinding implements ViewBinding {
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final ConstraintLayout cv;

  @NonNull
  public final ImageView ivCodeImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TitledLinearLayout titleLl;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  private FragmentQrCodeBinding(@NonNull TitledLinearLayout rootView,
      @NonNull ConstraintLayout cv, @NonNull ImageView ivCodeImage, @NonNull ImageView ivImage,
      @NonNull TitledLinearLayout titleLl, @NonNull TextView tvDesc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cv = cv;
    this.ivCodeImage = ivCodeImage;
    this.ivImage = ivImage;
    this.titleLl = titleLl;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_qr_code, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation means parent must be non-null when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming the missing view; the lookups run in order, so the
    // first missing view is the one reported.
    missingId: {
      id = R.id.cv;
      ConstraintLayout cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.ivCodeImage;
      ImageView ivCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCodeImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // titleLl is the root itself, cast rather than looked up, so it cannot be missing but fails
      // the cast if the root is another type.
      TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root goes in twice, as rootView for getRoot and as titleLl.
      return new FragmentQrCodeBinding((TitledLinearLayout) rootView, cv, ivCodeImage, ivImage,
          titleLl, tvDesc, tvName);
    }
    // Converts the numeric id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
