package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for Google Mobile Ads: what interstitial, rewarded and app-open ads share. Showing
 * reports, on the main thread, showed, the impression and one paid event of zero value, the reward
 * (if any), then dismissed. An ad is shown once; a second show, or one without a running activity,
 * fails.
 */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    protected void present(Activity activity, Runnable reward) {
        AdServing.post(() -> {
            FullScreenContentCallback events = callback != null ? callback : new FullScreenContentCallback() {};
            if (shown || activity == null || activity.isFinishing()) {
                events.onAdFailedToShowFullScreenContent(new AdError(3, "The ad can't be shown."));
                return;
            }
            shown = true;
            events.onAdShowedFullScreenContent();
            events.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(0, "USD", 0));
            }
            if (reward != null) {
                reward.run();
            }
            events.onAdDismissedFullScreenContent();
        });
    }
}
