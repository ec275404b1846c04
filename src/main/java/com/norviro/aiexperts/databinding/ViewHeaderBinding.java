/*
 * Binds the view_header layout: a RelativeLayout root with an arrow ImageView and a header
 * TextView. inflate builds the tree, and bind resolves both children by id, creating the binding
 * only when both exist.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class ViewHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * The field headerText maps to the id header_text; the underscore form is what bind looks up.
     */
    @NonNull
    public final TextView headerText;

    private ViewHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
            @NonNull TextView headerText) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.headerText = headerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent supplies layout params; the root is attached only through the addView below.
        View root = inflater.inflate(R.layout.view_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // arrow is checked before header_text, so if both are missing the error names arrow.
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // The cast fails with ClassCastException when the root is not a RelativeLayout.
            return new ViewHeaderBinding((RelativeLayout) rootView, arrow, headerText);
        }
        // The failing id's resource name becomes part of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
