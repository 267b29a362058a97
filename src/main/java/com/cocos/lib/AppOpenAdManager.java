/*
 * Holds at most one loaded app-open ad and two flags. loadAd starts a load only when no ad is held
 * and none is in flight. showAdIfAvailable either starts that load or shows the held ad. Once the
 * ad is dismissed or fails to show, its callback clears it and loads the next one, so each ad is
 * shown at most once.
 */
package com.cocos.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows the app-open ad of its unit id on request once one is loaded; a request without one
 * starts its load. A shown ad is replaced by a new load once it is dismissed or fails to show.
 */
public class AppOpenAdManager {
    private static final String TAG = "AppOpenAdManager";

    private final Context context;
    private final String adUnitId;
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    /**
     * Activities started while this is true do not become BaseApplication's current activity. It
     * stays true from show() until a dismiss or failure callback.
     */
    public boolean isShowingAd = false;

    public AppOpenAdManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    private void loadAd() {
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(context, adUnitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d(TAG, "AppOpen onAdLoaded");
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "AppOpen onAdFailedToLoad" + loadAdError);
                        // A failed load leaves appOpenAd null, so the next showAdIfAvailable call
                        // tries again.
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * Shows the loaded ad on activity; without one, only a load is started.
     */
    public void showAdIfAvailable(Activity activity) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "AppOpen onAdDismissedFullScreenContent");
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "AppOpen onAdFailedToShowFullScreenContent" + adError);
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "AppOpen onAdShowedFullScreenContent");
            }
        });
        // Set before show() so that a request arriving before any callback returns at once instead
        // of showing the ad twice.
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
