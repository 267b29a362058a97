/*
 * Binds the alternate splash layout, which works the same way as the plain splash binding but
 * inflates a different layout resource. Its only bound view is the root RelativeLayout, and
 * mainLayoput and getRoot are that same object.
 */
package com.cocos.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cocos.lib.R;

public final class ActivitySplashFunworldBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout mainLayoput;

    private ActivitySplashFunworldBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout mainLayoput) {
        this.rootView = rootView;
        this.mainLayoput = mainLayoput;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashFunworldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashFunworldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. When attachToParent is true it is added here
        // instead, and a null parent then throws.
        View root = inflater.inflate(R.layout.activity_splash_funworld, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashFunworldBinding bind(@NonNull View rootView) {
        // No child view is looked up, so a null root is rejected here rather than failing later on
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than RelativeLayout throws ClassCastException.
        RelativeLayout mainLayoput = (RelativeLayout) rootView;

        return new ActivitySplashFunworldBinding((RelativeLayout) rootView, mainLayoput);
    }
}
