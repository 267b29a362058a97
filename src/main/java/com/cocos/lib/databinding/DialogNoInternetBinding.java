/*
 * Binds the no-internet dialog layout, a ConstraintLayout root holding one image view. inflate
 * builds the layout and passes its root to bind. bind requires the ivMain child and throws with
 * its resource name if the child is absent. A root of any other type fails on the cast.
 */
package com.cocos.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cocos.lib.R;

public final class DialogNoInternetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivMain;

    private DialogNoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMain) {
        this.rootView = rootView;
        this.ivMain = ivMain;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNoInternetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view. When attachToParent is true it is added here
        // instead, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.dialog_no_internet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNoInternetBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so reaching the code after this block always means ivMain was
        // not found.
        missingId: {
            id = R.id.ivMain;
            ImageView ivMain = ViewBindings.findChildViewById(rootView, id);
            if (ivMain == null) {
                break missingId;
            }

            return new DialogNoInternetBinding((ConstraintLayout) rootView, ivMain);
        }
        // The failing id is turned into its full resource name, so the message shows which layout
        // entry is missing instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
