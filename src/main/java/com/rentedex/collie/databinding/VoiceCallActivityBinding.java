/*
 * Binds the voice_call_activity layout: a LinearLayout root holding seventeen required child
 * views. Besides stock images, buttons, text views and LinearLayout containers, these include a
 * SystemWebView and a CallWaveView. Both inflate overloads inflate this layout detached and hand
 * the root to bind, the only caller of the private constructor. bind searches under the root for
 * each id in turn and stops at the first absence. It then throws a NullPointerException whose
 * message carries that id's resource name, so a returned binding has every field non-null.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.CallWaveView;
import com.rentedex.comi.jsbridge.SystemWebView;

public final class VoiceCallActivityBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is private, is exposed only through getRoot and is never
   * looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiGeneratorTag;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView avatarRingIv;

  @NonNull
  public final ImageButton btnEndCall;

  /**
   * Custom view types are found by id like the stock ones. The layout must declare call_webview as
   * a SystemWebView or a subclass, or bind fails with a cast error.
   */
  @NonNull
  public final SystemWebView callWebview;

  @NonNull
  public final ImageButton iBtnMic;

  @NonNull
  public final ImageView ivChangeText;

  @NonNull
  public final ImageView ivSmallAvatar;

  @NonNull
  public final CallWaveView ivWaveform;

  @NonNull
  public final LinearLayout layoutControlBottom;

  @NonNull
  public final LinearLayout llCall;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvOpt;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvTest;

  /**
   * Receives views already checked non-null by bind and stores them without further checks.
   */
  private VoiceCallActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aiGeneratorTag, @NonNull ImageView avatarImage,
      @NonNull ImageView avatarRingIv, @NonNull ImageButton btnEndCall,
      @NonNull SystemWebView callWebview, @NonNull ImageButton iBtnMic,
      @NonNull ImageView ivChangeText, @NonNull ImageView ivSmallAvatar,
      @NonNull CallWaveView ivWaveform, @NonNull LinearLayout layoutControlBottom,
      @NonNull LinearLayout llCall, @NonNull LinearLayout llCenter, @NonNull LinearLayout llText,
      @NonNull TextView tvBottom, @NonNull TextView tvOpt, @NonNull TextView tvPrompt,
      @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.aiGeneratorTag = aiGeneratorTag;
    this.avatarImage = avatarImage;
    this.avatarRingIv = avatarRingIv;
    this.btnEndCall = btnEndCall;
    this.callWebview = callWebview;
    this.iBtnMic = iBtnMic;
    this.ivChangeText = ivChangeText;
    this.ivSmallAvatar = ivSmallAvatar;
    this.ivWaveform = ivWaveform;
    this.layoutControlBottom = layoutControlBottom;
    this.llCall = llCall;
    this.llCenter = llCenter;
    this.llText = llText;
    this.tvBottom = tvBottom;
    this.tvOpt = tvOpt;
    this.tvPrompt = tvPrompt;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceCallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the caller places getRoot itself, for example
    // as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so inflate returns the layout root itself rather than the parent,
    // which is what bind needs. Attaching happens through the addView below.
    View root = inflater.inflate(R.layout.voice_call_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceCallActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Each of the seventeen lookups sets id before searching, so the throw after this block
    // reports the lookup that failed. For example, if ivWaveform is missing, the eight lookups
    // before it succeeded, the eight after it are skipped, and the message names ivWaveform.
    missingId: {
      id = R.id.ai_generator_tag;
      TextView aiGeneratorTag = ViewBindings.findChildViewById(rootView, id);
      if (aiGeneratorTag == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_ring_iv;
      ImageView avatarRingIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarRingIv == null) {
        break missingId;
      }

      id = R.id.btnEndCall;
      ImageButton btnEndCall = ViewBindings.findChildViewById(rootView, id);
      if (btnEndCall == null) {
        break missingId;
      }

      id = R.id.call_webview;
      // The generic lookup casts to SystemWebView at this assignment, so a different view class
      // under call_webview raises ClassCastException here.
      SystemWebView callWebview = ViewBindings.findChildViewById(rootView, id);
      if (callWebview == null) {
        break missingId;
      }

      id = R.id.iBtn_mic;
      ImageButton iBtnMic = ViewBindings.findChildViewById(rootView, id);
      if (iBtnMic == null) {
        break missingId;
      }

      id = R.id.iv_change_text;
      ImageView ivChangeText = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeText == null) {
        break missingId;
      }

      id = R.id.iv_small_avatar;
      ImageView ivSmallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSmallAvatar == null) {
        break missingId;
      }

      id = R.id.ivWaveform;
      CallWaveView ivWaveform = ViewBindings.findChildViewById(rootView, id);
      if (ivWaveform == null) {
        break missingId;
      }

      id = R.id.layout_control_bottom;
      LinearLayout layoutControlBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutControlBottom == null) {
        break missingId;
      }

      id = R.id.ll_call;
      LinearLayout llCall = ViewBindings.findChildViewById(rootView, id);
      if (llCall == null) {
        break missingId;
      }

      id = R.id.ll_center;
      LinearLayout llCenter = ViewBindings.findChildViewById(rootView, id);
      if (llCenter == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_opt;
      TextView tvOpt = ViewBindings.findChildViewById(rootView, id);
      if (tvOpt == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      // The root is cast for the constructor, so a root that is not a LinearLayout surfaces as
      // ClassCastException only after all seventeen lookups succeed.
      return new VoiceCallActivityBinding((LinearLayout) rootView, aiGeneratorTag, avatarImage,
          avatarRingIv, btnEndCall, callWebview, iBtnMic, ivChangeText, ivSmallAvatar, ivWaveform,
          layoutControlBottom, llCall, llCenter, llText, tvBottom, tvOpt, tvPrompt, tvTest);
    }
    // Reached only by a break. getResourceName expands the int id into its qualified name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
