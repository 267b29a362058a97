package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for Google Mobile Ads: loads native ads for one unit id. Each ad's assets are made from
 * that id and the ad's place in the batch.
 */
public final class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        onNativeAdLoaded = builder.onNativeAdLoaded;
        adListener = builder.adListener;
    }

    /**
     * Delivers exactly maxNumberOfAds ads, however large, whereas the SDK loads at most five
     * native ads and may return fewer.
     */
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        AdServing.request(adUnitId, () -> {
            for (int i = 1; i <= maxNumberOfAds; i++) {
                onNativeAdLoaded.onNativeAdLoaded(new NativeAd("Ad " + i + " of " + adUnitId,
                        "Native ad " + i + " of " + maxNumberOfAds, "Install", new NativeAd.Image() {
                            @Override
                            public Drawable getDrawable() {
                                return new ColorDrawable(0xFF1E88E5);
                            }
                        }, 5.0 - i % 5 * 0.5));
            }
        }, adListener::onAdFailedToLoad);
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;
        private AdListener adListener = new AdListener() {};

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onNativeAdLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
