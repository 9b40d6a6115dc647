/*
 * Robolectric tests that drive the Dashboard end to end against a local backend, which is started
 * before each test and stopped after it. Each test signs in, launches the splash screen and
 * follows its next intent into the Dashboard, then works the tabs, menu, dialogs and account rows
 * through the helpers below. The helpers find a tab's fragment in the activity's fragment manager
 * and the fragment now shown in that tab's own child container, so back behaviour can be checked
 * tab by tab. Screens the Dashboard starts are checked by the class name of the next intent, and
 * are only run when a test follows that intent.
 */
package com.welvirio.dashboard;

import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.AccountFragment;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.account.my_games.MyGamesFragment;
import com.welvirio.add_games_icebreakers.games.CreateGameActivity;
import com.welvirio.add_games_icebreakers.icebreakers.CreateIceBreakerActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.icebreakers.FilterByIcebreakerActivity;
import com.welvirio.icebreakers.IcebreakerAnswerFragment;
import com.welvirio.icebreakers.IcebreakerFragment;
import com.welvirio.login_registration.LoginActivity;
import com.welvirio.login_registration.SplashActivity;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * A fresh backend for every test, so users, tokens and notifications changed by one test never
     * reach the next.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the backend is always stopped before the
        // next test starts its own.
        backend.stop();
    }

    /** Signs the seed user in and starts the app, which goes on to the Dashboard by itself. */
    private DashboardActivity launchDashboard(Intent launch) throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        // The caller's launch intent goes to the splash screen unchanged, so a deep link on it can
        // travel on to the Dashboard. The assertion fails fast if the splash screen routes
        // anywhere but the Dashboard.
        Intent next = AppDriver.nextScreen(AppDriver.launch(SplashActivity.class, launch));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return (DashboardActivity) AppDriver.follow(next);
    }

    private static <T extends Fragment> T tab(DashboardActivity dashboard, Class<T> type) {
        // Returns the first fragment of the requested type among the activity's top-level
        // fragments, or null if none of that type is attached.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /** The fragment of this type shown in the tab's own container, or null. */
    private static <T extends Fragment> T shownIn(Fragment tab, Class<T> type) {
        // A child counts only if it is visible and its view sits directly in the tab's
        // sub_fragment_container. A fragment popped off the stack is gone from the list, and a
        // hidden one fails isVisible, so only the top of that tab's stack matches.
        for (Fragment f : tab.getChildFragmentManager().getFragments())
            if (type.isInstance(f) && f.isVisible() && f.getView().getParent() == tab.getView().findViewById(R.id.sub_fragment_container))
                return type.cast(f);
        return null;
    }

    private static void selectTab(DashboardActivity dashboard, int position) {
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Selecting a tab only starts the pager's change. Waiting until getCurrentItem reaches the
        // position keeps the next click from landing on the old page.
        AppDriver.pumpUntil(() -> ((ViewPager) dashboard.findViewById(R.id.vp_dashboard)).getCurrentItem() == position);
    }

    /** Clicks a row of the Account tab's list, scrolling to it first. */
    private static void clickAccountRow(DashboardActivity dashboard, int position) {
        RecyclerView rows = tab(dashboard, AccountFragment.class).getView().findViewById(R.id.rv_account);
        // RecyclerView binds only rows near the screen, so the row is scrolled into view and the
        // loop is pumped until its holder exists. Clicking before that would dereference null.
        rows.scrollToPosition(position);
        AppDriver.pumpUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A finger put down on the view and lifted on it. */
    private static void tap(View view) {
        // Both events share the down time t, and the up comes 50 ms later, so the view sees a
        // single gesture. Real touch events reach an OnTouchListener, which performClick never
        // calls.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void eachTabKeepsItsOwnStackAndBackPopsThenAsksThenExits() throws Exception {
        DashboardActivity dashboard = launchDashboard(new Intent());
        AccountFragment account = tab(dashboard, AccountFragment.class);
        IcebreakerFragment icebreaker = tab(dashboard, IcebreakerFragment.class);

        selectTab(dashboard, 3);
        clickAccountRow(dashboard, 1); // My Games
        assertTrue(AppDriver.pumpUntil(() -> shownIn(account, MyGamesFragment.class) != null));

        // Opening the answer screen in the icebreaker tab must leave My Games in place in the
        // account tab, because each tab keeps its own stack.
        selectTab(dashboard, 1);
        icebreaker.getView().findViewById(R.id.btn_break_ice).performClick();
        assertTrue(AppDriver.pumpUntil(() -> shownIn(icebreaker, IcebreakerAnswerFragment.class) != null));
        assertNotNull(shownIn(account, MyGamesFragment.class));

        // The first back pops only the selected tab's top fragment, and the other tab's stack
        // stays untouched.
        dashboard.onBackPressed();
        assertTrue(AppDriver.pumpUntil(() -> shownIn(icebreaker, IcebreakerAnswerFragment.class) == null));
        assertNotNull(shownIn(account, MyGamesFragment.class));

        // With the icebreaker stack at its root, back only shows a toast and keeps the activity
        // open. A second back then finishes it.
        dashboard.onBackPressed();
        assertEquals(dashboard.getString(R.string.press_again_to_exit), toast());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void afterAnIcebreakerFilterIsChosenBackStillPopsTheIcebreakerStack() throws Exception {
        DashboardActivity dashboard = launchDashboard(new Intent());
        IcebreakerFragment icebreaker = tab(dashboard, IcebreakerFragment.class);
        selectTab(dashboard, 1);

        // The filter item opens the filter screen, and its result is handed back by hand with one
        // selected id and IsFavourite false.
        shadowOf(dashboard).clickMenuItem(R.id.iv_filter);
        Intent filter = AppDriver.nextScreen(dashboard);
        assertEquals(FilterByIcebreakerActivity.class.getName(), filter.getComponent().getClassName());
        shadowOf(dashboard).receiveResult(filter, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SelectedFilter", new ArrayList<>(Collections.singletonList("3"))).putExtra("IsFavourite", false));

        icebreaker.getView().findViewById(R.id.btn_break_ice).performClick();
        assertTrue(AppDriver.pumpUntil(() -> shownIn(icebreaker, IcebreakerAnswerFragment.class) != null));
        // The answer fragment must carry the chosen filter list in its arguments, and it must
        // still pop off the tab's stack as usual.
        assertEquals(Collections.singletonList("3"), shownIn(icebreaker, IcebreakerAnswerFragment.class).getArguments().getStringArrayList("SelectedFilter"));
        dashboard.onBackPressed();
        assertTrue(AppDriver.pumpUntil(() -> shownIn(icebreaker, IcebreakerAnswerFragment.class) == null));
    }

    @Test
    public void addButtonChooserOpensCreateGameOrCreateIcebreaker() throws Exception {
        DashboardActivity dashboard = launchDashboard(new Intent());

        dashboard.findViewById(R.id.iv_add).performClick();
        // The add button shows a chooser dialog. Picking the game entry must dismiss the dialog
        // and start CreateGameActivity, and reopening the chooser and picking the icebreaker entry
        // starts CreateIceBreakerActivity.
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser.findViewById(R.id.ll_add_game));
        assertFalse(chooser.isShowing());
        assertEquals(CreateGameActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());

        dashboard.findViewById(R.id.iv_add).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_add_icebreaker));
        assertEquals(CreateIceBreakerActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());
    }

    @Test
    public void aGameLinkAtLaunchOpensThatGameAfterLogin() throws Exception {
        DashboardActivity dashboard = launchDashboard(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.com/game?gameId=2&isAdminGame=true")));

        // The game id comes from the link's gameId query parameter. With isAdminGame=true the
        // details intent must carry IsUserGame false, and IsDeepLink true marks where it came
        // from.
        Intent game = AppDriver.nextScreen(dashboard);
        assertEquals(MyGameDescriptionActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2", game.getStringExtra("SelectedGameId"));
        assertTrue(game.getBooleanExtra("IsDeepLink", false));
        assertFalse(game.getBooleanExtra("IsUserGame", true));
    }

    @Test
    public void bellShowsTheUnseenCountAndOpensTheNotifications() throws Exception {
        DashboardActivity dashboard = launchDashboard(new Intent());
        selectTab(dashboard, 2);

        // The badge fills in after the backend replies, so the test waits until it is visible and
        // reads 2, the unseen count the backend gives this user.
        assertTrue(AppDriver.pumpUntil(() -> {
            TextView badge = dashboard.findViewById(R.id.notification_badge);
            return badge != null && badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText());
        }));
        ((View) dashboard.findViewById(R.id.notification_badge).getParent()).performClick();
        assertEquals(NotificationActivity.class.getName(), AppDriver.nextScreen(dashboard).getComponent().getClassName());
    }

    @Test
    public void termsRowShowsThePageWithALoaderUntilItHasLoaded() throws Exception {
        DashboardActivity dashboard = launchDashboard(new Intent());
        selectTab(dashboard, 3);
        clickAccountRow(dashboard, 8); // Terms & Conditions

        // The intent is followed so that WebViewActivity actually runs. Robolectric's WebView
        // loads nothing, so the test checks the last requested URL and calls the client's
        // onPageFinished by hand; the loader dialog must be showing until that call and closed
        // after it.
        WebViewActivity page = (WebViewActivity) AppDriver.follow(AppDriver.nextScreen(dashboard));
        WebView web = page.findViewById(R.id.wv_terms_conditions);
        String url = page.getString(R.string.terms_condition_url);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loader.isShowing());
    }

    @Test
    public void logOutTellsTheBackendClearsTheUserAndShowsLogin() throws Exception {
        DashboardActivity dashboard = launchDashboard(new Intent());
        // The token is read before logging out, so its later absence shows that the backend
        // dropped it, not that it was never set.
        String token = backend.user("sam@example.com").token;
        assertNotNull(token);

        selectTab(dashboard, 3);
        clickAccountRow(dashboard, 10); // Log out
        // tv_action is the confirming action of the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();

        Intent next = AppDriver.nextScreen(dashboard);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out must clear the session on the backend and in the app, and must finish the
        // Dashboard so that back cannot return to it.
        assertNull(backend.user("sam@example.com").token);
        assertNull(((Globals) RuntimeEnvironment.getApplication()).getUserDetails());
        assertTrue(dashboard.isFinishing());
    }
}
