/*
 * Gives typed, non-null references to the views of the activity_about_comi layout. inflate builds
 * the view tree and hands its root to bind. bind looks up ten child ids in a fixed order and
 * either returns the binding or throws NullPointerException naming the first id not found.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

/**
 * All fields are final and assigned once in the private constructor, so the only way to obtain an
 * instance is through inflate or bind.
 */
public final class ActivityAboutComiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aboutComiBack;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView builderIdTv;

  @NonNull
  public final LinearLayout builderInfo;

  @NonNull
  public final TextView concurrencyTv;

  @NonNull
  public final TextView entranceConcurrencyTv;

  @NonNull
  public final TextView entranceTitle;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView serverBuilderIdTv;

  @NonNull
  public final TextView userPolicy;

  private ActivityAboutComiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aboutComiBack,
      @NonNull TextView appVersion, @NonNull TextView builderIdTv,
      @NonNull LinearLayout builderInfo, @NonNull TextView concurrencyTv,
      @NonNull TextView entranceConcurrencyTv, @NonNull TextView entranceTitle,
      @NonNull TextView privacyPolicy, @NonNull TextView serverBuilderIdTv,
      @NonNull TextView userPolicy) {
    this.rootView = rootView;
    this.aboutComiBack = aboutComiBack;
    this.appVersion = appVersion;
    this.builderIdTv = builderIdTv;
    this.builderInfo = builderInfo;
    this.concurrencyTv = concurrencyTv;
    this.entranceConcurrencyTv = entranceConcurrencyTv;
    this.entranceTitle = entranceTitle;
    this.privacyPolicy = privacyPolicy;
    this.serverBuilderIdTv = serverBuilderIdTv;
    this.userPolicy = userPolicy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutComiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutComiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attachment is done by hand below, so inflate returns the
    // layout's own root rather than the parent; a non-null parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_about_comi, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this line throws NullPointerException, so that
      // combination needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutComiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id naming exactly the view that was not found. For example, a layout lacking
    // R.id.app_version breaks at the second check with id equal to R.id.app_version.
    missingId: {
      id = R.id.about_comi_back;
      ImageView aboutComiBack = ViewBindings.findChildViewById(rootView, id);
      if (aboutComiBack == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.builder_id_tv;
      TextView builderIdTv = ViewBindings.findChildViewById(rootView, id);
      if (builderIdTv == null) {
        break missingId;
      }

      id = R.id.builder_info;
      LinearLayout builderInfo = ViewBindings.findChildViewById(rootView, id);
      if (builderInfo == null) {
        break missingId;
      }

      id = R.id.concurrency_tv;
      TextView concurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (concurrencyTv == null) {
        break missingId;
      }

      id = R.id.entrance_concurrency_tv;
      TextView entranceConcurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (entranceConcurrencyTv == null) {
        break missingId;
      }

      id = R.id.entrance_title;
      TextView entranceTitle = ViewBindings.findChildViewById(rootView, id);
      if (entranceTitle == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.server_builder_id_tv;
      TextView serverBuilderIdTv = ViewBindings.findChildViewById(rootView, id);
      if (serverBuilderIdTv == null) {
        break missingId;
      }

      id = R.id.user_policy;
      TextView userPolicy = ViewBindings.findChildViewById(rootView, id);
      if (userPolicy == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so a root of another type fails here
      // with ClassCastException.
      return new ActivityAboutComiBinding((RelativeLayout) rootView, aboutComiBack, appVersion,
          builderIdTv, builderInfo, concurrencyTv, entranceConcurrencyTv, entranceTitle,
          privacyPolicy, serverBuilderIdTv, userPolicy);
    }
    // getResourceName yields the full package:type/entry name, which makes the exception message
    // identify the layout id directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
