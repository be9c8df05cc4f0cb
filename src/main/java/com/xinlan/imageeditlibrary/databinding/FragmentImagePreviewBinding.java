/*
 * View binding for fragment_image_preview. bind looks up the pager, the bottom tool strip and its
 * three image buttons under a FrameLayout root and keeps them in final fields. Both inflate
 * overloads end in bind, so a layout missing any of these ids fails when it is inflated rather
 * than later.
 */
package com.xinlan.imageeditlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.xinlan.imageeditlibrary.R;

/** Views of fragment_image_preview.xml: the image pager, its bottom tools and the editor's container. */
public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ViewPager vp;
  @NonNull
  public final LinearLayout bottomTools;
  @NonNull
  public final ImageView edit;
  @NonNull
  public final ImageView download;
  @NonNull
  public final ImageView more;

  private FragmentImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ViewPager vp, @NonNull LinearLayout bottomTools, @NonNull ImageView edit, @NonNull ImageView download, @NonNull ImageView more) {
    this.rootView = rootView;
    this.vp = vp;
    this.bottomTools = bottomTools;
    this.edit = edit;
    this.download = download;
    this.more = more;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's root rather than the parent,
    // then added by hand; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view the layout lacks. */
  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    ViewPager vp = find(rootView, R.id.vp);
    LinearLayout bottomTools = find(rootView, R.id.bottom_tools);
    ImageView edit = find(rootView, R.id.edit);
    ImageView download = find(rootView, R.id.download);
    ImageView more = find(rootView, R.id.more);
    // A root that is not a FrameLayout throws ClassCastException here.
    return new FragmentImagePreviewBinding((FrameLayout) rootView, vp, bottomTools, edit, download, more);
  }

  /**
   * T is inferred from the caller's variable, so a view of another type fails with
   * ClassCastException at that assignment; getResourceName makes the message show the readable id
   * name.
   */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
