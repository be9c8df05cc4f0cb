/*
 * Binds the dialog_bottom_record_screen layout to a cancel icon, a confirm label, a calendar view
 * and start/end date rows, each with two text views. inflate builds the tree and calls bind, which
 * resolves nine children by ID in declaration order. bind stops at the first ID that is missing
 * and reports it with a NullPointerException. The object keeps only the found views.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.CalendarView;

public final class DialogBottomRecordScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  /**
   * This is the CalendarView class from lib_view_style, not android.widget.CalendarView, so the
   * view at R.id.cv must be of that class.
   */
  @NonNull
  public final CalendarView cv;

  @NonNull
  public final LinearLayout llEndDate;

  @NonNull
  public final LinearLayout llStartDate;

  @NonNull
  public final TextView sure;

  /**
   * tvEDate and tvEndDate come from two separate IDs, tvEDate and tv_end_date, and both are
   * required.
   */
  @NonNull
  public final TextView tvEDate;

  @NonNull
  public final TextView tvEndDate;

  /**
   * Likewise, tvSDate and tvStartDate use separate IDs and must both exist.
   */
  @NonNull
  public final TextView tvSDate;

  @NonNull
  public final TextView tvStartDate;

  private DialogBottomRecordScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancel, @NonNull CalendarView cv, @NonNull LinearLayout llEndDate,
      @NonNull LinearLayout llStartDate, @NonNull TextView sure, @NonNull TextView tvEDate,
      @NonNull TextView tvEndDate, @NonNull TextView tvSDate, @NonNull TextView tvStartDate) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cv = cv;
    this.llEndDate = llEndDate;
    this.llStartDate = llStartDate;
    this.sure = sure;
    this.tvEDate = tvEDate;
    this.tvEndDate = tvEndDate;
    this.tvSDate = tvSDate;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomRecordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no parent yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomRecordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params; the root is attached afterwards so that bind
    // always gets the layout root.
    View root = inflater.inflate(R.layout.dialog_bottom_record_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomRecordScreenBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Nine lookups run in field order, from cancel through tv_start_date; a missing view at any
    // step skips the rest.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cv;
      CalendarView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.ll_end_date;
      LinearLayout llEndDate = ViewBindings.findChildViewById(rootView, id);
      if (llEndDate == null) {
        break missingId;
      }

      id = R.id.ll_start_date;
      LinearLayout llStartDate = ViewBindings.findChildViewById(rootView, id);
      if (llStartDate == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // The camelCase ID tvEDate is a distinct resource from tv_end_date, checked next.
      id = R.id.tvEDate;
      TextView tvEDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEDate == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tvSDate;
      TextView tvSDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSDate == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens here, after every child is found.
      return new DialogBottomRecordScreenBinding((LinearLayout) rootView, cancel, cv, llEndDate,
          llStartDate, sure, tvEDate, tvEndDate, tvSDate, tvStartDate);
    }
    // For example, if only tvSDate is absent, id holds R.id.tvSDate, and that name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
