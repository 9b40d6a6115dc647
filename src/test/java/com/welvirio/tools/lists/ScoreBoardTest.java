/*
 * Drives the score board screen through Robolectric against a stub backend that each test starts
 * signed in and stops afterwards. A test opens the screen in one of three ways: from the tools
 * tab, by launching it with a remembered list id in preferences, or after emptying the server's
 * score lists. It then acts through clicks, menu items and confirmation dialogs, and checks both
 * the rows on screen and the lists the backend has stored. The helpers read server state back by
 * posting the same request names the app uses, with tool type 1 for score boards. Saves and loads
 * answer asynchronously, so every check that depends on a response waits with pumpUntil instead of
 * asserting at once.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.backend.BackendServer;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.GetToolListModel;
import com.welvirio.tools.score_board.ScoreBoardAdapter;
import com.welvirio.tools.score_board.ScoreBoardToolActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Score board jobs (tools.md J13-J22), started from the Tools tab against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    /**
     * A fresh backend is started for each test. whenTheBackendFailsTheLocalCopyIsShown stops it
     * early and binds its own failing server on the port taken from base_url.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // startSignedIn hands back the running backend so that tearDown can stop it.
        backend = AppDriver.startSignedIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so no stub server outlives its test.
        backend.stop();
    }

    @Test
    public void toolsTileOpensTheServersLastBoard() throws Exception {
        // tapTool returns the Intent the tile fired without starting it, so the target class can
        // be checked before follow launches it.
        Intent next = tapTool(2);
        assertEquals(ScoreBoardToolActivity.class.getName(), next.getComponent().getClassName());
        Activity board = AppDriver.follow(next);
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        // The adapter may still be null before the first response. Three rows means the server's
        // last board, Small Group with Green, Blue and Red, has arrived.
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        assertEquals("Small Group", text(board, R.id.tv_teams));
        assertEquals(List.of("Green", "Blue", "Red"), names(rows));
        // The id of the board shown is remembered in preferences, here 302, and the next start
        // opens the board with that id.
        assertEquals("302", PreferenceUtils.getInstance().getStringFromPref(Constant.TGA_Last_Added_List_Id));
    }

    @Test
    public void whenTheBackendFailsTheLocalCopyIsShown() {
        // Seeds a local copy with one team while the stub backend still runs, so that after the
        // failure the only source of rows is preferences.
        ArrayList<GetToolListModel.Teams> local = new ArrayList<>();
        local.add(new GetToolListModel.Teams("Owls", "#E53935", "1"));
        PreferenceUtils.getInstance().saveScoreListInLocal(local, Constant.TGA_Score_Board_List);
        // The stub is stopped before failingBackend binds, because both need the port from
        // base_url.
        backend.stop();
        HttpServer failing = failingBackend();
        try {
            ScoreBoardToolActivity board = AppDriver.launch(ScoreBoardToolActivity.class);
            RecyclerView rows = board.findViewById(R.id.rv_score_board);
            // A single row here can only be the local Owls copy, since the failing server returns
            // no teams.
            assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
            assertEquals(List.of("Owls"), names(rows));
            assertEquals(View.VISIBLE, board.findViewById(R.id.btn_save).getVisibility());
            // The toast text is the Message field of the failing server's response body.
            assertEquals("The service is unavailable.", toast());
        } finally {
            // stop(0) closes the server without waiting, so the port is free again for later
            // tests.
            failing.stop(0);
        }
    }

    @Test
    public void addTeamPutsItOnTopWithTheNextColourAndAnEmptyNameIsRefused() {
        // With every server list deleted first, the board opens with no teams.
        ScoreBoardToolActivity board = openBoardWithNoServerLists();
        click(board.findViewById(R.id.btn_add_team));
        // Clicking add while the title field is empty only shows this toast. The later check of
        // exactly Foxes and Owls shows that no empty row was added.
        assertEquals(str(R.string.please_enter_team_name), toast());

        addTeam(board, "Owls");
        addTeam(board, "Foxes");
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        // New teams go on top: adding Owls and then Foxes gives Foxes, Owls.
        assertEquals(List.of("Foxes", "Owls"), names(rows));
        // The colours come from the signed-in user's configuration held by the application object.
        List<GetRegistrationModel.ColorList> colours = ((Globals) RuntimeEnvironment.getApplication())
                .getUserDetails().getData().getConfiguration().getColorList();
        // mDataSet is read straight from the adapter, because colour ids and codes are not shown
        // as text.
        List<GetToolListModel.Teams> teams = ((ScoreBoardAdapter) rows.getAdapter()).mDataSet;
        // Colours are handed out in order of adding. Owls, added first, took colour 0 and now sits
        // at row 1. Foxes took colour 1 and sits at row 0.
        assertEquals(colours.get(1).getColorId(), teams.get(0).getColorId());
        assertEquals(colours.get(0).getColorCode(), teams.get(1).getColorCode());
    }

    @Test
    public void scoresGoUpAndDownByTapAndByHolding() {
        // Row 0 is Eagles with 5 points, from the seeded Youth Night board.
        ScoreBoardToolActivity board = openBoard();
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        View eagles = row(rows, 0);
        TextView score = eagles.findViewById(R.id.tvScores);
        assertEquals("5", score.getText().toString());
        click(eagles.findViewById(R.id.imgPlusScore));
        click(eagles.findViewById(R.id.imgPlusScore));
        click(eagles.findViewById(R.id.imgMinusScore));
        // Each tap moves the score by one: 5 + 1 + 1 − 1 = 6.
        assertEquals("6", score.getText().toString());

        // Holding plus for 500 ms must repeat the increment. The check asks only for at least 10,
        // four steps past 6, and leaves the exact repeat rate open.
        hold(eagles.findViewById(R.id.imgPlusScore), 500);
        int held = Integer.parseInt(score.getText().toString());
        assertTrue("held score " + held, held >= 10);
        hold(eagles.findViewById(R.id.imgMinusScore), 500);
        assertTrue(Integer.parseInt(score.getText().toString()) < held);

        // Saving sends the board to the server. The shown score is captured first so the wait can
        // compare the server's Eagles score against it.
        board.findViewById(R.id.btn_edit_save).performClick();
        int shown = Integer.parseInt(score.getText().toString());
        assertTrue(AppDriver.pumpUntil(() -> teamScore(getList("301"), "Eagles") == shown));
    }

    @Test
    public void editModeRenamesAndDeletesTeamsAfterAsking() {
        ScoreBoardToolActivity board = openBoard();
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        // Entering edit mode shows a delete icon on each row.
        click(board.findViewById(R.id.img_edit));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.ivDelete).getVisibility());

        // In edit mode a tap on a team title opens a rename dialog, which is found by the name
        // field it contains.
        click(row(rows, 1).findViewById(R.id.tvScoreTitle));
        Dialog rename = shownDialog(R.id.et_name, 0);
        ((EditText) rename.findViewById(R.id.et_name)).setText("Tigers");
        click(rename.findViewById(R.id.tv_add));
        assertEquals(List.of("Eagles", "Tigers"), names(rows));

        click(row(rows, 0).findViewById(R.id.ivDelete));
        Dialog ask = shownDialog(R.id.tv_action, 0);
        assertEquals(str(R.string.delete_team), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        // Nothing is removed until the confirmation dialog's action is clicked.
        assertEquals(List.of("Eagles", "Tigers"), names(rows));
        click(ask.findViewById(R.id.tv_action));
        // Confirming removes only the row whose icon was tapped, Eagles.
        assertEquals(List.of("Tigers"), names(rows));
    }

    @Test
    public void resetSetsEveryScoreToZeroAfterAsking() {
        ScoreBoardToolActivity board = openBoard();
        // Reset also asks first, and both scores become 0 only after the action is confirmed.
        click(board.findViewById(R.id.iv_reset_list));
        Dialog ask = shownDialog(R.id.tv_action, 0);
        assertEquals(str(R.string.text_reset_board), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        click(ask.findViewById(R.id.tv_action));
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        assertEquals("0", ((TextView) row(rows, 0).findViewById(R.id.tvScores)).getText().toString());
        assertEquals("0", ((TextView) row(rows, 1).findViewById(R.id.tvScores)).getText().toString());
    }

    @Test
    public void gridOrListIsKeptForTheNextStartAndAcrossRecreation() {
        ScoreBoardToolActivity board = openBoard();
        // The iv_list menu item switches the rows to a GridLayoutManager and iv_grid switches them
        // back. Idling the main looper runs the posted change before the layout manager is
        // checked.
        shadowOf(board).clickMenuItem(R.id.iv_list);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);

        // A second activity built from scratch starts in grid, so the choice made in the first
        // activity was stored beyond that instance.
        ActivityController<ScoreBoardToolActivity> again = Robolectric.buildActivity(ScoreBoardToolActivity.class).setup();
        RecyclerView rows2 = again.get().findViewById(R.id.rv_score_board);
        assertTrue(AppDriver.pumpUntil(() -> rows2.getAdapter() != null && rows2.getAdapter().getItemCount() == 2));
        assertTrue(rows2.getLayoutManager() instanceof GridLayoutManager);
        shadowOf(again.get()).clickMenuItem(R.id.iv_grid);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rows2.getLayoutManager() instanceof GridLayoutManager);

        // recreate takes the configuration-change path. After it, the list choice must still hold
        // and the adapter must use the list item view type, whose rows carry the plus button.
        again.recreate();
        RecyclerView rows3 = again.get().findViewById(R.id.rv_score_board);
        // The result is not asserted; this only waits until both rows are laid out so row() can
        // reach them.
        AppDriver.pumpUntil(() -> rows3.getChildCount() == 2);
        assertFalse(rows3.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Constant.TGA_Score_Board_List_Item_View, rows3.getAdapter().getItemViewType(0));
        assertNotNull(row(rows3, 0).findViewById(R.id.imgPlusScore));
    }

    @Test
    public void aNewBoardIsSavedUnderAName() {
        ScoreBoardToolActivity board = openBoardWithNoServerLists();
        addTeam(board, "Owls");
        addTeam(board, "Foxes");
        // Saving a board that has no server id asks for a name before anything is sent.
        click(board.findViewById(R.id.btn_save));
        Dialog name = shownDialog(R.id.et_name, 0);
        ((EditText) name.findViewById(R.id.et_name)).setText("Friday");
        click(name.findViewById(R.id.tv_add));
        // The title changes to the new name only once the save response has arrived.
        assertTrue(AppDriver.pumpUntil(() -> "Friday".equals(text(board, R.id.tv_teams))));
        // The saved board's new id is stored as the last added list id and is used here to read
        // that board back from the server.
        JsonObject saved = getList(PreferenceUtils.getInstance().getStringFromPref(Constant.TGA_Last_Added_List_Id));
        assertEquals("Friday", saved.get("ListName").getAsString());
        assertEquals(List.of("Foxes", "Owls"), names(board.findViewById(R.id.rv_score_board)));
        // The edit controls appear once the board has a server id.
        assertEquals(View.VISIBLE, board.findViewById(R.id.len_edit_team).getVisibility());
    }

    @Test
    public void loadMoreLoadsAnotherBoardOrStartsANewOne() {
        ScoreBoardToolActivity board = openBoard();
        RecyclerView chooser = openChooser(board);
        // the open board is saved while the boards are asked for, so the two may come in either order
        List<String> boards = listNames(chooser);
        assertEquals(3, boards.size());
        // The first chooser row is always the create entry. The number in parentheses matches the
        // team count: Small Group has three teams, Youth Night two.
        assertEquals(str(R.string.create_board), boards.get(0));
        assertEquals(Set.of("Small Group (03)", "Youth Night (02)"), Set.copyOf(boards.subList(1, 3)));
        // The row is looked up by name because the two boards may be listed in either order.
        click(row(chooser, boards.indexOf("Small Group (03)")));
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        assertTrue(AppDriver.pumpUntil(() -> "Small Group".equals(text(board, R.id.tv_teams))));
        assertEquals(List.of("Green", "Blue", "Red"), names(rows));

        // Row 0 starts a new, empty board. Its rows are hidden until a team is added, and the save
        // button offers to store it under a name.
        click(row(openChooser(board), 0));
        assertEquals(View.GONE, rows.getVisibility());
        addTeam(board, "Owls");
        assertEquals(List.of("Owls"), names(rows));
        assertEquals(View.VISIBLE, board.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void deletingTheOpenBoardOrAnotherFromTheChooserDeletesThatBoardOnly() {
        ScoreBoardToolActivity board = openBoard();
        // The icon on a chooser row deletes that board after confirmation. Afterwards only board
        // 301 is left on the server, and the open Youth Night board is untouched.
        click(row(openChooser(board), 1).findViewById(R.id.iv_list_icon));
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        assertTrue(AppDriver.pumpUntil(() -> loadLists(1).size() == 1));
        assertEquals("301", loadLists(1).get(0).getAsJsonObject().get("ListId").getAsString());
        assertEquals(List.of("Eagles", "Lions"), names(board.findViewById(R.id.rv_score_board)));

        // In edit mode, iv_list_delete deletes the open board itself. The server is left with no
        // score lists and the rows are cleared.
        click(board.findViewById(R.id.img_edit));
        click(board.findViewById(R.id.iv_list_delete));
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        assertTrue(AppDriver.pumpUntil(() -> loadLists(1).size() == 0));
        assertEquals(0, board.<RecyclerView>findViewById(R.id.rv_score_board).getAdapter().getItemCount());
    }

    @Test
    public void leavingSavesTheBoardAndItComesBackInTheSameOrder() {
        // Board 301, Youth Night, is remembered so the controlled activity opens it.
        PreferenceUtils.getInstance().setStringToPref(Constant.TGA_Last_Added_List_Id, "301");
        // The controller is kept so the test can drive pause and stop itself.
        ActivityController<ScoreBoardToolActivity> controller = Robolectric.buildActivity(ScoreBoardToolActivity.class).setup();
        ScoreBoardToolActivity board = controller.get();
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        // Row 1 is Lions, so one tap takes its score from 3 to 4.
        click(row(rows, 1).findViewById(R.id.imgPlusScore));
        // Leaving the screen saves the board twice: to the server (Lions 4 on list 301) and to the
        // local copy, where index 1 is still Lions, so row order is kept.
        controller.pause().stop();
        assertTrue(AppDriver.pumpUntil(() -> teamScore(getList("301"), "Lions") == 4));
        assertEquals(4, PreferenceUtils.getInstance().getScoreListFromLocal(Constant.TGA_Score_Board_List).get(1).getOptionScore());

        ScoreBoardToolActivity reopened = AppDriver.launch(ScoreBoardToolActivity.class);
        RecyclerView rows2 = reopened.findViewById(R.id.rv_score_board);
        assertTrue(AppDriver.pumpUntil(() -> rows2.getAdapter() != null && rows2.getAdapter().getItemCount() == 2));
        // The reopened board shows the same order, Eagles then Lions, not the tapped row first.
        assertEquals(List.of("Eagles", "Lions"), names(rows2));
    }

    // ---------------------------------------------------------------- helpers

    /** The seed's board "Youth Night" (Eagles 5, Lions 3), opened as the remembered board. */
    private ScoreBoardToolActivity openBoard() {
        // With 301 remembered, the launch asks the server for Youth Night (Eagles 5, Lions 3).
        PreferenceUtils.getInstance().setStringToPref(Constant.TGA_Last_Added_List_Id, "301");
        ScoreBoardToolActivity board = AppDriver.launch(ScoreBoardToolActivity.class);
        RecyclerView rows = board.findViewById(R.id.rv_score_board);
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        return board;
    }

    private ScoreBoardToolActivity openBoardWithNoServerLists() {
        // Every score list on the server is deleted before launch, so the board's first response
        // has nothing to show.
        for (JsonElement e : loadLists(1)) deleteList(e.getAsJsonObject().get("ListId").getAsString());
        ScoreBoardToolActivity board = AppDriver.launch(ScoreBoardToolActivity.class);
        // the loader shows until the board list has come back
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        return board;
    }

    private RecyclerView openChooser(ScoreBoardToolActivity board) {
        // The number of dialogs shown before the click is passed to shownDialog, so dialogs
        // already open are not mistaken for the new chooser.
        int before = ShadowDialog.getShownDialogs().size();
        board.findViewById(R.id.btn_load_more).performClick();
        assertTrue(AppDriver.pumpUntil(() -> shownDialog(R.id.rv_load_games, before) != null));
        Dialog dialog = shownDialog(R.id.rv_load_games, before);
        RecyclerView chooser = dialog.findViewById(R.id.rv_load_games);
        // every loader has gone: no request is still on its way
        assertTrue(AppDriver.pumpUntil(() -> chooser.getChildCount() > 0
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d != dialog && d.isShowing())));
        return chooser;
    }

    private void addTeam(ScoreBoardToolActivity board, String name) {
        ((EditText) board.findViewById(R.id.edt_score_title)).setText(name);
        click(board.findViewById(R.id.btn_add_team));
    }

    /** Presses a view, long-clicks it and keeps it pressed for the given time. */
    private static void hold(View v, long millis) {
        // The view is marked pressed before the long click and released only after the given time.
        // The extra 200 ms lets work posted before the release finish before the caller reads the
        // score.
        v.setPressed(true);
        v.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        v.setPressed(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Reads the title of every adapter position in order, so the result follows the data order and
     * not just the rows on screen.
     */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(rv, i).findViewById(R.id.tvScoreTitle)).getText().toString());
        return out;
    }

    /**
     * Returns −1 when no team has that name, a value the waits in this class never expect, so they
     * keep polling.
     */
    private static int teamScore(JsonObject list, String name) {
        for (JsonElement e : list.getAsJsonArray("Teams"))
            if (e.getAsJsonObject().get("OptionName").getAsString().equals(name)) return e.getAsJsonObject().get("OptionScore").getAsInt();
        return -1;
    }

    /**
     * ToolType selects which kind of list the server returns; this class always passes 1 for score
     * boards.
     */
    private JsonArray loadLists(int toolType) {
        JsonObject body = new JsonObject();
        body.addProperty("ToolType", toolType);
        return post(backend, "url_load_tool_list", body).getAsJsonArray("Data");
    }

    /**
     * The returned Data object holds the list's Teams array with OptionName and OptionScore, which
     * teamScore reads.
     */
    private JsonObject getList(String listId) {
        JsonObject body = new JsonObject();
        body.addProperty("ListId", listId);
        return post(backend, "url_get_tool_list", body).getAsJsonObject("Data");
    }

    /**
     * A deletion is sent as a save with empty id and name, tool type 1, and the id to remove in
     * RemoveList.
     */
    private void deleteList(String listId) {
        JsonObject body = new JsonObject();
        body.addProperty("ListId", "");
        body.addProperty("ListName", "");
        body.addProperty("ToolType", 1);
        JsonArray remove = new JsonArray();
        remove.add(listId);
        body.add("RemoveList", remove);
        post(backend, "url_save_tool_list", body);
    }

    /** A backend in its place that answers every request, a moment later, with HTTP 500. */
    private HttpServer failingBackend() {
        try {
            // Binds on the loopback address at the port from base_url, where the app sends its
            // requests. A backlog of 0 leaves the queue length to the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), android.net.Uri.parse(str(R.string.base_url)).getPort()), 0);
            server.createContext("/", exchange -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so an interrupted handler thread still knows
                    // it was interrupted, and the error reply is sent anyway.
                    Thread.currentThread().interrupt();
                }
                byte[] body = "{\"IsSuccess\":false,\"Message\":\"The service is unavailable.\",\"StatusCode\":500}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The exact body length is given so the client reads one complete JSON reply with
                // status 500.
                exchange.sendResponseHeaders(500, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            // Checked failures from binding become an AssertionError, so the test fails and keeps
            // the cause.
            throw new AssertionError(e);
        }
    }

    /** Calls the backend as the signed-in user, the way the app's requests do. */
}
