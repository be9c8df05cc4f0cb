/*
 * Binds the layout_work_process layout to a holder with five required children under a
 * LinearLayout root: a RadioGroup, a LinearLayout, an SVGImageView from the AndroidSVG library and
 * two TextViews. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the ids in the order speaker_list, words_list, work_process_no_content,
 * work_process_svg, work_process_title and builds the holder only when all five are present,
 * throwing otherwise.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caverock.androidsvg.SVGImageView;
import com.rentedex.collie.R;

public final class LayoutWorkProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup speakerList;

  @NonNull
  public final LinearLayout wordsList;

  @NonNull
  public final TextView workProcessNoContent;

  @NonNull
  public final SVGImageView workProcessSvg;

  @NonNull
  public final TextView workProcessTitle;

  /**
   * Private, so every instance comes from bind and holds five non-null children.
   */
  private LayoutWorkProcessBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup speakerList, @NonNull LinearLayout wordsList,
      @NonNull TextView workProcessNoContent, @NonNull SVGImageView workProcessSvg,
      @NonNull TextView workProcessTitle) {
    this.rootView = rootView;
    this.speakerList = speakerList;
    this.wordsList = wordsList;
    this.workProcessNoContent = workProcessNoContent;
    this.workProcessSvg = workProcessSvg;
    this.workProcessTitle = workProcessTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout params while attachToRoot stays false;
    // attaching is left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_work_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkProcessBinding bind(@NonNull View rootView) {
    // Looks up each required child view and stops at the first missing id.
    int id;
    missingId: {
      id = R.id.speaker_list;
      // The generic result is cast to RadioGroup at this assignment, so a view of another class
      // under speaker_list throws ClassCastException here instead of yielding null.
      RadioGroup speakerList = ViewBindings.findChildViewById(rootView, id);
      if (speakerList == null) {
        break missingId;
      }

      id = R.id.words_list;
      LinearLayout wordsList = ViewBindings.findChildViewById(rootView, id);
      if (wordsList == null) {
        break missingId;
      }

      id = R.id.work_process_no_content;
      TextView workProcessNoContent = ViewBindings.findChildViewById(rootView, id);
      if (workProcessNoContent == null) {
        break missingId;
      }

      id = R.id.work_process_svg;
      // Likewise, work_process_svg must be an SVGImageView in the layout or this assignment fails
      // with ClassCastException.
      SVGImageView workProcessSvg = ViewBindings.findChildViewById(rootView, id);
      if (workProcessSvg == null) {
        break missingId;
      }

      id = R.id.work_process_title;
      TextView workProcessTitle = ViewBindings.findChildViewById(rootView, id);
      if (workProcessTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutWorkProcessBinding((LinearLayout) rootView, speakerList, wordsList,
          workProcessNoContent, workProcessSvg, workProcessTitle);
    }
    // For example, if speaker_list and words_list resolve but work_process_no_content does not, id
    // is R.id.work_process_no_content, the last two lookups never run, and the message names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
