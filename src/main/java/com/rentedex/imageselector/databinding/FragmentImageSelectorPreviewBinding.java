/*
 * View binding for the image preview layout, holding a LinearLayout root and ten children: a
 * ViewPager2 pager, a recycler, two checkboxes, a close image, an edit text view, an edit frame, a
 * bottom tool row and two more text views. The two inflate overloads differ only in whether a
 * parent is supplied, and both hand the inflated view to bind. bind resolves the children one by
 * one and throws at the first missing id, so no returned binding has a null field.
 */
package com.rentedex.imageselector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rentedex.imageselector.R;

public final class FragmentImageSelectorPreviewBinding implements ViewBinding {
  /**
   * Private; callers reach it only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomTools;

  @NonNull
  public final CheckBox chooseOrigin;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView edit;

  @NonNull
  public final FrameLayout editImage;

  @NonNull
  public final CheckBox origin;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView send;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public static FragmentImageSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSelectorPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind needs; the parent
    // only contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_image_selector_preview, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private FragmentImageSelectorPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomTools, @NonNull CheckBox chooseOrigin, @NonNull ImageView close,
      @NonNull TextView edit, @NonNull FrameLayout editImage, @NonNull CheckBox origin,
      @NonNull RecyclerView recycler, @NonNull TextView send, @NonNull TextView tvOrigin,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.bottomTools = bottomTools;
    this.chooseOrigin = chooseOrigin;
    this.close = close;
    this.edit = edit;
    this.editImage = editImage;
    this.origin = origin;
    this.recycler = recycler;
    this.send = send;
    this.tvOrigin = tvOrigin;
    this.vp = vp;
  }

  @NonNull
  public static FragmentImageSelectorPreviewBinding bind(@NonNull View rootView) {
    int id;
    // A break from anywhere in this block jumps to the error path, leaving id set to the view that
    // could not be found.
    missingId: {
      id = R.id.bottom_tools;
      LinearLayout bottomTools = ViewBindings.findChildViewById(rootView, id);
      if (bottomTools == null) {
        break missingId;
      }

      id = R.id.choose_origin;
      CheckBox chooseOrigin = ViewBindings.findChildViewById(rootView, id);
      if (chooseOrigin == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_image;
      FrameLayout editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      // This origin checkbox is separate from chooseOrigin above, and each must exist under its
      // own id.
      id = R.id.origin;
      CheckBox origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.tvOrigin;
      TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }

      // Worked case: if every view but vp is present, all nine earlier lookups succeed, id becomes
      // R.id.vp, the null result breaks out, and the error names vp.
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type raises
      // ClassCastException.
      return new FragmentImageSelectorPreviewBinding((LinearLayout) rootView, bottomTools,
          chooseOrigin, close, edit, editImage, origin, recycler, send, tvOrigin, vp);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
