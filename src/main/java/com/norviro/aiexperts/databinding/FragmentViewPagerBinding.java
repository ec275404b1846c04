/*
 * Gives typed access to the views of the fragment_view_pager layout: a root LinearLayout with a
 * TextView and a RecyclerView. inflate builds the tree and passes its root to bind, which requires
 * both ids and otherwise throws naming the missing one.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class FragmentViewPagerBinding implements ViewBinding {

    /**
     * Exposed through getRoot; the cast in bind requires the root to be a LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView noItemText;
    public final RecyclerView rcyclerView;

    private FragmentViewPagerBinding(
            LinearLayout rootView,
            TextView noItemText,
            RecyclerView rcyclerView
    ) {
        this.rootView = rootView;
        this.noItemText = noItemText;
        this.rcyclerView = rcyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentViewPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater never attaches here; attachment is done by addView, which needs a non-null
     * parent when attachToParent is true.
     */
    public static FragmentViewPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_view_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * noItemText is looked up first, so if both views are absent, the message names noItemText.
     */
    public static FragmentViewPagerBinding bind(View rootView) {
        int id;

        bind_exception:
        {
            id = R.id.noItemText;
            TextView noItemText = ViewBindings.findChildViewById(rootView, id);
            if (noItemText == null) {
                break bind_exception;
            }

            id = R.id.rcyclerView;
            RecyclerView rcyclerView = ViewBindings.findChildViewById(rootView, id);
            if (rcyclerView == null) {
                break bind_exception;
            }

            // The root cast runs only after both lookups succeed and throws ClassCastException if
            // the root is not a LinearLayout.
            return new FragmentViewPagerBinding((LinearLayout) rootView, noItemText, rcyclerView);
        }

        // id still holds the failed lookup, e.g. R.id.rcyclerView, whose name ends in
        // ":id/rcyclerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
