/*
 * Holds typed references to the views of the group announcement layout, whose root is a
 * TitledLinearLayout. The inflate overloads inflate R.layout.fragment_group_announcement and hand
 * the result to bind. bind finds each required child by ID, in a fixed order, and builds the
 * binding only when all of them are present. Every field is assigned once in the private
 * constructor, so a binding refers to exactly one inflated view tree and cannot be repointed. If
 * any child is missing, bind throws instead of returning a partial binding.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_richcontent.RichContentEditView;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentGroupAnnouncementBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind passes the same root object here and into titleLl.
   */
  private final TitledLinearLayout rootView;

  public final ImageView at;

  public final ImageView bold;

  public final ImageView bulletList;

  public final CheckBox cbSendToGroup;

  public final ImageView delete;

  public final ImageView deleteLine;

  public final FrameLayout emojiPanel;

  public final LinearLayout extPannel;

  public final FrameLayout flRceEdit;

  public final FrameLayout flSendToGroup;

  public final ImageView icEmoji;

  public final ImageView image;

  public final ImageView italic;

  public final ImageView ivTrue;

  public final LinearLayout llContent;

  public final LinearLayout llEmpty;

  public final LinearLayout llEt;

  public final ImageView orderedList;

  public final LinearLayout pannel;

  public final RichContentEditView rceEdit;

  public final TextView send;

  public final ImageView textStyle;

  /**
   * This is not a child view: bind fills it with the root cast to TitledLinearLayout, so it is the
   * same object that getRoot() returns.
   */
  public final TitledLinearLayout titleLl;

  public final TextView tvContent;

  public final TextView tvEditor;

  public final ImageView underLine;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so on the path shown none of
   * the arguments is null.
   */
  private FragmentGroupAnnouncementBinding(TitledLinearLayout rootView, ImageView at,
      ImageView bold, ImageView bulletList, CheckBox cbSendToGroup, ImageView delete,
      ImageView deleteLine, FrameLayout emojiPanel, LinearLayout extPannel, FrameLayout flRceEdit,
      FrameLayout flSendToGroup, ImageView icEmoji, ImageView image, ImageView italic,
      ImageView ivTrue, LinearLayout llContent, LinearLayout llEmpty, LinearLayout llEt,
      ImageView orderedList, LinearLayout pannel, RichContentEditView rceEdit, TextView send,
      ImageView textStyle, TitledLinearLayout titleLl, TextView tvContent, TextView tvEditor,
      ImageView underLine) {
    this.rootView = rootView;
    this.at = at;
    this.bold = bold;
    this.bulletList = bulletList;
    this.cbSendToGroup = cbSendToGroup;
    this.delete = delete;
    this.deleteLine = deleteLine;
    this.emojiPanel = emojiPanel;
    this.extPannel = extPannel;
    this.flRceEdit = flRceEdit;
    this.flSendToGroup = flSendToGroup;
    this.icEmoji = icEmoji;
    this.image = image;
    this.italic = italic;
    this.ivTrue = ivTrue;
    this.llContent = llContent;
    this.llEmpty = llEmpty;
    this.llEt = llEt;
    this.orderedList = orderedList;
    this.pannel = pannel;
    this.rceEdit = rceEdit;
    this.send = send;
    this.textStyle = textStyle;
    this.titleLl = titleLl;
    this.tvContent = tvContent;
    this.tvEditor = tvEditor;
    this.underLine = underLine;
  }

  @Override
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a hierarchy itself.
   */
  public static FragmentGroupAnnouncementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGroupAnnouncementBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // always false here and is done by addView below instead. When attachToParent is true, the
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_group_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs only after any addView, so when it throws for a missing child, the root has
    // already been added to the parent.
    return bind(root);
  }

  public static FragmentGroupAnnouncementBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return inside this block to the throw after it, with id still set to
    // the lookup that failed.
    missingId: {
      id = R.id.at;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when the ID is absent.
      ImageView at = ViewBindings.findChildViewById(rootView, id);
      if (at == null) {
        break missingId;
      }

      id = R.id.bold;
      ImageView bold = ViewBindings.findChildViewById(rootView, id);
      if (bold == null) {
        break missingId;
      }

      id = R.id.bullet_list;
      ImageView bulletList = ViewBindings.findChildViewById(rootView, id);
      if (bulletList == null) {
        break missingId;
      }

      id = R.id.cbSendToGroup;
      CheckBox cbSendToGroup = ViewBindings.findChildViewById(rootView, id);
      if (cbSendToGroup == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.delete_line;
      ImageView deleteLine = ViewBindings.findChildViewById(rootView, id);
      if (deleteLine == null) {
        break missingId;
      }

      id = R.id.emoji_panel;
      FrameLayout emojiPanel = ViewBindings.findChildViewById(rootView, id);
      if (emojiPanel == null) {
        break missingId;
      }

      id = R.id.ext_pannel;
      LinearLayout extPannel = ViewBindings.findChildViewById(rootView, id);
      if (extPannel == null) {
        break missingId;
      }

      id = R.id.fl_rce_edit;
      FrameLayout flRceEdit = ViewBindings.findChildViewById(rootView, id);
      if (flRceEdit == null) {
        break missingId;
      }

      id = R.id.flSendToGroup;
      FrameLayout flSendToGroup = ViewBindings.findChildViewById(rootView, id);
      if (flSendToGroup == null) {
        break missingId;
      }

      id = R.id.ic_emoji;
      ImageView icEmoji = ViewBindings.findChildViewById(rootView, id);
      if (icEmoji == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.italic;
      ImageView italic = ViewBindings.findChildViewById(rootView, id);
      if (italic == null) {
        break missingId;
      }

      id = R.id.ivTrue;
      ImageView ivTrue = ViewBindings.findChildViewById(rootView, id);
      if (ivTrue == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_et;
      LinearLayout llEt = ViewBindings.findChildViewById(rootView, id);
      if (llEt == null) {
        break missingId;
      }

      id = R.id.ordered_list;
      ImageView orderedList = ViewBindings.findChildViewById(rootView, id);
      if (orderedList == null) {
        break missingId;
      }

      id = R.id.pannel;
      LinearLayout pannel = ViewBindings.findChildViewById(rootView, id);
      if (pannel == null) {
        break missingId;
      }

      id = R.id.rce_edit;
      RichContentEditView rceEdit = ViewBindings.findChildViewById(rootView, id);
      if (rceEdit == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.text_style;
      ImageView textStyle = ViewBindings.findChildViewById(rootView, id);
      if (textStyle == null) {
        break missingId;
      }

      // The title layout is the root itself, so it is cast rather than looked up and can never
      // take the missing-ID path; a root of any other type fails here with ClassCastException.
      TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_editor;
      TextView tvEditor = ViewBindings.findChildViewById(rootView, id);
      if (tvEditor == null) {
        break missingId;
      }

      id = R.id.under_line;
      ImageView underLine = ViewBindings.findChildViewById(rootView, id);
      if (underLine == null) {
        break missingId;
      }

      return new FragmentGroupAnnouncementBinding((TitledLinearLayout) rootView, at, bold,
          bulletList, cbSendToGroup, delete, deleteLine, emojiPanel, extPannel, flRceEdit,
          flSendToGroup, icEmoji, image, italic, ivTrue, llContent, llEmpty, llEt, orderedList,
          pannel, rceEdit, send, textStyle, titleLl, tvContent, tvEditor, underLine);
    }
    // getResourceName gives the full package:type/entry name rather than a bare integer. For
    // example, after a failed R.id.bold lookup, the message ends with the resource name of bold.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
