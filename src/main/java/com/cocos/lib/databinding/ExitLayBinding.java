/*
 * Binds the exit layout, a LinearLayout root holding a layout for an ad, the exit layout itself,
 * yes and no text views, and a message view. inflate builds the layout and passes its root to
 * bind. bind looks up the five children in a fixed order and throws at the first one missing,
 * naming its resource. Despite their names, ivNo and ivYes are bound as TextView, so the layout
 * must declare views of that kind or later code will misread them.
 */
package com.cocos.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cocos.lib.R;

public final class ExitLayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout adViewLayout;

    @NonNull
    public final LinearLayout exitLayout;

    @NonNull
    public final TextView ivNo;

    @NonNull
    public final TextView ivYes;

    @NonNull
    public final TextView tvMesssage;

    private ExitLayBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adViewLayout,
            @NonNull LinearLayout exitLayout, @NonNull TextView ivNo, @NonNull TextView ivYes,
            @NonNull TextView tvMesssage) {
        this.rootView = rootView;
        this.adViewLayout = adViewLayout;
        this.exitLayout = exitLayout;
        this.ivNo = ivNo;
        this.ivYes = ivYes;
        this.tvMesssage = tvMesssage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExitLayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitLayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view, so it cannot be added twice. A true attachToParent
        // adds it here and then requires a non-null parent.
        View root = inflater.inflate(R.layout.exit_lay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitLayBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is adViewLayout, exitLayout, ivNo, ivYes, then tvMesssage. Only the
        // first absent view is reported. For example, with both ivNo and tvMesssage missing, the
        // message names ivNo.
        missingId: {
            id = R.id.adViewLayout;
            LinearLayout adViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (adViewLayout == null) {
                break missingId;
            }

            id = R.id.exitLayout;
            LinearLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
            if (exitLayout == null) {
                break missingId;
            }

            id = R.id.ivNo;
            TextView ivNo = ViewBindings.findChildViewById(rootView, id);
            if (ivNo == null) {
                break missingId;
            }

            id = R.id.ivYes;
            TextView ivYes = ViewBindings.findChildViewById(rootView, id);
            if (ivYes == null) {
                break missingId;
            }

            id = R.id.tvMesssage;
            TextView tvMesssage = ViewBindings.findChildViewById(rootView, id);
            if (tvMesssage == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a LinearLayout throws
            // ClassCastException after every child was found.
            return new ExitLayBinding((LinearLayout) rootView, adViewLayout, exitLayout, ivNo, ivYes,
                    tvMesssage);
        }
        // id still holds the lookup that broke out of the block, and its resource name makes the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
