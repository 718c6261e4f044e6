package com.talrafen.restaurant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrafen.restaurant.main.MainActivity;
import com.talrafen.restaurant.main.ModuleContainer;
import com.talrafen.restaurant.splash.SplashScreenDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import org.robolectric.Robolectric;

/**
 * Runs the app as a user starts it: the backend stand-in, then MainActivity until its loads and
 * splash are done.
 */
public final class TestSupport {

    /**
     * Lets the main looper and the app's request threads run until the condition holds (20 s at
     * most).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static MainActivity startMain() throws Exception {
        BackendServer.start();
        ModuleContainer.setModules(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ModuleContainer.getModules() != null
                && activity.getSupportFragmentManager().findFragmentByTag(SplashScreenDialog.TAG) == null);
        return activity;
    }
}
