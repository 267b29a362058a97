/*
 * Drives the launcher activity through Robolectric and checks it only by what can be observed: log
 * lines counted with the AppStart helpers, shadow system services, view state and started intents.
 * Each test calls AppStart.launch, which resets shared statics, and then advances the fake
 * main-looper clock with runFor so that timed work, such as the one-second ads start, becomes due.
 * Log counts add up over the whole test, so each assertion compares the running total after a
 * clock step.
 */
package com.cocos.lib;

import static com.cocos.lib.AppStart.count;
import static com.cocos.lib.AppStart.launch;
import static com.cocos.lib.AppStart.logs;
import static com.cocos.lib.AppStart.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.lib.application.BaseApplication;
import com.google.android.gms.ads.AdValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherStartsThroughBaseApplicationAndCocosActivity() {
        // launch().get() returns the activity already created, started and resumed, so the
        // assertions see the state left by startup.
        AppActivity activity = launch().get();

        assertTrue(activity.getApplication() instanceof BaseApplication);
        // assertSame needs the very same instance held as the static context, not just an equal
        // one.
        assertSame(activity, CocosActivity.getContext());
        assertEquals(1, count("CocosEngine", "engine created"));
        assertEquals(1, count("FirebaseAnalytics", "game_start"));
        // Masks the decor view's visibility with the hide-navigation bit; a nonzero result means
        // immersive mode was applied during startup.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void consentStartsTheAdsOneSecondAfterCreation() {
        launch();
        // runFor moves in 100 ms steps, so after 900 ms the clock sits just short of the
        // one-second mark and the ads must not have started yet.
        runFor(900);
        assertEquals(0, count("MobileAds", "initialized"));

        // Another 600 ms takes the clock to 1500, past the mark, where exactly one initialization
        // and one high-priority banner request are expected.
        runFor(600);
        assertEquals(1, count("MobileAds", "initialized"));
        assertEquals(1, count("Banner Request HIGH", ""));
    }

    @Test
    public void withoutANetworkConsentWaitsForAConnectionAndRunsOnce() {
        AppActivity activity = launch().get();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The live NetworkInfo is kept before it is cleared, so that the same connection can be
        // restored later.
        android.net.NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        runFor(1500);
        assertEquals(0, count("MobileAds", "initialized"));

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // Sends onAvailable twice to every registered callback, 500 ms apart; a count of one
        // afterwards shows that a second connection event does not start the ads again.
        for (int i = 0; i < 2; i++) {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
            runFor(500);
        }
        assertEquals(1, count("MobileAds", "initialized"));
    }

    @Test
    public void refusedNotificationPermissionStillLeadsToConsent() {
        AppActivity activity = launch().get();
        // The flag is set after launch but before the one-second mark, so the delayed consent step
        // finds it set and asks for the permission first.
        CocosActivity.isAskForNotificationPermission = true;
        runFor(1500);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // While the permission request is pending, app-open ads are held back and the ads are
        // still not initialized.
        assertTrue(CocosActivity.shouldPreventAppOpenAd);
        assertEquals(0, count("MobileAds", "initialized"));

        // Feeds a denial back through the activity's own result callback; the ads must start
        // anyway within 500 ms.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        runFor(500);
        assertEquals(1, count("MobileAds", "initialized"));
    }

    @Test
    public void lifecycleReachesTheEngineAndTheDevice() throws Exception {
        ActivityController<AppActivity> controller = launch();
        AppActivity activity = controller.get();
        // The content view holds a single frame whose first child is the main game view; surfaces
        // added later are appended after it.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // createSurface is private on CocosActivity, so it is reached by reflection; the new
        // surface must end up as the frame's last child.
        java.lang.reflect.Method createSurface = CocosActivity.class.getDeclaredMethod("createSurface",
                int.class, int.class, int.class, int.class, int.class);
        createSurface.setAccessible(true);
        createSurface.invoke(activity, 10, 20, 100, 50, 0);
        View extra = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(extra instanceof CocosSurfaceView);
        ShadowSensorManager sensors = shadowOf(activity.getSystemService(SensorManager.class));
        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
        // Keeps the first focus request object so that later requests can be told apart from it by
        // identity.
        Object firstFocusRequest = audio.getLastAudioFocusRequest().audioFocusRequest;
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);

        runFor(300);
        // Pause and stop must hide both the game view and the extra surface and unregister every
        // sensor listener; start and resume must bring back exactly one listener.
        controller.pause().stop();
        assertEquals(View.INVISIBLE, frame.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, extra.getVisibility());
        assertTrue(sensors.getListeners().isEmpty());
        controller.start().resume();
        runFor(300);

        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, extra.getVisibility());
        assertEquals(1, sensors.getListeners().size());
        Object resumeFocusRequest = audio.getLastAudioFocusRequest().audioFocusRequest;
        // Resuming creates a new focus request object rather than reusing the first one.
        assertNotSame(firstFocusRequest, resumeFocusRequest);
        activity.onWindowFocusChanged(true);
        // Gaining window focus while audio focus is still held leaves the request unchanged; the
        // same event after a transient loss requests focus again.
        assertSame(resumeFocusRequest, audio.getLastAudioFocusRequest().audioFocusRequest);
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        activity.onWindowFocusChanged(true);
        assertNotSame(resumeFocusRequest, audio.getLastAudioFocusRequest().audioFocusRequest);
        // Only the last three engine messages are compared, because startup logs others before
        // them.
        List<String> engine = logs("CocosEngine");
        assertEquals(Arrays.asList("evalString: cc.game.resume();", "evalString: cc.game.pause();",
                "evalString: cc.game.resume();"), engine.subList(engine.size() - 3, engine.size()));
    }

    @Test
    public void onlySmallLandscapeScreensAreSqueezed() {
        // setQualifiers changes the configuration that the next launch sees, so rootScaleX
        // launches a fresh activity for each case.
        RuntimeEnvironment.setQualifiers("w470dp-h320dp-land");
        // For a 470 dp wide landscape screen the expected horizontal scale is 1 - 470 * 0.06 /
        // 1920 = 1 - 28.2 / 1920, about 0.98531; the larger landscape screen and the portrait
        // screen keep a scale of 1.
        assertEquals(1f - 470 * 0.06f / 1920, rootScaleX(), 1e-6);
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
        assertEquals(1f, rootScaleX(), 0);
        RuntimeEnvironment.setQualifiers("w320dp-h470dp-port");
        assertEquals(1f, rootScaleX(), 0);
    }

    /**
     * Returns the horizontal scale of the frame under the content view, which is the view the
     * squeeze is applied to.
     */
    private static float rootScaleX() {
        AppActivity activity = launch().get();
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getScaleX();
    }

    @Test
    public void destroyReleasesWhatCreationTook() {
        ActivityController<AppActivity> controller = launch();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The battery receiver and the network callbacks are checked only after 1.5 s of clock
        // time has run.
        runFor(1500);
        assertTrue(hasBatteryReceiver());
        assertFalse(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // Destroy must undo all of it: remove the battery receiver and the network callbacks,
        // abandon audio focus and clear the global activity reference.
        controller.pause().stop().destroy();

        assertFalse(hasBatteryReceiver());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertTrue(shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusRequest() != null);
        assertNull(GlobalObject.getActivity());
    }

    /**
     * Scans every receiver registered on the application, not on the activity, for one whose
     * filter includes the battery-changed action.
     */
    private static boolean hasBatteryReceiver() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void analyticsEventsCarryTheirParameters() {
        launch();
        // The second levelComplete has no levelStart before it, and its event name ends in null:
        // completing a level clears the stored level name.
        CocosActivity.logLevelStart("forest");
        CocosActivity.logLevelComplete();
        CocosActivity.logLevelComplete();
        CocosActivity.logEventInAnalytics("shop", "item", "sword");
        CocosActivity.logAdImpression("banner", "menu");
        CocosActivity.logPaidEvent(new AdValue(2, "EUR", 1500), "unit-1", "Banner");

        // Index 0 is skipped because launch itself logs the first analytics event; the next four
        // follow the calls in order.
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(Arrays.asList("levelStart_forest", "levelComplete_forest", "levelComplete_null",
                "shop item=sword"), events.subList(1, 5));
        // The lookaheads let the parameters appear in any order after the event name.
        assertTrue(events.get(5).matches("ad_imp_for_placement (?=.*ad_type=banner)(?=.*placement=menu).*"));
        assertTrue(events.get(6).matches("paid_ad_impression (?=.*valuemicros=1500)(?=.*currency=EUR)"
                + "(?=.*precision=2)(?=.*adunitid=unit-1)(?=.*ad_type=Banner).*"));
    }
}
