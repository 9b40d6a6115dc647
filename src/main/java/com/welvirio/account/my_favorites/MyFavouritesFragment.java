/*
 * Shows the user's favourite games and favourite icebreakers on one screen, switched by two tab
 * buttons whose state lives in isGameClicked and isIceBreakerClicked. onResume and
 * handleGameIcebreakerFill read those flags to restyle the buttons, toggle rvGame, rvIcebreaker,
 * swipeRefreshItems and tvNoData, and either reuse the cached list or fetch it. Games arrive page
 * by page through PostRequest; pageNo, loading and hasLoaded are shared between the response
 * callback, setFavGameAdapter and the Paginate callbacks, and favGamesList gathers the pages.
 * Icebreakers arrive in one GetCall as groups, with one group expanded at a time and a single
 * question adapter serving the group at iceBreakerListPosition. Each unfavourite or delete passes
 * through a confirmation dialog before its request, and each request carries the access token
 * taken from the Globals application object.
 */
package com.welvirio.account.my_favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.account.my_games.MyGameDescriptionActivity;
import com.welvirio.account.my_games.MyGameListAdapter;
import com.welvirio.account.my_icebreaker.MyIcebreakerAdapter;
import com.welvirio.add_games_icebreakers.icebreakers.adapter.QuestionAdapter;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.dashboard.DashboardActivity;
import com.welvirio.dashboard.FragmentContainerActivity;
import com.welvirio.databinding.FragmentMyFavouritesBinding;
import com.welvirio.model.CommonModel;
import com.welvirio.model.GameListFilterDataModel;
import com.welvirio.model.IceBreakerModel;
import com.welvirio.model.MyGameListModel;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.paginate.Paginate;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the listener for its own tab buttons, for the swipe refresh and for three adapters: the
 * game rows, the icebreaker groups and the question rows inside the open group.
 */
public class MyFavouritesFragment extends BaseFragment implements View.OnClickListener, MyGameListAdapter.OnCustomClickListener, SwipeRefreshLayout.OnRefreshListener, MyIcebreakerAdapter.OnCustomClickListener, QuestionAdapter.OnCustomClickListener {
    /**
     * Inflated in onCreateView; every view in this class is reached through it, including from the
     * network callbacks.
     */
    private FragmentMyFavouritesBinding binding;
    /**
     * Set in onAttach only when the host is a DashboardActivity; the request methods send nothing
     * while it is null.
     */
    private DashboardActivity activity;
    /**
     * Created once by setFavGameAdapter and refilled afterwards; the row callbacks index its list
     * by adapter position.
     */
    private MyGameListAdapter gameListGameAdapter;
    /**
     * Holds the RecyclerView that Paginate was attached to, so setFavGameAdapter attaches paging
     * only once per list view.
     */
    private RecyclerView pagedList;

    /**
     * One-based page number sent to the server. onLoadMore raises it by one, a failed or
     * unsuccessful response steps it back by one (never below 1), and every full reload sets it to
     * 1.
     */
    private int pageNo = 1;

    /**
     * Becomes true once a short or empty page arrives; Paginate reads it through hasLoadedAllItems
     * and stops asking for pages.
     */
    private boolean hasLoaded = false;
    /**
     * Read by Paginate through isLoading; while true, no further onLoadMore is issued.
     */
    private boolean loading = false;
    /**
     * Passed to PostRequest as its progress flag for the game list request. It is true for the
     * first load after the view is created and false for reloads, refreshes and later pages.
     */
    private boolean isLoaderRequire = false;
    /**
     * Lets onResume show the progress flag on the first resume only; later resumes reload the
     * games without it.
     */
    private boolean isFirstTime = true;
    /**
     * The games tab is the starting tab; onClick keeps exactly one of these two flags true.
     */
    private boolean isGameClicked = true;
    private boolean isIceBreakerClicked = false;

    /**
     * Application object cast from the activity's application context; it supplies the user
     * details and the access token for every request.
     */
    private Globals globals;

    /**
     * All game rows loaded so far, page after page. Each reload from page 1 replaces it with a new
     * empty list first, so the next response does not append to stale rows.
     */
    private ArrayList<MyGameListModel.Data> favGamesList = new ArrayList<>();
    /**
     * The most recent page response. Its per-page count decides whether more pages exist and
     * whether setFavGameAdapter attaches paging.
     */
    private MyGameListModel favGameListModel;

    /**
     * Context stored in onAttach, used to build the intent for the filter screen.
     */
    Context mContext;

    /**
     * Request code for the game detail screen; onActivityResult matches it together with
     * RESULT_OK.
     */
    private static final int Game_Data_Refresh = 101;

    /**
     * Icebreaker groups from the last fetch, replaced as a whole on each fetch; question actions
     * and the expand state work on these entries.
     */
    private ArrayList<MyIcebreakerModel.Data> myIceBreakerList = new ArrayList<>();
    private MyIcebreakerAdapter myIcebreakerAdapter;
    /**
     * One question adapter shared by all groups; setQuestionAdapter refills it with the questions
     * of the group it is asked for.
     */
    private QuestionAdapter questionAdapter;
    /**
     * Index of the group last clicked or opened; the question favourite action looks up the
     * question in this group.
     */
    private int iceBreakerListPosition = 0;
    /**
     * Progress flag for the icebreaker GET; it stays false unless set elsewhere, so these fetches
     * run without the loader.
     */
    private boolean isIceBreakerLoader;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The toolbar menu is inflated only when it is not already present, with the notification
        // icon hidden on this screen.
        if (menu.findItem(R.id.iv_notification) == null) {
            // Uses the activity's menu inflater, so the host activity must already be set when the
            // menu is prepared.
            activity.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        }
        menu.findItem(R.id.iv_notification).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_favourites, container, false);
        init();
        return binding.getRoot();
    }

    /**
     * Prepares the view once per onCreateView: pull to refresh starts off, the tab buttons get
     * their listeners and the first games load is marked to show progress.
     */
    private void init() {
        // Pull to refresh stays disabled until a games request turns it on in
        // doRequestForMyFavouriteGameList.
        binding.swipeRefreshItems.setEnabled(false);
        binding.swipeRefreshItems.setRefreshing(false);
        // The application context must be the Globals subclass, or this cast throws.
        globals = (Globals) activity.getApplicationContext();
        handleClickEvent();
        isLoaderRequire = true;
        binding.swipeRefreshItems.setOnRefreshListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isGameClicked) {
            binding.tvNoData.setVisibility(View.GONE);
            binding.rvIcebreaker.setVisibility(View.GONE);
            binding.rvGame.setVisibility(View.VISIBLE);
            binding.swipeRefreshItems.setVisibility(View.VISIBLE);
            binding.btnGames.setBackgroundResource(R.drawable.corner_13_green_bg);
            binding.btnGames.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_bold));
            binding.btnGames.setTextColor(getResources().getColor(R.color.color_white));
            binding.btnIcebreakers.setBackgroundResource(R.drawable.corner_13_dark_black_bg);
            binding.btnIcebreakers.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_regular));
            binding.btnIcebreakers.setTextColor(getResources().getColor(R.color.color_light_gray));
            // Example: the first resume after the view is created sends with progress shown;
            // returning from the detail screen later sends without it.
            if (isFirstTime) {
                isLoaderRequire = true;
                isFirstTime = false;
            } else {
                isLoaderRequire = false;
            }
            // A fresh list and page 1 make the response replace the rows instead of appending to
            // the old ones.
            favGamesList = new ArrayList<>();
            pageNo = 1;
            doRequestForMyFavouriteGameList(0);
        } else {
            binding.tvNoData.setVisibility(View.GONE);
            binding.rvGame.setVisibility(View.GONE);
            binding.swipeRefreshItems.setVisibility(View.GONE);
            binding.rvIcebreaker.setVisibility(View.VISIBLE);
            // The icebreaker reload from a resume runs without the progress loader.
            isIceBreakerLoader = false;
            binding.btnIcebreakers.setBackgroundResource(R.drawable.corner_13_green_bg);
            binding.btnIcebreakers.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_bold));
            binding.btnIcebreakers.setTextColor(getResources().getColor(R.color.color_white));
            binding.btnGames.setBackgroundResource(R.drawable.corner_13_dark_black_bg);
            binding.btnGames.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_regular));
            binding.btnGames.setTextColor(getResources().getColor(R.color.color_light_gray));
            doRequestMyFavIcebreakers();

        }

    }

    private void handleClickEvent() {
        binding.btnGames.setOnClickListener(this);
        binding.btnIcebreakers.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_games:
                if (!this.isGameClicked) {
                    this.isGameClicked = true;
                    this.isIceBreakerClicked = false;
                    handleGameIcebreakerFill();
                }
                break;
            case R.id.btn_icebreakers:
                if (!this.isIceBreakerClicked) {
                    this.isGameClicked = false;
                    this.isIceBreakerClicked = true;
                    handleGameIcebreakerFill();
                }
                break;
        }
    }

    /**
     * Restyles the tab buttons for the new tab and shows the cached list when it has entries; with
     * an empty cache it shows the no-data view and fetches, and the response callback swaps the
     * list in.
     */
    private void handleGameIcebreakerFill() {
        if (this.isGameClicked) {
            // Pull to refresh is turned on only for the games tab and off again for the icebreaker
            // tab.
            binding.swipeRefreshItems.setEnabled(true);
            binding.btnGames.setBackgroundResource(R.drawable.corner_13_green_bg);
            binding.btnGames.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_bold));
            binding.btnGames.setTextColor(getResources().getColor(R.color.color_white));
            binding.btnIcebreakers.setBackgroundResource(R.drawable.corner_13_dark_black_bg);
            binding.btnIcebreakers.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_regular));
            binding.btnIcebreakers.setTextColor(getResources().getColor(R.color.color_light_gray));
            // Example: switching back to games with 25 cached rows rebinds them with no request;
            // with 0 rows it requests page 1.
            if (favGamesList.size() > 0) {
                binding.tvNoData.setVisibility(View.GONE);
                binding.rvIcebreaker.setVisibility(View.GONE);
                binding.rvGame.setVisibility(View.VISIBLE);
                binding.swipeRefreshItems.setVisibility(View.VISIBLE);
                setFavGameAdapter();
            } else {
                binding.tvNoData.setVisibility(View.VISIBLE);
                binding.rvGame.setVisibility(View.GONE);
                binding.swipeRefreshItems.setVisibility(View.GONE);
                binding.rvIcebreaker.setVisibility(View.GONE);
                // The fetch after a tab switch runs without the progress flag, and starts again
                // from page 1 in a new list.
                isLoaderRequire = false;
                favGamesList = new ArrayList<>();
                pageNo = 1;
                doRequestForMyFavouriteGameList(0);
            }

        }
        if (this.isIceBreakerClicked) {
            binding.swipeRefreshItems.setEnabled(false);
            binding.btnIcebreakers.setBackgroundResource(R.drawable.corner_13_green_bg);
            binding.btnIcebreakers.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_bold));
            binding.btnIcebreakers.setTextColor(getResources().getColor(R.color.color_white));
            binding.btnGames.setBackgroundResource(R.drawable.corner_13_dark_black_bg);
            binding.btnGames.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_regular));
            binding.btnGames.setTextColor(getResources().getColor(R.color.color_light_gray));
            if (myIceBreakerList.size() > 0) {
                binding.tvNoData.setVisibility(View.GONE);
                binding.rvGame.setVisibility(View.GONE);
                binding.swipeRefreshItems.setVisibility(View.GONE);
                binding.rvIcebreaker.setVisibility(View.VISIBLE);
                // The group last opened is shown open again whenever the list is shown, and
                // question actions keep acting on it.
                myIceBreakerList.get(iceBreakerListPosition).setExpanded(true);
                setMyIcebreakerAdapter(myIceBreakerList);
            } else {
                binding.tvNoData.setVisibility(View.VISIBLE);
                binding.rvGame.setVisibility(View.GONE);
                binding.swipeRefreshItems.setVisibility(View.GONE);
                binding.rvIcebreaker.setVisibility(View.GONE);
                // The fetched groups replace the empty cache in the response callback, which also
                // expands the first group.
                doRequestMyFavIcebreakers();
            }

        }
    }

    /**
     * Posts one page request for favourite games and folds the answer into favGamesList, the
     * paging flags and the adapter. The loader argument goes into the request body; every caller
     * here passes 0.
     */
    private void doRequestForMyFavouriteGameList(int loader) {
        // Any games request turns pull to refresh on, including the one from onResume.
        binding.swipeRefreshItems.setEnabled(true);
        // The body carries the current pageNo, so callers set pageNo before calling.
        JSONObject json = HttpRequestHandler.getInstance().getMyGameListJson(pageNo, loader);

        // Nothing is sent unless the host activity is known and the fragment is added, since
        // getString and the callbacks need both.
        if (activity != null) {

            if (MyFavouritesFragment.this.isAdded()) {
                // isLoaderRequire decides whether PostRequest shows its progress for this request.
                PostRequest postRequest = new PostRequest(activity, json, getString(R.string.url_my_favourite_game), isLoaderRequire, true,
                        new ResponseListener() {
                            @Override
                            public void onSucceedToPostCall(String response) {

                                // Stops the pull-to-refresh spinner on any parsed or unparsed
                                // success response.
                                binding.swipeRefreshItems.setRefreshing(false);
                                // Gson returns null for an empty body, which the null check below
                                // then skips without touching paging.
                                favGameListModel = new Gson().fromJson(response, MyGameListModel.class);

                                if (favGameListModel != null) {
                                    if (favGameListModel.getIsSuccess()) {
                                        // A successful page with no data counts as the end of the
                                        // list.
                                        if (favGameListModel.getData() != null && !favGameListModel.getData().isEmpty()) {
                                            // favGamesList is never set to null in this class, but
                                            // the check keeps addAll from failing if it were.
                                            if (favGamesList == null)
                                                favGamesList = new ArrayList<>();
                                            favGamesList.addAll(favGameListModel.getData());
                                            // A page shorter than the page size means there is nothing more to load
                                            if (favGameListModel.getData().size() < favGameListModel.getPerPageCount()) {
                                                // Example with a page size of 10: a page of 7 rows
                                                // sets hasLoaded, so Paginate stops; a page of 10
                                                // leaves hasLoaded false and paging continues.
                                                // setFavGameAdapter, called just below, sets loading
                                                // back to false in either case.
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
                                        // Called even for an empty page, so an empty first page
                                        // switches to the no-data view.
                                        setFavGameAdapter();
                                    } else {
                                        // An unsuccessful response keeps the current rows.
                                        // Stepping pageNo back makes the next onLoadMore ask for
                                        // the same page: page 3 failing leaves pageNo at 2, and
                                        // the next load more requests 3 again.
                                        loading = false;
                                        if (pageNo > 1) {
                                            pageNo -= 1;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailedToPostCall(int responseCode, String responseMessage, String error_Message) {
                                // Paging is released so the page can be requested again.
                                loading = false;
                                if (pageNo > 1) {
                                    pageNo -= 1;
                                }
                                // The toast and the no-data view apply only while the games tab is
                                // showing, so a late failure does not cover the icebreaker list.
                                if (isGameClicked) {
                                    Globals.showToast(getActivity(), responseMessage);
                                    binding.swipeRefreshItems.setRefreshing(false);
                                    // Rows already loaded stay visible after a failed later page;
                                    // only an empty list shows the no-data view.
                                    if (favGamesList == null || favGamesList.isEmpty()) {
                                        binding.tvNoData.setVisibility(View.VISIBLE);
                                        binding.rvGame.setVisibility(View.GONE);
                                        binding.rvIcebreaker.setVisibility(View.GONE);
                                        binding.swipeRefreshItems.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                // The access token comes from the stored user details on Globals and is passed
                // when the request runs.
                postRequest.execute(globals.getUserDetails().getData().getAccessToken());
            }
        }
    }

    /**
     * Rebinds the games list from favGamesList. The adapter is created once and refilled; the
     * layout manager and adapter are set only when the list has no adapter attached.
     */
    private void setFavGameAdapter() {
        // Clearing loading lets Paginate issue the next onLoadMore once the list scrolls near its
        // end.
        loading = false;
        if (favGamesList != null && !favGamesList.isEmpty()) {
            // The adapter is still refilled when the icebreaker tab is showing, but the view
            // visibility is left alone.
            if (isGameClicked) {
                binding.swipeRefreshItems.setVisibility(View.VISIBLE);
                binding.rvGame.setVisibility(View.VISIBLE);
                binding.rvIcebreaker.setVisibility(View.GONE);
                binding.tvNoData.setVisibility(View.GONE);
            }
            if (gameListGameAdapter == null) {
                // The adapter receives this fragment as its click listener, and the true flag is
                // passed through unchanged.
                gameListGameAdapter = new MyGameListAdapter(activity, true, this);
            }
            // Each call pushes the whole accumulated list, not just the newest page.
            gameListGameAdapter.doRefresh(favGamesList);
            // The layout manager and adapter are attached only the first time, so later refills
            // keep the list's scroll position.
            if (binding.rvGame.getAdapter() == null) {
                binding.rvGame.setHasFixedSize(false);
                binding.rvGame.setLayoutManager(new LinearLayoutManager(activity));
                binding.rvGame.setAdapter(gameListGameAdapter);
            }

            // Paging is attached only once at least one full page is held. With a page size of 10,
            // a list of 10 items passes (10 > 9) and 9 items does not. Paginate is attached once per
            // list view, and the loading row is shown until hasLoadedAllItems returns true.
            if (pagedList != binding.rvGame && favGamesList.size() > (favGameListModel.getPerPageCount() - 1)) {
                pagedList = binding.rvGame;
                Paginate.with(binding.rvGame, callbacks).setLoadingTriggerThreshold(1)
                        .addLoadingListItem(true)
                        .setLoadingListItemSpanSizeLookup(() -> 1)
                        .build();
            }
        } else {
            if (isGameClicked) {
                binding.rvGame.setVisibility(View.GONE);
                binding.swipeRefreshItems.setVisibility(View.GONE);
                binding.rvIcebreaker.setVisibility(View.GONE);
                binding.tvNoData.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Paginate calls onLoadMore only while isLoading is false and hasLoadedAllItems is false, once
     * the list is scrolled within the trigger threshold of its end.
     */
    private final Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Later pages load without the progress flag, since Paginate shows its own loading
            // row.
            isLoaderRequire = false;
            // Setting loading blocks repeat calls until the response path clears it.
            loading = true;
            // Example: after page 1 is shown, scrolling to the end asks for page 2, whose rows are
            // appended to favGamesList.
            pageNo += 1;
            doRequestForMyFavouriteGameList(0);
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
    public void onGameListGameClick(int position) {
        startActivityForResult(new Intent(getActivity(), MyGameDescriptionActivity.class).putExtra("IsDeepLink", false).
                putExtra("SelectedGameId", gameListGameAdapter.getAllGamesList().get(position).getGameId()).
                putExtra("IsUserGame", gameListGameAdapter.getAllGamesList().get(position).getIsUserGame()), Game_Data_Refresh);
    }

    @Override
    public void onGameFavoriteClick(int position) {
        removeFavouriteDialog(true, position);
    }

    /**
     * Sends an unfavourite request, false as the second argument, for the game at position. The
     * same position is used again in the response to remove the row.
     */
    private void doRequestForGameFavourite(int position) {
        JSONObject json = HttpRequestHandler.getInstance().getGameFavoriteJson(gameListGameAdapter.getAllGamesList().get(position).getGameId(), false);
        if (activity != null) {
            if (MyFavouritesFragment.this.isAdded()) {
                PostRequest postRequest = new PostRequest(activity, json, getString(R.string.url_favourite_game), false, true,
                        new ResponseListener() {
                            @Override
                            public void onSucceedToPostCall(String response) {

                                CommonModel model = new Gson().fromJson(response, CommonModel.class);
                                if (model != null) {
                                    if (model.getIsSuccess()) {
                                        // The row leaves the adapter's list first, then
                                        // favGamesList is pointed at that list, so tab switches
                                        // and later pages use the list without the removed game.
                                        gameListGameAdapter.getAllGamesList().remove(position);
                                        gameListGameAdapter.notifyItemRemoved(position);
                                        favGamesList = gameListGameAdapter.getAllGamesList();
                                        // The view follows whether any favourites remain: rows and
                                        // refresh when some are left, the no-data view when none
                                        // are.
                                        if (gameListGameAdapter.getAllGamesList() != null && !gameListGameAdapter.getAllGamesList().isEmpty()) {
                                            binding.tvNoData.setVisibility(View.GONE);
                                            binding.rvGame.setVisibility(View.VISIBLE);
                                            binding.swipeRefreshItems.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.rvGame.setVisibility(View.GONE);
                                            binding.tvNoData.setVisibility(View.VISIBLE);
                                            binding.swipeRefreshItems.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            }

                            // On failure only the server message is shown; the list is left as it
                            // was.
                            @Override
                            public void onFailedToPostCall(int responseCode, String responseMessage, String error_Message) {
                                Globals.showToast(activity, responseMessage);
                            }
                        });
                postRequest.execute(globals.getUserDetails().getData().getAccessToken());
            }
        }
    }

    @Override
    public void onGamePlayedClick(int position) {
        if (gameListGameAdapter.getAllGamesList().get(position).getIsPlayedGame()) {
            gameListGameAdapter.getAllGamesList().get(position).setIsPlayedGame(false);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGamePlayed(gameListGameAdapter.getAllGamesList().get(position).getGameId(), false, position);
        } else {
            gameListGameAdapter.getAllGamesList().get(position).setIsPlayedGame(true);
            gameListGameAdapter.notifyItemChanged(position);
            doRequestForGamePlayed(gameListGameAdapter.getAllGamesList().get(position).getGameId(), true, position);
        }
    }

    @Override
    public void onGameDeleteClick(int position) {
        Globals.OnConfirmationDialogClickListener clickListener = new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogCancelClick() {
            }

            @Override
            public void OnConfirmationDialogActionClick() {
                doRequestForDeleteGame(position);
            }
        };
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.popup_delete);

        String msgTitle = getString(R.string.delete_game_title);
        String msg = getString(R.string.delete_game_message);
        String btnYes = getString(R.string.text_yes);
        Globals.openConfirmationDialog(getActivity(), clickListener, drawable, msgTitle, msg, btnYes, true);
    }

    @Override
    public void onFilterItemClick(String id) {

        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        GamesDataManager.getInstance().gameFilterIds.add(id);
        if (GamesDataManager.getInstance().gameListFilterDataModel == null) {
            GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        }
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        Intent intent = new Intent(mContext, FragmentContainerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the detail screen reports a change, onResume, which follows the result, reloads
        // from page 1 into a fresh list. A second load from here would append the same rows again.
        if (requestCode == Game_Data_Refresh && resultCode == Activity.RESULT_OK) {
            isLoaderRequire = false;
        }
    }

    /**
     * Reports the played state of one game. The row was already redrawn with the new state, so a
     * response here only touches that row again.
     */
    private void doRequestForGamePlayed(String gameId, boolean isPlayed, int position) {
        JSONObject json = HttpRequestHandler.getInstance().getGamePlayedJson(gameId, isPlayed);

        if (activity != null) {
            if (MyFavouritesFragment.this.isAdded()) {
                PostRequest postRequest = new PostRequest(activity, json, getString(R.string.url_played_game), false, true,
                        new ResponseListener() {
                            @Override
                            public void onSucceedToPostCall(String response) {
                                CommonModel model = new Gson().fromJson(response, CommonModel.class);
                                if (model != null) {
                                    // On an unsuccessful answer, or on failure below, the row at
                                    // position is redrawn from the model's current state; the
                                    // played flag itself is not changed here.
                                    if (!model.getIsSuccess()) {
                                        gameListGameAdapter.notifyItemChanged(position);
                                    }
                                }
                            }

                            @Override
                            public void onFailedToPostCall(int responseCode, String responseMessage, String error_Message) {
                                gameListGameAdapter.notifyItemChanged(position);
                            }
                        });
                postRequest.execute(globals.getUserDetails().getData().getAccessToken());
            }
        }
    }

    @Override
    public void onRefresh() {
        favGamesList = new ArrayList<>();
        pageNo = 1;
        isLoaderRequire = false;
        doRequestForMyFavouriteGameList(0);
    }

    @Override
    public void onQDeleteClick(int position) {

    }

    @Override
    public void onQEditClick(int position) {

    }

    /**
     * Deletes the game at position through the remove request, with progress shown. The row leaves
     * the list only after the server reports success; an unsuccessful answer shows the server
     * message.
     */
    private void doRequestForDeleteGame(int position) {
        JSONObject json = HttpRequestHandler.getInstance().getRemoveMyGamesJson(gameListGameAdapter.getAllGamesList().get(position).getGameId());

        if (activity != null) {

            if (MyFavouritesFragment.this.isAdded()) {
                PostRequest postRequest = new PostRequest(activity, json, getString(R.string.url_remove_my_games), true, true,
                        new ResponseListener() {
                            @Override
                            public void onSucceedToPostCall(String response) {

                                CommonModel model = new Gson().fromJson(response, CommonModel.class);
                                if (model != null) {
                                    if (model.getIsSuccess()) {
                                        // The row leaves favGamesList too, which tab switches and
                                        // the next page hand to the adapter again.
                                        favGamesList.remove(gameListGameAdapter.getAllGamesList().remove(position));
                                        gameListGameAdapter.notifyItemRemoved(position);
                                        // When the last row goes, the no-data view replaces the
                                        // list.
                                        if (gameListGameAdapter.getAllGamesList() != null && !gameListGameAdapter.getAllGamesList().isEmpty()) {
                                            binding.tvNoData.setVisibility(View.GONE);
                                            binding.rvGame.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.rvGame.setVisibility(View.GONE);
                                            binding.tvNoData.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        Globals.showToast(getActivity(), model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailedToPostCall(int responseCode, String responseMessage, String error_Message) {
                                Globals.showToast(getActivity(), responseMessage);
                            }
                        });
                postRequest.execute(globals.getUserDetails().getData().getAccessToken());
            }
        }
    }

    /**
     * Fetches every favourite icebreaker group in one GET with no body, replaces myIceBreakerList,
     * expands the first group and rebinds the adapter.
     */
    private void doRequestMyFavIcebreakers() {
        // Pull to refresh stays off for icebreakers, and any spinner left from the games tab is
        // stopped.
        binding.swipeRefreshItems.setEnabled(false);
        binding.swipeRefreshItems.setRefreshing(false);
        if (activity != null) {
            if (MyFavouritesFragment.this.isAdded()) {
                GetCall get = new GetCall(activity, getString(R.string.url_my_favourite_icebreaker), null, isIceBreakerLoader, true,
                        new ResponseListener() {
                            @Override
                            public void onSucceedToPostCall(String response) {

                                MyIcebreakerModel model = new Gson().fromJson(response, MyIcebreakerModel.class);
                                if (model != null) {
                                    // Data must be present and the success flag set before the
                                    // list is replaced; otherwise the server message is shown.
                                    if (model.getData() != null && model.getIsSuccess()) {
                                        myIceBreakerList = model.getData();
                                        if (myIceBreakerList != null && !myIceBreakerList.isEmpty()) {
                                            myIceBreakerList = model.getData();
                                            // The list is always stored and bound, but the
                                            // visibility switch applies only while the icebreaker
                                            // tab is showing.
                                            if (isIceBreakerClicked) {
                                                binding.swipeRefreshItems.setVisibility(View.GONE);
                                                binding.tvNoData.setVisibility(View.GONE);
                                                binding.rvGame.setVisibility(View.GONE);
                                                binding.rvIcebreaker.setVisibility(View.VISIBLE);
                                            }
                                            // The first group is expanded before the adapter is
                                            // bound, so the first row renders open, and question
                                            // actions then act on it.
                                            myIceBreakerList.get(0).setExpanded(true);
                                            // Resets the open group to the first, so question
                                            // actions no longer point into the previous list.
                                            iceBreakerListPosition = 0;
                                            setMyIcebreakerAdapter(model.getData());

                                        } else {
                                            if (isIceBreakerClicked) {
                                                binding.swipeRefreshItems.setVisibility(View.GONE);
                                                binding.rvIcebreaker.setVisibility(View.GONE);
                                                binding.rvGame.setVisibility(View.GONE);
                                                binding.tvNoData.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        if (isIceBreakerClicked) {
                                            binding.tvNoData.setVisibility(View.VISIBLE);
                                            binding.rvGame.setVisibility(View.GONE);
                                            binding.swipeRefreshItems.setVisibility(View.GONE);
                                            binding.rvIcebreaker.setVisibility(View.GONE);
                                            Globals.showToast(activity, model.getMessage());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailedToPostCall(int responseCode, String responseMessage, String error_Message) {
                                // A failure changes the views only while the icebreaker tab is
                                // showing.
                                if (isIceBreakerClicked) {
                                    Globals.showToast(activity, responseMessage);
                                    binding.swipeRefreshItems.setVisibility(View.GONE);
                                    binding.rvIcebreaker.setVisibility(View.GONE);
                                    binding.rvGame.setVisibility(View.GONE);
                                    binding.tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                // The GET carries the same access token as the game requests.
                get.execute(globals.getUserDetails().getData().getAccessToken());

            }
        }
    }

    /**
     * Creates the group adapter once and refills it with the given groups, passing this fragment
     * again as its listener. The layout manager and adapter are attached on every call.
     */
    private void setMyIcebreakerAdapter(ArrayList<MyIcebreakerModel.Data> myIceBreakerList) {
        if (myIcebreakerAdapter == null) {
            myIcebreakerAdapter = new MyIcebreakerAdapter(activity);
        }
        myIcebreakerAdapter.doRefresh(myIceBreakerList, this);
        binding.rvIcebreaker.setHasFixedSize(false);
        binding.rvIcebreaker.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvIcebreaker.setAdapter(myIcebreakerAdapter);
        // Nested scrolling and focus are turned off on the group list.
        binding.rvIcebreaker.setNestedScrollingEnabled(false);
        binding.rvIcebreaker.setFocusable(false);

    }

    @Override
    public void setQuestionAdapter(int qListPosition) {
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter(activity, this, 3);
        }
        // The questions come from myIceBreakerList, so the index must be valid for the most recent
        // fetch.
        questionAdapter.doRefresh(myIceBreakerList.get(qListPosition).getIcebreaker());
        myIcebreakerAdapter.binding.rvQuestionList.setHasFixedSize(false);
        myIcebreakerAdapter.binding.rvQuestionList.setLayoutManager(new LinearLayoutManager(activity));
        myIcebreakerAdapter.binding.rvQuestionList.setAdapter(questionAdapter);
        myIcebreakerAdapter.binding.rvQuestionList.setNestedScrollingEnabled(false);
        myIcebreakerAdapter.binding.rvQuestionList.setFocusable(false);
    }

    @Override
    public void onIceBreakerListClick(int position) {
        iceBreakerListPosition = position;
        for (int i = 0; i < myIceBreakerList.size(); i++) {
            if (position == i) {
                myIceBreakerList.get(position).setExpanded(!myIceBreakerList.get(position).isExpanded());
                myIcebreakerAdapter.notifyItemChanged(position);
            } else {
                myIceBreakerList.get(i).setExpanded(false);
                myIcebreakerAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onQFavouriteClick(int position) {
        removeFavouriteDialog(false, position);
    }


    /**
     * Sends an unfavourite request for question position inside the group at
     * iceBreakerListPosition, reading the groups from the adapter's list.
     */
    private void doRequestFavouriteIcebreaker(int position) {
        JSONObject json = HttpRequestHandler.getInstance().getFavouriteIcebreaker(myIcebreakerAdapter.getMyIcebreakerList().get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerId(), false);
        if (activity != null) {

            if (MyFavouritesFragment.this.isAdded()) {
                PostRequest postRequest = new PostRequest(activity, json, getString(R.string.url_favourite_icebreaker), false, true,
                        new ResponseListener() {
                            @Override
                            public void onSucceedToPostCall(String response) {

                                IceBreakerModel model = new Gson().fromJson(response, IceBreakerModel.class);

                                if (model != null) {
                                    if (model.getIsSuccess()) {
                                        // The id is read again at response time, then every group
                                        // is scanned for questions with that id.
                                        String id = myIcebreakerAdapter.getMyIcebreakerList().get(iceBreakerListPosition).getIcebreaker().get(position).getIcebreakerId();
                                        for (int i = 0; i < myIcebreakerAdapter.getMyIcebreakerList().size(); i++) {
                                            for (int j = 0; j < myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().size(); j++) {
                                                if (id.equals(myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().get(j).getIcebreakerId())) {
                                                    // When the matching question is the only one in its
                                                    // group, the whole list is fetched again instead of
                                                    // leaving an empty group, and the refetch reopens
                                                    // the first group.
                                                    if (myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().size() == 1) {
                                                        doRequestMyFavIcebreakers();
                                                    } else {
                                                        // Removes j from group i. The shared question
                                                        // adapter holds the current group's list, so it
                                                        // is only notified when group i is that group.
                                                        myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().remove(j);
                                                        if (i == iceBreakerListPosition) {
                                                            // The question rows after the removed one are
                                                            // rebound so their positions match the shortened
                                                            // list.
                                                            questionAdapter.notifyItemRemoved(j);
                                                            questionAdapter.notifyItemRangeChanged(j, myIcebreakerAdapter.getMyIcebreakerList().get(i).getIcebreaker().size());
                                                        }
                                                        // The group rows are redrawn after each removal.
                                                        myIcebreakerAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        Globals.showToast(activity, model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailedToPostCall(int responseCode, String responseMessage, String error_Message) {
                                // On failure only the server message is shown; no question is
                                // removed.
                                Globals.showToast(activity, responseMessage);
                            }
                        });
                postRequest.execute(globals.getUserDetails().getData().getAccessToken());
            }
        }
    }

    /**
     * Asks before removing a favourite. isItem true picks the game message and the game request,
     * false the icebreaker message and the question request; both use the heart icon and the same
     * title.
     */
    private void removeFavouriteDialog(boolean isItem, int position) {
        String msg;
        if (isItem) {
            msg = getString(R.string.remove_fav_message);
        } else {
            msg = getString(R.string.remove_fav_icebreaker_message);
        }
        Globals.OnConfirmationDialogClickListener clickListener = new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogCancelClick() {
            }

            @Override
            public void OnConfirmationDialogActionClick() {
                // The position captured when the dialog opened is used when the action is
                // confirmed.
                if (isItem) {
                    doRequestForGameFavourite(position);
                } else {
                    doRequestFavouriteIcebreaker(position);
                }

            }
        };
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.heart);

        String msgTitle = getString(R.string.text_remove_fav);
        String btnYes = getString(R.string.text_yes);
        Globals.openConfirmationDialog(getActivity(), clickListener, drawable, msgTitle, msg, btnYes, true);
    }
}
