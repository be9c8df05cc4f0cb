/*
 * Holds typed references to the six children of the rc_multi_picture_item layout under a
 * RelativeLayout root: a check box, an image, a plain view, a SectorProgressBar, a text view and a
 * second image. Inflating through either overload and binding an existing view both go through
 * bind. bind resolves each child by id in declaration order and builds the holder only when all
 * six are present.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.progress.SectorProgressBar;

/**
 * RcMultiPictureItemBinding类，文件->相关文件（rc_multi_picture_item.xml）
 */
public final class RcMultiPictureItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox check;

    @NonNull
    public final ImageView image;

    /**
     * Typed only as View, so callers must cast it to use any subtype-specific methods.
     */
    @NonNull
    public final View mark;

    /**
     * Custom progress widget from the view style library. bind assigns it from the generic
     * findChildViewById, so the view with this id must be a SectorProgressBar, or the assignment
     * throws ClassCastException at run time.
     */
    @NonNull
    public final SectorProgressBar progress;

    @NonNull
    public final TextView videoLength;

    @NonNull
    public final ImageView videoPlay;

    private RcMultiPictureItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox check,
                                      @NonNull ImageView image, @NonNull View mark,
                                      @NonNull SectorProgressBar progress, @NonNull TextView videoLength,
                                      @NonNull ImageView videoPlay) {
        this.rootView = rootView;
        this.check = check;
        this.image = image;
        this.mark = mark;
        this.progress = progress;
        this.videoLength = videoLength;
        this.videoPlay = videoPlay;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcMultiPictureItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true and parent is null, the addView call fails. If attachToParent is
     * false, parent only shapes the layout params of the new root.
     */
    @NonNull
    public static RcMultiPictureItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(R.layout.rc_multi_picture_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RcMultiPictureItemBinding bind(@NonNull View rootView) {
        // The six lookups run in order, and the first null jumps past the return with id still set
        // to that child's id. For example, a layout lacking video_length throws an exception
        // naming it, and video_play is never looked up.
        int id;
        missingId:
        {
            id = R.id.check;
            final CheckBox check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) break missingId;
            id = R.id.image;
            final ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingId;
            id = R.id.mark;
            final View mark = ViewBindings.findChildViewById(rootView, id);
            if (mark == null) break missingId;
            id = R.id.progress;
            final SectorProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) break missingId;
            id = R.id.video_length;
            final TextView videoLength = ViewBindings.findChildViewById(rootView, id);
            if (videoLength == null) break missingId;
            id = R.id.video_play;
            final ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
            if (videoPlay == null) break missingId;
            // The cast needs the bound root to be a RelativeLayout.
            return new RcMultiPictureItemBinding((RelativeLayout) rootView, check, image, mark, progress, videoLength,
                    videoPlay);
        }
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
