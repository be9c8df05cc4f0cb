/*
 * Wraps the dialog_export_file layout, exposing three RadioGroups, five RadioButtons, a
 * ProgressBar, the back and close views and a save container as typed fields. Either inflate
 * overload builds the view tree and passes it to bind. bind resolves the required ids in a fixed
 * order, throws on the first one absent, and otherwise runs the private constructor. The root
 * field and getRoot both refer to the top-level LinearLayout.
 */
package com.rentedex.collie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentedex.collie.R;
import com.rentedex.collie.view.view.RoundedTextView;

public final class DialogExportFileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundedTextView back;

    @NonNull
    public final TextView close;

    @NonNull
    public final RadioGroup exportAudioType;

    @NonNull
    public final RadioGroup exportTextType;

    @NonNull
    public final RadioGroup exportType;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Filled with the top-level view itself rather than by an id lookup, so it is identical to
     * what getRoot returns.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout save;

    @NonNull
    public final RadioButton typeAudio;

    @NonNull
    public final RadioButton typeDocx;

    @NonNull
    public final RadioButton typeOriginText;

    @NonNull
    public final RadioButton typeSummaryText;

    @NonNull
    public final RadioButton typeTxt;

    /**
     * Private; bind is the only caller and passes only views it has checked for null.
     */
    private DialogExportFileBinding(@NonNull LinearLayout rootView, @NonNull RoundedTextView back,
            @NonNull TextView close, @NonNull RadioGroup exportAudioType,
            @NonNull RadioGroup exportTextType, @NonNull RadioGroup exportType,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout root,
            @NonNull LinearLayout save, @NonNull RadioButton typeAudio,
            @NonNull RadioButton typeDocx, @NonNull RadioButton typeOriginText,
            @NonNull RadioButton typeSummaryText, @NonNull RadioButton typeTxt) {
        this.rootView = rootView;
        this.back = back;
        this.close = close;
        this.exportAudioType = exportAudioType;
        this.exportTextType = exportTextType;
        this.exportType = exportType;
        this.progressBar = progressBar;
        this.root = root;
        this.save = save;
        this.typeAudio = typeAudio;
        this.typeDocx = typeDocx;
        this.typeOriginText = typeOriginText;
        this.typeSummaryText = typeSummaryText;
        this.typeTxt = typeTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no parent: the root gets no container layout params and is never attached.
     */
    @NonNull
    public static DialogExportFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExportFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off and adding by hand keeps parent's layout params on root while
        // the flag alone decides attachment, so root, not parent, is what gets bound.
        View root = inflater.inflate(R.layout.dialog_export_file, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExportFileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break from this block skips the constructor, and id still holds the id whose lookup
        // returned null, which the message below names. For example, if export_text_type were
        // absent, back, close and export_audio_type would resolve first and the exception would
        // report export_text_type.
        missingId: {
            id = R.id.back;
            RoundedTextView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.close;
            TextView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.export_audio_type;
            RadioGroup exportAudioType = ViewBindings.findChildViewById(rootView, id);
            if (exportAudioType == null) {
                break missingId;
            }

            id = R.id.export_text_type;
            RadioGroup exportTextType = ViewBindings.findChildViewById(rootView, id);
            if (exportTextType == null) {
                break missingId;
            }

            id = R.id.export_type;
            RadioGroup exportType = ViewBindings.findChildViewById(rootView, id);
            if (exportType == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast happens before save and the type_ lookups. A top-level view of another
            // class therefore throws ClassCastException here, ahead of any missing-id error for
            // those later views.
            LinearLayout root = (LinearLayout) rootView;

            id = R.id.save;
            // findChildViewById returns its generic type by cast, so if the view with id save is
            // not a LinearLayout this assignment throws ClassCastException rather than breaking
            // out.
            LinearLayout save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.type_audio;
            RadioButton typeAudio = ViewBindings.findChildViewById(rootView, id);
            if (typeAudio == null) {
                break missingId;
            }

            id = R.id.type_docx;
            RadioButton typeDocx = ViewBindings.findChildViewById(rootView, id);
            if (typeDocx == null) {
                break missingId;
            }

            id = R.id.type_origin_text;
            RadioButton typeOriginText = ViewBindings.findChildViewById(rootView, id);
            if (typeOriginText == null) {
                break missingId;
            }

            id = R.id.type_summary_text;
            RadioButton typeSummaryText = ViewBindings.findChildViewById(rootView, id);
            if (typeSummaryText == null) {
                break missingId;
            }

            id = R.id.type_txt;
            RadioButton typeTxt = ViewBindings.findChildViewById(rootView, id);
            if (typeTxt == null) {
                break missingId;
            }

            return new DialogExportFileBinding((LinearLayout) rootView, back, close,
                    exportAudioType, exportTextType, exportType, progressBar, root, save,
                    typeAudio, typeDocx, typeOriginText, typeSummaryText, typeTxt);
        }
        // Runs only after a break; getResourceName gives the package:type/name form of id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
