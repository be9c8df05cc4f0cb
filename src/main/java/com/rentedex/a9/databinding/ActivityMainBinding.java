/*
 * Binds the activity_main layout. inflate creates the tree, and bind resolves four child views by
 * id in a fixed order, plus the root RelativeLayout, which appears as both rootView and root. The
 * first id not found stops bind with a NullPointerException naming that resource.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;
import com.rentedex.common.view.MoveAbleTabLayout;

/**
 * The layout root must be a RelativeLayout, since bind casts it twice.
 */
@SuppressWarnings("all")
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout bottomContent;

    @NonNull
    public final FrameLayout listFragment;

    /**
     * Same object as rootView, exposed under its own field.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final MoveAbleTabLayout tabLayout;

    @NonNull
    public final FrameLayout webCacheProvider;

    private ActivityMainBinding(@NonNull RelativeLayout rootView,
                                @NonNull FrameLayout bottomContent, @NonNull FrameLayout listFragment,
                                @NonNull RelativeLayout root, @NonNull MoveAbleTabLayout tabLayout,
                                @NonNull FrameLayout webCacheProvider) {
        this.rootView = rootView;
        this.bottomContent = bottomContent;
        this.listFragment = listFragment;
        this.root = root;
        this.tabLayout = tabLayout;
        this.webCacheProvider = webCacheProvider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params from the XML are dropped and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root itself; attaching afterwards requires
        // parent to be non-null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view
        int id;
        // Lookups run top to bottom; the first one to fail breaks out with id naming it.
        missingId:
        {
            id = R.id.bottom_content;
            // ViewBindings.findChildViewById searches below the root, not the root itself.
            FrameLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
            if (bottomContent == null) {
                break missingId;
            }

            id = R.id.list_fragment;
            FrameLayout listFragment = ViewBindings.findChildViewById(rootView, id);
            if (listFragment == null) {
                break missingId;
            }

            // Taken from rootView rather than looked up, so this field can never be reported
            // missing.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.tabLayout;
            // The result is assigned to a MoveAbleTabLayout, so a view of another type under this
            // id fails with ClassCastException instead.
            MoveAbleTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.web_cache_provider;
            FrameLayout webCacheProvider = ViewBindings.findChildViewById(rootView, id);
            if (webCacheProvider == null) {
                break missingId;
            }

            return new ActivityMainBinding((RelativeLayout) rootView, bottomContent, listFragment,
                    root, tabLayout, webCacheProvider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: with bottom_content present but list_fragment absent, the message names
        // list_fragment and tabLayout is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
