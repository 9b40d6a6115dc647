/*
 * Lets the user choose which filters to assign to an icebreaker. init reads the selection saved in
 * preferences under "IcebreakerSelectedFilter", collects its ids into filterIds, and then requests
 * the filter catalog from the server. setFilterData marks the catalog entries whose ids are in
 * that selection and passes the popular, custom and all-others groups to flow-layout chip lists.
 * Tapping a chip toggles it, adds or removes the matching AssignFilter entry, and saves the whole
 * list back under the same key. A bottom dialog posts a new custom filter, which arrives already
 * selected; a paused search field narrows the all-others group by short name.
 */
package com.welvirio.add_games_icebreakers.icebreakers.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterAllOtherAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterCustomAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterPopularAdapter;
import com.welvirio.add_games_icebreakers.icebreakers.CreateIceBreakerActivity;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.FragmentGameCreateFilterBinding;
import com.welvirio.model.AddGameFilterModel;
import com.welvirio.model.GameFilterModel;
import com.welvirio.model.MyIcebreakerModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;
import com.welvirio.utility.UtilsValidation;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own listener for the three chip adapters, for view clicks, and for the search
 * field's text changes and editor actions, so every callback works on the fields below.
 */
public class AssignIceBreakerFilterFragment extends BaseFragment implements GameFilterAllOtherAdapter.OnCustomClickListener, GameFilterCustomAdapter.OnCustomClickListener, GameFilterPopularAdapter.OnCustomClickListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    private FragmentGameCreateFilterBinding binding;
    private GameFilterAllOtherAdapter gameFilterAllOtherAdapter;
    private Globals globals;
    private GameFilterCustomAdapter gameFilterCustomAdapter;
    private GameFilterPopularAdapter gameFilterPopularAdapter;
    /**
     * Set in onAttach by casting the host; init and both requests skip their work while it is
     * null.
     */
    private CreateIceBreakerActivity activity;
    /**
     * Kept as a field so the add-filter request callbacks can dismiss the dialog after the
     * response arrives.
     */
    Dialog dialog;
    InputMethodManager imm;

    /**
     * Search debounce delay in milliseconds; the field is used only by the text watcher and
     * input_finish_checker.
     */
    private final long DoubleClick_time_delta = 1000;
    /**
     * Schedules input_finish_checker; onTextChanged removes any pending run, so only the callback
     * from the latest edit survives.
     */
    private final Handler handler = new Handler();
    /**
     * Last parsed catalog response; new custom filters are appended to its custom list, and a
     * search can replace its all-others list.
     */
    private GameFilterModel gameFilterModel;
    /**
     * Current selection, mirrored to preferences: every toggle or added filter rewrites the whole
     * list under the same key.
     */
    private ArrayList<MyIcebreakerModel.AssignFilter> icebreakerSelectFilterList = new ArrayList<>();
    /**
     * Ids from the stored selection, read once in init and used only by setFilterData to mark
     * entries; chip taps do not update it.
     */
    private ArrayList<String> filterIds = new ArrayList<>();

    /**
     * Time of the last search edit, in milliseconds since the epoch.
     */
    private long last_text_edit = 0;
    /**
     * Full all-others list from the last catalog load, so each search filters the whole set rather
     * than the previous result.
     */
    private ArrayList<GameFilterModel.AllOthers> allOthersFilterArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game_create_filter, container, false);

        // init touches binding views, so it runs after inflation and before the root is returned.
        init();

        return binding.getRoot();
    }

    public void init() {
        // globals is assigned only when attached; the requests later read the access token through
        // it.
        if (activity != null) {
            globals = (Globals) activity.getApplicationContext();
        }

        binding.tvAssignFilters.setVisibility(View.VISIBLE);

        // The stored selection becomes the working list, so chip taps extend what the user picked
        // earlier.
        icebreakerSelectFilterList = PreferenceUtils.getInstance().getIceBreakerFilter("IcebreakerSelectedFilter");
        filterIds = new ArrayList<>();

        for (MyIcebreakerModel.AssignFilter assignFilter: icebreakerSelectFilterList) {
            filterIds.add(assignFilter.getFilterId());
        }

        // The catalog request is asynchronous and click handlers are wired right after, so Add can
        // be tapped before gameFilterModel is filled.
        doRequestForFilters();
        handleClickEvents();
    }

    private void handleClickEvents() {
        binding.tvAdd.setOnClickListener(this);
        binding.etSearch.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(this);
    }

    private void doRequestForFilters() {
        // getString and the response callbacks need an attached fragment, so a detached fragment
        // sends no request.
        if(activity != null && isAdded()) {
            new GetCall(activity, getString(R.string.url_icebreaker_filter), null, true,
                    true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    // Gson returns null for an empty response body, and in that case nothing is
                    // shown.
                    gameFilterModel = new Gson().fromJson(response, GameFilterModel.class);
                    if (gameFilterModel != null) {
                        // The lists are filled only when the server reports success with data;
                        // otherwise its message is toasted.
                        if (gameFilterModel.getData() != null && gameFilterModel.getIsSuccess()) {
                            setFilterData(gameFilterModel.getData());
                        } else {
                            Globals.showToast(activity, gameFilterModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int error, String errorBody, String flag) {
                    Globals.showToast(activity, errorBody);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * For each group, every entry is first cleared and then re-marked if its id appears in
     * filterIds. For example, with filterIds ["7"] and popular ids "3" and "7", only "7" ends up
     * selected. size() is called on all three lists, so the response must contain each group.
     */
    private void setFilterData(GameFilterModel.Data data) {
        // The custom header and the Add button appear only once a catalog has loaded.
        binding.tvCustom.setVisibility(View.VISIBLE);
        binding.tvAdd.setVisibility(View.VISIBLE);

        for (int i = 0; i < data.getPopular().size(); i++) {
            data.getPopular().get(i).setIsSelected(false);
        }
        for (int i = 0; i < data.getPopular().size(); i++) {
            for (int j = 0; j < filterIds.size(); j++) {
                if (data.getPopular().get(i).getFilterId().equals(filterIds.get(j))) {
                    data.getPopular().get(i).setIsSelected(true);
                }
            }
        }
        for (int i = 0; i < data.getCustom().size(); i++) {
            data.getCustom().get(i).setIsSelected(false);
        }
        for (int i = 0; i < data.getCustom().size(); i++) {
            for (int j = 0; j < filterIds.size(); j++) {
                if (data.getCustom().get(i).getFilterId().equals(filterIds.get(j))) {
                    data.getCustom().get(i).setIsSelected(true);
                }
            }
        }
        for (int i = 0; i < data.getAllOthers().size(); i++) {
            data.getAllOthers().get(i).setIsSelected(false);
        }
        for (int i = 0; i < data.getAllOthers().size(); i++) {
            for (int j = 0; j < filterIds.size(); j++) {
                if (data.getAllOthers().get(i).getFilterId().equals(filterIds.get(j))) {
                    data.getAllOthers().get(i).setIsSelected(true);
                }
            }
        }
        setPopularFilterAdapter(data.getPopular());
        setCustomFilterAdapter(data.getCustom());

        // Stores the same list object, not a copy, as the search source.
        this.allOthersFilterArrayList = data.getAllOthers();
        // false keeps gameFilterModel unchanged on the first render.
        setAllOthersFilterAdapter(data.getAllOthers(), false);

    }

    /**
     * The header and list are hidden when the group is null or empty. The adapter is created once
     * and reused. The RecyclerView is configured only while it has no adapter, so later calls only
     * refresh the data.
     */
    private void setPopularFilterAdapter(ArrayList<GameFilterModel.Popular> popular) {
        if (popular != null && !popular.isEmpty()) {
            binding.tvPopular.setVisibility(View.VISIBLE);
            binding.rvPopularFilters.setVisibility(View.VISIBLE);
        } else {
            binding.tvPopular.setVisibility(View.GONE);
            binding.rvPopularFilters.setVisibility(View.GONE);
        }

        if (gameFilterPopularAdapter == null) {
            gameFilterPopularAdapter = new GameFilterPopularAdapter(activity, this);
        }

        gameFilterPopularAdapter.doRefresh(popular);

        if (binding.rvPopularFilters.getAdapter() == null) {
            binding.rvPopularFilters.setHasFixedSize(false);
            // The flow layout wraps chips into rows, and auto-measure lets the list size itself to
            // its content instead of a fixed height.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvPopularFilters.setLayoutManager(flowLayoutManager);
            binding.rvPopularFilters.setAdapter(gameFilterPopularAdapter);
            // Turning off nested scrolling and focus makes the list move with its parent instead
            // of scrolling or taking focus on its own.
            binding.rvPopularFilters.setNestedScrollingEnabled(false);
            binding.rvPopularFilters.setFocusable(false);
        }
    }

    /**
     * Same create-once pattern as the popular list; an empty or null group shows the
     * no-custom-data text instead.
     */
    private void setCustomFilterAdapter(ArrayList<GameFilterModel.Custom> custom) {
        if (custom != null && !custom.isEmpty()) {
            binding.rvCustomFilters.setVisibility(View.VISIBLE);
            binding.tvNoCustomData.setVisibility(View.GONE);
        } else {
            binding.tvNoCustomData.setVisibility(View.VISIBLE);
            binding.rvCustomFilters.setVisibility(View.GONE);
        }

        if (gameFilterCustomAdapter == null) {
            gameFilterCustomAdapter = new GameFilterCustomAdapter(activity, this);
        }

        gameFilterCustomAdapter.doRefresh(custom);

        if (binding.rvCustomFilters.getAdapter() == null) {
            binding.rvCustomFilters.setHasFixedSize(false);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            binding.rvCustomFilters.setLayoutManager(flowLayoutManager);
            binding.rvCustomFilters.setAdapter(gameFilterCustomAdapter);
            binding.rvCustomFilters.setNestedScrollingEnabled(false);
            binding.rvCustomFilters.setFocusable(false);
        }
    }

    /**
     * isFilter is true only for search results. In that case the filtered subset is written into
     * gameFilterModel, while allOthersFilterArrayList keeps the full set. On an empty list, only
     * the recycler and the no-data text change; the header, the search box and the adapter's
     * previous data stay as they were.
     */
    private void setAllOthersFilterAdapter(ArrayList<GameFilterModel.AllOthers> allOthers, Boolean isFilter) {
        if (allOthers != null && !allOthers.isEmpty()) {
            binding.tvAllOthers.setVisibility(View.VISIBLE);
            binding.cvSearch.setVisibility(View.VISIBLE);
            binding.rvAllOtherFilters.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);

            if (gameFilterAllOtherAdapter == null) {
                gameFilterAllOtherAdapter = new GameFilterAllOtherAdapter(activity, this);
            }

            if (isFilter) {
                // filterData passes a non-empty list only when getData() is non-null, so this
                // dereference is reached only in that case.
                gameFilterModel.getData().setAllOthers(allOthers);
            }

            gameFilterAllOtherAdapter.doRefresh(allOthers);

            if (binding.rvAllOtherFilters.getAdapter() == null) {
                binding.rvAllOtherFilters.setHasFixedSize(false);
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                flowLayoutManager.setAutoMeasureEnabled(true);
                binding.rvAllOtherFilters.setLayoutManager(flowLayoutManager);
                binding.rvAllOtherFilters.setAdapter(gameFilterAllOtherAdapter);
                binding.rvAllOtherFilters.setNestedScrollingEnabled(false);
                binding.rvAllOtherFilters.setFocusable(false);
            }
        } else {
            binding.rvAllOtherFilters.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a CreateIceBreakerActivity, or this cast throws ClassCastException.
        activity = (CreateIceBreakerActivity) context;
    }

    /**
     * Flips the tapped item's flag in the adapter's list and redraws only that row. A newly
     * selected item is appended to the selection; a deselected one is removed by filter id.
     * Clearing the search text fires afterTextChanged, so the full all-others list comes back
     * about a second later. For example, selecting a chip after searching "tea" shows every entry
     * again.
     */
    @Override
    public void onGameFilterAllOtherClick(int position) {
        gameFilterAllOtherAdapter.getAllOthers().get(position).setIsSelected(!gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected());
        gameFilterAllOtherAdapter.notifyItemChanged(position);

        if (gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected()) {
            icebreakerSelectFilterList.add(new MyIcebreakerModel.AssignFilter(gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterName(),
                    gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterShortName(),
                    gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterId(),
                    gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected()));
        } else {
            for (int i = 0; i < icebreakerSelectFilterList.size(); i++) {
                if (gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterId().equals(icebreakerSelectFilterList.get(i).getFilterId())) {
                    icebreakerSelectFilterList.remove(icebreakerSelectFilterList.get(i));
                }
            }
        }
        PreferenceUtils.getInstance().saveIceBreakerFilter(icebreakerSelectFilterList, "IcebreakerSelectedFilter");

        binding.etSearch.setText("");
        Globals.hideKeyboard(activity);

    }

    /**
     * Same toggle-and-save flow as the all-others click, without resetting the search.
     */
    @Override
    public void onGameFilterCustomClick(int position) {
        gameFilterCustomAdapter.getAllCustoms().get(position).setIsSelected(!gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected());
        gameFilterCustomAdapter.notifyItemChanged(position);

        if (gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected()) {
            icebreakerSelectFilterList.add(new MyIcebreakerModel.AssignFilter(gameFilterCustomAdapter.getAllCustoms().get(position).getFilterName(),
                    gameFilterCustomAdapter.getAllCustoms().get(position).getFilterShortName(),
                    gameFilterCustomAdapter.getAllCustoms().get(position).getFilterId(),
                    gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected()));
        } else {
            for (int i = 0; i < icebreakerSelectFilterList.size(); i++) {
                if (gameFilterCustomAdapter.getAllCustoms().get(position).getFilterId().equals(icebreakerSelectFilterList.get(i).getFilterId())) {
                    icebreakerSelectFilterList.remove(icebreakerSelectFilterList.get(i));
                }
            }
        }
        PreferenceUtils.getInstance().saveIceBreakerFilter(icebreakerSelectFilterList, "IcebreakerSelectedFilter");
    }

    /**
     * Same toggle-and-save flow for popular chips.
     */
    @Override
    public void onGameFilterPopularClick(int position) {
        gameFilterPopularAdapter.getAllPopulars().get(position).setIsSelected(!gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected());
        gameFilterPopularAdapter.notifyItemChanged(position);

        if (gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected()) {
            icebreakerSelectFilterList.add(new MyIcebreakerModel.AssignFilter(gameFilterPopularAdapter.getAllPopulars().get(position).getFilterName(),
                    gameFilterPopularAdapter.getAllPopulars().get(position).getFilterShortName(),
                    gameFilterPopularAdapter.getAllPopulars().get(position).getFilterId(),
                    gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected()));
        } else {
            for (int i = 0; i < icebreakerSelectFilterList.size(); i++) {
                if (gameFilterPopularAdapter.getAllPopulars().get(position).getFilterId().equals(icebreakerSelectFilterList.get(i).getFilterId())) {
                    icebreakerSelectFilterList.remove(icebreakerSelectFilterList.get(i));
                }
            }
        }
        PreferenceUtils.getInstance().saveIceBreakerFilter(icebreakerSelectFilterList, "IcebreakerSelectedFilter");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cursor is shown only after the user taps the search field.
        if(id == R.id.et_search) {
            binding.etSearch.setCursorVisible(true);
        } else if (id == R.id.tv_add) {
            openAddFilterDialog();
        }
    }

    /**
     * Builds a full-width dialog anchored at the bottom. Its window background is transparent, so
     * only the layout's own background shows. It is not cancelable, so only Cancel or Add closes
     * it.
     */
    private void openAddFilterDialog() {
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_list);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        AppCompatEditText etName = dialog.findViewById(R.id.et_name);
        AppCompatTextView tvAdd = dialog.findViewById(R.id.tv_add);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvTitle.setText(getString(R.string.text_add_new_filter));
        tvAdd.setText(getString(R.string.text_add));

        // Posted so it runs after dialog.show() below has put the field on screen; then the field
        // takes focus and the keyboard is forced open.
        etName.postDelayed(() -> {
            etName.requestFocus();
            if (imm != null) {
                imm.showSoftInput(etName, InputMethodManager.SHOW_FORCED);
            }
        }, 10);

        if (etName.getText() != null) {
            etName.setSelection(etName.getText().length());
        }

        // Cancel dismisses the dialog and sets the activity window's soft input mode to always
        // hidden.
        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
            if (imm != null) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        // An empty name leaves the dialog open with a toast. Otherwise the keyboard is hidden, the
        // trimmed name is sent, and the dialog closes without waiting for the response.
        tvAdd.setOnClickListener(view -> {
            if (isValid(etName)) {
                etName.postDelayed(() -> {
                    etName.requestFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(etName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 10);

                doRequestForAddFilter(UtilsValidation.trimString(etName));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * validateEmptyEditText returns true for an empty field, which makes the input invalid here.
     */
    private boolean isValid(AppCompatEditText etName) {
        if (UtilsValidation.validateEmptyEditText(etName)) {
            Globals.showToast(activity, getString(R.string.err_enter_filter_name));
            return false;
        }
        return true;
    }

    private void doRequestForAddFilter(String filterName) {
        // The body carries the icebreaker filter type id together with the name.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getAddFilterJson(ConstantEnum.FilterType.Icebreakers.getId(), filterName);

        // Same attachment guard as the catalog request: a detached fragment sends nothing.
        if(activity != null && isAdded()) {
            new PostRequest(activity, jsonObject, getString(R.string.url_add_filter), true, true,
                    new ResponseListener() {
                        @Override
                        public void onSucceedToPostCall(String response) {
                            dialog.dismiss();
                            if (imm != null) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                            AddGameFilterModel addGameFilterModel = new Gson().fromJson(response, AddGameFilterModel.class);
                            if (addGameFilterModel != null) {
                                if (addGameFilterModel.getData() != null && addGameFilterModel.getIsSuccess()) {
                                    // The new custom entry is created already selected, so its
                                    // chip renders as chosen. The same filter is appended to the
                                    // saved selection, then the custom list is redrawn from
                                    // gameFilterModel, which must already hold loaded data.
                                    GameFilterModel.Custom custom = new GameFilterModel.Custom();
                                    custom.setFilterName(addGameFilterModel.getData().getFilterName());
                                    custom.setFilterShortName(addGameFilterModel.getData().getFilterShortName());
                                    custom.setFilterId(addGameFilterModel.getData().getFilterId());
                                    custom.setIsSelected(true);

                                    icebreakerSelectFilterList.add(new MyIcebreakerModel.AssignFilter(addGameFilterModel.getData().getFilterName(),
                                            addGameFilterModel.getData().getFilterShortName(),
                                            addGameFilterModel.getData().getFilterId(),
                                            true));
                                    PreferenceUtils.getInstance().saveIceBreakerFilter(icebreakerSelectFilterList, "IcebreakerSelectedFilter");
                                    gameFilterModel.getData().getCustom().add(custom);

                                    setCustomFilterAdapter(gameFilterModel.getData().getCustom());
                                } else {
                                    Globals.showToast(activity, addGameFilterModel.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailedToPostCall(int error, String errorBody, String flag) {
                            // On failure the server's error body is toasted and the keyboard state
                            // is toggled, just as on success.
                            Globals.showToast(activity, errorBody);
                            dialog.dismiss();
                            if (imm != null) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                        }
                    }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke cancels the pending search; afterTextChanged then schedules a new one, so
        // a single search runs after typing pauses.
        handler.removeCallbacks(input_finish_checker);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing "ab" quickly schedules a search for 'a', then 'b' cancels it and schedules again,
        // so only "ab" is searched.
        last_text_edit = System.currentTimeMillis();
        handler.postDelayed(input_finish_checker, DoubleClick_time_delta);
    }

    // Runs the search once typing has paused
    private final Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Passes when more than 500 ms have elapsed since the last edit. With a 1000 ms delay,
            // an edit at 10000 runs the check near 11000, which is greater than 10500.
            if (System.currentTimeMillis() > (last_text_edit + DoubleClick_time_delta - 500)) {
                if (binding.etSearch.getText() != null) {
                    // The query is trimmed and lowercased to match the lowercased short names in
                    // filterData.
                    filterData(binding.etSearch.getText().toString().trim().toLowerCase());
                }
            }
        }
    };

    /**
     * Keeps the all-others entries whose lowercased short name contains the query, and an empty
     * query keeps them all. For example, "tea" matches "Team". If no catalog has loaded, an empty
     * model is created, nothing matches, and the no-data text is shown.
     */
    private void filterData(String searchData) {
        ArrayList<GameFilterModel.AllOthers> allOthers = new ArrayList<>();
        if (gameFilterModel == null) {
            gameFilterModel = new GameFilterModel();
        }
        if (gameFilterModel.getData() != null) {

            for (GameFilterModel.AllOthers other : allOthersFilterArrayList) {
                if (other.getFilterShortName().toLowerCase().contains(searchData)) {
                    allOthers.add(other);
                }
            }
        }
        setAllOthersFilterAdapter(allOthers, true);
        if (allOthers.size() > 0) {
            binding.tvNoData.setVisibility(View.GONE);
        } else {
            binding.tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter or the Done action hides the keyboard; returning false lets the field's default
        // handling continue.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
            Globals.hideKeyboard(activity);
        }
        return false;
    }
}
