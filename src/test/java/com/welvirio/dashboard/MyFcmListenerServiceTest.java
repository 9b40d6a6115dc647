/*
 * Tests the Firebase messaging service by handing it intents the way the system does, then
 * checking what it leaves behind: a stored token, a shown notification, the Dashboard's badge or a
 * downloaded file. push builds a data message with title, body, type, tid and nid extras and an
 * optional badge. notificationOpens takes the single shown notification's content intent and
 * clears the notification, so each push in a test is checked on its own. Signing in first gives
 * the service a user to act for.
 */
package com.welvirio.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.fcm.MyFcmListenerService;
import com.welvirio.login_registration.SplashActivity;
import com.welvirio.tools.countdown.CountdownListActivity;
import com.welvirio.utility.ConstantEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Hands an intent to the messaging service as the system would. */
    private static void deliver(Intent intent) {
        // create followed by startCommand runs the service as a started service, and the action on
        // the intent decides whether it is handled as a new token or as a message.
        Robolectric.buildService(MyFcmListenerService.class, intent).create().startCommand(0, 1);
    }

    private static void push(String badge, String type, String tid, String nid) {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", "Heads up").putExtra("body", "Something new").putExtra("type", type)
                .putExtra("tid", tid).putExtra("nid", nid);
        // The badge extra is left off when null, so a message can be sent without any count.
        if (badge != null)
            message.putExtra("badge", badge);
        deliver(message);
    }

    /** The intent that the one notification shown opens; the notification is then cleared. */
    private static Intent notificationOpens() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be showing. cancelAll then empties the tray, so the next
        // push's check sees only its own notification.
        assertEquals(1, shown.size());
        manager.cancelAll();
        // contentIntent is a PendingIntent. Its shadow gives back the Intent it was built from
        // without firing it.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aNewTokenIsStoredAndSentAtTheNextLogin() throws Exception {
        // The token arrives before anyone logs in. Seeing it on the backend after the splash
        // screen has run shows that the service stored it and the login sent it on.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "device-token-7"));

        AppDriver.signIn(backend, "sam@example.com", "secret1");
        AppDriver.nextScreen(AppDriver.launch(SplashActivity.class));
        assertEquals("device-token-7", backend.user("sam@example.com").deviceToken);
    }

    @Test
    public void aMessageShowsANotificationThatOpensItsScreenByType() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");

        // Each type opens a different screen. Type 0 opens the splash screen with only the sent
        // id. Type 1 opens game details with tid as SelectedGameId. Type 2 opens the countdown
        // list with tid as CountdownId. Types 0 and 1 are also checked to carry nid as
        // NotificationSentId.
        push(null, "0", "", "s77");
        Intent general = notificationOpens();
        assertEquals(SplashActivity.class.getName(), general.getComponent().getClassName());
        assertEquals("s77", general.getStringExtra("NotificationSentId"));

        push(null, "1", "2", "s78");
        Intent game = notificationOpens();
        assertEquals(MyGameDescriptionActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2", game.getStringExtra("SelectedGameId"));
        assertEquals("s78", game.getStringExtra("NotificationSentId"));

        push(null, "2", "3", "s79");
        Intent countdown = notificationOpens();
        assertEquals(CountdownListActivity.class.getName(), countdown.getComponent().getClassName());
        assertEquals("3", countdown.getStringExtra("CountdownId"));
    }

    @Test
    public void aMessagesBadgeUpdatesTheTabs() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        Intent next = AppDriver.nextScreen(AppDriver.launch(SplashActivity.class));
        DashboardActivity dashboard = (DashboardActivity) AppDriver.follow(next);
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        AppDriver.pumpUntil(() -> ((ViewPager) dashboard.findViewById(R.id.vp_dashboard)).getCurrentItem() == 2);
        // The badge must first show the backend's count of 2 before the push, so a later 3 can
        // only come from the message.
        assertTrue(AppDriver.pumpUntil(() -> badgeShows(dashboard, "2")));

        // The push's nid is one the backend really holds, and its badge of 3 must reach the
        // running Dashboard's tab.
        String nid = backend.addNotification("sam@example.com", "New game added", "Try Sardines.", 1, "1", null);
        push("3", "1", "1", nid);
        assertTrue(AppDriver.pumpUntil(() -> badgeShows(dashboard, "3")));
    }

    private static boolean badgeShows(DashboardActivity dashboard, String count) {
        TextView badge = dashboard.findViewById(R.id.notification_badge);
        return badge != null && badge.getVisibility() == View.VISIBLE && count.contentEquals(badge.getText());
    }

    @Test
    public void anExportedCountdownVideoIsDownloadedWithProgress() throws Exception {
        // The permission is granted so the download may write to the public Downloads directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        List<Integer> statuses = new ArrayList<>();
        // Collects FetchStatus from every progress broadcast, with -1 for a broadcast that has
        // none. The test waits for the COMPLETED id, then for a non-empty file.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra("FetchStatus", -1));
            }
        }, new IntentFilter("CustomProgressReceiver"));

        push(null, "2", "1", "s80"); // countdown 1, "Youth Night", is exported

        // The expected file name is the countdown's title with spaces turned to underscores,
        // followed by its id and .mp4.
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Youth_Night_1.mp4");
        assertTrue(AppDriver.pumpUntil(() -> statuses.contains(ConstantEnum.DownloadStatus.COMPLETED.getId())));
        assertTrue(video.length() > 0);
    }
}
