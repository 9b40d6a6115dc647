/*
 * Shows a filter screen for the games list and hands the user's choices back through the shared
 * GamesDataManager singleton. On creation it builds the sort-order radio list from
 * ConstantEnum.GameSortType. It then fetches the filter groups from the server with the user's
 * access token, adds three fixed filter-by choices, and marks as selected every entry whose id
 * appears in the previously applied GamesDataManager.gameListFilterDataModel. Taps flip isSelected
 * flags on the model objects, and typing in the search box narrows only the all-others group after
 * a short pause. Apply gathers the selected ids and sort id into GamesDataManager and finishes
 * with RESULT_OK, while back finishes with RESULT_CANCELED and leaves it unchanged.
 */
package com.welvirio.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterAllOtherAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterCustomAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterPopularAdapter;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityFilterByBinding;
import com.welvirio.model.FilterByModel;
import com.welvirio.model.GameFilterModel;
import com.welvirio.model.GameListFilterDataModel;
import com.welvirio.model.SortByModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

/**
 * Acts as the click listener for every adapter and view on the screen and as the text and editor
 * listener of the search box, so every change to the selection passes through the callbacks below.
 */
public class FilterByActivity extends BaseAppCompatActivity implements GameFilterAllOtherAdapter.OnCustomClickListener,
        GameFilterCustomAdapter.OnCustomClickListener, GameFilterPopularAdapter.OnCustomClickListener,
        GameFilterByAdapter.OnCustomClickListener, SortByAdapter.OnCustomClickListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    /**
     * Set in onCreate by DataBindingUtil; every later view access goes through it.
     */
    ActivityFilterByBinding binding;
    //Adapters
    private GameFilterAllOtherAdapter gameFilterAllOtherAdapter;
    private GameFilterPopularAdapter gameFilterPopularAdapter;
    private GameFilterCustomAdapter gameFilterCustomAdapter;
    private GameFilterByAdapter gameFilterByAdapter;
    private SortByAdapter sortByAdapter;
    /**
     * One SortByModel per GameSortType, filled once in setSortByAdapter; after any radio tap
     * exactly one entry is selected.
     */
    private final ArrayList<SortByModel> sortByList = new ArrayList<>();
    /**
     * Parsed filter response; null until the request succeeds, which is why Clear and Apply return
     * early on null.
     */
    private GameFilterModel gameFilterModel;
    /**
     * Holds the filter-by choices built by addFilterBy; stays null until the first successful
     * response.
     */
    private FilterByModel filterByModel;

    /**
     * Application object, cast from the application context in init; supplies the access token for
     * the request.
     */
    private Globals globals;

    long delay = 1000; // 1 seconds after user stops typing
    /**
     * Time in milliseconds of the most recent edit, stamped in afterTextChanged and checked by
     * input_finish_checker.
     */
    long last_text_edit = 0;
    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so the search runnable runs on the main looper and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Full, unfiltered all-others list from the response; filterData searches this list, while
     * gameFilterModel's all-others list may be replaced by a filtered subset that holds the same
     * item objects.
     */
    private ArrayList<GameFilterModel.AllOthers> allOthersFilterArrayList = new ArrayList<>();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, since every later step reads views through binding.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_filter_by);
        init();
    }

    private void init() {
        //to set the background of the activity
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_bg));
        // Set before doRequestForFilters, which reads the access token from it.
        globals = (Globals) getActivity().getApplicationContext();
        setupToolBar();
        handleClickEvents();
        // The sort list is built from local enum values and needs no response, so it is shown
        // before the request returns.
        setSortByAdapter();
        doRequestForFilters();
    }

    private void handleClickEvents() {
        // Tapping the box only requests focus; the text watcher and editor listener drive the
        // search and the keyboard.
        binding.etSearch.setOnClickListener(this);
        binding.btnApply.setOnClickListener(this);
        binding.btnClear.setOnClickListener(this);
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                binding.etSearch.requestFocus();
                break;
            case R.id.btn_apply:
                onApplyButtonClick();
                break;
            case R.id.btn_clear:
                onClearButtonClick();
                break;
            case R.id.iv_back:
                // Back leaves GamesDataManager untouched, so the caller keeps its earlier filters.
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
                break;
        }
    }

    private void onClearButtonClick() {
        // Runs before the null guard, so it empties the box even before the response; once data
        // has loaded, the watcher then runs filterData with an empty string, which matches every
        // entry and restores the full all-others list.
        binding.etSearch.setText("");
        // Only flags are reset here; nothing is written to GamesDataManager until Apply.
        if (gameFilterModel == null || gameFilterModel.getData() == null || filterByModel == null) return;
        if (gameFilterModel.getData().getPopular() != null) {
            for (int i = 0; i < gameFilterModel.getData().getPopular().size(); i++) {
                gameFilterModel.getData().getPopular().get(i).setIsSelected(false);
            }
            if (gameFilterPopularAdapter == null) {
                gameFilterPopularAdapter = new GameFilterPopularAdapter(getActivity(), this);
            }
            gameFilterPopularAdapter.doRefresh(gameFilterModel.getData().getPopular());
        }
        if (gameFilterModel.getData().getCustom() != null) {
            for (int i = 0; i < gameFilterModel.getData().getCustom().size(); i++) {
                gameFilterModel.getData().getCustom().get(i).setIsSelected(false);
            }
            if (gameFilterCustomAdapter == null) {
                gameFilterCustomAdapter = new GameFilterCustomAdapter(getActivity(), this);
            }
            gameFilterCustomAdapter.doRefresh(gameFilterModel.getData().getCustom());
        }
        if (gameFilterModel.getData().getAllOthers() != null) {
            // Clears the full list rather than the possibly filtered one on screen; the filtered
            // subset holds the same objects, so its flags clear too.
            for (int i = 0; i < allOthersFilterArrayList.size(); i++) {
                allOthersFilterArrayList.get(i).setIsSelected(false);
            }
            if (gameFilterAllOtherAdapter == null) {
                gameFilterAllOtherAdapter = new GameFilterAllOtherAdapter(getActivity(), this);
            }
            gameFilterAllOtherAdapter.doRefresh(gameFilterModel.getData().getAllOthers());
        }
        if (filterByModel.getFilterBy() != null) {
            for (int i = 0; i < filterByModel.getFilterBy().size(); i++) {
                filterByModel.getFilterBy().get(i).setFilterByIsSelected(false);
            }
            if (gameFilterByAdapter == null) {
                gameFilterByAdapter = new GameFilterByAdapter(getActivity(), this);
            }
            gameFilterByAdapter.doRefresh(filterByModel.getFilterBy());
        }
    }

    /**
     * Writes the chosen ids to the shared GamesDataManager and returns RESULT_OK. The caller reads
     * the filters from there, not from the result Intent. It does nothing until the filter response
     * has loaded, because it reads gameFilterModel and filterByModel directly.
     */
    private void onApplyButtonClick() {
        if (gameFilterModel == null || gameFilterModel.getData() == null || filterByModel == null) return;
        // The lists are rebuilt on each Apply, so only entries selected now are kept.
        GamesDataManager.getInstance().gameFilterBy = new ArrayList<>();
        // Ids from the three fixed choices go to gameFilterBy; ids from the server groups go to
        // gameFilterIds.
        for (int j = 0; j < filterByModel.getFilterBy().size(); j++) {
            if (filterByModel.getFilterBy().get(j).getFilterByIsSelected()) {
                GamesDataManager.getInstance().gameFilterBy.add(filterByModel.getFilterBy().get(j).getFilterById());
            }
        }
        GamesDataManager.getInstance().gameFilterIds = new ArrayList<>();
        for (int i = 0; i < gameFilterModel.getData().getPopular().size(); i++) {
            if (gameFilterModel.getData().getPopular().get(i).getIsSelected()) {
                GamesDataManager.getInstance().gameFilterIds.add(gameFilterModel.getData().getPopular().get(i).getFilterId());
            }
        }
        for (int i = 0; i < gameFilterModel.getData().getCustom().size(); i++) {
            if (gameFilterModel.getData().getCustom().get(i).getIsSelected()) {
                GamesDataManager.getInstance().gameFilterIds.add(gameFilterModel.getData().getCustom().get(i).getFilterId());
            }
        }
        // Uses the full all-others list, so selections hidden by the current search are still
        // kept.
        for (int i = 0; i < allOthersFilterArrayList.size(); i++) {
            if (allOthersFilterArrayList.get(i).getIsSelected()) {
                GamesDataManager.getInstance().gameFilterIds.add(allOthersFilterArrayList.get(i).getFilterId());
            }
        }

        // A fresh model replaces the earlier one; doRequestForFilters reads its id lists the next
        // time the screen opens to restore the selection.
        GamesDataManager.getInstance().gameListFilterDataModel = new GameListFilterDataModel();
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterIds(GamesDataManager.getInstance().gameFilterIds);
        GamesDataManager.getInstance().gameListFilterDataModel.setFilterByIds(GamesDataManager.getInstance().gameFilterBy);
        GamesDataManager.getInstance().gameListFilterDataModel.setSearchText(GamesDataManager.getInstance().gameListFilterDataModel.getSearchText());
        // the all-games list reads its sort order from GamesDataManager.SortBy
        for (SortByModel sortByModel : sortByList) {
            // If no entry is selected, SortBy keeps its earlier value.
            if (sortByModel.getSelected()) {
                GamesDataManager.getInstance().SortBy = sortByModel.getSortId();
            }
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * setup toolbar
     */
    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(R.string.text_filter_by);
        }
    }

    //api call : to fetch the game filters
    private void doRequestForFilters() {
        // Results arrive through the listener below; the access token is passed when the request
        // is executed.
        GetCall request = new GetCall(getActivity(), getString(R.string.url_game_filter), null, true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String data) {
                // Gson returns null for empty input, so the check below skips all work then; a
                // response that is not successful shows its message instead.
                gameFilterModel = new Gson().fromJson(data, GameFilterModel.class);
                if (gameFilterModel != null) {
                    if (gameFilterModel.getData() != null && gameFilterModel.getIsSuccess()) {
                        // Must run before the restore loop, because it creates filterByModel and
                        // its list.
                        addFilterBy();
                        // Restores earlier choices: an entry is marked when its id equals, as a
                        // String, any id saved by the last Apply. Example: if Apply saved the
                        // Played id, that chip starts selected. When nothing has been applied yet,
                        // the null check leaves every entry unselected.
                        for (int k = 0; k < filterByModel.getFilterBy().size(); k++) {
                            if (GamesDataManager.getInstance().gameListFilterDataModel != null && GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds() != null) {
                                for (int l = 0; l < GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds().size(); l++) {
                                    if (filterByModel.getFilterBy().get(k).getFilterById().equals(GamesDataManager.getInstance().gameListFilterDataModel.getFilterByIds().get(l))) {
                                        filterByModel.getFilterBy().get(k).setFilterByIsSelected(true);
                                    }
                                }
                            }
                        }
                        // Same restore for the popular group; setPopularFilterAdapter is called
                        // inside the loop, so with an empty popular list it is not called and the
                        // header keeps the visibility the layout gives it.
                        for (int i = 0; i < gameFilterModel.getData().getPopular().size(); i++) {
                            if (GamesDataManager.getInstance().gameListFilterDataModel != null && GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds() != null) {
                                for (int j = 0; j < GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().size(); j++) {
                                    if (gameFilterModel.getData().getPopular().get(i).getFilterId().equals(GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().get(j))) {
                                        gameFilterModel.getData().getPopular().get(i).setIsSelected(true);
                                    }
                                }
                            }
                            setPopularFilterAdapter(gameFilterModel.getData().getPopular());
                        }
                        for (int i = 0; i < gameFilterModel.getData().getCustom().size(); i++) {
                            if (GamesDataManager.getInstance().gameListFilterDataModel != null && GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds() != null) {
                                for (int j = 0; j < GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().size(); j++) {
                                    if (gameFilterModel.getData().getCustom().get(i).getFilterId().equals(GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().get(j))) {
                                        gameFilterModel.getData().getCustom().get(i).setIsSelected(true);
                                    }
                                }
                            }
                            setCustomFilterAdapter(gameFilterModel.getData().getCustom());
                        }
                        // Keeps a reference to the full list before any search, so filterData and
                        // Apply work on every entry.
                        allOthersFilterArrayList = gameFilterModel.getData().getAllOthers();
                        for (int i = 0; i < gameFilterModel.getData().getAllOthers().size(); i++) {
                            if (GamesDataManager.getInstance().gameListFilterDataModel != null && GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds() != null) {
                                for (int j = 0; j < GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().size(); j++) {
                                    if (gameFilterModel.getData().getAllOthers().get(i).getFilterId().equals(GamesDataManager.getInstance().gameListFilterDataModel.getFilterIds().get(j))) {
                                        gameFilterModel.getData().getAllOthers().get(i).setIsSelected(true);
                                    }
                                }
                            }
                            // updateModel is false because the list already is the model's own.
                            setAllOthersFilterAdapter(gameFilterModel.getData().getAllOthers(), false);
                        }
                    } else {
                        Globals.showToast(getActivity(), gameFilterModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int errorCode, String message, String d) {
                Globals.showToast(getActivity(), message);
            }
        });
        // Reads the access token from the stored user details; the request URL comes from a string
        // resource.
        request.execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Adds the three fixed choices Played, UnPlayed and UserCreated, in that order at indices 0 to
     * 2, and then shows the list.
     */
    private void addFilterBy() {
        if (filterByModel == null) {
            filterByModel = new FilterByModel();
        }
        if (filterByModel.getFilterBy() == null) {
            filterByModel.setFilterBy(new ArrayList<FilterByModel.FilterBy>());
        }
        // On the first response the list is empty and gets the three entries; a later call finds
        // three or more and adds none, so the entries are not doubled.
        if (filterByModel.getFilterBy().size() < 3) {
            FilterByModel.FilterBy model = new FilterByModel.FilterBy();
            // The enum id is stored as a String, the same form that Apply saves to gameFilterBy
            // and the restore loop compares with.
            model.setFilterById(String.valueOf(ConstantEnum.FilterBy.Played.getId()));
            model.setFilterByName(getString(R.string.text_played));
            model.setFilterByIsSelected(false);
            filterByModel.getFilterBy().add(0, model);

            model = new FilterByModel.FilterBy();
            model.setFilterById(String.valueOf(ConstantEnum.FilterBy.UnPlayed.getId()));
            model.setFilterByName(getString(R.string.text_un_played));
            model.setFilterByIsSelected(false);
            filterByModel.getFilterBy().add(1, model);

            model = new FilterByModel.FilterBy();
            model.setFilterById(String.valueOf(ConstantEnum.FilterBy.UserCreated.getId()));
            model.setFilterByName(getString(R.string.text_user_created));
            model.setFilterByIsSelected(false);
            filterByModel.getFilterBy().add(2, model);
        }
        setExtraFilterAdapter(filterByModel.getFilterBy());
    }

    /**
     * setup adapter for Extra Filters: Played, Unplayed, User created
     * recycler view
     */
    private void setExtraFilterAdapter(ArrayList<FilterByModel.FilterBy> list) {
        if (gameFilterByAdapter == null) {
            gameFilterByAdapter = new GameFilterByAdapter(getActivity(), this);
        }
        gameFilterByAdapter.doRefresh(list);
        // The layout manager and adapter are attached only once; later calls only refresh the
        // data.
        if (binding.rvExtraFilters.getAdapter() == null) {
            binding.rvExtraFilters.setHasFixedSize(false);
            // FlowLayoutManager wraps chips onto new lines; auto-measure with nested scrolling off
            // lets the list take its full content height.
            final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvExtraFilters.setLayoutManager(flowLayoutManager);
            binding.rvExtraFilters.setAdapter(gameFilterByAdapter);
            binding.rvExtraFilters.setNestedScrollingEnabled(false);
            binding.rvExtraFilters.setFocusable(false);
        }
    }

    /**
     * setup adapter for the sort order of the all-games list, one radio row per GameSortType with
     * the current GamesDataManager.SortBy chosen
     */
    private void setSortByAdapter() {
        for (ConstantEnum.GameSortType sortType : ConstantEnum.GameSortType.values()) {
            // An entry starts selected when its id equals the sort id already stored in
            // GamesDataManager.SortBy.
            sortByList.add(new SortByModel(sortType.getId(), sortType.getType(), sortType.getId() == GamesDataManager.getInstance().SortBy));
        }
        sortByAdapter = new SortByAdapter(getActivity(), this);
        sortByAdapter.doRefresh(sortByList);
        binding.rvSortBy.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvSortBy.setAdapter(sortByAdapter);
        binding.rvSortBy.setNestedScrollingEnabled(false);
        binding.tvSortBy.setVisibility(View.VISIBLE);
        binding.rvSortBy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRadioItemClick(SortByModel sortByModel) {
        // one sort order at a time; it is kept only on Apply
        for (SortByModel model : sortByList) {
            // Compares by reference, so only the tapped object stays selected and every other
            // entry is cleared.
            model.setSelected(model == sortByModel);
        }
        sortByAdapter.notifyDataSetChanged();
    }

    /**
     * setup adapter for Popular Filter
     * recycler view
     */
    private void setPopularFilterAdapter(ArrayList<GameFilterModel.Popular> list) {
        // Header and list are hidden together when the group is empty.
        if (list.size() > 0) {
            binding.tvPopular.setVisibility(View.VISIBLE);
            binding.rvPopularFilters.setVisibility(View.VISIBLE);
        } else {
            binding.tvPopular.setVisibility(View.GONE);
            binding.rvPopularFilters.setVisibility(View.GONE);
        }
        if (gameFilterPopularAdapter == null) {
            gameFilterPopularAdapter = new GameFilterPopularAdapter(getActivity(), this);
        }
        gameFilterPopularAdapter.doRefresh(list);
        if (binding.rvPopularFilters.getAdapter() == null) {
            binding.rvPopularFilters.setHasFixedSize(false);
            final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvPopularFilters.setLayoutManager(flowLayoutManager);
            binding.rvPopularFilters.setAdapter(gameFilterPopularAdapter);
            binding.rvPopularFilters.setNestedScrollingEnabled(false);
            binding.rvPopularFilters.setFocusable(false);
        }
    }

    /**
     * setup adapter for Custom Filter
     * recycler view
     */
    private void setCustomFilterAdapter(ArrayList<GameFilterModel.Custom> list) {
        if (list.size() > 0) {
            binding.tvCustom.setVisibility(View.VISIBLE);
            binding.rvCustomFilters.setVisibility(View.VISIBLE);
        } else {
            binding.tvCustom.setVisibility(View.GONE);
            binding.rvCustomFilters.setVisibility(View.GONE);
        }
        if (gameFilterCustomAdapter == null) {
            gameFilterCustomAdapter = new GameFilterCustomAdapter(getActivity(), this);
        }
        gameFilterCustomAdapter.doRefresh(list);
        if (binding.rvCustomFilters.getAdapter() == null) {
            binding.rvCustomFilters.setHasFixedSize(false);
            final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvCustomFilters.setLayoutManager(flowLayoutManager);
            binding.rvCustomFilters.setAdapter(gameFilterCustomAdapter);
            binding.rvCustomFilters.setNestedScrollingEnabled(false);
            binding.rvCustomFilters.setFocusable(false);
        }
    }

    /**
     * setup adapter for All Other Filter
     * recycler view
     */
    private void setAllOthersFilterAdapter(ArrayList<GameFilterModel.AllOthers> list, Boolean updateModel) {
        // An empty list, such as a search with no match, hides the list and shows tvNoData but
        // leaves the adapter's old data and the model untouched.
        if (list == null || list.isEmpty()) {
            binding.rvAllOtherFilters.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        } else {
            binding.tvAllOthers.setVisibility(View.VISIBLE);
            binding.cvSearch.setVisibility(View.VISIBLE);
            binding.rvAllOtherFilters.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);
            if (gameFilterAllOtherAdapter == null) {
                gameFilterAllOtherAdapter = new GameFilterAllOtherAdapter(getActivity(), this);
            }

            // True only from filterData: the filtered subset replaces the model's all-others list,
            // so Clear refreshes the adapter with what the search shows.
            if (updateModel) {
                gameFilterModel.getData().setAllOthers(list);
            }

            gameFilterAllOtherAdapter.doRefresh(list);
            if (binding.rvAllOtherFilters.getAdapter() == null) {
                binding.rvAllOtherFilters.setHasFixedSize(false);
                final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                flowLayoutManager.setAutoMeasureEnabled(true);
                binding.rvAllOtherFilters.setLayoutManager(flowLayoutManager);
                binding.rvAllOtherFilters.setAdapter(gameFilterAllOtherAdapter);
                binding.rvAllOtherFilters.setNestedScrollingEnabled(false);
                binding.rvAllOtherFilters.setFocusable(false);
            }
        }
    }

    /**
     * Expects searchString already trimmed and lower-cased by input_finish_checker; matching is a
     * case-insensitive substring test on each entry's short name. Example: "ice" matches
     * "Icebreaker" but not "Quiz".
     */
    private void filterData(final String searchString) {
        final ArrayList<GameFilterModel.AllOthers> models = new ArrayList<>();
        // Before the response there is no model; an empty one is made so the null data check below
        // yields an empty result instead of failing.
        if (gameFilterModel == null) {
            gameFilterModel = new GameFilterModel();
        }

        if (gameFilterModel.getData() != null) {
            // Searches the full list, not the model's possibly narrowed one, so widening a search
            // brings entries back.
            for (final GameFilterModel.AllOthers allOthers : allOthersFilterArrayList) {
                if (allOthers.getFilterShortName().toLowerCase().contains(searchString)) {
                    models.add(allOthers);
                }
            }
        }
        setAllOthersFilterAdapter(models, true);
        if (models.size() > 0) {
            binding.tvNoData.setVisibility(View.GONE);
        } else {
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onGameFilterAllOtherClick(int position) {
        // The position comes from the adapter, so it indexes the adapter's list, which may be a
        // filtered subset.
        if (gameFilterAllOtherAdapter.getAllOthers() != null && !gameFilterAllOtherAdapter.getAllOthers().isEmpty()) {
            gameFilterAllOtherAdapter.getAllOthers().get(position).setIsSelected(!gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected());
            gameFilterAllOtherAdapter.notifyItemChanged(position);
        }
        // Emptying the search after a pick makes the watcher run filterData with an empty string,
        // which shows the full list again with the new selection.
        binding.etSearch.setText("");
        Globals.hideKeyboard(this);
    }

    @Override
    public void onGameFilterCustomClick(int position) {
        // Flips the selected flag and redraws only that row.
        gameFilterCustomAdapter.getAllCustoms().get(position).setIsSelected(!gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected());
        gameFilterCustomAdapter.notifyItemChanged(position);
    }

    @Override
    public void onGameFilterPopularClick(int position) {
        gameFilterPopularAdapter.getAllPopulars().get(position).setIsSelected(!gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected());
        gameFilterPopularAdapter.notifyItemChanged(position);
    }

    @Override
    public void onGameFilterByClick(int position) {
        // Toggles the flag directly in filterByModel, the list Apply reads, then refreshes the
        // whole adapter rather than one row.
        filterByModel.getFilterBy().get(position).setFilterByIsSelected(!filterByModel.getFilterBy().get(position).getFilterByIsSelected());
        gameFilterByAdapter.doRefresh(filterByModel.getFilterBy());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Cancels any pending search, so each keystroke restarts the delay and only a pause in
        // typing runs filterData.
        handler.removeCallbacks(input_finish_checker);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Stamp and post happen after each change; with delay 1000 the runnable runs about a
        // second after the last keystroke.
        last_text_edit = System.currentTimeMillis();
        handler.postDelayed(input_finish_checker, delay);
    }

    /**
     * Runnable to delay
     */
    private final Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Runs the search only once more than delay minus 500, that is 500 ms, have passed
            // since the last edit. Example: an edit at t=0 posts a run at t≈1000, and 1000 > 500,
            // so it filters; an earlier pending run would already have been removed in
            // onTextChanged.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500) && binding.etSearch.getText() != null) {
                filterData(binding.etSearch.getText().toString().trim().toLowerCase());
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this is true for an Enter key event or for the Done action
        // even when event is null.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            Globals.hideKeyboard(getActivity());
        }
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }

    private Activity getActivity() {
        // Returns this activity for the adapters and helpers that take an Activity or Context.
        return (Activity) this;
    }
}
