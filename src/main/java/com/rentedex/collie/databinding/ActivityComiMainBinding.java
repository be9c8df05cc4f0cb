/*
 * Binds the activity_comi_main layout, whose FrameLayout root must contain a
 * CustomSlidingPaneLayout with id sliding_pane_layout; inflate builds the tree, and bind returns
 * the binding or throws NullPointerException naming that id when it is absent.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.layout.CustomSlidingPaneLayout;

public final class ActivityComiMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomSlidingPaneLayout slidingPaneLayout;

  private ActivityComiMainBinding(@NonNull FrameLayout rootView,
      @NonNull CustomSlidingPaneLayout slidingPaneLayout) {
    this.rootView = rootView;
    this.slidingPaneLayout = slidingPaneLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComiMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComiMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when a parent is given, and attaches manually below when
    // asked, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_comi_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComiMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.sliding_pane_layout;
      CustomSlidingPaneLayout slidingPaneLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingPaneLayout == null) {
        break missingId;
      }

      // The unchecked cast fails with ClassCastException if the root is not a FrameLayout.
      return new ActivityComiMainBinding((FrameLayout) rootView, slidingPaneLayout);
    }
    // Reached only by the break, when id still holds R.id.sliding_pane_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
