/*
 * Holds direct references to the views of the main bottom panel layout, found by id once at bind
 * time, and returns its LinearLayout root through getRoot. Both inflate overloads end in bind,
 * which fails fast if any of the five views is absent.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;

public final class FragmentMainBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final LinearLayout editPanel;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final LinearLayout llTouch;

  @NonNull
  public final RecyclerView rvBottom;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the view fields is
   * ever null.
   */
  private FragmentMainBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView edit,
      @NonNull LinearLayout editPanel, @NonNull FrameLayout fl, @NonNull LinearLayout llTouch,
      @NonNull RecyclerView rvBottom) {
    this.rootView = rootView;
    this.edit = edit;
    this.editPanel = editPanel;
    this.fl = fl;
    this.llTouch = llTouch;
    this.rvBottom = rvBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attach is always false at this step. The
    // addView below does the attaching, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_main_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the missing view's id. Only
    // full success returns from inside the block.
    missingId: {
      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_panel;
      LinearLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.llTouch;
      LinearLayout llTouch = ViewBindings.findChildViewById(rootView, id);
      if (llTouch == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      // The cast means that binding a root which is not a LinearLayout throws ClassCastException.
      return new FragmentMainBottomBinding((LinearLayout) rootView, edit, editPanel, fl, llTouch,
          rvBottom);
    }
    // The id is turned into its resource name, so the error names the view rather than giving a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
