/*
 * Checks the random number tool through its EditTexts, its generate button, its repeat switch and
 * its reset dialog, with the paused main looper moved on by pass. generate taps and waits out the
 * shuffle, then parses tv_result. history lays out the RecyclerView by hand so its rows exist and
 * returns their texts in order. Errors are read as the latest toast through AppDriver.toast. Each
 * test gets a freshly launched screen whose clock is already past the first-tap guard.
 */
package com.welvirio.tools;

import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.tools.random_number.RandomNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The random number tool as the Tools grid opens it (no extras). A draw shows its number after a
 * three second shuffle; the repeat switch on (its default) draws each number once until reset.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomNumberActivityTest {

    /**
     * A new activity is launched in setUp for every test.
     */
    private Activity screen;

    @Before
    public void setUp() {
        screen = AppDriver.launch(RandomNumberActivity.class);
        // the generate button drops taps within a second of the last one, counted from boot
        pass(1000);
    }

    @Test
    public void theRangeStaysWithin0And99999() {
        // These are the defaults before any typing.
        assertEquals("1", field(R.id.et_min_number).getText().toString());
        assertEquals("100", field(R.id.et_max_number).getText().toString());
        type(R.id.et_min_number, "0");
        type(R.id.et_max_number, "99999");
        // A sixth digit is appended through the same filters. The assertion below shows it is
        // refused and the field stays at 99999.
        field(R.id.et_max_number).getText().append("9");
        assertEquals("0", field(R.id.et_min_number).getText().toString());
        assertEquals("99999", field(R.id.et_max_number).getText().toString());
    }

    @Test
    public void generateShowsANumberInTheRangeAndAddsItToTheHistory() {
        type(R.id.et_min_number, "40");
        type(R.id.et_max_number, "45");
        // The range is narrowed first, so any drawn value outside 40 to 45 fails the assertion.
        int drawn = generate();
        assertTrue(String.valueOf(drawn), drawn >= 40 && drawn <= 45);
        // After a single draw, the history holds exactly that number.
        assertEquals(List.of(String.valueOf(drawn)), history());
    }

    @Test
    public void withoutRepeatsEachNumberComesOnceThenItsError() {
        type(R.id.et_min_number, "1");
        type(R.id.et_max_number, "3");
        Set<Integer> drawn = new HashSet<>();
        // Three draws from a three-number range with no repeats must give each number once.
        for (int i = 0; i < 3; i++)
            drawn.add(generate());
        assertEquals(Set.of(1, 2, 3), drawn);

        String last = text(R.id.tv_result);
        // A fourth draw has nothing left to give. It shows the error toast, leaves the shown
        // result as it was and adds nothing to the history.
        screen.findViewById(R.id.btn_generate).performClick();
        pass(3500);
        assertEquals(screen.getString(R.string.err_no_unique_number_found), toast());
        assertEquals(last, text(R.id.tv_result));
        assertEquals(3, history().size());
    }

    @Test
    public void withRepeatsOffNumbersMayComeAgain() {
        ((CompoundButton) screen.findViewById(R.id.sw_repeat)).setChecked(false);
        type(R.id.et_min_number, "1");
        type(R.id.et_max_number, "2");
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four draws from two numbers must repeat at least one, which the duplicate-free mode
            // would refuse.
            int n = generate();
            assertTrue(String.valueOf(n), n == 1 || n == 2);
            drawn.add(String.valueOf(n));
        }
        // The history must hold every draw, duplicates included, in the order drawn.
        assertEquals(drawn, history());
    }

    @Test
    public void resetAsksThenClearsTheResultAndTheHistory() {
        type(R.id.et_min_number, "1");
        type(R.id.et_max_number, "2");
        generate();
        generate();

        screen.findViewById(R.id.iv_reset).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.confirm_reset), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // Cancel dismisses the dialog and keeps both history rows.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertEquals(2, history().size());

        screen.findViewById(R.id.iv_reset).performClick();
        // Confirming puts the result back to "0" and hides the history list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals("0", text(R.id.tv_result));
        assertEquals(View.GONE, screen.findViewById(R.id.rv_history).getVisibility());

        // both numbers can be drawn again
        int drawn = generate();
        assertTrue(drawn == 1 || drawn == 2);
    }

    @Test
    public void aMinimumAboveTheMaximumShowsItsError() {
        type(R.id.et_min_number, "50");
        type(R.id.et_max_number, "10");
        screen.findViewById(R.id.btn_generate).performClick();
        pass(3500);
        // With min 50 and max 10, the error toast shows and the result keeps its starting "0".
        assertEquals(screen.getString(R.string.err_min_number_less_than_max_number), toast());
        assertEquals("0", text(R.id.tv_result));
    }

    /** Taps generate, lets the shuffle end and returns the number shown. */
    private int generate() {
        screen.findViewById(R.id.btn_generate).performClick();
        // 3.5 s covers the three-second shuffle with some margin. parseInt throws if the result
        // text is not a plain number.
        pass(3500);
        return Integer.parseInt(text(R.id.tv_result));
    }

    private List<String> history() {
        List<String> shown = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_history);
        // A hidden list counts as an empty history, and no layout is done for it.
        if (list.getVisibility() != View.VISIBLE)
            return shown;
        // The list is given a 4000 by 200 box and laid out by hand so its rows become children.
        // Only rows that fit in 200 px are created, so a long history would be read short.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 200);
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_history)).getText().toString());
        return shown;
    }

    /** Types into an empty field as a person would, key by key, through its filters. */
    private void type(int id, String digits) {
        EditText field = field(id);
        // The field is cleared first. Then each character is appended alone, so the field's
        // InputFilters judge every key as it arrives.
        field.getText().clear();
        for (char c : digits.toCharArray())
            field.getText().append(c);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void pass(long millis) {
        // This moves the paused main looper's clock forward and runs every task due, including the
        // shuffle's delayed result and the button's guard expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
