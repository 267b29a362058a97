/*
 * Owns two process-wide services. The first is a single game thread that init creates and
 * runOnGameThread feeds. The second is a battery level kept in sBatteryLevel by one static
 * receiver between the register and unregister calls.
 */
package com.cocos.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CocosHelper {
    private static ExecutorService sGameThread;
    private static float sBatteryLevel;

    private static final BroadcastReceiver sBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setBatteryLevelByIntent(intent);
        }
    };

    /**
     * Starts the game thread once; later calls keep it.
     */
    public static void init() {
        if (sGameThread == null) {
            sGameThread = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "GameThread"));
        }
    }

    /**
     * Tasks run one at a time on the game thread, in the order they were handed in.
     */
    public static void runOnGameThread(Runnable runnable) {
        // Throws NullPointerException if init has not run, since the executor is only created
        // there.
        sGameThread.execute(runnable);
    }

    public static void registerBatteryLevelReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Android 13 and above needs the export flag. Because the battery broadcast is sticky,
        // registration returns its latest intent, which sets the level at once.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? context.registerReceiver(sBatteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                : context.registerReceiver(sBatteryReceiver, filter);
        setBatteryLevelByIntent(intent);
    }

    public static void unregisterBatteryLevelReceiver(Context context) {
        context.unregisterReceiver(sBatteryReceiver);
    }

    /**
     * The level as a fraction of the full scale; a null intent (no sticky broadcast yet) keeps it.
     */
    private static void setBatteryLevelByIntent(Intent intent) {
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Example: level 45 on scale 100 gives 0.45. A missing level counts as 0 and a missing
            // scale as 100.
            sBatteryLevel = (float) level / scale;
        }
    }
}
