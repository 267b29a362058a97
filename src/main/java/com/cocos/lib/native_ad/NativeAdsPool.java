/*
 * refresh asks the SDK for count ads of one unit id, appends each as it arrives and tells the
 * listener when the last one lands. Callers then check hasAd and take ads with pop.
 */
package com.cocos.lib.native_ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaded native ads of one unit id, handed out oldest first.
 */
public class NativeAdsPool {
    public interface OnPoolRefreshedListener {
        void onAdFailedToLoad();

        void onPoolRefreshed();
    }

    private final Context context;
    private final String adUnitId;
    private final List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Set by init; calling refresh before init throws NullPointerException when the first callback
     * arrives.
     */
    private OnPoolRefreshedListener listener;

    public NativeAdsPool(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void init(OnPoolRefreshedListener listener) {
        this.listener = listener;
    }

    /**
     * Loads count ads; the listener hears once all of them are in, or that the load failed.
     */
    public void refresh(int count) {
        // A one-element array lets the lambda count down. Example: with count 3 it goes to 2, 1
        // and then 0, and onPoolRefreshed fires on the third ad. If fewer ads arrive, it never
        // fires.
        final int[] pending = {count};
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> {
                    nativeAds.add(nativeAd);
                    if (--pending[0] == 0) {
                        listener.onPoolRefreshed();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        listener.onAdFailedToLoad();
                    }
                })
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }

    public boolean hasAd() {
        return !nativeAds.isEmpty();
    }

    public NativeAd pop() {
        // Removes from the front, so ads leave in arrival order. An empty pool throws
        // IndexOutOfBoundsException, so check hasAd first.
        return nativeAds.remove(0);
    }
}
