/*
 * Holds typed references to the views of the layout_conversation_extention layout, whose root is a
 * LinearLayout, so callers use fields instead of repeated id lookups. inflate builds the view tree
 * without attaching it, optionally adds it to the parent, and hands the root to bind. bind looks
 * up the nineteen child views by id in a fixed order and builds the instance only if every one is
 * found. Otherwise it throws, naming the first missing id. Nothing changes after construction:
 * every field is final.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class LayoutConversationExtentionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView atToggle;

  @NonNull
  public final ImageView attachToggle;

  @NonNull
  public final LinearLayout editPanel;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView emojiToggle;

  @NonNull
  public final FrameLayout flSend;

  @NonNull
  public final ImageView ivReplyClose;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llReply;

  @NonNull
  public final FrameLayout pluginContainer;

  @NonNull
  public final LinearLayout pluginPanal;

  @NonNull
  public final ImageView pluginToggle;

  @NonNull
  public final View redHint;

  @NonNull
  public final TextView richContentToggle;

  @NonNull
  public final TextView sendToggle;

  @NonNull
  public final TextView ttvTitle;

  @NonNull
  public final TextView tvSpeak;

  @NonNull
  public final ImageView voiceToggle;

  /**
   * The constructor is private, so bind is the only place instances are made, and only after each
   * view has been found.
   */
  private LayoutConversationExtentionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView atToggle, @NonNull ImageView attachToggle, @NonNull LinearLayout editPanel,
      @NonNull EditText editText, @NonNull ImageView emojiToggle, @NonNull FrameLayout flSend,
      @NonNull ImageView ivReplyClose, @NonNull ImageView ivSend, @NonNull LinearLayout llInput,
      @NonNull LinearLayout llReply, @NonNull FrameLayout pluginContainer,
      @NonNull LinearLayout pluginPanal, @NonNull ImageView pluginToggle, @NonNull View redHint,
      @NonNull TextView richContentToggle, @NonNull TextView sendToggle, @NonNull TextView ttvTitle,
      @NonNull TextView tvSpeak, @NonNull ImageView voiceToggle) {
    this.rootView = rootView;
    this.atToggle = atToggle;
    this.attachToggle = attachToggle;
    this.editPanel = editPanel;
    this.editText = editText;
    this.emojiToggle = emojiToggle;
    this.flSend = flSend;
    this.ivReplyClose = ivReplyClose;
    this.ivSend = ivSend;
    this.llInput = llInput;
    this.llReply = llReply;
    this.pluginContainer = pluginContainer;
    this.pluginPanal = pluginPanal;
    this.pluginToggle = pluginToggle;
    this.redHint = redHint;
    this.richContentToggle = richContentToggle;
    this.sendToggle = sendToggle;
    this.ttvTitle = ttvTitle;
    this.tvSpeak = tvSpeak;
    this.voiceToggle = voiceToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConversationExtentionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConversationExtentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. LayoutInflater would otherwise return the parent, but
    // bind needs the layout's own root.
    View root = inflater.inflate(R.layout.layout_conversation_extention, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConversationExtentionBinding bind(@NonNull View rootView) {
    int id;
    // This is a labeled block. Each failed lookup breaks out with id still holding the id of the
    // view that was not found, so the code after the block can report it.
    missingId: {
      id = R.id.at_toggle;
      ImageView atToggle = ViewBindings.findChildViewById(rootView, id);
      if (atToggle == null) {
        break missingId;
      }

      id = R.id.attach_toggle;
      ImageView attachToggle = ViewBindings.findChildViewById(rootView, id);
      if (attachToggle == null) {
        break missingId;
      }

      id = R.id.edit_panel;
      LinearLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emoji_toggle;
      ImageView emojiToggle = ViewBindings.findChildViewById(rootView, id);
      if (emojiToggle == null) {
        break missingId;
      }

      id = R.id.fl_send;
      FrameLayout flSend = ViewBindings.findChildViewById(rootView, id);
      if (flSend == null) {
        break missingId;
      }

      id = R.id.iv_reply_close;
      ImageView ivReplyClose = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyClose == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.ll_reply;
      LinearLayout llReply = ViewBindings.findChildViewById(rootView, id);
      if (llReply == null) {
        break missingId;
      }

      id = R.id.plugin_container;
      FrameLayout pluginContainer = ViewBindings.findChildViewById(rootView, id);
      if (pluginContainer == null) {
        break missingId;
      }

      id = R.id.plugin_panal;
      LinearLayout pluginPanal = ViewBindings.findChildViewById(rootView, id);
      if (pluginPanal == null) {
        break missingId;
      }

      id = R.id.plugin_toggle;
      ImageView pluginToggle = ViewBindings.findChildViewById(rootView, id);
      if (pluginToggle == null) {
        break missingId;
      }

      id = R.id.redHint;
      View redHint = ViewBindings.findChildViewById(rootView, id);
      if (redHint == null) {
        break missingId;
      }

      id = R.id.rich_content_toggle;
      TextView richContentToggle = ViewBindings.findChildViewById(rootView, id);
      if (richContentToggle == null) {
        break missingId;
      }

      id = R.id.send_toggle;
      TextView sendToggle = ViewBindings.findChildViewById(rootView, id);
      if (sendToggle == null) {
        break missingId;
      }

      id = R.id.ttv_title;
      TextView ttvTitle = ViewBindings.findChildViewById(rootView, id);
      if (ttvTitle == null) {
        break missingId;
      }

      id = R.id.tvSpeak;
      TextView tvSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeak == null) {
        break missingId;
      }

      id = R.id.voice_toggle;
      ImageView voiceToggle = ViewBindings.findChildViewById(rootView, id);
      if (voiceToggle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException.
      return new LayoutConversationExtentionBinding((LinearLayout) rootView, atToggle, attachToggle,
          editPanel, editText, emojiToggle, flSend, ivReplyClose, ivSend, llInput, llReply,
          pluginContainer, pluginPanal, pluginToggle, redHint, richContentToggle, sendToggle,
          ttvTitle, tvSpeak, voiceToggle);
    }
    // getResourceName turns the recorded numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing, never by returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
