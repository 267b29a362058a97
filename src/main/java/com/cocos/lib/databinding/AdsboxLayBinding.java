/*
 * Binds the ads-box layout, a LinearLayout root with a title and a message TextView. inflate
 * builds the layout and hands its root to bind, which finds both children by id. The first one
 * missing ends the lookup with an exception naming that id. Callers then fill the two text views
 * through the public fields.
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

public final class AdsboxLayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMesssage;

    @NonNull
    public final TextView tvTitle;

    private AdsboxLayBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMesssage,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvMesssage = tvMesssage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdsboxLayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdsboxLayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view, so it is never added twice. A true attachToParent
        // adds it here and requires a non-null parent.
        View root = inflater.inflate(R.layout.adsbox_lay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdsboxLayBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run message first, then title. If both are missing, only the message id is
        // reported, because the first failure breaks out with id set to R.id.tvMesssage.
        missingId: {
            id = R.id.tvMesssage;
            TextView tvMesssage = ViewBindings.findChildViewById(rootView, id);
            if (tvMesssage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a LinearLayout throws
            // ClassCastException even when both children were found.
            return new AdsboxLayBinding((LinearLayout) rootView, tvMesssage, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
