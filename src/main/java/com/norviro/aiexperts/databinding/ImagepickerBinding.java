/*
 * Gives typed access to the views of the imagepicker layout: a root LinearLayout plus nine
 * children, namely four ImageButtons, a LinearLayout, a ProgressBar, a RecyclerView and two
 * TextViews. Both inflate overloads build the tree from the layout resource and pass its root to
 * bind. bind may also be called directly on any root that contains the same ids. bind checks each
 * id in a fixed order and either returns a complete instance or throws with the resource name of
 * the first missing id. The instance only holds these references, set once.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

/**
 * As a ViewBinding, its root can be obtained through getRoot by code that only knows the
 * interface.
 */
public final class ImagepickerBinding implements ViewBinding {

    /**
     * The root passed to bind, stored after the cast to LinearLayout and returned unchanged by
     * getRoot.
     */
    private final LinearLayout rootView;

    /**
     * All nine child fields are non-null in any built instance; each must match the view class the
     * layout declares under its id, or the assignment in bind throws ClassCastException.
     */
    public final ImageButton btnCamera;
    public final ImageButton btnClearSelection;
    public final ImageButton btnDone;
    public final ImageButton btnGallery;
    public final LinearLayout headerContainer;
    public final ProgressBar progress;
    public final RecyclerView recycler;
    public final TextView tvEmpty;
    public final TextView tvHeader;

    /**
     * Only bind constructs instances, and only after every lookup has returned a view; the
     * argument order follows the field order.
     */
    private ImagepickerBinding(
            LinearLayout rootView,
            ImageButton btnCamera,
            ImageButton btnClearSelection,
            ImageButton btnDone,
            ImageButton btnGallery,
            LinearLayout headerContainer,
            ProgressBar progress,
            RecyclerView recycler,
            TextView tvEmpty,
            TextView tvHeader
    ) {
        this.rootView = rootView;
        this.btnCamera = btnCamera;
        this.btnClearSelection = btnClearSelection;
        this.btnDone = btnDone;
        this.btnGallery = btnGallery;
        this.headerContainer = headerContainer;
        this.progress = progress;
        this.recycler = recycler;
        this.tvEmpty = tvEmpty;
        this.tvHeader = tvHeader;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout_ attributes are not resolved against any
     * container and the caller must attach getRoot() itself.
     */
    public static ImagepickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so that the inflated root, not parent, comes back.
     * Attachment is a separate addView, done before bind, so a failing bind still leaves the root
     * inside parent. attachToParent true with a null parent throws a NullPointerException at
     * addView.
     */
    public static ImagepickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.imagepicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in declaration order and stop at the first null; with btnDone and tvEmpty both
     * missing, only btnDone is reported.
     */
    public static ImagepickerBinding bind(View rootView) {
        int id;

        // A break anywhere in this block skips the return and reaches the failure code after it.
        bind_exception:
        {
            // id is updated before every lookup, which is what lets the failure path name the
            // exact missing view.
            id = R.id.btnCamera;
            ImageButton btnCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnCamera == null) {
                break bind_exception;
            }

            id = R.id.btnClearSelection;
            ImageButton btnClearSelection = ViewBindings.findChildViewById(rootView, id);
            if (btnClearSelection == null) {
                break bind_exception;
            }

            id = R.id.btnDone;
            ImageButton btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break bind_exception;
            }

            id = R.id.btnGallery;
            ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
            if (btnGallery == null) {
                break bind_exception;
            }

            id = R.id.headerContainer;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break bind_exception;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break bind_exception;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break bind_exception;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break bind_exception;
            }

            // Last lookup; getting past it means all nine children exist.
            id = R.id.tvHeader;
            TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break bind_exception;
            }

            // The cast to LinearLayout happens only here, so a root of another class fails with
            // ClassCastException after every child was found.
            return new ImagepickerBinding((LinearLayout) rootView, btnCamera, btnClearSelection, btnDone, btnGallery,
                    headerContainer, progress, recycler, tvEmpty, tvHeader);
        }

        // Builds a name of the form package:id/entry; if recycler is missing, it ends in
        // ":id/recycler".
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers are not forced to handle it; every id above must exist in the
        // layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
