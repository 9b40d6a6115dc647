/*
 * Reaches the icebreakers screen the way a user does. setUp opens the dashboard's Account tab,
 * clicks that list's fifth row, and waits until the icebreakers fragment is resumed among the
 * Account fragment's child fragments. Before the dashboard is built, it marks two more seeded
 * questions as owned by user 1, so the screen shows three questions under three filter groups.
 * group() and question() read views through the adapter holders of the outer group list and of a
 * group's nested question list. Backend state is checked with icebreaker(), which finds a record
 * by IcebreakerId in the seed's Icebreakers array.
 */
package com.welvirio.account;

import static com.welvirio.AppDriver.holder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_icebreaker.MyIceBreakerFragment;
import com.welvirio.add_games_icebreakers.icebreakers.CreateIceBreakerActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.model.MyIcebreakerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** My icebreakers (MyIceBreakerFragment), pushed into the Account tab by its row. */
@RunWith(RobolectricTestRunner.class)
public class MyIcebreakersTest {

    private BackendServer backend;
    /**
     * Kept so a test can stop and restart the dashboard and see what the screen shows when it
     * comes back.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;
    /**
     * The outer list of filter groups; each row holds its own nested list of questions.
     */
    private RecyclerView groups;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
        // besides question 10 (Small Group), Sam made questions 1 (Funny) and 6 (Getting to Know You)
        icebreaker("1").addProperty("OwnerUserId", "1");
        // The seed is changed before the dashboard is built, so the screen's first load already
        // includes these questions.
        icebreaker("6").addProperty("OwnerUserId", "1");
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        // Tab 3 is the Account tab; row 4 of its list opens the icebreakers screen.
        AppDriver.openTab(dashboard, 3);
        Fragment account = AppDriver.fragment(dashboard, AccountFragment.class);
        holder(account.getView().findViewById(R.id.rv_account), 4).itemView.performClick();
        Fragment tab = account;
        // A one-element array lets the polling lambda hand out the fragment it finds, because a
        // lambda can only read effectively final locals.
        MyIceBreakerFragment[] shown = new MyIceBreakerFragment[1];
        assertTrue(AppDriver.pumpUntil(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (f instanceof MyIceBreakerFragment && f.isResumed()) shown[0] = (MyIceBreakerFragment) f;
            return shown[0] != null;
        }));
        groups = shown[0].getView().findViewById(R.id.rv_my_icebreaker);
        // One group for each of the three owned questions' filters must be bound before a test
        // reads them.
        assertTrue(AppDriver.pumpUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 3));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the live seed record, or null once the question is deleted; the delete test relies
     * on that null.
     */
    private JsonObject icebreaker(String id) {
        for (JsonElement e : backend.seed().getAsJsonArray("Icebreakers"))
            if (e.getAsJsonObject().get("IcebreakerId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private View group(int position, int id) {
        // position is an index into the outer list of groups, and id is a view inside that group's
        // row.
        return holder(groups, position).itemView.findViewById(id);
    }

    /** A view of a question of the open group. */
    private View question(int group, int position, int id) {
        // position counts within the group's nested list, so question(0, 0, ...) is the first
        // question of the first group.
        return holder((RecyclerView) group(group, R.id.rv_question_list), position).itemView.findViewById(id);
    }

    @Test
    public void questionsAreGroupedByFilterWithTheFirstOpenAndEditFavouriteAct() throws Exception {
        // Groups appear in this order: Funny, Getting to Know You, Small Group. startsWith allows
        // more text after the name on the row.
        assertTrue(((TextView) group(0, R.id.tv_filter_name)).getText().toString().startsWith("Funny"));
        assertTrue(((TextView) group(1, R.id.tv_filter_name)).getText().toString().startsWith("Getting to Know You"));
        assertTrue(((TextView) group(2, R.id.tv_filter_name)).getText().toString().startsWith("Small Group"));
        // Only the first group starts open; the third is closed.
        assertEquals(View.VISIBLE, group(0, R.id.rv_question_list).getVisibility());
        assertEquals(View.GONE, group(2, R.id.rv_question_list).getVisibility());

        // Favouriting goes to the backend; the wait below expects user 1 to become the question's
        // only fan.
        question(0, 0, R.id.iv_q_favorite).performClick();
        assertTrue(AppDriver.pumpUntil(() -> {
            JsonArray fans;
            try {
                fans = icebreaker("1").getAsJsonArray("FavouriteUserIds");
            } catch (Exception e) {
                // A failure while reading the record is rethrown as an AssertionError, so it fails
                // the test.
                throw new AssertionError(e);
            }
            return fans.size() == 1 && fans.get(0).getAsString().equals("1");
        }));

        // Small Group is opened, then the screen comes back and opens Funny again
        group(2, R.id.rl_filter_name).performClick();
        // Opening a group is immediate, with no backend call to wait on.
        assertEquals(View.VISIBLE, group(2, R.id.rv_question_list).getVisibility());
        controller.pause().stop();
        // Pausing, stopping, restarting and resuming the dashboard rebuilds the groups; the open
        // group does not survive it.
        controller.restart().resume();
        assertTrue(AppDriver.pumpUntil(() -> group(0, R.id.rv_question_list).getVisibility() == View.VISIBLE
                && group(2, R.id.rv_question_list).getVisibility() == View.GONE));

        question(0, 0, R.id.iv_q_edit).performClick();
        // The editor is started from the dashboard, so the started intent is taken from the
        // dashboard's shadow.
        Intent edit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CreateIceBreakerActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("IsFromMyIcebreaker", false));
        // The editor gets the question's id and text and its assigned filters; filter 3 is the
        // first of question 1's filters.
        assertEquals("1", edit.getStringExtra("IcebreakerId"));
        assertEquals("What is the strangest food you have ever eaten?", edit.getStringExtra("IcebreakerQuestion"));
        @SuppressWarnings("unchecked")
        List<MyIcebreakerModel.AssignFilter> filters = (List<MyIcebreakerModel.AssignFilter>) edit.getSerializableExtra("AssignFilters");
        assertEquals("3", filters.get(0).getFilterId());
    }

    @Test
    public void deleteAsksThenRemovesTheQuestion() throws Exception {
        question(0, 0, R.id.iv_q_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancelling must keep the question; half a second of idle time lets any posted work run
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(icebreaker("1") != null);

        question(0, 0, R.id.iv_q_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        // Funny had only this question, so the list comes again without that group
        assertTrue(AppDriver.pumpUntil(() -> groups.getAdapter().getItemCount() == 2));
        assertTrue(((TextView) group(0, R.id.tv_filter_name)).getText().toString().startsWith("Getting to Know You"));
        // The record is gone from the backend seed too.
        assertFalse(icebreaker("1") != null);
    }
}
