/*
 * Robolectric tests drive the dashboard's icebreaker tab against a local stub backend, covering
 * the badge, the Break the ice picks, favourites and the filter screen. Each test starts signed
 * in, builds the dashboard, moves the pager to page 1 and waits for the filter menu item before
 * tapping through the tab, the answer page and the filter screen. The filter screen is started for
 * result, so the test builds it by hand from the recorded intent and hands its result back with
 * receiveResult. Network replies, the flicker and list loads all arrive later, so every check
 * after an action polls with AppDriver.pumpUntil.
 */
package com.welvirio.icebreakers;

import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.DashboardVPAdapter;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The Icebreaker tab, Break the ice, favourites and the icebreaker filter screen, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
// the filter screen's search reads System.currentTimeMillis, which follows the looper's clock only in instrumented classes
@Config(instrumentedPackages = "com.welvirio.icebreakers")
public class IcebreakerTest {

    /**
     * The five questions the stub backend returns for the Funny filter, id "3". Every pick made
     * under that filter must be one of these, and five distinct picks means each was shown.
     */
    private static final List<String> FUNNY = Arrays.asList(
            "What is the strangest food you have ever eaten?",
            "If you could have any superpower, which would it be?",
            "What is the funniest thing that happened to you this year?",
            "Would you rather explore outer space or the deep sea?",
            "What made you laugh hardest as a kid?");
    /**
     * The one question that the Would You Rather filter, returned by the filter screen as id "33",
     * yields from the stub backend.
     */
    private static final String RATHER = "Would you rather explore outer space or the deep sea?";

    /**
     * Rebuilt in setUp for each test and stopped in tearDown, so no backend state carries over
     * between tests.
     */
    private BackendServer backend;
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // frames wait for the clock, so a running animation does not jump the clock to the flicker's end
        ShadowChoreographer.setPaused(true);
        // The backend must be running with a signed-in user before the dashboard is built, because
        // the tab sends its first requests while it starts.
        backend = AppDriver.startSignedIn();
        // setup() drives the activity through create, start and resume, so the pager and toolbar
        // exist when the next lines read them.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        ((ViewPager) dashboard.findViewById(R.id.vp_dashboard)).setCurrentItem(1);
        // The filter item shows only once the tab has put up its toolbar menu. Later taps on
        // iv_filter depend on this wait.
        assertTrue(AppDriver.pumpUntil(() -> menuItemVisible(R.id.iv_filter)));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Covers the notification badge that the tab sets on open and on resume, and checks that the
     * first pick swaps the toolbar's filter item for close.
     */
    @Test
    public void tabShowsUnseenCountAndBreakTheIceOpensAQuestion() {
        // the count asked when the tab opened has arrived; one more notification, then the tab resumes
        assertTrue(AppDriver.pumpUntil(() -> PreferenceUtils.getInstance().getIntegerFromPref("badge") == 2));
        // This adds a third unseen notification on the backend only. The app learns of it only
        // when it asks again.
        backend.addNotification("sam@example.com", "New icebreakers", "Ten new questions.", 0, "", "");
        controller.pause().resume();
        // The badge is a view inside the notification item's action view, not a menu icon. It is
        // looked up once and then polled.
        TextView badge = toolbar().getMenu().findItem(R.id.iv_notification).getActionView().findViewById(R.id.notification_badge);
        assertTrue(AppDriver.pumpUntil(() -> badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText())));

        tab().getView().findViewById(R.id.btn_break_ice).performClick();
        // The answer page is pushed as a child fragment of the tab. answer() is null until its
        // view exists, and pickDone then waits out the flicker.
        assertTrue(AppDriver.pumpUntil(() -> answer() != null && pickDone()));
        assertFalse(text(R.id.tv_question).isEmpty());
        // While the answer page is shown, the toolbar offers close instead of filter.
        assertTrue(menuItemVisible(R.id.iv_close));
        assertFalse(menuItemVisible(R.id.iv_filter));
    }

    /**
     * Traces the filter "3" list: the first pick plus four presses give each of the five Funny
     * questions once, and a sixth press finds none left. The list is fetched again on the third
     * press, so favourite labels change from that press on.
     */
    @Test
    public void breakTheIceFlickersThenGivesEachQuestionOnceAndReloadsEveryThirdPress() throws Exception {
        // Restricting to filter "3" makes every pick come from FUNNY.
        applyFilters(new ArrayList<>(List.of("3")), false);
        tab().getView().findViewById(R.id.btn_break_ice).performClick();
        // Reading the disabled button right after the click proves the flicker started before any
        // pick was shown.
        assertTrue(AppDriver.pumpUntil(() -> answer() != null && !answerButton().isEnabled()));
        RipplePulseLayout ripple = answer().getView().findViewById(R.id.layout_ripple_pulse);
        // The ripple's animator runs only while the flicker lasts and has stopped once the pick is
        // done.
        assertTrue(rippleRunning(ripple));
        assertTrue(AppDriver.pumpUntil(this::pickDone));
        assertFalse(rippleRunning(ripple));
        // the page is pushed into the container, a later sibling of the button: it draws above unless the button is lifted
        View button = tab().getView().findViewById(R.id.btn_break_ice), container = tab().getView().findViewById(R.id.sub_fragment_container);
        assertTrue(button.getZ() <= container.getZ());
        // The first history row shows the name of the applied filter, "Funny" for id "3".
        assertEquals("Funny", ((TextView) ((RecyclerView) answer().getView().findViewById(R.id.rv_history))
                .getChildAt(0).findViewById(R.id.tv_history)).getText().toString());

        // the list that the screen holds is now stale: every Funny question is a favourite
        for (String id : new String[]{"1", "3", "4", "5", "9"}) post("url_favourite_icebreaker", new JSONObject().put("IcebreakerId", id).put("IsFavourite", true));
        // seen holds the first pick too, so after four presses a size of 5 means no question was
        // repeated.
        Set<String> seen = new HashSet<>();
        List<String> labels = new ArrayList<>();
        seen.add(text(R.id.tv_question));
        // Worked trace: presses 1 and 2 still pick from the list loaded before the favourites were
        // posted, so they read "add". Press 3 loads the list again, so presses 3 and 4 read
        // "remove".
        for (int press = 1; press <= 4; press++) {
            answerButton().performClick();
            assertTrue(AppDriver.pumpUntil(() -> !answerButton().isEnabled()));
            assertTrue(AppDriver.pumpUntil(this::pickDone));
            assertTrue(FUNNY.contains(text(R.id.tv_question)));
            seen.add(text(R.id.tv_question));
            labels.add(text(R.id.tv_add_to_favourite));
        }
        assertEquals(5, seen.size());
        String add = dashboard.getString(R.string.text_add_to_favorite), remove = dashboard.getString(R.string.text_remove_from_favorite);
        assertEquals(Arrays.asList(add, add, remove, remove), labels);

        // A sixth pick has nothing left among the five, so the tab shows the no-icebreakers toast
        // and hides the favourite row.
        answerButton().performClick();
        assertTrue(AppDriver.pumpUntil(() -> dashboard.getString(R.string.text_no_icebreakers).equals(toast())));
        assertEquals(View.GONE, answer().getView().findViewById(R.id.ll_add_to_favourite).getVisibility());
    }

    /**
     * Marking a pick as a favourite flips its label and icon at once, and the Favourites filter
     * then returns that same question still marked.
     */
    @Test
    public void favouriteFlipsAndTheFavouritesFilterThenGivesIt() {
        tab().getView().findViewById(R.id.btn_break_ice).performClick();
        assertTrue(AppDriver.pumpUntil(() -> answer() != null && pickDone()));
        String question = text(R.id.tv_question);
        assertEquals(dashboard.getString(R.string.text_add_to_favorite), text(R.id.tv_add_to_favourite));

        // Label and icon change without any pumping, so the flip does not wait for a backend
        // reply.
        answer().getView().findViewById(R.id.ll_add_to_favourite).performClick();
        assertEquals(dashboard.getString(R.string.text_remove_from_favorite), text(R.id.tv_add_to_favourite));
        assertEquals(R.drawable.fav_fill, shadowOf(((ImageView) answer().getView().findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId());

        assertTrue(menuItemVisible(R.id.iv_close));
        // Close pops the answer page. The wait below confirms the page's view is gone and the
        // filter item is back.
        toolbar().getMenu().performIdentifierAction(R.id.iv_close, 0);
        assertTrue(AppDriver.pumpUntil(() -> answer() == null && menuItemVisible(R.id.iv_filter)));
        Activity filter = openFilterScreen();
        // Favourites is one of the popular chips, not a numbered filter id.
        clickChip(filter, R.id.rv_popular_filters, dashboard.getString(R.string.text_favourites));
        filter.findViewById(R.id.btn_apply).performClick();
        returnToDashboard(filter);

        tab().getView().findViewById(R.id.btn_break_ice).performClick();
        assertTrue(AppDriver.pumpUntil(() -> answer() != null && pickDone()));
        // Only the question just marked is a favourite in this test, so the Favourites filter must
        // give it back.
        assertEquals(question, text(R.id.tv_question));
        assertEquals(dashboard.getString(R.string.text_remove_from_favorite), text(R.id.tv_add_to_favourite));
    }

    /**
     * Covers the chip groups loaded from the backend, Clear, a case-insensitive search, and how
     * Apply's result reaches the tab.
     */
    @Test
    public void filterScreenSearchesClearsAndAppliesToTheTab() {
        Activity filter = openFilterScreen();
        // The three chip groups as the stub backend serves them.
        assertEquals(Arrays.asList("Funny", "Faith", "Favourites"), chips(filter, R.id.rv_popular_filters));
        assertEquals(List.of("Small Group"), chips(filter, R.id.rv_custom_filters));
        assertEquals(Arrays.asList("Deep", "Getting to Know You", "Would You Rather"), chips(filter, R.id.rv_all_other_filters));

        clickChip(filter, R.id.rv_popular_filters, "Funny");
        clickChip(filter, R.id.rv_custom_filters, "Small Group");
        // Clear turns selected chips back to dark green text. The wait checks both groups.
        filter.findViewById(R.id.btn_clear).performClick();
        assertTrue(AppDriver.pumpUntil(() -> chipColour(filter, R.id.rv_popular_filters, "Funny") == ContextCompat.getColor(filter, R.color.color_dark_green)
                && chipColour(filter, R.id.rv_custom_filters, "Small Group") == ContextCompat.getColor(filter, R.color.color_dark_green)));
        ((TextView) filter.findViewById(R.id.et_search)).setText("RATHER");
        // Typing "RATHER" leaves only "Would You Rather", so the search ignores case. This search
        // is why the class instruments its own package.
        assertTrue(AppDriver.pumpUntil(() -> chips(filter, R.id.rv_all_other_filters).equals(List.of("Would You Rather"))));
        clickChip(filter, R.id.rv_all_other_filters, "Would You Rather");
        // After the chip is picked, the list shows all three chips again.
        assertTrue(AppDriver.pumpUntil(() -> chips(filter, R.id.rv_all_other_filters).size() == 3));
        filter.findViewById(R.id.btn_apply).performClick();
        // Apply finishes with RESULT_OK and the selected ids. The extra's default of true means a
        // false read proves IsFavourite was set.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(List.of("33"), shadowOf(filter).getResultIntent().getStringArrayListExtra("SelectedFilter"));
        assertFalse(shadowOf(filter).getResultIntent().getBooleanExtra("IsFavourite", true));
        returnToDashboard(filter);

        tab().getView().findViewById(R.id.btn_break_ice).performClick();
        assertTrue(AppDriver.pumpUntil(() -> answer() != null && pickDone()));
        assertEquals(RATHER, text(R.id.tv_question));
        // the tab's stack is still found once the tab holds the filters in its arguments
        toolbar().getMenu().performIdentifierAction(R.id.iv_close, 0);
        assertTrue(AppDriver.pumpUntil(() -> answer() == null && menuItemVisible(R.id.iv_filter)));
    }

    /**
     * Back must finish with RESULT_CANCELED, so the "33" filter applied before keeps giving RATHER
     * even though Funny was tapped.
     */
    @Test
    public void filterScreenBackChangesNothing() {
        applyFilters(new ArrayList<>(List.of("33")), false);
        Activity filter = openFilterScreen();
        clickChip(filter, R.id.rv_popular_filters, "Funny");
        filter.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        returnToDashboard(filter);

        tab().getView().findViewById(R.id.btn_break_ice).performClick();
        assertTrue(AppDriver.pumpUntil(() -> answer() != null && pickDone()));
        assertEquals(RATHER, text(R.id.tv_question));
    }

    /**
     * An empty filter list with favourites only, and no favourite marked in this test, gives the
     * tab an empty list.
     */
    @Test
    public void anEmptyListShowsNoIcebreakers() {
        applyFilters(new ArrayList<>(), true);
        tab().getView().findViewById(R.id.btn_break_ice).performClick();
        assertTrue(AppDriver.pumpUntil(() -> dashboard.getString(R.string.text_no_icebreakers).equals(toast())));
        // With no pick, the favourite row is hidden and the question text is left empty.
        assertEquals(View.GONE, answer().getView().findViewById(R.id.ll_add_to_favourite).getVisibility());
        assertEquals("", text(R.id.tv_question));
    }

    // ---------------------------------------------------------------- helpers

    private Toolbar toolbar() {
        return dashboard.findViewById(R.id.toolbar);
    }

    private boolean menuItemVisible(int id) {
        // The item may be absent while the menu is still being built, so absence counts as not
        // visible instead of throwing.
        return toolbar().getMenu().findItem(id) != null && toolbar().getMenu().findItem(id).isVisible();
    }

    private IcebreakerFragment tab() {
        // Index 1 matches the page chosen in setUp.
        return (IcebreakerFragment) ((DashboardVPAdapter) ((ViewPager) dashboard.findViewById(R.id.vp_dashboard)).getAdapter()).getItem(1);
    }

    private IcebreakerAnswerFragment answer() {
        // Only an answer fragment with a live view counts, so a page being removed reads as
        // absent. Returns null when no page is shown.
        for (Fragment f : tab().getChildFragmentManager().getFragments())
            if (f instanceof IcebreakerAnswerFragment && f.getView() != null) return (IcebreakerAnswerFragment) f;
        return null;
    }

    private Button answerButton() {
        // The answer page has its own btn_break_ice, separate from the tab's. This throws if no
        // page is shown.
        return answer().getView().findViewById(R.id.btn_break_ice);
    }

    private String text(int id) {
        return ((TextView) answer().getView().findViewById(id)).getText().toString();
    }

    /** A pick is shown: the flicker is over and the button is enabled again. */
    private boolean pickDone() {
        // Both conditions are needed: the enabled button alone is also true before the first
        // flicker starts.
        return answerButton().isEnabled() && answer().getView().findViewById(R.id.iv_broke_icebreakers).getVisibility() == View.VISIBLE;
    }

    private static boolean rippleRunning(RipplePulseLayout ripple) {
        try {
            // The running state is read through the library's private field "animator". If the
            // field lookup fails, the test fails with an AssertionError instead of passing
            // silently.
            java.lang.reflect.Field f = RipplePulseLayout.class.getDeclaredField("animator");
            f.setAccessible(true);
            android.animation.ValueAnimator a = (android.animation.ValueAnimator) f.get(ripple);
            return a != null && a.isRunning();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the toolbar's filter item and opens the screen that it starts for result. */
    private Activity openFilterScreen() {
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(toolbar().getMenu().performIdentifierAction(R.id.iv_filter, 0));
        // peek leaves the recorded start in place, so returnToDashboard can take it later with
        // get.
        ShadowActivity.IntentForResult next = shadowOf(dashboard).peekNextStartedActivityForResult();
        assertNotNull(next);
        // Built from the dashboard's own intent, so the screen receives whatever extras the
        // dashboard passed.
        Activity filter = Robolectric.buildActivity(FilterByIcebreakerActivity.class, next.intent).setup().get();
        // The chips fill only after the backend replies, so the screen is returned only once the
        // popular group has content.
        assertTrue(AppDriver.pumpUntil(() -> !chips(filter, R.id.rv_popular_filters).isEmpty()));
        return filter;
    }

    /** Hands the finished filter screen's result to the dashboard, as Android does. */
    private void returnToDashboard(Activity filter) {
        // The screen must already have finished through Apply or back. Otherwise there is no
        // result to hand over.
        assertTrue(filter.isFinishing());
        // get removes the start that openFilterScreen only peeked at, so the next read sees a new
        // one.
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        shadowOf(dashboard).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The result may rebuild the tab, so this waits for the tab's view before the caller taps
        // it. The pump's result is not checked here.
        AppDriver.pumpUntil(() -> tab().getView() != null);
    }

    /** The dashboard receives what the filter screen's Apply returns. */
    private void applyFilters(ArrayList<String> ids, boolean favourites) {
        // Skips building the filter screen: the menu tap only records the start, and the dashboard
        // is handed the result directly.
        assertTrue(toolbar().getMenu().performIdentifierAction(R.id.iv_filter, 0));
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        // Same extras as the filter screen's Apply sends. An empty list with favourites set to
        // true means favourites only.
        shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SelectedFilter", ids).putExtra("IsFavourite", favourites));
        AppDriver.pumpUntil(() -> tab().getView() != null);
    }

    private static List<String> chips(Activity filter, int recyclerId) {
        // Only the laid-out child rows are read, so chips scrolled out of the list's bounds are
        // not counted.
        RecyclerView rv = filter.findViewById(recyclerId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_filter)).getText().toString());
        return names;
    }

    /** Taps an unselected chip and waits until it is drawn selected (white text). */
    private static void clickChip(Activity filter, int recyclerId, String name) {
        RecyclerView rv = filter.findViewById(recyclerId);
        // The chip's position in chips() is used as a child index in the same list, which holds
        // because both walk the children in order.
        int index = chips(filter, recyclerId).indexOf(name);
        assertTrue(name, index >= 0);
        rv.getChildAt(index).findViewById(R.id.tv_filter).performClick();
        // White text marks a selected chip. The wait covers the list being redrawn after the
        // click.
        assertTrue(name, AppDriver.pumpUntil(() -> chipColour(filter, recyclerId, name) == ContextCompat.getColor(filter, R.color.color_white)));
    }

    private static int chipColour(Activity filter, int recyclerId, String name) {
        RecyclerView rv = filter.findViewById(recyclerId);
        int index = chips(filter, recyclerId).indexOf(name);
        // Returns 0 instead of throwing when the chip is not found, so a polling check keeps
        // waiting while the list is rebuilt.
        return index < 0 ? 0 : ((TextView) rv.getChildAt(index).findViewById(R.id.tv_filter)).getCurrentTextColor();
    }

    private void post(String urlName, JSONObject body) throws Exception {
        // Sends the request straight to the backend with the signed-in user's token, bypassing the
        // app, so the list the screen already holds stays stale.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(urlName)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The reply must report success, or the favourites the test depends on were not stored.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"IsSuccess\":true"));
    }
}
