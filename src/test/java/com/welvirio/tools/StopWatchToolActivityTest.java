/*
 * Checks the stopwatch's start, pause, resume and reset display, its confirm-on-back, and its
 * running state across a rotation. A running tick keeps the looper from ever idling, so runFor
 * moves SystemClock forward and then runs single looper tasks until the shown time changes. While
 * the watch is paused or stopped, no tick is queued and plain idleFor is used. The rotation test
 * rebuilds the activity by hand from a saved Bundle, after clearing the looper of the old screen's
 * tick.
 */
package com.welvirio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.tools.stop_watch.StopWatchToolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The stopwatch as the Tools grid opens it (no extras). Its tick reposts itself with no delay, so
 * while it runs the clock is moved by hand and the main looper is stepped task by task.
 */
@RunWith(RobolectricTestRunner.class)
public class StopWatchToolActivityTest {

    @Test
    public void startPauseResumeAndResetShowTheTime() {
        Activity watch = AppDriver.launch(StopWatchToolActivity.class);
        // A fresh watch shows zero minutes, seconds and hundredths.
        assertEquals("00:00.00", shown(watch));

        watch.findViewById(R.id.iv_play_stop_watch).performClick();
        runFor(watch, 5200);
        // After 5.2 s only the minutes and seconds are checked, since the hundredths depend on
        // when the tick ran.
        assertTrue(shown(watch), shown(watch).startsWith("00:05."));
        watch.findViewById(R.id.iv_pause_stop_watch).performClick();
        String paused = shown(watch);
        // Pausing brings the play button back.
        assertEquals(View.VISIBLE, watch.findViewById(R.id.iv_play_stop_watch).getVisibility());

        // paused: time goes on, the shown time does not
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, shown(watch));

        // resumed: the banked 5 s plus 2 s more
        watch.findViewById(R.id.iv_play_stop_watch).performClick();
        runFor(watch, 2000);
        // 5 s banked plus 2 s running gives 7 s; the 3 s spent paused are not counted.
        assertTrue(shown(watch), shown(watch).startsWith("00:07."));

        watch.findViewById(R.id.iv_reset_stop_watch).performClick();
        assertEquals("00:00.00", shown(watch));
        // Reset returns to the stopped look: play is shown and reset is hidden. INVISIBLE keeps
        // reset's space in the layout.
        assertEquals(View.VISIBLE, watch.findViewById(R.id.iv_play_stop_watch).getVisibility());
        assertEquals(View.INVISIBLE, watch.findViewById(R.id.iv_reset_stop_watch).getVisibility());
    }

    @Test
    public void leavingWhileRunningAsksFirst() {
        Activity watch = AppDriver.launch(StopWatchToolActivity.class);
        watch.findViewById(R.id.iv_play_stop_watch).performClick();
        runFor(watch, 1000);

        watch.findViewById(R.id.iv_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Back while running opens a dialog titled exit_title instead of closing.
        assertNotNull(ask);
        assertEquals(watch.getString(R.string.exit_title), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // The screen only finishes once the dialog's action is tapped.
        assertFalse(watch.isFinishing());
        ask.findViewById(R.id.tv_action).performClick();
        assertTrue(watch.isFinishing());
    }

    @Test
    public void leavingWhenStoppedClosesAtOnce() {
        Activity watch = AppDriver.launch(StopWatchToolActivity.class);
        watch.findViewById(R.id.iv_back).performClick();
        // A watch that never started finishes on back with no dialog.
        assertTrue(watch.isFinishing());
    }

    @Test
    public void runningStateSurvivesRotation() {
        // setup takes the activity through create, start and resume.
        ActivityController<StopWatchToolActivity> portrait = Robolectric.buildActivity(StopWatchToolActivity.class).setup();
        portrait.get().findViewById(R.id.iv_play_stop_watch).performClick();
        // 4 s are banked before the rotation.
        runFor(portrait.get(), 4000);

        // rotation by hand: a configuration change idles the looper, which a running tick never
        // lets go of; the destroyed screen's tick (never removed) is dropped first
        Bundle state = new Bundle();
        // The state is saved while the watch is still running, before pause, stop and destroy.
        portrait.saveInstanceState(state).pause().stop().destroy();
        ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
        // The +land qualifier makes the new instance load landscape resources.
        RuntimeEnvironment.setQualifiers("+land");
        // The Bundle goes to both create and restoreInstanceState, as a recreate by the framework
        // would pass it.
        Activity landscape = Robolectric.buildActivity(StopWatchToolActivity.class).create(state).start().restoreInstanceState(state).resume().get();
        runFor(landscape, 1000);
        // 4 s before plus 1 s after gives 5 s. That shows the running time carried over, and the
        // visible pause and reset buttons show the running state did too.
        assertTrue(shown(landscape), shown(landscape).startsWith("00:05."));
        assertEquals(View.VISIBLE, landscape.findViewById(R.id.iv_pause_stop_watch).getVisibility());
        assertEquals(View.VISIBLE, landscape.findViewById(R.id.iv_reset_stop_watch).getVisibility());
    }

    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_stop_watch)).getText().toString();
    }

    /** Moves the clock while the watch runs and steps the main looper until the next tick shows. */
    private static void runFor(Activity a, long millis) {
        // The text before the run is kept so the loop can stop at the first tick that changes it.
        String before = shown(a);
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // The loop stops after 50 tasks at most, so a watch that is not running cannot hang the
        // test. The shown text then stays as before and the caller's assertion reports it.
        for (int i = 0; i < 50 && shown(a).equals(before); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
    }
}
