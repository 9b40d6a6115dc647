/*
 * Tests the three game lists that Account rows push into the tab's child fragment manager, against
 * a stub backend that starts with Sam signed in. Each test sets up state by editing the backend's
 * live seed JSON or by posting changes with Sam's access token. It then opens a list through
 * open(), taps row icons, confirms dialogs and scrolls for further pages. Finally it checks both
 * the titles the adapter holds and the backend's records. A return from the details screen is
 * simulated by stopping the dashboard, delivering RESULT_OK and restarting it.
 */
package com.welvirio.account;

import static com.welvirio.AppDriver.holder;
import static com.welvirio.AppDriver.refreshListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_favorites.MyFavouritesFragment;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.account.my_games.MyGameListAdapter;
import com.welvirio.account.my_games.MyGamesFragment;
import com.welvirio.account.played_game.PlayedGameFragment;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.FragmentContainerActivity;
import com.welvirio.model.MyGameListModel;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * My games, Played games and My favourites (MyGamesFragment, PlayedGameFragment,
 * MyFavouritesFragment), pushed into the Account tab by its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

    /**
     * Positions of the Account menu rows that push each list. They assume the menu without the
     * invite codes row, where row 0 is My profile.
     */
    private static final int MY_GAMES = 1, PLAYED = 2, FAVOURITES = 6;

    private BackendServer backend;
    /**
     * Kept so tests can pause, stop, restart and resume the dashboard, as happens when a launched
     * activity covers it and then returns.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;
    /**
     * The list fragment that open() found. list(), rowView() and the refresh calls all read views
     * from it, so open() must run before them.
     */
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the dashboard's Account tab and taps a row, which pushes its screen into the tab. */
    private <T extends Fragment> T open(int row, Class<T> type) {
        // Built with Robolectric directly rather than through AppDriver.launch, so that the
        // controller is kept for later lifecycle steps.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        AppDriver.openTab(dashboard, 3);
        Fragment account = AppDriver.fragment(dashboard, AccountFragment.class);
        RecyclerView rows = account.getView().findViewById(R.id.rv_account);
        // The pushed screen appears in the Account fragment's child fragment manager, not in the
        // activity's.
        holder(rows, row).itemView.performClick();
        // The lambda can only capture effectively final variables, so the fragment goes into a
        // final local and the found screen comes back through a one-element array.
        Fragment tab = account;
        T[] shown = (T[]) new Fragment[1];
        // Waits until a fragment of the wanted type is resumed, so its view exists before the
        // caller reads it.
        assertTrue(AppDriver.pumpUntil(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.isResumed()) shown[0] = type.cast(f);
            return shown[0] != null;
        }));
        screen = shown[0];
        return shown[0];
    }

    /** Taps a view a second after the last tap, as the lists drop repeated taps within a second. */
    private static void tap(View view) {
        // This advances the main looper's clock by a second, not real time, and that is what gets
        // past the repeated-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static void confirm() {
        // Clicks tv_action on the latest dialog, the confirm button of the dialogs that ask before
        // deleting or unmarking.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
    }

    private RecyclerView list() {
        // Each list fragment keeps its games in a different RecyclerView id. Any screen other than
        // My games or Played games is taken to be My favourites.
        int id = screen instanceof MyGamesFragment ? R.id.rv_games : screen instanceof PlayedGameFragment ? R.id.rv_played_games : R.id.rv_game;
        return screen.getView().findViewById(id);
    }

    /** The rows the list shows. */
    private List<MyGameListModel.Data> games() {
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        if (adapter != null && !(adapter instanceof MyGameListAdapter)) {
            try {
                // Paginate wraps the list's adapter
                Method wrapped = adapter.getClass().getMethod("getWrappedAdapter");
                wrapped.setAccessible(true);
                adapter = (RecyclerView.Adapter<?>) wrapped.invoke(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // A missing adapter, or a list that is not visible, yields no rows rather than the rows
        // the adapter last held.
        return adapter == null || list().getVisibility() != View.VISIBLE ? List.of() : ((MyGameListAdapter) adapter).getAllGamesList();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (MyGameListModel.Data g : games()) titles.add(g.getGameTitle());
        return titles;
    }

    private void scrollToEnd() {
        // Bringing the last row into view makes the list load its next page; the tests then wait
        // for the count to grow.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
    }

    private View rowView(int position, int id) {
        return holder(list(), position).itemView.findViewById(id);
    }

    /** The backend's live record of a game (state set-up and checks). */
    private JsonObject game(String id) {
        // Reads the backend's seed directly, so edits to the returned object change the backend's
        // state, which the first test relies on. Returns null once a game has been deleted.
        for (JsonElement e : backend.seed().getAsJsonArray("Games"))
            if (e.getAsJsonObject().get("GameId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private boolean marked(String gameId, String key) throws Exception {
        // A game counts as marked when the id array under the key, FavouriteUserIds or
        // PlayedUserIds, contains Sam's user id "1".
        for (JsonElement e : game(gameId).getAsJsonArray(key)) if (e.getAsString().equals("1")) return true;
        return false;
    }

    /** A change made by another screen of the app, straight to the backend with the user's token. */
    private void post(String urlName, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(urlName)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The token comes from the app's Globals user details, so the request acts as the
        // signed-in user without going through the app's screens.
        c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    private void markAll(String urlName, String flag) throws Exception {
        // Marks games 1 to 12. Twelve marked games give a first page of ten and a second page of
        // two, as the favourites test shows.
        for (int id = 1; id <= 12; id++) post(urlName, "{\"GameId\":\"" + id + "\",\"" + flag + "\":true}");
    }

    /** The details screen that a row tap started, returned to with RESULT_OK as after a change there. */
    private Intent openDetailsOf(int position) {
        tap(holder(list(), position).itemView);
        // Reads the Intent the row tap started from the dashboard, as the shadow records it.
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MyGameDescriptionActivity.class.getName(), details.getComponent().getClassName());
        return details;
    }

    private void comeBackWithAChange(Intent details) {
        // The dashboard is stopped before the result arrives and restarted after it, the order
        // Android uses when a started activity finishes with a result.
        controller.pause().stop();
        shadowOf(dashboard).receiveResult(details, Activity.RESULT_OK, new Intent());
        controller.restart().resume();
    }

    /** Pumps a second more, for replies that should not come. */
    private static void settle() {
        // Uses wall-clock time rather than looper time, so a full real second of pumping passes
        // for any late reply to arrive before the check.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.pumpUntil(() -> System.currentTimeMillis() > end);
    }

    // ---------------------------------------------------------------- My games

    @Test
    public void myGamesPagesDeletesAskingAndADeletedGameStaysGone() throws Exception {
        // Ids 1 to 11 are given to Sam, who already owns 12, so My games holds twelve games. The
        // first page shows ten of them, led by Shoe Scramble, game 12.
        for (int id = 1; id <= 11; id++) game(String.valueOf(id)).addProperty("OwnerUserId", "1");
        open(MY_GAMES, MyGamesFragment.class);
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10));
        assertEquals("Shoe Scramble", titles().get(0));

        tap(rowView(0, R.id.iv_delete));
        confirm();
        // Deleting row 0 removes game 12 from the backend and the list, leaving nine rows.
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 9));
        assertNull(game("12"));
        assertEquals("Steal the Bacon", titles().get(0));

        // the next page adds to the rows left, without the deleted one
        scrollToEnd();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10));
        // Waits a real second, so a late page that brought Shoe Scramble back would be seen by the
        // check below.
        settle();
        assertFalse(titles().contains("Shoe Scramble"));
        assertEquals("Capture the Flag", titles().get(9));

        refreshListener(screen.getView().findViewById(R.id.swipe_refresh_items)).onRefresh();
        // page 1 again, and page 2 as the list is still scrolled to its end
        List<String> left = List.of("Steal the Bacon", "Cup Stack Relay", "Ninja", "Telephone Pictionary", "Wink Murder",
                "Four Square", "Two Truths and a Lie", "Human Knot", "Sardines", "Mafia", "Capture the Flag");
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(left)));
    }

    @Test
    public void myGamesTogglesFavouriteAndPlayedOpensAFilterAndTheDetails() throws Exception {
        open(MY_GAMES, MyGamesFragment.class);
        // Before ownership is changed, Shoe Scramble is Sam's only game.
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Shoe Scramble"))));

        tap(rowView(0, R.id.iv_favorite));
        // Each icon tap posts its own change; the wait below checks the backend's record, not the
        // icons.
        tap(rowView(0, R.id.iv_played));
        assertTrue(AppDriver.pumpUntil(() -> {
            try {
                return marked("12", "FavouriteUserIds") && marked("12", "PlayedUserIds");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // The icon is checked by the resource id its drawable was created from, fav_fill once the
        // game is a favourite.
        assertEquals(R.drawable.fav_fill, shadowOf(((ImageView) rowView(0, R.id.iv_favorite)).getDrawable()).getCreatedFromResId());

        // Shoe Scramble's first tag is Large Group
        tap(holder((RecyclerView) rowView(0, R.id.rv_game_filters), 0).itemView);
        assertEquals(FragmentContainerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // The tag tap starts FragmentContainerActivity and leaves the tag's id, 1, as the only id
        // in the shared filter model.
        assertEquals(List.of("1"), GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds());

        Intent details = openDetailsOf(0);
        assertEquals("12", details.getStringExtra("SelectedGameId"));
        assertTrue(details.getBooleanExtra("IsUserGame", false));
        // The played mark is cleared straight on the backend, so only the reload after the
        // RESULT_OK return can show the game as unplayed.
        post("url_played_game", "{\"GameId\":\"12\",\"IsPlayed\":false}");
        comeBackWithAChange(details);
        assertTrue(AppDriver.pumpUntil(() -> games().size() == 1 && !games().get(0).getIsPlayedGame()));
    }

    // ---------------------------------------------------------------- Played games

    @Test
    public void playedGamesUnmarkAsksAndRemovesTheRowForGoodAndAChangeReloadsItOnce() throws Exception {
        markAll("url_played_game", "IsPlayed");
        open(PLAYED, PlayedGameFragment.class);
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10));

        tap(rowView(0, R.id.iv_played));
        confirm();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 9));
        // Unmarking is confirmed first, then it clears Sam's id from game 12's played record.
        assertFalse(marked("12", "PlayedUserIds"));
        scrollToEnd();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10));
        settle();
        assertFalse(titles().contains("Shoe Scramble"));

        tap(rowView(0, R.id.iv_favorite));
        assertTrue(AppDriver.pumpUntil(() -> {
            try {
                return marked("11", "FavouriteUserIds");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        // With game 12 gone, row 0 is game 11 and row 1 is game 9. IsUserGame is false because, in
        // this test, Sam owns only game 12.
        Intent details = openDetailsOf(1);
        assertEquals("9", details.getStringExtra("SelectedGameId"));
        assertFalse(details.getBooleanExtra("IsUserGame", true));
        post("url_played_game", "{\"GameId\":\"9\",\"IsPlayed\":false}");
        comeBackWithAChange(details);
        // After the return, the list reloads as the ten games still played, without game 9.
        // settle() then shows that no second reload adds rows.
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10 && !titles().contains("Cup Stack Relay")));
        settle();
        assertEquals(10, titles().size());

        post("url_played_game", "{\"GameId\":\"11\",\"IsPlayed\":false}");
        // The refresh picks up game 11's change, posted straight to the backend, leaving nine
        // rows.
        refreshListener(screen.getView().findViewById(R.id.swipe_refresh_items)).onRefresh();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 9 && !titles().contains("Steal the Bacon")));
    }

    // ---------------------------------------------------------------- My favourites

    @Test
    public void favouriteGamesUnfavouriteAsksDeleteKeepsItGoneAndAChangeReloadsOnce() throws Exception {
        markAll("url_favourite_game", "IsFavourite");
        open(FAVOURITES, MyFavouritesFragment.class);
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10));
        scrollToEnd();
        // Twelve favourites: ten on the first page, then two more after the scroll.
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 12));
        // a pull to refresh starts from the top of the list
        list().scrollToPosition(0);
        refreshListener(screen.getView().findViewById(R.id.swipe_refresh_items)).onRefresh();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10));

        // Sam made Shoe Scramble, so it can be deleted
        tap(rowView(0, R.id.iv_delete));
        confirm();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 9));
        assertNull(game("12"));
        // Switching to icebreakers and back to games reloads the games, and the deleted game must
        // stay out.
        screen.getView().findViewById(R.id.btn_icebreakers).performClick();
        screen.getView().findViewById(R.id.btn_games).performClick();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 9));
        assertFalse(titles().contains("Shoe Scramble"));

        tap(rowView(0, R.id.iv_favorite));
        // Unfavouriting here asks first, unlike the favourite toggle in My games and Played games.
        confirm();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 8 && !titles().contains("Steal the Bacon")));
        assertFalse(marked("11", "FavouriteUserIds"));

        // A played tap shows no dialog, so nothing is confirmed.
        tap(rowView(0, R.id.iv_played));
        assertTrue(AppDriver.pumpUntil(() -> {
            try {
                return marked("9", "PlayedUserIds");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        // With 12 deleted and 11 unfavourited, row 0 is game 9.
        Intent details = openDetailsOf(0);
        assertEquals("9", details.getStringExtra("SelectedGameId"));
        post("url_favourite_game", "{\"GameId\":\"9\",\"IsFavourite\":false}");
        comeBackWithAChange(details);
        // Nine rows: twelve favourites minus games 12, 11 and 9.
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 9 && !titles().contains("Cup Stack Relay")));
        settle();
        assertEquals(9, titles().size());
    }

    @Test
    public void favouriteIcebreakersAreGroupedAndUnfavouritingAsksAndActsOnTheOpenGroup() throws Exception {
        for (String id : new String[]{"1", "2", "5"})
            post("url_favourite_icebreaker", "{\"IcebreakerId\":\"" + id + "\",\"IsFavourite\":true}");
        MyFavouritesFragment favourites = open(FAVOURITES, MyFavouritesFragment.class);
        favourites.getView().findViewById(R.id.btn_icebreakers).performClick();
        RecyclerView groups = favourites.getView().findViewById(R.id.rv_icebreaker);
        // Four groups from three icebreakers, because an icebreaker in two categories appears in
        // each of them.
        assertTrue(AppDriver.pumpUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 4));
        // Funny (1, 5), Faith (2), Deep (2), Would You Rather (5); the first is open
        assertEquals(View.VISIBLE, holder(groups, 0).itemView.findViewById(R.id.rv_question_list).getVisibility());

        // Faith is opened, then the screen comes back and opens Funny again
        holder(groups, 1).itemView.findViewById(R.id.rl_filter_name).performClick();
        controller.pause().stop();
        // The stop and restart make the fragment reload, and after that group 0 is open again.
        controller.restart().resume();
        assertTrue(AppDriver.pumpUntil(() -> holder(groups, 0).itemView.findViewById(R.id.rv_question_list).getVisibility() == View.VISIBLE));

        RecyclerView questions = holder(groups, 0).itemView.findViewById(R.id.rv_question_list);
        assertEquals("What is the strangest food you have ever eaten?",
                ((TextView) holder(questions, 0).itemView.findViewById(R.id.tv_question_name)).getText().toString());
        // Unfavouriting the first question of the open group asks first. Icebreaker 2 stays
        // marked, and that group's list shrinks to one question.
        tap(holder(questions, 0).itemView.findViewById(R.id.iv_q_favorite));
        confirm();
        assertTrue(AppDriver.pumpUntil(() -> {
            try {
                return !icebreakerFavourite("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertTrue(icebreakerFavourite("2"));
        assertTrue(AppDriver.pumpUntil(() -> ((RecyclerView) holder(groups, 0).itemView.findViewById(R.id.rv_question_list)).getAdapter().getItemCount() == 1));
    }

    private boolean icebreakerFavourite(String id) {
        // Finds the icebreaker in the seed and checks its FavouriteUserIds for Sam's id "1".
        // Returns false when no icebreaker has that id.
        for (JsonElement e : backend.seed().getAsJsonArray("Icebreakers")) {
            JsonObject ib = e.getAsJsonObject();
            if (ib.get("IcebreakerId").getAsString().equals(id))
                for (JsonElement u : ib.getAsJsonArray("FavouriteUserIds")) if (u.getAsString().equals("1")) return true;
        }
        return false;
    }
}
