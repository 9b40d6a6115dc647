/*
 * Drives the filters screen against a backend started for each test. setUp signs in, launches the
 * activity and waits until the games list shows its one seeded row, so every test starts on the
 * games tab in that state. Assertions read the screen through names(), which brings each adapter
 * position into view with row(). They read the backend through filter(), which searches a seed
 * array by FilterId. Taps that open dialogs go through tap() to pass the screen's one-second
 * repeat guard, while buttons inside dialogs are clicked directly.
 */
package com.welvirio.account;

import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_filters.MyFiltersActivity;
import com.welvirio.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** My filters (MyFiltersActivity, from the Account menu): the user's own game and icebreaker filters. */
@RunWith(RobolectricTestRunner.class)
public class MyFiltersTest {

    /**
     * Stopped in tearDown; its seed() is the record store that filter() searches.
     */
    private BackendServer backend;
    private MyFiltersActivity filters;
    /**
     * The activity's filter list, read by names() and row(); it is hidden when the shown tab has
     * no filters.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
        filters = AppDriver.launch(MyFiltersActivity.class);
        list = filters.findViewById(R.id.rv_my_filters);
        // The list fills asynchronously, so the wait is needed before any test reads it.
        assertTrue(AppDriver.pumpUntil(() -> names().equals(List.of("Youth Night"))));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // A hidden list or a missing adapter gives an empty list rather than an error, so a
        // pumpUntil condition using names() simply stays false and keeps waiting.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return names;
        // Each row comes through row(), because a RecyclerView binds only rows that have been laid
        // out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(i).findViewById(R.id.tv_filter_name)).getText().toString());
        return names;
    }

    private View row(int position) {
        list.scrollToPosition(position);
        // Scrolling is laid out on the main looper, so this waits for the holder; the wait's
        // result is ignored, and a holder still missing makes the next line throw a
        // NullPointerException.
        AppDriver.pumpUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view a second after the last tap, as the screen drops repeated taps within a second. */
    private static void tap(View view) {
        // Moving the paused main looper's clock on by a second also runs any work posted for that
        // time, before the click lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The backend's live filter record, or null. */
    private JsonObject filter(String key, String id) {
        // key picks the seed array (Filters for games, IcebreakerFilters for icebreakers), and ids
        // are compared as strings.
        for (JsonElement e : backend.seed().getAsJsonArray(key))
            if (e.getAsJsonObject().get("FilterId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void eachTabListsItsFiltersAndAFilterIsRenamed() throws Exception {
        // Tab switches are read without waiting, so each tab's rows must be bound as soon as the
        // click returns.
        filters.findViewById(R.id.btn_icebreakers).performClick();
        assertEquals(List.of("Small Group"), names());
        filters.findViewById(R.id.btn_games).performClick();
        assertEquals(List.of("Youth Night"), names());

        // The edit dialog uses the same view ids as the add dialog; only its title differs, and
        // the current name is filled in.
        tap(row(0).findViewById(R.id.iv_edit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(filters.getString(R.string.text_edit_filter), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        EditText name = dialog.findViewById(R.id.et_name);
        assertEquals("Youth Night", name.getText().toString());
        // The trailing space checks trimming: both the row and the backend record must read "Youth
        // Group" without it.
        name.setText("Youth Group ");
        dialog.findViewById(R.id.tv_add).performClick();
        assertTrue(AppDriver.pumpUntil(() -> names().equals(List.of("Youth Group"))));
        // Filter 11 is the seeded games filter, so the rename must reach the stored record as well
        // as the row.
        assertEquals("Youth Group", filter("Filters", "11").get("FilterName").getAsString());
    }

    @Test
    public void anEmptyNameIsRefusedAndANewFilterIsAdded() {
        // Opens the add dialog, which the title check below tells apart from the edit dialog.
        tap(filters.findViewById(R.id.tv_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(filters.getString(R.string.text_add_new_filter), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("  ");
        // A name made only of spaces counts as empty: the click shows the error toast and leaves
        // the dialog open for another try.
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals(filters.getString(R.string.err_enter_filter_name), toast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("Camp");
        dialog.findViewById(R.id.tv_add).performClick();
        // A new filter is added after the existing one on the games tab.
        assertTrue(AppDriver.pumpUntil(() -> names().equals(List.of("Youth Night", "Camp"))));
    }

    @Test
    public void deleteAsksThenRemovesTheFilter() throws Exception {
        filters.findViewById(R.id.btn_icebreakers).performClick();
        // The delete icon only opens a confirm dialog; tv_action is its confirm button.
        tap(row(0).findViewById(R.id.iv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        // Deleting the only icebreaker filter empties that tab, which swaps the list for the
        // no-data view.
        assertTrue(AppDriver.pumpUntil(() -> filters.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        // Filter 34 must be gone from the backend's IcebreakerFilters array, not just from the
        // screen.
        assertEquals(null, filter("IcebreakerFilters", "34"));
        // the games tab keeps its own list
        filters.findViewById(R.id.btn_games).performClick();
        assertEquals(List.of("Youth Night"), names());
    }
}
