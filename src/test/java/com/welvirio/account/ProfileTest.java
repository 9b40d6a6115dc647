/*
 * Covers the profile screen and the change password screen against a local backend; each test
 * signs in on its own through AppDriver.signIn. Results are checked on both sides: on the
 * backend's user record through backend.user(), and on the user the app stored in Globals, read by
 * storedUser(). The Facebook and Google tests set a test account on each login library before
 * clicking, and tearDown clears both. Screen changes are read as intents with AppDriver.nextScreen
 * and followed into the new activity when a test needs it.
 */
package com.welvirio.account;

import static com.welvirio.AppDriver.text;
import static com.welvirio.AppDriver.toast;
import static com.welvirio.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_profile.ChangePasswordActivity;
import com.welvirio.account.my_profile.MyProfileActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.login_registration.SplashActivity;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** My profile (MyProfileActivity, the Account menu's profile row) and Change password, opened from it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer backend;
    /**
     * The application object is the app's Globals, which holds the stored user details that
     * storedUser() reads.
     */
    private final Globals globals = (Globals) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only the backend starts here, so one test can change the seeded user before signing in.
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing the test accounts keeps them from leaking into later tests.
        LoginManager.clearTestAccount();
        GoogleSignIn.clearTestAccount();
    }

    private GetRegistrationModel.Data storedUser() {
        // This is the user the app keeps for its next start, not the backend's copy.
        return globals.getUserDetails().getData();
    }

    @Test
    public void profileShowsTheUserAndSavesNewNamesAndPhoto() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        MyProfileActivity profile = AppDriver.launch(MyProfileActivity.class);
        assertEquals("Sam", text(profile, R.id.et_first_name));
        assertEquals("Seed", text(profile, R.id.et_last_name));
        assertEquals("sam@example.com", text(profile, R.id.tv_email));
        // text with no colour of its own reads on the window's gray_bg
        int window = ((GradientDrawable) profile.getWindow().getDecorView().getBackground()).getColor().getDefaultColor();
        // calculateContrast gives a WCAG contrast ratio, and 4.5 is the minimum for normal text at
        // level AA.
        assertTrue(ColorUtils.calculateContrast(((TextView) profile.findViewById(R.id.tv_email)).getCurrentTextColor(), window) >= 4.5);

        profile.findViewById(R.id.iv_edit_image).performClick();
        // Changing the photo asks for permissions first; every requested permission is granted by
        // hand, because Robolectric records the request without answering it.
        ShadowActivity.PermissionsRequest ask = shadowOf(profile).getLastRequestedPermission();
        int[] granted = new int[ask.requestedPermissions.length];
        for (int i = 0; i < granted.length; i++)
            granted[i] = PackageManager.PERMISSION_GRANTED;
        profile.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the picker dialog above leads to a GET_CONTENT request started for a result.
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = new File(profile.getCacheDir(), "me.jpg");
        // The file is six bytes long, which the upload check below compares against.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, (byte) 0xFF, (byte) 0xD9});
        // Returning the file's URI as an OK result makes the screen take that file as the new
        // photo.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(profile, R.id.et_first_name, "Samuel");
        type(profile, R.id.et_last_name, "Seedman");
        profile.findViewById(R.id.btn_save).performClick();
        // Saving uploads the photo and the names; the success toast shows the request has
        // finished.
        assertTrue(AppDriver.pumpUntil(() -> "Your profile has been updated.".equals(toast())));

        BackendServer.User sam = backend.user("sam@example.com");
        assertEquals("Samuel", sam.firstName);
        assertEquals("Seedman", sam.lastName);
        // The image URL must point into the backend's uploads path, and fetching it must return
        // all six bytes.
        assertTrue(sam.profileImage, sam.profileImage.startsWith(backend.baseUrl() + "uploads/"));
        try (InputStream in = new URL(sam.profileImage).openStream()) {
            assertEquals(6, in.readAllBytes().length);
        }
        assertEquals("Samuel", storedUser().getFirstName());
        assertEquals(sam.profileImage, storedUser().getProfileImage());
        // the saved password stays for the next automatic login
        assertEquals("secret1", storedUser().getPassword());
        // The screen's own fields show the saved values too.
        assertEquals("Samuel", text(profile, R.id.et_first_name));
    }

    @Test
    public void linkingFacebookStoresItsIdAndReopensTheProfile() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        MyProfileActivity profile = AppDriver.launch(MyProfileActivity.class);
        // Sam's Google login is linked already
        assertFalse(profile.findViewById(R.id.len_google_link).isEnabled());

        // The Facebook login then returns id fb-42 without a real sign-in.
        LoginManager.setTestAccount("fb-42", "Sam Seed", "sam@example.com", null);
        profile.findViewById(R.id.len_facebook_link).performClick();
        // Linking finishes this screen and starts a new profile screen, whose Facebook row is then
        // disabled.
        Intent next = AppDriver.nextScreen(profile);
        assertEquals(MyProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertEquals("fb-42", backend.user("sam@example.com").facebookId);
        assertEquals("fb-42", storedUser().getFacebookId());
        assertFalse(AppDriver.follow(next).findViewById(R.id.len_facebook_link).isEnabled());
    }

    @Test
    public void linkingGoogleStoresItsId() throws Exception {
        // Clearing the seeded Google id leaves the Google row enabled for linking.
        backend.user("sam@example.com").googleId = "";
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        MyProfileActivity profile = AppDriver.launch(MyProfileActivity.class);

        GoogleSignIn.setTestAccount("g-2002", "Sam", "Seed", "sam@example.com", null);
        profile.findViewById(R.id.len_google_link).performClick();
        // The Google sign-in request may be started by posted work, so this waits for it; the
        // wait's result is not checked.
        AppDriver.pumpUntil(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(profile).getNextStartedActivityForResult();
        // Robolectric keeps each start in two lists; drop it from the other one too
        shadowOf(profile).getNextStartedActivity();
        // The result carries no data; the linked id is expected to come from the test account set
        // above.
        shadowOf(profile).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals(MyProfileActivity.class.getName(), AppDriver.nextScreen(profile).getComponent().getClassName());
        assertEquals("g-2002", backend.user("sam@example.com").googleId);
        assertEquals("g-2002", storedUser().getGoogleId());
    }

    @Test
    public void changePasswordChecksEachRuleThenStoresTheNewOneForAutoLogin() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        MyProfileActivity profile = AppDriver.launch(MyProfileActivity.class);
        profile.findViewById(R.id.btn_change_password).performClick();
        Intent next = AppDriver.nextScreen(profile);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity change = AppDriver.follow(next);

        // Each case is the old, new and confirm text plus the expected toast. The cases cover an
        // empty old password, an empty new one, spaces, fewer than six characters, the new one
        // matching the old, an empty confirm and a mismatch. The last case is a wrong old
        // password, which only the server catches.
        String[][] cases = {
                {"", "secret2", "secret2", change.getString(R.string.err_enter_old_password)},
                {"secret1", "", "secret2", change.getString(R.string.err_enter_new_password)},
                {"secret1", "sec ret2", "sec ret2", change.getString(R.string.err_validate_password_blank_space)},
                {"secret1", "abc12", "abc12", change.getString(R.string.err_validate_password_six_characters)},
                {"secret1", "secret1", "secret1", change.getString(R.string.err_password_must_be_not_same)},
                {"secret1", "secret2", "", change.getString(R.string.err_enter_confirm_password)},
                {"secret1", "secret2", "secret3", change.getString(R.string.err_valid_new_confirm_password)},
                // the server checks the old password
                {"secret0", "secret2", "secret2", "Your old password is incorrect."},
        };
        for (String[] c : cases) {
            type(change, R.id.et_old_password, c[0]);
            type(change, R.id.et_new_password, c[1]);
            type(change, R.id.et_confirm_new_password, c[2]);
            change.findViewById(R.id.btn_update_password).performClick();
            // The case's message labels a failure; ShadowToast.reset clears the last toast so the
            // next case cannot match a leftover one.
            assertTrue(c[3], AppDriver.pumpUntil(() -> c[3].equals(toast())));
            ShadowToast.reset();
        }
        // None of the refused attempts changed the backend's password.
        assertEquals("secret1", backend.user("sam@example.com").password);

        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_password, "secret2");
        type(change, R.id.et_confirm_new_password, "secret2");
        change.findViewById(R.id.btn_update_password).performClick();
        // Success finishes the screen, and both the backend and the stored user then hold the new
        // password.
        assertTrue(AppDriver.pumpUntil(change::isFinishing));
        assertEquals("secret2", backend.user("sam@example.com").password);
        assertEquals("secret2", storedUser().getPassword());

        // the next start logs in again with the stored password
        backend.expireToken(backend.user("sam@example.com").token);
        Intent start = AppDriver.nextScreen(AppDriver.launch(SplashActivity.class));
        // Reaching the dashboard shows the stored new password was accepted, and the new token is
        // saved locally.
        assertEquals(DashboardActivity.class.getName(), start.getComponent().getClassName());
        assertNotNull(backend.user("sam@example.com").token);
        assertEquals(backend.user("sam@example.com").token, storedUser().getAccessToken());
    }
}
