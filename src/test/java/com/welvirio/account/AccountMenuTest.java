/*
 * Drives the Account tab and the screens its rows open, against a stub backend started per test,
 * signing in as Sam before each launch. The tests poll with AppDriver.pumpUntil until asynchronous
 * backend replies reach the views, then tap views and check the Intent the dashboard or screen
 * started. The menu's row count depends on the backend's invite-code flag: eleven rows normally,
 * twelve with invite codes on, where the extra row takes position 0. Another user's invite-code
 * login is sent over plain HTTP to change the state of Sam's codes.
 */
package com.welvirio.account;

import static com.welvirio.AppDriver.refreshListener;
import static com.welvirio.AppDriver.row;
import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.invite_codes.MyInviteCodesActivity;
import com.welvirio.account.my_profile.MyProfileActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The Account tab's menu (AccountFragment, tab 3 of the dashboard), My invite codes and Contact us,
 * reached from the menu's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private DashboardActivity openAccountTab() throws Exception {
        // Signs in before the launch so the dashboard starts with Sam's session. The dashboard is
        // returned so callers can find views and read the Intents it started.
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class);
        AppDriver.openTab(dashboard, 3);
        return dashboard;
    }

    private static RecyclerView rows(DashboardActivity dashboard) {
        // Searches the dashboard's attached fragments for the AccountFragment and returns its
        // rv_account list. If the tab was never opened, no such fragment exists and the test fails
        // with an AssertionError.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments())
            if (f instanceof AccountFragment)
                return f.getView().findViewById(R.id.rv_account);
        throw new AssertionError("no Account tab");
    }

    private static String rowName(RecyclerView list, int position) {
        // Reads a row's tv_item_name label, which the tests compare with the string resources of
        // the expected menu entries.
        return ((TextView) row(list, position).findViewById(R.id.tv_item_name)).getText().toString();
    }

    /** A login by another user with one of Sam's invite codes, which marks that code used. */
    private void useInviteCode(String inviteCodeId) throws Exception {
        // Both are set before the request: Kim must be a known user, and the backend must require
        // invite codes for this login to carry an InviteCodeId.
        backend.addUser("kim@example.com", "secret9", "Kim", "Lee");
        backend.setInviteCodeRequired(true);
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url("url_login")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The JSON is built by concatenation, so inviteCodeId must not contain quote characters;
        // the caller passes a short numeric id.
        c.getOutputStream().write(("{\"Email\":\"kim@example.com\",\"Password\":\"secret9\",\"InviteCodeId\":\"" + inviteCodeId + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request and waits for the reply. Any status other
        // than 200 fails the test here, before the list check that depends on it.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void rowsOpenTheirScreensAndTheBellShowsTheUnseenCount() throws Exception {
        DashboardActivity dashboard = openAccountTab();
        RecyclerView list = rows(dashboard);
        // Waits until the adapter exists and holds all eleven rows, since the list fills only
        // after the backend replies. Row 0 is My profile and the last row, index 10, is Log out.
        assertTrue(AppDriver.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11));
        assertEquals(dashboard.getString(R.string.text_my_profile), rowName(list, 0));
        assertEquals(dashboard.getString(R.string.text_log_out), rowName(list, 10));
        row(list, 0).performClick();
        assertEquals(MyProfileActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());

        // Waits for the bell's badge to become visible with the text 2, the unseen count that the
        // stub backend's data gives for Sam.
        assertTrue(AppDriver.pumpUntil(() -> {
            TextView badge = dashboard.findViewById(R.id.notification_badge);
            return badge != null && badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText());
        }));
        ((View) dashboard.findViewById(R.id.notification_badge).getParent()).performClick();
        assertEquals(NotificationActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());
    }

    @Test
    public void withInviteCodesOnMyInviteCodesComesFirstAndTheOtherRowsMoveDown() throws Exception {
        // Turned on before the dashboard launches, so the menu built on first load already
        // includes the invite codes row.
        backend.setInviteCodeRequired(true);
        DashboardActivity dashboard = openAccountTab();
        RecyclerView list = rows(dashboard);
        // Twelve rows: the invite codes row at 0 moves My profile from 0 to 1, as the click on row
        // 1 then shows.
        assertTrue(AppDriver.pumpUntil(() -> list.getAdapter().getItemCount() == 12));
        assertEquals(dashboard.getString(R.string.text_invite_codes), rowName(list, 0));
        row(list, 0).performClick();
        assertEquals(MyInviteCodesActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());
        row(list, 1).performClick();
        assertEquals(MyProfileActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());

        // the tab's view made again while the backend can't be reached shows the default rows,
        // and they open their own screens
        backend.stop();
        AccountFragment account = AppDriver.fragment(dashboard, AccountFragment.class);
        // Detaching and re-attaching with commitNow destroys and rebuilds the fragment's view at
        // once, so rows() below finds the new list without pumping.
        dashboard.getSupportFragmentManager().beginTransaction().detach(account).commitNow();
        dashboard.getSupportFragmentManager().beginTransaction().attach(account).commitNow();
        RecyclerView again = rows(dashboard);
        // With the backend stopped, position 0 holds My profile again rather than My invite codes.
        assertEquals(dashboard.getString(R.string.text_my_profile), rowName(again, 0));
        row(again, 0).performClick();
        assertEquals(MyProfileActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());
    }

    @Test
    public void myInviteCodesShowsUsedAndExpiredRefreshesCopiesAndShares() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        MyInviteCodesActivity codes = AppDriver.launch(MyInviteCodesActivity.class);
        RecyclerView list = codes.findViewById(R.id.rv_content);
        // The stub data holds three codes: WELCOME1 first and unused, SPRING24 second, and an
        // expired code last whose copy icon is hidden.
        assertTrue(AppDriver.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertEquals("WELCOME1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_my_invite_code)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_my_invite_code_used).getVisibility());
        TextView expired = list.getChildAt(2).findViewById(R.id.tv_my_invite_code_used);
        assertEquals(codes.getString(R.string.text_expired), expired.getText().toString());
        assertEquals(View.VISIBLE, expired.getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_my_invite_code_copy).getVisibility());

        // someone signs up with WELCOME1; a pull to refresh shows it used
        useInviteCode("1");
        // The refresh listener is called directly in place of a swipe gesture. The reload is
        // asynchronous, so the row is polled afterwards.
        refreshListener(codes.findViewById(R.id.swipe_refresh_items)).onRefresh();
        assertTrue(AppDriver.pumpUntil(() -> {
            TextView used = list.getChildAt(0).findViewById(R.id.tv_my_invite_code_used);
            return used.getVisibility() == View.VISIBLE && codes.getString(R.string.text_used).contentEquals(used.getText());
        }));

        // Copying the second code, SPRING24, puts its text on the clipboard and shows a toast,
        // which AppDriver.toast reads back.
        list.getChildAt(1).findViewById(R.id.iv_my_invite_code_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) codes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SPRING24", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(codes.getString(R.string.text_invite_Code_copied), toast());

        // share taps within a second of the clock's start are dropped as repeats
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(1).findViewById(R.id.iv_my_invite_code_share).performClick();
        // A share tap starts a chooser whose EXTRA_INTENT carries the code, formatted into
        // text_share_invite_code_content.
        Intent chooser = shadowOf(codes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(codes.getString(R.string.text_share_invite_code_content, "SPRING24"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactUsNeedsSubjectAndDescriptionThenSendsAndClears() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        ContactUsActivity contact = AppDriver.launch(ContactUsActivity.class);
        EditText subject = contact.findViewById(R.id.et_subject), description = contact.findViewById(R.id.et_description);
        View send = contact.findViewById(R.id.btn_submit);

        // Validation order: with both fields blank, one combined error is shown; after that, each
        // missing field gets its own error. A subject of a single space counts as blank.
        send.performClick();
        assertEquals(contact.getString(R.string.err_subject_description), toast());
        subject.setText("Games night");
        send.performClick();
        assertEquals(contact.getString(R.string.err_description), toast());
        subject.setText(" ");
        description.setText("Could you add more outdoor games?");
        send.performClick();
        assertEquals(contact.getString(R.string.err_subject), toast());

        subject.setText("Games night");
        send.performClick();
        // The success toast is matched as a literal rather than a string resource. After it, both
        // fields must be empty.
        assertTrue(AppDriver.pumpUntil(() -> "Thank you. Your message has been sent.".equals(toast())));
        assertEquals("", subject.getText().toString());
        assertEquals("", description.getText().toString());
    }
}
