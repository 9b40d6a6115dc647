/*
 * Shows the signed-in user's played games as a paged list with pull-to-refresh, fetched by POST
 * with the stored access token and parsed with Gson. onResume and onRefresh reset the collected
 * list to empty and the page to 1, then request. Each successful page is appended to
 * playedGamesList and handed to one reused adapter by setPlayedGameAdapter. The Paginate callbacks
 * advance pageNo and read the loading and hasLoaded flags that the response handler sets. Row
 * actions open the game's details, toggle a favourite, or, after a confirmation dialog, remove a
 * game and delete its row locally on success.
 */
package com.welvirio.account.played_game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.account.my_games.MyGameListAdapter;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.FragmentContainerActivity;
import com.welvirio.databinding.FragmentMyPlayedGamesBinding;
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

/**
 * The fragment is itself the adapter's row-action listener and the swipe layout's refresh
 * listener, so each callback below runs on this instance's shared fields.
 */
public class PlayedGameFragment extends BaseFragment implements MyGameListAdapter.OnCustomClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Application object, cast from the application context in init; each request reads the access
     * token from its user details.
     */
    private Globals globals;
    /**
     * Created on the first non-empty page and then reused; click positions index into its
     * getAllGamesList, not into playedGamesList.
     */
    private MyGameListAdapter gameListGameAdapter;
    private DashboardActivity activity;
    private FragmentMyPlayedGamesBinding binding;
    /**
     * Set true when a page comes back empty or shorter than the per-page count; hasLoadedAllItems
     * returns it so Paginate stops asking for more.
     */
    private boolean hasLoaded = false;
    /**
     * Returned by isLoading. onLoadMore sets it true, and both response paths clear it, as does
     * setPlayedGameAdapter.
     */
    private boolean loading = false;
    /**
     * Passed as the third PostRequest argument of the list request. It is true for the first
     * resume and false for later resumes, pull-to-refresh and load-more.
     */
    private boolean isLoaderRequire = false;
    private boolean isFirstTime = true;
    /**
     * One-based page sent with every list request; reset to 1 on resume and refresh, raised by
     * onLoadMore, and lowered again when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Last parsed list response; setPlayedGameAdapter reads its per-page count to decide whether
     * to attach paging.
     */
    private MyGameListModel playedGameListModel;
    /**
     * The RecyclerView that paging was last attached to. A recreated view has a new RecyclerView,
     * so paging is attached again.
     */
    private RecyclerView pagedList;
    /**
     * All rows collected since the last reset, in page order; the full list goes to the adapter
     * after each page.
     */
    private ArrayList<MyGameListModel.Data> playedGamesList = new ArrayList<>();
    /**
     * Request code that onActivityResult matches against to recognise the return from the game
     * detail screen.
     */
    private final static int Game_Data_Refresh = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The toolbar menu is inflated only when the notification item is absent, so repeated
        // prepares don't add duplicate items; the item is then hidden on this screen.
        if (menu.findItem(R.id.iv_notification) == null) {
            activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        }
        MenuItem item = menu.findItem(R.id.iv_notification);
        item.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Context from onAttach, used for toasts and for building intents.
     */
    Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // For any other host, activity stays null, and init and the menu code use it directly, so
        // the fragment needs a DashboardActivity host.
        if (context instanceof DashboardActivity) {
            activity = (DashboardActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding has to exist before init, which registers the refresh listener on its swipe
        // layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_played_games, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        globals = (Globals) activity.getApplicationContext();
        isLoaderRequire = true;
        binding.swipeRefreshItems.setOnRefreshListener(this);
    }

    // The current page number is always taken from the field; the argument is passed through as the request's second value
    private void doRequestForPlayedGameList(int mode) {
        // The page comes from the field; onResume, onRefresh and onLoadMore set it before calling.
        JSONObject reqData = HttpRequestHandler.getInstance().getMyGameListJson(pageNo, mode);
        // When the fragment is detached, no request is sent and the flags and page stay as the
        // caller left them.
        if (activity != null && isAdded()) {
            new PostRequest(activity, reqData,
                    getString(R.string.url_my_played_game),
                    isLoaderRequire,
                    true,
                    new ResponseListener() {
                        @Override
                        public void onSucceedToPostCall(String apiResponse) {
                            // Any successful reply stops the pull-to-refresh spinner, whatever its
                            // content.
                            binding.swipeRefreshItems.setRefreshing(false);
                            loading = false;
                            playedGameListModel = new Gson().fromJson(apiResponse, MyGameListModel.class);
                            if (playedGameListModel != null && playedGameListModel.getIsSuccess()) {
                                if (playedGameListModel.getData() != null && !playedGameListModel.getData().isEmpty()) {
                                    if (playedGamesList == null)
                                        playedGamesList = new ArrayList<>();
                                    playedGamesList.addAll(playedGameListModel.getData());
                                    // With a per-page count of 10, a page of 7 rows sets hasLoaded
                                    // and ends paging. A page of 10 leaves paging open, and if
                                    // that was the last page, the next request returns empty and
                                    // the branch below ends it.
                                    if (playedGameListModel.getData().size() < playedGameListModel.getPerPageCount()) {
                                        hasLoaded = true;
                                        loading = false;
                                    } else {
                                        hasLoaded = false;
                                        loading = true;
                                    }
                                } else {
                                    hasLoaded = true;
                                    loading = false;
                                }
                                // This runs even when the page was empty, so the no-data view is
                                // shown if nothing has been collected yet. A response that is not
                                // successful leaves the list and views as they were, and takes a
                                // load-more's page step back.
                                setPlayedGameAdapter();
                            } else if (pageNo > 1) {
                                pageNo -= 1;
                            }
                        }

                        @Override
                        public void onFailedToPostCall(int errorCode, String message, String errorBody) {
                            // The failure message is shown as a toast; the collected rows and
                            // views are left untouched.
                            Globals.showToast(mContext, message);
                            binding.swipeRefreshItems.setRefreshing(false);
                            loading = false;
                            if (pageNo > 1) {
                                pageNo -= 1;
                            }
                        }
                    }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    private void setPlayedGameAdapter() {
        // Cleared here as well, so any response that reaches this method leaves isLoading false.
        loading = false;
        if (playedGamesList != null && !playedGamesList.isEmpty()) {
            binding.swipeRefreshItems.setVisibility(View.VISIBLE);
            binding.rvPlayedGames.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);

            // Built once with this fragment as its click listener; later pages reuse the same
            // adapter.
            if (gameListGameAdapter == null)
                gameListGameAdapter = new MyGameListAdapter(activity, true, this);
            gameListGameAdapter.doRefresh(playedGamesList);

            // Layout manager and adapter are attached only once, while the RecyclerView has no
            // adapter yet. Later responses only refresh the data.
            if (binding.rvPlayedGames.getAdapter() == null) {
                binding.rvPlayedGames.setHasFixedSize(false);
                binding.rvPlayedGames.setLayoutManager(new LinearLayoutManager(activity));
                binding.rvPlayedGames.setAdapter(gameListGameAdapter);
                ((SimpleItemAnimator) Objects.requireNonNull(binding.rvPlayedGames.getItemAnimator())).setSupportsChangeAnimations(false);
            }
            // Paging is attached once per list view, on the first load that holds at least one
            // full page. For example, with a per-page count of 10, a load of 10 or more items
            // enables load-more and a load of 9 does not.
            if (pagedList != binding.rvPlayedGames && playedGamesList.size() > (playedGameListModel.getPerPageCount() - 1)) {
                pagedList = binding.rvPlayedGames;
                // Paging triggers when the user scrolls within one item of the end, and it shows a
                // loading row that spans one column.
                Paginate.with(binding.rvPlayedGames, callbacks)
                        .setLoadingTriggerThreshold(1)
                        .addLoadingListItem(true)
                        .setLoadingListItemSpanSizeLookup(() -> 1)
                        .build();
            }
        } else {
            // With nothing collected, the swipe container and list are hidden and only the no-data
            // text is visible.
            binding.swipeRefreshItems.setVisibility(View.GONE);
            binding.rvPlayedGames.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGameListGameClick(int position) {
        // Started for a result under Game_Data_Refresh; the game id and user-game flag are read
        // from the adapter's row at the tapped position.
        startActivityForResult(new Intent(mContext, MyGameDescriptionActivity.class)
                .putExtra("IsDeepLink", false)
                .putExtra("SelectedGameId", gameListGameAdapter.getAllGamesList().get(position).getGameId())
                .putExtra("IsUserGame", gameListGameAdapter.getAllGamesList().get(position).getIsUserGame()), Game_Data_Refresh);
    }

    @Override
    public void onGameFavoriteClick(int position) {
        // The flag is flipped and the row redrawn before the server replies, and the request sends
        // the new value.
        if (gameListGameAdapter.getAllGamesList().get(position).getIsFavouriteGame()) {
            gameListGameAdapter.getAllGamesList().get(position).setIsFavouriteGame(false);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGameFavourite(gameListGameAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            gameListGameAdapter.getAllGamesList().get(position).setIsFavouriteGame(true);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGameFavourite(gameListGameAdapter.getAllGamesList().get(position).getGameId(), true, position);
        }
    }

    /**
     * The position is captured at click time and reused in both callbacks to redraw that row.
     */
    private void doRequestForGameFavourite(String gameId, Boolean isFavourite, int position) {
        JSONObject reqData = HttpRequestHandler.getInstance().getGameFavoriteJson(gameId, isFavourite);
        if (activity != null && isAdded()) {
            // The third PostRequest argument is false here, unlike in the list request's first
            // load.
            new PostRequest(activity, reqData,
                    getString(R.string.url_favourite_game),
                    false,
                    true,
                    new ResponseListener() {
                        @Override
                        public void onSucceedToPostCall(String apiResponse) {
                            CommonModel apiCallResponse = new Gson().fromJson(apiResponse, CommonModel.class);
                            if (apiCallResponse != null && apiCallResponse.getIsSuccess()) {
                                // The row is redrawn only when the reply parses and reports
                                // success; a failed parse or an unsuccessful reply leaves it as
                                // the optimistic toggle drew it.
                                gameListGameAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onFailedToPostCall(int errorCode, String message, String errorBody) {
                            // A failed call also just redraws the row; the favourite flag keeps
                            // the toggled value.
                            gameListGameAdapter.notifyItemChanged(position);
                        }
                    }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    @Override
    public void onGamePlayedClick(int position) {
        openRemovePlayedDialog(position);
    }

    @Override
    public void onGameDeleteClick(int position) {
        // The delete request is sent only from the dialog's confirm action; cancelling does
        // nothing.
        Globals.openConfirmationDialog(activity, new Globals.OnConfirmationDialogClickListener() {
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
    public void onFilterItemClick(String id) {
        // The shared filter list is replaced by a new list holding only this id. The intent
        // carries no extras, so the id reaches the next screen only through the GamesDataManager
        // singleton, which is written before the activity starts.
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        GamesDataManager.getInstance().gameFilterIds.add(id);
        if (GamesDataManager.getInstance().gameListFilterDataModel == null)
            GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        startActivity(new Intent(mContext, FragmentContainerActivity.class));
    }

    private void doRequestForDeleteGame(int position) {
        // The game id is read by position when the user confirms, from the adapter's list at that
        // moment.
        JSONObject reqData = HttpRequestHandler.getInstance().getRemoveMyGamesJson(gameListGameAdapter.getAllGamesList().get(position).getGameId());
        if (activity != null && isAdded()) {
            new PostRequest(activity, reqData,
                    getString(R.string.url_remove_my_games),
                    true,
                    true,
                    new ResponseListener() {
                        @Override
                        public void onSucceedToPostCall(String apiResponse) {
                            CommonModel apiCallResponse = new Gson().fromJson(apiResponse, CommonModel.class);
                            // A reply that doesn't parse is ignored, with no toast and no change.
                            if (apiCallResponse != null) {
                                if (apiCallResponse.getIsSuccess()) {
                                    // The row is removed from the adapter's list, so the view
                                    // updates without reloading pages, and pageNo keeps its value.
                                    // It leaves playedGamesList too, which is handed to the
                                    // adapter again with the next page.
                                    playedGamesList.remove(gameListGameAdapter.getAllGamesList().remove(position));
                                    gameListGameAdapter.notifyItemRemoved(position);
                                    if (gameListGameAdapter.getAllGamesList() != null && !gameListGameAdapter.getAllGamesList().isEmpty()) {
                                        binding.tvNoData.setVisibility(View.GONE);
                                        binding.rvPlayedGames.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.rvPlayedGames.setVisibility(View.GONE);
                                        binding.tvNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // The server refused the removal, and its message is shown
                                    // while the row stays.
                                    Globals.showToast(mContext, apiCallResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailedToPostCall(int errorCode, String message, String errorBody) {
                            // A transport failure only shows the message; the list is unchanged.
                            Globals.showToast(mContext, message);
                        }
                    }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Same confirmation flow as delete, with a different icon and text, leading to the played-game
     * request.
     */
    private void openRemovePlayedDialog(int position) {
        Globals.openConfirmationDialog(activity, new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                doRequestForGamePlayed(position);
            }

            @Override
            public void OnConfirmationDialogCancelClick() {

            }
        }, ContextCompat.getDrawable(activity, R.drawable.game_popup), getString(R.string.text_remove_played_game), getString(R.string.remove_played_game_message), getString(R.string.text_yes), true);
    }

    private void doRequestForGamePlayed(int position) {
        // The request is built with false as its second value, for the game at the given position.
        JSONObject reqData = HttpRequestHandler.getInstance().getGamePlayedJson(gameListGameAdapter.getAllGamesList().get(position).getGameId(), false);
        if (activity != null && isAdded()) {
            new PostRequest(activity, reqData,
                    getString(R.string.url_played_game),
                    false,
                    true,
                    new ResponseListener() {
                        @Override
                        public void onSucceedToPostCall(String apiResponse) {
                            CommonModel apiCallResponse = new Gson().fromJson(apiResponse, CommonModel.class);
                            if (apiCallResponse != null && apiCallResponse.getIsSuccess()) {
                                // The row is removed from both lists, as in the delete path.
                                // Unlike that path, this one also shows or hides the swipe
                                // container with the list.
                                playedGamesList.remove(gameListGameAdapter.getAllGamesList().remove(position));
                                gameListGameAdapter.notifyItemRemoved(position);
                                if (gameListGameAdapter.getAllGamesList() != null && !gameListGameAdapter.getAllGamesList().isEmpty()) {
                                    binding.tvNoData.setVisibility(View.GONE);
                                    binding.rvPlayedGames.setVisibility(View.VISIBLE);
                                    binding.swipeRefreshItems.setVisibility(View.VISIBLE);
                                } else {
                                    binding.rvPlayedGames.setVisibility(View.GONE);
                                    binding.swipeRefreshItems.setVisibility(View.GONE);
                                    binding.tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // A failed call shows nothing and leaves the row in place.
                        @Override
                        public void onFailedToPostCall(int errorCode, String message, String errorBody) {

                        }
                    }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen started under Game_Data_Refresh is
        // handled.
        if (requestCode == Game_Data_Refresh && resultCode == Activity.RESULT_OK) {
            isLoaderRequire = false;
            // No request here: onResume, which follows the result, reloads from page 1 into a
            // fresh list. A second load from here would append the same rows again.
        }
    }

    @Override
    public void onRefresh() {
        // A new empty list discards earlier pages, so the reply to this page-1 request replaces
        // what the adapter shows.
        playedGamesList = new ArrayList<>();
        pageNo = 1;
        isLoaderRequire = false;
        // The list requests always pass 0 as the second value.
        doRequestForPlayedGameList(0);
    }

    /**
     * Paginate calls onLoadMore near the list's end, but only while isLoading and
     * hasLoadedAllItems both return false.
     */
    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            isLoaderRequire = false;
            loading = true;
            // pageNo is advanced before the request; a failed load-more steps it back, so the page
            // that failed is asked for again on the next attempt.
            pageNo = pageNo + 1;
            doRequestForPlayedGameList(0);
        }

        @Override
        public boolean isLoading() {
            // This is the flag that onLoadMore set, cleared again by either response path.
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return hasLoaded;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume passes true as the third PostRequest argument; each later resume
        // passes false.
        if (isFirstTime) {
            isLoaderRequire = true;
            isFirstTime = false;
        } else {
            isLoaderRequire = false;
        }
        // Every resume starts over from page 1 with an empty list, including a return from the
        // detail or filter screens, and this reload also follows onActivityResult.
        playedGamesList = new ArrayList<>();
        pageNo = 1;
        doRequestForPlayedGameList(0);
    }
}
