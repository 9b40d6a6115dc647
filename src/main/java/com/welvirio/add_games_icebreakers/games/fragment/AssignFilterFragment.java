/*
 * Lets the user pick which filters apply to a game being created or edited, and writes the chosen
 * filter ids into the host CreateGameActivity's addGameModel. On creation it copies the filters
 * passed in its arguments into that model. It then fetches the filter catalogue, by GET for a user
 * game and by POST with the game id otherwise, and shows it as three flow-laid-out lists: popular,
 * custom and all others. Tapping an item toggles it and adds or removes its id in the assign list,
 * and for a non-user game also in the admin list. A dialog adds a filter by name, reusing an
 * existing one when the name matches and otherwise creating it on the server, and a debounced
 * search box narrows the all-others list by short name.
 */
package com.welvirio.add_games_icebreakers.games.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.add_games_icebreakers.games.CreateGameActivity;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterAllOtherAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterCustomAdapter;
import com.welvirio.add_games_icebreakers.games.adapter.GameFilterPopularAdapter;
import com.welvirio.apis.GetCall;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.FragmentGameCreateFilterBinding;
import com.welvirio.model.AddGameFilterModel;
import com.welvirio.model.GameFilterModel;
import com.welvirio.model.MyGameDetailsModel;
import com.welvirio.utility.BaseFragment;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.welvirio.utility.UtilsValidation;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The class is its own listener for the three adapters' item taps, the add button, and the search
 * box's click, text and editor events, so every UI callback lands here and shares these fields.
 */
public class AssignFilterFragment extends BaseFragment implements GameFilterAllOtherAdapter.OnCustomClickListener,
        GameFilterCustomAdapter.OnCustomClickListener, GameFilterPopularAdapter.OnCustomClickListener,
        View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    private FragmentGameCreateFilterBinding binding;
    /**
     * Set only when the host is a CreateGameActivity; its addGameModel holds the selection this
     * fragment edits, and while it is null init does nothing.
     */
    private CreateGameActivity activity;
    Context mContext;
    /**
     * Time of the last accepted add-button tap on the elapsedRealtime clock, used to drop taps
     * that come within 1000 ms of it.
     */
    private long mLastClickTime = 0;
    private Globals globals;
    /**
     * Wall-clock time of the latest search edit, which the debounce runnable compares against.
     */
    private long last_text_edit = 0;
    /**
     * Milliseconds to wait after an edit before the search runnable is run.
     */
    private final long delay = 1000;
    /**
     * Queues and removes the debounced search runnable.
     */
    private final Handler handler = new Handler();
    /**
     * Catalogue from the latest fetch, null until a response arrives; the add dialog, the search
     * and the add-filter callback all read or change its lists.
     */
    private GameFilterModel gameFilterModel;
    private GameFilterCustomAdapter gameFilterCustomAdapter;
    private GameFilterPopularAdapter gameFilterPopularAdapter;
    private GameFilterAllOtherAdapter gameFilterAllOtherAdapter;
    private boolean isEditMode;
    /**
     * Chooses which catalogue request runs, and when false makes every selection change also
     * update the admin filter list.
     */
    private boolean isUserGame = true;
    private ArrayList<MyGameDetailsModel.AssignFilters> assignFiltersList = new ArrayList<>();
    /**
     * Sent as the key of the admin catalogue request.
     */
    private String gameId = "";
    /**
     * Full all-others list from the last catalogue load; search always filters from this, because
     * a search may replace the model's own all-others list with a subset.
     */
    private ArrayList<GameFilterModel.AllOthers> allOthersFilterArrayList = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Keeps the context for toasts and adapters; for any host other than CreateGameActivity
        // the activity field stays null, so init then does nothing.
        this.mContext = context;
        if (mContext instanceof CreateGameActivity) {
            activity = (CreateGameActivity) mContext;
        }
    }

    public AssignFilterFragment() {
    }

    /**
     * Stores the arguments under the keys that init reads back, so the two must match; the filter
     * list goes through putSerializable.
     */
    public static AssignFilterFragment newInstance(ArrayList<MyGameDetailsModel.AssignFilters> filters, boolean isUserGame, String gameId, boolean isFromEdit) {
        AssignFilterFragment fragment = new AssignFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("AssignFilters", filters);
        args.putBoolean("IsUserGame", isUserGame);
        args.putBoolean("IsFromEditFilter", isFromEdit);
        args.putString("GameId", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs here, after onAttach, so the activity field is already set when init checks
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game_create_filter, container, false);
        init();
        return binding.getRoot();
    }

    /**
     * The order matters: arguments are read first, then the passed filters are copied into the
     * activity's assign list before any fetch, so setFilterData can mark them selected when the
     * response comes. isUserGame falls back to true when no value was stored.
     */
    public void init() {
        if (activity != null) {
            globals = (Globals) activity.getApplicationContext();
            Bundle bundle = getArguments();
            if (bundle != null) {
                assignFiltersList = (ArrayList<MyGameDetailsModel.AssignFilters>) bundle.getSerializable("AssignFilters");
                isUserGame = bundle.getBoolean("IsUserGame", true);
                isEditMode = bundle.getBoolean("IsFromEditFilter");
                gameId = bundle.getString("GameId");
            }

            // This is null only when the argument itself was null; with no bundle the field keeps
            // its empty list, which resets the activity's assign list to empty.
            if (assignFiltersList != null) {
                getAssignFilterIdArray();
            }

            if (isUserGame) {
                doRequestForFilters();
            } else {
                doRequestForAdminFilter();
            }
            handleClickEvents();

            // The assign-filters heading is hidden in edit mode and shown when creating.
            if (isEditMode) {
                binding.tvAssignFilters.setVisibility(View.GONE);
            } else {
                binding.tvAssignFilters.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the activity's assign list with a fresh list of the passed filters' ids, so two
     * passed filters give a two-id list and any ids held before are dropped.
     */
    private void getAssignFilterIdArray() {
        ArrayList<String> filterIdList = new ArrayList<>();
        for (MyGameDetailsModel.AssignFilters assignFilters : assignFiltersList) {
            filterIdList.add(assignFilters.getFilterId());
        }
        activity.addGameModel.setAssignFilters(filterIdList);
    }

    /**
     * The search field's click shows its cursor, its text watcher drives the debounced search, and
     * its editor action closes the keyboard.
     */
    private void handleClickEvents() {
        binding.tvAdd.setOnClickListener(this);
        binding.etSearch.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(this);
        binding.etSearch.setOnEditorActionListener(this);
    }


    /*   ===========================	[ Override Methods Started ] ===========================		*/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                binding.etSearch.setCursorVisible(true);
                break;

            case R.id.tv_add:
                // Drops a tap within 1000 ms of the last accepted one: after a tap accepted at
                // 5000 ms, a tap at 5600 gives 600 < 1000 and returns, while one at 6100 opens the
                // dialog.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                openAddFilterDialog();
                break;
        }
    }

    /**
     * Builds a bottom-aligned, full-width dialog with a transparent window background and a single
     * name field, through which a filter is added by name.
     */
    private void openAddFilterDialog() {
        final InputMethodManager inputManager = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open and only Cancel or a
        // valid Add closes it.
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

        // Forces the soft keyboard open so the name can be typed at once; both buttons toggle it
        // hidden again when they close the dialog.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        etName.setFocusableInTouchMode(true);
        etName.requestFocus();
        // Places the cursor after any text already in the field.
        etName.setSelection(Objects.requireNonNull(etName.getText()).length());

        tvCancel.setOnClickListener(v -> {
            dialog.cancel();
            inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS, 0);
        });

        // For an empty name only isValid's toast appears and the dialog stays open.
        tvAdd.setOnClickListener(v -> {
                    if (isValid(etName)) {
                        boolean isCall = true;

                        // Before calling the server, the typed name is looked up
                        // case-insensitively in all three lists. Each match is selected, its id
                        // assigned without duplicates and its list redrawn, and any match stops
                        // the add request. For example, typing "Team" when a popular filter is
                        // named "team" selects that filter and sends nothing.
                        if (gameFilterModel != null && gameFilterModel.getData() != null) {
                            if (gameFilterModel.getData().getCustom() != null && !gameFilterModel.getData().getCustom().isEmpty()) {
                                for (int i = 0; i < gameFilterModel.getData().getCustom().size(); i++) {
                                    // This compares the raw text as typed, while the request
                                    // further down sends the trimmed name.
                                    if (etName.getText().toString().toLowerCase().equals(gameFilterModel.getData().getCustom().get(i).getFilterName().toLowerCase())) {
                                        gameFilterModel.getData().getCustom().get(i).setIsSelected(true);
                                        assignExistingFilter(gameFilterModel.getData().getCustom().get(i).getFilterId());
                                        setCustomFilterAdapter(gameFilterModel.getData().getCustom());
                                        isCall = false;
                                    }
                                }
                            }

                            if (gameFilterModel.getData().getPopular() != null && !gameFilterModel.getData().getPopular().isEmpty()) {
                                for (int i = 0; i < gameFilterModel.getData().getPopular().size(); i++) {
                                    if (etName.getText().toString().toLowerCase().equals(gameFilterModel.getData().getPopular().get(i).getFilterName().toLowerCase())) {
                                        gameFilterModel.getData().getPopular().get(i).setIsSelected(true);
                                        assignExistingFilter(gameFilterModel.getData().getPopular().get(i).getFilterId());
                                        setPopularFilterAdapter(gameFilterModel.getData().getPopular());
                                        isCall = false;
                                    }
                                }
                            }

                            if (gameFilterModel.getData().getAllOthers() != null && !gameFilterModel.getData().getAllOthers().isEmpty()) {
                                for (int i = 0; i < gameFilterModel.getData().getAllOthers().size(); i++) {
                                    if (etName.getText().toString().toLowerCase().equals(gameFilterModel.getData().getAllOthers().get(i).getFilterName().toLowerCase())) {
                                        gameFilterModel.getData().getAllOthers().get(i).setIsSelected(true);
                                        assignExistingFilter(gameFilterModel.getData().getAllOthers().get(i).getFilterId());
                                        // false leaves the model's all-others list as it is.
                                        setAllOthersFilterAdapter(gameFilterModel.getData().getAllOthers(), false);
                                        isCall = false;
                                    }
                                }
                            }
                        }

                        // Only a name found in none of the lists reaches the server.
                        if (isCall) {
                            doRequestForAddFilter(UtilsValidation.trimString(etName));
                        }
                        dialog.cancel();
                        inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS, 0);
                    }
                }
        );
        dialog.show();
    }

    /**
     * Returns false with a toast when UtilsValidation finds the field empty, otherwise true.
     */
    private boolean isValid(AppCompatEditText etName) {
        if (UtilsValidation.validateEmptyEditText(etName)) {
            Globals.showToast(mContext, getString(R.string.err_enter_filter_name));
            return false;
        }
        return true;
    }

    /**
     * Adds the id to the assign list only if it is absent. For a non-user game it does the same
     * for the admin list, creating that list when null. The assign list must already exist here.
     */
    private void assignExistingFilter(String filterId) {
        if (!activity.addGameModel.getAssignFilters().contains(filterId)) {
            activity.addGameModel.getAssignFilters().add(filterId);
        }
        if (!isUserGame) {
            if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
            }
            if (!activity.addGameModel.getAssignFiltersForAdmin().contains(filterId)) {
                activity.addGameModel.getAssignFiltersForAdmin().add(filterId);
            }
        }
    }

    /*   =========================		[ Webservice Calling ]	========================*/
    private void doRequestForAddFilter(String filterName) {
        // The body carries the games filter type id and the new filter's name.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getAddFilterJson(ConstantEnum.FilterType.Games.getId(), filterName);
        // Skips the call when the fragment is detached or has no CreateGameActivity host.
        if (activity != null && isAdded()) {
            PostRequest postRequest = new PostRequest(activity, jsonObject, getString(R.string.url_add_filter),
                    true, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    AddGameFilterModel addGameFilterModel = new Gson().fromJson(response, AddGameFilterModel.class);
                    if (addGameFilterModel != null) {
                        // On success the new id goes into the assign list, which is created if
                        // null. A selected Custom entry is then built from the response, appended
                        // to the catalogue's custom list and redrawn. gameFilterModel must already
                        // be loaded here, since its custom list is appended to.
                        if (addGameFilterModel.getData() != null && addGameFilterModel.getIsSuccess()) {

                            if (activity.addGameModel.getAssignFilters() == null) {
                                activity.addGameModel.setAssignFilters(new ArrayList<>());
                            }

                            // The new id always goes into the assign list, and also into the
                            // admin list for an admin game.
                            if (!isUserGame) {
                                if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                                    activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
                                }
                                activity.addGameModel.getAssignFiltersForAdmin().add(addGameFilterModel.getData().getFilterId());
                            }
                            activity.addGameModel.getAssignFilters().add(addGameFilterModel.getData().getFilterId());

                            GameFilterModel.Custom customFilter = new GameFilterModel.Custom();
                            customFilter.setFilterName(addGameFilterModel.getData().getFilterName());
                            customFilter.setFilterShortName(addGameFilterModel.getData().getFilterShortName());
                            customFilter.setFilterId(addGameFilterModel.getData().getFilterId());
                            customFilter.setIsSelected(true);
                            gameFilterModel.getData().getCustom().add(customFilter);
                            setCustomFilterAdapter(gameFilterModel.getData().getCustom());
                        } else {
                            // A false isSuccess or missing data shows the server's message.
                            Globals.showToast(mContext, addGameFilterModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorData, String errorMessage) {
                    // Failures show the error data, not the error message.
                    Globals.showToast(mContext, errorData);
                }
            });
            // The request is authorised with the signed-in user's access token held in Globals.
            postRequest.execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /*   =========================		[ Webservice Calling ]	========================*/
    private void doRequestForFilters() {
        // Fetches the catalogue for a user game with a plain GET and no body.
        if (activity != null && isAdded()) {
            GetCall getCall = new GetCall(activity, getString(R.string.url_game_filter),
                    null, true, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    // The parsed model replaces the previous one before its success flag is
                    // checked, so even an unsuccessful response becomes the model the dialog and
                    // search read.
                    gameFilterModel = new Gson().fromJson(response, GameFilterModel.class);
                    if (gameFilterModel != null) {
                        if (gameFilterModel.getData() != null && gameFilterModel.getIsSuccess()) {
                            setFilterData(gameFilterModel.getData());
                        } else {
                            Globals.showToast(mContext, gameFilterModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorData, String errorMessage) {
                    Globals.showToast(mContext, errorData);
                }
            });
            getCall.execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /*   =========================		[ Webservice Calling ]	========================*/
    private void doRequestForAdminFilter() {

        // For a non-user game the catalogue comes from a POST keyed by the game id and is parsed
        // into the same model shape.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getMyGameDetailsJson(gameId);

        if (activity != null && isAdded()) {
            PostRequest getCall = new PostRequest(activity, jsonObject,
                    getString(R.string.url_assign_game_filter), true, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    // Handled like the user-game fetch: the model is replaced first and drawn only
                    // on success.
                    gameFilterModel = new Gson().fromJson(response, GameFilterModel.class);
                    if (gameFilterModel != null) {
                        if (gameFilterModel.getData() != null && gameFilterModel.getIsSuccess()) {
                            setFilterData(gameFilterModel.getData());
                        } else {
                            Globals.showToast(mContext, gameFilterModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorData, String errorMessage) {
                    Globals.showToast(mContext, errorData);
                }
            });
            getCall.execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Marks every catalogue filter whose id is in the assign list as selected, comparing each
     * filter with each assigned id, then draws each list. For a non-user game every match is also
     * appended to the admin list without checking whether it is already there. All three lists
     * must be non-null, since their sizes are read directly.
     */
    private void setFilterData(GameFilterModel.Data data) {
        // The custom heading and add button appear only once a catalogue has loaded.
        binding.tvCustom.setVisibility(View.VISIBLE);
        binding.tvAdd.setVisibility(View.VISIBLE);
        for (int i = 0; i < data.getPopular().size(); i++) {
            if (activity.addGameModel.getAssignFilters() != null) {
                for (int j = 0; j < activity.addGameModel.getAssignFilters().size(); j++) {
                    if (data.getPopular().get(i).getFilterId().equals(activity.addGameModel.getAssignFilters().get(j))) {
                        data.getPopular().get(i).setIsSelected(true);
                        if (!isUserGame) {
                            if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                                activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
                            }
                            activity.addGameModel.getAssignFiltersForAdmin().add(data.getPopular().get(i).getFilterId());
                        }

                    }
                }
            }
        }
        setPopularFilterAdapter(data.getPopular());
        for (int i = 0; i < data.getCustom().size(); i++) {
            if (activity.addGameModel.getAssignFilters() != null) {
                for (int j = 0; j < activity.addGameModel.getAssignFilters().size(); j++) {
                    if (data.getCustom().get(i).getFilterId().equals(activity.addGameModel.getAssignFilters().get(j))) {
                        data.getCustom().get(i).setIsSelected(true);
                        if (!isUserGame) {
                            if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                                activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
                            }
                            activity.addGameModel.getAssignFiltersForAdmin().add(data.getCustom().get(i).getFilterId());
                        }
                    }
                }
            }
        }
        setCustomFilterAdapter(data.getCustom());

        for (int i = 0; i < data.getAllOthers().size(); i++) {
            if (activity.addGameModel.getAssignFilters() != null) {
                for (int j = 0; j < activity.addGameModel.getAssignFilters().size(); j++) {
                    if (data.getAllOthers().get(i).getFilterId().equals(activity.addGameModel.getAssignFilters().get(j))) {
                        data.getAllOthers().get(i).setIsSelected(true);

                        if (!isUserGame) {
                            if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                                activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
                            }
                            activity.addGameModel.getAssignFiltersForAdmin().add(data.getAllOthers().get(i).getFilterId());
                        }
                    }
                }
            }
        }

        // Saves the full list for later searches before drawing it; the false flag leaves the
        // model's list untouched.
        allOthersFilterArrayList = data.getAllOthers();
        setAllOthersFilterAdapter(data.getAllOthers(), false);
    }

    /**
     * Hides the popular section for a null or empty list. Otherwise the adapter is created once
     * and refreshed on every call, while the layout manager and adapter are attached only on the
     * first call, when the view has no adapter yet.
     */
    private void setPopularFilterAdapter(ArrayList<GameFilterModel.Popular> popularArrayList) {
        if (popularArrayList != null && !popularArrayList.isEmpty()) {
            binding.tvPopular.setVisibility(View.VISIBLE);
            binding.rvPopularFilters.setVisibility(View.VISIBLE);

            if (gameFilterPopularAdapter == null) {
                gameFilterPopularAdapter = new GameFilterPopularAdapter(mContext, this);
            }
            gameFilterPopularAdapter.doRefresh(popularArrayList);

            if (binding.rvPopularFilters.getAdapter() == null) {
                binding.rvPopularFilters.setHasFixedSize(false);
                binding.rvPopularFilters.setNestedScrollingEnabled(false);
                FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
                mFlowLayoutManager.setAutoMeasureEnabled(true);
                binding.rvPopularFilters.setLayoutManager(mFlowLayoutManager);
                binding.rvPopularFilters.setAdapter(gameFilterPopularAdapter);
                binding.rvPopularFilters.setNestedScrollingEnabled(false);
            }
        } else {
            binding.tvPopular.setVisibility(View.GONE);
            binding.rvPopularFilters.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the popular pattern, except that an empty list shows the no-custom-data placeholder.
     */
    private void setCustomFilterAdapter(ArrayList<GameFilterModel.Custom> customFilterArrayList) {
        if (customFilterArrayList != null && !customFilterArrayList.isEmpty()) {
            binding.rvCustomFilters.setVisibility(View.VISIBLE);
            binding.tvNoCustomData.setVisibility(View.GONE);

            if (gameFilterCustomAdapter == null) {
                gameFilterCustomAdapter = new GameFilterCustomAdapter(mContext, this);
            }
            gameFilterCustomAdapter.doRefresh(customFilterArrayList);

            if (binding.rvCustomFilters.getAdapter() == null) {
                binding.rvCustomFilters.setHasFixedSize(false);
                binding.rvCustomFilters.setNestedScrollingEnabled(false);
                FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
                mFlowLayoutManager.setAutoMeasureEnabled(true);
                binding.rvCustomFilters.setLayoutManager(mFlowLayoutManager);
                binding.rvCustomFilters.setAdapter(gameFilterCustomAdapter);
                binding.rvCustomFilters.setNestedScrollingEnabled(false);
            }
        } else {
            binding.tvNoCustomData.setVisibility(View.VISIBLE);
            binding.rvCustomFilters.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the all-others list; with setFilter true, as search passes it, the given list also
     * becomes the model's all-others list. For an empty list only the list hides and the no-data
     * text shows, so the heading and the search card stay as they were and the user can still edit
     * the query.
     */
    private void setAllOthersFilterAdapter(ArrayList<GameFilterModel.AllOthers> allOthers, Boolean setFilter) {

        if (allOthers != null && !allOthers.isEmpty()) {
            binding.tvAllOthers.setVisibility(View.VISIBLE);
            binding.cvSearch.setVisibility(View.VISIBLE);
            binding.rvAllOtherFilters.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);

            if (gameFilterAllOtherAdapter == null) {
                gameFilterAllOtherAdapter = new GameFilterAllOtherAdapter(mContext, this);
            }
            if (setFilter) {
                // Only reached for a non-empty list, so an empty search result keeps the model's
                // previous all-others list.
                gameFilterModel.getData().setAllOthers(allOthers);
            }
            gameFilterAllOtherAdapter.doRefresh(allOthers);

            if (binding.rvAllOtherFilters.getAdapter() == null) {
                binding.rvAllOtherFilters.setHasFixedSize(false);
                FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
                mFlowLayoutManager.setAutoMeasureEnabled(true);
                binding.rvAllOtherFilters.setLayoutManager(mFlowLayoutManager);
                binding.rvAllOtherFilters.setAdapter(gameFilterAllOtherAdapter);
                binding.rvAllOtherFilters.setNestedScrollingEnabled(false);
            }
        } else {

            binding.rvAllOtherFilters.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        }

    }

    // Filters the list once typing has paused
    private final Runnable input_finish_checker = new Runnable() {
        // Runs about delay ms after the last edit, and searches only if more than 500 ms have
        // passed since it. For an edit at t=10000 it runs near t=11000, and 11000 > 10000 + 1000 −
        // 500 = 10500, so the search goes ahead.
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                if (binding.etSearch.getText() != null) {
                    filterData(binding.etSearch.getText().toString().trim().toLowerCase());
                }
            }
        }
    };


    /*   ===========================	[ Override Methods Started ] ===========================		*/


    @Override
    public void afterTextChanged(Editable s) {
        // Records the edit time and queues the search; onTextChanged has already removed any
        // earlier queued run, so only the latest keystroke's run survives.
        last_text_edit = System.currentTimeMillis();
        handler.postDelayed(input_finish_checker, delay);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removes the search queued by the previous keystroke before afterTextChanged queues a new
        // one.
        handler.removeCallbacks(input_finish_checker);
    }

    /**
     * Keeps the all-others filters whose lowercased short name contains the query, always scanning
     * the full saved list rather than the last result. An empty query is contained in every name,
     * so clearing the box brings back the whole list. With no catalogue data the result is empty
     * and the no-data text shows.
     */
    private void filterData(String string) {
        ArrayList<GameFilterModel.AllOthers> allOthers = new ArrayList<>();
        // An empty model keeps the getData call below from running on null; its data stays null,
        // so nothing is matched.
        if (gameFilterModel == null) {
            gameFilterModel = new GameFilterModel();
        }

        if (gameFilterModel.getData() != null) {
            for (final GameFilterModel.AllOthers allOther : allOthersFilterArrayList) {
                if (allOther.getFilterShortName().toLowerCase().contains(string)) {
                    allOthers.add(allOther);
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
    public void onGameFilterAllOtherClick(int position) {
        // Flips the tapped item's selection and redraws just that row.
        gameFilterAllOtherAdapter.getAllOthers().get(position).setIsSelected(!gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected());
        gameFilterAllOtherAdapter.notifyItemChanged(position);

        if (activity.addGameModel.getAssignFilters() == null) {
            activity.addGameModel.setAssignFilters(new ArrayList<>());
        }

        // A newly selected id is appended without a duplicate check; for a deselected item the
        // first occurrence of its id is removed.
        if (gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected()) {
            activity.addGameModel.getAssignFilters().add(gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterId());
        }

        if (!gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected()) {
            activity.addGameModel.getAssignFilters().remove(gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterId());
        }

        // For a non-user game the admin list gets the same add or remove.
        if (!isUserGame) {
            if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
            }

            if (gameFilterAllOtherAdapter.getAllOthers().get(position).getIsSelected()) {
                activity.addGameModel.getAssignFiltersForAdmin().add(gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterId());
            } else {
                activity.addGameModel.getAssignFiltersForAdmin().remove(gameFilterAllOtherAdapter.getAllOthers().get(position).getFilterId());
            }

        }
        // Setting the text fires the text watcher, so the debounced search later runs with an
        // empty query and the full all-others list comes back.
        binding.etSearch.setText("");
        Globals.hideKeyboard(activity);
    }

    @Override
    public void onGameFilterCustomClick(int position) {
        // Same toggle as for an all-others item, but the search text and keyboard are left alone.
        gameFilterCustomAdapter.getAllCustoms().get(position).setIsSelected(!gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected());
        gameFilterCustomAdapter.notifyItemChanged(position);
        if (activity.addGameModel.getAssignFilters() == null) {
            activity.addGameModel.setAssignFilters(new ArrayList<>());
        }

        if (gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected()) {
            activity.addGameModel.getAssignFilters().add(gameFilterCustomAdapter.getAllCustoms().get(position).getFilterId());
        }

        if (!gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected()) {
            activity.addGameModel.getAssignFilters().remove(gameFilterCustomAdapter.getAllCustoms().get(position).getFilterId());
        }
        if (!isUserGame) {
            if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
            }

            if (gameFilterCustomAdapter.getAllCustoms().get(position).getIsSelected()) {
                activity.addGameModel.getAssignFiltersForAdmin().add(gameFilterCustomAdapter.getAllCustoms().get(position).getFilterId());
            } else {
                activity.addGameModel.getAssignFiltersForAdmin().remove(gameFilterCustomAdapter.getAllCustoms().get(position).getFilterId());
            }

        }
    }

    @Override
    public void onGameFilterPopularClick(int position) {
        // Same toggle as for a custom item, applied to a popular one.
        gameFilterPopularAdapter.getAllPopulars().get(position).setIsSelected(!gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected());
        gameFilterPopularAdapter.notifyItemChanged(position);

        if (activity.addGameModel.getAssignFilters() == null) {
            activity.addGameModel.setAssignFilters(new ArrayList<>());
        }

        if (gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected()) {
            activity.addGameModel.getAssignFilters().add(gameFilterPopularAdapter.getAllPopulars().get(position).getFilterId());
        }

        if (!gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected()) {
            activity.addGameModel.getAssignFilters().remove(gameFilterPopularAdapter.getAllPopulars().get(position).getFilterId());
        }
        if (!isUserGame) {
            if (activity.addGameModel.getAssignFiltersForAdmin() == null) {
                activity.addGameModel.setAssignFiltersForAdmin(new ArrayList<>());
            }

            if (gameFilterPopularAdapter.getAllPopulars().get(position).getIsSelected()) {
                activity.addGameModel.getAssignFiltersForAdmin().add(gameFilterPopularAdapter.getAllPopulars().get(position).getFilterId());
            } else {
                activity.addGameModel.getAssignFiltersForAdmin().remove(gameFilterPopularAdapter.getAllPopulars().get(position).getFilterId());
            }

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard on Enter or Done; returning false leaves the event unconsumed so the
        // default handling still runs.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            Globals.hideKeyboard(activity);
        }
        return false;
    }

}
