/*
 * Holds typed references to the views of the provider_web_link layout: a LinearLayout root with
 * two images, an inner LinearLayout and four text views. Callers either inflate the layout through
 * one of the inflate overloads or pass an already inflated view to bind. Both paths end in bind,
 * which looks up every child by id and builds the holder through the private constructor. The
 * references are final and set once, so a holder keeps the views it found at bind time.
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

/**
 * ProviderWebLinkBinding类，文件->相关文件（provider_web_link.xml）
 */
public final class ProviderWebLinkBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind casts the root to LinearLayout
     * without a check, so the bound root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivWebLinkLogo;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvLink;

    @NonNull
    public final TextView tvWebLinkContent;

    @NonNull
    public final TextView tvWebLinkTitle;

    /**
     * Private, so instances come only from bind, which has already checked that none of the
     * arguments is null.
     */
    private ProviderWebLinkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
                                   @NonNull ImageView ivWebLinkLogo, @NonNull LinearLayout llContent,
                                   @NonNull TextView tvAppName, @NonNull TextView tvLink,
                                   @NonNull TextView tvWebLinkContent, @NonNull TextView tvWebLinkTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivWebLinkLogo = ivWebLinkLogo;
        this.llContent = llContent;
        this.tvAppName = tvAppName;
        this.tvLink = tvLink;
        this.tvWebLinkContent = tvWebLinkContent;
        this.tvWebLinkTitle = tvWebLinkTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ProviderWebLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it. The
     * layout is always inflated with attachToRoot false, so parent only supplies layout params and
     * the view is added by the explicit addView call. This way the view passed to bind is the
     * layout root, not parent.
     */
    @NonNull
    public static ProviderWebLinkBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        final View view = inflater.inflate(R.layout.provider_web_link, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ProviderWebLinkBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break it names the child that was not
        // found. Lookups run in a fixed order and stop at the first miss. For example, if ivIcon
        // is found but iv_web_link_logo is not, the exception names iv_web_link_logo and no later
        // ids are checked.
        int id;
        missingId:
        {
            id = R.id.ivIcon;
            final ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) break missingId;
            id = R.id.iv_web_link_logo;
            final ImageView ivWebLinkLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivWebLinkLogo == null) break missingId;
            id = R.id.ll_content;
            final LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) break missingId;
            id = R.id.tv_app_name;
            final TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) break missingId;
            id = R.id.tvLink;
            final TextView tvLink = ViewBindings.findChildViewById(rootView, id);
            if (tvLink == null) break missingId;
            id = R.id.tv_web_link_content;
            final TextView tvWebLinkContent = ViewBindings.findChildViewById(rootView, id);
            if (tvWebLinkContent == null) break missingId;
            id = R.id.tv_web_link_title;
            final TextView tvWebLinkTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWebLinkTitle == null) break missingId;
            return new ProviderWebLinkBinding((LinearLayout) rootView, ivIcon, ivWebLinkLogo, llContent, tvAppName,
                    tvLink, tvWebLinkContent, tvWebLinkTitle);
        }
        // Reached only through a break. getResourceName turns the int id into its full resource
        // name for the message.
        String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
