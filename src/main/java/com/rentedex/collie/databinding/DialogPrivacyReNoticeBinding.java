/*
 * Inflates or wraps the dialog_privacy_re_notice layout and exposes its LinearLayout root with
 * agree, content and disagree. It uses the same child ids and view types as
 * DialogPrivacyNoticeBinding but reads a different layout resource. The inflate overloads finish
 * in bind, which either returns a full binding or throws naming the first missing child.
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

public final class DialogPrivacyReNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RoundedTextView, so the view under the agree id in this layout must be of that class
   * or a subclass.
   */
  @NonNull
  public final RoundedTextView agree;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView disagree;

  private DialogPrivacyReNoticeBinding(@NonNull LinearLayout rootView,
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
  public static DialogPrivacyReNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated detached, with no parent to resolve its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyReNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; it is done below, and only when requested.
    View root = inflater.inflate(R.layout.dialog_privacy_re_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyReNoticeBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its id below.
    int id;
    // Children are checked in the order agree, content, disagree. Example: a layout missing both
    // content and disagree reports only content, because the break happens there.
    missingId: {
      id = R.id.agree;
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
      // findChildViewById returns null for an absent id, which is the only case that reaches the
      // break.
      TextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      // The cast runs last, so missing children are reported before a wrong root type is noticed.
      return new DialogPrivacyReNoticeBinding((LinearLayout) rootView, agree, content, disagree);
    }
    // Builds the readable id name for the exception from the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
