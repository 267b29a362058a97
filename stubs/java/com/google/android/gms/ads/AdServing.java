package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad network behind Google Mobile Ads. A unit id of the form
 * ca-app-pub-DIGITS/DIGITS fills, any other fails with code 1; the answer comes later, on the
 * main thread.
 */
public final class AdServing {
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private AdServing() {}

    public static void request(String adUnitId, Runnable onFill, Consumer<LoadAdError> onFail) {
        Log.i("AdServing", "request " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && UNIT_ID.matcher(adUnitId).matches()) {
                onFill.run();
            } else {
                onFail.accept(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
