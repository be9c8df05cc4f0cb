/*
 * Wraps the dialog_permission_confirm layout, exposing two RoundedTextViews with ids cancel and
 * confirm and two TextViews with ids tips and title as typed fields. inflate builds the view tree
 * and passes it to bind. bind resolves those ids in that order and throws, naming the first one
 * absent; otherwise it calls the private constructor, and getRoot returns the top-level
 * LinearLayout.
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
import com.rentedex.collie.view.view.RoundedTextView;

public final class DialogPermissionConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundedTextView cancel;

    @NonNull
    public final RoundedTextView confirm;

    @NonNull
    public final TextView tips;

    @NonNull
    public final TextView title;

    /**
     * Private, so bind is the only path to an instance and every field is non-null.
     */
    private DialogPermissionConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull RoundedTextView cancel, @NonNull RoundedTextView confirm,
            @NonNull TextView tips, @NonNull TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.confirm = confirm;
        this.tips = tips;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPermissionConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPermissionConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so parent supplies only layout params. root is added below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_permission_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPermissionConfirmBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each null lookup breaks out with id still set to that id. For example, a missing tips
        // view is reported even though cancel and confirm were found.
        missingId: {
            id = R.id.cancel;
            RoundedTextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.confirm;
            RoundedTextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DialogPermissionConfirmBinding((LinearLayout) rootView, cancel, confirm,
                    tips, title);
        }
        // Reached only by a break; getResourceName turns id into package:type/name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
