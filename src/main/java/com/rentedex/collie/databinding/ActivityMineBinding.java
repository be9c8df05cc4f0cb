/*
 * Gives typed access to the views of the activity_mine layout. inflate builds the view tree from
 * that layout and passes its root to bind. bind finds thirteen required child views by ID and
 * stores them, together with the LinearLayout root, in the final fields of a new binding. Callers
 * then read the public fields directly and use getRoot for the whole tree. bind also works on a
 * tree inflated elsewhere, but it never returns a partial binding: one absent view makes it throw.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.RoundedTextView;

public final class ActivityMineBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedTextView comiMineAvatar;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final RelativeLayout helpFeedback;

  @NonNull
  public final TextView job;

  @NonNull
  public final TextView logout;

  @NonNull
  public final ImageView mineBack;

  @NonNull
  public final RelativeLayout modifyPassword;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout qoar;

  @NonNull
  public final CheckBox recommendCb;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null when it runs.
   */
  private ActivityMineBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedTextView comiMineAvatar, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull ImageView headImg, @NonNull RelativeLayout helpFeedback,
      @NonNull TextView job, @NonNull TextView logout, @NonNull ImageView mineBack,
      @NonNull RelativeLayout modifyPassword, @NonNull TextView name, @NonNull RelativeLayout qoar,
      @NonNull CheckBox recommendCb) {
    this.rootView = rootView;
    this.comiMineAvatar = comiMineAvatar;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.headImg = headImg;
    this.helpFeedback = helpFeedback;
    this.job = job;
    this.logout = logout;
    this.mineBack = mineBack;
    this.modifyPassword = modifyPassword;
    this.name = name;
    this.qoar = qoar;
    this.recommendCb = recommendCb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams for the root, so the root
    // element's layout_* attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on: the inflater gets false, so it returns the layout's own
    // root rather than the parent, and bind receives the view it expects. The parent is used only
    // for LayoutParams.
    View root = inflater.inflate(R.layout.activity_mine, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, skipping the
    // constructor call, and id still holds the ID that was not found.
    missingId: {
      id = R.id.comi_mine_avatar;
      // findChildViewById searches below rootView and is generic, so the result is cast to the
      // declared local type; a view with this ID but another class throws ClassCastException.
      RoundedTextView comiMineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (comiMineAvatar == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.help_feedback;
      RelativeLayout helpFeedback = ViewBindings.findChildViewById(rootView, id);
      if (helpFeedback == null) {
        break missingId;
      }

      id = R.id.job;
      TextView job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.mine_back;
      ImageView mineBack = ViewBindings.findChildViewById(rootView, id);
      if (mineBack == null) {
        break missingId;
      }

      id = R.id.modify_password;
      RelativeLayout modifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (modifyPassword == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qoar;
      RelativeLayout qoar = ViewBindings.findChildViewById(rootView, id);
      if (qoar == null) {
        break missingId;
      }

      id = R.id.recommend_cb;
      CheckBox recommendCb = ViewBindings.findChildViewById(rootView, id);
      if (recommendCb == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMineBinding((LinearLayout) rootView, comiMineAvatar, divider1, divider2,
          divider3, headImg, helpFeedback, job, logout, mineBack, modifyPassword, name, qoar,
          recommendCb);
    }
    // Example: if head_img is the first missing view, the four earlier lookups succeeded and id
    // equals R.id.head_img. getResourceName then yields the full package:id/head_img name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
