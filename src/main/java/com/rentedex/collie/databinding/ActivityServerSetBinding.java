/*
 * Binds the activity_server_set layout, whose LinearLayout root is also exposed as the field
 * serverSetRoot. Both inflate overloads inflate the layout and pass its root to bind. bind looks
 * up twelve children by id in a fixed order, takes serverSetRoot from the root itself, and
 * constructs the binding only when every lookup succeeded. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.ClearAbleEditText;
import com.rentedex.comi.common.view.RoundedImageView;

public final class ActivityServerSetBinding implements ViewBinding {
  /**
   * The same object as serverSetRoot. getRoot and that field return one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindServerComplete;

  @NonNull
  public final ClearAbleEditText bindServerEdit;

  @NonNull
  public final TextView bindServerScanQr;

  @NonNull
  public final LinearLayout configServerGuideLl;

  @NonNull
  public final TextView delete;

  /**
   * A plain View, so bind only checks that an element with this id exists, not its subclass.
   */
  @NonNull
  public final View indicatorBarView;

  /**
   * roundGuideImg comes from a separate com.rentedex.comi package, while bindServerEdit is a
   * ClearAbleEditText from this app's view package.
   */
  @NonNull
  public final RoundedImageView roundGuideImg;

  @NonNull
  public final RadioButton scanGuideWay1;

  @NonNull
  public final RadioButton scanGuideWay2;

  /**
   * The RadioGroup and its two RadioButtons are bound as separate fields. bind does not check that
   * the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup scanGuideWayRg;

  @NonNull
  public final ImageView serverSetBack;

  @NonNull
  public final LinearLayout serverSetRoot;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityServerSetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bindServerComplete, @NonNull ClearAbleEditText bindServerEdit,
      @NonNull TextView bindServerScanQr, @NonNull LinearLayout configServerGuideLl,
      @NonNull TextView delete, @NonNull View indicatorBarView,
      @NonNull RoundedImageView roundGuideImg, @NonNull RadioButton scanGuideWay1,
      @NonNull RadioButton scanGuideWay2, @NonNull RadioGroup scanGuideWayRg,
      @NonNull ImageView serverSetBack, @NonNull LinearLayout serverSetRoot,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bindServerComplete = bindServerComplete;
    this.bindServerEdit = bindServerEdit;
    this.bindServerScanQr = bindServerScanQr;
    this.configServerGuideLl = configServerGuideLl;
    this.delete = delete;
    this.indicatorBarView = indicatorBarView;
    this.roundGuideImg = roundGuideImg;
    this.scanGuideWay1 = scanGuideWay1;
    this.scanGuideWay2 = scanGuideWay2;
    this.scanGuideWayRg = scanGuideWayRg;
    this.serverSetBack = serverSetBack;
    this.serverSetRoot = serverSetRoot;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and attachToParent false, so the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root, not parent, is what gets bound. addView below
    // does the attach when requested, and a null parent there throws.
    View root = inflater.inflate(R.layout.activity_server_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches beneath rootView. serverSetRoot is the one field that is not looked up.
   */
  @NonNull
  public static ActivityServerSetBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with id set to the first view that is not found.
    int id;
    missingId: {
      id = R.id.bind_server_complete;
      TextView bindServerComplete = ViewBindings.findChildViewById(rootView, id);
      if (bindServerComplete == null) {
        break missingId;
      }

      id = R.id.bind_server_edit;
      ClearAbleEditText bindServerEdit = ViewBindings.findChildViewById(rootView, id);
      if (bindServerEdit == null) {
        break missingId;
      }

      id = R.id.bind_server_scan_qr;
      TextView bindServerScanQr = ViewBindings.findChildViewById(rootView, id);
      if (bindServerScanQr == null) {
        break missingId;
      }

      id = R.id.config_server_guide_ll;
      LinearLayout configServerGuideLl = ViewBindings.findChildViewById(rootView, id);
      if (configServerGuideLl == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.indicator_bar_view;
      View indicatorBarView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBarView == null) {
        break missingId;
      }

      id = R.id.round_guide_img;
      RoundedImageView roundGuideImg = ViewBindings.findChildViewById(rootView, id);
      if (roundGuideImg == null) {
        break missingId;
      }

      id = R.id.scan_guide_way1;
      RadioButton scanGuideWay1 = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideWay1 == null) {
        break missingId;
      }

      id = R.id.scan_guide_way2;
      RadioButton scanGuideWay2 = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideWay2 == null) {
        break missingId;
      }

      id = R.id.scan_guide_way_rg;
      RadioGroup scanGuideWayRg = ViewBindings.findChildViewById(rootView, id);
      if (scanGuideWayRg == null) {
        break missingId;
      }

      id = R.id.server_set_back;
      ImageView serverSetBack = ViewBindings.findChildViewById(rootView, id);
      if (serverSetBack == null) {
        break missingId;
      }

      // serverSetRoot is rootView itself rather than a searched child. findChildViewById searches
      // beneath rootView, so a lookup would not return the root. The cast runs here, before title
      // is checked, so a non-LinearLayout root fails with ClassCastException even if title is also
      // missing.
      LinearLayout serverSetRoot = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as serverSetRoot.
      return new ActivityServerSetBinding((LinearLayout) rootView, bindServerComplete,
          bindServerEdit, bindServerScanQr, configServerGuideLl, delete, indicatorBarView,
          roundGuideImg, scanGuideWay1, scanGuideWay2, scanGuideWayRg, serverSetBack, serverSetRoot,
          title);
    }
    // id keeps the last value assigned before the break. For example, with title absent it still
    // holds R.id.title, because the serverSetRoot step does not change id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
