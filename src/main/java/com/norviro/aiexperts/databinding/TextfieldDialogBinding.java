/*
 * Binds the textfield_dialog layout: a LinearLayout root with close and navigateSubs buttons, a
 * dismiss image, an infoLyt container and an EditText. The inflate overloads create the tree, and
 * bind resolves all five children by id, in field order, before calling the private constructor.
 * Callers therefore get either a binding with every view set or an exception.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class TextfieldDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button close;

    @NonNull
    public final ImageView dismiss;

    @NonNull
    public final LinearLayout infoLyt;

    @NonNull
    public final Button navigateSubs;

    @NonNull
    public final EditText textField;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private TextfieldDialogBinding(@NonNull LinearLayout rootView, @NonNull Button close, @NonNull ImageView dismiss,
            @NonNull LinearLayout infoLyt, @NonNull Button navigateSubs, @NonNull EditText textField) {
        this.rootView = rootView;
        this.close = close;
        this.dismiss = dismiss;
        this.infoLyt = infoLyt;
        this.navigateSubs = navigateSubs;
        this.textField = textField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextfieldDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextfieldDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false argument stops the inflater from attaching the root while still deriving its
        // layout params from parent.
        View root = inflater.inflate(R.layout.textfield_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextfieldDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup overwrites id before searching, so on break it holds the id that failed.
        // With both navigateSubs and textField missing, only navigateSubs is reported, because the
        // search stops there.
        missingId: {
            id = R.id.close;
            Button close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.dismiss;
            ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
            if (dismiss == null) {
                break missingId;
            }

            id = R.id.infoLyt;
            LinearLayout infoLyt = ViewBindings.findChildViewById(rootView, id);
            if (infoLyt == null) {
                break missingId;
            }

            id = R.id.navigateSubs;
            Button navigateSubs = ViewBindings.findChildViewById(rootView, id);
            if (navigateSubs == null) {
                break missingId;
            }

            id = R.id.textField;
            EditText textField = ViewBindings.findChildViewById(rootView, id);
            if (textField == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a different root type fails with
            // ClassCastException instead of the missing-view message.
            return new TextfieldDialogBinding((LinearLayout) rootView, close, dismiss, infoLyt, navigateSubs,
                    textField);
        }
        // Converts the failing numeric id into its package:type/entry name and throws that name as
        // the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
