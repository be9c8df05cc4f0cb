/*
 * Binds the fragment_multi_web layout: a RelativeLayout root holding a BottomInputBox and a
 * SystemWebView, both custom view types imported from other packages. inflate builds the tree, and
 * bind resolves the two children by ID before the private constructor stores them.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.BottomInputBox;
import com.rentedex.collie.R;
import com.rentedex.comi.jsbridge.SystemWebView;

public final class FragmentMultiWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomInputBox multiWebBottomInput;

  @NonNull
  public final SystemWebView multiWebView;

  private FragmentMultiWebBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomInputBox multiWebBottomInput, @NonNull SystemWebView multiWebView) {
    this.rootView = rootView;
    this.multiWebBottomInput = multiWebBottomInput;
    this.multiWebView = multiWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.multi_web_bottom_input;
      // The view found under this ID must be a BottomInputBox, or the inferred cast on assignment
      // throws ClassCastException. A view that is absent gives null and takes the break.
      BottomInputBox multiWebBottomInput = ViewBindings.findChildViewById(rootView, id);
      if (multiWebBottomInput == null) {
        break missingId;
      }

      // Only searched after the input box was found; if both are absent, the error names
      // multi_web_bottom_input.
      id = R.id.multi_web_view;
      SystemWebView multiWebView = ViewBindings.findChildViewById(rootView, id);
      if (multiWebView == null) {
        break missingId;
      }

      return new FragmentMultiWebBinding((RelativeLayout) rootView, multiWebBottomInput,
          multiWebView);
    }
    // The ID is turned into its resource name through rootView's Resources, so the exception text
    // shows multi_web_view or multi_web_bottom_input rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
