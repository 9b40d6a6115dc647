/*
 * Robolectric tests for creating an icebreaker and for editing one, driven through the screens on
 * a dashboard that setUp opens with a stub backend signed in. In the create flow, filters are
 * picked first and saved to PreferenceUtils. Next then moves to the questions step, where
 * questions are added, edited in place or deleted after a confirmation. The results are checked by
 * asking the stub for each filter's icebreaker list, as the app does.
 */
package com.welvirio.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.icebreakers.CreateIceBreakerActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Creating icebreakers, and editing one from My icebreakers, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class CreateIcebreakerTest {

    private BackendServer backend;
    /**
     * The screen every test starts from, launched after sign-in in setUp.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
        dashboard = AppDriver.launch(DashboardActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void createIcebreakersAndTheyComeUpInBreakTheIce() throws Exception {
        CreateIceBreakerActivity create = openFromChooser();
        tapChip(create, R.id.rv_popular_filters, "Funny");
        tapChip(create, R.id.rv_all_other_filters, "Deep");
        List<String> kept = new ArrayList<>();
        // Picked filters are saved under "IcebreakerSelectedFilter" in the order they were tapped.
        for (MyIcebreakerModel.AssignFilter f : PreferenceUtils.getInstance().getIceBreakerFilter("IcebreakerSelectedFilter")) kept.add(f.getFilterName());
        assertEquals(Arrays.asList("Funny", "Deep"), kept);
        // Moves to the questions step, where the picked filters show as removable chips.
        create.findViewById(R.id.btn_next).performClick();
        RecyclerView chips = create.findViewById(R.id.rv_selected_filer);
        assertTrue(AppDriver.pumpUntil(() -> chips.getChildCount() == 2));

        for (String q : new String[]{"Best pizza topping?", "Worst chore?", "Scratch that"}) {
            ((EditText) create.findViewById(R.id.et_question)).setText(q);
            // Each press adds the typed question as a new entry.
            create.findViewById(R.id.btn_add_question).performClick();
        }
        RecyclerView questions = create.findViewById(R.id.rv_question_list);
        assertTrue(AppDriver.pumpUntil(() -> questions.getChildCount() == 3));
        // Editing loads the question into the input; the next add replaces it, so the list still
        // has three entries.
        questions.getChildAt(1).findViewById(R.id.iv_q_edit).performClick();
        EditText input = create.findViewById(R.id.et_question);
        assertEquals("Worst chore?", input.getText().toString());
        input.setText("Worst chore ever?");
        create.findViewById(R.id.btn_add_question).performClick();
        questions.getChildAt(2).findViewById(R.id.iv_q_delete).performClick();
        // deleting asks first
        assertEquals(3, questions.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        assertEquals(2, questions.getAdapter().getItemCount());
        // Chip 1 is "Deep"; removing it keeps the questions off that filter.
        chips.getChildAt(1).findViewById(R.id.iv_remove_filter).performClick();
        assertTrue(AppDriver.pumpUntil(() -> chips.getChildCount() == 1));

        create.findViewById(R.id.btn_next).performClick();
        assertTrue(AppDriver.pumpUntil(create::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // On the stub, "Funny" is filter 3 and "Deep" is filter 4.
        List<String> funny = questionsWithFilter("3");
        assertTrue(funny.containsAll(Arrays.asList("Best pizza topping?", "Worst chore ever?")));
        // Neither the edited-away text nor the deleted question was saved.
        assertFalse(funny.contains("Worst chore?") || funny.contains("Scratch that"));
        assertFalse(questionsWithFilter("4").contains("Best pizza topping?"));
    }

    @Test
    public void backAsksThenGoesToTheDashboard() {
        CreateIceBreakerActivity create = openFromChooser();
        create.onBackPressed();
        // Back first shows a dialog, and nothing is started until it is confirmed.
        assertEquals(null, shadowOf(create).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(create).getNextStartedActivity();
        assertNotNull(next);
        // Confirming goes to a new dashboard instead of just finishing the screen.
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editAnIcebreakerFromMyIcebreakers() throws Exception {
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(3).view.performClick();
        RecyclerView account = dashboard.findViewById(R.id.rv_account);
        // Position 4 of the account list opens My icebreakers, whose list appears in the dashboard
        // itself; the test polls for it to load.
        assertTrue(AppDriver.pumpUntil(() -> account.findViewHolderForAdapterPosition(4) != null));
        account.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(AppDriver.pumpUntil(() -> {
            RecyclerView list = dashboard.findViewById(R.id.rv_question_list);
            return list != null && list.getChildCount() > 0;
        }));
        ((RecyclerView) dashboard.findViewById(R.id.rv_question_list)).getChildAt(0).findViewById(R.id.iv_q_edit).performClick();
        CreateIceBreakerActivity edit = (CreateIceBreakerActivity) AppDriver.follow(AppDriver.nextScreen(dashboard));
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = edit.findViewById(R.id.et_question);
        // The screen opens with the stored question already in the input.
        assertEquals("What song always lifts your mood?", input.getText().toString());
        input.setText("What song always lifts your mood on Mondays?");
        edit.findViewById(R.id.btn_add_question).performClick();
        edit.findViewById(R.id.btn_next).performClick();
        assertTrue(AppDriver.pumpUntil(edit::isFinishing));
        // The edit replaced the text, so filter 34 still has exactly one question.
        assertEquals(Arrays.asList("What song always lifts your mood on Mondays?"), questionsWithFilter("34"));
    }

    // ---------------------------------------------------------------- helpers

    /** The Dashboard's add button, then a touch on the chooser's icebreaker option. */
    private CreateIceBreakerActivity openFromChooser() {
        dashboard.findViewById(R.id.iv_add).performClick();
        View option = ShadowDialog.getLatestDialog().findViewById(R.id.ll_add_icebreaker);
        // A DOWN then UP pair of touches on the option, 50 ms apart; performClick would dispatch
        // no touch events.
        long t = SystemClock.uptimeMillis();
        option.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        option.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        try {
            return (CreateIceBreakerActivity) AppDriver.follow(AppDriver.nextScreen(dashboard));
        } catch (ClassNotFoundException e) {
            // Rethrown as AssertionError so callers do not have to declare the checked exception.
            throw new AssertionError(e);
        }
    }

    private static TextView chip(Activity a, int rowId, String name) {
        RecyclerView row = a.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView chip = row.getChildAt(i).findViewById(R.id.tv_filter);
            if (chip.getText().toString().equals(name)) return chip;
        }
        return null;
    }

    private static void tapChip(Activity a, int rowId, String name) {
        // Chips are bound after loading, so it waits for the chip to appear.
        assertTrue(name, AppDriver.pumpUntil(() -> chip(a, rowId, name) != null));
        chip(a, rowId, name).performClick();
        // Only checks for selection, shown as white text, so a chip that was already selected
        // would pass without being cleared.
        assertTrue(name, AppDriver.pumpUntil(() -> chip(a, rowId, name).getCurrentTextColor() == ContextCompat.getColor(a, R.color.color_white)));
        // Advances a second so the tap's posted work, such as saving the picked filters, runs
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The questions that Break the ice gives for this filter, as the app asks for them. */
    private List<String> questionsWithFilter(String filterId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url("url_get_icebreaker_list")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
        // Asks for one filter, not favourites, with no questions to skip, as the app does.
        c.getOutputStream().write(("{\"FilterId\":[\"" + filterId + "\"],\"IsFavorites\":false,\"GeneratedIcebreakers\":[]}").getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> list = new ArrayList<>();
        for (JsonElement e : reply.getAsJsonArray("Data")) list.add(e.getAsJsonObject().get("IcebreakerQuestion").getAsString());
        return list;
    }
}
