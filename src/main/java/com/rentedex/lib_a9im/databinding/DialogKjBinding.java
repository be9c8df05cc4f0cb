/*
 * View-binding holder for the dialog_kj layout, rooted at a RelativeLayout. It holds a text view,
 * a grid view, a close image, an inner RelativeLayout and four LinearLayouts. Callers get an
 * instance either from inflate, which builds the tree and passes it to bind, or from bind on an
 * existing root. bind resolves the eight required children one by one and builds the holder only
 * when all are present. The first id that can't be found is reported by name in a
 * NullPointerException, so this class and the layout's ids must change together.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

public final class DialogKjBinding implements ViewBinding {
  /**
   * The root given to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatTv;

  @NonNull
  public final GridView gvKjContent;

  @NonNull
  public final ImageView imgKuaijieClose;

  @NonNull
  public final RelativeLayout rlDialogKj;

  @NonNull
  public final LinearLayout topChat;

  @NonNull
  public final LinearLayout topLl;

  @NonNull
  public final LinearLayout topScan;

  @NonNull
  public final LinearLayout topScreenDisplay;

  /**
   * Private, so the only way to get an instance is through bind, after all eight lookups succeed.
   */
  private DialogKjBinding(@NonNull RelativeLayout rootView, @NonNull TextView chatTv,
      @NonNull GridView gvKjContent, @NonNull ImageView imgKuaijieClose,
      @NonNull RelativeLayout rlDialogKj, @NonNull LinearLayout topChat,
      @NonNull LinearLayout topLl, @NonNull LinearLayout topScan,
      @NonNull LinearLayout topScreenDisplay) {
    this.rootView = rootView;
    this.chatTv = chatTv;
    this.gvKjContent = gvKjContent;
    this.imgKuaijieClose = imgKuaijieClose;
    this.rlDialogKj = rlDialogKj;
    this.topChat = topChat;
    this.topLl = topLl;
    this.topScan = topScan;
    this.topScreenDisplay = topScreenDisplay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKjBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the inflater only borrows parent for layout params.
    View root = inflater.inflate(R.layout.dialog_kj, parent, false);
    if (attachToParent) {
      // Adding happens only on request, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKjBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw after the block can name the one that failed.
    int id;
    // A null from any lookup breaks out of the block, and the views found so far are dropped.
    missingId: {
      id = R.id.chat_tv;
      // The lookup searches descendants of rootView only; a view of another class under this id
      // throws ClassCastException at this assignment.
      TextView chatTv = ViewBindings.findChildViewById(rootView, id);
      if (chatTv == null) {
        break missingId;
      }

      id = R.id.gv_kj_content;
      GridView gvKjContent = ViewBindings.findChildViewById(rootView, id);
      if (gvKjContent == null) {
        break missingId;
      }

      id = R.id.img_kuaijie_close;
      ImageView imgKuaijieClose = ViewBindings.findChildViewById(rootView, id);
      if (imgKuaijieClose == null) {
        break missingId;
      }

      id = R.id.rl_dialog_kj;
      // Because the root itself isn't searched, rl_dialog_kj must be a descendant, not the root
      // RelativeLayout.
      RelativeLayout rlDialogKj = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogKj == null) {
        break missingId;
      }

      id = R.id.top_chat;
      LinearLayout topChat = ViewBindings.findChildViewById(rootView, id);
      if (topChat == null) {
        break missingId;
      }

      id = R.id.top_ll;
      LinearLayout topLl = ViewBindings.findChildViewById(rootView, id);
      if (topLl == null) {
        break missingId;
      }

      id = R.id.top_scan;
      LinearLayout topScan = ViewBindings.findChildViewById(rootView, id);
      if (topScan == null) {
        break missingId;
      }

      id = R.id.top_screen_display;
      LinearLayout topScreenDisplay = ViewBindings.findChildViewById(rootView, id);
      if (topScreenDisplay == null) {
        break missingId;
      }

      // The root cast needs dialog_kj's top element to be a RelativeLayout.
      return new DialogKjBinding((RelativeLayout) rootView, chatTv, gvKjContent, imgKuaijieClose,
          rlDialogKj, topChat, topLl, topScan, topScreenDisplay);
    }
    // getResourceName gives the full package:type/name form of the failing id, which the message
    // then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
