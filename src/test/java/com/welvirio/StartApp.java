/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime. The splash screen is
 * launched, then each Intent a screen starts is followed into a new activity, and every screen's
 * class name is printed.
 */
package com.welvirio;

import android.app.Activity;
import android.content.Intent;

import com.welvirio.backend.BackendServer;
import com.welvirio.login_registration.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the stub backend, then SplashActivity under Robolectric, following
 * each screen that the app opens by itself and printing it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = AppDriver.startBackend();
        try {
            Activity screen = AppDriver.launch(SplashActivity.class);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            // At most five hops, so two screens that keep opening each other cannot loop forever.
            // A null Intent means the current screen opened nothing, which ends the walk early.
            for (int i = 0; i < 5; i++) {
                Intent next = AppDriver.nextScreen(screen);
                if (next == null)
                    break;
                screen = AppDriver.follow(next);
                System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            }
        } finally {
            // In finally, so the stub backend stops even when a launch throws.
            backend.stop();
        }
    }
}
