/*
 * Checks the Tools tab's tool grid for a signed-in user. The test signs in, opens the Dashboard,
 * selects tab 2 and finds the ToolFragment among the Dashboard's fragments. It then walks the grid
 * tile by tile: it scrolls each into view, compares its label to a string resource and taps it.
 * names and tools are parallel lists in adapter order, and each tap's started Intent is read with
 * AppDriver.nextScreen. The countdown tile may open either of two screens, so it is checked apart.
 */
package com.welvirio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.tools.buzzer.BuzzerActivity;
import com.welvirio.tools.chess_clock.ChessClockActivity;
import com.welvirio.tools.countdown.ConfigureCountdownActivity;
import com.welvirio.tools.countdown.CountdownListActivity;
import com.welvirio.tools.finger_chooser.FingerChooserActivity;
import com.welvirio.tools.polling.CreatePollActivity;
import com.welvirio.tools.random_name.RandomNameActivity;
import com.welvirio.tools.random_number.RandomNumberActivity;
import com.welvirio.tools.score_board.ScoreBoardToolActivity;
import com.welvirio.tools.stop_watch.StopWatchToolActivity;
import com.welvirio.tools.wheel.CreateWheelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The Tools tab (tab 2 of the Dashboard) for a signed-in user: its grid of tools, each tile
 * opening its tool. (Its bell is checked with the Dashboard's tabs in DashboardActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // A backend runs for each test and is stopped in tearDown.
        backend = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTenToolsShowInTwoColumnsAndEachTileOpensItsTool() throws Exception {
        AppDriver.signIn(backend, "sam@example.com", "secret1");
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class);
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // toolTab returns null when no ToolFragment is attached, and this line then throws.
        RecyclerView grid = toolTab(dashboard).getView().findViewById(R.id.rv_tools);

        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Labels are held as string resource names and looked up at runtime. Index i of names
        // matches index i of tools and adapter position i.
        List<String> names = List.of("text_stopwatch", "text_chess_clock", "text_scoreboard", "text_finger_chooser",
                "text_random_number", "text_random_name", "text_wheel", "text_polling", "text_countdown", "text_show_buzzer");
        List<Class<?>> tools = List.of(StopWatchToolActivity.class, ChessClockActivity.class, ScoreBoardToolActivity.class,
                FingerChooserActivity.class, RandomNumberActivity.class, RandomNameActivity.class, CreateWheelActivity.class,
                CreatePollActivity.class, CountdownListActivity.class, BuzzerActivity.class);

        for (int i = 0; i < 10; i++) {
            // taps within a second of the last one are dropped
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // Tiles below the fold are not bound until scrolled to. pumpUntil waits for the
            // holder, and position is a final copy of i for the lambda.
            grid.scrollToPosition(i);
            int position = i;
            AppDriver.pumpUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
            // getIdentifier gives 0 for an unknown name, and getString then throws
            // Resources.NotFoundException.
            String name = dashboard.getString(dashboard.getResources().getIdentifier(names.get(i), "string", dashboard.getPackageName()));
            assertEquals(name, ((TextView) tile.itemView.findViewById(R.id.tv_tool_name)).getText().toString());

            tile.itemView.performClick();
            Intent next = AppDriver.nextScreen(dashboard);
            // The resource name is the failure message, so a tile that opens nothing is named in
            // the report.
            assertNotNull(names.get(i), next);
            if (i == 8) {
                // the countdown tile asks the server how many countdowns there are first
                String opened = next.getComponent().getClassName();
                // The countdown tile is accepted when it opens either the list or the configure
                // screen, as long as the Intent carries a CountDownModel extra.
                assertTrue(opened, opened.equals(CountdownListActivity.class.getName()) || opened.equals(ConfigureCountdownActivity.class.getName()));
                assertNotNull(next.getSerializableExtra("CountDownModel"));
            } else {
                assertEquals(tools.get(i).getName(), next.getComponent().getClassName());
            }
        }
    }

    private static Fragment toolTab(DashboardActivity dashboard) {
        // The first ToolFragment among the Dashboard's fragments is returned.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments())
            if (f instanceof ToolFragment)
                return f;
        return null;
    }
}
