/*
 * Binds the rewarded_dialog layout: a LinearLayout root with two buttons, a dismiss image, and
 * title and message texts, each exposed as a final public field. Either inflate overload creates
 * the tree and passes it to bind. bind resolves every child by id before building the binding, so
 * a returned object never holds a null view.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class RewardedDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button checkPro;

    @NonNull
    public final Button close;

    @NonNull
    public final ImageView dismiss;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView title;

    private RewardedDialogBinding(@NonNull LinearLayout rootView, @NonNull Button checkPro, @NonNull Button close,
            @NonNull ImageView dismiss, @NonNull TextView message, @NonNull TextView title) {
        this.rootView = rootView;
        this.checkPro = checkPro;
        this.close = close;
        this.dismiss = dismiss;
        this.message = message;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RewardedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent supplies layout params only; the root is added to it below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.rewarded_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardedDialogBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the error path with id still
        // set to the one that failed. Lookups run checkPro, close, dismiss, message, title, so if
        // both close and title are absent the error names close.
        missingId: {
            id = R.id.checkPro;
            Button checkPro = ViewBindings.findChildViewById(rootView, id);
            if (checkPro == null) {
                break missingId;
            }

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

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a LinearLayout; any other root type
            // throws ClassCastException here.
            return new RewardedDialogBinding((LinearLayout) rootView, checkPro, close, dismiss, message, title);
        }
        // getResourceName gives the failed id in package:type/entry form, which is appended to the
        // fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
