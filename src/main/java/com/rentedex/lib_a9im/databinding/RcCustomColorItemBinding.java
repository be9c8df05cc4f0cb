/*
 * Holds typed references to the two images in the rc_custom_color_item layout, whose root is a
 * FrameLayout. Both inflate overloads end in bind, which finds each image by id and throws an
 * exception naming the first one missing. A returned instance therefore always has both references
 * set.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * RcCustomColorItemBinding类，文件->相关文件（rc_custom_color_item.xml）
 */
public final class RcCustomColorItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivChoose;

    @NonNull
    public final ImageView ivColor;

    /**
     * Only bind calls this, after both images have been found.
     */
    private RcCustomColorItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivChoose,
                                     @NonNull ImageView ivColor) {
        this.rootView = rootView;
        this.ivChoose = ivChoose;
        this.ivColor = ivColor;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcCustomColorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The view is added with addView rather
     * than by the inflater, which is told not to attach.
     */
    @NonNull
    public static RcCustomColorItemBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(R.layout.rc_custom_color_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RcCustomColorItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the message after the labeled block names the image
        // that was absent. For example, it names iv_color when only iv_choose exists.
        int id;
        missingId:
        {
            id = R.id.iv_choose;
            final ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
            if (ivChoose == null) break missingId;
            id = R.id.iv_color;
            final ImageView ivColor = ViewBindings.findChildViewById(rootView, id);
            if (ivColor == null) break missingId;
            // The cast needs the bound root to be a FrameLayout.
            return new RcCustomColorItemBinding((FrameLayout) rootView, ivChoose, ivColor);
        }
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
