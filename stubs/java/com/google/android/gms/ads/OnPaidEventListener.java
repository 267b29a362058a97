package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: told what an impression earned. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
