/*
 * Holds typed references to the views of the layout_button_input layout, so callers reach them as
 * fields instead of looking them up. Control runs from inflate, which inflates the layout and
 * hands its root to bind. bind resolves each id beneath that root in a fixed order and passes the
 * results to the private constructor, which stores them in final fields. A missing id ends bind
 * with a NullPointerException naming that id, so a returned binding has every field non-null. The
 * root must be a ConstraintLayout, since bind casts it.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.view.blur.view.RealtimeBlurView;
import com.rentedex.collie.R;
import com.rentedex.collie.view.view.FileUploadView;
import com.rentedex.collie.view.view.GradientTextView;
import com.rentedex.collie.view.view.WaveView;
import com.rentedex.comi.common.view.RoundedImageView;

public final class LayoutButtonInputBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot. bind sets it from the view it was given, cast
   * to ConstraintLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aiGenerator;

  @NonNull
  public final RelativeLayout assistLayout;

  @NonNull
  public final TextView atButton;

  @NonNull
  public final TextView bottomInputListening;

  @NonNull
  public final LinearLayout clMore;

  /**
   * Unlike the other fields, this one is not found by id. bind casts the root view itself into it,
   * so clRoot and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clVoice;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView closeVoiceTv;

  @NonNull
  public final TextView comiMoreFunction;

  /**
   * Declared as plain View, so any view type found under R.id.cover is accepted without a
   * narrowing cast.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView endWord;

  @NonNull
  public final LinearLayout functionList;

  @NonNull
  public final TextView goToBind;

  @NonNull
  public final RealtimeBlurView gos;

  @NonNull
  public final ImageView head;

  @NonNull
  public final ImageView innerStop;

  @NonNull
  public final LinearLayout inputArea;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final TextView ivCollapseInput;

  @NonNull
  public final TextView ivExpandInput;

  @NonNull
  public final TextView ivKeyboard;

  @NonNull
  public final ImageView ivQuick;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final TextView ivVoice;

  @NonNull
  public final RoundedImageView ivVoiceGif;

  @NonNull
  public final LinearLayout llAtt;

  @NonNull
  public final LinearLayout llCall;

  @NonNull
  public final LinearLayout llFolder;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout meetingAppointment;

  @NonNull
  public final LinearLayout meetingButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final LinearLayout previewMode;

  @NonNull
  public final WaveView saView;

  @NonNull
  public final LinearLayout saViewLl;

  @NonNull
  public final ImageView speakStop;

  @NonNull
  public final LinearLayout taskManage;

  @NonNull
  public final RelativeLayout topAssist;

  @NonNull
  public final TextView tvSendHint;

  @NonNull
  public final GradientTextView tvVoice;

  @NonNull
  public final FileUploadView uploadView;

  @NonNull
  public final LinearLayout voiceListeningState;

  @NonNull
  public final LinearLayout wholeInput;

  /**
   * Private so that instances come only from bind, which has checked every argument for null. It
   * stores each argument unchanged in the field of the same name and does no other work.
   */
  private LayoutButtonInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aiGenerator,
      @NonNull RelativeLayout assistLayout, @NonNull TextView atButton,
      @NonNull TextView bottomInputListening, @NonNull LinearLayout clMore,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clVoice,
      @NonNull TextView close, @NonNull TextView closeVoiceTv, @NonNull TextView comiMoreFunction,
      @NonNull View cover, @NonNull EditText editText, @NonNull TextView endWord,
      @NonNull LinearLayout functionList, @NonNull TextView goToBind, @NonNull RealtimeBlurView gos,
      @NonNull ImageView head, @NonNull ImageView innerStop, @NonNull LinearLayout inputArea,
      @NonNull LinearLayout inputContainer, @NonNull ImageView ivCircle,
      @NonNull TextView ivCollapseInput, @NonNull TextView ivExpandInput,
      @NonNull TextView ivKeyboard, @NonNull ImageView ivQuick, @NonNull ImageView ivSend,
      @NonNull TextView ivVoice, @NonNull RoundedImageView ivVoiceGif, @NonNull LinearLayout llAtt,
      @NonNull LinearLayout llCall, @NonNull LinearLayout llFolder, @NonNull LinearLayout llInput,
      @NonNull LinearLayout meetingAppointment, @NonNull LinearLayout meetingButton,
      @NonNull TextView name, @NonNull LinearLayout optionLayout,
      @NonNull LinearLayout previewMode, @NonNull WaveView saView,
      @NonNull LinearLayout saViewLl, @NonNull ImageView speakStop,
      @NonNull LinearLayout taskManage, @NonNull RelativeLayout topAssist,
      @NonNull TextView tvSendHint, @NonNull GradientTextView tvVoice,
      @NonNull FileUploadView uploadView, @NonNull LinearLayout voiceListeningState,
      @NonNull LinearLayout wholeInput) {
    this.rootView = rootView;
    this.aiGenerator = aiGenerator;
    this.assistLayout = assistLayout;
    this.atButton = atButton;
    this.bottomInputListening = bottomInputListening;
    this.clMore = clMore;
    this.clRoot = clRoot;
    this.clVoice = clVoice;
    this.close = close;
    this.closeVoiceTv = closeVoiceTv;
    this.comiMoreFunction = comiMoreFunction;
    this.cover = cover;
    this.editText = editText;
    this.endWord = endWord;
    this.functionList = functionList;
    this.goToBind = goToBind;
    this.gos = gos;
    this.head = head;
    this.innerStop = innerStop;
    this.inputArea = inputArea;
    this.inputContainer = inputContainer;
    this.ivCircle = ivCircle;
    this.ivCollapseInput = ivCollapseInput;
    this.ivExpandInput = ivExpandInput;
    this.ivKeyboard = ivKeyboard;
    this.ivQuick = ivQuick;
    this.ivSend = ivSend;
    this.ivVoice = ivVoice;
    this.ivVoiceGif = ivVoiceGif;
    this.llAtt = llAtt;
    this.llCall = llCall;
    this.llFolder = llFolder;
    this.llInput = llInput;
    this.meetingAppointment = meetingAppointment;
    this.meetingButton = meetingButton;
    this.name = name;
    this.optionLayout = optionLayout;
    this.previewMode = previewMode;
    this.saView = saView;
    this.saViewLl = saViewLl;
    this.speakStop = speakStop;
    this.taskManage = taskManage;
    this.topAssist = topAssist;
    this.tvSendHint = tvSendHint;
    this.tvVoice = tvVoice;
    this.uploadView = uploadView;
    this.voiceListeningState = voiceListeningState;
    this.wholeInput = wholeInput;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the ConstraintLayout type, so callers
   * need no cast. The value is the view passed to bind, or the one inflated by inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with no parent and no attach. The root gets no layout params from a
   * parent and is left detached, for the caller to add or to set as content.
   */
  @NonNull
  public static LayoutButtonInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Any given parent is passed to the inflater with attach off, so the root's layout params are
   * built for that parent type. Attaching is then done here by addView when asked. Passing
   * attachToParent as true needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static LayoutButtonInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_button_input, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if bind then throws for a missing view, the root
      // has already been added to parent.
      parent.addView(root);
    }
    // Binding happens after inflation and any attach, and the returned object holds references
    // into that same view tree.
    return bind(root);
  }

  /**
   * Looks up each required view by id beneath rootView and either returns a full binding or
   * throws. It can also bind a tree inflated elsewhere, as long as that tree has the same ids,
   * view types and root type.
   */
  @NonNull
  public static LayoutButtonInputBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump past the return to the throw below, with id
    // still holding the id that failed. For example, if cl_more and close are both absent, bind
    // stops at cl_more and the message names only cl_more.
    missingId: {
      id = R.id.ai_generator;
      // ViewBindings.findChildViewById searches beneath the root and returns null when the id is
      // absent. The assignment casts its result to the declared type, so a view of the wrong class
      // under that id throws ClassCastException instead of reaching the null check.
      TextView aiGenerator = ViewBindings.findChildViewById(rootView, id);
      if (aiGenerator == null) {
        break missingId;
      }

      id = R.id.assist_layout;
      RelativeLayout assistLayout = ViewBindings.findChildViewById(rootView, id);
      if (assistLayout == null) {
        break missingId;
      }

      id = R.id.at_button;
      TextView atButton = ViewBindings.findChildViewById(rootView, id);
      if (atButton == null) {
        break missingId;
      }

      id = R.id.bottom_input_listening;
      TextView bottomInputListening = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputListening == null) {
        break missingId;
      }

      id = R.id.cl_more;
      LinearLayout clMore = ViewBindings.findChildViewById(rootView, id);
      if (clMore == null) {
        break missingId;
      }

      // The root itself is used here, with no id lookup and no null check, and id is left
      // unchanged. A failure of this cast therefore surfaces as ClassCastException, not as the
      // missing-view message.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_voice;
      ConstraintLayout clVoice = ViewBindings.findChildViewById(rootView, id);
      if (clVoice == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_voice_tv;
      TextView closeVoiceTv = ViewBindings.findChildViewById(rootView, id);
      if (closeVoiceTv == null) {
        break missingId;
      }

      id = R.id.comi_more_function;
      TextView comiMoreFunction = ViewBindings.findChildViewById(rootView, id);
      if (comiMoreFunction == null) {
        break missingId;
      }

      id = R.id.cover;
      View cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.end_word;
      TextView endWord = ViewBindings.findChildViewById(rootView, id);
      if (endWord == null) {
        break missingId;
      }

      id = R.id.function_list;
      LinearLayout functionList = ViewBindings.findChildViewById(rootView, id);
      if (functionList == null) {
        break missingId;
      }

      id = R.id.go_to_bind;
      TextView goToBind = ViewBindings.findChildViewById(rootView, id);
      if (goToBind == null) {
        break missingId;
      }

      id = R.id.gos;
      RealtimeBlurView gos = ViewBindings.findChildViewById(rootView, id);
      if (gos == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.inner_stop;
      ImageView innerStop = ViewBindings.findChildViewById(rootView, id);
      if (innerStop == null) {
        break missingId;
      }

      id = R.id.input_area;
      LinearLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_collapse_input;
      TextView ivCollapseInput = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapseInput == null) {
        break missingId;
      }

      id = R.id.iv_expand_input;
      TextView ivExpandInput = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandInput == null) {
        break missingId;
      }

      id = R.id.iv_keyboard;
      TextView ivKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.iv_quick;
      ImageView ivQuick = ViewBindings.findChildViewById(rootView, id);
      if (ivQuick == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      TextView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.iv_voice_gif;
      RoundedImageView ivVoiceGif = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceGif == null) {
        break missingId;
      }

      id = R.id.ll_att;
      LinearLayout llAtt = ViewBindings.findChildViewById(rootView, id);
      if (llAtt == null) {
        break missingId;
      }

      id = R.id.ll_call;
      LinearLayout llCall = ViewBindings.findChildViewById(rootView, id);
      if (llCall == null) {
        break missingId;
      }

      id = R.id.ll_folder;
      LinearLayout llFolder = ViewBindings.findChildViewById(rootView, id);
      if (llFolder == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.meeting_appointment;
      LinearLayout meetingAppointment = ViewBindings.findChildViewById(rootView, id);
      if (meetingAppointment == null) {
        break missingId;
      }

      id = R.id.meeting_button;
      LinearLayout meetingButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.preview_mode;
      LinearLayout previewMode = ViewBindings.findChildViewById(rootView, id);
      if (previewMode == null) {
        break missingId;
      }

      id = R.id.sa_view;
      WaveView saView = ViewBindings.findChildViewById(rootView, id);
      if (saView == null) {
        break missingId;
      }

      id = R.id.sa_view_ll;
      LinearLayout saViewLl = ViewBindings.findChildViewById(rootView, id);
      if (saViewLl == null) {
        break missingId;
      }

      id = R.id.speak_stop;
      ImageView speakStop = ViewBindings.findChildViewById(rootView, id);
      if (speakStop == null) {
        break missingId;
      }

      id = R.id.task_manage;
      LinearLayout taskManage = ViewBindings.findChildViewById(rootView, id);
      if (taskManage == null) {
        break missingId;
      }

      id = R.id.top_assist;
      RelativeLayout topAssist = ViewBindings.findChildViewById(rootView, id);
      if (topAssist == null) {
        break missingId;
      }

      id = R.id.tv_send_hint;
      TextView tvSendHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSendHint == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      GradientTextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike the other ids here, and it must match the id in
      // the layout exactly.
      id = R.id.uploadView;
      FileUploadView uploadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadView == null) {
        break missingId;
      }

      id = R.id.voice_listening_state;
      LinearLayout voiceListeningState = ViewBindings.findChildViewById(rootView, id);
      if (voiceListeningState == null) {
        break missingId;
      }

      id = R.id.whole_input;
      LinearLayout wholeInput = ViewBindings.findChildViewById(rootView, id);
      if (wholeInput == null) {
        break missingId;
      }

      // Reached only when all 46 lookups above have found a view. The root is cast again to the
      // constructor's parameter type, and every local is passed in the constructor's parameter
      // order.
      return new LayoutButtonInputBinding((ConstraintLayout) rootView, aiGenerator, assistLayout,
          atButton, bottomInputListening, clMore, clRoot, clVoice, close, closeVoiceTv,
          comiMoreFunction, cover, editText, endWord, functionList, goToBind, gos, head, innerStop,
          inputArea, inputContainer, ivCircle, ivCollapseInput, ivExpandInput, ivKeyboard, ivQuick,
          ivSend, ivVoice, ivVoiceGif, llAtt, llCall, llFolder, llInput, meetingAppointment,
          meetingButton, name, optionLayout, previewMode, saView, saViewLl, speakStop, taskManage,
          topAssist, tvSendHint, tvVoice, uploadView, voiceListeningState, wholeInput);
    }
    // getResourceName turns the numeric id into its full resource name, with package, type and
    // entry, for the message. It can itself throw Resources.NotFoundException if the id has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers of bind and inflate
    // never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
