/*
 * Tests the notes list, opened from the Account tab's fourth row, and the note screen,
 * RichInputActivity, which a row's view button opens. setUp waits for the notes fragment to be
 * resumed and for both seeded notes to show, so every test starts with that order. titles()
 * returns a full list only once every row is bound. Tests change a note in its own screen, then
 * pause, stop, restart and resume the dashboard to see the list reload, and check the backend seed
 * with note(). viewNote() follows the intent the dashboard started and returns the note screen
 * that results.
 */
package com.welvirio.account;

import static com.welvirio.AppDriver.holder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.account.my_notes.MyNotesFragment;
import com.welvirio.add_games_icebreakers.RichInputActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My notes (MyNotesFragment, pushed into the Account tab by its row) and a note opened from it. */
@RunWith(RobolectricTestRunner.class)
public class MyNotesTest {

    private BackendServer backend;
    /**
     * Lets tests cycle the dashboard's lifecycle so the list reloads after a note screen finishes.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;
    private RecyclerView notes;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        AppDriver.openTab(dashboard, 3);
        Fragment account = AppDriver.fragment(dashboard, AccountFragment.class);
        // Position 3 in the Account list is the notes row.
        holder(account.getView().findViewById(R.id.rv_account), 3).itemView.performClick();
        Fragment tab = account;
        // Filled by the polling lambda with the resumed notes fragment, found among the Account
        // fragment's children.
        MyNotesFragment[] shown = new MyNotesFragment[1];
        assertTrue(AppDriver.pumpUntil(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (f instanceof MyNotesFragment && f.isResumed()) shown[0] = (MyNotesFragment) f;
            return shown[0] != null;
        }));
        notes = shown[0].getView().findViewById(R.id.rv_my_notes);
        // The seeded order is Sardines, then Two Truths and a Lie; the edit test expects this
        // order to flip once a note is updated.
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Sardines", "Two Truths and a Lie"))));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // A hidden list or a missing adapter gives an empty list, which never equals an expected
        // non-empty list, so the waits keep going.
        if (notes.getVisibility() != View.VISIBLE || notes.getAdapter() == null) return titles;
        // rows not laid out yet (the list is still changing) leave the titles short, to be read again
        for (int i = 0; i < notes.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = notes.findViewHolderForAdapterPosition(i);
            if (row == null) return titles;
            titles.add(((TextView) row.itemView.findViewById(R.id.tv_game_note)).getText().toString());
        }
        return titles;
    }

    /** The backend's live note record, or null. */
    private JsonObject note(String id) {
        // Ids are compared as strings; null means the note was deleted.
        for (JsonElement e : backend.seed().getAsJsonArray("Notes"))
            if (e.getAsJsonObject().get("GameNoteId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private RichInputActivity viewNote(int position) throws Exception {
        // The row's view link starts RichInputActivity from the dashboard; the intent goes to
        // AppDriver.follow, and the activity it returns is cast to the note screen.
        holder(notes, position).itemView.findViewById(R.id.tv_view_note).performClick();
        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RichInputActivity.class.getName(), view.getComponent().getClassName());
        return (RichInputActivity) AppDriver.follow(view);
    }

    /** The toolbar's menu, which holds the options menu of the screen. */
    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void aNoteOpensReadOnlyAndIsEditedThereAndTheListComesBackWithIt() throws Exception {
        // Position 1 holds the note with id 2, whose stored text is read after saving.
        RichInputActivity note = viewNote(1);
        EditText editor = note.findViewById(R.id.et_aztec);
        assertEquals("Good opener for the first week.", editor.getText().toString().trim());
        // Opened from the list, the note is read only: the editor is disabled, and the menu offers
        // edit and delete.
        assertFalse(editor.isEnabled());
        assertTrue(menu(note).findItem(R.id.iv_edit).isVisible());
        assertTrue(menu(note).findItem(R.id.iv_delete).isVisible());

        shadowOf(note).clickMenuItem(R.id.iv_edit);
        // Edit enables the editor in place, without opening a new screen.
        assertTrue(editor.isEnabled());
        editor.setText("Best in the first week.");
        shadowOf(note).clickMenuItem(R.id.tv_save);
        // Saving finishes the note screen, and only then is the stored note read.
        assertTrue(AppDriver.pumpUntil(note::isFinishing));
        String saved = note("2").get("Note").getAsString();
        // contains rather than equals, so the check still passes if the stored note holds more
        // than the typed text.
        assertTrue(saved, saved.contains("Best in the first week."));

        controller.pause().stop();
        controller.restart().resume();
        // the edited note is the newest
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Two Truths and a Lie", "Sardines"))));
    }

    @Test
    public void aNoteIsDeletedInItsScreenAndTheListLeavesItOut() throws Exception {
        RichInputActivity note = viewNote(0);
        // Deleting from the note's own menu also asks first; tv_action confirms.
        shadowOf(note).clickMenuItem(R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertTrue(AppDriver.pumpUntil(note::isFinishing));
        // The note at position 0 has id 1, and it must be gone from the backend.
        assertNull(note("1"));

        controller.pause().stop();
        controller.restart().resume();
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Two Truths and a Lie"))));
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndACardOpensItsGame() throws Exception {
        // Deleting from a row uses the same confirm dialog, but the user stays on the list.
        holder(notes, 0).itemView.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Two Truths and a Lie"))));
        assertNull(note("1"));

        // After the delete, position 0 is the remaining note; its card opens that note's game.
        holder(notes, 0).itemView.findViewById(R.id.cv_notes).performClick();
        Intent game = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MyGameDescriptionActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("3", game.getStringExtra("SelectedGameId"));
        // The default of true means this passes only if the extra is present and false, so game 3
        // opens as a game that is not the user's own.
        assertFalse(game.getBooleanExtra("IsUserGame", true));
    }
}
