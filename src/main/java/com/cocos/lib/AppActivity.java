/*
 * Sets up every ad placement once initializeMobileAdsSdk runs. This covers the native banner and
 * interstitial slots, the banner, interstitial and rewarded waterfalls read from string resources,
 * the exit-dialog box ad and the level-complete ad, plus an app-open manager handed to
 * BaseApplication.
 */
package com.cocos.lib;

import android.view.Gravity;

import com.cocos.lib.application.BaseApplication;

import java.util.Collections;

/**
 * The launcher activity: once the ads SDK is up, it starts every ad part.
 */
public class AppActivity extends CocosActivity {
    /** AdMob's published test unit id for native ads. */
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Each waterfall holds one unit id, so its native slot comes right after it (position 1).
     */
    @Override
    public void initializeMobileAdsSdk() {
        initNativeBannerAd(NATIVE_AD_UNIT_ID, 1);
        initNativeInterstitialAd(NATIVE_AD_UNIT_ID, 1);
        initAdmobBannerAd(Collections.singletonList(getString(R.string.admob_test_banner)), Gravity.BOTTOM);
        initAdmobInterstitialAd(Collections.singletonList(getString(R.string.admob_test_interstitial)));
        initAdmobRewardAd(Collections.singletonList(getString(R.string.admob_test_reward)));
        initBoxAdDialog(Collections.singletonList(getString(R.string.admob_test_banner)));
        // The level-complete ad draws from the same native unit id as both native slots.
        initLevelCompleteAd(NATIVE_AD_UNIT_ID);
        ((BaseApplication) getApplication()).initAppOpenAd(
                new AppOpenAdManager(getApplication(), getString(R.string.admob_test_appopen)));
    }
}
