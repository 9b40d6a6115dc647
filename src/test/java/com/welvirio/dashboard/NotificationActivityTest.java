/*
 * Tests the notification list screen against the backend: paging as the list scrolls, pull to
 * refresh, opening a game notification and marking it seen, the empty state, and logging out when
 * the token is refused. The screen's rows are read through reflection on its adapter field, and
 * the seen flag is read from the backend's own record of the user's notifications. Each test
 * starts its own backend and stops it afterwards.
 */
package com.welvirio.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.login_registration.LoginActivity;
import com.welvirio.model.NotificationModel;
import com.welvirio.utility.Globals;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The notifications the screen's list shows (Paginate wraps the list's adapter, so it is read from the screen). */
    private static ArrayList<NotificationModel.Data> shown(NotificationActivity screen) {
        try {
            Field field = NotificationActivity.class.getDeclaredField("notificationAdapter");
            field.setAccessible(true);
            NotificationAdapter adapter = (NotificationAdapter) field.get(screen);
            // Until the first reply there may be no adapter or list yet. An empty list is returned
            // then, so pumpUntil conditions simply stay false instead of throwing.
            return adapter == null || adapter.getAllNotificationList() == null ? new ArrayList<>() : adapter.getAllNotificationList();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private boolean seen(String sentId) {
        // The list is walked while holding the backend's monitor, so another thread that takes the
        // same lock cannot change it mid-loop.
        synchronized (backend) {
            for (JsonObject n : backend.user("sam@example.com").notifications)
                if (n.get("NotificationSentId").getAsString().equals(sentId))
                    return n.get("IsSeen").getAsBoolean();
        }
        // An unknown id fails the test rather than returning false, so a wrong id cannot pass as a
        // notification not yet seen.
        throw new AssertionError("no notification " + sentId);
    }

    @Test
    public void listPagesOnScrollAndRefreshesOnPull() throws Exception {
        // Ten notifications are added on top of the user's three. The first page shows 10, and
        // scrolling to row 9, the last one loaded, makes the list fetch the next page, giving 10 +
        // 3 = 13.
        for (int i = 1; i <= 10; i++)
            backend.addNotification("sam@example.com", "Tip " + i, "Tip number " + i, 0, null, null);
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        NotificationActivity screen = AppDriver.launch(NotificationActivity.class);
        assertTrue(AppDriver.pumpUntil(() -> shown(screen).size() == 10));

        RecyclerView list = screen.findViewById(R.id.rv_content);
        list.scrollToPosition(9);
        assertTrue(AppDriver.pumpUntil(() -> shown(screen).size() == 13));

        // After one more is added, a refresh must reload from the first page: 10 rows again, with
        // the newest on top.
        backend.addNotification("sam@example.com", "Fresh news", "Just in", 0, null, null);
        list.scrollToPosition(0); // a pull starts at the top of the list
        // The refresh is started only once the top row is bound, the state a real pull would be
        // in.
        AppDriver.pumpUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        screen.onRefresh();
        assertTrue(AppDriver.pumpUntil(() -> shown(screen).size() == 10
                && "Fresh news".equals(shown(screen).get(0).getNotificationTitle())));
    }

    @Test
    public void tappingAGameNotificationOpensItsDetailsAndMarksItSeen() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        NotificationActivity screen = AppDriver.launch(NotificationActivity.class);
        // These are the user's three notifications, with row 0 the newest.
        assertTrue(AppDriver.pumpUntil(() -> shown(screen).size() == 3));

        RecyclerView list = screen.findViewById(R.id.rv_content);
        AppDriver.pumpUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_notification).performClick(); // "New game added"

        Intent details = AppDriver.nextScreen(screen);
        assertEquals(MyGameDescriptionActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("SelectedGameId"));
        assertEquals("103", details.getStringExtra("NotificationSentId"));
        // The details screen is run with the intent's NotificationSentId, and the backend must
        // then record that notification as seen.
        AppDriver.follow(details);
        assertTrue(AppDriver.pumpUntil(() -> seen("103")));
    }

    @Test
    public void anEmptyListShowsTheNoDataText() throws Exception {
        // A new user with no notifications, so the first reply is empty.
        backend.addUser("new@example.com", "secret2", "New", "User");
        AppDriver.signIn(backend, "new@example.com", "secret2");
        NotificationActivity screen = AppDriver.launch(NotificationActivity.class);

        assertTrue(AppDriver.pumpUntil(() -> screen.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.rv_content).getVisibility());
    }

    @Test
    public void aRefusedTokenLogsOutToLogin() throws Exception {
        // expired: a 200 reply with StatusCode 401, whose message is shown
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        backend.expireToken(backend.user("sam@example.com").token);
        // The same sign-in and check run twice, once for each way a token can be refused, and each
        // time the toast must show the reply's own message.
        assertLogsOut("Your session has expired. Please log in again.");
        // unknown to the backend: HTTP 401
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        backend.issueToken("sam@example.com");
        assertLogsOut("Unauthorized");
    }

    private void assertLogsOut(String message) {
        // The screen's first request meets the refused token. It must clear the user, open the
        // login screen and show the server's message in the custom toast.
        NotificationActivity screen = AppDriver.launch(NotificationActivity.class);
        Intent next = AppDriver.nextScreen(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(((Globals) RuntimeEnvironment.getApplication()).getUserDetails());
        assertEquals(message, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }
}
