/*
 * Gives typed access to every view in the fragment_group_manage layout, so callers use fields
 * instead of repeated lookups. Either inflate overload inflates the layout and passes its root to
 * bind. bind finds each required child by ID and builds the instance, and it can also be called on
 * its own for a root inflated elsewhere. The root must be a TitledLinearLayout, and it also fills
 * titleLayout. All fields are final, so an instance stays tied to the one view tree it was built
 * from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.common.view.FilledEditView;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentGroupManageBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it, and titleLayout refers to the same object.
   */
  @NonNull
  private final TitledLinearLayout rootView;

  @NonNull
  public final TextView dissolution;

  @NonNull
  public final TextView exit;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final FilledEditView groupIconEdit;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView ivFileRecord;

  @NonNull
  public final ImageView ivPublicNotice;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivSchedule;

  @NonNull
  public final LinearLayout llFileRecord;

  @NonNull
  public final LinearLayout llPublicNotice;

  @NonNull
  public final LinearLayout llQrCode;

  @NonNull
  public final LinearLayout llSchedule;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler1;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final RecyclerView recycler3;

  /**
   * Not looked up by ID: bind stores the root itself here, so this field and getRoot() return the
   * same view.
   */
  @NonNull
  public final TitledLinearLayout titleLayout;

  @NonNull
  public final TextView tvFileRecord;

  @NonNull
  public final TextView tvPublicNotice;

  @NonNull
  public final TextView tvQrCode;

  @NonNull
  public final TextView tvSchedule;

  /**
   * Private, so the only way to get an instance is through bind, which passes only views it has
   * already checked are non-null.
   */
  private FragmentGroupManageBinding(@NonNull TitledLinearLayout rootView,
      @NonNull TextView dissolution, @NonNull TextView exit, @NonNull ImageView groupIcon,
      @NonNull FilledEditView groupIconEdit, @NonNull TextView groupName,
      @NonNull ImageView ivFileRecord, @NonNull ImageView ivPublicNotice,
      @NonNull ImageView ivQrCode, @NonNull ImageView ivSchedule,
      @NonNull LinearLayout llFileRecord, @NonNull LinearLayout llPublicNotice,
      @NonNull LinearLayout llQrCode, @NonNull LinearLayout llSchedule, @NonNull LinearLayout llTop,
      @NonNull RecyclerView recycler, @NonNull RecyclerView recycler1,
      @NonNull RecyclerView recycler2, @NonNull RecyclerView recycler3,
      @NonNull TitledLinearLayout titleLayout, @NonNull TextView tvFileRecord,
      @NonNull TextView tvPublicNotice, @NonNull TextView tvQrCode, @NonNull TextView tvSchedule) {
    this.rootView = rootView;
    this.dissolution = dissolution;
    this.exit = exit;
    this.groupIcon = groupIcon;
    this.groupIconEdit = groupIconEdit;
    this.groupName = groupName;
    this.ivFileRecord = ivFileRecord;
    this.ivPublicNotice = ivPublicNotice;
    this.ivQrCode = ivQrCode;
    this.ivSchedule = ivSchedule;
    this.llFileRecord = llFileRecord;
    this.llPublicNotice = llPublicNotice;
    this.llQrCode = llQrCode;
    this.llSchedule = llSchedule;
    this.llTop = llTop;
    this.recycler = recycler;
    this.recycler1 = recycler1;
    this.recycler2 = recycler2;
    this.recycler3 = recycler3;
    this.titleLayout = titleLayout;
    this.tvFileRecord = tvFileRecord;
    this.tvPublicNotice = tvPublicNotice;
    this.tvQrCode = tvQrCode;
    this.tvSchedule = tvSchedule;
  }

  @Override
  @NonNull
  public TitledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it; attaching happens separately below, and only on request.
    View root = inflater.inflate(R.layout.fragment_group_manage, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and this call then needs a non-null parent.
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a required view is missing, the exception is
    // thrown with root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGroupManageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; a failed lookup breaks with id still set, so the
    // code after the block can name the missing view.
    int id;
    // Labeled block: every failed lookup breaks out to the error path below, and full success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.dissolution;
      // findChildViewById searches beneath rootView and returns null when no view has the ID. The
      // assignment casts to TextView, so a view of another class here throws ClassCastException
      // instead of taking the missing-view path.
      TextView dissolution = ViewBindings.findChildViewById(rootView, id);
      if (dissolution == null) {
        break missingId;
      }

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_icon_edit;
      // The view under group_icon_edit must be a FilledEditView, or the cast on assignment throws.
      FilledEditView groupIconEdit = ViewBindings.findChildViewById(rootView, id);
      if (groupIconEdit == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.iv_file_record;
      ImageView ivFileRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivFileRecord == null) {
        break missingId;
      }

      id = R.id.iv_public_notice;
      ImageView ivPublicNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivPublicNotice == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_schedule;
      ImageView ivSchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivSchedule == null) {
        break missingId;
      }

      id = R.id.ll_file_record;
      LinearLayout llFileRecord = ViewBindings.findChildViewById(rootView, id);
      if (llFileRecord == null) {
        break missingId;
      }

      id = R.id.ll_public_notice;
      LinearLayout llPublicNotice = ViewBindings.findChildViewById(rootView, id);
      if (llPublicNotice == null) {
        break missingId;
      }

      id = R.id.ll_qr_code;
      LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llQrCode == null) {
        break missingId;
      }

      id = R.id.ll_schedule;
      LinearLayout llSchedule = ViewBindings.findChildViewById(rootView, id);
      if (llSchedule == null) {
        break missingId;
      }

      // This ID is camel case while most here use underscores; the lookup must match the R.id name
      // exactly, so renaming it in the layout means changing it here.
      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler1;
      RecyclerView recycler1 = ViewBindings.findChildViewById(rootView, id);
      if (recycler1 == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.recycler3;
      RecyclerView recycler3 = ViewBindings.findChildViewById(rootView, id);
      if (recycler3 == null) {
        break missingId;
      }

      // No lookup and no null check; the root is cast directly, so a root of another class throws
      // ClassCastException here rather than the missing-view exception.
      TitledLinearLayout titleLayout = (TitledLinearLayout) rootView;

      id = R.id.tv_file_record;
      TextView tvFileRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvFileRecord == null) {
        break missingId;
      }

      id = R.id.tv_public_notice;
      TextView tvPublicNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicNotice == null) {
        break missingId;
      }

      id = R.id.tv_qr_code;
      TextView tvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCode == null) {
        break missingId;
      }

      id = R.id.tv_schedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      // Reached only when all 22 ID lookups above returned non-null.
      return new FragmentGroupManageBinding((TitledLinearLayout) rootView, dissolution, exit,
          groupIcon, groupIconEdit, groupName, ivFileRecord, ivPublicNotice, ivQrCode, ivSchedule,
          llFileRecord, llPublicNotice, llQrCode, llSchedule, llTop, recycler, recycler1, recycler2,
          recycler3, titleLayout, tvFileRecord, tvPublicNotice, tvQrCode, tvSchedule);
    }
    // Lookups run in a fixed order, so the first absent ID is the one reported. For example, if
    // only tv_schedule were absent, every earlier lookup succeeds and id ends as R.id.tv_schedule.
    // getResourceName then turns that into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that catches only other exception types will not
    // intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
