/*
 * Gives typed access to an input screen laid out in a RelativeLayout that holds a BottomInputBox
 * and a SystemWebView. inflate builds that layout and passes it to bind, which looks up both
 * children and fails with the name of the first one it cannot find. The root is exposed twice,
 * through getRoot and as inputLayoutMain.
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

public final class InputActivityWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomInputBox btbInput;

  @NonNull
  public final RelativeLayout inputLayoutMain;

  @NonNull
  public final SystemWebView webWebview;

  private InputActivityWebBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomInputBox btbInput, @NonNull RelativeLayout inputLayoutMain,
      @NonNull SystemWebView webWebview) {
    this.rootView = rootView;
    this.btbInput = btbInput;
    this.inputLayoutMain = inputLayoutMain;
    this.webWebview = webWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflate call, because with attach set the call returns the
    // parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.input_activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputActivityWebBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btb_input;
      BottomInputBox btbInput = ViewBindings.findChildViewById(rootView, id);
      if (btbInput == null) {
        break missingId;
      }

      // The root is reused as inputLayoutMain with no lookup, so this field cannot raise the
      // missing-view error; it can only fail by ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout inputLayoutMain = (RelativeLayout) rootView;

      id = R.id.web_webview;
      SystemWebView webWebview = ViewBindings.findChildViewById(rootView, id);
      if (webWebview == null) {
        break missingId;
      }

      return new InputActivityWebBinding((RelativeLayout) rootView, btbInput, inputLayoutMain,
          webWebview);
    }
    // With both children missing, id still holds btb_input, because the search stops at the first
    // miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
