package com.google.androidgamesdk;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the Android Games SDK's GameActivity (not served): a content frame with id
 * contentViewId that holds the game surface. Touches are only taken, not handed to an engine.
 */
public class GameActivity extends AppCompatActivity {
    protected final int contentViewId = View.generateViewId();
    protected SurfaceView mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(contentViewId);
        mSurfaceView = new SurfaceView(this);
        frame.addView(mSurfaceView);
        // No native library is loaded and the surface reaches no native code.
        setContentView(frame);
    }

    public boolean processMotionEvent(MotionEvent event) {
        return true;
    }
}
