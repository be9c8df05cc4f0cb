/*
 * Holds typed references to the views of the main_layout resource, whose root is a CardView.
 * Either inflate overload builds the view tree and hands its root to bind. bind finds each
 * required child by id in a fixed order, then either constructs the binding or throws a
 * NullPointerException naming the first id it could not find. All fields are final, so a binding
 * stays tied to the one tree it was built from.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.BottomInputBox;
import com.rentedex.collie.R;
import com.rentedex.collie.view.view.RoundedOverlayView;

/**
 * Instances come only from bind, because the constructor is private. getRoot returns the same
 * object as cardViewContainer.
 */
public final class MainLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final BottomInputBox btbInput;

  @NonNull
  public final CardView cardViewContainer;

  @NonNull
  public final RoundedOverlayView overlayView;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final FrameLayout webWebviewLl;

  private MainLayoutBinding(@NonNull CardView rootView, @NonNull BottomInputBox btbInput,
      @NonNull CardView cardViewContainer, @NonNull RoundedOverlayView overlayView,
      @NonNull RelativeLayout rlMain, @NonNull FrameLayout webWebviewLl) {
    this.rootView = rootView;
    this.btbInput = btbInput;
    this.cardViewContainer = cardViewContainer;
    this.overlayView = overlayView;
    this.rlMain = rlMain;
    this.webWebviewLl = webWebviewLl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving parent lets the parent supply the root's layout params
    // without attaching it. Attaching happens below, and only when requested.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btb_input;
      BottomInputBox btbInput = ViewBindings.findChildViewById(rootView, id);
      if (btbInput == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast with no id lookup, so id is left unchanged
      // here. A root that is not a CardView fails with a ClassCastException rather than the
      // missing-view error.
      CardView cardViewContainer = (CardView) rootView;

      id = R.id.overlayView;
      RoundedOverlayView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.rl_main;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.web_webview_ll;
      FrameLayout webWebviewLl = ViewBindings.findChildViewById(rootView, id);
      if (webWebviewLl == null) {
        break missingId;
      }

      return new MainLayoutBinding((CardView) rootView, btbInput, cardViewContainer, overlayView,
          rlMain, webWebviewLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
