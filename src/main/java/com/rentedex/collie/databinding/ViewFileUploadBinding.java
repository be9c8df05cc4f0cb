/*
 * Maps the view_file_upload layout onto typed references: a close button, an icon, two
 * LinearLayout containers, a file_row container and three text views. Inflation funnels into bind,
 * which looks up seven child ids under the root in a fixed order. It throws, naming the first id
 * that is absent, so a constructed binding never holds a null view. The root LinearLayout is held
 * twice, as the private rootView returned by getRoot and as the public clUploadFile.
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

public final class ViewFileUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnUploadClose;

  /**
   * Aliases the root view: bind assigns it from rootView without a lookup, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final LinearLayout clUploadFile;

  @NonNull
  public final LinearLayout fileRow;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView typeAndSize;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ViewFileUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnUploadClose, @NonNull LinearLayout clUploadFile,
      @NonNull LinearLayout fileRow, @NonNull ImageView ivFileIcon,
      @NonNull LinearLayout llMessage, @NonNull LinearLayout llName, @NonNull TextView tvFileName,
      @NonNull TextView tvStatus, @NonNull TextView typeAndSize) {
    this.rootView = rootView;
    this.btnUploadClose = btnUploadClose;
    this.clUploadFile = clUploadFile;
    this.fileRow = fileRow;
    this.ivFileIcon = ivFileIcon;
    this.llMessage = llMessage;
    this.llName = llName;
    this.tvFileName = tvFileName;
    this.tvStatus = tvStatus;
    this.typeAndSize = typeAndSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true. The parent, if any, only informs layout
    // params, and the explicit addView attaches it. This way inflate returns the layout root, not
    // the parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.view_file_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFileUploadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Lookups run in a fixed order, and the first null one breaks out with id naming it. For
    // example, if tvStatus is missing after the earlier five succeed, the message names tvStatus
    // and typeAndSize is never searched.
    missingId: {
      id = R.id.btn_upload_close;
      ImageButton btnUploadClose = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadClose == null) {
        break missingId;
      }

      // Needs no null check, since the root is the view being bound. The same LinearLayout cast
      // must also hold for the constructor call below.
      LinearLayout clUploadFile = (LinearLayout) rootView;

      id = R.id.file_row;
      LinearLayout fileRow = ViewBindings.findChildViewById(rootView, id);
      if (fileRow == null) {
        break missingId;
      }

      id = R.id.ivFileIcon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.ll_message;
      LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
      if (llMessage == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.typeAndSize;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment, not with the missing-view error.
      TextView typeAndSize = ViewBindings.findChildViewById(rootView, id);
      if (typeAndSize == null) {
        break missingId;
      }

      return new ViewFileUploadBinding((LinearLayout) rootView, btnUploadClose, clUploadFile,
          fileRow, ivFileIcon, llMessage, llName, tvFileName, tvStatus, typeAndSize);
    }
    // getResourceName turns the numeric id into its qualified package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
