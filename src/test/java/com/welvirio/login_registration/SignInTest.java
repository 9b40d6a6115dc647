/*
 * Robolectric tests walk the app's start and sign-in screens against a fresh stub backend in each
 * test. The backend is set up first, with version, forced update, invite-code rule and users.
 * AppDriver then launches a screen, nextScreen reads the intent it started, and follow builds that
 * next screen. Results of screens started for result are handed back by hand with receiveResult.
 * Social sign-in reads test accounts set on LoginManager and GoogleSignIn, which tearDown clears
 * so they cannot reach the next test.
 */
package com.welvirio.login_registration;

import static com.welvirio.AppDriver.text;
import static com.welvirio.AppDriver.toast;
import static com.welvirio.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.BuildConfig;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.login_registration.ministry_role.MinistryRoleActivity;
import com.welvirio.model.SocialDetailsModel;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** The start, auto-login, invite code, login, social sign-in and forgot-password jobs. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private BackendServer backend;
    private Globals globals;

    @Before
    public void setUp() throws Exception {
        // startBackend begins with no user signed in, so Splash leads to Login unless a test calls
        // AppDriver.signIn first.
        backend = AppDriver.startBackend();
        globals = (Globals) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Test accounts are static, so they are cleared here even when a test fails.
        LoginManager.clearTestAccount();
        GoogleSignIn.clearTestAccount();
        backend.stop();
    }

    // ------------------------------------------------------------ start and auto-login

    @Test
    public void newerVersionShowsUpdatePromptWhoseUpdateOpensStoreAndNoThanksGoesOn() throws Exception {
        // A version code one above the build makes the backend report a newer release.
        backend.setAppVersionAndroid(BuildConfig.VERSION_CODE + 1);
        Activity update = AppDriver.follow(AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
        assertTrue(update instanceof InAppUpdateActivity);

        update.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is built from the app's package name, so it matches under any
        // applicationId.
        assertEquals("market://details?id=" + update.getPackageName(), store.getDataString());

        update.findViewById(R.id.tv_decline).performClick();
        // No user is saved in this test, so declining the update continues to Login.
        assertScreen(LoginActivity.class, shadowOf(update).getNextStartedActivity());
        assertTrue(update.isFinishing());
    }

    @Test
    public void forcedUpdateOffersExitThatLeavesTheApp() throws Exception {
        backend.setAppVersionAndroid(BuildConfig.VERSION_CODE + 1);
        // With a forced update the decline button reads Exit and only finishes, starting no
        // screen.
        backend.setForceUpdateAndroid(true);
        Activity update = AppDriver.follow(AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));

        TextView decline = update.findViewById(R.id.tv_decline);
        assertEquals(update.getString(R.string.text_exit), decline.getText().toString());
        decline.performClick();
        assertTrue(update.isFinishing());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void savedUserLogsInAgainAndOpensDashboard() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        BackendServer.User sam = backend.user("sam@example.com");
        // Clearing the stored version lets the last check prove that auto-login sent the current
        // version code.
        sam.appVersion = "";

        assertScreen(DashboardActivity.class, AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
        assertEquals(sam.token, globals.getUserDetails().getData().getAccessToken());
        // The password is kept in the saved user details, which is what auto-login sends again.
        assertEquals("secret1", globals.getUserDetails().getData().getPassword());
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), sam.appVersion);
    }

    @Test
    public void savedUserWithoutMinistryRoleIsAskedForOne() throws Exception {
        // A user added here has no ministry role, so auto-login sends them to choose one instead
        // of the dashboard.
        backend.addUser("new@example.com", "secret2", "New", "User");
        AppDriver.signIn(backend, "new@example.com", "secret2");

        assertScreen(MinistryRoleActivity.class, AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
    }

    @Test
    public void refusedAutoLoginLogsOutAndShowsLoginOnce() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        // Changing the password on the backend makes the saved credentials fail at auto-login.
        backend.user("sam@example.com").password = "changed1";
        Activity splash = AppDriver.launch(SplashActivity.class);

        assertScreen(LoginActivity.class, AppDriver.nextScreen(splash));
        assertEquals("The email or password is incorrect.", toast());
        assertNull(globals.getUserDetails());
        // After about a second with no second start, Login is known to have been opened only once.
        settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchFromNotificationReportsItSeenAndSetsBadge() throws Exception {
        // Registered before launch, so the badge update has a receiver to find when the app sends
        // it.
        listenForBadge();
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        // The second stored notification. Its id travels in the launch extra as a string.
        JsonObject notification = backend.user("sam@example.com").notifications.get(1);
        Activity splash = AppDriver.launch(SplashActivity.class,
                new Intent().putExtra("NotificationSentId", notification.get("NotificationSentId").getAsString()));

        assertScreen(DashboardActivity.class, AppDriver.nextScreen(splash));
        // The test holds the backend's own record, so IsSeen flips there once the app reports it.
        assertTrue(AppDriver.pumpUntil(() -> notification.get("IsSeen").getAsBoolean()));
        // badgeCount reads the last broadcast count. After one notification is reported seen, it
        // must reach 1.
        assertTrue(AppDriver.pumpUntil(() -> badgeCount() == 1));
    }

    // ------------------------------------------------------------ invite code

    @Test
    public void validInviteCodeIsUpperCasedStoredAndLeadsToLogin() throws Exception {
        // Requiring an invite code makes Splash open the invite screen instead of Login.
        backend.setInviteCodeRequired(true);
        Activity invite = AppDriver.follow(AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
        assertTrue(invite instanceof InviteCodeActivity);

        EditText code = invite.findViewById(R.id.et_code);
        code.setText("welcome1");
        // The text is upper-cased as soon as it is set, before Continue is tapped.
        assertEquals("WELCOME1", code.getText().toString());
        invite.findViewById(R.id.btn_continue).performClick();

        assertScreen(LoginActivity.class, AppDriver.nextScreen(invite));
        assertTrue(globals.getBooleanFromPreference("isInviteCodeValidateOnce"));
        // The stored value is the backend's id for the code, "1", not the typed text.
        assertEquals("1", globals.getStringFromPreference("MyInviteCode"));
    }

    @Test
    public void wrongOrEmptyInviteCodeShowsItsMessage() throws Exception {
        // Launched on its own, since this test checks only the invite screen's messages.
        Activity invite = AppDriver.launch(InviteCodeActivity.class);
        invite.findViewById(R.id.btn_continue).performClick();
        // An empty code is rejected locally, so the toast is there without pumping.
        assertEquals(invite.getString(R.string.err_enter_code), toast());

        ((EditText) invite.findViewById(R.id.et_code)).setText("nosuch");
        // An unknown code goes to the backend, so its message is polled for, and the screen stays
        // open.
        invite.findViewById(R.id.btn_continue).performClick();
        assertTrue(AppDriver.pumpUntil(() -> "This invite code is not valid.".equals(toast())));
        assertFalse(invite.isFinishing());
    }

    // ------------------------------------------------------------ email login

    @Test
    public void emailLoginSavesUserAndOpensDashboard() throws Exception {
        Activity login = openLogin();
        type(login, R.id.et_email, "sam@example.com");
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        assertScreen(DashboardActivity.class, AppDriver.nextScreen(login));
        assertTrue(login.isFinishing());
        assertEquals("sam@example.com", globals.getUserDetails().getData().getEmail());
        assertEquals("secret1", globals.getUserDetails().getData().getPassword());
    }

    @Test
    public void emptyOrMalformedLoginFieldsShowTheirErrors() throws Exception {
        // The checks run in a fixed order, traced below: both fields empty, then email empty, then
        // "sam@example" rejected as malformed, then password empty.
        Activity login = openLogin();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.err_enter_email_password), toast());

        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.err_email_address), toast());

        type(login, R.id.et_email, "sam@example");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.err_valid_email), toast());

        type(login, R.id.et_email, "sam@example.com");
        type(login, R.id.et_password, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.err_enter_password), toast());
    }

    @Test
    public void wrongPasswordShowsBackendMessage() throws Exception {
        Activity login = openLogin();
        type(login, R.id.et_email, "sam@example.com");
        type(login, R.id.et_password, "wrong12");
        login.findViewById(R.id.btn_login).performClick();

        // The backend's own message is shown as the toast, and no user is saved.
        assertTrue(AppDriver.pumpUntil(() -> "The email or password is incorrect.".equals(toast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(globals.getUserDetails());
    }

    @Test
    public void forbiddenLoginAsksForInviteCodeAndRetriesOnlyWithOne() throws Exception {
        // Login is opened before the invite rule is set, so Splash still leads to Login.
        Activity login = openLogin();
        backend.setInviteCodeRequired(true);
        backend.addUser("new@example.com", "secret2", "New", "User");
        type(login, R.id.et_email, "new@example.com");
        type(login, R.id.et_password, "secret2");
        login.findViewById(R.id.btn_login).performClick();

        // The forbidden reply makes Login start the invite screen for result with request code
        // 102.
        ShadowActivity.IntentForResult ask = nextForResult(login);
        assertScreen(InviteCodeActivity.class, ask.intent);
        assertEquals(102, ask.requestCode);
        assertEquals("An invite code is required to continue.", toast());

        // cancelled: no retry
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the invite screen must not start it again or retry the login.
        settle();
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        Activity invite = AppDriver.follow(ask.intent);
        ((EditText) invite.findViewById(R.id.et_code)).setText("spring24");
        // Started for result, the invite screen finishes with RESULT_OK and starts nothing itself.
        invite.findViewById(R.id.btn_continue).performClick();
        assertTrue(AppDriver.pumpUntil(invite::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        assertNull(shadowOf(invite).getNextStartedActivity());

        // Handing the result back makes Login retry. The new user has no role and lands on
        // MinistryRole, with the code's backend id "2" stored on the account.
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        assertScreen(MinistryRoleActivity.class, AppDriver.nextScreen(login));
        assertEquals("2", backend.user("new@example.com").inviteCodeId);
    }

    @Test
    public void showPasswordWhileEyeIsHeld() throws Exception {
        // The eye shows only once the password has text, and shows it in plain text only while a
        // finger is down.
        Activity login = openLogin();
        View eye = login.findViewById(R.id.iv_view_password);
        EditText password = login.findViewById(R.id.et_password);
        assertEquals(View.GONE, eye.getVisibility());
        password.setText("secret1");
        assertEquals(View.VISIBLE, eye.getVisibility());

        eye.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        eye.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // Releasing restores the password variation, not just plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    // ------------------------------------------------------------ social sign-in

    @Test
    public void googleSignInLogsInWithItsId() throws Exception {
        // Google sign-in reads this test account instead of a real one.
        GoogleSignIn.setTestAccount("g-1001", "Sam", "Seed", "sam@example.com", null);
        Activity login = openLogin();
        login.findViewById(R.id.btn_google_login).performClick();

        ShadowActivity.IntentForResult signIn = nextForResult(login);
        // An empty result intent is enough: the account comes from the test account set above.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertScreen(DashboardActivity.class, AppDriver.nextScreen(login));
        // The saved user records login type 2 for this Google path.
        assertEquals(2, globals.getUserDetails().getData().getLoginType());
    }

    @Test
    public void unknownFacebookAccountOpensRegistrationPrefilled() throws Exception {
        // This Facebook id is unknown to the backend, so login opens registration instead of the
        // dashboard.
        LoginManager.setTestAccount("fb-77", "Fay Book", "fay@example.com", "http://localhost/fay.png");
        Activity login = openLogin();
        login.findViewById(R.id.btn_facebook_login).performClick();

        Intent next = AppDriver.nextScreen(login);
        assertScreen(RegistrationActivity.class, next);
        // The social details travel as a serializable extra that includes the Facebook id.
        assertEquals("fb-77", ((SocialDetailsModel) next.getSerializableExtra("SocialUser")).getFacebookId());
        Activity registration = AppDriver.follow(next);
        // The display name is split into first and last name, and the email is locked.
        assertEquals("Fay", text(registration, R.id.et_first_name));
        assertEquals("Book", text(registration, R.id.et_last_name));
        assertEquals("fay@example.com", text(registration, R.id.et_email));
        assertFalse(registration.findViewById(R.id.et_email).isEnabled());

        type(registration, R.id.et_password, "secret3");
        ((CheckBox) registration.findViewById(R.id.checkbox_agree)).setChecked(true);
        registration.findViewById(R.id.btn_sign_up).performClick();
        assertScreen(MinistryRoleActivity.class, AppDriver.nextScreen(registration));
        BackendServer.User fay = backend.user("fay@example.com");
        // Registration stores the Facebook id and picture URL from the social account on the
        // backend user.
        assertEquals("fb-77", fay.facebookId);
        assertEquals("http://localhost/fay.png", fay.profileImage);
    }

    @Test
    public void socialSignInWithNoAccountChangesNothing() throws Exception {
        // No Facebook account is set, so that tap starts nothing. The Google start that follows is
        // then cancelled.
        Activity login = openLogin();
        login.findViewById(R.id.btn_facebook_login).performClick();
        login.findViewById(R.id.btn_google_login).performClick();
        ShadowActivity.IntentForResult signIn = nextForResult(login);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());

        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(globals.getUserDetails());
        assertFalse(login.isFinishing());
    }

    // ------------------------------------------------------------ forgot password, no internet

    @Test
    public void forgotPasswordChecksEmailAndShowsBackendMessage() throws Exception {
        // The screen is opened from Login's forgot link, not launched directly.
        Activity login = openLogin();
        login.findViewById(R.id.tv_forgot_password).performClick();
        Activity forgot = AppDriver.follow(shadowOf(login).getNextStartedActivity());
        assertTrue(forgot instanceof ForgotPasswordActivity);

        // An empty email is rejected locally before any request is sent.
        forgot.findViewById(R.id.btn_reset).performClick();
        assertEquals(forgot.getString(R.string.err_email_address), toast());
        type(forgot, R.id.et_email, "sam@example.com");
        forgot.findViewById(R.id.btn_reset).performClick();

        assertTrue(AppDriver.pumpUntil(forgot::isFinishing));
        assertEquals("A link to reset your password has been sent to sam@example.com.", toast());
        // The backend records each reset request, and this one must be for the typed email.
        assertEquals("sam@example.com", backend.passwordResets().get(0));
    }

    @Test
    public void noInternetShowsDialogWhoseActionOpensWirelessSettings() throws Exception {
        // With no active network the app shows its dialog instead of sending the login.
        Activity login = openLogin();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.et_email, "sam@example.com");
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.msg_no_internet_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The dialog's action opens wireless settings and dismisses the dialog.
        dialog.findViewById(R.id.tv_action).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------ helpers

    /** The Login screen as the app reaches it: Splash with no saved user. */
    private Activity openLogin() throws Exception {
        // Leaves Splash, with no saved user, and arrives at Login the way the app does.
        Activity login = AppDriver.follow(AppDriver.nextScreen(AppDriver.launch(SplashActivity.class)));
        assertTrue(login instanceof LoginActivity);
        // Drops anything Login started while opening, so later reads see only starts caused by the
        // test.
        forgetStarted(login);
        return login;
    }

    private static void assertScreen(Class<? extends Activity> expected, Intent intent) {
        assertNotNull(intent);
        // Only the target class is compared, not extras or flags.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static MotionEvent touch(int action) {
        // Down time and event time are the same instant, at point (1,1) with no meta state, which
        // is enough for the eye's touch listener.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        // A one-slot array lets the polling lambda store the entry it found.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.pumpUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        // The same start is also recorded in the plain list. Dropping it here stops a later
        // getNextStartedActivity from returning it again.
        shadowOf(activity).getNextStartedActivity();
        return next[0];
    }

    /** Drops the starts recorded so far (Robolectric keeps each in two lists), so the next one read is new. */
    private static void forgetStarted(Activity activity) {
        // Each loop drains one list until it is empty.
        while (shadowOf(activity).getNextStartedActivity() != null)
            ;
        while (shadowOf(activity).getNextStartedActivityForResult() != null)
            ;
    }

    /** Pumps the looper for about a second, long enough for a local reply that should not come. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms of looper time and 50 ms of real sleep: 1 s for looper tasks and
        // 0.5 s for backend threads to reply.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Stands in for a home screen that takes ShortcutBadger's default badge broadcast. */
    private static void listenForBadge() {
        // The receiver is named under the app's own package and needs only the badge action's
        // filter to be found.
        Context app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName(app.getPackageName(), app.getPackageName() + ".BadgeReceiver");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addReceiverIfNotPresent(launcher);
        pm.addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    /** The count of the last badge update the app broadcast, or -1. */
    private int badgeCount() {
        // Every broadcast is scanned and the last one with a count wins. Without any, the result
        // stays -1.
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (i.hasExtra("badge_count"))
                count = i.getIntExtra("badge_count", -1);
        return count;
    }
}
