/*
 * Gives typed access to the views of the fragment_settings layout: a root LinearLayout plus 18
 * final child references, including one SwitchCompat. The inflate overloads build the tree from
 * the layout resource and pass its root to bind, which can also be called directly with an
 * existing root. bind resolves each id in turn and returns an instance only when all are present.
 * Otherwise it throws with the resource name of the first missing id. The object keeps no state
 * beyond these references, all fixed at construction.
 */
package com.norviro.aiexperts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norviro.aiexperts.R;

/**
 * Implements ViewBinding so that code working through the interface can obtain the root via
 * getRoot.
 */
public final class FragmentSettingsBinding implements ViewBinding {

    /**
     * Set from the view passed to bind and returned by getRoot; its static type forces the layout
     * root to be a LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * None of these fields can be null in a built instance, since bind aborts on the first missing
     * lookup; switchLocal must really be a SwitchCompat (or a subclass), or the assignment in bind
     * throws ClassCastException.
     */
    public final LinearLayout adminUserId;
    public final LinearLayout changeLocal;
    public final LinearLayout contactLyt;
    public final LinearLayout copy;
    public final TextView creditText;
    public final TextView credits;
    public final LinearLayout creditsLyt;
    public final TextView debugger;
    public final LinearLayout myContent;
    public final LinearLayout navigatePack;
    public final LinearLayout policyLyt;
    public final LinearLayout proLyt;
    public final LinearLayout rateLyt;
    public final LinearLayout shareLyt;
    public final SwitchCompat switchLocal;
    public final LinearLayout termsLyt;
    public final TextView userID;
    public final LinearLayout watchAds;

    /**
     * Only bind calls this, after confirming every argument is non-null; the parameter order
     * mirrors the field order, and the call in bind must keep to it.
     */
    private FragmentSettingsBinding(
            LinearLayout rootView,
            LinearLayout adminUserId,
            LinearLayout changeLocal,
            LinearLayout contactLyt,
            LinearLayout copy,
            TextView creditText,
            TextView credits,
            LinearLayout creditsLyt,
            TextView debugger,
            LinearLayout myContent,
            LinearLayout navigatePack,
            LinearLayout policyLyt,
            LinearLayout proLyt,
            LinearLayout rateLyt,
            LinearLayout shareLyt,
            SwitchCompat switchLocal,
            LinearLayout termsLyt,
            TextView userID,
            LinearLayout watchAds
    ) {
        this.rootView = rootView;
        this.adminUserId = adminUserId;
        this.changeLocal = changeLocal;
        this.contactLyt = contactLyt;
        this.copy = copy;
        this.creditText = creditText;
        this.credits = credits;
        this.creditsLyt = creditsLyt;
        this.debugger = debugger;
        this.myContent = myContent;
        this.navigatePack = navigatePack;
        this.policyLyt = policyLyt;
        this.proLyt = proLyt;
        this.rateLyt = rateLyt;
        this.shareLyt = shareLyt;
        this.switchLocal = switchLocal;
        this.termsLyt = termsLyt;
        this.userID = userID;
        this.watchAds = watchAds;
    }

    /**
     * Hands back the root object given to bind, typed as LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root is not attached, and the layout_ attributes
     * of its root element are not applied without a parent.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater is always told not to attach, so parent only provides layout parameters and
     * the inflated root, not parent, is what bind receives. Attachment happens through addView
     * before binding, so a failing bind leaves the root already inside parent. A null parent with
     * attachToParent true throws a NullPointerException at addView.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any root whose descendants include all 18 ids. Lookups run in declaration order,
     * and the first null stops the search, so if both copy and userID are missing, only copy is
     * reported.
     */
    public static FragmentSettingsBinding bind(View rootView) {
        int id;

        // Any break in this block jumps past the return to the failure path below.
        bind_exception:
        {
            // id is reassigned before every lookup so that it names the lookup that failed when
            // control leaves the block.
            id = R.id.adminUserId;
            LinearLayout adminUserId = ViewBindings.findChildViewById(rootView, id);
            if (adminUserId == null) {
                break bind_exception;
            }

            id = R.id.changeLocal;
            LinearLayout changeLocal = ViewBindings.findChildViewById(rootView, id);
            if (changeLocal == null) {
                break bind_exception;
            }

            id = R.id.contactLyt;
            LinearLayout contactLyt = ViewBindings.findChildViewById(rootView, id);
            if (contactLyt == null) {
                break bind_exception;
            }

            id = R.id.copy;
            LinearLayout copy = ViewBindings.findChildViewById(rootView, id);
            if (copy == null) {
                break bind_exception;
            }

            id = R.id.creditText;
            TextView creditText = ViewBindings.findChildViewById(rootView, id);
            if (creditText == null) {
                break bind_exception;
            }

            id = R.id.credits;
            TextView credits = ViewBindings.findChildViewById(rootView, id);
            if (credits == null) {
                break bind_exception;
            }

            id = R.id.creditsLyt;
            LinearLayout creditsLyt = ViewBindings.findChildViewById(rootView, id);
            if (creditsLyt == null) {
                break bind_exception;
            }

            id = R.id.debugger;
            TextView debugger = ViewBindings.findChildViewById(rootView, id);
            if (debugger == null) {
                break bind_exception;
            }

            id = R.id.myContent;
            LinearLayout myContent = ViewBindings.findChildViewById(rootView, id);
            if (myContent == null) {
                break bind_exception;
            }

            id = R.id.navigatePack;
            LinearLayout navigatePack = ViewBindings.findChildViewById(rootView, id);
            if (navigatePack == null) {
                break bind_exception;
            }

            id = R.id.policyLyt;
            LinearLayout policyLyt = ViewBindings.findChildViewById(rootView, id);
            if (policyLyt == null) {
                break bind_exception;
            }

            id = R.id.proLyt;
            LinearLayout proLyt = ViewBindings.findChildViewById(rootView, id);
            if (proLyt == null) {
                break bind_exception;
            }

            id = R.id.rateLyt;
            LinearLayout rateLyt = ViewBindings.findChildViewById(rootView, id);
            if (rateLyt == null) {
                break bind_exception;
            }

            id = R.id.shareLyt;
            LinearLayout shareLyt = ViewBindings.findChildViewById(rootView, id);
            if (shareLyt == null) {
                break bind_exception;
            }

            id = R.id.switchLocal;
            SwitchCompat switchLocal = ViewBindings.findChildViewById(rootView, id);
            if (switchLocal == null) {
                break bind_exception;
            }

            id = R.id.termsLyt;
            LinearLayout termsLyt = ViewBindings.findChildViewById(rootView, id);
            if (termsLyt == null) {
                break bind_exception;
            }

            id = R.id.userID;
            TextView userID = ViewBindings.findChildViewById(rootView, id);
            if (userID == null) {
                break bind_exception;
            }

            // Final lookup; once it succeeds, every required view has been found.
            id = R.id.watchAds;
            LinearLayout watchAds = ViewBindings.findChildViewById(rootView, id);
            if (watchAds == null) {
                break bind_exception;
            }

            // The root is cast only here, after all children are found; a root that is not a
            // LinearLayout throws ClassCastException at this point.
            return new FragmentSettingsBinding((LinearLayout) rootView, adminUserId, changeLocal, contactLyt,
                    copy, creditText, credits, creditsLyt, debugger, myContent, navigatePack, policyLyt, proLyt,
                    rateLyt, shareLyt, switchLocal, termsLyt, userID, watchAds);
        }

        // Converts the failing id into a full resource name of the form package:id/entry, e.g.
        // ending in ":id/switchLocal" when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need no try block; the layout must declare every id used above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
