/*
 * Binds the spinner_dialog layout by keeping only its LinearLayout root. No child views are
 * exposed, so bind does no lookups and has no missing-view failure path.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norviro.aiexperts.R;

public final class SpinnerDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private SpinnerDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Using false here and addView below means the root is attached at most once, and only
        // when asked.
        View root = inflater.inflate(R.layout.spinner_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerDialogBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not a LinearLayout.
        return new SpinnerDialogBinding((LinearLayout) rootView);
    }
}
