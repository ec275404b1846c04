/*
 * Binds the view_expandable layout: a RelativeLayout root with two FrameLayout containers, one for
 * a header and one for content. Each field matches its layout id with the underscores dropped, and
 * the ids differ in capitalisation (contentLayout versus headerlayout). bind resolves both
 * containers by id before building the binding.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class ViewExpandableBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout viewExpandableContentLayout;

    @NonNull
    public final FrameLayout viewExpandableHeaderlayout;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private ViewExpandableBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout viewExpandableContentLayout, @NonNull FrameLayout viewExpandableHeaderlayout) {
        this.rootView = rootView;
        this.viewExpandableContentLayout = viewExpandableContentLayout;
        this.viewExpandableHeaderlayout = viewExpandableHeaderlayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewExpandableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewExpandableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent gives layout params only; attaching is a separate step below.
        View root = inflater.inflate(R.layout.view_expandable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewExpandableBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Content is looked up before header, so a layout missing both reports
            // view_expandable_contentLayout.
            id = R.id.view_expandable_contentLayout;
            FrameLayout viewExpandableContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewExpandableContentLayout == null) {
                break missingId;
            }

            id = R.id.view_expandable_headerlayout;
            FrameLayout viewExpandableHeaderlayout = ViewBindings.findChildViewById(rootView, id);
            if (viewExpandableHeaderlayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout; any other root type throws ClassCastException.
            return new ViewExpandableBinding((RelativeLayout) rootView, viewExpandableContentLayout,
                    viewExpandableHeaderlayout);
        }
        // Builds the exception message from the resource name of whichever id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
