/*
 * Drives the sign-up flow end to end against a local test backend: field checks on the
 * registration screen, account creation leading to the ministry role screen and a later automatic
 * login, a profile photo picked from the gallery and uploaded, the invite-code detour when the
 * backend refuses sign-up, the terms and privacy links, and picking a ministry role. Each test
 * starts its own backend in setUp and stops it in tearDown, so accounts never carry over between
 * tests. Screen changes are checked through the intents that Robolectric's shadow activities
 * record. The helpers at the end read and drain that record, click text links, and pump the main
 * looper.
 */
package com.welvirio.login_registration;

import static com.welvirio.AppDriver.toast;
import static com.welvirio.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.WebViewActivity;
import com.welvirio.login_registration.ministry_role.MinistryRoleActivity;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The sign-up, terms and privacy, and ministry role jobs. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Per-test server; tests seed it, change its rules and read back the accounts it stored.
     */
    private BackendServer backend;
    private Globals globals;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
        // The application object, read to check the user details the app kept after signing up or
        // logging in.
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signUpSpanOnLoginOpensRegistration() throws Exception {
        // Splash leads to login, and the login screen is followed into a live activity so its
        // "Sign Up" link can be clicked.
        Activity login = AppDriver.follow(AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
        clickSpan(login.findViewById(R.id.tv_sign_up), "Sign Up");
        assertScreen(RegistrationActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationFieldsAreCheckedInTurn() throws Exception {
        // Each tap on sign-up must report only the first check that fails, in this order: first
        // name, last name, email present, email format, password present, no blank space, at least
        // six characters, terms accepted.
        Activity registration = AppDriver.launch(RegistrationActivity.class);
        assertSignUpError(registration, R.string.err_first_name);
        type(registration, R.id.et_first_name, "Ann");
        assertSignUpError(registration, R.string.err_last_name);
        type(registration, R.id.et_last_name, "Lee");
        assertSignUpError(registration, R.string.err_email_address);
        type(registration, R.id.et_email, "ann.example.com");
        assertSignUpError(registration, R.string.err_valid_email);
        type(registration, R.id.et_email, "ann@example.com");
        assertSignUpError(registration, R.string.err_enter_password);
        type(registration, R.id.et_password, "pass word");
        assertSignUpError(registration, R.string.err_validate_password_blank_space);
        // "pass1" has five characters and fails the length check; "passw1" has six and passes,
        // leaving only the unchecked terms box.
        type(registration, R.id.et_password, "pass1");
        assertSignUpError(registration, R.string.err_validate_password_six_characters);
        type(registration, R.id.et_password, "passw1");
        assertSignUpError(registration, R.string.err_validate_terms_condition);
        // No failed check may reach the backend, so no account exists.
        assertNull(backend.user("ann@example.com"));
    }

    @Test
    public void registrationCreatesAccountThenAsksMinistryRoleAndAutoLoginWorks() throws Exception {
        Activity registration = AppDriver.launch(RegistrationActivity.class);
        fill(registration, "ann@example.com");
        registration.findViewById(R.id.btn_sign_up).performClick();

        // A new account goes to the ministry role screen, not straight to the dashboard.
        assertScreen(MinistryRoleActivity.class, AppDriver.nextScreen(registration));
        BackendServer.User ann = backend.user("ann@example.com");
        assertEquals("passw1", ann.password);
        // The app keeps the plain password in the global user details, and the next launch relies
        // on it to log in again.
        assertEquals("passw1", globals.getUserDetails().getData().getPassword());

        // the next start logs in again with the saved password
        assertScreen(MinistryRoleActivity.class, AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
        // The token after auto-login is the one the backend issued to this account.
        assertEquals(ann.token, globals.getUserDetails().getData().getAccessToken());
    }

    @Test
    public void registrationSendsPhotoPickedFromGallery() throws Exception {
        Activity registration = AppDriver.launch(RegistrationActivity.class);
        registration.findViewById(R.id.civ_user_profile).performClick();

        // Tapping the photo first asks for permissions; every requested one is answered as granted
        // so the chooser appears.
        ShadowActivity.PermissionsRequest ask = shadowOf(registration).getLastRequestedPermission();
        assertNotNull(ask);
        int[] granted = new int[ask.requestedPermissions.length];
        for (int i = 0; i < granted.length; i++)
            granted[i] = PackageManager.PERMISSION_GRANTED;
        registration.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);

        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the chooser list is the gallery entry, as the ACTION_GET_CONTENT check
        // below confirms.
        choose.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = nextForResult(registration);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        File photo = new File(registration.getCacheDir(), "me.jpg");
        // Seven arbitrary bytes; the upload is later checked only by its length.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Hands the file's URI back as the gallery's result, as a picker would.
        shadowOf(registration).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Clears the permission request and gallery starts so that nextScreen below sees only the
        // start caused by signing up.
        forgetStarted(registration);
        fill(registration, "ann@example.com");
        registration.findViewById(R.id.btn_sign_up).performClick();

        assertScreen(MinistryRoleActivity.class, AppDriver.nextScreen(registration));
        String image = backend.user("ann@example.com").profileImage;
        // The message argument prints the actual URL if it is not under the backend's uploads
        // path.
        assertTrue(image, image.startsWith(backend.baseUrl() + "uploads/"));
        try (InputStream in = new URL(image).openStream()) {
            // The served file must hold the same 7 bytes that were written.
            assertEquals(7, in.readAllBytes().length);
        }
    }

    @Test
    public void forbiddenRegistrationAsksForInviteCodeAndRetriesOnlyWithOne() throws Exception {
        // From here the backend refuses sign-up until an invite code is given.
        backend.setInviteCodeRequired(true);
        Activity registration = AppDriver.launch(RegistrationActivity.class);
        fill(registration, "ann@example.com");
        registration.findViewById(R.id.btn_sign_up).performClick();

        ShadowActivity.IntentForResult ask = nextForResult(registration);
        assertScreen(InviteCodeActivity.class, ask.intent);
        // The invite screen must be started for a result with this request code so the answer
        // comes back to registration.
        assertEquals(101, ask.requestCode);
        // Cancelling the invite screen must not retry sign-up: after about a second nothing new is
        // started and no account exists.
        shadowOf(registration).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(shadowOf(registration).getNextStartedActivityForResult());
        assertNull(backend.user("ann@example.com"));

        // Runs the invite screen for real from the same intent, so its own code check and result
        // are used.
        Activity invite = AppDriver.follow(ask.intent);
        ((EditText) invite.findViewById(R.id.et_code)).setText("spring24");
        invite.findViewById(R.id.btn_continue).performClick();
        assertTrue(AppDriver.pumpUntil(invite::isFinishing));
        // Forwards the invite screen's result code and data to registration by hand, which then
        // retries sign-up.
        shadowOf(registration).receiveResult(ask.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        assertScreen(MinistryRoleActivity.class, AppDriver.nextScreen(registration));
        // The backend stores "2" as the invite code id for the code "spring24".
        assertEquals("2", backend.user("ann@example.com").inviteCodeId);
    }

    @Test
    public void termsAndPrivacySpansOpenBackendPages() throws Exception {
        Activity registration = AppDriver.launch(RegistrationActivity.class);
        TextView terms = registration.findViewById(R.id.tv_terms_conditions);

        // The privacy link must open the web view screen with the resource URL in the "Web_Url"
        // extra, the page must load exactly that URL, and fetching it must return the backend's
        // privacy page.
        clickSpan(terms, "Privacy Policy");
        Intent privacy = shadowOf(registration).getNextStartedActivity();
        assertScreen(WebViewActivity.class, privacy);
        assertEquals(registration.getString(R.string.privacy_policy_url), privacy.getStringExtra("Web_Url"));
        Activity page = AppDriver.follow(privacy);
        assertEquals(privacy.getStringExtra("Web_Url"), shadowOf((WebView) page.findViewById(R.id.wv_terms_conditions)).getLastLoadedUrl());
        assertTrue(fetch(privacy.getStringExtra("Web_Url")).contains("<h1>Privacy Policy</h1>"));

        clickSpan(terms, "Terms & Conditions");
        Intent conditions = shadowOf(registration).getNextStartedActivity();
        assertEquals(registration.getString(R.string.terms_condition_url), conditions.getStringExtra("Web_Url"));
        // The backend page escapes the ampersand, so the heading is matched as "&amp;".
        assertTrue(fetch(conditions.getStringExtra("Web_Url")).contains("<h1>Terms &amp; Conditions</h1>"));
    }

    @Test
    public void ministryRolePickedAndSavedOpensDashboard() throws Exception {
        // Seeds an account and signs it in, so the splash screen leads to the ministry role screen
        // without registering.
        BackendServer.User user = backend.addUser("new@example.com", "secret2", "New", "User");
        AppDriver.signIn(backend, "new@example.com", "secret2");
        Activity roles = AppDriver.follow(AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
        RecyclerView list = roles.findViewById(R.id.rv_ministry_role);
        // Waits until all 5 roles are in the adapter and more than one row is laid out, since row
        // 1 is used below.
        assertTrue(AppDriver.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5 && list.getChildCount() > 1));

        roles.findViewById(R.id.btn_continue).performClick();
        // Continuing with no role picked shows a toast and stays on the screen.
        assertEquals(roles.getString(R.string.err_select_ministry_role), toast());

        // Adapter position 1 is "Children's Ministry", which the backend stores as role id "2".
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Children's Ministry", ((TextView) row.itemView.findViewById(R.id.tv_role_name)).getText().toString());
        row.itemView.findViewById(R.id.rl_ministry_role).performClick();
        roles.findViewById(R.id.btn_continue).performClick();

        assertScreen(DashboardActivity.class, AppDriver.nextScreen(roles));
        // The seeded user object is read again, so the role saved by the app shows up on it.
        assertEquals("2", user.ministryRoleId);
    }

    // ------------------------------------------------------------ helpers

    private static void assertScreen(Class<? extends Activity> expected, Intent intent) {
        // A null intent fails here with a clear assertion instead of a NullPointerException on
        // getComponent.
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static void assertSignUpError(Activity registration, int message) {
        // Taps sign-up and expects exactly this message as the latest toast.
        registration.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(registration.getString(message), toast());
    }

    /**
     * Fills every field with values that pass all checks and ticks the terms box, so only the
     * email varies between tests.
     */
    private static void fill(Activity registration, String email) {
        type(registration, R.id.et_first_name, "Ann");
        type(registration, R.id.et_last_name, "Lee");
        type(registration, R.id.et_email, email);
        type(registration, R.id.et_password, "passw1");
        ((CheckBox) registration.findViewById(R.id.checkbox_agree)).setChecked(true);
    }

    /** Clicks the ClickableSpan that covers the given words of the view's text. */
    private static void clickSpan(TextView view, String words) {
        // The cast fails if the view's text carries no spans.
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Only a span whose covered text equals the words exactly is clicked; the first such
            // span wins.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(words)) {
                span.onClick(view);
                return;
            }
        }
        // The message includes the whole text so a changed label is easy to spot.
        throw new AssertionError("No link on \"" + words + "\" in " + text);
    }

    /**
     * Reads the whole response body as UTF-8 text.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Single-element array, because the lambda cannot assign a local variable; it keeps the start
     * found by the last poll.
     */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.pumpUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        // The same start is also in the plain started list; it is dropped there so a later
        // nextScreen does not return it again.
        shadowOf(activity).getNextStartedActivity();
        return next[0];
    }

    /** Drops the starts recorded so far (the permission request among them), so the next one read is new. */
    private static void forgetStarted(Activity activity) {
        // Empty loop bodies: each call removes one recorded start until both lists are empty.
        while (shadowOf(activity).getNextStartedActivity() != null)
            ;
        while (shadowOf(activity).getNextStartedActivityForResult() != null)
            ;
    }

    /** Pumps the looper for about a second, long enough for a local reply that should not come. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms looper time plus 50 ms real sleep give about one second of looper
        // time while letting any reply from the backend thread arrive.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
