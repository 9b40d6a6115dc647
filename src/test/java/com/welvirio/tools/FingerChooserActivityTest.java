/*
 * Drives the finger chooser in Robolectric. It signs in through a local backend, launches the
 * chooser, finds its touch surface and marks the surface's result sound as loaded. Tests send
 * multi-pointer MotionEvents through touch and move the paused main looper on with hold. They read
 * back what is shown through rings, which draws the surface into a recording Canvas and maps each
 * circle centre to its innermost colour. at() builds the same centre keys from the AT table, so
 * expected and drawn positions compare as equal strings.
 */
package com.welvirio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.tools.finger_chooser.FingerChooserActivity;
import com.welvirio.tools.finger_chooser.TouchDisplayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The finger chooser as the Tools grid opens it, for a signed-in user (its ring colours come from
 * the ColorList the login reply carries). Fingers are MotionEvents sent to the touch surface; what
 * it shows is read from the circles it draws.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerChooserActivityTest {

    /**
     * Row i holds the x and y of pointer id i. touch places that finger here and at(i) rebuilds
     * its key, so the three points must stay distinct for rings to tell fingers apart.
     */
    private static final float[][] AT = {{70, 90}, {230, 380}, {150, 240}};

    /**
     * A fresh backend is started for each test and stopped in tearDown.
     */
    private BackendServer backend;
    private TouchDisplayView surface;
    private SoundPool sounds;
    /** The ring colours of pointers 0, 1 and 2: the user's ColorList in order. */
    private int red, blue, green;

    @Before
    public void setUp() throws Exception {
        // The sign-in happens before the launch, because the rings take their colours from the
        // login reply's ColorList.
        backend = AppDriver.startBackend();
        List<GetRegistrationModel.ColorList> colours = AppDriver.signIn(backend, "sam@example.com", "secret1").getData().getConfiguration().getColorList();
        red = Color.parseColor(colours.get(0).getColorCode());
        blue = Color.parseColor(colours.get(1).getColorCode());
        green = Color.parseColor(colours.get(2).getColorCode());
        Activity chooser = AppDriver.launch(FingerChooserActivity.class);
        // This assumes the TouchDisplayView is the first child of the first child of the content
        // root. A change to the chooser's layout makes this cast fail.
        surface = (TouchDisplayView) ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // the surface plays once its SoundPool reports a loaded sound, which Robolectric leaves to
        // the test
        Field pool = TouchDisplayView.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        sounds = (SoundPool) pool.get(surface);
        // Only finger_result is reported as loaded here.
        shadowOf(sounds).notifyResourceLoaded(R.raw.finger_result, true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachFingerGetsARingAndOneIsPickedAfterThreeSeconds() {
        // Pointer 0 goes down alone, then pointer 1 joins. Action index 1 points at pointer 1, the
        // second entry in the event.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 1);
        // Each finger's ring is keyed by its centre and carries the colour at its pointer's
        // position in the ColorList.
        assertEquals(Map.of(at(0), red, at(1), blue), rings());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.finger_touch));

        hold(2000);
        // At two seconds nothing has been picked yet.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.finger_result));
        // Another 1.5 s brings the hold to 3.5 s, past the three-second pick.
        hold(1500);
        Map<String, Integer> left = rings();
        // The pick is random, so either single-ring result passes, and the failure message shows
        // the map that was drawn.
        assertTrue(left.toString(), left.equals(Map.of(at(0), red)) || left.equals(Map.of(at(1), blue)));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.finger_result));
    }

    @Test
    public void liftingOneFingerStillPicksOneOfTheOthers() {
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 1);
        touch(MotionEvent.ACTION_POINTER_DOWN, 2, 0, 1, 2);
        hold(1000);
        // POINTER_UP still lists every pointer, including the one leaving. Action index 1 picks id
        // 1, the middle finger.
        touch(MotionEvent.ACTION_POINTER_UP, 1, 0, 1, 2);
        // The fingers that stay keep their own colours, so id 2 is still green and does not move
        // down to blue.
        assertEquals(Map.of(at(0), red, at(2), green), rings());

        // 3.5 s is held after the lift, so a pick is due whether the three seconds count from the
        // first touch or from the lift.
        hold(3500);
        Map<String, Integer> left = rings();
        assertTrue(left.toString(), left.equals(Map.of(at(0), red)) || left.equals(Map.of(at(2), green)));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.finger_result));
    }

    /** Sends an event for the fingers with these pointer ids; the one at actionIndex acts. */
    private void touch(int action, int actionIndex, int... ids) {
        // Both arrays are indexed by position within the event, not by pointer id. Each entry's id
        // field carries the id, and the id selects its row in AT.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = AT[ids[i]][0];
            coords[i].y = AT[ids[i]][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The pointer index sits in the bits above ACTION_POINTER_INDEX_SHIFT. For example,
        // POINTER_DOWN (5) with index 1 becomes 5 | (1 << 8) = 261.
        int masked = action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The down and event times are the same instant. The meta and button states are 0, the x
        // and y precision are 1, and the device, edge flags, source and flags are 0.
        MotionEvent event = MotionEvent.obtain(now, now, masked, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        surface.dispatchTouchEvent(event);
        // The event is recycled into MotionEvent's pool once the surface has handled it.
        event.recycle();
    }

    private static void hold(int millis) {
        // idleFor moves the paused looper's clock forward and runs every task due in that span, so
        // delayed posts like the pick fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the surface: for each ring, its centre and the colour of its innermost circle. */
    private Map<String, Integer> rings() {
        // radius keeps the smallest radius seen at each centre, and colour keeps that circle's
        // paint colour.
        Map<String, Float> radius = new HashMap<>();
        Map<String, Integer> colour = new HashMap<>();
        surface.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float r, Paint paint) {
                // Centres are rounded to whole pixels so they match the keys from at(); a circle
                // at 70.0, 90.0 becomes "70,90".
                String centre = Math.round(cx) + "," + Math.round(cy);
                // Only a smaller circle at the same centre replaces the stored one, so the
                // innermost circle decides the colour whatever order the circles are drawn in.
                if (!radius.containsKey(centre) || r < radius.get(centre)) {
                    radius.put(centre, r);
                    colour.put(centre, paint.getColor());
                }
            }
        });
        // A finger with no circle drawn has no key, which is how a lifted or unpicked finger drops
        // out of the map.
        return colour;
    }

    private static String at(int finger) {
        return Math.round(AT[finger][0]) + "," + Math.round(AT[finger][1]);
    }
}
