/*
 * Binds the subscription_dialog layout: a LinearLayout root with a dismiss image, a features
 * TextView and a nested LinearLayout named infoLyt. inflate builds the tree, and bind looks up the
 * three children by id before constructing the binding, so every field is set once and is never
 * null.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class SubscriptionDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView dismiss;

    @NonNull
    public final TextView featuresText;

    @NonNull
    public final LinearLayout infoLyt;

    private SubscriptionDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView dismiss,
            @NonNull TextView featuresText, @NonNull LinearLayout infoLyt) {
        this.rootView = rootView;
        this.dismiss = dismiss;
        this.featuresText = featuresText;
        this.infoLyt = infoLyt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent only supplies layout params; attaching is a separate step below.
        View root = inflater.inflate(R.layout.subscription_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is dismiss, featuresText, infoLyt. The first one not found breaks out of
        // the block with id still naming it; a layout lacking only infoLyt passes two checks and
        // then reports infoLyt.
        missingId: {
            id = R.id.dismiss;
            ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
            if (dismiss == null) {
                break missingId;
            }

            id = R.id.featuresText;
            TextView featuresText = ViewBindings.findChildViewById(rootView, id);
            if (featuresText == null) {
                break missingId;
            }

            id = R.id.infoLyt;
            LinearLayout infoLyt = ViewBindings.findChildViewById(rootView, id);
            if (infoLyt == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException for any other root type.
            return new SubscriptionDialogBinding((LinearLayout) rootView, dismiss, featuresText, infoLyt);
        }
        // The id is turned into its resource name only on failure, giving the NullPointerException
        // a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
