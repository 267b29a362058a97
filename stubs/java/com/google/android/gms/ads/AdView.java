package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for Google Mobile Ads: a banner that measures at its AdSize and tells its AdListener
 * loaded or failed. Once loaded and on screen it makes one impression, with one paid event of
 * zero value.
 */
public class AdView extends ViewGroup {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {};
    private OnPaidEventListener onPaidEventListener;
    private boolean loaded;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * The SDK throws IllegalStateException when the ad size or unit id is unset; here an unset id
     * fails the load with code 1.
     */
    public void loadAd(AdRequest adRequest) {
        AdServing.request(adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
            impress();
        }, error -> adListener.onAdFailedToLoad(error));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impress();
    }

    private void impress() {
        if (loaded && !impressed && isAttachedToWindow()) {
            impressed = true;
            adListener.onAdImpression();
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(0, "USD", 0));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
