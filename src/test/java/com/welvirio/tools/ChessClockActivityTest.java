/*
 * Exercises the chess clock screen and its settings screen under Robolectric, driving time only by
 * idling the main looper. Tapping a side starts it; tapping the running side passes the turn to
 * the other one. Other tests cover pausing through the settings button, resuming only the paused
 * side, running out to zero with an alarm and a lock, resetting after a confirmation dialog,
 * picking a ten-minute duration in settings, and pausing when the user leaves the app. Sounds are
 * recorded the same way as in the buzzer test, by naming each asset descriptor after its start
 * offset and listing every data source a player is given.
 */
package com.welvirio.tools;

import static com.welvirio.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.tools.chess_clock.ChessClockActivity;
import com.welvirio.tools.chess_clock.ChessClockSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The chess clock as the Tools grid opens it (no extras), with its settings screen. Tapping a side
 * starts it; tapping the running side passes the turn to the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChessClockActivityTest {

    /**
     * Every data source handed to a player; a fresh list per test instance.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void recordSounds() {
        // Names each descriptor by its start offset, which played rebuilds to match an asset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    @Test
    public void tappingASideStartsItAndTappingAgainPassesTheTurn() throws IOException {
        Activity clock = AppDriver.launch(ChessClockActivity.class);
        // With no extras and no saved setting the clock starts at five minutes a side.
        assertEquals("05:00", text(clock, R.id.tv_upper_timer));

        clock.findViewById(R.id.cln_upper_clock).performClick();
        pass(3);
        // Upper ran 3 s: 05:00 to 04:57, while lower has not moved.
        assertEquals("04:57", text(clock, R.id.tv_upper_timer));
        assertEquals("05:00", text(clock, R.id.tv_lower_timer));
        assertTrue(played("chess_player_1.mp3"));

        // Tapping the running upper side hands the turn to lower, which then runs 2 s to 04:58
        // while upper stays at 04:57.
        clock.findViewById(R.id.cln_upper_clock).performClick();
        pass(2);
        assertEquals("04:57", text(clock, R.id.tv_upper_timer));
        assertEquals("04:58", text(clock, R.id.tv_lower_timer));

        clock.findViewById(R.id.cln_lower_clock).performClick();
        // Tapping lower passes back; upper runs 1 s from 04:57 to 04:56.
        pass(1);
        assertEquals("04:56", text(clock, R.id.tv_upper_timer));
        assertEquals("04:58", text(clock, R.id.tv_lower_timer));
    }

    @Test
    public void pauseStopsTheClockAndOnlyThePausedSideResumes() {
        Activity clock = AppDriver.launch(ChessClockActivity.class);
        clock.findViewById(R.id.cln_lower_clock).performClick();
        pass(2);
        // The settings button pauses the running side, shows the resume hint and the reset button.
        clock.findViewById(R.id.img_settings).performClick();
        assertEquals(clock.getString(R.string.tap_to_resume), text(clock, R.id.tv_lower_tap_to_restart));
        assertEquals(View.VISIBLE, clock.findViewById(R.id.img_reset).getVisibility());

        // While paused, 5 s pass with no change, and tapping the other side does not resume it:
        // lower stays 04:58, upper 05:00.
        pass(5);
        clock.findViewById(R.id.cln_upper_clock).performClick();
        pass(1);
        assertEquals("04:58", text(clock, R.id.tv_lower_timer));
        assertEquals("05:00", text(clock, R.id.tv_upper_timer));

        // Only the paused lower side resumes; 2 s more take it from 04:58 to 04:56, and the hint
        // is cleared.
        clock.findViewById(R.id.cln_lower_clock).performClick();
        pass(2);
        assertEquals("04:56", text(clock, R.id.tv_lower_timer));
        assertEquals("", text(clock, R.id.tv_lower_tap_to_restart));
    }

    @Test
    public void aSideThatRunsOutShowsZeroPlaysTheAlarmAndStaysLocked() throws IOException {
        Activity clock = AppDriver.launch(ChessClockActivity.class);
        clock.findViewById(R.id.cln_upper_clock).performClick();
        // 301 s is one second more than the full 300 s, so the upper side surely reaches zero.
        pass(5 * 60 + 1);
        assertEquals("00:00", text(clock, R.id.tv_upper_timer));
        assertTrue(played("chess_low_time_sound.mp3"));
        assertEquals(View.VISIBLE, clock.findViewById(R.id.img_reset).getVisibility());

        // Once a side has run out, neither side responds to taps: lower stays at 05:00.
        clock.findViewById(R.id.cln_upper_clock).performClick();
        clock.findViewById(R.id.cln_lower_clock).performClick();
        pass(3);
        assertEquals("00:00", text(clock, R.id.tv_upper_timer));
        assertEquals("05:00", text(clock, R.id.tv_lower_timer));
    }

    @Test
    public void resetAsksThenRestoresTheFullTime() {
        Activity clock = AppDriver.launch(ChessClockActivity.class);
        clock.findViewById(R.id.cln_upper_clock).performClick();
        // Upper runs to 04:56 and is paused before reset is tried.
        pass(4);
        clock.findViewById(R.id.img_settings).performClick();

        clock.findViewById(R.id.img_reset).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(clock.getString(R.string.confirm_reset), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // Cancelling the dialog keeps the current times.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertEquals("04:56", text(clock, R.id.tv_upper_timer));

        clock.findViewById(R.id.img_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        // Confirming restores both sides to the full time, shows the start hint again and hides
        // reset.
        assertEquals("05:00", text(clock, R.id.tv_upper_timer));
        assertEquals("05:00", text(clock, R.id.tv_lower_timer));
        assertEquals(clock.getString(R.string.tap_to_start), text(clock, R.id.tv_upper_tap_to_restart));
        assertEquals(View.GONE, clock.findViewById(R.id.img_reset).getVisibility());
    }

    @Test
    public void theDurationChosenInSettingsIsTheOneUsed() throws ClassNotFoundException {
        // Kept as a controller so the clock can be paused and resumed by hand when returning from
        // settings.
        ActivityController<ChessClockActivity> controller = Robolectric.buildActivity(ChessClockActivity.class).setup();
        Activity clock = controller.get();
        pass(1);
        clock.findViewById(R.id.img_settings).performClick();
        Intent next = AppDriver.nextScreen(clock);
        assertEquals(ChessClockSettingsActivity.class.getName(), next.getComponent().getClassName());

        Activity settings = AppDriver.follow(next);
        RecyclerView rows = settings.findViewById(R.id.rv_chess_clock_settings);
        assertEquals(6, rows.getAdapter().getItemCount());
        // Row 2 is the "10 Min" setting.
        View tenMinutes = rows.getChildAt(2);
        assertEquals("10 Min", ((TextView) tenMinutes.findViewById(R.id.tv_setting_name)).getText().toString());
        tenMinutes.performClick();
        // After the tap, only the chosen row shows its check mark; row 3 below it is hidden.
        AppDriver.pumpUntil(() -> rows.getChildAt(2).findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getChildAt(3).findViewById(R.id.iv_selected).getVisibility());
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());

        // back on the clock
        controller.pause().resume();
        // Pausing and resuming the clock makes it show the new ten-minute duration on both sides.
        assertEquals("10:00", text(clock, R.id.tv_upper_timer));
        assertEquals("10:00", text(clock, R.id.tv_lower_timer));
        // Lower starts and runs 1 s to 09:59, then passes the turn and upper runs 1 s to 09:59.
        clock.findViewById(R.id.cln_lower_clock).performClick();
        pass(1);
        clock.findViewById(R.id.cln_lower_clock).performClick();
        pass(1);
        assertEquals("09:59", text(clock, R.id.tv_lower_timer));
        assertEquals("09:59", text(clock, R.id.tv_upper_timer));

        // leaving the app still pauses the game, and coming back keeps its times
        controller.userLeaving();
        // After userLeaving the upper side shows the resume hint and keeps 09:59 through 2 s.
        controller.pause().resume();
        pass(2);
        assertEquals(clock.getString(R.string.tap_to_resume), text(clock, R.id.tv_upper_tap_to_restart));
        assertEquals("09:59", text(clock, R.id.tv_upper_timer));
    }

    @Test
    public void leavingTheAppPausesTheRunningSideAndBackAsksFirst() {
        ActivityController<ChessClockActivity> controller = Robolectric.buildActivity(ChessClockActivity.class).setup();
        Activity clock = controller.get();
        clock.findViewById(R.id.cln_upper_clock).performClick();
        pass(2);
        // Leaving the app stops the running upper side at 04:58; 3 more seconds change nothing.
        controller.userLeaving();
        pass(3);
        assertEquals("04:58", text(clock, R.id.tv_upper_timer));
        assertEquals(clock.getString(R.string.tap_to_resume), text(clock, R.id.tv_upper_tap_to_restart));

        // Back opens an exit dialog instead of closing at once; only confirming it finishes the
        // screen.
        clock.findViewById(R.id.tv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(clock.getString(R.string.exit_title), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(clock.isFinishing());
        ask.findViewById(R.id.tv_action).performClick();
        assertTrue(clock.isFinishing());
    }

    /** Lets the clock run for some seconds. */
    private static void pass(int seconds) {
        // Advances looper time without real waiting, so a clock that ticks on the main looper
        // moves this many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Whether a player was given the app's asset of that name. */
    private boolean played(String asset) throws IOException {
        // Reopens the asset to get its start offset, the name the recorded sources were given.
        AssetFileDescriptor file = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
        return played.contains(DataSource.toDataSource("asset@" + file.getStartOffset()));
    }
}
