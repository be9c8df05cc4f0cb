/*
 * Wraps the fragment_app_msg_setting layout: a TitledLinearLayout root and its RecyclerView child
 * recycler. The single-argument inflate delegates with no parent and no attaching. The
 * three-argument form inflates, optionally attaches, then calls bind. bind locates recycler or
 * throws a NullPointerException naming the missing id, so a returned binding always holds both
 * views.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_titlebar.TitledLinearLayout;

public final class FragmentAppMsgSettingBinding implements ViewBinding {
    @NonNull
    private final TitledLinearLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    private FragmentAppMsgSettingBinding(@NonNull TitledLinearLayout rootView,
            @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public TitledLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppMsgSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAppMsgSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the root take layout parameters from it.
        // attachToParent true requires a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.fragment_app_msg_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppMsgSettingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            // Reached only after recycler was found. The root is cast to TitledLinearLayout, which
            // getRoot then returns.
            return new FragmentAppMsgSettingBinding((TitledLinearLayout) rootView, recycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
