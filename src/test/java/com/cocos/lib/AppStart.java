/*
 * Provides the shared harness for the Robolectric tests: launch rebuilds process-wide state and
 * starts the launcher activity, runFor advances the main looper and drains the game thread, and
 * logs and count read the messages captured by ShadowLog. Tests call launch before runFor, because
 * runFor only moves the clock of an app that is already running. The start test doubles as a
 * runnable demo that prints the log during three seconds of app time.
 */
package com.cocos.lib;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.cocos.lib.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): runs the app as a device would, printing its log as it goes. Tests launch
 * the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Holds, for each reset field, the value seen at its first launch, keyed by Field; every later
     * launch writes these values back.
     */
    private static final Map<Field, Object> initialStatics = new HashMap<>();

    @Test
    public void start() {
        // Echoes every log line to standard output so the run can be followed.
        ShadowLog.stream = System.out;
        launch();
        runFor(3000);
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many messages under tag contain text. */
    public static long count(String tag, String text) {
        // Matches by substring, so an empty text counts every message under the tag.
        return logs(tag).stream().filter(message -> message.contains(text)).count();
    }

    /**
     * Lets the main looper's clock run on, in steps that give the app's other threads (the ads
     * start, the game thread) real time to hand their work back.
     */
    public static void runFor(long millis) {
        try {
            // Advances in whole 100 ms steps: 150 ms gives steps at 0 and 100, so the clock moves
            // 200 ms; 0 ms does not move it at all.
            for (long step = 0; step < millis; step += 100) {
                // The short real sleep before each step lets background threads post their results
                // onto the main looper before it runs.
                Thread.sleep(5);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // A final sleep and idle run whatever background threads posted during the last step,
            // without moving the clock.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // Posts a countdown onto the game thread and waits up to five seconds for it to run;
            // the result of await is not checked, so a timeout returns normally.
            CountDownLatch gameThreadIdle = new CountDownLatch(1);
            CocosHelper.runOnGameThread(gameThreadIdle::countDown);
            gameThreadIdle.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The lifecycle provider, then the launcher activity created, started, resumed and shown. The
     * statics of the app's classes and the process lifecycle outlive a test: they are put back as
     * a new process has them, with the observer that BaseApplication.onCreate added.
     */
    public static ActivityController<AppActivity> launch() {
        try {
            for (Class<?> type : new Class<?>[] {CocosActivity.class, CocosAudioFocusManager.class}) {
                for (Field field : type.getDeclaredFields()) {
                    // Only non-final statics can be written back, and restoring copies references,
                    // so a mutable object held in a static keeps any changes made to its contents.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        // The first time a field is seen its value is recorded; every launch, that
                        // first one included, then writes the recorded value.
                        if (!initialStatics.containsKey(field)) {
                            initialStatics.put(field, field.get(null));
                        }
                        field.set(null, initialStatics.get(field));
                    }
                }
            }
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            // Resets the process owner's instance fields: counters to 0, flags to true and a new
            // registry; static fields are left alone.
            for (Field field : ProcessLifecycleOwner.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                } else if (field.getType() == int.class) {
                    field.setInt(owner, 0);
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(owner, true);
                } else if (field.getType() == LifecycleRegistry.class) {
                    field.set(owner, new LifecycleRegistry(owner));
                }
            }
            // A fresh registry has no observers, so the application is registered again, as its
            // onCreate did at process start.
            owner.getLifecycle().addObserver((BaseApplication) RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The provider is set up after the reset, so its initialization works on the fresh owner
        // state.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.cocos.lib.lifecycle-process");
        // setup takes the activity through create, start, post-create, resume and becoming
        // visible.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }
}
