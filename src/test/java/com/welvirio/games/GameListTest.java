/*
 * Tests the all-games list (GameListFragment) and its filter screen (FilterByActivity) with
 * Robolectric against a signed-in stub backend. Every test enters the list the way the app does:
 * searchFromHome types into home's search box and presses search, then stores the child fragment
 * in the list field. The other helpers depend on that field. openFilter taps the toolbar's filter
 * item, keeps the started Intent in filterIntent and starts the activity through AppDriver.follow.
 * Results are fed back with receiveResult because Robolectric does not route them. pauseTyping
 * sleeps in real time, because the search debounce also checks the wall clock.
 */
package com.welvirio.games;

import static com.welvirio.AppDriver.refreshListener;
import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.model.GameListModel;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The all-games list (GameListFragment on the Games tab) and its filter screen (FilterByActivity,
 * from the toolbar's filter item), reached from the Games tab's home as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    /** The list's default order, most viewed first. */
    private static final List<String> MOST_VIEWED = List.of("Two Truths and a Lie", "Capture the Flag", "Ninja", "Mafia",
            "Sardines", "Human Knot", "Wink Murder", "Four Square", "Telephone Pictionary", "Steal the Bacon",
            "Cup Stack Relay", "Shoe Scramble");

    /**
     * Started fresh in setUp, stopped in tearDown. aFailedRefreshShowsItsMessage stops it early to
     * force a failure.
     */
    private BackendServer backend;
    private DashboardActivity dashboard;
    private GameFragment home;
    /**
     * Null until searchFromHome runs. type, rvGames and games all dereference it.
     */
    private GameListFragment list;
    /** What the toolbar's filter item started, for handing its result back to the dashboard. */
    private Intent filterIntent;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.startSignedIn();
        // the games' choices are process-wide singletons; start each test from the app's defaults
        GamesDataManager m = GamesDataManager.getInstance();
        // Clears the same singleton fields as the home tests, so filter and sort choices do not
        // leak between tests.
        m.gameListFilterDataModel = null;
        m.gameFilterIds = new ArrayList<>();
        m.gameFilterBy = new ArrayList<>();
        m.SortBy = 1;
        m.GameSortBy = ConstantEnum.GameSortType.Random.getId();
        // Launched after the reset, so the first requests use the defaults.
        dashboard = AppDriver.launch(DashboardActivity.class);
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments())
            if (f instanceof GameFragment) home = (GameFragment) f;
        // More than one item means a card has arrived after the top row.
        assertTrue(AppDriver.pumpUntil(() -> home.gameAdapter != null && home.gameAdapter.getItemCount() > 1));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    // ---------------------------------------------------------------- the list

    @Test
    public void theListShowsItsFilterChipsAndPagesOnScroll() {
        searchFromHome("a");
        // The list opens in most-viewed order and shows one page of ten.
        assertEquals(MOST_VIEWED.subList(0, 10), titles());
        RecyclerView chips = list.getView().findViewById(R.id.rv_filters);
        assertEquals(View.VISIBLE, chips.getVisibility());
        // Nine chips: three popular, one custom and five others, the same groups the filter screen
        // shows.
        assertEquals(9, chips.getAdapter().getItemCount());
        RecyclerView rv = rvGames();
        // Scrolling to the end fetches the last two games, 10 + 2 = 12.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 12));
        assertEquals(MOST_VIEWED, titles());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        searchFromHome("a");
        rvGames().scrollToPosition(rvGames().getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 12));
        // Marks the game with id "4" played behind the list's back. That is Capture the Flag, at
        // index 1 in most-viewed order.
        post("url_played_game", "{\"GameId\":\"4\",\"IsPlayed\":true}");
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipe_refresh_items);
        // Calls the listener directly, because a programmatic setRefreshing would not trigger it.
        refreshListener(swipe).onRefresh();
        // A refresh drops back to the first page of ten and brings the new played flag with it.
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10 && games().get(1).getIsPlayedGame()));
        // The spinner must be turned off once the reload finishes.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void typingSearchesAfterAPause() {
        searchFromHome("a");
        type("kno");
        // The second text replaces the first before any search has fired, so only "knot" should be
        // searched.
        type("knot");
        // Half a second of looper time is below the one-second delay, so the page of ten is still
        // shown.
        idle(500);
        assertEquals(10, titles().size());
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Human Knot"))));
    }

    @Test
    public void aNewSearchStartsAgainFromTheFirstPage() {
        searchFromHome("a");
        rvGames().scrollToPosition(rvGames().getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 12));
        // Changing the text resets paging: the count drops to ten, and a further scroll fetches
        // page two again.
        type("o");
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10));
        rvGames().scrollToPosition(rvGames().getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 12));
        assertEquals(MOST_VIEWED, titles());
    }

    @Test
    public void nothingMatchingShowsTheNoDataText() {
        searchFromHome("a");
        type("zebra");
        assertTrue(AppDriver.pumpUntil(() -> list.getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        // The no-data state hides the swipe layout, which is why games() reports an empty list
        // then.
        assertEquals(View.GONE, list.getView().findViewById(R.id.swipe_refresh_items).getVisibility());
    }

    @Test
    public void aFilterChipSwitchesTheList() {
        searchFromHome("a");
        RecyclerView chips = list.getView().findViewById(R.id.rv_filters);
        // Chips are located by name, because their order comes from the backend.
        GameListFilterAdapter.ViewHolder outdoor = (GameListFilterAdapter.ViewHolder) chipNamed(chips, "Outdoor");
        outdoor.binding.tvFilter.performClick();
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Capture the Flag", "Four Square", "Steal the Bacon"))));
        // The holder is fetched again because selecting a chip rebinds the list, and the old
        // holder may have been recycled.
        outdoor = (GameListFilterAdapter.ViewHolder) chipNamed(chips, "Outdoor");
        // A selected chip draws white text.
        assertEquals(R.color.color_white, colourOf(outdoor.binding.tvFilter));
        // The chosen filter's id is stored on the singleton's filter model, which the reload
        // reads.
        assertEquals(List.of("6"), GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds());
    }

    @Test
    public void aCardTagSwitchesTheList() {
        searchFromHome("a");
        // The card at position 0 is the first most-viewed game.
        GameListAdapter.ViewHolder card = (GameListAdapter.ViewHolder) holderAt(rvGames(), 0);
        // Two Truths and a Lie's tags: Small Group, Indoor, No Supplies, Quiet
        holderAt(card.binding.rvGameFilters, 0).itemView.performClick();
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Two Truths and a Lie", "Human Knot", "Telephone Pictionary"))));
        // The first tag's id replaces any earlier choice, so the model holds just that one id.
        assertEquals(List.of("5"), GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds());
    }

    @Test
    public void favouriteAndPlayedOnTheListAreKeptByTheBackend() {
        searchFromHome("a");
        // Position 1 is a game seeded as neither favourite nor played, so both taps switch the
        // marks on.
        GameListAdapter.ViewHolder card = (GameListAdapter.ViewHolder) holderAt(rvGames(), 1);
        card.binding.ivFavorite.performClick();
        card.binding.ivPlayed.performClick();
        idle(500);
        assertEquals(R.drawable.fav_fill, shadowOf(card.binding.ivFavorite.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.checked, shadowOf(card.binding.ivPlayed.getDrawable()).getCreatedFromResId());
        // The refresh reloads from the backend, proving the marks were stored there and not just
        // drawn.
        refreshListener(list.getView().findViewById(R.id.swipe_refresh_items)).onRefresh();
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10 && games().get(1).getIsFavouriteGame() && games().get(1).getIsPlayedGame()));
    }

    @Test
    public void aCardOpensItsDetailsAndAChangeThereReloadsThePages() throws Exception {
        // Only one seeded game matches "shoe", so it is the card at position 0.
        searchFromHome("shoe");
        holderAt(rvGames(), 0).itemView.performClick();
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MyGameDescriptionActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", details.getStringExtra("SelectedGameId"));
        assertFalse(details.getBooleanExtra("IsDeepLink", true));
        // Sam made this game
        assertTrue(details.getBooleanExtra("IsUserGame", false));
        // Changes the game on the backend, as the details screen would, before the result comes
        // back.
        post("url_favourite_game", "{\"GameId\":\"12\",\"IsFavourite\":true}");
        shadowOf(dashboard).receiveResult(details, Activity.RESULT_OK, null);
        // The reload after RESULT_OK keeps the search, so a single card shows, now marked
        // favourite.
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 1 && games().get(0).getIsFavouriteGame()));
    }

    @Test
    public void aFailedRefreshShowsItsMessage() {
        searchFromHome("a");
        // Stopping the server before the refresh makes the reload fail.
        backend.stop();
        refreshListener(list.getView().findViewById(R.id.swipe_refresh_items)).onRefresh();
        // The toast carries the connection exception's message.
        assertTrue(AppDriver.pumpUntil(() -> toast() != null && toast().startsWith("Failed to connect to localhost")));
    }

    // ---------------------------------------------------------------- the filter screen

    @Test
    public void theFilterScreenShowsTheGroupsFromTheBackend() throws Exception {
        FilterByActivity filter = openFilter();
        // The extra group comes from string resources, not from the backend.
        assertEquals(List.of(filter.getString(R.string.text_played), filter.getString(R.string.text_un_played),
                filter.getString(R.string.text_user_created)), chipTexts(filter, R.id.rv_extra_filters));
        assertEquals(List.of("Large Group", "Small Group", "Outdoor"), chipTexts(filter, R.id.rv_popular_filters));
        assertEquals(List.of("Youth Night"), chipTexts(filter, R.id.rv_custom_filters));
        assertEquals(List.of("Indoor", "No Supplies", "Active", "Quiet", "Team Building"), chipTexts(filter, R.id.rv_all_other_filters));
        // The custom heading is shown because the backend returned a custom filter.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.tv_custom).getVisibility());
    }

    @Test
    public void searchNarrowsAllOthers() throws Exception {
        FilterByActivity filter = openFilter();
        EditText search = filter.findViewById(R.id.et_search);
        search.setText("u");
        // Two quick edits: only the last text should be searched once typing pauses.
        search.setText("qu");
        pauseTyping();
        assertTrue(AppDriver.pumpUntil(() -> chipTexts(filter, R.id.rv_all_other_filters).equals(List.of("Quiet"))));
        search.setText("xyz");
        pauseTyping();
        // A search that matches nothing shows the no-data text.
        assertTrue(AppDriver.pumpUntil(() -> filter.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
    }

    @Test
    public void clearDeselectsEveryGroup() throws Exception {
        FilterByActivity filter = openFilter();
        // One chip in each of the four groups, so Clear is checked across every group.
        tapChip(filter, R.id.rv_extra_filters, filter.getString(R.string.text_played));
        tapChip(filter, R.id.rv_popular_filters, "Outdoor");
        tapChip(filter, R.id.rv_custom_filters, "Youth Night");
        tapChip(filter, R.id.rv_all_other_filters, "Quiet");
        assertEquals(4, selectedChips(filter).size());
        filter.findViewById(R.id.btn_clear).performClick();
        // Lets the adapters redraw before the colours are read.
        idle(100);
        assertEquals(List.of(), selectedChips(filter));
    }

    @Test
    public void applyHandsTheChoiceToTheListWhichReloads() throws Exception {
        FilterByActivity filter = openFilter();
        tapChip(filter, R.id.rv_extra_filters, filter.getString(R.string.text_played));
        // Played (an extra choice) plus Indoor (from the other filters).
        tapChip(filter, R.id.rv_all_other_filters, "Indoor");
        // a search that hides the chosen filter leaves it chosen
        EditText search = filter.findViewById(R.id.et_search);
        search.setText("qu");
        pauseTyping();
        assertTrue(AppDriver.pumpUntil(() -> chipTexts(filter, R.id.rv_all_other_filters).equals(List.of("Quiet"))));
        filter.findViewById(R.id.btn_apply).performClick();
        // Apply finishes the screen at once.
        assertTrue(filter.isFinishing());
        // Only the Indoor id ends up in gameFilterIds, even though Played was chosen as well, so
        // the Played choice is not kept in this list.
        assertEquals(List.of("2"), GamesDataManager.getInstance().gameFilterIds);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Hands the filter screen's own result Intent back to the dashboard, which makes the list
        // reload with the choice.
        shadowOf(dashboard).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Sam has played Sardines and Two Truths and a Lie, both indoor games
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(List.of("Two Truths and a Lie", "Sardines"))));
    }

    @Test
    public void theSortChoiceReordersTheList() throws Exception {
        FilterByActivity filter = openFilter();
        RecyclerView sorts = filter.findViewById(R.id.rv_sort_by);
        // The sort list has six rows.
        assertEquals(6, sorts.getAdapter().getItemCount());
        for (int i = 0; i < sorts.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view through holderAt before its text is read.
            SortByAdapter.ViewHolder row = (SortByAdapter.ViewHolder) holderAt(sorts, i);
            if (row.binding.tvRadioText.getText().toString().equals("Alphabetical")) row.binding.rlRadioItem.performClick();
        }
        filter.findViewById(R.id.btn_apply).performClick();
        // Apply writes the chosen sort's id to the singleton.
        assertEquals(ConstantEnum.GameSortType.Alphabetical.getId(), GamesDataManager.getInstance().SortBy);
        shadowOf(dashboard).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The first two titles in alphabetical order show that the reload used the new sort.
        assertTrue(AppDriver.pumpUntil(() -> titles().size() == 10 && "Capture the Flag".equals(titles().get(0)) && "Cup Stack Relay".equals(titles().get(1))));
    }

    @Test
    public void backChangesNothing() throws Exception {
        FilterByActivity filter = openFilter();
        tapChip(filter, R.id.rv_popular_filters, "Outdoor");
        filter.findViewById(R.id.iv_back).performClick();
        assertTrue(filter.isFinishing());
        // Back finishes with RESULT_CANCELED, and the filter screen has set no sort or filter ids
        // on the singleton.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        shadowOf(dashboard).receiveResult(filterIntent, Activity.RESULT_CANCELED, shadowOf(filter).getResultIntent());
        idle(1000);
        // After a cancel the filter model still holds no ids. It exists at this point because
        // opening the list created it.
        assertEquals(List.of(), GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds());
        // The list stays on its original first page.
        assertEquals(MOST_VIEWED.subList(0, 10), titles());
    }

    // ---------------------------------------------------------------- helpers

    /** Searches from home, which opens the all-games list on the Games tab. */
    private void searchFromHome(String text) {
        // Looks up home's RecyclerView directly, since this class has no rvHome helper.
        GameAdapter.TopViewHolder top = (GameAdapter.TopViewHolder) holderAt(home.getView().findViewById(R.id.rv_home), 0);
        top.binding.etSearch.setText(text);
        top.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Assigns the list field from inside the lambda and waits for a loaded first page, so
        // callers can read titles straight away.
        assertTrue(AppDriver.pumpUntil(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments())
                if (f instanceof GameListFragment && f.getView() != null) list = (GameListFragment) f;
            return list != null && !titles().isEmpty();
        }));
    }

    /** The toolbar's filter item on the list opens the filter screen for a result. */
    private FilterByActivity openFilter() throws Exception {
        searchFromHome("a");
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // The filter button is a toolbar menu item, not a view.
        MenuItem item = toolbar.getMenu().findItem(R.id.iv_filter);
        assertNotNull(item);
        assertTrue(item.isVisible());
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.iv_filter, 0));
        // Consumes the started Intent. It is kept so that results can later be returned against
        // it.
        filterIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FilterByActivity.class.getName(), filterIntent.getComponent().getClassName());
        // follow builds and starts the activity from the Intent.
        FilterByActivity filter = (FilterByActivity) AppDriver.follow(filterIntent);
        // The other-filters group is loaded from the backend. Waiting for it means the screen's
        // data has arrived.
        assertTrue(AppDriver.pumpUntil(() -> !chipTexts(filter, R.id.rv_all_other_filters).isEmpty()));
        return filter;
    }

    private void type(String text) {
        // Types into the list's own search box, not home's.
        list.getView().<EditText>findViewById(R.id.et_search).setText(text);
        pauseTyping();
    }

    /**
     * The search boxes run their search a second after the last key, and only when half a second
     * has passed on the wall clock too, so that much real time goes by before the looper is pumped.
     */
    private static void pauseTyping() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted sleep is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    private RecyclerView rvGames() {
        return list.getView().findViewById(R.id.rv_games);
    }

    /** The games that the list shows. */
    private List<GameListModel.GamesList> games() {
        RecyclerView rv = rvGames();
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // Paginate wraps the list's adapter, so the real GameListAdapter is reached through
        // reflection.
        if (adapter != null && !(adapter instanceof GameListAdapter)) {
            try {
                // Paginate wraps the list's adapter
                Method wrapped = adapter.getClass().getMethod("getWrappedAdapter");
                wrapped.setAccessible(true);
                adapter = (RecyclerView.Adapter<?>) wrapped.invoke(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        View shown = list.getView().findViewById(R.id.swipe_refresh_items);
        // Returns an empty list while the swipe layout is hidden, for example in the no-data
        // state.
        return adapter == null || shown.getVisibility() != View.VISIBLE ? List.of() : ((GameListAdapter) adapter).getAllGamesList();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's data, not from views, so rows off screen are included.
        for (GameListModel.GamesList g : games()) titles.add(g.getGameTitle());
        return titles;
    }

    /** Scrolls the row into view and returns its holder. */
    private static RecyclerView.ViewHolder holderAt(RecyclerView rv, int position) {
        // Scrolling first so that the row is laid out and its holder can be found.
        rv.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // The one-slot array carries the holder out of the lambda.
        assertTrue(AppDriver.pumpUntil(() -> (holder[0] = rv.findViewHolderForAdapterPosition(position)) != null));
        // the cards take one tap a second
        idle(1100);
        // Callers tap right away, because the tap guard's time has already passed.
        return holder[0];
    }

    private static RecyclerView.ViewHolder chipNamed(RecyclerView chips, String name) {
        for (int i = 0; i < chips.getAdapter().getItemCount(); i++) {
            // Each chip goes through holderAt, so every chip checked costs 1100 ms of looper time.
            RecyclerView.ViewHolder h = holderAt(chips, i);
            if (name.contentEquals(h.itemView.<TextView>findViewById(R.id.tv_filter).getText())) return h;
        }
        // Reached when no chip carries the name.
        throw new AssertionError("no chip " + name);
    }

    private static List<String> chipTexts(Activity screen, int listId) {
        RecyclerView rv = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Returns an empty list when the list has no adapter yet or is hidden, so polling keeps
        // waiting.
        if (rv.getAdapter() == null || rv.getVisibility() != View.VISIBLE) return texts;
        // Runs pending layout so that the children reflect the latest data.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads only attached children, so chips that are not laid out are not listed.
        for (int i = 0; i < rv.getChildCount(); i++) texts.add(rv.getChildAt(i).<TextView>findViewById(R.id.tv_filter).getText().toString());
        return texts;
    }

    private static void tapChip(Activity screen, int listId, String name) {
        // The click goes on the text view, which carries the selection listener.
        chipNamed(screen.findViewById(listId), name).itemView.findViewById(R.id.tv_filter).performClick();
        // Lets the adapter redraw the chip's colours.
        idle(100);
    }

    /** The chips drawn as chosen: white text on green. */
    private static List<String> selectedChips(Activity screen) {
        List<String> selected = new ArrayList<>();
        // Covers all four chip groups, so one count spans the whole screen.
        for (int id : new int[]{R.id.rv_extra_filters, R.id.rv_popular_filters, R.id.rv_custom_filters, R.id.rv_all_other_filters}) {
            RecyclerView rv = screen.findViewById(id);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView chip = rv.getChildAt(i).findViewById(R.id.tv_filter);
                // White text is the only mark of selection read here.
                if (colourOf(chip) == R.color.color_white) selected.add(chip.getText().toString());
            }
        }
        return selected;
    }

    /** R.color.color_white when the text is white, else 0. */
    private static int colourOf(TextView text) {
        // Compares the resolved colour value and returns the resource id only as a marker for
        // callers to compare against.
        return text.getCurrentTextColor() == text.getContext().getColor(R.color.color_white) ? R.color.color_white : 0;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A change made by another screen of the app, straight to the backend with the user's token. */
    private void post(String urlName, String json) throws Exception {
        // backend.url maps the endpoint name to the stub server's address.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(urlName)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The signed-in user's token from Globals, so the backend applies the change to that user.
        c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the reply, so the change is stored
        // before the test continues.
        assertEquals(200, c.getResponseCode());
    }
}
