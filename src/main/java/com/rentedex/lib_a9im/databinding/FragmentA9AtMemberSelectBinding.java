/*
 * Gives typed access to the fragment_a9_at_member_select layout: a ClearAbleEditText, three
 * RecyclerViews, the llAll, ivAll and tvAll views, a selection row and tvWord, all under a
 * TitledLinearLayout root. Callers start from an inflate overload, and both overloads finish in
 * bind; bind can also wrap a view inflated elsewhere. bind resolves the views in a fixed order and
 * stops at the first absent id, so either every field is set or a NullPointerException names the
 * missing view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;
import com.rentedex.lib_view_style.view.dialog.ClearAbleEditText;

/**
 * Instances come only from bind, because the constructor is private. The fields are final and
 * never reassigned after construction.
 */
public final class FragmentA9AtMemberSelectBinding implements ViewBinding {
    @NonNull
    private final TitledLinearLayout rootView;

    @NonNull
    public final ClearAbleEditText etSearch;

    @NonNull
    public final ImageView ivAll;

    @NonNull
    public final ImageView ivToRight;

    @NonNull
    public final LinearLayout llAll;

    @NonNull
    public final LinearLayout llSelect;

    @NonNull
    public final RecyclerView rvMember;

    @NonNull
    public final RecyclerView rvRight;

    @NonNull
    public final RecyclerView rvSelect;

    /**
     * Same object as the root returned by getRoot, exposed under its own name.
     */
    @NonNull
    public final TitledLinearLayout titleLl;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvWord;

    private FragmentA9AtMemberSelectBinding(@NonNull TitledLinearLayout rootView,
            @NonNull ClearAbleEditText etSearch, @NonNull ImageView ivAll,
            @NonNull ImageView ivToRight, @NonNull LinearLayout llAll,
            @NonNull LinearLayout llSelect, @NonNull RecyclerView rvMember,
            @NonNull RecyclerView rvRight, @NonNull RecyclerView rvSelect,
            @NonNull TitledLinearLayout titleLl, @NonNull TextView tvAll, @NonNull TextView tvWord) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivAll = ivAll;
        this.ivToRight = ivToRight;
        this.llAll = llAll;
        this.llSelect = llSelect;
        this.rvMember = rvMember;
        this.rvRight = rvRight;
        this.rvSelect = rvSelect;
        this.titleLl = titleLl;
        this.tvAll = tvAll;
        this.tvWord = tvWord;
    }

    @Override
    @NonNull
    public TitledLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentA9AtMemberSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentA9AtMemberSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root's layout attributes resolve
        // against that parent. With attachToParent true, the parent must be non-null because it is
        // used directly for addView.
        View root = inflater.inflate(R.layout.fragment_a9_at_member_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentA9AtMemberSelectBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block acts as a single failure exit, since id is set before each lookup and
        // holds the missing id after any break. For example, a layout lacking rv_right stops at
        // that lookup and the message names rv_right, even if later views such as tv_all are also
        // absent.
        missingId: {
            id = R.id.et_search;
            // findChildViewById searches the root's children and their subtrees, not the root
            // itself.
            ClearAbleEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ivAll;
            ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
            if (ivAll == null) {
                break missingId;
            }

            id = R.id.ivToRight;
            ImageView ivToRight = ViewBindings.findChildViewById(rootView, id);
            if (ivToRight == null) {
                break missingId;
            }

            id = R.id.llAll;
            LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
            if (llAll == null) {
                break missingId;
            }

            id = R.id.ll_select;
            LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
            if (llSelect == null) {
                break missingId;
            }

            id = R.id.rv_member;
            RecyclerView rvMember = ViewBindings.findChildViewById(rootView, id);
            if (rvMember == null) {
                break missingId;
            }

            id = R.id.rv_right;
            RecyclerView rvRight = ViewBindings.findChildViewById(rootView, id);
            if (rvRight == null) {
                break missingId;
            }

            id = R.id.rv_select;
            RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
            if (rvSelect == null) {
                break missingId;
            }

            // The title layout is the root view itself, so it is taken by casting rather than
            // searched; the lookup helper would not match the root's own id.
            TitledLinearLayout titleLl = (TitledLinearLayout) rootView;

            id = R.id.tv_all;
            TextView tvAll = ViewBindings.findChildViewById(rootView, id);
            if (tvAll == null) {
                break missingId;
            }

            id = R.id.tv_word;
            TextView tvWord = ViewBindings.findChildViewById(rootView, id);
            if (tvWord == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the supplied root is not a TitledLinearLayout.
            return new FragmentA9AtMemberSelectBinding((TitledLinearLayout) rootView, etSearch, ivAll,
                    ivToRight, llAll, llSelect, rvMember, rvRight, rvSelect, titleLl, tvAll,
                    tvWord);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
