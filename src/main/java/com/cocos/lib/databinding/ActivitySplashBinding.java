/*
 * Binds the splash layout, whose only bound view is its root RelativeLayout. inflate builds the
 * layout and passes its root to bind. mainLayoput and getRoot refer to the same view object, since
 * bind does no child lookups.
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

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout mainLayoput;

    private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout mainLayoput) {
        this.rootView = rootView;
        this.mainLayoput = mainLayoput;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly. A true attachToParent adds the view afterwards and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // With no child lookups to fail, this explicit check is the only guard against a null
        // root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a RelativeLayout.
        RelativeLayout mainLayoput = (RelativeLayout) rootView;

        return new ActivitySplashBinding((RelativeLayout) rootView, mainLayoput);
    }
}
