/*
 * Gives typed access to the views of the fragment_terms layout: a root LinearLayout, an ImageView,
 * a LinearLayout, a WebView and a TextView. inflate builds the tree and passes its root to bind,
 * which looks up the four ids in order and either builds the instance or throws naming the first
 * absent id.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

public final class FragmentTermsBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the root to LinearLayout before storing it.
     */
    private final LinearLayout rootView;

    public final ImageView close;
    public final LinearLayout content;
    public final WebView termWebView;
    public final TextView title;

    /**
     * Reached only from bind, so none of these arguments are null.
     */
    private FragmentTermsBinding(
            LinearLayout rootView,
            ImageView close,
            LinearLayout content,
            WebView termWebView,
            TextView title
    ) {
        this.rootView = rootView;
        this.close = close;
        this.content = content;
        this.termWebView = termWebView;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentTermsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so parent only supplies layout parameters; addView then attaches
     * the root before bind runs, and requires a non-null parent when attachToParent is true.
     */
    public static FragmentTermsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The id variable keeps the id of the current lookup, so after a break it identifies the
     * missing view; close is checked first and title last.
     */
    public static FragmentTermsBinding bind(View rootView) {
        int id;

        bind_exception:
        {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break bind_exception;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break bind_exception;
            }

            id = R.id.termWebView;
            WebView termWebView = ViewBindings.findChildViewById(rootView, id);
            if (termWebView == null) {
                break bind_exception;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break bind_exception;
            }

            // Casts the root to LinearLayout only once all four lookups succeed, so a root of
            // another class throws ClassCastException here.
            return new FragmentTermsBinding((LinearLayout) rootView, close, content, termWebView, title);
        }

        // For a missing termWebView, the name ends in ":id/termWebView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
