/*
 * Puts the current activity's window into sticky immersive full screen.
 */
package com.cocos.lib;

import android.view.View;

public class Utils {
    /**
     * Hides the navigation bar of the activity GlobalObject holds; a swipe shows it for a while.
     */
    public static void hideVirtualButton() {
        // getActivity() is null before init and after destroy, and calling this then throws
        // NullPointerException.
        GlobalObject.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
