/*
 * init stores both values in static fields shared by the whole process, and destroy clears them.
 */
package com.cocos.lib;

import android.app.Activity;
import android.content.Context;

/**
 * The context and activity the game runs in, from creation to destruction.
 */
public class GlobalObject {
    private static Context sContext;
    private static Activity sActivity;

    public static void init(Context context, Activity activity) {
        sContext = context;
        sActivity = activity;
    }

    public static void destroy() {
        sContext = null;
        sActivity = null;
    }

    /**
     * Returns null before init and after destroy.
     */
    public static Activity getActivity() {
        return sActivity;
    }
}
