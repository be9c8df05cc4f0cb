/*
 * Wraps the search_chat_details_title layout, whose root is itself a TextView with no child views
 * to resolve, so the holder exposes only that root. Both inflate overloads inflate without
 * attaching and pass the result to bind.
 */
package com.rentedex.lib_a9im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentedex.lib_a9im.R;

/**
 * SearchChatDetailsTitleBinding类，文件->相关文件（search_chat_details_title.xml）
 */
public final class SearchChatDetailsTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private SearchChatDetailsTitleBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchChatDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. Otherwise parent only supplies layout
     * params during inflation.
     */
    @NonNull
    public static SearchChatDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(R.layout.search_chat_details_title, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SearchChatDetailsTitleBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SearchChatDetailsTitleBinding((TextView) rootView);
    }
}
