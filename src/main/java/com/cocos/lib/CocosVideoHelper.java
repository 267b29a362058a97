/*
 * Both references are final, set once by the constructor and kept for the helper's lifetime.
 */
package com.cocos.lib;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Holds the activity and the layout that the game's video views are added to.
 */
public class CocosVideoHelper {
    private final Activity mActivity;
    private final FrameLayout mLayout;

    public CocosVideoHelper(Activity activity, FrameLayout layout) {
        mActivity = activity;
        mLayout = layout;
    }
}
