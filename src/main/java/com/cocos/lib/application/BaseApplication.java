/*
 * Shows an app-open ad when the whole app returns to the foreground, over the activity that most
 * recently started. onCreate registers the app for per-activity callbacks and for process-wide
 * lifecycle events. Both paths do nothing until initAppOpenAd supplies a manager, so it must be
 * called before any ad can appear. onActivityStarted records the activity to show over, and
 * onResume reads that activity when deciding to show. A one-shot flag on CocosActivity can skip a
 * single resume, and a stored preference turns the ad off entirely.
 */
package com.cocos.lib.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.cocos.lib.AppOpenAdManager;
import com.cocos.lib.CocosActivity;
import com.google.android.gms.ads.nativead.NativeAd;

public class BaseApplication extends MultiDexApplication
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private static final String TAG = "MyApplication";

    public static final String TEST_DEVICE_HASHED_ID = "ABCDEF012345";

    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;

    public NativeAd nativeAd;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        // The process lifecycle fires onResume once when the app as a whole comes to the
        // foreground, not on every activity switch, so the ad appears on return to the app rather
        // than on each screen change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Inits AppOpenAd object. */
    public void initAppOpenAd(AppOpenAdManager appOpenAdManager) {
        this.appOpenAdManager = appOpenAdManager;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        if (appOpenAdManager != null) {
            // The flag is cleared before returning, so only the next foreground return is skipped
            // and later ones show ads again.
            if (CocosActivity.shouldPreventAppOpenAd) {
                CocosActivity.shouldPreventAppOpenAd = false;
                return;
            }
            // The preference is read on every resume rather than cached, so a change to the stored
            // flag takes effect on the next foreground return without a restart.
            boolean isAdRemovedSuccess = getSharedPreferences("game_preferences", MODE_PRIVATE)
                    .getBoolean("isAdRemovedSuccess", false);
            if (!isAdRemovedSuccess) {
                appOpenAdManager.showAdIfAvailable(currentActivity);
            }
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Activities started while an ad is on screen are not recorded, so currentActivity keeps
        // pointing at the activity that was in use before the ad. Nothing is recorded before
        // initAppOpenAd runs either.
        if (appOpenAdManager != null && !appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}
}
