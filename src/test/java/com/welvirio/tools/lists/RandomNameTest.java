/*
 * Exercises the random name tools against a stub backend that starts with a signed-in user and one
 * list, "Class Names". RandomNameActivity edits, saves, loads and deletes lists;
 * GenerateNameActivity draws names from the list passed to it. Each test drives the screens
 * through AppDriver helpers, then checks the screen, the copy under "All_Name_List" in
 * PreferenceUtils, and the server through post calls. Server updates arrive asynchronously, so
 * checks that depend on them pump the looper until they hold.
 */
package com.welvirio.tools.lists;

import static com.welvirio.AppDriver.click;
import static com.welvirio.AppDriver.listNames;
import static com.welvirio.AppDriver.post;
import static com.welvirio.AppDriver.row;
import static com.welvirio.AppDriver.shownDialog;
import static com.welvirio.AppDriver.str;
import static com.welvirio.AppDriver.tapTool;
import static com.welvirio.AppDriver.text;
import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.model.GetToolListModel;
import com.welvirio.tools.random_name.GenerateNameActivity;
import com.welvirio.tools.random_name.RandomNameActivity;
import com.welvirio.utility.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Random name jobs (tools.md J29-J35) against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class RandomNameTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend already holding "Class Names" with Cleo, Ben and Ana.
        backend = AppDriver.startSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void toolsTileOpensTheLastSavedList() throws Exception {
        // tapTool returns the intent the tile at index 5 started, so its target can be checked
        // before following it.
        Intent next = tapTool(5);
        assertEquals(RandomNameActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = AppDriver.follow(next);
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        // The adapter is set only once the server has answered, so both the null check and the
        // count are needed.
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        // Names show newest first.
        assertEquals(List.of("Cleo", "Ben", "Ana"), names(rows));
        assertEquals("Class Names", text(screen, R.id.tv_name));
    }

    @Test
    public void namesAreDeletedAfterAskingAndAddedOnTop() {
        // a newer list stands last; the list changed by a delete is the one reloaded after it
        saveList("Team B", "Hal", "Ivy");
        // The stored "ListId" chooses which list opens; 518 confirms the delete did not switch to
        // the newer "Team B".
        PreferenceUtils.getInstance().setStringToPref("ListId", "331");
        RandomNameActivity screen = openList();
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        // A one-element array lets the observer set a flag that the wait lambda below can read.
        boolean[] reloaded = {false};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Fires when the adapter is notified that its whole data set changed, as a reload
                // does.
                reloaded[0] = true;
            }
        });
        click(row(rows, 1).findViewById(R.id.iv_delete));
        // Delete asks first; the dialog's title names the action.
        assertEquals(str(R.string.text_delete_name), ((TextView) shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_title)).getText().toString());
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        // The row goes at once, before the server answers.
        assertEquals(List.of("Cleo", "Ana"), names(rows));
        // the list comes again from the server after the delete
        assertTrue(AppDriver.pumpUntil(() -> reloaded[0] && optionNames(getList("331")).equals(List.of("Cleo", "Ana"))));
        assertEquals("331", PreferenceUtils.getInstance().getStringFromPref("ListId"));
        assertEquals(List.of("Cleo", "Ana"), names(rows));

        click(screen.findViewById(R.id.btn_add));
        // With no name typed, Add shows a toast and adds nothing.
        assertEquals(str(R.string.err_enter_name), toast());
        addName(screen, "Dana");
        // A new name goes on top of the list.
        assertEquals(List.of("Dana", "Cleo", "Ana"), names(rows));
        List<GetToolListModel.Data> stored = PreferenceUtils.getInstance().getAllNameList("All_Name_List");
        // In the stored lists the open list is the last entry, and Dana is the first of its names.
        assertEquals("Dana", stored.get(stored.size() - 1).getTeams().get(0).getOptionName());
    }

    @Test
    public void aNewListIsSavedUnderANameAndKeepsItsOrder() {
        RandomNameActivity screen = AppDriver.launch(RandomNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RandomNameActivity.class).putExtra("Is_New", true));
        addName(screen, "Eli");
        addName(screen, "Fay");
        addName(screen, "Gus");
        click(screen.findViewById(R.id.btn_save));
        // Saving an unnamed list asks for a name in a dialog.
        Dialog name = shownDialog(R.id.et_name, 0);
        ((EditText) name.findViewById(R.id.et_name)).setText("Choir");
        click(name.findViewById(R.id.tv_add));
        // The title changes only once the save has gone through.
        assertTrue(AppDriver.pumpUntil(() -> "Choir".equals(text(screen, R.id.tv_name))));
        assertEquals(List.of("Gus", "Fay", "Eli"), names(screen.findViewById(R.id.rv_name)));
        // The server now holds "Class Names" and "Choir".
        assertEquals(2, loadLists().size());

        addName(screen, "Hal");
        // A second save of the named list saves straight away, without asking for a name again.
        click(screen.findViewById(R.id.btn_save));
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        // Waits until the stored list has all four names and the server has given each one an id.
        assertTrue(AppDriver.pumpUntil(() -> PreferenceUtils.getInstance().getAllNameList("All_Name_List").get(0).getTeams().size() == 4
                && PreferenceUtils.getInstance().getAllNameList("All_Name_List").get(0).getTeams().stream().noneMatch(t -> t.getOptionId().isEmpty())));
        assertEquals(List.of("Hal", "Gus", "Fay", "Eli"), names(rows));
    }

    @Test
    public void loadOpensAnotherListOrANewOneAndDeletesFromTheChooser() throws Exception {
        // The list is opened first, and "Team B" is then added on the server behind the screen's
        // back.
        RandomNameActivity screen = openList();
        saveList("Team B", "Hal", "Ivy");
        RecyclerView chooser = openChooser(screen);
        // the open list is saved as the chooser opens, so it stands last
        assertEquals(List.of(str(R.string.text_create_new_name_list), "Team B (02)", "Class Names (03)"), listNames(chooser));
        click(row(chooser, 1));
        // Choosing a row loads that list; the title switches once it has arrived.
        assertTrue(AppDriver.pumpUntil(() -> "Team B".equals(text(screen, R.id.tv_name))));
        assertEquals(List.of("Ivy", "Hal"), names(screen.findViewById(R.id.rv_name)));

        chooser = openChooser(screen);
        // The icon in a chooser row deletes that list, after asking.
        click(row(chooser, 1).findViewById(R.id.iv_list_icon));
        assertEquals(str(R.string.text_delete_name_list), ((TextView) shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_title)).getText().toString());
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        // A fresh variable is needed because the lambda cannot capture chooser, which is
        // reassigned above.
        RecyclerView shown = chooser;
        assertTrue(AppDriver.pumpUntil(() -> listNames(shown).equals(List.of(str(R.string.text_create_new_name_list), "Team B (02)"))));
        // Only "Team B" is left on the server.
        assertEquals(1, loadLists().size());

        click(row(chooser, 0));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("Is_New", false));
        // The new-list entry starts a fresh screen with "Is_New" and finishes this one.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWholeListIsDeletedAfterAsking() {
        RandomNameActivity screen = openList();
        click(screen.findViewById(R.id.iv_delete));
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        // The server's list empties only once the confirmed delete has reached it.
        assertTrue(AppDriver.pumpUntil(() -> loadLists().size() == 0));
        // With no list left, the names list is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rv_name).getVisibility());
    }

    @Test
    public void generateNeedsTwoNamesAndPassesTheList() {
        RandomNameActivity screen = AppDriver.launch(RandomNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RandomNameActivity.class).putExtra("Is_New", true));
        addName(screen, "Eli");
        click(screen.findViewById(R.id.btn_generate));
        // One name is too few: a toast, and no screen is started.
        assertEquals(str(R.string.err_enter_two_names), toast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        addName(screen, "Fay");
        click(screen.findViewById(R.id.btn_generate));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GenerateNameActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<GetToolListModel.Teams> passed = (ArrayList<GetToolListModel.Teams>) next.getSerializableExtra("Name_list");
        assertEquals(2, passed.size());
    }

    @Test
    public void generatePicksNamesWithoutRepeatsUntilReset() {
        ArrayList<GetToolListModel.Teams> list = new ArrayList<>();
        list.add(new GetToolListModel.Teams("Ana"));
        list.add(new GetToolListModel.Teams("Ben"));
        // Launched directly with two names, so every possible draw is known.
        GenerateNameActivity screen = AppDriver.launch(GenerateNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GenerateNameActivity.class).putExtra("Name_list", list));
        RecyclerView history = screen.findViewById(R.id.rv_history);
        // A first name is drawn as the screen opens, so the history starts with one entry.
        assertTrue(AppDriver.pumpUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1));
        String first = text(screen, R.id.tv_result);

        click(screen.findViewById(R.id.btn_generate));
        assertTrue(AppDriver.pumpUntil(() -> history.getAdapter().getItemCount() == 2));
        String second = text(screen, R.id.tv_result);
        // Two draws from two names cover both, in either order, so neither repeats.
        assertEquals(new HashSet<>(List.of("Ana", "Ben")), new HashSet<>(List.of(first, second)));

        // Lets a second pass before the next tap, so anything the last draw posted has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen.findViewById(R.id.btn_generate));
        // With both names drawn, a third tap only shows a toast.
        assertEquals(str(R.string.err_no_unique_name), toast());

        click(screen.findViewById(R.id.iv_reset));
        // Reset asks first; confirming clears the history and the result.
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals("", text(screen, R.id.tv_result));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen.findViewById(R.id.btn_generate));
        // After reset the full list can be drawn from again, starting a new history.
        assertTrue(AppDriver.pumpUntil(() -> history.getVisibility() == View.VISIBLE && history.getAdapter().getItemCount() == 1));
        assertNotEquals("", text(screen, R.id.tv_result));
    }

    // ---------------------------------------------------------------- helpers

    /** The seed's list "Class Names" (Cleo, Ben, Ana). */
    private RandomNameActivity openList() {
        RandomNameActivity screen = AppDriver.launch(RandomNameActivity.class);
        RecyclerView rows = screen.findViewById(R.id.rv_name);
        // Waits for the three names of "Class Names" to load from the server.
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        return screen;
    }

    private RecyclerView openChooser(Activity screen) {
        // Dialogs already shown are counted so the search below starts past them and finds only
        // the chooser opened now.
        int before = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btn_load).performClick();
        assertTrue(AppDriver.pumpUntil(() -> shownDialog(R.id.rv_load_games, before) != null));
        Dialog dialog = shownDialog(R.id.rv_load_games, before);
        RecyclerView chooser = dialog.findViewById(R.id.rv_load_games);
        // every loader has gone: no request is still on its way
        assertTrue(AppDriver.pumpUntil(() -> chooser.getChildCount() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d != dialog && d.isShowing())));
        return chooser;
    }

    private void addName(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        click(screen.findViewById(R.id.btn_add));
    }

    /**
     * Reads the name shown in each row, top to bottom.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString());
        return out;
    }

    /**
     * Reads OptionName from each entry of the list's "Teams" array.
     */
    private static List<String> optionNames(JsonObject list) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray("Teams")) out.add(e.getAsJsonObject().get("OptionName").getAsString());
        return out;
    }

    private JsonArray loadLists() {
        JsonObject body = new JsonObject();
        // Asks for the lists of ToolType 2, the type this file counts as name lists.
        body.addProperty("ToolType", 2);
        return post(backend, "url_load_tool_list", body).getAsJsonArray("Data");
    }

    /**
     * Fetches one list by id, as the server now stores it.
     */
    private JsonObject getList(String listId) {
        JsonObject body = new JsonObject();
        body.addProperty("ListId", listId);
        return post(backend, "url_get_tool_list", body).getAsJsonObject("Data");
    }

    /** Saves a new name list through the backend, names sent oldest first as the app sends them. */
    private void saveList(String listName, String... names) {
        JsonObject body = new JsonObject();
        // An empty ListId and empty OptionIds mark the list and its names as not yet saved; the
        // server fills in the ids.
        body.addProperty("ListId", "");
        body.addProperty("ListName", listName);
        body.addProperty("ToolType", 2);
        JsonArray teams = new JsonArray();
        for (String n : names) {
            JsonObject t = new JsonObject();
            t.addProperty("OptionId", "");
            t.addProperty("OptionName", n);
            teams.add(t);
        }
        body.add("Teams", teams);
        post(backend, "url_save_tool_list", body);
    }
}
