/*
 * Gives typed access to fifteen child views of the activity_meeting_list layout and to its
 * LinearLayout root. The children are six TextViews with btn-prefixed names, an EditText, a
 * RecyclerView, several LinearLayouts, RelativeLayouts and TextViews. Both inflate overloads
 * inflate the layout and hand the root to bind, which callers may also use on an existing root.
 * bind looks each child up in a fixed order and either returns a binding with all fifteen
 * references non-null or throws, naming the first missing ID. The binding only stores references;
 * setting text, visibility or list contents is up to its callers.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class ActivityMeetingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAll;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnFav;

  @NonNull
  public final TextView btnMeeting;

  @NonNull
  public final TextView btnRecord;

  @NonNull
  public final TextView btnSort;

  /**
   * emptyView and tvEmpty are both required, so they must exist in the layout even when the list
   * has rows; this binding does not toggle their visibility.
   */
  @NonNull
  public final LinearLayout emptyView;

  /**
   * The lookup result is assigned to EditText without an explicit cast, so a plain TextView
   * carrying this ID would fail with ClassCastException inside bind.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RelativeLayout fabScrollToTop;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout llOperation;

  /**
   * rvMeetingList is only the RecyclerView reference; no adapter or layout manager is attached
   * here.
   */
  @NonNull
  public final RecyclerView rvMeetingList;

  @NonNull
  public final TextView tvDelSearch;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind. Each argument has passed bind's null check by the
   * time it arrives here.
   */
  private ActivityMeetingListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAll,
      @NonNull TextView btnClose, @NonNull TextView btnFav, @NonNull TextView btnMeeting,
      @NonNull TextView btnRecord, @NonNull TextView btnSort, @NonNull LinearLayout emptyView,
      @NonNull EditText etSearch, @NonNull RelativeLayout fabScrollToTop,
      @NonNull RelativeLayout header, @NonNull LinearLayout llOperation,
      @NonNull RecyclerView rvMeetingList, @NonNull TextView tvDelSearch,
      @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnClose = btnClose;
    this.btnFav = btnFav;
    this.btnMeeting = btnMeeting;
    this.btnRecord = btnRecord;
    this.btnSort = btnSort;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.fabScrollToTop = fabScrollToTop;
    this.header = header;
    this.llOperation = llOperation;
    this.rvMeetingList = rvMeetingList;
    this.tvDelSearch = tvDelSearch;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_meeting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // The IDs here mix camelCase (btnAll, rvMeetingList) and snake_case (ll_operation,
    // tv_del_search, tv_empty). Each lookup uses the exact R.id name, so renaming an ID in the
    // layout must be matched here. For example, if etSearch is absent, the block exits with id ==
    // R.id.etSearch and the seven later lookups never run.
    missingId: {
      id = R.id.btnAll;
      TextView btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnFav;
      TextView btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btnMeeting;
      TextView btnMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnMeeting == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      TextView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnSort;
      TextView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fabScrollToTop;
      RelativeLayout fabScrollToTop = ViewBindings.findChildViewById(rootView, id);
      if (fabScrollToTop == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_operation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.rvMeetingList;
      RecyclerView rvMeetingList = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingList == null) {
        break missingId;
      }

      id = R.id.tv_del_search;
      TextView tvDelSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDelSearch == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout with no check, so a different root type throws
      // ClassCastException after all fifteen lookups succeed.
      return new ActivityMeetingListBinding((LinearLayout) rootView, btnAll, btnClose, btnFav,
          btnMeeting, btnRecord, btnSort, emptyView, etSearch, fabScrollToTop, header, llOperation,
          rvMeetingList, tvDelSearch, tvEmpty, tvTitle);
    }
    // The missing ID is converted to its resource name so the NullPointerException message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
