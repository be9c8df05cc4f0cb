/*
 * Wraps the dialog_got_phone_failed layout, exposing two TextViews as typed fields plus
 * gotPhoneFailedRoot, which is the top-level LinearLayout itself. inflate builds the tree and
 * passes it to bind. bind looks up the two ids in order and throws, naming the first one absent;
 * otherwise it runs the private constructor.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;

public final class DialogGotPhoneFailedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView gotPhoneFailedBack;

    /**
     * Same object as getRoot returns; bind casts the top-level view instead of searching for an
     * id.
     */
    @NonNull
    public final LinearLayout gotPhoneFailedRoot;

    @NonNull
    public final TextView regetPhone;

    private DialogGotPhoneFailedBinding(@NonNull LinearLayout rootView,
            @NonNull TextView gotPhoneFailedBack, @NonNull LinearLayout gotPhoneFailedRoot,
            @NonNull TextView regetPhone) {
        this.rootView = rootView;
        this.gotPhoneFailedBack = gotPhoneFailedBack;
        this.gotPhoneFailedRoot = gotPhoneFailedRoot;
        this.regetPhone = regetPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGotPhoneFailedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGotPhoneFailedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so parent only supplies layout params. The view is added below only
        // when asked, and a null parent then makes addView throw.
        View root = inflater.inflate(R.layout.dialog_got_phone_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGotPhoneFailedBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.got_phone_failed_back;
            TextView gotPhoneFailedBack = ViewBindings.findChildViewById(rootView, id);
            if (gotPhoneFailedBack == null) {
                break missingId;
            }

            // This cast runs between the two lookups without touching id. A non-LinearLayout
            // top-level view therefore throws ClassCastException here before reget_phone is
            // checked.
            LinearLayout gotPhoneFailedRoot = (LinearLayout) rootView;

            id = R.id.reget_phone;
            TextView regetPhone = ViewBindings.findChildViewById(rootView, id);
            if (regetPhone == null) {
                break missingId;
            }

            return new DialogGotPhoneFailedBinding((LinearLayout) rootView, gotPhoneFailedBack,
                    gotPhoneFailedRoot, regetPhone);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
