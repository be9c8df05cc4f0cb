/*
 * Binds the activity_capture_location_test layout to typed fields. inflate creates the view tree
 * and hands its root to bind, which finds the fragment container and the result text view by id
 * and wraps them with the root FrameLayout. A missing view ends bind with a NullPointerException
 * that names the resource.
 */
package com.rentedex.a9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.a9.R;

@SuppressWarnings("all")
public final class ActivityCaptureLocationTestBinding implements ViewBinding {
    /**
     * The inflated root itself; bind casts it, so the layout's root must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final TextView tvPluginResult;

    private ActivityCaptureLocationTestBinding(@NonNull FrameLayout rootView,
                                               @NonNull FrameLayout fragmentContainer, @NonNull TextView tvPluginResult) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.tvPluginResult = tvPluginResult;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCaptureLocationTestBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params the XML gives the root are not applied, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCaptureLocationTestBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root and not the parent;
        // attaching is done by hand and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_capture_location_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCaptureLocationTestBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view
        int id;
        // Each failed lookup breaks out with id still set to the view that was not found, so the
        // message below names it.
        missingId:
        {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.tv_plugin_result;
            TextView tvPluginResult = ViewBindings.findChildViewById(rootView, id);
            if (tvPluginResult == null) {
                break missingId;
            }

            return new ActivityCaptureLocationTestBinding((FrameLayout) rootView, fragmentContainer,
                    tvPluginResult);
        }
        // getResourceName gives the full resource name used in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
