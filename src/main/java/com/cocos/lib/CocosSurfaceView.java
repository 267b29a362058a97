/*
 * A SurfaceView built with an integer surface type, held in a final field for the view's lifetime.
 */
package com.cocos.lib;

import android.content.Context;
import android.view.SurfaceView;

/**
 * An extra surface the engine asks for through createSurface.
 */
public class CocosSurfaceView extends SurfaceView {
    private final int mSurfaceType;

    public CocosSurfaceView(Context context, int surfaceType) {
        super(context);
        mSurfaceType = surfaceType;
    }
}
