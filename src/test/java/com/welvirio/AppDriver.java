package com.welvirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.net.Uri;

import com.google.gson.Gson;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.backend.BackendServer;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.utility.Globals;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

    private AppDriver() {
    }

    /** Starts the stub backend on the port that the app's base_url setting names. */
    public static BackendServer startBackend() throws Exception {
        return BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    /**
     * Signs a user in through the backend's login, as the login screen does, and saves the reply
     * with its password as the app keeps a logged-in user.
     */
    public static GetRegistrationModel signIn(BackendServer backend, String email, String password) throws Exception {
        JSONObject body = HttpRequestHandler.getInstance().getLoginJson(email, password, null, null, 1, "",
                BuildConfig.VERSION_CODE, "test device", "15", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url("url_login")).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        GetRegistrationModel user = new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), GetRegistrationModel.class);
        user.getData().setPassword(password);
        ((Globals) RuntimeEnvironment.getApplication()).setUserDetails(user);
        return user;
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
