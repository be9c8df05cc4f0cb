/*
 * Inflates or wraps the dialog_privacy_notice layout and holds its LinearLayout root with three
 * children: a RoundedTextView and two TextViews. The inflate overloads feed into bind. bind
 * searches for agree, content and disagree in that order and stops at the first one it cannot
 * find. getRoot returns the inflated tree for a dialog or container to show.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.RoundedTextView;

public final class DialogPrivacyNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RoundedTextView from this app's view package, stored with its own type so its extra members
   * are reachable without a cast.
   */
  @NonNull
  public final RoundedTextView agree;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView disagree;

  private DialogPrivacyNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedTextView agree, @NonNull TextView content, @NonNull TextView disagree) {
    this.rootView = rootView;
    this.agree = agree;
    this.content = content;
    this.disagree = disagree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is a separate step, so a true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.dialog_privacy_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyNoticeBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Example: with agree and content present but disagree missing, id ends as R.id.disagree and
    // the exception reports it.
    missingId: {
      id = R.id.agree;
      // The generic lookup infers RoundedTextView. A view of another class under the agree id
      // throws ClassCastException here.
      RoundedTextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.disagree;
      TextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found.
      return new DialogPrivacyNoticeBinding((LinearLayout) rootView, agree, content, disagree);
    }
    // Looks up the resource name of the id that failed so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
