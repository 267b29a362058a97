/*
 * Runs the game engine's Android activity and exposes static entry points that game script and
 * engine code call for ads, analytics, sharing, rating and dialogs. onCreate stores the activity
 * in the static fields me and sContext, loads the native library, sets up the window and screen
 * size, and registers two result launchers. A delayed notification-permission step leads to the
 * consent flow, which starts the Mobile Ads SDK and then calls the subclass hook
 * initializeMobileAdsSdk. Banner, interstitial, box and reward ads each load through a waterfall
 * of unit ids kept in static lists: a failed load tries the next id, or a native-ad pool at a
 * configured slot. The banner's measured height drives a vertical squash of the root layout so the
 * game view stays clear of the ad.
 */
package com.cocos.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cocos.lib.application.BaseApplication;
import com.cocos.lib.databinding.LayoutNativeBannerBinding;
import com.cocos.lib.native_ad.NativeAdActivity;
import com.cocos.lib.native_ad.NativeAdsPool;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.androidgamesdk.GameActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public abstract class CocosActivity extends GameActivity {
    private static final String TAG = "CocosActivity";
    /**
     * The view most recently handed to addBannerToLayout, either an AdView or the root of a native
     * banner layout. showBanner, hideBanner and getScalePercentage read it, and it stays null
     * until a first banner loads.
     */
    private static View bannerAdView;
    /**
     * Box ad unit ids in waterfall order; requestForBoxAd looks up the failing id here to pick the
     * next one.
     */
    private static List<String> boxAdViewAdUnitIdList;
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Content view found in initView. createSurface adds child views to it, and banner scaling
     * changes its vertical scale and translation.
     */
    private static FrameLayout mRootLayout;
    /**
     * Interstitial that has loaded and not yet been shown. While it is non-null,
     * requestInterstitialAd refuses to start another load.
     */
    private static InterstitialAd minterstitial;
    private static List<String> interstitialAdUnitIdList;
    /**
     * Native-ad pool for the level-complete placement, built on first request_levelCompleteAd once
     * a unit id is known, and drained by showNativeFullAd.
     */
    private static NativeAdsPool levelCompleteAd_AdsPool;
    /**
     * Set in onCreate and read by getContext and OpenKeyBackDialog, so those only work once an
     * instance has been created.
     */
    private static CocosActivity sContext = null;
    private static String nativeInterstitialAdUnitId = null;
    private static String levelCompleteAd_AdUnitId = null;
    private static String nativeBannerAdUnitId = null;
    /**
     * Set by logLevelStart and cleared by logLevelComplete and by the Yes button of the exit
     * dialog. While non-null, back-button analytics events carry the level name in their event
     * name.
     */
    private static String currentLevelName = null;
    private static NativeAdsPool nativeBannerAdsPool;
    private static NativeAdsPool nativeInterstitialAdsPool;
    /**
     * Both launchers are registered in onCreate, so showFullAd and showNativeFullAd can only
     * launch after it. Their result callbacks start the next load once the native ad screen
     * closes.
     */
    private static ActivityResultLauncher<Intent> resultLauncherInterstitial;
    private static ActivityResultLauncher<Intent> resultLauncher_levelCompleteAd;
    /**
     * Banner container created in onCreate and attached to the window by the first
     * requestForBannerAd; it holds at most one banner view at a time.
     */
    static RelativeLayout banner_rl;
    static List<String> bannerAdViewAdUnitIdList;
    /**
     * Box ad shown inside the exit dialog; requestForBoxAd replaces it on every call, including
     * each waterfall retry.
     */
    static AdView exitAdView;
    /**
     * Pixel size of the display captured once in onCreate; getScalePercentage and initView divide
     * by these values.
     */
    static int screenHeight;
    static int screenWidth;
    public static Boolean isSmallBanner = false;
    /**
     * While false, askNotificationPermission skips the permission prompt and goes straight to the
     * consent flow.
     */
    public static Boolean isAskForNotificationPermission = false;
    /**
     * When false, BannerAdLoaded_Local leaves the root layout untouched and the banner overlaps
     * the game.
     */
    public static boolean isScaleMyView = true;
    public static Activity me;
    /**
     * Set while a rewarded load is in flight so loadRewardedAd never starts two loads at once;
     * both load callbacks clear it.
     */
    static boolean isRewardVideoLoading = false;
    /**
     * Set once a rewarded ad is on screen; showRewardedVideo returns early while it is true.
     */
    static boolean isRewardVideoShowing = false;
    /**
     * Reward key recorded by the earned-reward callback and consumed when the ad is dismissed; an
     * empty value means the user has not earned a reward yet.
     */
    static String rewardKey = "";
    /**
     * One-based slots in the interstitial and banner waterfalls at which the native pool is tried
     * instead of the next id. initNativeInterstitialAd and initNativeBannerAd overwrite them.
     */
    public static int Native_Interstitial_Pos = 3, Native_Banner_Pos = 3;
    /**
     * Set to true just before the notification permission prompt is launched.
     */
    public static boolean shouldPreventAppOpenAd = false;
    private static List<String> rewardAdUnitIDList;
    /**
     * Rewarded ad that has loaded and not yet been shown or failed to show; null means
     * showRewardedVideo must start a new load.
     */
    private static RewardedAd rewardedAd = null;
    private CocosWebViewHelper mWebViewHelper = null;
    private CocosVideoHelper mVideoHelper = null;
    private CocosSensorHandler mSensorHandler;
    /**
     * Extra surfaces added by createSurface, created on first use; onStart and onStop toggle their
     * visibility along with the main surface.
     */
    private List<CocosSurfaceView> mSurfaceViewArray;
    /**
     * Drives the repeating call-to-action animation of the native banner; replaced each time a new
     * native banner is shown.
     */
    private CountDownTimer buttonAnimationTimer;
    /**
     * Native banner rotation timer; non-null means a rotation is active, which makes
     * showNativeBannerAd return early.
     */
    private CountDownTimer countdownTimer;
    /**
     * Created on the first consent attempt and kept so that a later connection retries consent;
     * disconnected in onDestroy.
     */
    private NetworkManager networkManager;

    /**
     * Registered as a field initializer so it exists before the activity starts, as activity
     * result registration requires. The grant result is ignored: the consent flow runs whether or
     * not the user allowed notifications.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
                    getUserConsentDialog());
    /**
     * Exit dialog currently shown, or null once it has been cancelled; the button handlers check
     * it before cancelling.
     */
    AlertDialog alertDialog;
    /**
     * Set once the consent request has been started with network available, so the consent flow
     * and SDK initialisation run at most once per activity instance.
     */
    private boolean isMobileAdsInitialized = false;

    /**
     * The default pivot of a view is its centre, so scaling alone would leave half of the removed
     * height at the top and half at the bottom. Shifting up by half moves the whole gap to the
     * bottom, under the banner. Example: screenHeight 2000 and 0.06 give scaleY 0.94, the view
     * spans 60 to 1940, and the shift of -60 leaves it at 0 to 1880 with a 120 px gap at the
     * bottom. Passing 0 restores full size and no offset.
     */
    public static void BannerAdLoaded_Local(float scalePercentage) {
        if (CocosActivity.isScaleMyView) {
            mRootLayout.setScaleY(1f - scalePercentage);
            mRootLayout.setTranslationY(-1 * ((screenHeight * scalePercentage) / 2));
        }
    }

    /**
     * Opens a fixed store listing in a viewer on the UI thread, since the call may come from the
     * game thread.
     */
    public static void GotoPart() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
                me.startActivity(intent);
            }
        });
    }

    /**
     * Static bridge for game code: routes the back action to the instance method on the activity
     * stored in sContext.
     */
    public static void OpenKeyBackDialog() {
        sContext.openBoxAdDialog(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Reads Image_Save.png from the app's private files directory, decodes it and copies it into
     * the shared images collection. A toast appears only when the file is missing or the save
     * succeeds; a failed save only prints a stack trace.
     */
    public static void SaveImageToAlbum() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // File joins the leading-slash child onto the parent path, so this is the same
                // Image_Save.png that ShowShareDailog looks for.
                File mediaFile = new File(me.getFilesDir().getAbsolutePath(), "/Image_Save.png");
                Log.v("SaveImage", "SRC = " + mediaFile);

                if (!mediaFile.exists()) {
                    Toast.makeText(me, "No file to share.", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                if (savePhotoToExternalStorage(myBitmap)) {
                    Toast.makeText(me, "Photo saved to gallery successfully.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Shares app text through a chooser. When Image_Save.png exists the image is attached as a
     * content URI with a temporary read grant; otherwise only the text is sent as plain text.
     */
    public static void ShowShareDailog() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                File folder = me.getFilesDir();
                folder = new File(folder, "Image_Save.png");
                if (!folder.exists()) {
                    // getUriForFile uses the package name as the provider authority, so a
                    // FileProvider with that exact authority must be declared in the manifest and
                    // cover the files directory, or this call throws.
                    Uri imageUri = FileProvider.getUriForFile(me, me.getPackageName(), folder);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, "Try this amazing App. \n" + "https://play.google.com/store/apps/details?id=" + me.getPackageName());
                    me.startActivity(Intent.createChooser(share, "Share Via"));
                } else {
                    Uri imageUri = FileProvider.getUriForFile(me, me.getPackageName(), folder);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Putting the URI in the clip data as well as in EXTRA_STREAM lets the
                    // read-grant flag apply to the app chosen in the chooser.
                    share.setClipData(ClipData.newRawUri("", imageUri));
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.putExtra(Intent.EXTRA_TEXT, "Try this amazing App. \n" + "https://play.google.com/store/apps/details?id=" + me.getPackageName());
                    share.setType("image/*");
                    me.startActivity(Intent.createChooser(share, "Share Via"));
                }

            }
        });
    }

    /**
     * From Android 10 the primary external volume is named explicitly. The millisecond timestamp
     * keeps display names distinct. A null bitmap still creates an entry but writes no pixel data.
     * Errors are printed, and false is returned.
     */
    private static boolean savePhotoToExternalStorage(Bitmap myBitmap) {
        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Photo_" + Calendar.getInstance().getTimeInMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if (myBitmap != null) {
            values.put(MediaStore.Images.Media.WIDTH, myBitmap.getWidth());
            values.put(MediaStore.Images.Media.HEIGHT, myBitmap.getHeight());
        }

        try {
            // A null result from insert is turned into an IOException so it takes the same catch
            // path and returns false as any other failure.
            Uri uri = me.getContentResolver().insert(collection, values);
            if (uri == null) {
                throw new IOException("Failed to create Media Store entry");
            }
            // try-with-resources closes the output stream even when compress fails and the
            // IOException is thrown.
            try (OutputStream outputStream = me.getContentResolver().openOutputStream(uri)) {
                if (myBitmap != null) {
                    if (!myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        throw new IOException("Failed to save Bitmap");
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the last created instance, or null before onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * Called from initMobileAds once the Mobile Ads SDK reports initialisation complete;
     * subclasses set up their ad units and start loads here.
     */
    public abstract void initializeMobileAdsSdk();

    /**
     * Stores the banner id list and starts the waterfall at index 0. Pos becomes the gravity of
     * the banner container. Nothing loads when ads have been removed or when the list is null or
     * empty.
     */
    public void initAdmobBannerAd(List<String> bannerAdUnitId, int Pos) {
        if (isAdRemoved()) {
            Log.v("Ad Purchased Return", "Ad Purchased Return");
            return;
        }
        bannerAdViewAdUnitIdList = bannerAdUnitId;
        if (bannerAdViewAdUnitIdList != null && !bannerAdViewAdUnitIdList.isEmpty()) {
            requestForBannerAd(bannerAdViewAdUnitIdList.get(0), Pos);
            Log.v("Banner Request HIGH", "Banner Request HIGH");
        }
    }

    public static void moreApps() {
    }

    /**
     * True only when a keyguard service exists and reports that input is currently restricted by
     * the lock screen.
     */
    private static boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) CocosActivity.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return (keyguardManager != null) && keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * False when no power service is available; otherwise true when the screen is not interactive.
     */
    private static boolean isDeviceAsleep() {
        PowerManager powerManager = (PowerManager) CocosActivity.getContext().getSystemService(Context.POWER_SERVICE);
        if (null == powerManager) {
            return false;
        }
        return !powerManager.isInteractive();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the banner keeps its laid-out height for
     * getScalePercentage. The root layout squash is not undone here; callers such as
     * openBoxAdDialog pair this with BannerAdLoaded_Local(0).
     */
    public static void hideBanner() {

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView != null) {
                    Log.v("hidebanner", "hidebanner");
                    bannerAdView.setVisibility(View.INVISIBLE);
                    banner_rl.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * Stores the interstitial id list and starts loading at index 0. resultLauncherInterstitial
     * calls this again after a native interstitial closes; requestInterstitialAd ignores the call
     * if an ad is already held.
     */
    public static void initAdmobInterstitialAd(List<String> interstitialAdUnitId) {
        if (isAdRemoved()) {
            Log.v("Ad Purchased Return", "Ad Purchased Return");
            return;
        }

        interstitialAdUnitIdList = interstitialAdUnitId;
        if (interstitialAdUnitIdList != null && !interstitialAdUnitIdList.isEmpty()) {
            CocosActivity.requestInterstitialAd(interstitialAdUnitIdList.get(0));
            Log.i(TAG, "Interstitial Request Index 0");
        }

    }

    /**
     * Reads the flag written by adsRemovedSuccessfully. It goes through the static me, so it needs
     * onCreate to have run first.
     */
    public static boolean isAdRemoved() {
        SharedPreferences gamePreferences = me.getSharedPreferences("game_preferences", MODE_PRIVATE);
        return gamePreferences.getBoolean("isAdRemovedSuccess", false);
    }

    /**
     * Stores the reward id list and starts loading at index 0; unlike the other init methods it
     * does not check the ad-removed flag.
     */
    public static void initAdmobRewardAd(List<String> rewardAdUnitId) {
        rewardAdUnitIDList = rewardAdUnitId;
        loadRewardedAd(rewardAdUnitIDList != null && !rewardAdUnitIDList.isEmpty() ? rewardAdUnitIDList.get(0) : "");
    }

    /**
     * The loading flag lets only one load be in flight. Both callbacks clear it before anything
     * else, because the failure path calls this method again and would otherwise hit the guard.
     * Example with three ids: failures walk 0, 1, 2 and stop at the last; an id not found in the
     * list also stops the chain.
     */
    public static void loadRewardedAd(String rewardAdUnitID) {
        if (isRewardVideoLoading) {
            return;
        }

        isRewardVideoLoading = true;
        Log.d(TAG, "Reward" + rewardAdUnitID);
        try {
            // The load runs on the UI thread because the Mobile Ads SDK expects ads to be loaded
            // from the main thread, while callers may be on the game thread.
            me.runOnUiThread(() -> {

                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedAd.load(me, rewardAdUnitID, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // Each loaded ad gets its own revenue listener, so paid events are logged
                        // with the unit id that actually served.
                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                logPaidEvent(adValue, rewardedAd.getAdUnitId(), "RewardedAd");
                            }
                        });
                        CocosActivity.rewardedAd = rewardedAd;
                        Log.d(TAG, "Reward onAdLoaded");
                        isRewardVideoLoading = false;
                        Log.v("Reward Request", "Reward Loaded Index = " + rewardAdUnitIDList.indexOf(rewardAdUnitID));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad" + loadAdError);
                        rewardedAd = null;
                        isRewardVideoLoading = false;
                        int indexOf = rewardAdUnitIDList.indexOf(rewardAdUnitID);
                        if (indexOf == -1 || indexOf == rewardAdUnitIDList.size() - 1) return;
                        loadRewardedAd(rewardAdUnitIDList.get(indexOf + 1));
                        Log.v("Reward Request", "Reward Request Retry Index = " + (indexOf + 1));
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial waterfall step. It does nothing while an ad is already held, so repeated calls
     * from the show path and the result launcher cannot stack loads. minterstitial is cleared when
     * the ad is shown or fails to show, not when it is dismissed, so this guard lets the next load
     * through.
     */
    private static void requestInterstitialAd(String interstitialAdUnitId) {
        if (minterstitial != null) {
            return;
        }

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(me, interstitialAdUnitId, adRequest,
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                                @Override
                                                public void onPaidEvent(@NonNull AdValue adValue) {
                                                    logPaidEvent(adValue, interstitialAd.getAdUnitId(), "Interstitial");
                                                }
                                            });
                                            // Stored before setInterstitialCallBack runs, because
                                            // that method posts a runnable that reads
                                            // minterstitial to attach the full-screen callback.
                                            minterstitial = interstitialAd;
                                            setInterstitialCallBack();
                                            Log.v("Interstitial Request", "Interstitial Loaded Index = " + interstitialAdUnitIdList.indexOf(interstitialAdUnitId));
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            Log.i(TAG, loadAdError.getMessage());
                                            Log.i(TAG, "Interstitial onAdFailedToLoad");
                                            minterstitial = null;
                                            int indexOf = interstitialAdUnitIdList.indexOf(interstitialAdUnitId);
                                            // An id that is no longer in the list, for example
                                            // after the list was replaced while a load was
                                            // pending, ends the chain here.
                                            if (indexOf == -1) {
                                                return;
                                            }
                                            Log.v("Interstitial Request ", "Index Number" + (indexOf + 1));
                                            // Native_Interstitial_Pos is the 1-based slot where
                                            // the native pool is tried. With a value of 3, indices
                                            // 0, 1 and 2 are tried, then the native pool, then
                                            // index 3. The chain ends after the last id.
                                            if (indexOf + 1 == Native_Interstitial_Pos) {
                                                Log.v("Interstitial Request", "Native Interstitial Retry Position = " + Native_Interstitial_Pos);
                                                requestNativeInterstitialAd();
                                            } else if (indexOf + 1 < interstitialAdUnitIdList.size()) {
                                                requestInterstitialAd(interstitialAdUnitIdList.get(indexOf + 1));
                                                Log.v("Interstitial Request", "Interstitial Retry Index = " + (indexOf + 1));
                                            }
                                        }
                                    });

            }
        });
    }

    /**
     * Stores the box ad id list and starts loading from index 0; the ad is kept in exitAdView
     * until openBoxAdDialog places it in the dialog.
     */
    public void initBoxAdDialog(List<String> boxAdViewAdUnitId) {
        boxAdViewAdUnitIdList = boxAdViewAdUnitId;
        requestForBoxAd(boxAdViewAdUnitIdList != null && !boxAdViewAdUnitIdList.isEmpty() ? boxAdViewAdUnitIdList.get(0) : "");

    }

    /**
     * Only records the unit id and slot; the pool is built later by requestNativeInterstitialAd
     * when the interstitial waterfall reaches that slot, so this must be called before the
     * waterfall gets that far to take effect.
     */
    protected void initNativeInterstitialAd(
            String nativeInterstitialAdUnitId,
            int position
                                           ) {
        if (isAdRemoved()) {
            Log.v("Ad Purchased Return", "Ad Purchased Return");
            return;
        }
        CocosActivity.nativeInterstitialAdUnitId = nativeInterstitialAdUnitId;
        CocosActivity.Native_Interstitial_Pos = position;
    }

    /**
     * Only records the unit id and slot; the ad-removed check happens later in
     * requestNativeBannerAd when the banner waterfall reaches the slot.
     */
    protected void initNativeBannerAd(
            String nativeBannerAdUnitId,
            int position
                                     ) {
        CocosActivity.nativeBannerAdUnitId = nativeBannerAdUnitId;
        CocosActivity.Native_Banner_Pos = position;
    }

    /**
     * Stores the id and fills the level-complete pool at once, so an ad can be ready before the
     * first showNativeFullAd.
     */
    protected void initLevelCompleteAd(String nativeInterstitialAdUnitId) {
        if (isAdRemoved()) {
            Log.v("Ad Purchased Return", "Ad Purchased Return");
            return;
        }
        levelCompleteAd_AdUnitId = nativeInterstitialAdUnitId;
        request_levelCompleteAd();
    }

    /**
     * The event name is built from the level set by logLevelStart; string concatenation turns a
     * null level into the text null. The level is cleared afterwards, so back-click events stop
     * carrying it.
     */
    public static void logLevelComplete() {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("levelComplete_" + currentLevelName, bundle);
        currentLevelName = null;
    }

    /**
     * Logs a start event named after the level and remembers the level for later complete and
     * back-click events.
     */
    public static void logLevelStart(String levelName) {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("levelStart_" + levelName, bundle);
        currentLevelName = levelName;
    }

    /**
     * Logs one generic event with the ad type and placement as parameters, so impressions of
     * different formats share a single event name.
     */
    public static void logAdImpression(String type, String placement) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", type);
        bundle.putString("placement", placement);
        mFirebaseAnalytics.logEvent("ad_imp_for_placement", bundle);
    }

    /**
     * Forwards the ad revenue reported by the SDK: value in micro-units of the currency, the
     * currency code and the SDK's precision type, tagged with the unit id and a format label
     * chosen by each caller.
     */
    public static void logPaidEvent(AdValue adValue, String _adUnitId, String type) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", _adUnitId);
        params.putString("ad_type", type);

        mFirebaseAnalytics.logEvent("paid_ad_impression", params);

        Log.v("PaidEventLog", "Success");
    }

    public static void logEventInAnalytics(String eventName, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Opens the app's own store page, built from the package name, and logs a click event; both
     * run on the UI thread.
     */
    public static void rateus() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = "https://play.google.com/store/apps/details?id=" + me.getPackageName();
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    me.startActivity(intent);
                }
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("rateus_clicked", bundle);
            }
        });
    }

    /**
     * Adds a 10 px margin to the banner height and expresses it as a fraction of the screen
     * height. Example: a 150 px banner on a 2000 px screen gives 160 / 2000 = 0.08. The banner
     * height is zero until it has been laid out, which is why callers post this to banner_rl.
     * Without a banner, or with an empty container, it returns 0.
     */
    public static float getScalePercentage() {
        if (bannerAdView != null && (banner_rl == null || banner_rl.getChildCount() != 0)) {
            float bannerheight = bannerAdView.getHeight() * 1f;
            float scalePercentage = (bannerheight + 10f) / screenHeight;
            Log.v("Display Size", "Width " + screenWidth + "Height" + screenHeight);
            Log.v("Banner Size", "Height" + bannerheight);
            Log.v("scalePercentage", "scalePercentage" + scalePercentage);
            return scalePercentage;
        } else {
            return 0.0f;
        }

    }

    /**
     * Creates the web view and video helpers once, bound to the root layout, then on small
     * landscape screens narrows the root horizontally. screenWidth must already be set, as
     * onCreate does before calling this.
     */
    protected void initView() {
        mRootLayout = findViewById(contentViewId);
        if (mWebViewHelper == null) {
            mWebViewHelper = new CocosWebViewHelper(mRootLayout);
        }
        if (mVideoHelper == null) {
            mVideoHelper = new CocosVideoHelper(this, mRootLayout);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Physical size in inches is pixels divided by the pixel density along each axis, and the
        // diagonal follows from Pythagoras.
        float yInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        float xInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        Log.e("diagonalInches ", "diagonalInches = " + diagonalInches);
        if (diagonalInches <= 6.6 && me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // The squash grows with screen width: a 2400 px wide screen gives 2400 × 0.06 / 1920 =
            // 0.075, so scaleX becomes 0.925.
            float ratio = (float) ((screenWidth * 0.06) / 1920);
            Log.e("Screen Ratio ", "Ratio = " + ratio);
            mRootLayout.setScaleX(1f - ratio);
        }
    }

    /**
     * Static references come first so every static helper below can reach the activity. Window
     * flags and the no-title feature are set before the base onCreate, and the launchers are
     * registered while the activity is still being created, which activity result registration
     * allows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        sContext = this;
        me = this;

        // The native library has to be loaded before onCreateNative, a native method, can be
        // linked and called.
        onLoadNativeLibraries();
        onCreateNative();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must come before any content is set on the window, so it runs ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        GlobalObject.init(this, this);
        CocosHelper.registerBatteryLevelReceiver(this);
        CocosHelper.init();
        CocosAudioFocusManager.requestAudioFocus(this);
        CanvasRenderingContext2DImpl.init(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mSensorHandler = new CocosSensorHandler(this);
        setImmersiveMode();
        Utils.hideVirtualButton();
        // Touches on the main surface are passed to the engine's motion-event handling.
        mSurfaceView.setOnTouchListener((v, event) -> processMotionEvent(event));


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size is stored only here, before initView reads it.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        Log.e("Screen H W", "H: " + screenHeight + " W: " + screenWidth);
        initView();
        // The permission prompt, and the consent flow that follows it, is delayed by one second
        // after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                askNotificationPermission();
            }
        }, 1000);

        // After the native interstitial screen closes, the interstitial waterfall restarts from
        // index 0 if ids were configured.
        resultLauncherInterstitial = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                                                               result -> {
                                                                   if (interstitialAdUnitIdList != null && interstitialAdUnitIdList.size() != 0) {
                                                                       initAdmobInterstitialAd(interstitialAdUnitIdList);
                                                                   }
                                                               });
        // After the level-complete screen closes, the pool is refilled for the next showing.
        resultLauncher_levelCompleteAd = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                                                                   result -> {
                                                                       request_levelCompleteAd();
                                                                   });
        // The banner container is created here but only attached to the window by the first
        // requestForBannerAd.
        banner_rl = new RelativeLayout(this);
        // The analytics instance must exist before logGameStart, which uses it immediately.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logGameStart();
    }

    /**
     * Logs a parameterless game start event once per activity creation.
     */
    public void logGameStart() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("game_start", params);
    }

    public void createFirebaseUserForLooker(){

    }

    /**
     * The rotation and button animation timers and the network listener are stopped before the
     * platform teardown.
     */
    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (buttonAnimationTimer != null) {
            buttonAnimationTimer.cancel();
        }
        if (networkManager != null) {
            networkManager.disconnect();
        }
        super.onDestroy();
        CocosHelper.unregisterBatteryLevelReceiver(this);
        CocosAudioFocusManager.abandonAudioFocus(this);
        CanvasRenderingContext2DImpl.destroy();
        GlobalObject.destroy();
    }

    /**
     * Reads the library name from the manifest meta-data, loads it and copies the name into the
     * launching intent under the same key. Any failure, including missing meta-data, is only
     * printed and creation continues.
     */
    protected void onLoadNativeLibraries() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String libName = bundle.getString("android.app.lib_name");
            if (TextUtils.isEmpty(libName)) {
                Log.e(TAG, "can not find library, please config android.app.lib_name at AndroidManifest.xml");
            }
            System.loadLibrary(libName);
            getIntent().putExtra("android.app.lib_name", libName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private native void onCreateNative();

    /**
     * The pause script is evaluated on the game thread, since the engine's script runtime lives
     * there; sensors stop after the base pause.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "CocosActivity onPause()");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("cc.game.pause();");
            }
        });

        super.onPause();
        mSensorHandler.onPause();
    }

    /**
     * Sensors, hidden navigation and audio focus are restored first; the resume script reaches the
     * game thread only after 200 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mSensorHandler.onResume();
        Utils.hideVirtualButton();

        if (CocosAudioFocusManager.shouldRequestAudioFocus()) {
            CocosAudioFocusManager.requestAudioFocus(this);
        }

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "CocosActivity onResume()");
                    CocosJavascriptJavaBridge.evalString("cc.game.resume();");
                }
            });

        }, 200);
    }

    /**
     * Shows the main surface and every extra surface when the activity becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.mSurfaceView.setVisibility(View.VISIBLE);
        if (this.mSurfaceViewArray != null) {
            for (CocosSurfaceView surfaceView : this.mSurfaceViewArray) {
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the main surface and every extra surface while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.mSurfaceView.setVisibility(View.INVISIBLE);
        if (this.mSurfaceViewArray == null) {
            return;
        }
        for (CocosSurfaceView surfaceView : mSurfaceViewArray) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Audio focus is requested again on regaining focus only when the focus manager says it should
     * be.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() hasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && CocosAudioFocusManager.shouldRequestAudioFocus()) {
            CocosAudioFocusManager.requestAudioFocus(this);
        }
    }

    /**
     * Adds an extra engine surface at the given pixel rectangle of the root layout, on the UI
     * thread. The layout params passed to addView replace the wrap-content params set just before.
     */
    private void createSurface(int x, int y, int width, int height, int surfaceType) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams;
                CocosSurfaceView surfaceView = new CocosSurfaceView(CocosActivity.this, surfaceType);
                surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                mRootLayout.addView(surfaceView, layoutParams);
                if (mSurfaceViewArray == null) {
                    mSurfaceViewArray = new ArrayList<>();
                }
                mSurfaceViewArray.add(surfaceView);
            }
        });
    }

    /**
     * Moves the preloaded box ad into a confirmation dialog, hides the banner, undoes the root
     * squash and pauses the game. Cancelling the dialog, either directly or through a button,
     * reverses each step: the ad is detached, the banner is shown, the squash is measured again
     * and the game resumes. The key code is only logged. Any exception while building the dialog
     * is printed and no dialog appears.
     */
    public void openBoxAdDialog(final int keyCode) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View vieww = LayoutInflater.from(me).inflate(R.layout.exit_lay, null);
                try {
                    ViewGroup parentViewGroup = (ViewGroup) vieww.getParent();
                    if (parentViewGroup != null) {
                        parentViewGroup.removeAllViews();
                    }
                    Log.e("keyCode", "keyCode is" + keyCode);
                    final LinearLayout adViewLayout = vieww.findViewById(R.id.adViewLayout);
                    if (adViewLayout.getChildCount() > 0) {
                        logAdImpression("boxAd", "onKeyBack");
                    }
                    // An ad view can have only one parent, so it is detached from any earlier
                    // dialog before being added to this one; addView would throw otherwise.
                    removeBoxAdFromLayout();
                    adViewLayout.addView(exitAdView);
                    hideBanner();
                    // With the banner hidden, a scale of 0 gives the root its full height back
                    // while the dialog is open.
                    BannerAdLoaded_Local(0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(me, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setView(vieww);
                    TextView ivYes = vieww.findViewById(R.id.ivYes);
                    TextView ivNo = vieww.findViewById(R.id.ivNo);
                    TextView tvMesssage = vieww.findViewById(R.id.tvMesssage);
                    Typeface tfmed = Typeface.createFromAsset(me.getAssets(), "BitterR.ttf");
                    ivYes.setTypeface(tfmed);
                    ivNo.setTypeface(tfmed);
                    tvMesssage.setTypeface(tfmed);
                    if (currentLevelName != null) {
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("back_click_" + currentLevelName, bundle);
                    }

                    // The cancel listener runs for the back key, an outside touch and both
                    // buttons, because they all end in cancel.
                    alertDialog = builder.create();
                    alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            removeBoxAdFromLayout();
                            showBanner();
                            // Posted to the container so the scale is measured after the banner
                            // has become visible and been laid out again.
                            banner_rl.post(new Runnable() {
                                @Override
                                public void run() {
                                    BannerAdLoaded_Local(getScalePercentage());
                                    if (currentLevelName != null) {
                                        Bundle bundle = new Bundle();
                                        mFirebaseAnalytics.logEvent("back_click_" + currentLevelName + "_no", bundle);
                                    }
                                }
                            });
                            // Calls onResume directly to undo the direct onPause made while the
                            // dialog opened, resuming sensors and the game after its delay.
                            onResume();
                            alertDialog = null;
                        }
                    });

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The dialog is shown only while the activity is not finishing; a failure to
                    // show is ignored so the sizing below still runs.
                    try {
                        if (!me.isFinishing()) {
                            alertDialog.show();
                        }
                    } catch (Exception ex) {
                    }
                    LinearLayout exitLayout = vieww.findViewById(R.id.exitLayout);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) exitLayout.getLayoutParams();
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    boolean isTabl = me.getResources().getBoolean(R.bool.isTab);
                    if (isTabl) {
                        // Tablet portrait uses two thirds of the width, for example 1200 px gives
                        // 800 px; tablet landscape wraps the width and takes half the height.
                        layoutParams.width = me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? width - (width / 3) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (me.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                            layoutParams.height = height - (height / 2);
                        }
                    } else {
                        // Phone portrait leaves one twelfth of the width free, for example 1080 px
                        // gives 990 px; landscape wraps the content.
                        layoutParams.width = me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? width - (width / 12) : ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    exitLayout.setLayoutParams(layoutParams);
                    exitLayout.invalidate();
                    // Pauses the game and sensors while the dialog is up, through the activity's
                    // own onPause.
                    onPause();
                    // A transparent window background lets only the shape of the dialog layout
                    // show.
                    Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

                    // Yes closes the dialog through cancel, so the cancel listener restores banner
                    // and game; it also clears the current level and logs a yes event. It does not
                    // finish the activity.
                    ivYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeBoxAdFromLayout();
                            if (alertDialog != null) {
                                alertDialog.cancel();
                            }
                            Log.e("KeyBack", "handleKeyUp Called");
                            if (currentLevelName != null) {
                                Bundle bundle = new Bundle();
                                mFirebaseAnalytics.logEvent("back_click_" + currentLevelName + "_yes", bundle);
                                currentLevelName = null;
                            }

                        }
                    });
                    // No also closes through cancel and logs a no event; the current level is
                    // kept.
                    ivNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeBoxAdFromLayout();
                            if (alertDialog != null) {
                                alertDialog.cancel();
                            }
                            if (currentLevelName != null) {
                                Bundle bundle = new Bundle();
                                mFirebaseAnalytics.logEvent("back_click_" + currentLevelName + "_no", bundle);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh medium-rectangle ad view for the given id and loads it on the UI thread. On
     * failure the next id in the box list is tried until the last one, or until the id is not
     * found. On success the ad is detached from any parent so openBoxAdDialog can place it.
     */
    public void requestForBoxAd(String boxAdUnitId) {
        exitAdView = new AdView(me);
        // Blocking focus for descendants keeps the ad's inner views from taking focus away from
        // the game.
        exitAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else {
            exitAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }

        exitAdView.setAdUnitId(boxAdUnitId);
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                exitAdView.loadAd(adRequest);
            }
        });
        exitAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.v("exitAdView", "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.v("exitAdView", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.v("exitAdView", "onAdFailedToLoad" + loadAdError);
                int indexOf = boxAdViewAdUnitIdList.indexOf(boxAdUnitId);
                if (indexOf == -1 || indexOf == boxAdViewAdUnitIdList.size() - 1) return;
                requestForBoxAd(boxAdViewAdUnitIdList.get(indexOf + 1));
                Log.v("Box Request", "Box Request Retry Index = " + (indexOf + 1));
            }

            @Override
            public void onAdLoaded() {
                exitAdView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        logPaidEvent(adValue, exitAdView.getAdUnitId(), "BoxAd");
                    }
                });
                Log.v("exitAdView", "onAdLoaded");
                removeBoxAdFromLayout();
                Log.v("Box Request", "Box Loaded Index = " + boxAdViewAdUnitIdList.indexOf(boxAdUnitId));
            }

            @Override
            public void onAdOpened() {
                Log.v("exitAdView", "onAdOpened");
            }
        });
    }

    /**
     * Each call builds a new adaptive AdView for one id. A failure moves to the next id, or to the
     * native pool when the next one-based slot equals Native_Banner_Pos; a success hands the view
     * to addBannerToLayout. A null id shows a toast and loads nothing. Exceptions are printed and
     * end the attempt.
     */
    final void requestForBannerAd(String admobID, int Pos) {
        try {
            if (admobID == null) {
                me.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(me, "Admob banner unit id is null. Need to pass valid adunit id.", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            AdView adView = new AdView(this);
            adView.setAdSize(getAdaptiveAdSize());
            adView.setAdUnitId(admobID);
            // Pos is combined with Gravity.CENTER and applied to the container, so callers pass a
            // gravity value that places the banner.
            banner_rl.setGravity(Pos | Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    adView.loadAd(new AdRequest.Builder().build());
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            Log.i("BANNER", "onAdFailedToLoad" + loadAdError);
                            int indexOf = bannerAdViewAdUnitIdList.indexOf(admobID);
                            if (indexOf == -1)
                                return;
                            if (indexOf + 1 == Native_Banner_Pos) {
                                Log.v("Banner Request", "Native Banner Retry Position = " + Native_Banner_Pos);
                                requestNativeBannerAd(Pos);
                            } else if (indexOf + 1 < bannerAdViewAdUnitIdList.size()) {
                                requestForBannerAd(bannerAdViewAdUnitIdList.get(indexOf + 1), Pos);
                                Log.v("Banner Request", "Banner Request Retry Index = " + (indexOf + 1));
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.v("Banner Request", "Banner Loaded Index = " + bannerAdViewAdUnitIdList.indexOf(admobID));
                            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            addBannerToLayout(adView);
                            adView.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    logPaidEvent(adValue, adView.getAdUnitId(), "Banner");
                                }
                            });
                        }
                    });

                    // The container is attached only once; later requests reuse it and only swap
                    // its child.
                    if (banner_rl.getParent() == null) {
                        addContentView(banner_rl, layoutParams);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no native banner id, the waterfall jumps straight to index Native_Banner_Pos; with slot
     * 3 and five ids it requests index 3, with three ids it stops. Otherwise the pool is built
     * once and refilled when empty. A refreshed pool shows a native banner; a failed refill goes
     * back to the id at Native_Banner_Pos unless the list has at most one id or the slot equals
     * the list size.
     */
    final void requestNativeBannerAd(int Pos) {
        if (isAdRemoved()) {
            Log.v("Ad Purchased Return", "Ad Purchased Return");
            return;
        }

        if (nativeBannerAdUnitId == null) {
            if (Native_Banner_Pos != bannerAdViewAdUnitIdList.size()) {
                requestForBannerAd(bannerAdViewAdUnitIdList.get(Native_Banner_Pos), Pos);
                Log.v("Banner Request", "Banner Retry Index = " + Native_Banner_Pos);
            }
            return;
        }

        if (nativeBannerAdsPool == null) {
            nativeBannerAdsPool = new NativeAdsPool(me, nativeBannerAdUnitId);
            nativeBannerAdsPool.init(new NativeAdsPool.OnPoolRefreshedListener() {
                @Override
                public void onAdFailedToLoad() {
                    Log.d(TAG, "NativeAd: Banner: onAdFailedToLoad() called");
                    if (bannerAdViewAdUnitIdList.size() <= 1 || Native_Banner_Pos == bannerAdViewAdUnitIdList.size()) {
                        return;
                    }
                    requestForBannerAd(bannerAdViewAdUnitIdList.get(Native_Banner_Pos), Pos);
                    Log.v("Banner Request", "Banner Retry Index = " + Native_Banner_Pos);
                }

                @Override
                public void onPoolRefreshed() {
                    Log.d(TAG, "NativeAd: Banner: onPoolRefreshed() called");
                    showNativeBannerAd(Pos);
                }
            });
        }

        if (!nativeBannerAdsPool.hasAd()) {
            nativeBannerAdsPool.refresh(5);
        }
    }

    /**
     * Mirrors requestNativeBannerAd for interstitials, without an ad-removed check. A refreshed
     * pool only logs; showFullAd takes the ad from the pool when the game next asks for an
     * interstitial.
     */
    private static void requestNativeInterstitialAd() {
        if (nativeInterstitialAdUnitId == null) {
            if (Native_Interstitial_Pos != interstitialAdUnitIdList.size()) {
                requestInterstitialAd(interstitialAdUnitIdList.get(Native_Interstitial_Pos));
                Log.v("Interstitial Request", "Interstitial Retry Index = " + Native_Interstitial_Pos);
            }
            return;
        }

        if (nativeInterstitialAdsPool == null) {
            nativeInterstitialAdsPool = new NativeAdsPool(me, nativeInterstitialAdUnitId);
            nativeInterstitialAdsPool.init(new NativeAdsPool.OnPoolRefreshedListener() {
                @Override
                public void onAdFailedToLoad() {
                    Log.d(TAG, "NativeAd: Interstitial: onAdFailedToLoad() called");
                    if (interstitialAdUnitIdList.size() <= 1 || Native_Interstitial_Pos == interstitialAdUnitIdList.size()) {
                        return;
                    }
                    requestInterstitialAd(interstitialAdUnitIdList.get(Native_Interstitial_Pos));
                    Log.v("Interstitial Request", "Interstitial Retry Index = " + Native_Interstitial_Pos);
                }

                @Override
                public void onPoolRefreshed() {
                    Log.d(TAG, "NativeAd: Interstitial: onPoolRefreshed() called");
                }
            });
        }

        if (!nativeInterstitialAdsPool.hasAd()) {
            nativeInterstitialAdsPool.refresh(1);
        }
    }

    /**
     * Builds the level-complete pool on first use and refills it when empty. There is no fallback:
     * failures are only logged, and a missing unit id makes this a no-op.
     */
    private static void request_levelCompleteAd() {
        if (levelCompleteAd_AdUnitId == null) {
            return;
        }

        if (levelCompleteAd_AdsPool == null) {
            levelCompleteAd_AdsPool = new NativeAdsPool(me, levelCompleteAd_AdUnitId);
            levelCompleteAd_AdsPool.init(new NativeAdsPool.OnPoolRefreshedListener() {
                @Override
                public void onAdFailedToLoad() {
                    Log.d(TAG, "NativeAd: levelCompleteAd: onAdFailedToLoad() called");
                }

                @Override
                public void onPoolRefreshed() {
                    Log.d(TAG, "NativeAd: levelCompleteAd: onPoolRefreshed() called");
                }
            });
        }

        if (!levelCompleteAd_AdsPool.hasAd()) {
            levelCompleteAd_AdsPool.refresh(1);
        }
    }

    /**
     * bannerAdView is switched at once so visibility calls affect the new banner. The old child is
     * removed now; the new one is added in a posted step, and a second post measures the scale
     * after the new banner has been laid out. An impression event is logged on every call.
     */
    final void addBannerToLayout(View bannerView) {
        Log.d(TAG, "addBannerToLayout() called");

        CocosActivity.bannerAdView = bannerView;

        if (banner_rl.getChildCount() > 0) {
            Log.v("Banner Removed", "Banner Removed");
            banner_rl.removeAllViews();
        }

        banner_rl.post(new Runnable() {
            @Override
            public void run() {
                // The count is checked again when the posted step runs, because another banner may
                // have been added since this one was posted.
                if (banner_rl.getChildCount() == 0) {
                    banner_rl.addView(bannerAdView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    bannerAdView.setBackgroundColor(Color.WHITE);
                }
                banner_rl.invalidate();
                banner_rl.post(new Runnable() {
                    @Override
                    public void run() {
                        BannerAdLoaded_Local(getScalePercentage());
                    }
                });
            }
        });

        logAdImpression("banner", "onBannerRefresh");
    }

    /**
     * Detaches the box ad from whatever holds it; exitAdView must already exist, so
     * initBoxAdDialog has to have been called.
     */
    private void removeBoxAdFromLayout() {
        if (exitAdView.getParent() != null) {
            ((ViewGroup) exitAdView.getParent()).removeView(exitAdView);
        }
    }

    /**
     * Order of preference on the UI thread: a loaded interstitial; else a native ad popped from
     * the interstitial pool and shown in NativeAdActivity for a result; else a new interstitial
     * load from index 0. Nothing shows when ads have been removed.
     */
    public static void showFullAd() {
        logAdImpression("interstitial", "showFullAd");
        Log.d(TAG, "showFullAd interstitial");
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdRemoved()) {
                    Log.v("Ad Purchased Return", "Ad Purchased Return");
                    return;
                }

                if (minterstitial != null) {
                    logAdImpression("interstitial", "onLevelStart");
                    minterstitial.show(me);
                } else {
                    if (nativeInterstitialAdsPool != null && nativeInterstitialAdsPool.hasAd()) {
                        logAdImpression("nativeInterstitial", "onLevelStart");
                        // The native ad is handed over through a field on the application object
                        // rather than the intent. When the application is not a BaseApplication,
                        // nothing is popped or shown.
                        if (me.getApplication() instanceof BaseApplication) {
                            ((BaseApplication) me.getApplication()).nativeAd = nativeInterstitialAdsPool.pop();
                            int orientation = me.getResources().getConfiguration().orientation;
                            Intent intent = new Intent(me, NativeAdActivity.class);
                            intent.putExtra("orientation", orientation);
                            resultLauncherInterstitial.launch(intent);
                        }
                    } else {
                        Log.i(TAG, "Interstitial Request Index 0");
                        if (interstitialAdUnitIdList != null && !interstitialAdUnitIdList.isEmpty()) {
                            requestInterstitialAd(interstitialAdUnitIdList.get(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * Clearing minterstitial when the ad shows or fails to show lets requestInterstitialAd run
     * again. Dismissal reloads from index 0; a failure to show does not reload, so the next
     * showFullAd starts the waterfall.
     */
    private static void setInterstitialCallBack() {
        Log.i(TAG, " Intersitial onSetCallBack");
        me.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        minterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Interstitial The ad was dismissed.");
                                Log.i(TAG, "Interstitial HIGH");
                                if (interstitialAdUnitIdList == null || interstitialAdUnitIdList.isEmpty()) {
                                    return;
                                }
                                requestInterstitialAd(interstitialAdUnitIdList.get(0));
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                CocosActivity.minterstitial = null;
                                Log.d(TAG, "Interstitial The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                CocosActivity.minterstitial = null;
                                Log.d(TAG, "Interstitial The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * An empty pool falls back to a banner at index 0. While a rotation timer runs, the call does
     * nothing. Otherwise the next native ad is popped, bound, placed in the banner container and
     * animated, and a 60 s timer calls this method again to rotate, popping the next ad or falling
     * back.
     */
    private void showNativeBannerAd(int Pos) {
        Log.d(TAG, "showNativeBannerAd() called");

        if (!nativeBannerAdsPool.hasAd()) {
            Log.d(TAG, "NativeAd: Banner: No more native banner found");

            requestForBannerAd(bannerAdViewAdUnitIdList.get(0), Pos);
            return; // Need to call Admob banner as there is no native banner present
        }

        if (countdownTimer != null) {
            return; // Already displayed. Return
        }

        final LayoutNativeBannerBinding binding = LayoutNativeBannerBinding.inflate(getLayoutInflater());

        NativeAd nativeAd = nativeBannerAdsPool.pop();
        populateNativeAdView(nativeAd, binding);

        addBannerToLayout(binding.getRoot());

        if (buttonAnimationTimer != null) {
            buttonAnimationTimer.cancel();
        }
        // Repeats the call-to-action animation every 5 s; onFinish restarts the same timer, which
        // makes a loop. The loop stops when the next native banner or onDestroy cancels it.
        buttonAnimationTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                try {
                    binding.cta.startAnimation(AnimationUtils.loadAnimation(me, R.anim.anim_intstall_button));
                    buttonAnimationTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
        // Timer that trigger after every 1 minute to show next Native banner
        countdownTimer = new CountDownTimer(4 * 15000, 1000) {
            @Override
            public void onTick(long l) {
                Log.d(TAG, "NativeAd: Banner: onTick() called with: l = [" + l + "]");
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "NativeAd: Banner: onFinish() called. Need to show next banner.");
                countdownTimer = null; // Reset so that we can again call to show the banner
                showNativeBannerAd(Pos);
            }
        }.start();
    }

    /**
     * Each asset view is registered with the native ad view before being filled. Missing body or
     * call-to-action become INVISIBLE and keep their space, while a missing icon or rating becomes
     * GONE. setNativeAd comes last, after the assets are set, so the SDK can track impressions and
     * clicks on the registered views.
     */
    private void populateNativeAdView(NativeAd nativeAd, LayoutNativeBannerBinding binding) {
        binding.nativeAdView.setHeadlineView(binding.primary);
        binding.nativeAdView.setBodyView(binding.secondary);
        binding.nativeAdView.setCallToActionView(binding.cta);
        binding.nativeAdView.setIconView(binding.icon);
        binding.nativeAdView.setStarRatingView(binding.ratingBar);
        View iconView = binding.icon;
        // Clipping to the outline trims the icon to the shape of its background, such as rounded
        // corners.
        iconView.setClipToOutline(true);
        binding.nativeAdView.setIconView(iconView);

        ((TextView) Objects.requireNonNull(binding.nativeAdView.getHeadlineView())).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            binding.secondary.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) binding.nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            binding.cta.setVisibility(View.INVISIBLE);
        } else {
            ((Button) binding.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            binding.icon.setVisibility(View.GONE);
        } else {
            ((ImageView) binding.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        if (nativeAd.getStarRating() == null) {
            binding.ratingBar.setVisibility(View.GONE);
        } else {
            binding.ratingBar.setRating(nativeAd.getStarRating().floatValue());
        }

        binding.nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Shows a level-complete native ad in NativeAdActivity when the pool has one and the
     * application is a BaseApplication; otherwise it only refills the pool for next time. The
     * result launcher refills the pool again after the screen closes.
     */
    public static void showNativeFullAd() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdRemoved()) {
                    Log.v("Ad Purchased Return", "Ad Purchased Return");
                    return;
                }

                if (levelCompleteAd_AdsPool != null && levelCompleteAd_AdsPool.hasAd()) {
                    logAdImpression("nativeInterstitial", "onLevelStart");
                    if (me.getApplication() instanceof BaseApplication) {
                        ((BaseApplication) me.getApplication()).nativeAd = levelCompleteAd_AdsPool.pop();
                        int orientation = me.getResources().getConfiguration().orientation;
                        Intent intent = new Intent(me, NativeAdActivity.class);
                        intent.putExtra("orientation", orientation);
                        resultLauncher_levelCompleteAd.launch(intent);
                    }
                } else {
                    request_levelCompleteAd();
                }
            }
        });
    }

    /**
     * Makes the current banner and its container visible again; the root squash is left to the
     * caller, as in the exit dialog's cancel path.
     */
    public static void showBanner() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView != null) {
                    Log.v("showbanner", "showbanner");
                    bannerAdView.setVisibility(View.VISIBLE);
                    banner_rl.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    /**
     * If no ad is ready, a toast is shown and a load from index 0 is requested, which
     * loadRewardedAd ignores while a load is already running. Otherwise the earned callback
     * records the key, and dismissal passes it to rewardUser, so closing the ad before earning
     * grants nothing. Dismissal reloads from index 0; a failure to show clears the ad without
     * reloading.
     */
    public static void showRewardedVideo(String rewardKey) {
        if (isRewardVideoShowing) {
            Log.i(TAG, "isRewardVideoShowing True Return");
            return;
        }

        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            showToast("Video Ad Not Available, Try After Sometime!");
            if (rewardAdUnitIDList != null && !rewardAdUnitIDList.isEmpty()) {
                loadRewardedAd(rewardAdUnitIDList.get(0));
            }
            return;
        }

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The key is non-empty only if the earned callback ran during this showing, and it
                // is cleared after use so a reward is granted at most once per ad.
                if (!CocosActivity.rewardKey.equals("")) {
                    Log.i(TAG, "go rewardUser " + CocosActivity.rewardKey);
                    rewardUser(CocosActivity.rewardKey);
                    CocosActivity.rewardKey = "";
                }
                Log.i(TAG, "onAdDismissedFullScreenContent");
                rewardedAd = null;
                isRewardVideoLoading = false;
                isRewardVideoShowing = false;

                if (rewardAdUnitIDList != null && !rewardAdUnitIDList.isEmpty()) {
                    loadRewardedAd(rewardAdUnitIDList.get(0));
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                rewardedAd = null;
                isRewardVideoLoading = false;
                isRewardVideoShowing = false;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isRewardVideoShowing = true;
                Log.i(TAG, "onAdShowedFullScreenContent");
            }
        });

        me.runOnUiThread(() -> {
            try {
                Log.d("TAG", "Reward showRewardedVideo-show");
                // The callback stores this method's rewardKey argument in the static field of the
                // same name, which the dismiss handler reads.
                rewardedAd.show(me, rewardItem -> {
                    CocosActivity.rewardKey = rewardKey;
                    Log.d("TAG", "rewardUser-done.." + CocosActivity.rewardKey);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Toasts must be created on the UI thread, so the message is posted there; callers may be on
     * any thread.
     */
    public static void showToast(String toastMsg) {
        me.runOnUiThread(() -> {
            if (me != null) {
                Toast.makeText(me, toastMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * After 600 ms on the main thread, the game thread evaluates a script that emits the key as a
     * game event. The key is placed in the script text between double quotes without escaping, so
     * it must not contain a double quote or backslash.
     */
    public static void rewardUser(String rewardKey) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "CocosActivity rewardUser");
                    CocosJavascriptJavaBridge.evalString("cc.game.emit(\"" + rewardKey + "\")");
                }
            });

        }, 600);

    }

    /**
     * Finishes the activity and then ends the whole process with status 0; no dialog is shown.
     */
    public static void showExitDialog() {
        me.finish();
        System.exit(0);
    }

    /**
     * Builds a mailto URI whose subject and body are percent-encoded, so spaces and the device
     * details' newlines survive, and opens it in whatever app handles mail links.
     */
    public static void openSupport() {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        String url = "mailto:support@mail.example?subject=" + Uri.encode("Support - ") + "&body=" + Uri.encode("Your Text Here \n \n \n " + getDeviceSuperInfo());
        emailIntent.setData(Uri.parse(url));
        me.startActivity(emailIntent);
    }

    /**
     * Collects API level, device, model, product, brand, hardware and manufacturer into one text
     * block for support mail; on any exception it returns a single space.
     */
    private static String getDeviceSuperInfo() {
        Log.i(TAG, "getDeviceSuperInfo");
        try {
            String str = "Debug-infos:";
            str = str + "\n OS API Level: " + Build.VERSION.SDK_INT;
            str = str + "\n Device: " + Build.DEVICE;
            str = str + "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
            str = str + "\n BRAND: " + Build.BRAND;
            str = str + "\n HARDWARE: " + Build.HARDWARE;
            str = str + "\n MANUFACTURER: " + Build.MANUFACTURER;
            Log.i(TAG, " | Device Info > " + str);
            return str;
        } catch (Exception e) {
            Log.e(TAG, "Error getting Device INFO");
            return " ";
        }
    }

    /**
     * Persists the ad-removed flag that isAdRemoved reads. Only later calls see it; a banner
     * already on screen is not removed here.
     */
    public void adsRemovedSuccessfully() {
        SharedPreferences gamePreferences = getSharedPreferences("game_preferences", MODE_PRIVATE);
        gamePreferences.edit().putBoolean("isAdRemovedSuccess", true).apply();
    }

    /**
     * Reflection reads the display-cutout field and the sticky immersive flag by name. If the
     * cutout field is missing, as on system versions before it existed, the exception skips the
     * rest of the block, including setting the fullscreen flags.
     */
    private void setImmersiveMode() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        try {
            Field field = lp.getClass().getField("layoutInDisplayCutoutMode");
            Field constValue = lp.getClass().getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            field.setInt(lp, constValue.getInt(null));
            int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            Class<?> viewCls = View.class;
            Field IMMERSIVE_STICKY = viewCls.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            uiFlags |= IMMERSIVE_STICKY.getInt(null);

            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 13 and later, with the prompt enabled: if permission is already granted, consent
     * runs at once; if no rationale is due, the prompt is launched and its result starts consent.
     * When a rationale is due, nothing further happens here. On older versions, or with the prompt
     * disabled, consent runs directly.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isAskForNotificationPermission) {
            Log.v("FCM Permission", "FCM Permission");
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                getUserConsentDialog();
            } else if (!shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                if (requestPermissionLauncher != null) {
                    shouldPreventAppOpenAd = true;
                    requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        } else {
            getUserConsentDialog();
        }
    }

    /**
     * The network listener is created once and calls this method again whenever the connection
     * comes back, so consent waits until the device is online. Both the consent success and error
     * paths call initMobileAds, so the SDK starts even when consent information cannot be fetched.
     */
    private void getUserConsentDialog() {

        if (networkManager == null) {
            networkManager = new NetworkManager(me);
            networkManager.listenNetworkChange(new NetworkManager.NetworkChangeListener() {
                @Override
                public void onNetworkChanged(boolean isConnected) {
                    if (isConnected) {
                        getUserConsentDialog();
                    }
                }
            });
        }

        // Offline calls return here and wait for the network callback; once started, later calls
        // also return.
        if (!networkManager.isInternetAvailable() || isMobileAdsInitialized) return;

        // The flag is set before the asynchronous request starts, so a network change arriving
        // while it is pending cannot start a second one.
        isMobileAdsInitialized = true;

        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().build();

        UserMessagingPlatform.getConsentInformation(this)
                .requestConsentInfoUpdate(
                        this,
                        params,
                        () -> {
                            Log.e(TAG, "initCMP: OnConsentFormDismissedListener");
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                    this, loadAndShowError -> {
                                        if (loadAndShowError != null) {
                                            Log.w(
                                                    TAG,
                                                    String.format(
                                                            "loadAndShowError %s: %s",
                                                            loadAndShowError.getErrorCode(),
                                                            loadAndShowError.getMessage()
                                                                 )
                                            );
                                        }
                                        Log.e(TAG, "Consent Already Shown");

                                        initMobileAds();
                                    }
                                                                                  );
                        },
                        requestConsentError -> {
                            Log.w(
                                    TAG,
                                    String.format(
                                            "RequestConsentError %s: %s",
                                            requestConsentError.getErrorCode(),
                                            requestConsentError.getMessage()
                                                 )
                            );
                            initMobileAds();
                        }
                                                              );

    }

    /**
     * MobileAds.initialize is started from a new background thread, and its completion listener
     * calls the subclass hook initializeMobileAdsSdk.
     */
    public void initMobileAds() {
        // Start a background thread
        Thread adThread = new Thread(() -> {
            // Initialize the Google Mobile Ads SDK on the background thread
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    initializeMobileAdsSdk();
                }
            });
        });

        // Start the background thread
        adThread.start();
    }

    /**
     * Converts the display width from pixels to density-independent units and asks the SDK for an
     * anchored adaptive banner of that width in the current orientation. Example: 1080 px at
     * density 2.625 gives 411.4, truncated to 411.
     */
    private AdSize getAdaptiveAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
