/*
 * Holds typed references to the LinearLayout root of the view_dialog_contact_forward layout and
 * eleven of its child views, so callers can reach them without their own id lookups. Both inflate
 * overloads end in bind, which looks each child up by id in a fixed order and either builds the
 * holder or throws on the first id it cannot find. The one-argument inflate forwards with no
 * parent and no attach; the three-argument one inflates detached and then attaches by hand when
 * asked. Every field is final and set once in the private constructor, so a holder never changes
 * which views it points to.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;

public final class ViewDialogContactForwardBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public child field is set by bind and is non-null on any holder bind returns, because a
   * failed lookup throws before construction.
   */
  @NonNull
  public final CheckBox dialogContactForwardCheckbox;

  @NonNull
  public final TextView dialogContactForwardCount;

  @NonNull
  public final RelativeLayout dialogContactForwardDoc;

  @NonNull
  public final ImageView dialogContactForwardDocIcon;

  @NonNull
  public final TextView dialogContactForwardDocName;

  @NonNull
  public final TextView dialogContactForwardDocSize;

  /**
   * Typed as the library's own Avatar widget, so the view carrying this id must be an Avatar or
   * the assignment from the generic lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final Avatar dialogContactForwardIcon;

  @NonNull
  public final ImageView dialogContactForwardImage;

  @NonNull
  public final TextView dialogContactForwardName;

  @NonNull
  public final EditText dialogContactForwardRemark;

  @NonNull
  public final TextView dialogContactForwardText;

  /**
   * Private so that bind is the only way to build a holder, which is what keeps the non-null
   * guarantee on every field.
   */
  private ViewDialogContactForwardBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dialogContactForwardCheckbox, @NonNull TextView dialogContactForwardCount,
      @NonNull RelativeLayout dialogContactForwardDoc,
      @NonNull ImageView dialogContactForwardDocIcon,
      @NonNull TextView dialogContactForwardDocName, @NonNull TextView dialogContactForwardDocSize,
      @NonNull Avatar dialogContactForwardIcon, @NonNull ImageView dialogContactForwardImage,
      @NonNull TextView dialogContactForwardName, @NonNull EditText dialogContactForwardRemark,
      @NonNull TextView dialogContactForwardText) {
    this.rootView = rootView;
    this.dialogContactForwardCheckbox = dialogContactForwardCheckbox;
    this.dialogContactForwardCount = dialogContactForwardCount;
    this.dialogContactForwardDoc = dialogContactForwardDoc;
    this.dialogContactForwardDocIcon = dialogContactForwardDocIcon;
    this.dialogContactForwardDocName = dialogContactForwardDocName;
    this.dialogContactForwardDocSize = dialogContactForwardDocSize;
    this.dialogContactForwardIcon = dialogContactForwardIcon;
    this.dialogContactForwardImage = dialogContactForwardImage;
    this.dialogContactForwardName = dialogContactForwardName;
    this.dialogContactForwardRemark = dialogContactForwardRemark;
    this.dialogContactForwardText = dialogContactForwardText;
  }

  /**
   * For the three-argument inflate with attachToParent true, this is the view that was already
   * added to parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so layout attributes
   * on the root are dropped and the caller must attach the root itself.
   */
  @NonNull
  public static ViewDialogContactForwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogContactForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here: a non-null parent only supplies layout params, and the call then
    // returns the inflated root rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.view_dialog_contact_forward, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the expected ids, not only one that came from
   * inflate.
   */
  @NonNull
  public static ViewDialogContactForwardBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order; if both the checkbox and the count were absent, only the
      // checkbox id would appear in the error.
      id = R.id.dialog_contact_forward_checkbox;
      CheckBox dialogContactForwardCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardCheckbox == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_count;
      TextView dialogContactForwardCount = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardCount == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_doc;
      RelativeLayout dialogContactForwardDoc = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardDoc == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_doc_icon;
      ImageView dialogContactForwardDocIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardDocIcon == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_doc_name;
      TextView dialogContactForwardDocName = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardDocName == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_doc_size;
      TextView dialogContactForwardDocSize = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardDocSize == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_icon;
      Avatar dialogContactForwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardIcon == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_image;
      ImageView dialogContactForwardImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardImage == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_name;
      TextView dialogContactForwardName = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardName == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_remark;
      EditText dialogContactForwardRemark = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardRemark == null) {
        break missingId;
      }

      id = R.id.dialog_contact_forward_text;
      TextView dialogContactForwardText = ViewBindings.findChildViewById(rootView, id);
      if (dialogContactForwardText == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all eleven children were found.
      return new ViewDialogContactForwardBinding((LinearLayout) rootView,
          dialogContactForwardCheckbox, dialogContactForwardCount, dialogContactForwardDoc,
          dialogContactForwardDocIcon, dialogContactForwardDocName, dialogContactForwardDocSize,
          dialogContactForwardIcon, dialogContactForwardImage, dialogContactForwardName,
          dialogContactForwardRemark, dialogContactForwardText);
    }
    // Reached only through a break, so id holds the first id that failed; getResourceName turns it
    // into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing instead of returning null, so callers never receive a
    // partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
