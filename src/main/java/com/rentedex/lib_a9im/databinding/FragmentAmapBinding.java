/*
 * Binds the fragment_amap layout: a LinearLayout root holding a MapView, a ClearAbleEditText, a
 * RecyclerView, image and text views and several containers. inflate inflates the layout and
 * passes its root to bind, and bind can also wrap a root inflated by other code. bind resolves
 * twelve children in a fixed order and builds the binding only when all are found. Otherwise it
 * throws a NullPointerException naming the first missing id, so every public field of a returned
 * instance is non-null.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

/**
 * The public fields are final and fixed at construction, so a binding always refers to the view
 * tree it was built from. After re-inflating, a new binding is needed.
 */
public final class FragmentAmapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MapView amap;

    @NonNull
    public final FrameLayout fl;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llBg;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final ImageView myLocation;

    @NonNull
    public final RecyclerView nearby;

    @NonNull
    public final ClearAbleEditText search;

    @NonNull
    public final LinearLayout title;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSend;

    /**
     * Typed as a plain View because bind only checks its presence; any view class with this id
     * satisfies bind.
     */
    @NonNull
    public final View vBottom;

    private FragmentAmapBinding(@NonNull LinearLayout rootView, @NonNull MapView amap,
            @NonNull FrameLayout fl, @NonNull ImageView ivBack, @NonNull LinearLayout llBg,
            @NonNull LinearLayout llBottom, @NonNull ImageView myLocation,
            @NonNull RecyclerView nearby, @NonNull ClearAbleEditText search,
            @NonNull LinearLayout title, @NonNull TextView tvCancel, @NonNull TextView tvSend,
            @NonNull View vBottom) {
        this.rootView = rootView;
        this.amap = amap;
        this.fl = fl;
        this.ivBack = ivBack;
        this.llBg = llBg;
        this.llBottom = llBottom;
        this.myLocation = myLocation;
        this.nearby = nearby;
        this.search = search;
        this.title = title;
        this.tvCancel = tvCancel;
        this.tvSend = tvSend;
        this.vBottom = vBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAmapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAmapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attaching, so the inflater uses the parent only for
        // layout parameters. The manual addView below needs a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_amap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAmapBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so that, on a break, it identifies the view that
        // failed. For example, a layout without llBottom exits after amap, fl, ivBack and llBg
        // were found, and the message names llBottom.
        missingId: {
            id = R.id.amap;
            // Lookups cover the root's descendants only. Each result is assigned to a typed
            // variable, so a view with the right id but another class fails with
            // ClassCastException rather than the NullPointerException below.
            MapView amap = ViewBindings.findChildViewById(rootView, id);
            if (amap == null) {
                break missingId;
            }

            id = R.id.fl;
            FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
            if (fl == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.llBg;
            LinearLayout llBg = ViewBindings.findChildViewById(rootView, id);
            if (llBg == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.my_location;
            ImageView myLocation = ViewBindings.findChildViewById(rootView, id);
            if (myLocation == null) {
                break missingId;
            }

            id = R.id.nearby;
            RecyclerView nearby = ViewBindings.findChildViewById(rootView, id);
            if (nearby == null) {
                break missingId;
            }

            id = R.id.search;
            ClearAbleEditText search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.title;
            LinearLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvSend;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            id = R.id.vBottom;
            View vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            // Casting the root requires a LinearLayout; getRoot returns this same object.
            return new FragmentAmapBinding((LinearLayout) rootView, amap, fl, ivBack, llBg, llBottom,
                    myLocation, nearby, search, title, tvCancel, tvSend, vBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
