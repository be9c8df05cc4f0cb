/*
 * Holds typed references to the LinearLayout root of the view_dialog_contact_forward_more layout
 * and eighteen of its child views. Eleven of them use the same R.id constants and field names as
 * ViewDialogContactForwardBinding; the other seven cover the forward container, the single_target
 * and multi_target views and a web link block. Both inflate overloads funnel into bind, which
 * checks every id in a fixed order and either builds the holder through the private constructor or
 * throws naming the first id it could not find. The two holder types share only the ViewBinding
 * interface, so code written against one cannot take the other.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.widget.Avatar;

public final class ViewDialogContactForwardMoreBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by bind; never null on a returned holder, since any failed lookup throws before
   * construction.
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
   * Declared as the library's Avatar widget; the view under this id must be an Avatar or the
   * assignment in bind throws ClassCastException.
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
   * Required like every other child; the layout must contain a LinearLayout with this id for bind
   * to succeed.
   */
  @NonNull
  public final LinearLayout forwardContainer;

  @NonNull
  public final ImageView ivWebLinkLogo;

  @NonNull
  public final LinearLayout llWebLinkContent;

  /**
   * Declared as the androidx RecyclerView, so the view with the multi_target id must be that class
   * or a subclass of it.
   */
  @NonNull
  public final RecyclerView multiTarget;

  /**
   * single_target and multi_target are both bound on every holder; bind offers no way to build one
   * with only one of them present.
   */
  @NonNull
  public final LinearLayout singleTarget;

  @NonNull
  public final TextView tvWebLinkContent;

  @NonNull
  public final TextView tvWebLinkTitle;

  /**
   * Private so that bind, which proves every argument non-null, is the only path to an instance.
   */
  private ViewDialogContactForwardMoreBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dialogContactForwardCheckbox, @NonNull TextView dialogContactForwardCount,
      @NonNull RelativeLayout dialogContactForwardDoc,
      @NonNull ImageView dialogContactForwardDocIcon,
      @NonNull TextView dialogContactForwardDocName, @NonNull TextView dialogContactForwardDocSize,
      @NonNull Avatar dialogContactForwardIcon, @NonNull ImageView dialogContactForwardImage,
      @NonNull TextView dialogContactForwardName, @NonNull EditText dialogContactForwardRemark,
      @NonNull TextView dialogContactForwardText, @NonNull LinearLayout forwardContainer,
      @NonNull ImageView ivWebLinkLogo, @NonNull LinearLayout llWebLinkContent,
      @NonNull RecyclerView multiTarget, @NonNull LinearLayout singleTarget,
      @NonNull TextView tvWebLinkContent, @NonNull TextView tvWebLinkTitle) {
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
    this.forwardContainer = forwardContainer;
    this.ivWebLinkLogo = ivWebLinkLogo;
    this.llWebLinkContent = llWebLinkContent;
    this.multiTarget = multiTarget;
    this.singleTarget = singleTarget;
    this.tvWebLinkContent = tvWebLinkContent;
    this.tvWebLinkTitle = tvWebLinkTitle;
  }

  /**
   * For the three-argument inflate with attachToParent true, the returned root is already a child
   * of parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means no layout params are built for the root and nothing is attached; the
   * caller adds the root wherever it belongs.
   */
  @NonNull
  public static ViewDialogContactForwardMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogContactForwardMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed for attach on purpose: parent, if given, only shapes the layout params, and
    // the inflater then returns the new root instead of parent.
    View root = inflater.inflate(R.layout.view_dialog_contact_forward_more, parent, false);
    // Attaching needs a non-null parent; attachToParent true with a null parent makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing id throws while the root already sits in parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants hold all eighteen ids, whether or not it came from
   * inflate.
   */
  @NonNull
  public static ViewDialogContactForwardMoreBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The order of these eighteen checks decides which id is reported; if the checkbox and
      // tv_web_link_title were both absent, only the checkbox would be named.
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

      // The ids from here on are the seven this holder adds; everything above matches
      // ViewDialogContactForwardBinding in order and in id.
      id = R.id.forward_container;
      LinearLayout forwardContainer = ViewBindings.findChildViewById(rootView, id);
      if (forwardContainer == null) {
        break missingId;
      }

      id = R.id.iv_web_link_logo;
      ImageView ivWebLinkLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWebLinkLogo == null) {
        break missingId;
      }

      id = R.id.ll_web_link_content;
      LinearLayout llWebLinkContent = ViewBindings.findChildViewById(rootView, id);
      if (llWebLinkContent == null) {
        break missingId;
      }

      // The generic lookup infers RecyclerView from the target variable, so a view of another type
      // under this id fails with ClassCastException, not with the missing-view error.
      id = R.id.multi_target;
      RecyclerView multiTarget = ViewBindings.findChildViewById(rootView, id);
      if (multiTarget == null) {
        break missingId;
      }

      id = R.id.single_target;
      LinearLayout singleTarget = ViewBindings.findChildViewById(rootView, id);
      if (singleTarget == null) {
        break missingId;
      }

      id = R.id.tv_web_link_content;
      TextView tvWebLinkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWebLinkContent == null) {
        break missingId;
      }

      id = R.id.tv_web_link_title;
      TextView tvWebLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebLinkTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different root type throws
      // ClassCastException even after all eighteen children were found.
      return new ViewDialogContactForwardMoreBinding((LinearLayout) rootView,
          dialogContactForwardCheckbox, dialogContactForwardCount, dialogContactForwardDoc,
          dialogContactForwardDocIcon, dialogContactForwardDocName, dialogContactForwardDocSize,
          dialogContactForwardIcon, dialogContactForwardImage, dialogContactForwardName,
          dialogContactForwardRemark, dialogContactForwardText, forwardContainer, ivWebLinkLogo,
          llWebLinkContent, multiTarget, singleTarget, tvWebLinkContent, tvWebLinkTitle);
    }
    // Only reached after a break, so id is the first id whose lookup gave null; getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets a holder with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
