package com.welvirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.welvirio.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens as the app joins them: the stub backend on base_url's port, an activity
 * launched with an intent, the main looper pumped until the HTTP replies arrive, and the next
 * screen that the current one starts.
 */
public final class AppDriver {

    public static final int PORT = 8089;

    private AppDriver() {
    }

    public static BackendServer startBackend() throws Exception {
        return BackendServer.start(PORT);
    }

    /** Pumps the main looper (timers included) until the condition holds or ten seconds pass. */
    public static boolean pumpUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent());
    }

    /** Waits for the activity to start another screen and returns that screen's intent, or null. */
    public static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        pumpUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(activityClass, intent);
    }
}
