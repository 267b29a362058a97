/*
 * Robolectric tests that drive AppActivity and CocosActivity's static ad calls and check the
 * results through logged messages, views and started activities. launch, runFor, logs and count
 * come from AppStart, and logs("AdServing") is read as the ordered list of ad requests. The ids
 * bad, worse, worst and bad-native are expected to fail, GOOD to fill, and NATIVE to give native
 * ads headlined "Ad n of " + NATIVE. Tests with their own waterfalls launch offline, so the
 * activity's own ads stay out of the log.
 */
package com.cocos.lib;

import static com.cocos.lib.AppStart.count;
import static com.cocos.lib.AppStart.launch;
import static com.cocos.lib.AppStart.logs;
import static com.cocos.lib.AppStart.runFor;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.lib.application.BaseApplication;
import com.cocos.lib.native_ad.NativeAdActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String GOOD = "ca-app-pub-1/1";
    private static final String NATIVE = "ca-app-pub-1/9";

    /**
     * Waits 1500 ms after launch so the ads AppActivity sets up have been requested and loaded
     * before the test acts.
     */
    private static AppActivity adsStarted() {
        AppActivity activity = launch().get();
        runFor(1500);
        return activity;
    }

    /** Launched with no network: the app's own ads start waits for one, so a test's ads run alone. */
    private static AppActivity launchOffline() {
        AppActivity activity = launch().get();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return activity;
    }

    /**
     * The game's view is the first child of the content frame, whose scale and offset the banner
     * layout adjusts.
     */
    private static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    public void bannerSitsAtTheBottomAndTheRootLeavesItsStrip() {
        AppActivity activity = adsStarted();
        AdView banner = (AdView) CocosActivity.banner_rl.getChildAt(0);
        assertEquals(activity.getString(R.string.admob_test_banner), banner.getAdUnitId());
        assertEquals(Gravity.BOTTOM, CocosActivity.banner_rl.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertSame(activity.findViewById(android.R.id.content), CocosActivity.banner_rl.getParent());
        // The root gives up the banner's height plus 10 pixels. Example: on a 600-pixel screen
        // with the 50-pixel banner, strip is 60 / 600 = 0.1. scaleY is then 0.9 and translationY
        // is -30, which lifts the shrunk view to the top.
        float strip = (banner.getHeight() + 10f) / CocosActivity.screenHeight;
        assertEquals(50, banner.getHeight());
        assertEquals(1 - strip, root(activity).getScaleY(), 1e-6);
        assertEquals(-CocosActivity.screenHeight * strip / 2, root(activity).getTranslationY(), 1e-3);
        assertEquals(1, count("FirebaseAnalytics", "placement=onBannerRefresh"));
        assertEquals(1, count("FirebaseAnalytics", "ad_type=Banner"));

        // Hiding and showing change both the ad view and its container.
        CocosActivity.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, CocosActivity.banner_rl.getVisibility());
        CocosActivity.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, CocosActivity.banner_rl.getVisibility());
    }

    /**
     * A native slot at position 2 with no unit id adds no request, so the waterfall runs bad,
     * worse, GOOD and GOOD's view becomes the banner. A waterfall whose ids all fail stops after
     * its last id.
     */
    @Test
    public void bannerWaterfallStepsOnAndPassesAnEmptyNativeSlot() {
        AppActivity activity = launchOffline();
        activity.initNativeBannerAd(null, 2);
        activity.initAdmobBannerAd(Arrays.asList("bad", "worse", GOOD), Gravity.BOTTOM);
        runFor(500);
        assertEquals(Arrays.asList("request bad", "request worse", "request " + GOOD), logs("AdServing"));
        assertEquals(GOOD, ((AdView) CocosActivity.banner_rl.getChildAt(0)).getAdUnitId());

        activity.initAdmobBannerAd(Arrays.asList("bad", "worse", "worst"), Gravity.BOTTOM);
        runFor(500);
        assertEquals("request worst", last(logs("AdServing")));
    }

    /**
     * Slot 1 puts the native request between index 0 and index 1. When the native pool fails, the
     * waterfall goes on to GOOD.
     */
    @Test
    public void failedNativeBannerPoolFallsBackToTheIdAfterTheSlot() {
        AppActivity activity = launchOffline();
        activity.initNativeBannerAd("bad-native", 1);
        activity.initAdmobBannerAd(Arrays.asList("bad", GOOD), Gravity.BOTTOM);
        runFor(500);
        assertEquals(Arrays.asList("request bad", "request bad-native", "request " + GOOD), logs("AdServing"));
        assertTrue(CocosActivity.banner_rl.getChildAt(0) instanceof AdView);
    }

    /**
     * Times add up from the first native ad: no call-to-action animation by 4 s, one by 6 s and
     * two by 11 s. By 61 s the second pooled ad shows without a new bad request. By 331 s, after
     * five pooled ads, bad has been requested again and NATIVE twice.
     */
    @Test
    public void nativeBannerSlotRotatesFivePooledAdsThenFallsBackToTheFirstId() {
        AppActivity activity = launchOffline();
        activity.initNativeBannerAd(NATIVE, 1);
        activity.initAdmobBannerAd(Collections.singletonList("bad"), Gravity.BOTTOM);
        runFor(500);
        NativeAdView first = (NativeAdView) CocosActivity.banner_rl.getChildAt(0);
        assertEquals("Ad 1 of " + NATIVE, ((TextView) first.getHeadlineView()).getText().toString());
        View cta = first.findViewById(R.id.cta);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, shadowOf(cta).getAnimations().size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, shadowOf(cta).getAnimations().size());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, shadowOf(cta).getAnimations().size());

        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        NativeAdView second = (NativeAdView) CocosActivity.banner_rl.getChildAt(0);
        assertEquals("Ad 2 of " + NATIVE, ((TextView) second.getHeadlineView()).getText().toString());
        assertEquals(1, frequency(logs("AdServing"), "request bad"));

        ShadowLooper.idleMainLooper(270, TimeUnit.SECONDS);
        assertEquals(2, frequency(logs("AdServing"), "request bad"));
        assertEquals(2, frequency(logs("AdServing"), "request " + NATIVE));
    }

    /**
     * After destroy, 61 seconds bring no second native banner show and no call-to-action
     * animation.
     */
    @Test
    public void destroyStopsTheNativeBannerRotation() {
        ActivityController<AppActivity> controller = launch();
        shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller.get().initNativeBannerAd(NATIVE, 1);
        controller.get().initAdmobBannerAd(Collections.singletonList("bad"), Gravity.BOTTOM);
        runFor(500);
        View cta = CocosActivity.banner_rl.findViewById(R.id.cta);
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(1, count("CocosActivity", "showNativeBannerAd() called"));
        assertEquals(0, shadowOf(cta).getAnimations().size());
    }

    /**
     * The interstitial id is requested twice, once at start and once after the shown ad is
     * dismissed.
     */
    @Test
    public void showFullAdShowsTheInterstitialThenReloadsFromIndexZero() {
        AppActivity activity = adsStarted();
        CocosActivity.showFullAd();
        runFor(100);
        assertEquals(1, count("CocosActivity", "Interstitial The ad was shown."));
        assertEquals(1, count("CocosActivity", "Interstitial The ad was dismissed."));
        assertEquals(1, count("FirebaseAnalytics", "ad_type=Interstitial"));
        assertEquals(2, count("AdServing", activity.getString(R.string.admob_test_interstitial)));
    }

    /**
     * With only failing ids, each is requested once and the waterfall stops after the last.
     */
    @Test
    public void interstitialWaterfallEndsAtTheLastId() {
        launchOffline();
        CocosActivity.initAdmobInterstitialAd(Arrays.asList("bad", "worse"));
        runFor(500);
        assertEquals(Arrays.asList("request bad", "request worse"), logs("AdServing"));
    }

    /**
     * A finished activity makes the show fail. The ad is then cleared, so the second showFullAd
     * loads again rather than failing a second time.
     */
    @Test
    public void failedInterstitialShowLetsTheNextShowLoadAgain() {
        AppActivity activity = adsStarted();
        activity.finish();
        CocosActivity.showFullAd();
        runFor(100);
        CocosActivity.showFullAd();
        runFor(100);
        assertEquals(1, count("CocosActivity", "Interstitial The ad failed to show."));
        assertEquals(2, count("AdServing", activity.getString(R.string.admob_test_interstitial)));
    }

    /**
     * Both interstitial ids fail, so showFullAd opens NativeAdActivity for result with the pooled
     * ad in portrait. The canceled result starts the waterfall again from bad.
     */
    @Test
    public void showFullAdFallsBackToThePooledNativeAdAndRestartsOnReturn() {
        AppActivity activity = launchOffline();
        activity.initNativeInterstitialAd(NATIVE, 2);
        CocosActivity.initAdmobInterstitialAd(Arrays.asList("bad", "worse"));
        runFor(500);
        CocosActivity.showFullAd();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NativeAdActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, started.intent.getIntExtra("orientation", 0));
        assertEquals("Ad 1 of " + NATIVE, ((BaseApplication) activity.getApplication()).nativeAd.getHeadline());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        runFor(100);
        assertEquals(2, frequency(logs("AdServing"), "request bad"));
    }

    /**
     * With nothing loaded, showFullAd starts no activity and only requests index 0 and the native
     * slot behind it again.
     */
    @Test
    public void showFullAdWithNothingReadyOnlyRequestsIndexZero() {
        AppActivity activity = launchOffline();
        activity.initNativeInterstitialAd("bad-native", 1);
        CocosActivity.initAdmobInterstitialAd(Collections.singletonList("bad"));
        runFor(500);
        CocosActivity.showFullAd();
        runFor(100);
        assertEquals(Arrays.asList("request bad", "request bad-native", "request bad", "request bad-native"),
                logs("AdServing"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * The game hears the key through evalString once the ad is dismissed, and the reward id is
     * requested again afterwards.
     */
    @Test
    public void rewardedVideoHandsTheEarnedKeyToTheGameAfterDismissal() {
        AppActivity activity = adsStarted();
        CocosActivity.showRewardedVideo("coins");
        runFor(1000);
        assertEquals("evalString: cc.game.emit(\"coins\")", last(logs("CocosEngine")));
        assertEquals(1, count("FirebaseAnalytics", "ad_type=RewardedAd"));
        assertEquals(2, count("AdServing", activity.getString(R.string.admob_test_reward)));
    }

    /**
     * A show with no loaded rewarded ad shows the toast and requests the first id again.
     */
    @Test
    public void rewardedVideoWithoutAnAdShowsAToastAndLoads() {
        launchOffline();
        CocosActivity.initAdmobRewardAd(Collections.singletonList("bad"));
        runFor(500);
        CocosActivity.showRewardedVideo("coins");
        runFor(500);
        assertEquals("Video Ad Not Available, Try After Sometime!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("request bad", "request bad"), logs("AdServing"));
    }

    @Test
    public void closingARewardedVideoBeforeTheRewardEmitsNothing() throws Exception {
        adsStarted();
        // The show is called from a separate thread, which is joined before the ad's callback is
        // read.
        Thread game = new Thread(() -> CocosActivity.showRewardedVideo("coins"));
        game.start();
        game.join();
        // The ad comes from CocosActivity's private static rewardedAd field, and its callbacks are
        // fired by hand: shown, then dismissed with no reward earned.
        Field held = CocosActivity.class.getDeclaredField("rewardedAd");
        held.setAccessible(true);
        FullScreenContentCallback callback = ((RewardedAd) held.get(null)).getFullScreenContentCallback();
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
        runFor(1000);
        assertEquals(0, count("CocosEngine", "emit"));
    }

    /**
     * The failing show clears the rewarded ad, so the next show gets the toast and nothing reaches
     * the game.
     */
    @Test
    public void failedRewardedShowClearsTheAd() {
        AppActivity activity = adsStarted();
        activity.finish();
        CocosActivity.showRewardedVideo("coins");
        runFor(1000);
        assertEquals(1, count("CocosActivity", "onAdFailedToShowFullScreenContent"));
        CocosActivity.showRewardedVideo("coins");
        runFor(100);
        assertEquals("Video Ad Not Available, Try After Sometime!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("CocosEngine", "emit"));
    }

    /**
     * count matches AdServing lines containing the tail of AppActivity's native unit id. Returning
     * from the first level-complete ad refills the pool and the next call shows again. The call
     * after that starts no activity and requests more.
     */
    @Test
    public void levelCompleteAdShowsAPooledAdAndRefillsOnReturn() {
        AppActivity activity = adsStarted();
        CocosActivity.showNativeFullAd();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NativeAdActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        runFor(100);
        assertEquals(2, count("AdServing", "2247696110"));

        CocosActivity.showNativeFullAd();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        CocosActivity.showNativeFullAd();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(3, count("AdServing", "2247696110"));
    }

    /**
     * Each close view is tried on a fresh activity, since the first click leaves its activity
     * finishing.
     */
    @Test
    public void nativeAdActivityShowsTheAdInTheGivenOrientationAndCloses() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Set before the activity is built, since onCreate reads it.
        app.nativeAd = new NativeAd("Headline", "Body", "Install", null, 4.0);
        Intent intent = new Intent(app, NativeAdActivity.class)
                .putExtra("orientation", Configuration.ORIENTATION_LANDSCAPE);
        for (int close : new int[] {R.id.tvTimer, R.id.btnClose}) {
            NativeAdActivity activity = Robolectric.buildActivity(NativeAdActivity.class, intent).setup().get();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            assertEquals("Headline", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
            assertEquals("Install", ((TextView) activity.findViewById(R.id.ad_call_to_action)).getText().toString());
            activity.findViewById(close).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * While the exit dialog shows, the box ad sits in adViewLayout, the banner is hidden, the game
     * view is unscaled and the game is paused. Yes restores all of these. Yes and no are logged as
     * back_click_ plus the level name and the answer.
     */
    @Test
    public void exitDialogHoldsTheBoxAdAndPausesTheGameUntilClosed() {
        AppActivity activity = adsStarted();
        CocosActivity.logLevelStart("L1");
        CocosActivity.OpenKeyBackDialog();
        runFor(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(dialog.findViewById(R.id.adViewLayout), CocosActivity.exitAdView.getParent());
        TextView yes = dialog.findViewById(R.id.ivYes);
        assertEquals("BitterR.ttf", ((ShadowLegacyTypeface) Shadow.extract(yes.getTypeface()))
                .getFontDescription().getFamilyName());
        assertEquals(View.INVISIBLE, CocosActivity.banner_rl.getVisibility());
        assertEquals(1f, root(activity).getScaleY(), 0);
        // With a 320-pixel screen width, integer division gives 320 - 26 = 294.
        assertEquals(320 - 320 / 12, dialog.findViewById(R.id.exitLayout).getLayoutParams().width);
        assertEquals("evalString: cc.game.pause();", last(logs("CocosEngine")));
        assertTrue(logs("FirebaseAnalytics").contains("back_click_L1"));

        yes.performClick();
        runFor(300);
        assertFalse(dialog.isShowing());
        // The box ad is detached on close, so the next dialog can hold it again.
        assertNull(CocosActivity.exitAdView.getParent());
        assertEquals(View.VISIBLE, CocosActivity.banner_rl.getVisibility());
        assertTrue(root(activity).getScaleY() < 1);
        assertEquals("evalString: cc.game.resume();", last(logs("CocosEngine")));
        assertTrue(logs("FirebaseAnalytics").contains("back_click_L1_yes"));

        CocosActivity.logLevelStart("L2");
        CocosActivity.OpenKeyBackDialog();
        runFor(300);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.ivNo).performClick();
        runFor(300);
        assertFalse(again.isShowing());
        assertTrue(logs("FirebaseAnalytics").contains("back_click_L2_no"));
    }

    /**
     * On a landscape tablet the dialog wraps its width and takes a height of 600 - 600 / 2 = 300.
     */
    @Test
    public void exitDialogOnATabletInLandscapeTakesHalfTheHeight() {
        RuntimeEnvironment.setQualifiers("sw600dp-w960dp-h600dp-land");
        adsStarted();
        CocosActivity.OpenKeyBackDialog();
        runFor(300);
        ViewGroup.LayoutParams params = ShadowDialog.getLatestDialog().findViewById(R.id.exitLayout).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(600 - 600 / 2, params.height);
    }

    /**
     * Backgrounds the activity for 1 s, then returns and leaves 0.5 s for an app-open ad to show.
     */
    private static void backgroundAndReturn(ActivityController<AppActivity> controller) {
        controller.pause().stop();
        runFor(1000);
        controller.start().resume();
        runFor(500);
    }

    /**
     * The first return shows nothing, with one ad loaded by then. shouldPreventAppOpenAd skips the
     * next return once and is reset to false. The third return shows the ad, and its dismissal
     * loads the next one.
     */
    @Test
    public void appOpenAdShowsOnReturnUnlessPreventedOnce() {
        ActivityController<AppActivity> controller = launch();
        runFor(1500);
        backgroundAndReturn(controller);
        assertEquals(0, count("AppOpenAdManager", "onAdShowedFullScreenContent"));
        assertEquals(1, count("AppOpenAdManager", "onAdLoaded"));

        CocosActivity.shouldPreventAppOpenAd = true;
        backgroundAndReturn(controller);
        assertFalse(CocosActivity.shouldPreventAppOpenAd);
        assertEquals(0, count("AppOpenAdManager", "onAdShowedFullScreenContent"));

        backgroundAndReturn(controller);
        assertEquals(1, count("AppOpenAdManager", "onAdShowedFullScreenContent"));
        assertEquals(1, count("AppOpenAdManager", "onAdDismissedFullScreenContent"));
        assertEquals(2, count("AppOpenAdManager", "onAdLoaded"));
    }

    /**
     * While isShowingAd is true, new activities do not become BaseApplication's currentActivity,
     * which is read here by reflection. Once it is false, the next activity does.
     */
    @Test
    public void activitiesStartedWhileTheAppOpenAdShowsDoNotBecomeCurrent() throws Exception {
        launch();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        AppOpenAdManager manager = new AppOpenAdManager(app, GOOD);
        app.initAppOpenAd(manager);
        Field current = BaseApplication.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        manager.isShowingAd = true;
        Robolectric.buildActivity(Activity.class).setup();
        assertNull(current.get(app));
        manager.isShowingAd = false;
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(next, current.get(app));
    }

    /**
     * After adsRemovedSuccessfully, only the reward and banner ids are requested. Interstitial,
     * level-complete and app-open calls then add no request and start no activity, and the banner
     * container stays empty. A rewarded video still pays out.
     */
    @Test
    public void removedAdsStopEveryAdButTheRewarded() {
        ActivityController<AppActivity> controller = launch();
        AppActivity activity = controller.get();
        activity.adsRemovedSuccessfully();
        runFor(1500);
        List<String> requests = Arrays.asList("request " + activity.getString(R.string.admob_test_reward),
                "request " + activity.getString(R.string.admob_test_banner));
        assertEquals(requests, logs("AdServing"));

        CocosActivity.showFullAd();
        CocosActivity.showNativeFullAd();
        backgroundAndReturn(controller);
        backgroundAndReturn(controller);
        assertEquals(requests, logs("AdServing"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, CocosActivity.banner_rl.getChildCount());

        CocosActivity.showRewardedVideo("coins");
        runFor(1000);
        assertEquals("evalString: cc.game.emit(\"coins\")", last(logs("CocosEngine")));
    }
}
