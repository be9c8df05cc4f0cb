/*
 * Holds typed references to the views of the activity_ai_search layout, including the
 * BottomInputBox and SystemWebView custom views. inflate turns the layout into a view tree and
 * passes the root to bind. bind checks eleven child ids in field order and throws
 * NullPointerException naming the first one absent. aiSearchRoot is not looked up: it is the root
 * view itself, so it and getRoot always return the same object.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.BottomInputBox;
import com.rentedex.collie.R;
import com.rentedex.comi.jsbridge.SystemWebView;

/**
 * Fields are final and set only by the private constructor, so instances come only from inflate or
 * bind.
 */
public final class ActivityAiSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aiSearchBack;

  @NonNull
  public final LinearLayout aiSearchFullScreen;

  @NonNull
  public final BottomInputBox aiSearchInput;

  @NonNull
  public final RelativeLayout aiSearchRoot;

  @NonNull
  public final TextView aiSearchTitle;

  @NonNull
  public final SystemWebView aiSearchWeb;

  @NonNull
  public final TextView autoPlayAudio;

  @NonNull
  public final TextView autoPlayAudioHalf;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final RelativeLayout dragBar;

  @NonNull
  public final TextView newConversation;

  @NonNull
  public final TextView newConversationHalf;

  private ActivityAiSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aiSearchBack, @NonNull LinearLayout aiSearchFullScreen,
      @NonNull BottomInputBox aiSearchInput, @NonNull RelativeLayout aiSearchRoot,
      @NonNull TextView aiSearchTitle, @NonNull SystemWebView aiSearchWeb,
      @NonNull TextView autoPlayAudio, @NonNull TextView autoPlayAudioHalf,
      @NonNull LinearLayout chatContainer, @NonNull RelativeLayout dragBar,
      @NonNull TextView newConversation, @NonNull TextView newConversationHalf) {
    this.rootView = rootView;
    this.aiSearchBack = aiSearchBack;
    this.aiSearchFullScreen = aiSearchFullScreen;
    this.aiSearchInput = aiSearchInput;
    this.aiSearchRoot = aiSearchRoot;
    this.aiSearchTitle = aiSearchTitle;
    this.aiSearchWeb = aiSearchWeb;
    this.autoPlayAudio = autoPlayAudio;
    this.autoPlayAudioHalf = autoPlayAudioHalf;
    this.chatContainer = chatContainer;
    this.dragBar = dragBar;
    this.newConversation = newConversation;
    this.newConversationHalf = newConversationHalf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the result is detached and its layout
    // parameters come from the XML alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, and when attachToParent is set, attachment happens on
    // the next line. This keeps the returned root equal to the layout's root and requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.activity_ai_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so breaking out leaves the failing id in place for the
    // message below. For example, a missing ai_search_web breaks after four successful lookups
    // with id set to R.id.ai_search_web.
    missingId: {
      id = R.id.ai_search_back;
      TextView aiSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (aiSearchBack == null) {
        break missingId;
      }

      id = R.id.ai_search_full_screen;
      LinearLayout aiSearchFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (aiSearchFullScreen == null) {
        break missingId;
      }

      id = R.id.ai_search_input;
      BottomInputBox aiSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (aiSearchInput == null) {
        break missingId;
      }

      // The root needs no lookup, only a cast; if the root is not a RelativeLayout this throws
      // ClassCastException before any remaining lookups run.
      RelativeLayout aiSearchRoot = (RelativeLayout) rootView;

      id = R.id.ai_search_title;
      TextView aiSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (aiSearchTitle == null) {
        break missingId;
      }

      id = R.id.ai_search_web;
      SystemWebView aiSearchWeb = ViewBindings.findChildViewById(rootView, id);
      if (aiSearchWeb == null) {
        break missingId;
      }

      id = R.id.auto_play_audio;
      TextView autoPlayAudio = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayAudio == null) {
        break missingId;
      }

      id = R.id.auto_play_audio_half;
      TextView autoPlayAudioHalf = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayAudioHalf == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.drag_bar;
      RelativeLayout dragBar = ViewBindings.findChildViewById(rootView, id);
      if (dragBar == null) {
        break missingId;
      }

      id = R.id.new_conversation;
      TextView newConversation = ViewBindings.findChildViewById(rootView, id);
      if (newConversation == null) {
        break missingId;
      }

      id = R.id.new_conversation_half;
      TextView newConversationHalf = ViewBindings.findChildViewById(rootView, id);
      if (newConversationHalf == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside aiSearchRoot, so the binding holds the
      // same view in two fields.
      return new ActivityAiSearchBinding((RelativeLayout) rootView, aiSearchBack,
          aiSearchFullScreen, aiSearchInput, aiSearchRoot, aiSearchTitle, aiSearchWeb,
          autoPlayAudio, autoPlayAudioHalf, chatContainer, dragBar, newConversation,
          newConversationHalf);
    }
    // The resource name, in package:type/entry form, is appended to the message so the absent view
    // can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
