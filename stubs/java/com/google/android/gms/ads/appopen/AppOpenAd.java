package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServing;
import com.google.android.gms.ads.FullScreenAd;

/** Stand-in for Google Mobile Ads: an app-open ad (see FullScreenAd). */
public class AppOpenAd extends FullScreenAd {
    private AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            AppOpenAdLoadCallback callback) {
        // Context and request are ignored; only the unit id's form decides fill.
        AdServing.request(adUnitId, () -> callback.onAdLoaded(new AppOpenAd(adUnitId)),
                callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        present(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
