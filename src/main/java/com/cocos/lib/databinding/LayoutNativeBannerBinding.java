/*
 * Binds the views of layout_native_banner. inflate builds the layout and passes its root to bind.
 * bind finds the call-to-action button, icon, two text views and rating bar by id and builds the
 * binding, or throws naming the first id it could not find. The root view serves both as getRoot
 * and as the nativeAdView field.
 */
package com.cocos.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cocos.lib.R;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding for layout_native_banner. The layout root must itself be a NativeAdView, or bind throws
 * ClassCastException.
 */
public final class LayoutNativeBannerBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final Button cta;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final NativeAdView nativeAdView;

    @NonNull
    public final TextView primary;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final TextView secondary;

    private LayoutNativeBannerBinding(@NonNull NativeAdView rootView, @NonNull Button cta,
            @NonNull ImageView icon, @NonNull NativeAdView nativeAdView, @NonNull TextView primary,
            @NonNull RatingBar ratingBar, @NonNull TextView secondary) {
        this.rootView = rootView;
        this.cta = cta;
        this.icon = icon;
        this.nativeAdView = nativeAdView;
        this.primary = primary;
        this.ratingBar = ratingBar;
        this.secondary = secondary;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNativeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than the parent, which
        // bind needs. A requested attach is then done by hand, and a true attachToParent with a
        // null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_native_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeBannerBinding bind(@NonNull View rootView) {
        // The first missing view in lookup order is the one named in the error.
        int id;
        // Each lookup stores its id before searching, so a break leaves id on the missing view.
        // Example: if icon is absent, id stays R.id.icon and the message names it.
        missingId: {
            id = R.id.cta;
            Button cta = ViewBindings.findChildViewById(rootView, id);
            if (cta == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it needs no null check.
            NativeAdView nativeAdView = (NativeAdView) rootView;

            id = R.id.primary;
            TextView primary = ViewBindings.findChildViewById(rootView, id);
            if (primary == null) {
                break missingId;
            }

            id = R.id.rating_bar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.secondary;
            TextView secondary = ViewBindings.findChildViewById(rootView, id);
            if (secondary == null) {
                break missingId;
            }

            return new LayoutNativeBannerBinding((NativeAdView) rootView, cta, icon, nativeAdView,
                    primary, ratingBar, secondary);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
