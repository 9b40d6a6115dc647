// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the sign-in service
// cannot be reached from this build, so only the members the app calls are provided.
// FacebookSdk.getApplicationContext() must hand back the Application object itself (the app
// casts it to its Application class). It is taken from the running process through
// ActivityThread.currentApplication() (set by Android, and by Robolectric before
// Application.onCreate), so app code needs no extra setter call.
package com.facebook;

import android.app.Application;
import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Captures the application context of the running process. */
    public static void fullyInitialize() {
        Application app = currentApplication();
        if (app != null) {
            applicationContext = app;
        }
    }

    /**
     * The Application of the running process. It is looked up on each call (so a new
     * Application, as Robolectric makes for each test, is never missed); the captured one is
     * only a fallback.
     */
    public static Context getApplicationContext() {
        Application app = currentApplication();
        if (app != null) {
            return app;
        }
        if (applicationContext == null) {
            // The SDK reports an uninitialized state with FacebookSdkNotInitializedException, a
            // FacebookException, rather than IllegalStateException.
            throw new IllegalStateException("The SDK has not been initialized, no application found.");
        }
        return applicationContext;
    }

    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception ignored) {
            // fall through
        }
        try {
            Object app = Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception ignored) {
            // fall through
        }
        return null;
    }
}
