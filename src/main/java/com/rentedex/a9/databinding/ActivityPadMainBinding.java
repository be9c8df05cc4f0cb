/*
 * Binds the activity_pad_main layout. inflate builds the tree, and bind resolves six child views
 * by id, among them an Avatar and a MoveAbleTabLayout, and reuses the root RelativeLayout as both
 * rootView and rlMainIntercept. Lookups stop at the first id not found, which is reported in a
 * NullPointerException, so a partial binding is never returned.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;
import com.rentedex.common.view.MoveAbleTabLayout;
import com.rentedex.lib_a9im.widget.Avatar;

@SuppressWarnings("all")
public final class ActivityPadMainBinding implements ViewBinding {
    /**
     * The inflated root; the same object as rlMainIntercept.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout detailFragment;

    @NonNull
    public final FrameLayout listFragment;

    @NonNull
    public final Avatar navHead;

    @NonNull
    public final LinearLayout navLl;

    @NonNull
    public final RelativeLayout rlMainIntercept;

    @NonNull
    public final MoveAbleTabLayout tabLayout;

    @NonNull
    public final FrameLayout webCacheProvider;

    private ActivityPadMainBinding(@NonNull RelativeLayout rootView,
                                   @NonNull FrameLayout detailFragment, @NonNull FrameLayout listFragment,
                                   @NonNull Avatar navHead, @NonNull LinearLayout navLl,
                                   @NonNull RelativeLayout rlMainIntercept,
                                   @NonNull MoveAbleTabLayout tabLayout,
                                   @NonNull FrameLayout webCacheProvider) {
        this.rootView = rootView;
        this.detailFragment = detailFragment;
        this.listFragment = listFragment;
        this.navHead = navHead;
        this.navLl = navLl;
        this.rlMainIntercept = rlMainIntercept;
        this.tabLayout = tabLayout;
        this.webCacheProvider = webCacheProvider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPadMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so layout params the XML gives the root are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPadMainBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate with false returns the layout root even when a parent is given; addView then
        // attaches it, so parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_pad_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPadMainBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view
        int id;
        // Lookup order: detail_fragment, list_fragment, nav_head, nav_ll, tabLayout,
        // web_cache_provider; id holds the one being searched when the block is left.
        missingId:
        {
            id = R.id.detail_fragment;
            FrameLayout detailFragment = ViewBindings.findChildViewById(rootView, id);
            if (detailFragment == null) {
                break missingId;
            }

            id = R.id.list_fragment;
            FrameLayout listFragment = ViewBindings.findChildViewById(rootView, id);
            if (listFragment == null) {
                break missingId;
            }

            id = R.id.nav_head;
            // Typed as Avatar; a view of another class under nav_head fails with
            // ClassCastException rather than the missing-view message.
            Avatar navHead = ViewBindings.findChildViewById(rootView, id);
            if (navHead == null) {
                break missingId;
            }

            id = R.id.nav_ll;
            LinearLayout navLl = ViewBindings.findChildViewById(rootView, id);
            if (navLl == null) {
                break missingId;
            }

            // Comes from rootView itself, so it is never searched and never reported missing.
            RelativeLayout rlMainIntercept = (RelativeLayout) rootView;

            id = R.id.tabLayout;
            MoveAbleTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.web_cache_provider;
            FrameLayout webCacheProvider = ViewBindings.findChildViewById(rootView, id);
            if (webCacheProvider == null) {
                break missingId;
            }

            // The rootView argument and rlMainIntercept are the same cast root.
            return new ActivityPadMainBinding((RelativeLayout) rootView, detailFragment, listFragment,
                    navHead, navLl, rlMainIntercept, tabLayout, webCacheProvider);
        }
        // Example: if nav_head and tabLayout are both absent, only nav_head is named, because the
        // block is left at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
