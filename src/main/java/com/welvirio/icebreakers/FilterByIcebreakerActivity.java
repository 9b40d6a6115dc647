/*
 * Shows the icebreaker filter screen and returns the user's picks to the calling activity. On
 * creation it fetches the filter groups from the server and shows them in three flow-layout lists:
 * popular, custom and all others. The app appends a local "favourites" entry to the end of the
 * popular list. Each chip tap toggles the isSelected flag on the model item. A search box filters
 * the all-others list after typing pauses. Apply collects the selected filter ids and the
 * favourites flag into a RESULT_OK intent. Clear resets every flag and empties the search box.
 */
package com.welvirio.icebreakers;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterAllOtherAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterCustomAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterPopularAdapter;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityFilterByBinding;
import com.welvirio.games.GameFilterByAdapter;
import com.welvirio.model.GameFilterModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Objects;

public class FilterByIcebreakerActivity extends BaseAppCompatActivity implements GameFilterAllOtherAdapter.OnCustomClickListener, GameFilterCustomAdapter.OnCustomClickListener, GameFilterPopularAdapter.OnCustomClickListener, GameFilterByAdapter.OnCustomClickListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private ActivityFilterByBinding binding;
    private GameFilterPopularAdapter gameFilterPopularAdapter;
    private GameFilterCustomAdapter gameFilterCustomAdapter;
    private GameFilterAllOtherAdapter gameFilterAllOtherAdapter;
    private GameFilterModel gameFilterModel;
    private Globals globals;
    /**
     * Debounce interval in milliseconds for the search box.
     */
    private final long delay = 1000;
    private final Handler handler = new Handler();
    /**
     * Time of the latest edit to the search box, read by input_finish_checker to decide whether
     * typing has paused.
     */
    private long last_text_edit = 0;

    /**
     * Server popular filters plus the appended favourites entry, which is always the last element;
     * Apply relies on that position.
     */
    private ArrayList<GameFilterModel.Popular> popularArrayList = new ArrayList<>();
    /**
     * Full, unfiltered all-others list from the server; searches draw from it, and Apply and Clear
     * walk it regardless of the current search.
     */
    private ArrayList<GameFilterModel.AllOthers> allOthersFilterArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_filter_by);
        init();
    }

    //---------------- Init Method ----------------
    private void init() {
        // Replaces the window background with the black drawable so the screen has a dark backdrop
        // behind the layout.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        // The application object is the Globals instance that holds the logged-in user's details,
        // which doRequestForFilters reads for the access token.
        globals = (Globals) getActivity().getApplicationContext();
        setupToolBar();
        handleClickEvents();
        doRequestForFilters();
    }

    //---------------- Click Events ----------------
    @SuppressLint("NonConstantResourceId")
    private void handleClickEvents() {
        binding.etSearch.setOnClickListener(this);
        binding.btnApply.setOnClickListener(this);
        binding.btnClear.setOnClickListener(this);
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back returns RESULT_CANCELED with an empty intent, so the caller keeps its
                // previous filters.
                getActivity().setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.btn_apply:
                onApplyButtonClick();
                break;
            case R.id.btn_clear:
                onClearButtonClick();
                break;
            case R.id.et_search:
                binding.etSearch.requestFocus();
                break;
        }
    }

    private void onClearButtonClick() {
        // Resets the popular flags, including the favourites entry, then redraws; the adapter is
        // created here if no response has arrived yet.
        if (popularArrayList != null && !popularArrayList.isEmpty()) {
            for (int j = 0; j < popularArrayList.size(); j++) {
                popularArrayList.get(j).setIsSelected(false);
            }
            if (gameFilterPopularAdapter == null) {
                gameFilterPopularAdapter = new GameFilterPopularAdapter(getActivity(), this);
            }
            gameFilterPopularAdapter.notifyDataSetChanged();
        }
        if (gameFilterModel != null && gameFilterModel.getData() != null && gameFilterModel.getData().getCustom() != null && !gameFilterModel.getData().getCustom().isEmpty()) {
            for (int k = 0; k < gameFilterModel.getData().getCustom().size(); k++) {
                gameFilterModel.getData().getCustom().get(k).setIsSelected(false);
            }
            if (gameFilterCustomAdapter == null) {
                gameFilterCustomAdapter = new GameFilterCustomAdapter(getActivity(), this);
            }
            gameFilterCustomAdapter.doRefresh(gameFilterModel.getData().getCustom());
        }
        // Both the full list and the model's list are reset, because after a search the model
        // holds only the visible subset.
        if (allOthersFilterArrayList != null) {
            for (GameFilterModel.AllOthers allOthers : allOthersFilterArrayList) {
                allOthers.setIsSelected(false);
            }
        }
        if (gameFilterModel != null && gameFilterModel.getData() != null && gameFilterModel.getData().getAllOthers() != null && !gameFilterModel.getData().getAllOthers().isEmpty()) {
            for (int l = 0; l < gameFilterModel.getData().getAllOthers().size(); l++) {
                gameFilterModel.getData().getAllOthers().get(l).setIsSelected(false);
            }
            if (gameFilterAllOtherAdapter == null) {
                gameFilterAllOtherAdapter = new GameFilterAllOtherAdapter(getActivity(), this);
            }
            gameFilterAllOtherAdapter.doRefresh(gameFilterModel.getData().getAllOthers());
        }
        // Clearing the text fires the text watcher; one second later filterData("") runs, and
        // since every name contains the empty string, the full all-others list is shown again.
        Objects.requireNonNull(binding.etSearch.getText()).clear();
    }

    private void onApplyButtonClick() {
        ArrayList<String> tempList = new ArrayList<>();
        boolean isFavourite = false;
        // The last popular index is the local favourites entry, which has no server id, so it sets
        // isFavourite instead of adding an id. Example: four entries with indices 1 and 3 selected
        // give tempList [id1] and isFavourite true.
        for (int i = 0; i < popularArrayList.size(); i++) {
            if (popularArrayList.get(i).getIsSelected()) {
                if (i == popularArrayList.size() - 1) {
                    isFavourite = popularArrayList.get(i).getIsSelected();
                } else {
                    tempList.add(popularArrayList.get(i).getFilterId());
                }
            }
        }
        // Before the filter request has succeeded, gameFilterModel or its data is null and the
        // custom group is skipped.
        if (gameFilterModel != null && gameFilterModel.getData() != null && gameFilterModel.getData().getCustom() != null) {
            for (int i = 0; i < gameFilterModel.getData().getCustom().size(); i++) {
                if (gameFilterModel.getData().getCustom().get(i).getIsSelected()) {
                    tempList.add(gameFilterModel.getData().getCustom().get(i).getFilterId());
                }
            }
        }
        // Reads the full list rather than the adapter's, so picks made under an earlier search are
        // still included.
        if (allOthersFilterArrayList != null) {
            for (int i = 0; i < allOthersFilterArrayList.size(); i++) {
                if (allOthersFilterArrayList.get(i).getIsSelected()) {
                    tempList.add(allOthersFilterArrayList.get(i).getFilterId());
                }
            }
        }
        Intent returnIntent = new Intent();
        // SelectedFilter carries an ArrayList of filter id strings and can be empty; IsFavourite
        // is a boolean.
        returnIntent.putExtra("SelectedFilter", tempList);
        returnIntent.putExtra("IsFavourite", isFavourite);
        getActivity().setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void setupToolBar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        // The back arrow and title are shown only once the toolbar is installed as the support
        // action bar.
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(R.string.text_filter_by);
        }
    }

    private void doRequestForFilters() {
        // Fetches the filter groups with the user's access token, which is passed as the argument
        // to execute.
        new GetCall(getActivity(), getString(R.string.url_icebreaker_filter), null, true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String result) {
                gameFilterModel = new Gson().fromJson(result, GameFilterModel.class);
                if (gameFilterModel != null) {
                    // A parsed model whose data is null or whose success flag is false only shows
                    // the server message, and the lists stay empty.
                    if (gameFilterModel.getData() != null && gameFilterModel.getIsSuccess()) {
                        // The favourites entry is built locally with both names set to the
                        // favourites string and no filter id; Apply recognises it only by its last
                        // position.
                        GameFilterModel.Popular favourites = new GameFilterModel.Popular();
                        favourites.setFilterName(getString(R.string.text_favourites));
                        favourites.setFilterShortName(getString(R.string.text_favourites));
                        favourites.setIsSelected(false);
                        // popularArrayList is the same list object as the model's popular list, so
                        // the add also changes the model.
                        popularArrayList = gameFilterModel.getData().getPopular();
                        popularArrayList.add(popularArrayList.size(), favourites);
                        setPopularFilterAdapter(popularArrayList);
                        setCustomFilterAdapter(gameFilterModel.getData().getCustom());
                        // Keeps the full list for searching before the model's copy can be swapped
                        // for a search subset.
                        allOthersFilterArrayList = gameFilterModel.getData().getAllOthers();
                        setAllOthersFilterAdapter(gameFilterModel.getData().getAllOthers(), false);
                    } else {
                        Globals.showToast(getActivity(), gameFilterModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int statusCode, String message, String method) {
                Globals.showToast(getActivity(), message);
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    private void setPopularFilterAdapter(ArrayList<GameFilterModel.Popular> popularFilters) {
        // After a successful response this list holds at least the favourites entry, so the
        // popular section is shown.
        if (popularFilters.size() > 0) {
            binding.tvPopular.setVisibility(View.VISIBLE);
            binding.rvPopularFilters.setVisibility(View.VISIBLE);
        } else {
            binding.tvPopular.setVisibility(View.GONE);
            binding.rvPopularFilters.setVisibility(View.GONE);
        }

        if (gameFilterPopularAdapter == null) {
            gameFilterPopularAdapter = new GameFilterPopularAdapter(getActivity(), this);
        }
        gameFilterPopularAdapter.doRefresh(popularFilters);

        // The layout manager and adapter are attached only on the first call; later calls only
        // refresh the adapter's data.
        if (binding.rvPopularFilters.getAdapter() == null) {
            binding.rvPopularFilters.setHasFixedSize(false);
            @SuppressLint("WrongConstant") final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvPopularFilters.setLayoutManager(flowLayoutManager);
            binding.rvPopularFilters.setAdapter(gameFilterPopularAdapter);
            binding.rvPopularFilters.setNestedScrollingEnabled(false);
            binding.rvPopularFilters.setFocusable(false);
        }
    }

    private void setCustomFilterAdapter(ArrayList<GameFilterModel.Custom> customFilters) {
        if (customFilters.size() > 0) {
            binding.tvCustom.setVisibility(View.VISIBLE);
            binding.rvCustomFilters.setVisibility(View.VISIBLE);
        } else {
            binding.tvCustom.setVisibility(View.GONE);
            binding.rvCustomFilters.setVisibility(View.GONE);
        }

        if (gameFilterCustomAdapter == null) {
            gameFilterCustomAdapter = new GameFilterCustomAdapter(getActivity(), this);
        }
        gameFilterCustomAdapter.doRefresh(customFilters);

        if (binding.rvCustomFilters.getAdapter() == null) {
            binding.rvCustomFilters.setHasFixedSize(false);
            @SuppressLint("WrongConstant") final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvCustomFilters.setLayoutManager(flowLayoutManager);
            binding.rvCustomFilters.setAdapter(gameFilterCustomAdapter);
            binding.rvCustomFilters.setNestedScrollingEnabled(false);
            binding.rvCustomFilters.setFocusable(false);
        }
    }

    /**
     * isLocalData is true for search results and false for the server response.
     */
    private void setAllOthersFilterAdapter(ArrayList<GameFilterModel.AllOthers> allOthersFilters, Boolean isLocalData) {
        if (allOthersFilters.size() > 0) {
            binding.tvAllOthers.setVisibility(View.VISIBLE);
            binding.cvSearch.setVisibility(View.VISIBLE);
            binding.rvAllOtherFilters.setVisibility(View.VISIBLE);

            if (gameFilterAllOtherAdapter == null) {
                gameFilterAllOtherAdapter = new GameFilterAllOtherAdapter(getActivity(), this);
            }
            if (isLocalData) {
                // After a search the model holds only the matching subset; Clear and Apply also
                // use the full allOthersFilterArrayList.
                gameFilterModel.getData().setAllOthers(allOthersFilters);
            }
            gameFilterAllOtherAdapter.doRefresh(allOthersFilters);

            if (binding.rvAllOtherFilters.getAdapter() == null) {
                binding.rvAllOtherFilters.setHasFixedSize(false);
                @SuppressLint("WrongConstant") final FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                flowLayoutManager.setAutoMeasureEnabled(true);
                binding.rvAllOtherFilters.setLayoutManager(flowLayoutManager);
                binding.rvAllOtherFilters.setAdapter(gameFilterAllOtherAdapter);
                binding.rvAllOtherFilters.setNestedScrollingEnabled(false);
                binding.rvAllOtherFilters.setFocusable(false);
            }
        } else {
            // An empty list hides only the recycler view; the header and search card keep their
            // visibility, and the adapter and model are not refreshed.
            binding.rvAllOtherFilters.setVisibility(View.GONE);
        }
    }

    private void filterData(String filterText) {
        ArrayList<GameFilterModel.AllOthers> temp = new ArrayList<>();
        // A search typed before the response arrives gets an empty model, whose data is null, so
        // nothing matches and the no-data message appears.
        if (gameFilterModel == null) {
            gameFilterModel = new GameFilterModel();
        }
        if (gameFilterModel.getData() != null) {
            //add items to the List
            for (GameFilterModel.AllOthers dto : allOthersFilterArrayList) {
                // The caller passes lowercased text and the short name is lowercased, so the match
                // ignores case; "ice" matches "Icebreaker".
                if (dto.getFilterShortName().toLowerCase().contains(filterText)) {
                    temp.add(dto);
                }
            }
        }
        setAllOthersFilterAdapter(temp, true);
        if (temp.size() > 0) {
            binding.tvNoData.setVisibility(View.GONE);
        } else {
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    //---------------- TextChange Event ----------------
    private final Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Runs the search only if more than half a second has passed since the last edit; the
            // text is trimmed and lowercased first.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500) && binding.etSearch.getText() != null) {
                filterData(binding.etSearch.getText().toString().trim().toLowerCase());
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Cancels any pending search so that only the check posted after the final keystroke
        // survives.
        handler.removeCallbacks(input_finish_checker);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        last_text_edit = System.currentTimeMillis();
        // Schedules the search one second after this edit; each further edit restarts the wait.
        handler.postDelayed(input_finish_checker, delay);
    }

    //---------------- Custom Interface Click Event ----------------
    @Override
    public void onGameFilterAllOtherClick(int position) {
        // Toggles the item the adapter holds at the tapped position. Search results are the same
        // objects as in the full list, so the pick also shows up in what Apply reads.
        gameFilterAllOtherAdapter.getAllOthers().get(position).setIsSelected(!gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected());
        gameFilterAllOtherAdapter.notifyItemChanged((position));
        // Emptying the search box makes the text watcher restore the full list after the debounce.
        binding.etSearch.setText("");
        Globals.hideKeyboard(FilterByIcebreakerActivity.this);
    }

    @Override
    public void onGameFilterCustomClick(int position) {
        // Only the tapped row is redrawn.
        gameFilterCustomAdapter.getAllCustoms().get(position).setIsSelected(!gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected());
        gameFilterCustomAdapter.notifyItemChanged((position));
    }

    @Override
    public void onGameFilterPopularClick(int position) {
        // The index maps straight into popularArrayList, which the adapter was given, and the
        // whole list is then refreshed.
        popularArrayList.get(position).setIsSelected(!popularArrayList.get(position).getIsSelected());
        gameFilterPopularAdapter.doRefresh(popularArrayList);
    }

    @Override
    public void onGameFilterByClick(int position) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard on a hardware Enter key or the IME Done action; returning false
        // leaves the default editor handling in place.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            Globals.hideKeyboard(getActivity());
        }
        return false;
    }

    private Activity getActivity() {
        return FilterByIcebreakerActivity.this;
    }
}
