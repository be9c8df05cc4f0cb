/*
 * Binds the layout_email_verify layout: a LinearLayout root holding an EditText for a code and
 * four other views. inflate creates the tree and hands it to bind. bind looks up the five ids in
 * order and builds the binding through the private constructor, or throws a NullPointerException
 * with the name of the first id missing. The email_code view must be an EditText, because the
 * lookup result is cast to that type.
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

public final class LayoutEmailVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailCode;

  @NonNull
  public final TextView emailShow;

  @NonNull
  public final LinearLayout inputVerifyCode;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final TextView verifyGet;

  /**
   * Private, because every argument is a view that bind has already confirmed is non-null.
   */
  private LayoutEmailVerifyBinding(@NonNull LinearLayout rootView, @NonNull EditText emailCode,
      @NonNull TextView emailShow, @NonNull LinearLayout inputVerifyCode,
      @NonNull TextView nextStep, @NonNull TextView verifyGet) {
    this.rootView = rootView;
    this.emailCode = emailCode;
    this.emailShow = emailShow;
    this.inputVerifyCode = inputVerifyCode;
    this.nextStep = nextStep;
    this.verifyGet = verifyGet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater with attach off lets the root take layout params for that
   * parent. Attaching happens only through the explicit addView below.
   */
  @NonNull
  public static LayoutEmailVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_email_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailVerifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id holds the id currently being looked up, so after a break the throw names it. For example,
    // with email_show missing, email_code is found, then the block exits and the message names
    // email_show.
    missingId: {
      id = R.id.email_code;
      EditText emailCode = ViewBindings.findChildViewById(rootView, id);
      if (emailCode == null) {
        break missingId;
      }

      id = R.id.email_show;
      TextView emailShow = ViewBindings.findChildViewById(rootView, id);
      if (emailShow == null) {
        break missingId;
      }

      id = R.id.input_verify_code;
      LinearLayout inputVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVerifyCode == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.verify_get;
      TextView verifyGet = ViewBindings.findChildViewById(rootView, id);
      if (verifyGet == null) {
        break missingId;
      }

      return new LayoutEmailVerifyBinding((LinearLayout) rootView, emailCode, emailShow,
          inputVerifyCode, nextStep, verifyGet);
    }
    // getResourceName expands the int id into its package-qualified name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
