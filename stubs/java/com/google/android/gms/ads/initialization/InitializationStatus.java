package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads: the state of the SDK after initialization. */
public interface InitializationStatus {}
