/*
 * Exercises the polling tools against a stub backend that is started with a signed-in user before
 * each test and stopped after it. Polls are built on CreatePollActivity, voted on in
 * PollingActivity and shown as percentages in PollingResultActivity. Local state is read back
 * through PreferenceUtils under "All_Polling_List", and server state through post calls to the
 * list endpoints. Several tests check both copies after one action, because the screens update the
 * local list at once and the server only after an asynchronous save.
 */
package com.welvirio.tools.lists;

import static com.welvirio.AppDriver.click;
import static com.welvirio.AppDriver.post;
import static com.welvirio.AppDriver.row;
import static com.welvirio.AppDriver.shownDialog;
import static com.welvirio.AppDriver.str;
import static com.welvirio.AppDriver.tapTool;
import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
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
import com.welvirio.model.PollingListModel;
import com.welvirio.tools.polling.CreatePollActivity;
import com.welvirio.tools.polling.PollingActivity;
import com.welvirio.tools.polling.PollingResultActivity;
import com.welvirio.utility.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Polling jobs (tools.md J39-J41): polls built, saved, run and their results. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The stub backend here already holds one poll, "Favourite season?", with four answers,
        // and every test below starts from it.
        backend = AppDriver.startSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void toolsTileOpensThePollsWithTheSavedOnes() throws Exception {
        // tapTool returns the intent the tile at index 7 started, so its target can be checked
        // before following it.
        Intent next = tapTool(7);
        assertEquals(CreatePollActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = AppDriver.follow(next);
        RecyclerView polls = screen.findViewById(R.id.rv_poll);
        // The saved polls come from the server asynchronously, so the test waits until exactly one
        // is listed.
        assertTrue(AppDriver.pumpUntil(() -> polls.getAdapter().getItemCount() == 1));
        assertEquals("Favourite season?", ((TextView) row(polls, 0).findViewById(R.id.tv_question)).getText().toString());
        assertEquals(List.of("Spring", "Summer", "Autumn", "Winter"), answers(polls, 0));
    }

    @Test
    public void aPollIsCreatedWithAnswersAndSaved() {
        CreatePollActivity screen = openPolls();
        // With no question typed, Add shows a toast and adds nothing.
        click(screen.findViewById(R.id.btn_add));
        assertEquals(str(R.string.err_enter_question), toast());
        ((EditText) screen.findViewById(R.id.et_question)).setText("Lunch?");
        click(screen.findViewById(R.id.btn_add));
        RecyclerView polls = screen.findViewById(R.id.rv_poll);
        // The new poll appears at row 0, above the loaded one.
        assertEquals("Lunch?", ((TextView) row(polls, 0).findViewById(R.id.tv_question)).getText().toString());

        click(row(polls, 0).findViewById(R.id.iv_add_answer));
        // An empty answer is refused the same way an empty question is.
        assertEquals(str(R.string.err_enter_answer), toast());
        addAnswer(polls, "Pizza");
        addAnswer(polls, "Salad");
        addAnswer(polls, "Soup");
        // Saving is asynchronous; the local copy at index 0 gets its list id only when the server
        // answers, so the wait ends there.
        click(row(polls, 0).findViewById(R.id.btn_save));
        assertTrue(AppDriver.pumpUntil(() -> !PreferenceUtils.getInstance().getAllPollingList("All_Polling_List").get(0).getListId().isEmpty()));
        // The server now lists the loaded poll and the new one, with the new one second.
        assertEquals(2, loadPolls().size());
        JsonObject saved = loadPolls().get(1).getAsJsonObject();
        assertEquals("Lunch?", saved.get("ListName").getAsString());
        assertEquals(List.of("Pizza", "Salad", "Soup"), names(saved.getAsJsonArray("Teams")));
        // each answer gets its own id, so its votes are its own
        Set<String> ids = new HashSet<>();
        // Collecting OptionIds into a set proves the three answers got distinct ids: a repeat
        // would shrink the set below 3.
        for (JsonElement e : saved.getAsJsonArray("Teams")) ids.add(e.getAsJsonObject().get("OptionId").getAsString());
        assertEquals(3, ids.size());
        assertEquals(List.of("Pizza", "Salad", "Soup"), answers(polls, 0));
        // The local poll and the server's copy carry the same list id, so later saves update it
        // rather than add a new one.
        assertEquals(saved.get("ListId").getAsString(), PreferenceUtils.getInstance().getAllPollingList("All_Polling_List").get(0).getListId());
    }

    @Test
    public void aStartedPollCountsVotesAndShowsTheResultsAsPercentages() throws Exception {
        CreatePollActivity screen = openPolls();
        // Starts the loaded poll in row 0.
        click(row(screen.findViewById(R.id.rv_poll), 0).findViewById(R.id.btn_start));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PollingActivity.class.getName(), next.getComponent().getClassName());
        // The poll's index in the stored list travels as "Media_Position"; row 0 gives 0.
        assertEquals(0, next.getIntExtra("Media_Position", -1));
        PollingActivity poll = (PollingActivity) AppDriver.follow(next);
        RecyclerView rows = poll.findViewById(R.id.rv_answer);
        View spring = row(rows, 0), summer = row(rows, 1);
        click(spring.findViewById(R.id.iv_plus));
        click(spring.findViewById(R.id.iv_plus));
        // Plus, plus, minus leaves Spring at 1.
        click(spring.findViewById(R.id.iv_minus));
        // Holding plus keeps adding votes while pressed; the exact count depends on the repeat
        // timing, so only a floor of 5 is checked.
        hold(summer.findViewById(R.id.iv_plus), 500);
        int summerVotes = Integer.parseInt(((TextView) summer.findViewById(R.id.tv_score)).getText().toString());
        assertTrue("held votes " + summerVotes, summerVotes >= 5);
        assertEquals("1", ((TextView) spring.findViewById(R.id.tv_score)).getText().toString());
        // The stored total equals the sum of all votes, so every tap is written to the local list
        // at once.
        assertEquals(1 + summerVotes, PreferenceUtils.getInstance().getAllPollingList("All_Polling_List").get(0).getTotalResponse());

        click(poll.findViewById(R.id.btn_generate));
        Intent results = AppDriver.nextScreen(poll);
        assertEquals(PollingResultActivity.class.getName(), results.getComponent().getClassName());
        // The server copy under list id "371" must show the same total once Generate has been
        // tapped.
        JsonObject stored = getList("371");
        assertEquals(1 + summerVotes, stored.get("TotalResponse").getAsInt());
        Activity result = AppDriver.follow(results);
        assertEquals(str(R.string.text_total_response, 1 + summerVotes), ((TextView) result.findViewById(R.id.tv_total_response)).getText().toString());
        RecyclerView bars = result.findViewById(R.id.rv_result);
        // The expected text uses integer division: with 5 Summer votes the total is 6, so Spring
        // shows 100/6 = 16 and Summer 500/6 = 83.
        assertEquals(str(R.string.text_percentage, 100 / (1 + summerVotes)), ((TextView) row(bars, 0).findViewById(R.id.tv_poll_result)).getText().toString());
        assertEquals(str(R.string.text_percentage, summerVotes * 100 / (1 + summerVotes)), ((TextView) row(bars, 1).findViewById(R.id.tv_poll_result)).getText().toString());
        // Autumn received no votes and shows 0.
        assertEquals(str(R.string.text_percentage, 0), ((TextView) row(bars, 2).findViewById(R.id.tv_poll_result)).getText().toString());
    }

    @Test
    public void aReopenedPollShowsItsVotesAndResetZeroesThem() {
        // Builds a stored poll whose answer counts, 3 and 1, add up to its total of 4.
        ArrayList<PollingListModel.Teams> answers = new ArrayList<>();
        answers.add(new PollingListModel.Teams(3, "Yes", "1"));
        answers.add(new PollingListModel.Teams(1, "No", "2"));
        PollingListModel.Data data = new PollingListModel.Data(answers, 4, "Again?", "");
        ArrayList<PollingListModel.Data> stored = new ArrayList<>();
        stored.add(data);
        // The list is stored before launch because the screen reads and writes the entry at
        // Media_Position 0.
        PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", stored);
        PollingActivity poll = AppDriver.launch(PollingActivity.class, new Intent(RuntimeEnvironment.getApplication(), PollingActivity.class)
                .putExtra("Polling_List", data).putExtra("Media_Position", 0));
        RecyclerView rows = poll.findViewById(R.id.rv_answer);
        TextView yes = row(rows, 0).findViewById(R.id.tv_score);
        assertEquals("3", yes.getText().toString());
        click(row(rows, 0).findViewById(R.id.iv_plus));
        // A vote on a reopened poll adds to its saved count, 3 to 4.
        assertEquals("4", ((TextView) row(rows, 0).findViewById(R.id.tv_score)).getText().toString());

        click(poll.findViewById(R.id.iv_reset));
        // Reset asks first; only the dialog's action zeroes the counts.
        click(shownDialog(R.id.tv_action, 0).findViewById(R.id.tv_action));
        assertEquals("0", ((TextView) row(rows, 0).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("0", ((TextView) row(rows, 1).findViewById(R.id.tv_score)).getText().toString());
        // Reset also zeroes the stored total, not just the shown scores.
        assertEquals(0, PreferenceUtils.getInstance().getAllPollingList("All_Polling_List").get(0).getTotalResponse());
    }

    @Test
    public void aRunningPollKeepsItsVotesThroughRotation() {
        CreatePollActivity screen = openPolls();
        click(row(screen.findViewById(R.id.rv_poll), 0).findViewById(R.id.btn_start));
        // The start intent is passed through a parcel, so the rebuilt screen reads its extras from
        // a fresh copy.
        ActivityController<PollingActivity> controller = Robolectric.buildActivity(PollingActivity.class, delivered(shadowOf(screen).getNextStartedActivity())).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rv_answer);
        click(row(rows, 1).findViewById(R.id.iv_plus));
        click(row(rows, 1).findViewById(R.id.iv_plus));
        // Votes stand at 0, 2, 0 and 1 before the turn.
        click(row(rows, 3).findViewById(R.id.iv_plus));

        // The landscape qualifier makes configurationChange rebuild the activity with landscape
        // resources.
        RuntimeEnvironment.setQualifiers("+land");
        // the turned screen is built anew from its saved state and shown
        PollingActivity turned = controller.configurationChange().visible().get();
        // A different RecyclerView proves the screen was rebuilt and not merely resized.
        assertNotSame(rows, turned.findViewById(R.id.rv_answer));
        assertNotNull(turned.findViewById(R.id.iv_change_orientation));
        RecyclerView turnedRows = turned.findViewById(R.id.rv_answer);
        assertEquals("0", ((TextView) row(turnedRows, 0).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("2", ((TextView) row(turnedRows, 1).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("1", ((TextView) row(turnedRows, 3).findViewById(R.id.tv_score)).getText().toString());
        click(row(turnedRows, 1).findViewById(R.id.iv_plus));
        // 2 + 1 from before the turn plus one more vote gives 4, so the total survives the
        // rebuild.
        assertEquals(4, PreferenceUtils.getInstance().getAllPollingList("All_Polling_List").get(0).getTotalResponse());
    }

    @Test
    public void pollsAreDeletedAndALastAnswerDeletedKeepsTheOtherPolls() {
        CreatePollActivity screen = openPolls();
        ((EditText) screen.findViewById(R.id.et_question)).setText("Lunch?");
        // A new, unsaved poll "Lunch?" is added at row 0.
        click(screen.findViewById(R.id.btn_add));
        RecyclerView polls = screen.findViewById(R.id.rv_poll);
        addAnswer(polls, "Pizza");
        RecyclerView pizza = row(polls, 0).findViewById(R.id.rv_answer);
        // Deletes Pizza, the new poll's only answer.
        click(row(pizza, 0).findViewById(R.id.iv_delete));
        assertEquals(List.of(), answers(polls, 0));
        List<PollingListModel.Data> kept = PreferenceUtils.getInstance().getAllPollingList("All_Polling_List");
        assertEquals(2, kept.size());
        // The stored list still has both polls, and the loaded one keeps its four answers.
        assertEquals(4, kept.get(1).getTeams().size());

        // Deletes the loaded poll in row 1, leaving only the unsaved one on screen.
        click(row(polls, 1).findViewById(R.id.iv_delete));
        assertEquals(1, polls.getAdapter().getItemCount());
        // "Lunch?" was never saved, so the server's list ends up empty.
        assertTrue(AppDriver.pumpUntil(() -> loadPolls().size() == 0));
        assertEquals(1, PreferenceUtils.getInstance().getAllPollingList("All_Polling_List").size());
    }

    // ---------------------------------------------------------------- helpers

    /** The polls screen with the seed's poll "Favourite season?" loaded. */
    private CreatePollActivity openPolls() {
        // Launches the polls screen directly and waits for the one poll the server holds.
        CreatePollActivity screen = AppDriver.launch(CreatePollActivity.class);
        RecyclerView polls = screen.findViewById(R.id.rv_poll);
        assertTrue(AppDriver.pumpUntil(() -> polls.getAdapter().getItemCount() == 1));
        return screen;
    }

    /**
     * Types into the answer field of the poll at row 0 and taps its add button.
     */
    private void addAnswer(RecyclerView polls, String answer) {
        ((EditText) row(polls, 0).findViewById(R.id.et_answer)).setText(answer);
        click(row(polls, 0).findViewById(R.id.iv_add_answer));
    }

    /**
     * Reads the answer texts shown inside one poll row, in display order.
     */
    private static List<String> answers(RecyclerView polls, int position) {
        RecyclerView rv = row(polls, position).findViewById(R.id.rv_answer);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(rv, i).findViewById(R.id.tv_answer)).getText().toString());
        return out;
    }

    /**
     * Reads OptionName from each entry of a server "Teams" array.
     */
    private static List<String> names(JsonArray teams) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : teams) out.add(e.getAsJsonObject().get("OptionName").getAsString());
        return out;
    }

    /** Presses a view, long-clicks it and keeps it pressed for the given time. */
    private static void hold(View v, long millis) {
        v.setPressed(true);
        // The long click starts the repeat that the held press keeps going.
        v.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        v.setPressed(false);
        // Idling 200 ms after release lets anything posted while held run before the score is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The intent as the system hands it to the started screen: parcelled, so its extras are read afresh on each start. */
    private static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The read position must go back to 0, or createFromParcel would start reading at the end
        // of what was written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private JsonArray loadPolls() {
        JsonObject body = new JsonObject();
        // Asks for the lists of ToolType 4, the type this file counts as polls.
        body.addProperty("ToolType", 4);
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
}
