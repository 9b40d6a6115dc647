/*
 * Shows a searchable, filterable and paged list of games on a dashboard screen. Each page is
 * loaded by POSTing a JSON request built from the shared filter state in GamesDataManager, the
 * search box text, the page number and the ids of games already received. Each response is parsed
 * with Gson and appended to gamesList. It is then handed to setFilterAdapter for the horizontal
 * filter chips and to setGameAdapter for the game rows, which wires Paginate once a full page has
 * arrived so that scrolling near the end calls onLoadMore. Filter clicks, pull to refresh, a
 * finished search edit and a returning description screen all clear the collected list and seen
 * ids before asking again, and favourite and played toggles update a row at once before posting
 * the change.
 */
package com.welvirio.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.FragmentGameListBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.GameListFilterDataModel;
import com.welvirio.model.GameListModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListFragment extends BaseFragment implements GameListFilterAdapter.OnCustomClickListener, GameListAdapter.OnCustomClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private FragmentGameListBinding binding;
    /**
     * Set only when the host context is a DashboardActivity; otherwise it stays null.
     */
    DashboardActivity activity;
    private GameListFilterAdapter gameListFilterAdapter;
    /**
     * Request code for the game description screen; onActivityResult reloads the list only for
     * this code together with RESULT_OK.
     */
    private static final int Game_Data_Refresh = 101;
    /**
     * All games received since the last reset, in arrival order; each page is appended here and
     * the whole list is passed to the adapter every time.
     */
    private ArrayList<GameListModel.GamesList> gamesList = new ArrayList<>();
    private GameListAdapter gameListAdapter;
    /**
     * Last parsed response; filter clicks index into its filter list, and setGameAdapter reads its
     * per-page count.
     */
    private GameListModel gameListModel;
    /**
     * True for a tablet in landscape, which switches the games list to two columns; on a phone it
     * is never set, so it stays false.
     */
    private boolean isTabRotate;
    private Context mContext;
    /**
     * Raised before saved search text is put into the box so the text watcher does not schedule a
     * second search; every list request clears it.
     */
    private boolean isFirstTime;
    /**
     * Page requested from the server, starting at 1; onLoadMore increments it and each reset
     * except the activity result sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Reported to Paginate through isLoading; while it is true, no further page is asked for.
     */
    private boolean loading;
    /**
     * Reported to Paginate through hasLoadedAllItems; it becomes true once a short, missing or
     * failed page arrives.
     */
    private boolean hasLoaded;
    private Globals globals;
    /**
     * RecyclerView that Paginate was last attached to, so that paging is wired only once per view.
     */
    private RecyclerView pagedList;
    private final long delay = 1000; // 1 second after user stops typing
    /**
     * Posts and cancels the delayed search check that follows typing.
     */
    private final Handler handler = new Handler();

    /**
     * Ids of every game received since the last reset; they are sent with each page request and
     * cleared together with the list.
     */
    JSONArray generatedGameId = new JSONArray();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for layout managers and adapters, and cast to Activity for each PostRequest, so the
        // fragment must be attached to an Activity before any request.
        mContext = context;
        if (context instanceof DashboardActivity) {
            activity = (DashboardActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates through data binding, so views such as etSearch, rvGames and rvFilters are
        // reached as fields of binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game_list, container, false);
        View root = binding.getRoot();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listener wiring and the first request run here, once the binding's views exist.
        init();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets change the flag; on a phone both checks fail and the current value is kept.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && globals.isTablet(getActivity())) {
            isTabRotate = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && globals.isTablet(getActivity())) {
            isTabRotate = false;
        }
        // The layout manager is swapped right away, and the adapter is refreshed with the same
        // list so rows can re-lay out for one or two columns.
        if (isTabRotate) {
            GridLayoutManager lLayout = new GridLayoutManager(mContext, 2);
            binding.rvGames.setLayoutManager(lLayout);
        } else {
            binding.rvGames.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        }
        if (gameListAdapter != null) {
            gameListAdapter.doRefresh(gamesList, isTabRotate);
        }
    }

    public void init() {
        // The application object is cast to Globals, so this throws ClassCastException unless the
        // app's Application class is Globals.
        globals = (Globals) FacebookSdk.getApplicationContext();
        // The search box feeds this fragment's click, text change and editor action callbacks, and
        // pull to refresh calls onRefresh.
        binding.etSearch.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(this);
        binding.swipeRefreshItems.setOnRefreshListener(this);

        // Applies the same tablet-only rule as onConfigurationChanged to the starting orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && globals.isTablet(getActivity())) {
            isTabRotate = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && globals.isTablet(getActivity())) {
            isTabRotate = false;
        }
        // Starts from an empty list, page 1 and no seen ids, the same reset that the other reload
        // paths use.
        gamesList = new ArrayList<>();
        pageNo = 1;
        generatedGameId = new JSONArray();
        if (GamesDataManager.getInstance().gameListFilterDataModel != null && GamesDataManager.getInstance().gameListFilterDataModel.getSearchText() != null) {
            if (!GamesDataManager.getInstance().gameListFilterDataModel.getSearchText().isEmpty()) {
                // The flag is raised before setText because setText fires afterTextChanged at
                // once, which would otherwise post a delayed second search on top of the request
                // below.
                isFirstTime = true;
                binding.etSearch.setText(GamesDataManager.getInstance().gameListFilterDataModel.getSearchText());
            }
        }
        // Requests the first page with the progress display; a per-page count of 0 is passed here,
        // as on every path except the activity result.
        doRequestForGameListItems(true, pageNo, 0);
    }

    /**
     * Builds the request from the shared filter model, the trimmed search text, the page number, a
     * per-page count and the seen ids, then posts it with the user's access token. The id lists
     * stay empty when there is no filter model, and each becomes null when its stored list is
     * empty. When the filter ids are missing, both lists become null. On success, the response
     * sets filter visibility, appends games, records their ids, sets the paging flags and rebuilds
     * both adapters.
     */
    private void doRequestForGameListItems(Boolean showProgress, int pageNo, int perPageCount) {
        isFirstTime = false;
        ArrayList<String> filterIds = new ArrayList<>();
        ArrayList<String> filterByIds = new ArrayList<>();
        if (GamesDataManager.getInstance().gameListFilterDataModel != null) {
            if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds() != null) {
                if (!GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds().isEmpty()) {
                    filterByIds = GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds();
                    // When both 1 and 2 are chosen as filter-by ids, both are removed before
                    // sending, so the request carries neither of them.
                    if (filterByIds.contains("1") && filterByIds.contains("2")) {
                        filterByIds.remove("1");
                        filterByIds.remove("2");
                    }
                } else {
                    filterByIds = null;
                }
            }
            if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds() != null) {
                if (!GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().isEmpty()) {
                    filterIds = GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds();
                } else {
                    filterIds = null;
                }
            } else {
                filterIds = null;
                filterByIds = null;
            }
        }
        // The search text is read from the box when the request is built, so a page load uses
        // whatever text the box holds at that moment.
        JSONObject mainObj = HttpRequestHandler.getInstance().getGameListJson(new JSONArray(filterIds),
                new JSONArray(filterByIds),
                GamesDataManager.getInstance().SortBy, Objects.requireNonNull(binding.etSearch.getText()).toString().trim(), pageNo, perPageCount, generatedGameId);
        // Only the first load and filter clicks pass true for showProgress; paging, refresh,
        // search and the activity result pass false.
        new PostRequest(((Activity) mContext), mainObj, getString(R.string.url_get_games_list_v2), showProgress, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String str) {
                // Stops the pull-to-refresh spinner whatever the response holds.
                binding.swipeRefreshItems.setRefreshing(false);
                gameListModel = new Gson().fromJson(str, GameListModel.class);
                if (gameListModel != null) {
                    if (gameListModel.getData() != null && gameListModel.getIsSuccess()) {
                        // Filter row visibility works as follows. With no stored filter model, the
                        // row shows. When filter ids exist, the row hides for more than one
                        // filter-by id and shows for exactly one; without filter-by ids, it shows
                        // for zero or one filter id and hides for more than one. When filter ids
                        // are missing, the row hides if filter-by ids exist.
                        if (GamesDataManager.getInstance().gameListFilterDataModel != null) {
                            if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds() != null) {
                                if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds() != null && !GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds().isEmpty()) {
                                    if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds() != null && (!GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds().isEmpty() && GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds().size() > 1)) {
                                        binding.rvFilters.setVisibility(View.GONE);
                                    } else {
                                        binding.rvFilters.setVisibility(View.VISIBLE);
                                    }
                                } else if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().size() == 1) {
                                    binding.rvFilters.setVisibility(View.VISIBLE);
                                    // The chip whose id equals the single stored filter id is
                                    // marked selected, and the scroll is posted so that it runs
                                    // after the row has laid out its chips.
                                    for (int i = 0; i < gameListModel.getData().getFilters().size(); i++) {
                                        if (gameListModel.getData().getFilters().get(i).getFilterId().equals(GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().get(0))) {
                                            gameListModel.getData().getFilters().get(i).setIsSelected(true);
                                            int finalI = i;
                                            binding.rvFilters.post(() -> binding.rvFilters.smoothScrollToPosition(gameListModel.getData().getFilters().indexOf(gameListModel.getData().getFilters().get(finalI))));
                                        }
                                    }
                                } else if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().size() > 1) {
                                    binding.rvFilters.setVisibility(View.GONE);
                                } else if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().size() < 1) {
                                    binding.rvFilters.setVisibility(View.VISIBLE);
                                }
                            } else if (GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds() != null) {
                                binding.rvFilters.setVisibility(View.GONE);
                            }
                        } else {
                            binding.rvFilters.setVisibility(View.VISIBLE);
                        }
                        // Ids are recorded alongside the games so that the next page request
                        // carries every id received so far.
                        if (gameListModel.getData().getGamesList() != null && !gameListModel.getData().getGamesList().isEmpty()) {
                            gamesList.addAll(gameListModel.getData().getGamesList());
                            for (int i = 0; i < gameListModel.getData().getGamesList().size(); i++) {
                                generatedGameId.put(gameListModel.getData().getGamesList().get(i).getGameId());
                            }
                        } else {
                            // An empty page hides the list, but setGameAdapter shows it again if
                            // earlier pages left items. For example, an empty page 3 after 20
                            // items stays visible, while an empty first page shows the no-data
                            // text.
                            binding.swipeRefreshItems.setVisibility(View.GONE);
                        }
                        // A page shorter than the server's per-page count marks the end, so
                        // Paginate stops asking for more. A missing games list also marks the end.
                        if (gameListModel.getData().getGamesList() == null || gameListModel.getData().getGamesList().size() < gameListModel.getPerPageCount()) {
                            // For a per-page count of 10, a page of 7 games ends paging, while a
                            // page of 10 leaves it open.
                            hasLoaded = true;
                            loading = false;
                        } else {
                            hasLoaded = false;
                            loading = true;
                        }
                    } else {
                        // A response that failed or carries no data ends paging and shows the
                        // server's message.
                        hasLoaded = true;
                        loading = false;
                        Globals.showToast(getActivity(), gameListModel.getMessage());
                    }
                    // Filters are refreshed whenever data is present, and the games adapter is
                    // rebuilt even after a failed response so that the no-data state can show.
                    if (gameListModel.getData() != null) {
                        setFilterAdapter(gameListModel.getData().getFilters());
                    }
                    setGameAdapter();
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String message, String exception) {
                // Only the spinner is stopped and a toast shown; the collected games and paging
                // flags stay as they were.
                binding.swipeRefreshItems.setRefreshing(false);
                Globals.showToast(getActivity(), message);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Creates the chip adapter once and refreshes it with each response's filters; the horizontal
     * layout manager and the adapter are attached only while rvFilters has no adapter.
     */
    private void setFilterAdapter(ArrayList<GameListModel.Filters> filters) {
        if (gameListFilterAdapter == null) {
            gameListFilterAdapter = new GameListFilterAdapter(getActivity(), this);
        }
        gameListFilterAdapter.doRefresh(filters);
        if (binding.rvFilters.getAdapter() == null) {
            binding.rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.rvFilters.setAdapter(gameListFilterAdapter);
        }
    }

    private void setGameAdapter() {
        // Cleared first so that Paginate can ask for the next page once this one is shown.
        loading = false;
        // With no collected games, the no-data text replaces the list.
        if (gamesList != null && !gamesList.isEmpty()) {
            binding.tvNoData.setVisibility(View.GONE);
            binding.swipeRefreshItems.setVisibility(View.VISIBLE);
            if (gameListAdapter == null) {
                gameListAdapter = new GameListAdapter(mContext, this);
            }
            // Uses two columns for a tablet in landscape and one column otherwise.
            if (isTabRotate) {
                GridLayoutManager lLayout = new GridLayoutManager(mContext, 2);
                binding.rvGames.setLayoutManager(lLayout);
            } else {
                binding.rvGames.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            }
            gameListAdapter.doRefresh(gamesList, isTabRotate);

            // Setup runs only while the view has no adapter; later calls reuse the attached
            // adapter. Change animations are turned off so that notifyItemChanged from the
            // favourite and played toggles rebinds a row without a crossfade.
            if (binding.rvGames.getAdapter() == null) {
                binding.rvGames.setHasFixedSize(false);
                binding.rvGames.setLayoutManager(new LinearLayoutManager(mContext));
                binding.rvGames.setAdapter(gameListAdapter);
                ((SimpleItemAnimator) Objects.requireNonNull(binding.rvGames.getItemAnimator())).setSupportsChangeAnimations(false);
            }
            // Paging is wired once a load fills at least one page, and only once per view.
            if (pagedList != binding.rvGames && gamesList.size() > gameListModel.getPerPageCount() - 1) {
                // For a per-page count of 10, paging is wired once 10 or more games are held and
                // not with 9; a trigger threshold of 1 asks for more as the list nears its last
                // item.
                pagedList = binding.rvGames;
                // addLoadingListItem adds a loading row at the end, and the lookup gives that row
                // a span of one column.
                Paginate.with(binding.rvGames, callbacks).setLoadingTriggerThreshold(1).addLoadingListItem(true).setLoadingListItemSpanSizeLookup(() -> 1).build();
            }
        } else {
            binding.tvNoData.setVisibility(View.VISIBLE);
            binding.swipeRefreshItems.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGameListFilterClick(int position) {
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        GamesDataManager.getInstance().gameFilterIds.clear();
        GamesDataManager.getInstance().gameFilterIds.add(gameListModel.getData().getFilters().get(position).getFilterId());
        if (GamesDataManager.getInstance().gameListFilterDataModel == null) {
            GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        }
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        for (int i = 0; i < gameListModel.getData().getFilters().size(); i++) {
            gameListModel.getData().getFilters().get(i).setIsSelected(gameListModel.getData().getFilters().get(i).getFilterId().equals(GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().get(0)));
        }
        gamesList = new ArrayList<>();
        pageNo = 1;
        generatedGameId = new JSONArray();
        doRequestForGameListItems(true, pageNo, 0);
    }

    @Override
    public void onGameFavoriteClick(int position) {
        if (gameListAdapter.getAllGamesList().get(position).getIsFavouriteGame()) {
            gameListAdapter.getAllGamesList().get(position).setIsFavouriteGame(false);
            gameListAdapter.notifyItemChanged(position);
            doRequestForGameFavourite(gameListAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            gameListAdapter.getAllGamesList().get(position).setIsFavouriteGame(true);
            gameListAdapter.notifyItemChanged(position);
            doRequestForGameFavourite(gameListAdapter.getAllGamesList().get(position).getGameId(), true, position);
        }
    }

    /**
     * Posts the new favourite state for gameId without a progress display. On an unsuccessful
     * response or a failed call, it only asks the adapter to rebind the row at position.
     */
    private void doRequestForGameFavourite(String gameId, Boolean isFavourite, int position) {
        JSONObject mainObj = HttpRequestHandler.getInstance().getGameFavoriteJson(gameId, isFavourite);
        new PostRequest(((Activity) mContext), mainObj, getString(R.string.url_favourite_game), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String str) {
                CommonModel responseModel = new Gson().fromJson(str, CommonModel.class);
                if (responseModel != null) {
                    if (!responseModel.getIsSuccess()) {
                        gameListAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String message, String exception) {
                gameListAdapter.notifyItemChanged(position);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    public void onGamePlayedClick(int position) {
        if (gameListAdapter.getAllGamesList().get(position).getIsPlayedGame()) {
            gameListAdapter.getAllGamesList().get(position).setIsPlayedGame(false);
            gameListAdapter.notifyItemChanged(position);
            doRequestForGamePlayed(gameListAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            gameListAdapter.getAllGamesList().get(position).setIsPlayedGame(true);
            gameListAdapter.notifyItemChanged(position);
            doRequestForGamePlayed(gameListAdapter.getAllGamesList().get(position).getGameId(), true, position);
        }
    }

    /**
     * Follows the same pattern as doRequestForGameFavourite, for the played flag and its own
     * endpoint.
     */
    private void doRequestForGamePlayed(String gameId, boolean isPlayed, int position) {
        JSONObject mainObj = HttpRequestHandler.getInstance().getGamePlayedJson(gameId, isPlayed);
        new PostRequest(((Activity) mContext), mainObj, getString(R.string.url_played_game), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String str) {
                CommonModel responseModel = new Gson().fromJson(str, CommonModel.class);
                if (responseModel != null) {
                    if (!responseModel.getIsSuccess()) {
                        gameListAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int responseCode, String message, String exception) {
                gameListAdapter.notifyItemChanged(position);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    public void onGameItemClick(int position) {
        // Opens the description screen for the tapped game, passing its id and user-game flag,
        // under the request code that onActivityResult checks.
        startActivityForResult(new Intent(getActivity(), MyGameDescriptionActivity.class).putExtra("IsDeepLink", false).putExtra("SelectedGameId", gameListAdapter.getAllGamesList().get(position).getGameId()).putExtra("IsUserGame", gameListAdapter.getAllGamesList().get(position).getIsUserGame()), Game_Data_Refresh);
    }

    @Override
    public void onFilterItemClick(String filter_Id) {
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        GamesDataManager.getInstance().gameFilterIds.clear();
        GamesDataManager.getInstance().gameFilterIds.add(filter_Id);
        if (GamesDataManager.getInstance().gameListFilterDataModel == null) {
            GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        }
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        for (int i = 0; i < gameListModel.getData().getFilters().size(); i++) {
            gameListModel.getData().getFilters().get(i).setIsSelected(gameListModel.getData().getFilters().get(i).getFilterId().equals(GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().get(0)));
        }
        gamesList = new ArrayList<>();
        pageNo = 1;
        generatedGameId = new JSONArray();
        doRequestForGameListItems(true, pageNo, 0);
    }

    /**
     * Paginate reads isLoading and hasLoadedAllItems to decide when to call onLoadMore.
     */
    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Marked as loading before the request so that Paginate does not ask again while this
            // page is in flight.
            loading = true;
            pageNo = pageNo + 1;
            doRequestForGameListItems(false, pageNo, 0);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return hasLoaded;
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the description screen reports RESULT_OK; the list and seen ids are
        // cleared, while pageNo itself is left unchanged.
        if (requestCode == Game_Data_Refresh && resultCode == Activity.RESULT_OK) {
            generatedGameId = new JSONArray();
            gamesList = new ArrayList<>();
            doRequestForGameListItems(false, 0, pageNo);
        }
    }

    @Override
    public void onRefresh() {
        gamesList = new ArrayList<>();
        pageNo = 1;
        generatedGameId = new JSONArray();
        doRequestForGameListItems(false, pageNo, 0);
    }

    @Override
    public void onClick(View v) {
        binding.etSearch.setCursorVisible(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit cancels the pending search check, so only the check from the last edit runs.
        handler.removeCallbacks(input_finish_checker);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped while init restores saved search text.
        if (!isFirstTime) {
            last_text_edit = System.currentTimeMillis();
            handler.postDelayed(input_finish_checker, delay);
        }
    }

    /**
     * Time of the latest edit, in milliseconds since the epoch.
     */
    private long last_text_edit = 0;

    private final Runnable input_finish_checker = () -> {
        // The check is posted delay (1000 ms) after an edit. For an edit at 5000 ms, it runs near
        // 6000 ms, which is past 5000 + 1000 - 500 = 5500, so the search goes ahead.
        if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
            // A new search restarts from page 1 with no seen ids, as a refresh does.
            gamesList = new ArrayList<>();
            pageNo = 1;
            generatedGameId = new JSONArray();
            doRequestForGameListItems(false, pageNo, 0);
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Enter key or a Done action hides the keyboard; because && binds tighter than ||, the
        // Done check applies even when event is null.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            Globals.hideKeyboard(getActivity());
        }
        // Returning false leaves the editor action to the default handling.
        return false;
    }
}
