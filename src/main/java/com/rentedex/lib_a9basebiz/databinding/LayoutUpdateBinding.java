/*
 * Holds typed references to the views of the update layout, each found once by id so callers need
 * no lookups of their own. Both inflate methods load the layout and hand its root to bind. bind
 * looks up eleven child views in a fixed order and builds the binding only when all of them are
 * found; the first missing one aborts the call with its resource name. Instances come only from
 * bind, so every public field is non-null for the binding's whole life.
 */
package com.rentedex.lib_a9basebiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9basebiz.R;

/**
 * Binding for the layout_update layout of UpdateDialog: the text and buttons of an update offer,
 * and the download progress that replaces them.
 */
public final class LayoutUpdateBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and exposed through getRoot; every child lookup
   * in bind searches beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final View contentContainer;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TextView downloadNegative;

  @NonNull
  public final TextView downloadPositive;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View progressContainer;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance; bind passes views it has already
   * checked for null, which is what lets every field carry NonNull.
   */
  private LayoutUpdateBinding(@NonNull View rootView, @NonNull TextView content,
      @NonNull View contentContainer, @NonNull TextView contentTitle,
      @NonNull TextView downloadNegative, @NonNull TextView downloadPositive,
      @NonNull TextView negative, @NonNull TextView positive, @NonNull ProgressBar progress,
      @NonNull View progressContainer, @NonNull TextView progressTv, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.contentTitle = contentTitle;
    this.downloadNegative = downloadNegative;
    this.downloadPositive = downloadPositive;
    this.negative = negative;
    this.positive = positive;
    this.progress = progress;
    this.progressContainer = progressContainer;
    this.progressTv = progressTv;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout parameters from, so
    // the root comes back without them; use the three-argument form when the view will live in a
    // known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand below, because inflate
    // with true returns the parent rather than the layout's root, and bind needs the root. Passing
    // the parent still lets its layout parameters be applied to the root.
    View root = inflater.inflate(R.layout.layout_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: each failed lookup breaks out to the error below, and at that point id
    // still holds the id that was not found, so the exception can name it.
    missingId: {
      id = R.id.content;
      // findChildViewById searches the root's children for the id; if, for example, content_title
      // is missing, the break happens there and the later ids are never checked.
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.content_container;
      View contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }
      id = R.id.download_negative;
      TextView downloadNegative = ViewBindings.findChildViewById(rootView, id);
      if (downloadNegative == null) {
        break missingId;
      }
      id = R.id.download_positive;
      TextView downloadPositive = ViewBindings.findChildViewById(rootView, id);
      if (downloadPositive == null) {
        break missingId;
      }
      id = R.id.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }
      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.progress_container;
      View progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Reached only when all eleven lookups found a view.
      return new LayoutUpdateBinding(rootView, content, contentContainer, contentTitle,
          downloadNegative, downloadPositive, negative, positive, progress, progressContainer,
          progressTv, title);
    }
    // Turns the numeric id into its full resource name, so the message names the layout's id
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
