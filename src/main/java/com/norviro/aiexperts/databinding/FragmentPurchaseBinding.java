/*
 * Gives typed access to the views of the fragment_purchase layout: a root LinearLayout plus 24
 * final fields, one for each required child id. Either inflate overload builds the view tree from
 * the layout resource and passes its root to bind. A caller may also pass an already built root
 * straight to bind. bind looks up every required id in a fixed order and either returns a fully
 * populated instance or throws, naming the first id it could not find. An instance holds only
 * these view references and never changes after construction.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root through
 * getRoot.
 */
public final class FragmentPurchaseBinding implements ViewBinding {

    /**
     * The root that bind received, kept private and exposed only through getRoot; it is typed as
     * LinearLayout because bind casts the root to that class.
     */
    private final LinearLayout rootView;

    /**
     * Each public field is assigned once in the constructor and is never null in a built instance,
     * because bind throws before construction if any lookup fails. The declared types must match
     * the views the layout defines under these ids, otherwise the assignment inside bind fails
     * with a ClassCastException.
     */
    public final ImageView back;
    public final CardView btnPurchase;
    public final LinearLayout content;
    public final TextView discount1;
    public final LinearLayout discount1Lyt;
    public final TextView discount2;
    public final TextView discount3;
    public final TextView features;
    public final LinearLayout item1;
    public final LinearLayout item2;
    public final LinearLayout item3;
    public final TextView price1;
    public final TextView price2;
    public final TextView price3;
    public final TextView priceDiscount;
    public final TextView privacy;
    public final TextView promotext;
    public final TextView restore;
    public final TextView subsInfoText;
    public final TextView terms;
    public final TextView textFreeTrial;
    public final LinearLayout timerLayout;
    public final TextView timerText;
    public final TextView txt;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the parameters follow the same order as the field declarations.
     */
    private FragmentPurchaseBinding(
            LinearLayout rootView,
            ImageView back,
            CardView btnPurchase,
            LinearLayout content,
            TextView discount1,
            LinearLayout discount1Lyt,
            TextView discount2,
            TextView discount3,
            TextView features,
            LinearLayout item1,
            LinearLayout item2,
            LinearLayout item3,
            TextView price1,
            TextView price2,
            TextView price3,
            TextView priceDiscount,
            TextView privacy,
            TextView promotext,
            TextView restore,
            TextView subsInfoText,
            TextView terms,
            TextView textFreeTrial,
            LinearLayout timerLayout,
            TextView timerText,
            TextView txt
    ) {
        this.rootView = rootView;
        this.back = back;
        this.btnPurchase = btnPurchase;
        this.content = content;
        this.discount1 = discount1;
        this.discount1Lyt = discount1Lyt;
        this.discount2 = discount2;
        this.discount3 = discount3;
        this.features = features;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.price1 = price1;
        this.price2 = price2;
        this.price3 = price3;
        this.priceDiscount = priceDiscount;
        this.privacy = privacy;
        this.promotext = promotext;
        this.restore = restore;
        this.subsInfoText = subsInfoText;
        this.terms = terms;
        this.textFreeTrial = textFreeTrial;
        this.timerLayout = timerLayout;
        this.timerText = timerText;
        this.txt = txt;
    }

    /**
     * Returns the exact object bind was given; after inflate(inflater, parent, true) this is the
     * view already added to parent, not parent itself.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's own layout_ attributes are not applied against any
     * container, and the caller must add getRoot() to a hierarchy itself.
     */
    public static FragmentPurchaseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to LayoutInflater, so parent only supplies layout parameters for the
     * root and the call returns the inflated root rather than parent; attaching is done separately
     * by addView. With attachToParent true, parent must not be null or addView throws a
     * NullPointerException. The view is added before bind runs, so if bind throws, the root is
     * left attached to parent.
     */
    public static FragmentPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all the required ids, not only one made by inflate.
     * Each lookup searches the descendants of rootView for a single id and yields null when none
     * matches. The order of lookups only decides which id is reported: if both back and price1 are
     * missing, the message names back.
     */
    public static FragmentPurchaseBinding bind(View rootView) {
        int id;

        // The labeled block serves as a forward jump: any break skips the return and falls through
        // to the exception code below, which is reached only on failure.
        bind_exception:
        {
            // id is set before each lookup so that, after a break, it still holds the id that
            // failed.
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break bind_exception;
            }

            id = R.id.btnPurchase;
            CardView btnPurchase = ViewBindings.findChildViewById(rootView, id);
            if (btnPurchase == null) {
                break bind_exception;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break bind_exception;
            }

            id = R.id.discount1;
            TextView discount1 = ViewBindings.findChildViewById(rootView, id);
            if (discount1 == null) {
                break bind_exception;
            }

            id = R.id.discount1Lyt;
            LinearLayout discount1Lyt = ViewBindings.findChildViewById(rootView, id);
            if (discount1Lyt == null) {
                break bind_exception;
            }

            id = R.id.discount2;
            TextView discount2 = ViewBindings.findChildViewById(rootView, id);
            if (discount2 == null) {
                break bind_exception;
            }

            id = R.id.discount3;
            TextView discount3 = ViewBindings.findChildViewById(rootView, id);
            if (discount3 == null) {
                break bind_exception;
            }

            id = R.id.features;
            TextView features = ViewBindings.findChildViewById(rootView, id);
            if (features == null) {
                break bind_exception;
            }

            id = R.id.item1;
            LinearLayout item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) {
                break bind_exception;
            }

            id = R.id.item2;
            LinearLayout item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) {
                break bind_exception;
            }

            id = R.id.item3;
            LinearLayout item3 = ViewBindings.findChildViewById(rootView, id);
            if (item3 == null) {
                break bind_exception;
            }

            id = R.id.price1;
            TextView price1 = ViewBindings.findChildViewById(rootView, id);
            if (price1 == null) {
                break bind_exception;
            }

            id = R.id.price2;
            TextView price2 = ViewBindings.findChildViewById(rootView, id);
            if (price2 == null) {
                break bind_exception;
            }

            id = R.id.price3;
            TextView price3 = ViewBindings.findChildViewById(rootView, id);
            if (price3 == null) {
                break bind_exception;
            }

            id = R.id.priceDiscount;
            TextView priceDiscount = ViewBindings.findChildViewById(rootView, id);
            if (priceDiscount == null) {
                break bind_exception;
            }

            id = R.id.privacy;
            TextView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break bind_exception;
            }

            id = R.id.promotext;
            TextView promotext = ViewBindings.findChildViewById(rootView, id);
            if (promotext == null) {
                break bind_exception;
            }

            id = R.id.restore;
            TextView restore = ViewBindings.findChildViewById(rootView, id);
            if (restore == null) {
                break bind_exception;
            }

            id = R.id.subsInfoText;
            TextView subsInfoText = ViewBindings.findChildViewById(rootView, id);
            if (subsInfoText == null) {
                break bind_exception;
            }

            id = R.id.terms;
            TextView terms = ViewBindings.findChildViewById(rootView, id);
            if (terms == null) {
                break bind_exception;
            }

            id = R.id.textFreeTrial;
            TextView textFreeTrial = ViewBindings.findChildViewById(rootView, id);
            if (textFreeTrial == null) {
                break bind_exception;
            }

            id = R.id.timerLayout;
            LinearLayout timerLayout = ViewBindings.findChildViewById(rootView, id);
            if (timerLayout == null) {
                break bind_exception;
            }

            id = R.id.timerText;
            TextView timerText = ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break bind_exception;
            }

            // Last of the 24 lookups; reaching the return below means every required view was
            // found.
            id = R.id.txt;
            TextView txt = ViewBindings.findChildViewById(rootView, id);
            if (txt == null) {
                break bind_exception;
            }

            // rootView is cast only here, after all lookups succeed; a root of any class other
            // than LinearLayout throws ClassCastException at this point even though every child
            // was found.
            return new FragmentPurchaseBinding((LinearLayout) rootView, back, btnPurchase, content, discount1,
                    discount1Lyt, discount2, discount3, features, item1, item2, item3, price1, price2, price3,
                    priceDiscount, privacy, promotext, restore, subsInfoText, terms, textFreeTrial, timerLayout,
                    timerText, txt);
        }

        // Turns the failing numeric id into its full resource name; for example, if timerText is
        // absent, id still equals R.id.timerText and the name ends in ":id/timerText".
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers of inflate and bind are not forced to catch it;
        // the layout must contain every id looked up above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
