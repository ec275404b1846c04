/*
 * Binds the row_tag layout, whose root is itself a single TextView, so rootView and tagView refer
 * to the same object. inflate builds that view, and bind only checks it and casts it; no child
 * lookup happens.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norviro.aiexperts.R;

public final class RowTagBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tagView;

    private RowTagBinding(@NonNull TextView rootView, @NonNull TextView tagView) {
        this.rootView = rootView;
        this.tagView = tagView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowTagBinding bind(@NonNull View rootView) {
        // A null root fails here, with the parameter name as the message, before either cast runs.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The whole layout is one TextView, so the cast root serves as the tag field; a root of
        // any other type throws ClassCastException.
        TextView tagView = (TextView) rootView;
        return new RowTagBinding((TextView) rootView, tagView);
    }
}
