/*
 * init stores the context in a static field shared by every caller, and destroy sets it back to
 * null.
 */
package com.cocos.lib;

import android.content.Context;

/**
 * Holds the context the game's 2D canvas draws text with, from creation to destruction.
 */
public class CanvasRenderingContext2DImpl {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static void destroy() {
        sContext = null;
    }
}
