package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for Google Mobile Ads: initialization completes on the main thread. */
public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Ignores the context and starts nothing; only calls the listener.
        AdServing.post(() -> {
            Log.i("MobileAds", "initialized");
            listener.onInitializationComplete(new InitializationStatus() {});
        });
    }
}
