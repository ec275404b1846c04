/*
 * Binds the tile_image layout: a ConstraintLayout root holding a RoundedImageView from the
 * makeramen library and a plain ImageView named ivSelect. inflate creates the tree, and bind finds
 * both children by id before building the binding.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class TileImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as RoundedImageView, so the assignment in bind throws ClassCastException if the layout
     * puts a plain ImageView under this id.
     */
    @NonNull
    public final RoundedImageView ivImage;

    @NonNull
    public final ImageView ivSelect;

    private TileImageBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedImageView ivImage,
            @NonNull ImageView ivSelect) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.ivSelect = ivSelect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TileImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TileImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent contributes layout params only; the root is attached below when requested.
        View root = inflater.inflate(R.layout.tile_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TileImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // ivImage is checked first, so if both children are absent the error names ivImage.
            id = R.id.ivImage;
            RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivSelect;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            // Root must be a ConstraintLayout, or this cast throws.
            return new TileImageBinding((ConstraintLayout) rootView, ivImage, ivSelect);
        }
        // getResourceName turns the failing id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
