/*
 * The layout reference is final and set once by the constructor.
 */
package com.cocos.lib;

import android.widget.FrameLayout;

/**
 * Holds the layout that the game's web views are added to.
 */
public class CocosWebViewHelper {
    private final FrameLayout mLayout;

    public CocosWebViewHelper(FrameLayout layout) {
        mLayout = layout;
    }
}
