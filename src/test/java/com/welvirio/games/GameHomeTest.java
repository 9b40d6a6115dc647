/*
 * Tests the Games tab home (GameFragment inside DashboardActivity) with Robolectric against a stub
 * backend that starts already signed in. Before each launch, setUp resets the filter and sort
 * fields of the GamesDataManager singleton, so no test inherits another's choices. Tests reach
 * rows through holderAt, which scrolls, pumps the looper until a holder is bound, then idles past
 * the cards' tap guard. sortBy picks a spinner entry and waits until the titles in home.gamesLists
 * equal an expected first page. Taps that open other screens are read back as Intents from the
 * dashboard's shadow. Searches and filter taps are followed into the GameListFragment that home
 * adds as a child fragment.
 */
package com.welvirio.games;

import static com.welvirio.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.AppDriver;
import com.welvirio.R;
import com.welvirio.account.my_games.GalleryDetailActivity;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.backend.BackendServer;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.WebViewActivity;
import com.welvirio.model.DashboardModel;
import com.welvirio.model.GalleryMediaModel;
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
import java.util.HashSet;
import java.util.List;

/** The Games tab's home: GameFragment inside DashboardActivity, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class GameHomeTest {

    /** The first page of each order of the seeded games. */
    private static final List<String> ALPHABETICAL = List.of("Capture the Flag", "Cup Stack Relay", "Four Square",
            "Human Knot", "Mafia", "Ninja", "Sardines", "Shoe Scramble", "Steal the Bacon", "Telephone Pictionary");
    /**
     * Each expected list holds ten titles, one page. sortBy compares titles with equals, so both
     * order and length must match exactly.
     */
    private static final List<String> MOST_VIEWED = List.of("Two Truths and a Lie", "Capture the Flag", "Ninja",
            "Mafia", "Sardines", "Human Knot", "Wink Murder", "Four Square", "Telephone Pictionary", "Steal the Bacon");
    private static final List<String> HIGHEST_RATED = List.of("Two Truths and a Lie", "Capture the Flag", "Sardines",
            "Mafia", "Telephone Pictionary", "Human Knot", "Wink Murder", "Ninja", "Four Square", "Steal the Bacon");
    /**
     * Shoe Scramble comes first here, and aRecycledCardShowsItsRatingCountAgain relies on that
     * card having no rating.
     */
    private static final List<String> NEWEST_FIRST = List.of("Shoe Scramble", "Steal the Bacon", "Cup Stack Relay",
            "Ninja", "Telephone Pictionary", "Wink Murder", "Four Square", "Two Truths and a Lie", "Human Knot", "Sardines");
    private static final List<String> MOST_REVIEWED = List.of("Two Truths and a Lie", "Mafia", "Capture the Flag",
            "Sardines", "Ninja", "Human Knot", "Wink Murder", "Four Square", "Telephone Pictionary", "Steal the Bacon");

    /**
     * A fresh backend is started in setUp and stopped in tearDown. aFailedLoadShowsItsMessage also
     * stops it mid-test.
     */
    private BackendServer backend;
    private DashboardActivity dashboard;
    /**
     * Found by scanning the dashboard's fragments. If several were GameFragments the last one
     * would win.
     */
    private GameFragment home;

    @Before
    public void setUp() throws Exception {
        // Must come before the activity launches, so that the dashboard's first loads reach a
        // running backend as a signed-in user.
        backend = AppDriver.startSignedIn();
        // the games' choices are process-wide singletons; start each test from the app's defaults
        GamesDataManager m = GamesDataManager.getInstance();
        m.gameListFilterDataModel = null;
        m.gameFilterIds = new ArrayList<>();
        m.gameFilterBy = new ArrayList<>();
        // GameSortBy set to Random matches the home's default order. Tests that need a fixed order
        // call sortBy first.
        m.SortBy = 1;
        m.GameSortBy = ConstantEnum.GameSortType.Random.getId();
        // Launched only after the reset, so the fragment reads the defaults when it builds its
        // first request.
        dashboard = AppDriver.launch(DashboardActivity.class);
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments())
            if (f instanceof GameFragment) home = (GameFragment) f;
        // Position 0 is the top row (search, banners, filter boxes), so a count above 1 means at
        // least one card has arrived.
        assertTrue(AppDriver.pumpUntil(() -> home.gameAdapter != null && home.gameAdapter.getItemCount() > 1));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeShowsBannersFilterBoxesTotalAndCards() {
        RecyclerView rv = rvHome();
        GameAdapter.TopViewHolder top = (GameAdapter.TopViewHolder) holderAt(rv, 0);
        // The seeded backend supplies four featured cards.
        assertEquals(4, top.binding.vpBanner.getAdapter().getCount());
        assertEquals(View.VISIBLE, top.binding.flFeatureCard.getVisibility());
        // the Popular game filters are the boxes
        assertEquals(3, top.binding.rvFilters.getAdapter().getItemCount());
        // The total is filled in asynchronously, so the test pumps until it appears. Twelve is the
        // seeded game count, the same number that paging reaches in
        // scrollingLoadsMorePagesUntilAShortPage.
        assertTrue(AppDriver.pumpUntil(() -> "12".contentEquals(top.binding.tvTotalGames.getText())));
        // a full first page of cards, each with its title, tags and rating
        assertEquals(10, home.gamesLists.size());
        // Card positions are shifted by the top row: adapter position 1 shows gamesLists index 0.
        GameAdapter.ListViewHolder card = (GameAdapter.ListViewHolder) holderAt(rv, 1);
        DashboardModel.GamesList game = home.gamesLists.get(0);
        assertEquals(game.getGameTitle(), card.binding.tvTitle.getText().toString());
        // The card's tag list shows one chip per assigned filter.
        assertEquals(game.getAssignFilters().size(), card.binding.rvGameFilters.getAdapter().getItemCount());
    }

    @Test
    public void scrollingLoadsMorePagesUntilAShortPage() {
        RecyclerView rv = rvHome();
        // Reaching the last position triggers the next page: ten cards plus the remaining two
        // gives twelve.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.pumpUntil(() -> home.gamesLists.size() == 12));
        HashSet<String> ids = new HashSet<>();
        for (DashboardModel.GamesList g : home.gamesLists) ids.add(g.getGameId());
        // Random leaves out the games already dealt, so the second page is the two left
        assertEquals(12, ids.size());
        // After a short page (2 is less than 10), scrolling to the end must not fetch again. Two
        // seconds of looper time give any stray load the chance to show up.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(2000);
        assertEquals(12, home.gamesLists.size());
    }

    @Test
    public void eachSortChoiceReordersTheCards() {
        // The sorts run back to back. Each one waits for its own first page, so a late result from
        // the previous sort cannot pass as the next.
        sortBy("Alphabetical", ALPHABETICAL);
        sortBy("Most Viewed", MOST_VIEWED);
        sortBy("Highest Rated", HIGHEST_RATED);
        sortBy("Newest First", NEWEST_FIRST);
        sortBy("Most Reviewed", MOST_REVIEWED);
    }

    @Test
    public void aRecycledCardShowsItsRatingCountAgain() {
        // the newest game has no rating yet, so its card hides the count
        sortBy("Newest First", NEWEST_FIRST);
        // Under Newest First, position 1 is Shoe Scramble, which has no rating.
        GameAdapter.ListViewHolder first = (GameAdapter.ListViewHolder) holderAt(rvHome(), 1);
        assertEquals(View.GONE, first.binding.tvRateCount.getVisibility());
        // The new order rebinds the same holders. Position 1 now holds a rated game, so the bind
        // must set the count VISIBLE again rather than leave the GONE from before.
        sortBy("Most Viewed", MOST_VIEWED);
        GameAdapter.ListViewHolder card = (GameAdapter.ListViewHolder) holderAt(rvHome(), 1);
        assertEquals(View.VISIBLE, card.binding.tvRateCount.getVisibility());
        // The expected text is built from the same string resource with the seeded rating 4.8 and
        // count "40" of the first most-viewed game.
        assertEquals(String.format(dashboard.getString(R.string.text_ratings_text), 4.8f, "40"), card.binding.tvRateCount.getText().toString());
    }

    @Test
    public void aFeaturedCardOpensItsTargetByType() {
        // A game banner opens MyGameDescriptionActivity with that game's id.
        Intent game = tapBanner("Game of the week");
        assertEquals(MyGameDescriptionActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("3", game.getStringExtra("SelectedGameId"));
        // The default of true makes these checks fail if the extra is missing, so each flag must
        // be present and false.
        assertFalse(game.getBooleanExtra("IsDeepLink", true));
        assertFalse(game.getBooleanExtra("IsUserGame", true));

        Intent picture = tapBanner("Summer camp");
        assertEquals(GalleryDetailActivity.class.getName(), picture.getComponent().getClassName());
        // media() also checks that the gallery holds exactly one item and starts at position 0.
        GalleryMediaModel image = media(picture);
        assertEquals(ConstantEnum.GameMediaType.Image.getId(), image.getFileType());
        assertEquals("http://localhost:8089/uploads/seed-camp-photo.jpg", image.getFileUrl());

        Intent video = tapBanner("Watch how to play");
        assertEquals(GalleryDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(ConstantEnum.GameMediaType.Video.getId(), media(video).getFileType());
        assertEquals("http://localhost:8089/uploads/seed-ninja.mp4", media(video).getFileUrl());

        // A link banner opens WebViewActivity with the address in Web_Url.
        Intent page = tapBanner("Plan a game night");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/game-night-guide", page.getStringExtra("Web_Url"));
    }

    @Test
    public void searchOpensTheAllGamesListWithThatText() {
        GameAdapter.TopViewHolder top = (GameAdapter.TopViewHolder) holderAt(rvHome(), 0);
        top.binding.etSearch.setText("knot");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for pressing the keyboard's
        // search key.
        top.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GameListFragment list = allGames();
        // The all-games list opens with home's text already in its own search box.
        assertEquals("knot", list.getView().<TextView>findViewById(R.id.et_search).getText().toString());
        // Only one seeded title contains "knot", so the list narrows to a single card.
        assertTrue(AppDriver.pumpUntil(() -> listTitles(list).equals(List.of("Human Knot"))));
    }

    @Test
    public void aFilterBoxOpensTheAllGamesListWithThatFilter() {
        GameAdapter.TopViewHolder top = (GameAdapter.TopViewHolder) holderAt(rvHome(), 0);
        RecyclerView boxes = top.binding.rvFilters;
        // The box is located by its name, not a fixed index, because the box order comes from the
        // backend.
        int outdoor = -1;
        for (int i = 0; i < top.gameFilterAdapter.getItemCount(); i++)
            if (top.gameFilterAdapter.getAllFilters().get(i).getFilterName().equals("Outdoor")) outdoor = i;
        ((GameFilterAdapter.ViewHolder) holderAt(boxes, outdoor)).binding.tvFilter.performClick();
        GameListFragment list = allGames();
        // Three seeded games carry the Outdoor filter.
        assertTrue(AppDriver.pumpUntil(() -> listTitles(list).size() == 3));
        assertTrue(listTitles(list).containsAll(List.of("Capture the Flag", "Four Square", "Steal the Bacon")));
    }

    @Test
    public void aCardTagOpensTheAllGamesListWithThatFilter() {
        // Sorting alphabetically puts Capture the Flag at position 1, so its tag order is known.
        sortBy("Alphabetical", ALPHABETICAL);
        GameAdapter.ListViewHolder card = (GameAdapter.ListViewHolder) holderAt(rvHome(), 1);
        // Capture the Flag's tags: Large Group, Outdoor, Active, Team Building
        RecyclerView tags = card.binding.rvGameFilters;
        // Index 3 is the fourth tag, Team Building.
        holderAt(tags, 3).itemView.performClick();
        // The tap stores its filter id in the singleton, which the all-games list then reads for
        // its query.
        assertEquals(List.of("10"), GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds());
        GameListFragment list = allGames();
        // Four seeded games carry that tag.
        assertTrue(AppDriver.pumpUntil(() -> listTitles(list).size() == 4));
        assertTrue(listTitles(list).containsAll(List.of("Capture the Flag", "Human Knot", "Cup Stack Relay", "Steal the Bacon")));
    }

    @Test
    public void favouriteAndPlayedAreKeptByTheBackend() {
        DashboardModel.GamesList game = home.gamesLists.get(0);
        // The starting flags are recorded so that the test holds whichever way the game was
        // seeded.
        boolean favourite = game.getIsFavouriteGame(), played = game.getIsPlayedGame();
        GameAdapter.ListViewHolder card = (GameAdapter.ListViewHolder) holderAt(rvHome(), 1);
        card.binding.ivFavorite.performClick();
        card.binding.ivPlayed.performClick();
        // This is checked before any idling: the tap flips the model at once, ahead of the backend
        // reply.
        assertEquals(!favourite, game.getIsFavouriteGame());
        idle(500);
        // The drawable is checked through the shadow's source resource id after the looper has
        // run.
        assertEquals(!favourite ? R.drawable.fav_fill : R.drawable.fav, shadowOf(card.binding.ivFavorite.getDrawable()).getCreatedFromResId());
        // a new load from the backend shows both marks again
        String id = game.getGameId();
        // Re-sorting replaces gamesLists with fresh objects from the backend. Paging to all twelve
        // makes sure the game is present whichever page it lands on.
        sortBy("Alphabetical", ALPHABETICAL);
        rvHome().scrollToPosition(rvHome().getAdapter().getItemCount() - 1);
        assertTrue(AppDriver.pumpUntil(() -> home.gamesLists.size() == 12));
        for (DashboardModel.GamesList g : home.gamesLists) {
            if (g.getGameId().equals(id)) {
                assertEquals(!favourite, g.getIsFavouriteGame());
                assertEquals(!played, g.getIsPlayedGame());
            }
        }
    }

    @Test
    public void aCardOpensItsDetailsAndAChangeThereReloadsThePages() throws Exception {
        sortBy("Alphabetical", ALPHABETICAL);
        // Under Alphabetical, position 1 is Capture the Flag, whose id is "4".
        holderAt(rvHome(), 1).itemView.performClick();
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MyGameDescriptionActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("SelectedGameId"));
        assertFalse(details.getBooleanExtra("IsDeepLink", true));
        assertFalse(details.getBooleanExtra("IsUserGame", true));
        // the details screen marks the game played, then comes back with RESULT_OK
        post("url_played_game", "{\"GameId\":\"4\",\"IsPlayed\":true}");
        // The home's copy is still stale, which proves that the later flag can only come from a
        // reload.
        assertFalse(home.gamesLists.get(0).getIsPlayedGame());
        // Robolectric does not deliver results on its own. This hands RESULT_OK to the dashboard,
        // which leads to home reloading its pages.
        shadowOf(dashboard).receiveResult(details, Activity.RESULT_OK, null);
        // Waits for both the restored order and the new flag, because the reload replaces the list
        // in one step.
        assertTrue(AppDriver.pumpUntil(() -> titles().equals(ALPHABETICAL) && home.gamesLists.get(0).getIsPlayedGame()));
        GameAdapter.ListViewHolder card = (GameAdapter.ListViewHolder) holderAt(rvHome(), 1);
        // The played mark on the rebound card shows the checked drawable.
        assertEquals(R.drawable.checked, shadowOf(card.binding.ivPlayed.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedLoadShowsItsMessage() {
        // With the server down, the next load fails with a refused connection.
        backend.stop();
        // The empty expected page makes sortBy wait until the old cards are cleared for the new
        // order.
        sortBy("Alphabetical", List.of());
        // The toast shows the connection exception's message.
        assertTrue(AppDriver.pumpUntil(() -> toast() != null && toast().startsWith("Failed to connect to localhost")));
        assertEquals(0, home.gamesLists.size());
    }

    // ---------------------------------------------------------------- helpers

    private List<String> titles() {
        // Titles come from the data behind the cards, not from the bound views, so rows that are
        // off screen are counted too.
        List<String> titles = new ArrayList<>();
        for (DashboardModel.GamesList g : home.gamesLists) titles.add(g.getGameTitle());
        return titles;
    }

    private RecyclerView rvHome() {
        // Looked up afresh on each call.
        return home.getView().findViewById(R.id.rv_home);
    }

    /** Scrolls the row into view and returns its holder. */
    private static RecyclerView.ViewHolder holderAt(RecyclerView rv, int position) {
        // Scrolling first lays the row out. findViewHolderForAdapterPosition returns null for rows
        // that are not attached.
        rv.scrollToPosition(position);
        // A one-slot array lets the lambda hand the holder out, since captured locals must be
        // effectively final.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        assertTrue(AppDriver.pumpUntil(() -> (holder[0] = rv.findViewHolderForAdapterPosition(position)) != null));
        // the cards take one tap a second
        idle(1100);
        return holder[0];
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Picks a sort choice and waits for its first page. */
    private void sortBy(String choice, List<String> firstPage) {
        // The sort spinner sits in the top row at position 0.
        GameAdapter.TopViewHolder top = (GameAdapter.TopViewHolder) holderAt(rvHome(), 0);
        // the two-argument form: Robolectric's one-argument setSelection also calls the listener itself
        top.binding.spSort.setSelection(top.sortList.indexOf(choice), false);
        // The choice is the assertion message, so a failed wait names the sort that failed.
        assertTrue(choice, AppDriver.pumpUntil(() -> titles().equals(firstPage)));
    }

    /** Turns the banner to the card with this title and taps it. */
    private Intent tapBanner(String title) {
        GameAdapter.TopViewHolder top = (GameAdapter.TopViewHolder) holderAt(rvHome(), 0);
        ViewGroup pager = top.binding.vpBanner;
        for (int page = 0; page < top.bannerPagerAdapter.getCount(); page++) {
            // Switches without animation. The 100 ms idle lets the pager lay out the new page.
            top.binding.vpBanner.setCurrentItem(page, false);
            idle(100);
            // The pager keeps neighbouring pages as children too, so every child is scanned for
            // the title instead of assuming that the child index equals the page.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View card = pager.getChildAt(i);
                if (title.contentEquals(card.<TextView>findViewById(R.id.tv_title).getText())) {
                    card.findViewById(R.id.ll_featured_card).performClick();
                    // Consumes the Intent that the tap started.
                    return shadowOf(dashboard).getNextStartedActivity();
                }
            }
        }
        // Reached only when no page's card carries this title.
        throw new AssertionError("no banner " + title);
    }

    @SuppressWarnings("unchecked")
    private static GalleryMediaModel media(Intent intent) {
        // The default of -1 makes a missing position extra fail here.
        assertEquals(0, intent.getIntExtra("Media_Position", -1));
        // The list travels as a Serializable extra, hence the unchecked cast.
        ArrayList<GalleryMediaModel> list = (ArrayList<GalleryMediaModel>) intent.getSerializableExtra("Gallery_Media");
        assertEquals(1, list.size());
        return list.get(0);
    }

    /** The all-games list that the Games tab shows on top of home. */
    private GameListFragment allGames() {
        GameListFragment[] list = new GameListFragment[1];
        // The list fragment is added by a fragment transaction, so the test polls home's child
        // fragments until one has its view.
        assertTrue(AppDriver.pumpUntil(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments())
                if (f instanceof GameListFragment && f.getView() != null) list[0] = (GameListFragment) f;
            return list[0] != null;
        }));
        // Guards the later lookups of rv_games.
        assertNotNull(list[0].getView().findViewById(R.id.rv_games));
        return list[0];
    }

    /** The titles of the cards that the all-games list holds. */
    private static List<String> listTitles(GameListFragment list) {
        // Read on each call, so polling sees the current adapter.
        RecyclerView rv = list.getView().findViewById(R.id.rv_games);
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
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
        // Returns an empty list while the adapter is absent or the list is hidden, so polling
        // keeps waiting.
        if (adapter != null && rv.getVisibility() == View.VISIBLE)
            for (GameListModel.GamesList g : ((GameListAdapter) adapter).getAllGamesList()) titles.add(g.getGameTitle());
        return titles;
    }

    /** A change made by another screen of the app, straight to the backend with the user's token. */
    private void post(String urlName, String json) throws Exception {
        // backend.url turns an endpoint name into a full request address on the stub server.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(urlName)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The token comes from the signed-in user held by the Globals application, so the backend
        // attributes the change to that user.
        c.setRequestProperty("AccessToken", ((Globals) RuntimeEnvironment.getApplication()).getUserDetails().getData().getAccessToken());
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and blocks until the reply arrives, so the change is
        // stored before the test goes on.
        assertEquals(200, c.getResponseCode());
    }
}
