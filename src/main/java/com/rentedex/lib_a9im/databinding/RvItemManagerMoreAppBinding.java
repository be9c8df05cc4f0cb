/*
 * Holds typed references to the views of rv_item_manager_more_app: a FrameLayout root containing a
 * ConstraintLayout, two images and a text view. Callers inflate through either overload or pass an
 * existing view to bind. Both paths resolve the four children by id in a fixed order and fail fast
 * on the first one that is absent.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;

/**
 * RvItemManagerMoreAppBinding类，文件->相关文件（rv_item_manager_more_app.xml）
 */
public final class RvItemManagerMoreAppBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as ConstraintLayout, so a view with this id of another type makes the assignment in
     * bind throw ClassCastException.
     */
    @NonNull
    public final ConstraintLayout cl;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final TextView tvName;

    private RvItemManagerMoreAppBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout cl,
                                        @NonNull ImageView ivLogo, @NonNull ImageView ivMore,
                                        @NonNull TextView tvName) {
        this.rootView = rootView;
        this.cl = cl;
        this.ivLogo = ivLogo;
        this.ivMore = ivMore;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemManagerMoreAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it after
     * inflating with attachToRoot false.
     */
    @NonNull
    public static RvItemManagerMoreAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        final View view = inflater.inflate(R.layout.rv_item_manager_more_app, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RvItemManagerMoreAppBinding bind(@NonNull View rootView) {
        // id tracks the current lookup for the error message. For example, if iv_more is missing,
        // the message names iv_more and tv_name is skipped.
        int id;
        missingId:
        {
            id = R.id.cl;
            final ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
            if (cl == null) break missingId;
            id = R.id.iv_logo;
            final ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) break missingId;
            id = R.id.iv_more;
            final ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) break missingId;
            id = R.id.tv_name;
            final TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) break missingId;
            // Reached only when all four lookups returned non-null. The root must be a FrameLayout
            // for the cast to succeed.
            return new RvItemManagerMoreAppBinding((FrameLayout) rootView, cl, ivLogo, ivMore, tvName);
        }
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
