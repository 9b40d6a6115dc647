/*
 * Shows the games dashboard as a list in a RecyclerView and loads it one page at a time from the
 * dashboard endpoint. Creating the view runs init, which resets the paging state and asks for page
 * 1. Each successful response adds its games to gamesLists, sets the hasLoaded and loading flags,
 * and calls setGameAdapter to pass the data to GameAdapter. The first time the adapter is
 * attached, Paginate is set up, and its onLoadMore advances the page counters and sends the next
 * request. Clicks on a game row post changes or open other screens, filter and search choices go
 * through the shared GamesDataManager, and sort choices restart paging from page 1.
 */
package com.welvirio.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.databinding.FragmentGameBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.DashboardModel;
import com.welvirio.model.GameListFilterDataModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.Constant;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.FragmentNavigationHandler;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameFragment extends BaseFragment implements GameAdapter.OnCustomClickListener {

    private FragmentGameBinding binding;
    private DashboardModel dashboardModel;
    Context mContext;
    /**
     * Games gathered from every page received so far. Sort changes and activity results replace
     * this list with a new one, so a response that is still in flight adds its games to whichever
     * list is current when it arrives.
     */
    public ArrayList<DashboardModel.GamesList> gamesLists = new ArrayList<>();
    private DashboardActivity activity;
    GameAdapter gameAdapter;
    private Globals globals;
    /**
     * pageNo is the 1-based page to request. backPageNo 0 means the header (featured card and
     * filters) has not been pushed to the adapter yet, and setGameAdapter sets it to 1 after that
     * full refresh. onLoadMore increments both counters and a failed load-more decrements both.
     */
    int backPageNo = 0, pageNo = 1;
    /**
     * Game ids received while the sort is Random. They are sent with each request and cleared
     * whenever another sort is requested or a back refresh request is built.
     */
    JSONArray generatedGameId = new JSONArray();
    /**
     * Milliseconds in 24 hours (24 * 60 * 60 * 1000), used to expire the set of random ids.
     */
    private static final long ONE_DAY = 86400000;

    /**
     * Read by the Paginate callbacks: hasLoaded stops further loads once a short page arrives, and
     * loading blocks a new load while one is pending.
     */
    private boolean hasLoaded = false;
    private boolean loading = false;
    /**
     * Backing field for getInstance.
     */
    private static GameFragment gameFragment;
    private static final int Game_Data_Refresh = 101;
    /**
     * True only on a tablet in landscape, which selects the two-column grid. On a phone it keeps
     * its previous value, which starts as false.
     */
    private boolean isTabRotate = false;
    /**
     * When true, the next setGameAdapter call installs a layout manager. init sets it, and
     * onConfigurationChanged clears it because it installs its own.
     */
    private boolean isLayoutSet = true;

    public GameFragment() {
    }

    /**
     * Creates one static instance on first use and returns it on every later call, so callers
     * share the same fragment and its paging state.
     */
    public static GameFragment getInstance() {

        if (gameFragment == null) {
            gameFragment = new GameFragment();
        }

        return gameFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;

        // activity stays null for any other host, and doRequestForDashboardItems checks for that
        // before sending anything.
        if (context instanceof DashboardActivity) {
            activity = (DashboardActivity) context;
        }
    }

    /**
     * Rebuilds the layout manager for the new orientation without reloading data, then tells the
     * adapter which mode is active.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && globals.isTablet(activity)) {
            isTabRotate = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && globals.isTablet(activity)) {
            isTabRotate = false;
        }

        // Cleared so that setGameAdapter does not replace the layout manager installed here.
        isLayoutSet = false;
        if (isTabRotate) {
            final GridLayoutManager gridLayoutManager  = new GridLayoutManager(mContext, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the header row, which takes both columns, and games fill two
                    // per row after it. For example, positions 1 and 2 share the first row below
                    // the header.
                    if (position == 0) return 2;
                    return 1;
                }
            });
            binding.rvHome.setLayoutManager(gridLayoutManager);
        } else {
            binding.rvHome.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        }

        if (gameAdapter != null) {
            gameAdapter.doRefresh(isTabRotate);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the Games tab, with sub_fragment_container as the container
        // for nested screens.
        FragmentNavigationHandler.registerTab(this, ConstantEnum.TabType.Games, R.id.sub_fragment_container);
        setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game, container, false);
        // init runs after the binding is inflated, because the response handlers it starts use
        // binding.rvHome.
        init();
        return binding.getRoot();
    }

    /**
     * Works out the tablet orientation, resets every paging field, and loads page 1 with a
     * progress bar using the current sort from GamesDataManager.
     */
    private void init() {
        globals = ((Globals) activity.getApplicationContext());

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && globals.isTablet(activity)) {
            isTabRotate = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && globals.isTablet(activity)) {
            isTabRotate = false;
        }

        gamesLists.clear();
        backPageNo = 0;
        pageNo = 1;
        generatedGameId = new JSONArray();
        isLayoutSet = true;
        // Stamping the current time here means the one-day expiry check in
        // doRequestForDashboardItems cannot fire on the first request after the view is created.
        globals.setLongToPreference(Constant.TGA_Last_Random_Time, System.currentTimeMillis());

        doRequestForDashboardItems(true,false,GamesDataManager.getInstance().GameSortBy);
    }


    /**
     * Builds the dashboard request from pageNo, backPageNo and generatedGameId, posts it with the
     * user's access token, and merges the response into the shared list and paging flags.
     * isBackRefresh sends backPageNo with the request, and isProgressBarShow is passed to
     * PostRequest.
     */
    public void doRequestForDashboardItems(boolean isProgressBarShow, boolean isBackRefresh, int GameSortBy) {
        if (activity != null && isAdded()) {

            if (GameSortBy != ConstantEnum.GameSortType.Random.getId()) {
                generatedGameId = new JSONArray();
            }
            // Random sort restarts from page 1 when the stored timestamp is more than a day old.
            // For example, if the last stamp was at T and now is T+25h, then time = T+1h, which is
            // greater than T, so the ids, counters and list are reset.
            if (GameSortBy == ConstantEnum.GameSortType.Random.getId()) {
                long time = System.currentTimeMillis();
                time = time - ONE_DAY;
                if (globals.getLongFromPreference(Constant.TGA_Last_Random_Time) < time) {
                    globals.setLongToPreference(Constant.TGA_Last_Random_Time, System.currentTimeMillis());
                    generatedGameId = new JSONArray();
                    backPageNo = 0;
                    pageNo = 1;
                    gamesLists = new ArrayList<>();
                }
            }


            JSONObject jsonObject = null;
            // With a back refresh, backPageNo is sent as a string, or as "" while it is 0. The id
            // set goes into this request and then starts empty, and the response refills it.
            if (isBackRefresh) {
                jsonObject = backPageNo == 0 ? HttpRequestHandler.getInstance().getDashboardJson(pageNo, "", generatedGameId, GameSortBy) : HttpRequestHandler.getInstance().getDashboardJson(pageNo, String.valueOf(backPageNo), generatedGameId, GameSortBy);
                generatedGameId = new JSONArray();
            } else {
                jsonObject = HttpRequestHandler.getInstance().getDashboardJson(pageNo, "", generatedGameId, GameSortBy);
            }

            new PostRequest(activity, jsonObject, getString(R.string.url_get_dashboard), isProgressBarShow, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String result) {
                    dashboardModel = new Gson().fromJson(result, DashboardModel.class);

                    if (dashboardModel != null) {
                        if (dashboardModel.getData() != null && dashboardModel.getIsSuccess()) {
                            if (gamesLists == null) {
                                gamesLists = new ArrayList<>();
                            }

                            // Adds to the field, not to a captured list, so pages accumulate
                            // across calls until something replaces the list.
                            gamesLists.addAll(dashboardModel.getData().getGamesList());

                            if (GameSortBy == ConstantEnum.GameSortType.Random.getId()) {
                                for (int i = 0; i < dashboardModel.getData().getGamesList().size(); i++) {
                                    generatedGameId.put(dashboardModel.getData().getGamesList().get(i).getGameId());
                                }
                            }
                            // A page shorter than perPageCount marks the end of the list. With 20
                            // per page, 12 games set hasLoaded, while 20 games allow another load.
                            // setGameAdapter then clears loading in both cases.
                            if (dashboardModel.getData().getGamesList().size() < dashboardModel.getPerPageCount()) {
                                hasLoaded = true;
                                loading = false;
                            } else {
                                hasLoaded = false;
                                loading = true;
                            }
                        } else {
                            hasLoaded = true;
                            loading = false;
                            Globals.showToast(getActivity(), dashboardModel.getMessage());
                        }
                        // The adapter is refreshed whenever data is present, even when isSuccess
                        // is false.
                        if (dashboardModel.getData() != null) {
                            setGameAdapter(gamesLists, dashboardModel.getData().getFeaturedCard(), dashboardModel.getData().getFilters(),dashboardModel.getTotalCount());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorMessage, String error) {
                    Globals.showToast(getActivity(), errorMessage);
                    // Counters are rolled back only for a failed load-more, where onLoadMore set
                    // loading. For example, pageNo 3 goes back to 2, so the next onLoadMore asks
                    // for page 3 again.
                    if (loading) {
                        backPageNo--;
                        pageNo--;
                        loading = false;
                    }
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Clears loading first so Paginate can trigger again, creates the adapter once, and installs a
     * layout manager only when isLayoutSet requests it.
     */
    private void setGameAdapter(ArrayList<DashboardModel.GamesList> gamesLists, ArrayList<DashboardModel.FeaturedCard> featuredCard, ArrayList<DashboardModel.Filters> filters, int totalGamesCount) {
        loading = false;
        if (gamesLists != null) {
            if (gameAdapter == null) {
                gameAdapter = new GameAdapter(mContext, this);
            }

            if (isLayoutSet) {
                isLayoutSet = false;
                if (isTabRotate) {
                    final GridLayoutManager gridLayoutManager  = new GridLayoutManager(mContext, 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (position == 0) return 2;
                            return 1;
                        }
                    });
                    binding.rvHome.setLayoutManager(gridLayoutManager);
                } else {
                    binding.rvHome.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                }
            }

            // Once the header has been shown, only the game list and total are refreshed.
            // Otherwise the featured card and filters go in too, and backPageNo becomes 1.
            if (backPageNo > 0) {
                gameAdapter.doRefresh(gamesLists,totalGamesCount,isTabRotate);
            } else {
                gameAdapter.doRefresh(gamesLists, featuredCard, filters,totalGamesCount,isTabRotate);
                backPageNo = 1;
            }

            // Runs only the first time the adapter is attached. Change animations are turned off
            // so that the row updates from favourite and played toggles redraw in place.
            if (binding.rvHome.getAdapter() == null) {
                binding.rvHome.setAdapter(gameAdapter);
                ((SimpleItemAnimator) Objects.requireNonNull(binding.rvHome.getItemAnimator())).setSupportsChangeAnimations(false);

                // Pagination is set up only if the first filled list holds at least perPageCount
                // games. With 20 per page, 20 games set it up and 19 do not, and a later call
                // never reaches this branch because the adapter is already attached.
                if (gamesLists.size() > dashboardModel.getPerPageCount() - 1) {
                    // A threshold of 1 triggers loading when the last item is one away from view,
                    // and the loading row takes a single span.
                    Paginate.with(binding.rvHome, callbacks)
                            .setLoadingTriggerThreshold(1)
                            .addLoadingListItem(true)
                            .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                                @Override
                                public int getSpanSize() {
                                    return 1;
                                }
                            })
                            .build();
                }
            }
        }
    }

    /**
     * Paginate calls onLoadMore when the list nears its end, unless isLoading or hasLoadedAllItems
     * returns true.
     */
    Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Set before the request so that Paginate does not fire again and a failure knows to
            // roll back the counters.
            loading = true;
            backPageNo++;
            pageNo++;

            doRequestForDashboardItems(false,false,GamesDataManager.getInstance().GameSortBy);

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

    /**
     * Flips the favourite flag on the adapter's model straight away and redraws the row, then
     * posts the change. The row index is position + 1 because adapter row 0 is the header.
     */
    @Override
    public void onFavoriteClick(int position) {
        if (gameAdapter.getAllGamesList().get(position).getIsFavouriteGame()) {
            gameAdapter.getAllGamesList().get(position).setIsFavouriteGame(false);
            gameAdapter.notifyItemChanged(position + 1);
            doRequestForGameFavourite(gameAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            gameAdapter.getAllGamesList().get(position).setIsFavouriteGame(true);
            gameAdapter.notifyItemChanged(position + 1);
            doRequestForGameFavourite(gameAdapter.getAllGamesList().get(position).getGameId(), true, position);

        }
    }

    /**
     * Posts the favourite state with no progress bar. An unsuccessful response or a failed call
     * redraws the row from the adapter's model.
     */
    private void doRequestForGameFavourite(String gameId, Boolean isFavourite, int position) {
        JSONObject jsonObject = HttpRequestHandler.getInstance().getGameFavoriteJson(gameId, isFavourite);

        new PostRequest(activity, jsonObject, getString(R.string.url_favourite_game), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String result) {
                CommonModel simpleModel = new Gson().fromJson(result, CommonModel.class);

                if (simpleModel != null) {
                    if (!simpleModel.getIsSuccess()) {
                        gameAdapter.notifyItemChanged(position + 1);
                    }
                }

            }

            @Override
            public void onFailedToPostCall(int errorCode, String errorMessage, String error) {
                gameAdapter.notifyItemChanged(position + 1);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());

    }

    /**
     * Same flow as onFavoriteClick, but for the played flag and the played endpoint.
     */
    @Override
    public void onPlayedClick(int position) {
        if (gameAdapter.getAllGamesList().get(position).getIsPlayedGame()) {
            gameAdapter.getAllGamesList().get(position).setIsPlayedGame(false);
            gameAdapter.notifyItemChanged(position + 1);
            doRequestForGamePlayed(gameAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            gameAdapter.getAllGamesList().get(position).setIsPlayedGame(true);
            gameAdapter.notifyItemChanged(position + 1);
            doRequestForGamePlayed(gameAdapter.getAllGamesList().get(position).getGameId(), true, position);

        }
    }

    /**
     * Posts the played state. An unsuccessful response or a failed call redraws row position + 1.
     */
    private void doRequestForGamePlayed(String gameId, boolean isPlayed, int position) {
        JSONObject jsonObject = HttpRequestHandler.getInstance().getGamePlayedJson(gameId, isPlayed);

        new PostRequest(activity, jsonObject, getString(R.string.url_played_game), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String result) {
                CommonModel simpleModel = new Gson().fromJson(result, CommonModel.class);

                if (simpleModel != null) {
                    if (!simpleModel.getIsSuccess()) {
                        gameAdapter.notifyItemChanged(position + 1);
                    }
                }

            }

            @Override
            public void onFailedToPostCall(int errorCode, String errorMessage, String error) {
                gameAdapter.notifyItemChanged(position + 1);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());

    }

    @Override
    public void onGameItemClick(int position) {
        // Opens the game description for the tapped game. Game_Data_Refresh lets onActivityResult
        // reload the list when that screen returns RESULT_OK.
        startActivityForResult(new Intent(getActivity(), MyGameDescriptionActivity.class).putExtra("IsDeepLink", false).putExtra("SelectedGameId", gameAdapter.getAllGamesList().get(position).getGameId()).putExtra("IsUserGame", false), Game_Data_Refresh);
    }

    /**
     * Replaces any stored filter ids with this single id, creates the filter model if it is
     * missing, and switches to the full game list.
     */
    @Override
    public void onFilterItemClick(String filterId) {
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        GamesDataManager.getInstance().gameFilterIds.add(filterId);
        if(GamesDataManager.getInstance().gameListFilterDataModel == null)
            GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        activity.goToAllGameList();
    }

    @Override
    public void onFilterBoxClick(String filterId,String searchText) {
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        GamesDataManager.getInstance().gameFilterIds.add(filterId);
        if(GamesDataManager.getInstance().gameListFilterDataModel == null)
            GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        GamesDataManager.getInstance().gameListFilterDataModel.setSearchText(searchText);
        activity.goToAllGameList();
    }

    @Override
    public void onSearchClick(String searchedValue) {
        // A null or empty search is ignored, with no navigation.
        if(searchedValue != null && !searchedValue.isEmpty()) {
            if(GamesDataManager.getInstance().gameListFilterDataModel == null)
                GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
            GamesDataManager.getInstance().gameListFilterDataModel.setSearchText(searchedValue);
            activity.goToAllGameList();
        }
    }

    /**
     * Compares type, ignoring case, against each sort type. On a match it stores the sort id,
     * resets the counters, replaces the list and reloads page 1. A type that matches nothing does
     * nothing.
     */
    @Override
    public void onSortByClick(String type) {
        if(!type.isEmpty() && type.equalsIgnoreCase(ConstantEnum.GameSortType.Random.getType())) {
            // Stamping the time first keeps the one-day reset from firing. The previous random ids
            // therefore go out with this back refresh request, and the id set then starts empty.
            globals.setLongToPreference(Constant.TGA_Last_Random_Time, System.currentTimeMillis());
            GamesDataManager.getInstance().GameSortBy = ConstantEnum.GameSortType.Random.getId();
            backPageNo = 0;
            pageNo = 1;
            gamesLists = new ArrayList<>();
            doRequestForDashboardItems(true,true, ConstantEnum.GameSortType.Random.getId());
        }else if(!type.isEmpty() && type.equalsIgnoreCase(ConstantEnum.GameSortType.MostViewed.getType())) {
            GamesDataManager.getInstance().GameSortBy = ConstantEnum.GameSortType.MostViewed.getId();
            backPageNo = 0;
            pageNo = 1;
            gamesLists = new ArrayList<>();
            doRequestForDashboardItems(true,false, ConstantEnum.GameSortType.MostViewed.getId());
        }else if(!type.isEmpty() && type.equalsIgnoreCase(ConstantEnum.GameSortType.HighestRated.getType())) {
            GamesDataManager.getInstance().GameSortBy = ConstantEnum.GameSortType.HighestRated.getId();
            backPageNo = 0;
            pageNo = 1;
            gamesLists = new ArrayList<>();
            doRequestForDashboardItems(true,false, ConstantEnum.GameSortType.HighestRated.getId());
        }else if(!type.isEmpty() && type.equalsIgnoreCase(ConstantEnum.GameSortType.NewestFirst.getType())) {
            GamesDataManager.getInstance().GameSortBy = ConstantEnum.GameSortType.NewestFirst.getId();
            backPageNo = 0;
            pageNo = 1;
            gamesLists = new ArrayList<>();
            doRequestForDashboardItems(true,false, ConstantEnum.GameSortType.NewestFirst.getId());
        }else if(!type.isEmpty() && type.equalsIgnoreCase(ConstantEnum.GameSortType.Alphabetical.getType())) {
            GamesDataManager.getInstance().GameSortBy = ConstantEnum.GameSortType.Alphabetical.getId();
            backPageNo = 0;
            pageNo = 1;
            gamesLists = new ArrayList<>();
            doRequestForDashboardItems(true,false, ConstantEnum.GameSortType.Alphabetical.getId());
        }else if(!type.isEmpty() && type.equalsIgnoreCase(ConstantEnum.GameSortType.MostReviewed.getType())) {
            GamesDataManager.getInstance().GameSortBy = ConstantEnum.GameSortType.MostReviewed.getId();
            backPageNo = 0;
            pageNo = 1;
            gamesLists = new ArrayList<>();
            doRequestForDashboardItems(true,false, ConstantEnum.GameSortType.MostReviewed.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads without a progress bar into a new list. The counters are not reset, so with
        // pageNo 3 and backPageNo 3 the request asks for page 3 with "3", and since backPageNo is
        // greater than 0 only the game list is refreshed in the adapter.
        if (requestCode == Game_Data_Refresh && resultCode == Activity.RESULT_OK) {
            gamesLists = new ArrayList<>();
            doRequestForDashboardItems(false,true,GamesDataManager.getInstance().GameSortBy);
        }
    }
}
