/*
 * Binds the activity_feedback layout: a LinearLayout root holding two EditText inputs, a back
 * ImageView and two TextViews. inflate creates the view tree, and bind looks up the five child ids
 * in order. bind returns the binding or throws NullPointerException with the name of the first id
 * not found.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contactPhone;

  @NonNull
  public final ImageView feedbackBack;

  @NonNull
  public final EditText question;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView worCount;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contactPhone, @NonNull ImageView feedbackBack,
      @NonNull EditText question, @NonNull TextView submit, @NonNull TextView worCount) {
    this.rootView = rootView;
    this.contactPhone = contactPhone;
    this.feedbackBack = feedbackBack;
    this.question = question;
    this.submit = submit;
    this.worCount = worCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root keeps only the layout parameters
    // written in its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent, and attaching happens separately, so the
    // method always returns the inflated root. A true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup writes its id first, so on a break id identifies the failing view. A layout
    // missing R.id.submit, for instance, breaks at the fourth check with id equal to R.id.submit.
    missingId: {
      id = R.id.contact_phone;
      EditText contactPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactPhone == null) {
        break missingId;
      }

      id = R.id.feedback_back;
      ImageView feedbackBack = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBack == null) {
        break missingId;
      }

      id = R.id.question;
      EditText question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.wor_count;
      TextView worCount = ViewBindings.findChildViewById(rootView, id);
      if (worCount == null) {
        break missingId;
      }

      // Casting the root to LinearLayout is unchecked and throws ClassCastException for any other
      // root type.
      return new ActivityFeedbackBinding((LinearLayout) rootView, contactPhone, feedbackBack,
          question, submit, worCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
