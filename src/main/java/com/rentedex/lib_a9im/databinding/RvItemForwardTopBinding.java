/*
 * Wraps the rv_item_forward_top layout, whose FrameLayout root has no children referenced here, so
 * the holder carries only the root. Inflation and binding both end in bind, which checks the root
 * for null and casts it.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.lib_a9im.R;

/**
 * RvItemForwardTopBinding类，文件->相关文件（rv_item_forward_top.xml）
 */
public final class RvItemForwardTopBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private RvItemForwardTopBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemForwardTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemForwardTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated with attachToRoot false, so parent only contributes layout params. parent must
        // be non-null when attachToParent is true.
        final View view = inflater.inflate(R.layout.rv_item_forward_top, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RvItemForwardTopBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RvItemForwardTopBinding((FrameLayout) rootView);
    }
}
