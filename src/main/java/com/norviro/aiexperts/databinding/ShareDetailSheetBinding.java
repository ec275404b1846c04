/*
 * Binds the share_detail_sheet layout: a LinearLayout root holding delete, report and share rows,
 * each a LinearLayout, plus a plain View named line. inflate creates the tree, and bind resolves
 * the four children by id before building the binding. Any absent child stops bind with an
 * exception, so a returned binding has every field set.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class ShareDetailSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout delete;

    /**
     * Typed only as View, so callers get no widget-specific methods through this field.
     */
    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout report;

    @NonNull
    public final LinearLayout share;

    private ShareDetailSheetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout delete, @NonNull View line,
            @NonNull LinearLayout report, @NonNull LinearLayout share) {
        this.rootView = rootView;
        this.delete = delete;
        this.line = line;
        this.report = report;
        this.share = share;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareDetailSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareDetailSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is given only for layout params; the root is attached below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.share_detail_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareDetailSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run delete, line, report, share, and the first null jumps out with id
            // holding its resource id. With report and share both missing, the error names report.
            id = R.id.delete;
            LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.report;
            LinearLayout report = ViewBindings.findChildViewById(rootView, id);
            if (report == null) {
                break missingId;
            }

            id = R.id.share;
            LinearLayout share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            // Root must be a LinearLayout, or this cast throws ClassCastException.
            return new ShareDetailSheetBinding((LinearLayout) rootView, delete, line, report, share);
        }
        // getResourceName gives the package:type/entry name of the failed id, and that name
        // becomes the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
