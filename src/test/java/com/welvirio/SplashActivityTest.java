/*
 * Checks where the splash screen sends a user with no saved sign-in. Each test gets its own stub
 * backend, started before it and stopped after it. With the backend's defaults the next screen is
 * login; once the backend requires invite codes, the splash screen opens the invite code screen
 * instead.
 */
package com.welvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.welvirio.backend.BackendServer;
import com.welvirio.login_registration.InviteCodeActivity;
import com.welvirio.login_registration.LoginActivity;
import com.welvirio.login_registration.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Started anew for each test and stopped in tearDown, so each test sets its own backend
        // flags on a fresh server.
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void withNoSavedUserSplashOpensLogin() {
        Intent next = AppDriver.nextScreen(AppDriver.launch(SplashActivity.class));
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withInviteCodesOnSplashOpensInviteCode() {
        // Set before the launch, so the flag is already in place when the splash screen starts and
        // picks its next screen.
        backend.setInviteCodeRequired(true);
        Intent next = AppDriver.nextScreen(AppDriver.launch(SplashActivity.class));
        assertNotNull(next);
        assertEquals(InviteCodeActivity.class.getName(), next.getComponent().getClassName());
    }
}
