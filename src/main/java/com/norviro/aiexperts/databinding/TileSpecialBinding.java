/*
 * Binds the tile_special layout, a ConstraintLayout root holding one ImageView with id ivIcon.
 * inflate builds the tree, and bind finds that image by id, returning the binding or throwing if
 * the image is absent.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class TileSpecialBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    private TileSpecialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TileSpecialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TileSpecialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false argument plus the addView below means the root is attached only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.tile_special, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TileSpecialBinding bind(@NonNull View rootView) {
        int id;
        // With a single required child, the labelled block has one exit: a null ivIcon jumps past
        // the return to the error path.
        missingId: {
            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            return new TileSpecialBinding((ConstraintLayout) rootView, ivIcon);
        }
        // The id is resolved to its resource name only on that failure path, so the thrown message
        // names ivIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
