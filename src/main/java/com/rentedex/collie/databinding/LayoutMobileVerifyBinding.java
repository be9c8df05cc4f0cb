/*
 * Binds the layout_mobile_verify hierarchy, a LinearLayout root containing an EditText, a nested
 * LinearLayout and three TextViews. The inflate overloads build the views and pass the root to
 * bind. bind finds each child in order and either returns a holder with all five set or throws
 * naming the first absent id.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class LayoutMobileVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputMobileCode;

  @NonNull
  public final LinearLayout inputVerifyCode;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final TextView phoneShow;

  @NonNull
  public final TextView sendSmsButton;

  private LayoutMobileVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull EditText inputMobileCode, @NonNull LinearLayout inputVerifyCode,
      @NonNull TextView nextStep, @NonNull TextView phoneShow, @NonNull TextView sendSmsButton) {
    this.rootView = rootView;
    this.inputMobileCode = inputMobileCode;
    this.inputVerifyCode = inputVerifyCode;
    this.nextStep = nextStep;
    this.phoneShow = phoneShow;
    this.sendSmsButton = sendSmsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMobileVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root stays detached and its layout params are defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMobileVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the layout root, which bind requires; the parent
    // only affects the root's layout params.
    View root = inflater.inflate(R.layout.layout_mobile_verify, parent, false);
    if (attachToParent) {
      // Precondition: parent is non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMobileVerifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id first means that, if this lookup returns null, the throw after the block
      // names input_mobile_code.
      id = R.id.input_mobile_code;
      EditText inputMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileCode == null) {
        // One absent child ends the search, so later children are neither looked up nor reported.
        break missingId;
      }

      id = R.id.input_verify_code;
      LinearLayout inputVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVerifyCode == null) {
        break missingId;
      }

      // next_step is an id shared with other layouts; only views under this rootView are searched,
      // so the TextView found belongs to this hierarchy.
      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.phone_show;
      TextView phoneShow = ViewBindings.findChildViewById(rootView, id);
      if (phoneShow == null) {
        break missingId;
      }

      id = R.id.send_sms_button;
      TextView sendSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsButton == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root, or it throws
      // ClassCastException.
      return new LayoutMobileVerifyBinding((LinearLayout) rootView, inputMobileCode,
          inputVerifyCode, nextStep, phoneShow, sendSmsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if phone_show is absent, id is R.id.phone_show here and the message ends with
    // id/phone_show.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
