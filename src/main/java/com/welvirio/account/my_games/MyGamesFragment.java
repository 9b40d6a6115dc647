/*
 * Shows the signed-in user's own games as a paged list and lets the user open, favourite, mark as
 * played, delete or filter by a row. The list is loaded by POST requests that carry the access
 * token from Globals. Each resume and each swipe refresh empties the accumulated list and asks for
 * page 1. Paginate callbacks then ask for later pages, guided by the loading and hasLoaded flags
 * that each list response sets. setGameAdapter hands the whole accumulated list to one adapter,
 * created on first use. Favourite and played taps change the row at once and then send the new
 * value to the server.
 */
package com.welvirio.account.my_games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.FragmentContainerActivity;
import com.welvirio.databinding.FragmentMyGamesBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.GameListFilterDataModel;
import com.welvirio.model.MyGameListModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class MyGamesFragment extends BaseFragment implements MyGameListAdapter.OnCustomClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set only when the host is a DashboardActivity. Every request returns early while it is null,
     * but init and the options menu use it directly.
     */
    private DashboardActivity activity;
    private FragmentMyGamesBinding binding;
    private Globals globals;
    private MyGameListAdapter gameListGameAdapter;
    /**
     * Rows gathered across pages. It is replaced by an empty list before each page-1 request, and
     * each successful non-empty page is appended to it.
     */
    private ArrayList<MyGameListModel.Data> gamesList = new ArrayList<>();

    /**
     * Becomes true once a page comes back shorter than the per-page count, or empty. Paginate
     * reads it through hasLoadedAllItems to stop asking for more.
     */
    private boolean hasLoaded = false;
    /**
     * Reported to Paginate through isLoading. onLoadMore sets it, and it is cleared when a
     * response arrives or the adapter is refreshed.
     */
    private boolean loading = false;
    /**
     * Loader flag handed to PostRequest with each list request. It is true only for the first
     * resume, and false for later resumes, pull-to-refresh and next pages.
     */
    private boolean isLoaderRequire = false;

    /**
     * Page number, starting at 1, sent with the next list request.
     */
    private int pageNo = 1;

    /**
     * Last parsed list response. setGameAdapter reads its per-page count to decide whether to
     * attach paging.
     */
    private MyGameListModel myGameListModel;
    /**
     * The RecyclerView that paging was last attached to. setGameAdapter runs after every page, and
     * this lets it build Paginate only once per list view.
     */
    private RecyclerView pagedList;

    Context mContext;
    /**
     * Lets onResume tell the first resume after creation from later returns to this screen.
     */
    private boolean isFirstTime = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        if (context instanceof DashboardActivity) {
            activity = (DashboardActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The shared toolbar menu is inflated only when its notification item is missing, so
        // repeated prepares do not add it twice. The item is then hidden on this screen.
        if (menu.findItem(R.id.iv_notification) == null) {
            activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        }
        MenuItem menuItem = menu.findItem(R.id.iv_notification);
        menuItem.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_games, container, false);
        init();
        return binding.getRoot();
    }

    public void init() {
        // Globals is the application object; its user details supply the access token sent with
        // every request here.
        globals = (Globals) activity.getApplicationContext();
        isLoaderRequire = true;

        binding.swipeRefreshItems.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume asks for the loader. Coming back from a game's detail screen
        // reloads the list without it.
        if (isFirstTime) {
            isLoaderRequire = true;
            isFirstTime = false;
        } else {
            isLoaderRequire = false;
        }
        // The list is rebuilt from page 1 on every resume, so earlier pages are dropped here and
        // fetched again.
        gamesList = new ArrayList<>();

        pageNo = 1;
        doRequestForMyGameListItems(0);
    }

    /**
     * Posts the list request for the current pageNo. On success it appends the page, sets the
     * paging flags and rebuilds the adapter. Every caller passes type 0.
     */
    private void doRequestForMyGameListItems(int type) {
        JSONObject requestMyGameListJson = HttpRequestHandler.getInstance().getMyGameListJson(pageNo, type);


        // The request body is built first, but nothing is sent once the fragment is detached or
        // has no DashboardActivity.
        if (activity == null || !isAdded()) return;


        new PostRequest(activity, requestMyGameListJson, getString(R.string.url_my_games), isLoaderRequire, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String result) {
                binding.swipeRefreshItems.setRefreshing(false);
                loading = false;
                myGameListModel = new Gson().fromJson(result, MyGameListModel.class);

                if (myGameListModel != null) {
                    // A response that fails or does not parse leaves the list and the last-page flag
                    // as they were. The refresh spinner and the loading flag are cleared, and a
                    // failed load-more's page step is taken back.
                    if (myGameListModel.getIsSuccess()) {
                        if (myGameListModel.getData() != null && !myGameListModel.getData().isEmpty()) {
                            if (gamesList == null) {
                                gamesList = new ArrayList<>();
                            }
                            gamesList.addAll(myGameListModel.getData());


                            // With 10 per page, a page of 7 rows marks the list complete. A page
                            // of exactly 10 leaves hasLoaded false, so Paginate may ask for page
                            // 2.
                            if (myGameListModel.getData().size() < myGameListModel.getPerPageCount()) {
                                hasLoaded = true;
                                loading = false;
                            } else {
                                hasLoaded = false;
                                loading = true;
                            }

                        } else {
                            // An empty successful page also ends paging, even when it is page 1.
                            hasLoaded = true;
                            loading = false;
                        }

                        // Called for empty pages too, so a first page with no rows switches the
                        // screen to the no-data text.
                        setGameAdapter();

                    } else if (pageNo > 1) {
                        pageNo -= 1;
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String result, String errorMessage) {
                // The toast shows the raw response body handed to the failure callback.
                Globals.showToast(getActivity(), result);
                binding.swipeRefreshItems.setRefreshing(false);
                loading = false;
                if (pageNo > 1) {
                    pageNo -= 1;
                }
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Shows either the list or the no-data text, based on the accumulated list.
     */
    private void setGameAdapter() {
        // Clears the in-flight flag that a full page set above, so Paginate may call onLoadMore
        // again when the user nears the end.
        loading = false;
        if (gamesList != null && !gamesList.isEmpty()) {
            binding.rvGames.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);
            if (gameListGameAdapter == null) {
                gameListGameAdapter = new MyGameListAdapter(activity, false, this);
            }
            gameListGameAdapter.doRefresh(gamesList);

            // The layout manager and adapter are wired only on the first non-empty load. Later
            // pages and refreshes only hand the adapter the new list.
            if (binding.rvGames.getAdapter() == null) {
                binding.rvGames.setHasFixedSize(false);
                binding.rvGames.setLayoutManager(new LinearLayoutManager(activity));
                binding.rvGames.setAdapter(gameListGameAdapter);
                ((SimpleItemAnimator) Objects.requireNonNull(binding.rvGames.getItemAnimator())).setSupportsChangeAnimations(false);
            }
            // Paging is attached once per list view, on the first load that fills a whole page.
            // With 10 per page, 10 or more rows attach it and 9 or fewer do not.
            if (pagedList != binding.rvGames && gamesList.size() > (myGameListModel.getPerPageCount() - 1)) {
                pagedList = binding.rvGames;
                Paginate.with(binding.rvGames, callbacks).setLoadingTriggerThreshold(1).addLoadingListItem(true).
                        setLoadingListItemSpanSizeLookup(() -> 1).build();
            }
        } else {
            binding.rvGames.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGameListGameClick(int position) {
        // The game id is read from the adapter's list, so the index matches the rows on screen. On
        // return, onResume reloads the list.
        startActivityForResult(new Intent(getActivity(), MyGameDescriptionActivity.class).putExtra("IsDeepLink", false)
                .putExtra("SelectedGameId", gameListGameAdapter.getAllGamesList().get(position).getGameId()).putExtra("IsUserGame", true), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paginate checks isLoading and hasLoadedAllItems, and calls onLoadMore when the list is
     * scrolled to within one row of its end.
     */
    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Later pages are posted without the loader.
            isLoaderRequire = false;
            loading = true;
            // The page number moves forward before the request, and a failed request moves it
            // back.
            pageNo += 1;
            doRequestForMyGameListItems(0);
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
    public void onGameFavoriteClick(int position) {
        // The row's flag flips and the row redraws before the request is sent. The request carries
        // the new value.
        if (gameListGameAdapter.getAllGamesList().get(position).getIsFavouriteGame()) {
            // User Unfavourite/UnLike Game
            gameListGameAdapter.getAllGamesList().get(position).setIsFavouriteGame(false);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGameFavourite(gameListGameAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            // User Favourite/Like Game
            gameListGameAdapter.getAllGamesList().get(position).setIsFavouriteGame(true);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGameFavourite(gameListGameAdapter.getAllGamesList().get(position).getGameId(), true, position);
        }
    }

    /**
     * The favourite request uses no loader. A response with isSuccess false, or a failed call,
     * redraws the row at the position captured on tap.
     */
    private void doRequestForGameFavourite(String gameId, Boolean isFavoriteGame, int position) {
        JSONObject requestFavouriteGameJson = HttpRequestHandler.getInstance().getGameFavoriteJson(gameId, isFavoriteGame);
        if (activity == null || !isAdded()) return;
        new PostRequest(activity, requestFavouriteGameJson, getString(R.string.url_favourite_game), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String result) {
                CommonModel commonModel = new Gson().fromJson(result, CommonModel.class);

                if (commonModel != null && !commonModel.getIsSuccess()) {
                    gameListGameAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String result, String errorMessage) {
                gameListGameAdapter.notifyItemChanged(position);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }


    @Override
    public void onGamePlayedClick(int position) {
        if (gameListGameAdapter.getAllGamesList().get(position).getIsPlayedGame()) {
            // Mark game as not played
            gameListGameAdapter.getAllGamesList().get(position).setIsPlayedGame(false);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGamePlayed(gameListGameAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            // Mark game as played
            gameListGameAdapter.getAllGamesList().get(position).setIsPlayedGame(true);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGamePlayed(gameListGameAdapter.getAllGamesList().get(position).getGameId(), true, position);
        }
    }

    /**
     * Same shape as the favourite request. A failed call does nothing here, and only a response
     * with isSuccess false redraws the row.
     */
    private void doRequestForGamePlayed(String gameId, boolean isPlayedGame, int position) {
        JSONObject requestPlayedGameJson = HttpRequestHandler.getInstance().getGamePlayedJson(gameId, isPlayedGame);
        if (activity == null || !isAdded()) return;
        new PostRequest(activity, requestPlayedGameJson, getString(R.string.url_played_game), false, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String result) {
                CommonModel commonModel = new Gson().fromJson(result, CommonModel.class);

                if (commonModel != null && !commonModel.getIsSuccess()) {
                    gameListGameAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String result, String errorMessage) {

            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    @Override
    public void onGameDeleteClick(int position) {
        // The delete request is sent only after the user confirms; cancel does nothing.
        Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                doRequestForDeleteGame(position);
            }

            @Override
            public void OnConfirmationDialogCancelClick() {
            }
        }, ContextCompat.getDrawable(activity, R.drawable.popup_delete), getString(R.string.delete_game_title), getString(R.string.delete_game_message), getString(R.string.text_yes), true);
    }

    @Override
    public void onFilterItemClick(String filterId) {
        // Replaces the shared filter selection in GamesDataManager with just this one id. It
        // creates the filter model when absent, and sets this state before
        // FragmentContainerActivity starts.
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        GamesDataManager.getInstance().gameFilterIds.add(filterId);
        if (GamesDataManager.getInstance().gameListFilterDataModel == null) {
            GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        }
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        startActivity(new Intent(mContext, FragmentContainerActivity.class));
    }

    private void doRequestForDeleteGame(int position) {
        // The game id is read from the adapter's list at the tapped position when the request is
        // built.
        JSONObject requestJson = HttpRequestHandler.getInstance().getRemoveMyGamesJson(gameListGameAdapter.getAllGamesList().get(position).getGameId());
        if (activity == null || !isAdded()) return;

        new PostRequest(activity, requestJson, getString(R.string.url_remove_my_games), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String result) {
                CommonModel commonModel = new Gson().fromJson(result, CommonModel.class);

                if (commonModel != null) {
                    if (commonModel.getIsSuccess()) {
                        // The position was captured when the dialog opened. It indexes the
                        // adapter's list at the time the server replies. The row leaves the
                        // fragment's list too, which is handed to the adapter again with the next
                        // page.
                        gamesList.remove(gameListGameAdapter.getAllGamesList().remove(position));
                        gameListGameAdapter.notifyItemRemoved(position);
                        if (gameListGameAdapter.getAllGamesList() == null || gameListGameAdapter.getAllGamesList().isEmpty()) {
                            binding.rvGames.setVisibility(View.GONE);
                            binding.tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvNoData.setVisibility(View.GONE);
                            binding.rvGames.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // A rejected delete leaves the list as it is and shows the server's
                        // message.
                        Globals.showToast(getActivity(), commonModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String result, String errorMessage) {
                Globals.showToast(getActivity(), result);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());


    }

    @Override
    public void onRefresh() {
        // Swipe refresh restarts at page 1 with an empty list and no loader. The response
        // callbacks stop the swipe spinner.
        gamesList = new ArrayList<>();
        pageNo = 1;
        isLoaderRequire = false;
        doRequestForMyGameListItems(0);
    }
}
