/*
 * Lets the user build a spinning-wheel option list of up to 20 entries, save, load and delete
 * named lists through a remote tool-list API, and keep a copy of the current list in preferences
 * under "All_WheelName_List" and "WheelListId" for offline use. On start, init either opens an
 * empty input (Is_New extra) or calls doRequestForLoadList, which picks a list id and hands it to
 * doRequestForGetList; offline or on failure, both fall back to fetchDataFromPreference.
 * randomNameList (shown options, newest first), allToolListModel (current list metadata),
 * allDataList (the cached snapshot) and removeList/removeOption (pending delete ids) are shared by
 * every flow. Spinning passes the options to WheelActivity once there are at least two.
 */
package com.welvirio.tools.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.ConnectionDetector;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityRandomNameBinding;
import com.welvirio.model.GetToolListModel;
import com.welvirio.model.LoadToolListModel;
import com.welvirio.model.SaveToolListModel;
import com.welvirio.tools.random_name.RandomNameListAdapter;
import com.welvirio.tools.score_board.LoadGamesListAdapter;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, the keyboard action on the option field,
 * single-option deletes from RandomNameListAdapter, and row picks and deletes in the load dialog
 * built with LoadGamesListAdapter.
 */
public class CreateWheelActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, RandomNameListAdapter.OnCustomClickListener, LoadGamesListAdapter.OnCustomClickListener {

    InputMethodManager imm;
    LoadGamesListAdapter loadGamesListAdapter;
    Globals globals;
    /**
     * Saved list id read during the offline fallback; it selects which cached entry is shown.
     */
    String lastListId = "";
    ActivityRandomNameBinding binding;
    RandomNameListAdapter randomNameListAdapter;
    /**
     * List currently on screen; an empty or null list id means it has not been saved to the
     * server, which makes Save ask for a name and keeps Load hidden.
     */
    GetToolListModel.Data allToolListModel;
    /**
     * Whole-list ids queued for deletion; emptied after a successful delete request or in
     * removeDataForList, otherwise kept and sent with the next delete request.
     */
    ArrayList<String> removeList = new ArrayList<>();
    /**
     * Option ids queued for deletion; options with an empty id exist only on this device and are
     * never queued.
     */
    ArrayList<String> removeOption = new ArrayList<>();
    /**
     * Options shown in rvName; addDataToList inserts at index 0, so the newest option is first.
     */
    ArrayList<GetToolListModel.Teams> randomNameList = new ArrayList<>();
    /**
     * Snapshot written to preferences; doRequestForGetList resets it to one entry, while
     * addDataToList and single-option deletes append to it.
     */
    ArrayList<GetToolListModel.Data> allDataList = new ArrayList<>();
    /**
     * Intent extra key; when true, init skips all loading and starts with an empty wheel.
     */
    static final String TGA_Is_New = "Is_New";
    /**
     * Kept as a field because onListNameClick, openDeleteListDialog and removeDataForList dismiss
     * the chooser after openLoadListDialog has returned.
     */
    Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must exist before init, which dereferences it on almost every line.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_random_name);
        init();
    }

    /**
     * Sets texts and listeners shared with the random-name layout, then decides whether to start
     * empty or load a list.
     */
    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        globals = (Globals) getApplicationContext();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.etName.setHint(getString(R.string.hint_type_option));
        binding.btnGenerate.setText(getString(R.string.text_spin_the_wheel));
        // Caps each typed option at 18 characters.
        binding.etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        binding.tvName.setText(getString(R.string.text_options));
        binding.btnLoad.setText(getString(R.string.text_load_wheel));
        setupToolbar();
        handleAllClickEvents();
        // Controls start hidden; only setRandomNameListAdapter with a non-empty list shows them
        // again.
        showAllControls(false);

        // Is_New is set by onListNameClick when the user picks the create-new row, so the screen
        // restarts empty instead of reloading the list just cleared.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(TGA_Is_New)) {
            // The 10 ms delay runs the focus and keyboard request after the view is attached;
            // asking earlier may not show the keyboard.
            binding.etName.postDelayed(() -> {
                binding.etName.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 10);
            showAllControls(false);
        } else {
            // 1. Load list details
            doRequestForLoadList(true);
        }
    }

    // load the saved wheel lists and then get the selected one
    private void doRequestForLoadList(boolean isLoader) {
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            // Request is scoped to the SpinWheel tool type, so only wheel lists come back.
            JSONObject jsonObject = HttpRequestHandler.getInstance().getLoadToolList(ConstantEnum.ToolApiType.SpinWheel.getId());

            new PostRequest(getActivity(), jsonObject, getString(R.string.url_load_tool_list), isLoader, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    LoadToolListModel loadToolListModel = new Gson().fromJson(response, LoadToolListModel.class);
                    // If parsing yields null, nothing further runs and the controls stay hidden.
                    if (loadToolListModel != null) {
                        if (loadToolListModel.getData() != null && !loadToolListModel.getData().isEmpty()) {
                            // if the last saved id is not on the server, take the last list from the server
                            String wheelListId = "";
                            // Default pick is the last server entry; with three lists and no
                            // matching saved id, index is 2.
                            int index = loadToolListModel.getData().size() - 1;
                            for (int j = 0; j < loadToolListModel.getData().size(); j++) {
                                // Saved selection is matched case-insensitively against each
                                // server id, stopping at the first match.
                                if (PreferenceUtils.getInstance().getStringFromPref("WheelListId").equalsIgnoreCase(loadToolListModel.getData().get(j).getListId())) {
                                    wheelListId = loadToolListModel.getData().get(j).getListId();
                                    break;
                                }
                            }
                            if (wheelListId.isEmpty()) {
                                doRequestForGetList(loadToolListModel.getData().get(index).getListId(), isLoader);
                            } else {
                                doRequestForGetList(wheelListId, isLoader);
                            }
                        } else {
                            fetchDataFromPreference();
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorMessage, String errorBody) {
                    // A failed request shows the cached list rather than an error.
                    fetchDataFromPreference();
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());

        } else {
            fetchDataFromPreference();
        }
    }

    // fetch data from preference if no internet and no saved list in api
    private void fetchDataFromPreference() {
        if (PreferenceUtils.getInstance().getAllNameList("All_WheelName_List") != null && !PreferenceUtils.getInstance().getAllNameList("All_WheelName_List").isEmpty()) {
            showAllControls(false);
            allDataList.clear();
            // Reset so that when no cached entry matches, the adapter receives an empty list and
            // the input is shown.
            randomNameList = new ArrayList<>();
            allDataList = PreferenceUtils.getInstance().getAllNameList("All_WheelName_List");
            lastListId = PreferenceUtils.getInstance().getStringFromPref("WheelListId");
            for (int i = 0; i < allDataList.size(); i++) {
                // Loop stops at the first matching entry, even when allDataList holds several
                // snapshots with the same id.
                if (lastListId.equalsIgnoreCase(allDataList.get(i).getListId())) {
                    randomNameList = allDataList.get(i).getTeams();
                    allToolListModel = allDataList.get(i);
                    break;
                }
            }
            setRandomNameListAdapter();
            // The title falls back to the generic options text when the list has no name.
            binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_options));

            // Must run after setRandomNameListAdapter, which shows btnLoad; a list without a
            // server id then hides it again.
            if (allToolListModel == null || allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty()) {
                binding.btnLoad.setVisibility(View.GONE);
            }
            // llName follows whether any option was restored, overriding the visibility set just
            // above.
            if (randomNameList != null && !randomNameList.isEmpty()) {
                binding.llName.setVisibility(View.VISIBLE);
            } else {
                binding.llName.setVisibility(View.GONE);
            }
        } else {
            // With nothing cached, the screen opens ready for typing the first option.
            binding.etName.postDelayed(() -> {
                binding.etName.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 10);
            showAllControls(false);
        }
    }

    // set Adapter For Get an Name List
    private void setRandomNameListAdapter() {
        // Handles the display of all the Random Name list items.
        if (randomNameList != null && !randomNameList.isEmpty()) {
            if (randomNameListAdapter == null) {
                randomNameListAdapter = new RandomNameListAdapter(this);
            }
            randomNameListAdapter.doRefresh(randomNameList);
            if (binding.rvName.getAdapter() == null) {
                binding.rvName.setHasFixedSize(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                binding.rvName.setLayoutManager(layoutManager);
                ((SimpleItemAnimator) Objects.requireNonNull(binding.rvName.getItemAnimator())).setSupportsChangeAnimations(false);
                binding.rvName.setAdapter(randomNameListAdapter);
            }
            // Showing every control also shows btnLoad; callers hide it afterwards when the list
            // has no server id.
            showAllControls(true);
        } else {
            binding.etName.postDelayed(() -> {
                binding.etName.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 10);
            // An empty list hides the controls and brings up the keyboard for the first option.
            showAllControls(false);
        }
    }

    // show or hide the list controls
    public void showAllControls(boolean show) {
        //Manages the visibility of multiple UI elements by hiding or showing them.
        if (show) {
            binding.llName.setVisibility(View.VISIBLE);
            binding.rvName.setVisibility(View.VISIBLE);
            binding.btnGenerate.setVisibility(View.VISIBLE);
            binding.btnLoad.setVisibility(View.VISIBLE);
            binding.btnSave.setVisibility(View.VISIBLE);
        } else {
            binding.llName.setVisibility(View.GONE);
            binding.rvName.setVisibility(View.GONE);
            binding.btnGenerate.setVisibility(View.GONE);
            binding.btnLoad.setVisibility(View.GONE);
            binding.btnSave.setVisibility(View.GONE);
        }
    }

    // Handles the registration of button click events on this screen.
    private void handleAllClickEvents() {
        // Every button goes through onClick; the text field's keyboard action goes through
        // onEditorAction.
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.btnAdd.setOnClickListener(this);
        binding.btnLoad.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnGenerate.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.etName.setOnEditorActionListener(this);
    }

    // setup for the toolbar and its contents.
    private void setupToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        // Title and back arrow are shown only when the toolbar became the action bar.
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_wheel));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    // OnClick handler for various views button
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addDataToList();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delete:
                // The trash icon deletes the whole wheel, so position 0 is ignored here.
                openDeleteDialog(true, 0);
                break;
            case R.id.btn_save:
                openSaveDialog();
                break;
            case R.id.btn_load:
                openLoadDialog();
                break;
            case R.id.btn_generate:
                // A wheel needs at least two options; with zero or one a toast is shown and
                // nothing opens.
                if (randomNameList != null && !randomNameList.isEmpty() && randomNameList.size() >= 2) {
                    // The ArrayList goes through the Serializable putExtra overload under the key
                    // Name_list.
                    startActivity(new Intent(getContext(), WheelActivity.class).putExtra("Name_list", randomNameList));
                    binding.etName.clearFocus();
                } else {
                    Globals.showToast(getContext(), getString(R.string.err_enter_two_options));
                }
                break;
        }
    }

    // open a load dialog
    private void openLoadDialog() {
        // Three cases: a saved, named list is first saved again and then the chooser opens; an
        // unsaved list with options asks whether to save first; anything else just reloads the
        // current list from the server.
        if (allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty() && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty()) {
            doRequestForSaveAndLoad(allToolListModel.getListId(), allToolListModel.getListName());
        } else {
            if (allToolListModel != null && (allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty()) && allToolListModel.getTeams().size() > 0) {
                openSaveTeamDialog();
            } else {
                doRequestForLoadList(true);
            }
        }
    }

    // open a dialog to save option
    private void openSaveTeamDialog() {
        // Yes routes to openSaveDialog, No opens the chooser without saving, and Cancel only
        // closes.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so back or an outside tap cannot close it; one of the three buttons must
        // be used.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_save_board);
        //set background of dialog window
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView btnYes = dialog.findViewById(R.id.btn_yes);
        AppCompatTextView btnNo = dialog.findViewById(R.id.btn_no);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        btnYes.setOnClickListener(v -> {
            dialog.dismiss();
            openSaveDialog();
        });
        btnNo.setOnClickListener(v -> {
            dialog.dismiss();
            doRequestForLoadAndOpenDialog();
        });
        dialog.show();
    }

    //  save options list for wheel and then load it
    private void doRequestForSaveAndLoad(String allToolId, String allToolName) {
        // Reverses in place so the server gets the options oldest first: typing A, B, C shows [C,
        // B, A] and sends [A, B, C].
        Collections.reverse(randomNameList);
        // The two empty arrays are the list and option delete fields that doRequestForDeleteList
        // fills; here nothing is deleted.
        JSONObject jsonObject = HttpRequestHandler.getInstance().setRandomNameList(allToolId, allToolName, ConstantEnum.ToolApiType.SpinWheel.getId(), randomNameList, new JSONArray(), new JSONArray());

        new PostRequest(getActivity(), jsonObject, getString(R.string.url_save_tool_list), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                GetToolListModel getToolListModel = new Gson().fromJson(response, GetToolListModel.class);
                if (getToolListModel != null) {
                    // On success the local options are replaced by the server's copy, which
                    // carries option ids and server order, before the chooser opens.
                    if (getToolListModel.getData() != null && !getToolListModel.getData().getTeams().isEmpty()) {
                        randomNameList = new ArrayList<>();
                        randomNameList.addAll(getToolListModel.getData().getTeams());
                        doRequestForLoadAndOpenDialog();
                    } else {
                        Globals.showToast(getContext(), getToolListModel.getMessage());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int errorCode, String errorMessage, String errorBody) {

            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    //open  load and open a dialog to load options list
    private void doRequestForLoadAndOpenDialog() {
        // Fetches every wheel list for the chooser; an empty or unparsable result opens no dialog.
        JSONObject jsonObject = HttpRequestHandler.getInstance().getLoadToolList(ConstantEnum.ToolApiType.SpinWheel.getId());
        new PostRequest(getActivity(), jsonObject, getString(R.string.url_load_tool_list), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                LoadToolListModel loadToolListModel = new Gson().fromJson(response, LoadToolListModel.class);
                if (loadToolListModel != null) {
                    if (loadToolListModel.getData() != null && !loadToolListModel.getData().isEmpty()) {
                        openLoadListDialog(loadToolListModel.getData());
                    }
                }
            }

            @Override
            public void onFailedToPostCall(int errorCode, String errorMessage, String errorBody) {

            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    // Load a new dialog with the provided values.
    private void openLoadListDialog(ArrayList<LoadToolListModel.Data> allListName) {
        loadDialog = new Dialog(getContext());
        loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setCancelable(false);
        loadDialog.setContentView(R.layout.dialog_load_list);
        //set background of dialog window
        if (loadDialog.getWindow() != null) {
            loadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView tvCancel = loadDialog.findViewById(R.id.tv_cancel);
        AppCompatTextView tvTitle = loadDialog.findViewById(R.id.tv_title);
        RecyclerView rvAllNameList = loadDialog.findViewById(R.id.rv_load_games);
        tvTitle.setText(getString(R.string.text_choose_wheel));
        tvCancel.setOnClickListener(v -> loadDialog.dismiss());
        // A new adapter is built each time the chooser opens, replacing the one removeDataForList
        // and doRequestForGetList read.
        loadGamesListAdapter = new LoadGamesListAdapter(getContext(), this);
        // Inserted into the caller's list itself, shifting each server entry down by one.
        allListName.add(0, new LoadToolListModel.Data(getString(R.string.text_create_new_wheel)));
        rvAllNameList.setLayoutManager(new LinearLayoutManager(getContext()));
        loadGamesListAdapter.doRefresh(allListName);
        rvAllNameList.setAdapter(loadGamesListAdapter);
        loadDialog.show();
    }

    // open a save dialog to save options list
    private void openSaveDialog() {
        if (allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty()) {
            if (allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty()) {
                if (allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty())
                    doRequestForSaveList(allToolListModel.getListId(), allToolListModel.getListName());
            }
        } else {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_add_list);
            //set background of dialog window
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            AppCompatEditText etName = dialog.findViewById(R.id.et_name);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            AppCompatTextView tvAdd = dialog.findViewById(R.id.tv_add);
            tvTitle.setText(getString(R.string.text_save_wheel));
            etName.setHint(getString(R.string.text_enter_wheel_name));
            tvAdd.setText(getString(R.string.text_save));
            etName.requestFocus();
            // Opens the keyboard together with the dialog so the name can be typed at once.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            tvCancel.setOnClickListener(v -> {
                if (imm != null) {
                    // On cancel the activity window's soft input mode is set to hidden, so the
                    // keyboard stays down after the dialog closes.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                dialog.dismiss();
            });
            tvAdd.setOnClickListener(v -> {
                // Blank or whitespace-only names get a toast and the dialog stays open; accepted
                // names are trimmed.
                if (!Objects.requireNonNull(etName.getText()).toString().trim().isEmpty()) {
                    doRequestForSaveList("", etName.getText().toString().trim());
                    dialog.dismiss();
                } else {
                    Globals.showToast(getContext(), getString(R.string.err_enter_wheel_name));
                }
            });
            dialog.show();
        }
    }

    // save the list name by either providing a new list ID or using an existing one
    private void doRequestForSaveList(String listId, String listName) {
        // Same oldest-first reversal as doRequestForSaveAndLoad; it is done before the
        // connectivity check.
        Collections.reverse(randomNameList);
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            JSONObject jsonObject = HttpRequestHandler.getInstance().setRandomNameList(listId, listName, ConstantEnum.ToolApiType.SpinWheel.getId(), randomNameList, new JSONArray(), new JSONArray());

            new PostRequest(getActivity(), jsonObject, getString(R.string.url_save_tool_list), true, false, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    SaveToolListModel saveToolListModel = new Gson().fromJson(response, SaveToolListModel.class);
                    if (saveToolListModel != null) {
                        if (saveToolListModel.getData() != null) {
                            // The returned id becomes the saved selection, then the list is
                            // fetched again so options get server ids and are shown as the server
                            // stores them.
                            PreferenceUtils.getInstance().setStringToPref("WheelListId", saveToolListModel.getData().getListId());
                            doRequestForGetList(saveToolListModel.getData().getListId(), true);
                        } else {
                            Globals.showToast(getContext(), saveToolListModel.getMessage());
                        }
                    }

                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorMessage, String errorBody) {

                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    // this method fetches the options list for a given list ID (LID).
    private void doRequestForGetList(String lid, boolean isLoader) {
        // Offline, the cached list is shown instead of contacting the server.
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            JSONObject jsonObject = HttpRequestHandler.getInstance().getToolList(lid);

            new PostRequest(getActivity(), jsonObject, getString(R.string.url_get_tool_list), isLoader, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    GetToolListModel getToolListModel = new Gson().fromJson(response, GetToolListModel.class);
                    if (getToolListModel != null) {
                        // Both data and the success flag are required; otherwise Load is hidden
                        // and the server's message is shown.
                        if (getToolListModel.getData() != null && getToolListModel.getIsSuccess()) {
                            allToolListModel = new GetToolListModel.Data();
                            allToolListModel = getToolListModel.getData();
                            // The cache is reduced to this one list, so older local snapshots are
                            // dropped.
                            allDataList.clear();
                            allDataList.add(allToolListModel);
                            if (randomNameList == null)
                                randomNameList = new ArrayList<>();
                            // Clearing empties the previous list object before the field points at
                            // the server's teams; setRandomNameListAdapter then hands the new list
                            // to the adapter.
                            randomNameList.clear();
                            randomNameList = getToolListModel.getData().getTeams();
                            setRandomNameListAdapter();
                            // Caching both the list and its id lets fetchDataFromPreference
                            // restore exactly this list when offline.
                            PreferenceUtils.getInstance().setAllNameList("All_WheelName_List", allDataList);
                            PreferenceUtils.getInstance().setStringToPref("WheelListId", allToolListModel.getListId());
                            binding.tvName.setVisibility(View.VISIBLE);
                            binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_options));
                            // setRandomNameListAdapter has just shown btnLoad, so a list without
                            // an id hides it again.
                            if (allToolListModel == null || allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty()) {
                                binding.btnLoad.setVisibility(View.GONE);
                            }
                        } else {
                            binding.btnLoad.setVisibility(View.GONE);
                            Globals.showToast(getContext(), getToolListModel.getMessage());
                        }
                        // Shows the keyboard only when a chooser adapter exists and its list is
                        // empty.
                        if (loadGamesListAdapter != null && loadGamesListAdapter.getAllLoadList() != null && loadGamesListAdapter.getAllLoadList().isEmpty()) {
                            if (imm != null) {
                                imm.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorMessage, String errorBody) {
                    // Network failures hide Load and show the error message; the screen keeps what
                    // it had.
                    binding.btnLoad.setVisibility(View.GONE);
                    Globals.showToast(getContext(), errorMessage);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        } else {
            fetchDataFromPreference();
        }
    }

    // add the typed option to the list and store it in preferences
    private void addDataToList() {
        // The keyboard is hidden first, whether or not the option is accepted.
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etName.getWindowToken(), 0);
        }
        if (!Objects.requireNonNull(binding.etName.getText()).toString().trim().isEmpty()) {
            // At most 20 options: with 19 the add goes through and makes 20; at 20 a limit toast
            // is shown.
            if (randomNameList.size() < 20) {
                GetToolListModel.Teams model = new GetToolListModel.Teams();
                model.setOptionName(Objects.requireNonNull(binding.etName.getText()).toString().trim());
                // Empty id marks the option as local only; delete flows skip it when sending ids
                // to the server.
                model.setOptionId("");
                // Index 0 puts the newest option at the top of the list.
                randomNameList.add(0, model);
                // Builds a new snapshot with the current list's id and name, or empty strings when
                // absent, plus the count and options, and makes it the current list.
                GetToolListModel.Data addIntoAllToolListModel = new GetToolListModel.Data();
                addIntoAllToolListModel.setListId(allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty() ? allToolListModel.getListId() : "");
                addIntoAllToolListModel.setListName(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : "");
                addIntoAllToolListModel.setOptionCount(randomNameList.size());
                addIntoAllToolListModel.setTeams(randomNameList);
                allDataList.add(addIntoAllToolListModel);
                allToolListModel = addIntoAllToolListModel;
                binding.etName.getText().clear();
                binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_options));
                setRandomNameListAdapter();
                // setRandomNameListAdapter has shown btnLoad, so an unsaved list hides it again.
                if (allToolListModel == null || allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty()) {
                    binding.btnLoad.setVisibility(View.GONE);
                }
                // Both the snapshot and the id are stored so the option survives a restart even
                // without a network.
                PreferenceUtils.getInstance().setAllNameList("All_WheelName_List", allDataList);
                PreferenceUtils.getInstance().setStringToPref("WheelListId", allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty() ? allToolListModel.getListId() : "");
            } else Globals.showToast(getContext(), getString(R.string.err_msg_wheel_limit));
        } else {
            Globals.showToast(getContext(), getString(R.string.err_enter_option));
            Globals.hideKeyboard(getActivity());
        }
    }

    //custom call back delete All and Single option
    //open Delete dialog and ask for confirmation
    private void openDeleteDialog(boolean isAllDelete, int pos) {
        Dialog aboutDialog = new Dialog(getContext());
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.setCancelable(false);
        aboutDialog.setContentView(R.layout.dialog_confirmation);
        //set background of dialog window
        if (aboutDialog.getWindow() != null) {
            aboutDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatTextView tvTitle = aboutDialog.findViewById(R.id.tv_title);
        AppCompatTextView tvMessage = aboutDialog.findViewById(R.id.tv_message);
        AppCompatTextView tvOk = aboutDialog.findViewById(R.id.tv_action);  //button in dialog
        AppCompatTextView tvCancel = aboutDialog.findViewById(R.id.tv_cancel);
        AppCompatImageView ivImage = aboutDialog.findViewById(R.id.iv_image);
        if (isAllDelete) {
            tvTitle.setText(getString(R.string.text_delete_wheel));
        } else {
            tvTitle.setText(getString(R.string.text_delete_option));
        }
        tvMessage.setText(getResources().getText(R.string.delete_team_message));
        Glide.with(getActivity()).load(R.drawable.delete).into(ivImage);
        tvCancel.setOnClickListener(view -> aboutDialog.dismiss());
        tvOk.setOnClickListener(view -> {
            if (isAllDelete) {
                aboutDialog.dismiss();
                // A saved list is deleted by its id; an unsaved list instead queues only those
                // options that already have server ids.
                if (allToolListModel != null) {
                    if (allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty()) {
                        removeList.add(allToolListModel.getListId());
                    } else {
                        for (int i = 0; i < allToolListModel.getTeams().size(); i++) {
                            if (allToolListModel.getTeams().get(i).getOptionId() != null && !allToolListModel.getTeams().get(i).getOptionId().isEmpty()) {
                                removeOption.add(allToolListModel.getTeams().get(i).getOptionId());
                            }
                        }
                    }
                    // A request is sent when either queue has an entry; a list holding only local
                    // options is removed on the device alone.
                    if (removeList != null && !removeList.isEmpty()) {
                        doRequestForDeleteList(removeList, removeOption);
                    } else if (removeOption != null && !removeOption.isEmpty()) {
                        doRequestForDeleteList(removeList, removeOption);
                    }
                }
            } else {
                aboutDialog.dismiss();
                if (randomNameList != null && !randomNameList.isEmpty()) {
                    // Only an option with a server id causes a request; local-only options are
                    // just removed below.
                    if (randomNameList.get(pos).getOptionId() != null && !randomNameList.get(pos).getOptionId().isEmpty()) {
                        removeOption.add(randomNameList.get(pos).getOptionId());
                        if (removeOption != null && !removeOption.isEmpty()) {
                            doRequestForDeleteList(removeList, removeOption);
                        }
                    }
                }
            }
            // The local removal runs right away, without waiting for the delete request's result.
            if (isAllDelete) {
                randomNameList.clear();
                randomNameListAdapter.doRefresh(randomNameList);
                allToolListModel = new GetToolListModel.Data();
            } else {
                if (randomNameList != null && !randomNameList.isEmpty()) {
                    randomNameList.remove(pos);
                    // notifyItemRemoved animates one row; later rows shift up by one position.
                    randomNameListAdapter.notifyItemRemoved(pos);
                }
            }
            if (isAllDelete) {
                // Whole delete empties the cache; a single delete appends a snapshot of the
                // remaining options and stores it.
                PreferenceUtils.getInstance().setAllNameList("All_WheelName_List", new ArrayList<>());
            } else {
                GetToolListModel.Data addIntoAllToolListModel = new GetToolListModel.Data();
                addIntoAllToolListModel.setListId(allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty() ? allToolListModel.getListId() : "");
                addIntoAllToolListModel.setListName(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : "");
                addIntoAllToolListModel.setOptionCount(randomNameList.size());
                addIntoAllToolListModel.setTeams(randomNameList);
                allDataList.add(addIntoAllToolListModel);
                PreferenceUtils.getInstance().setAllNameList("All_WheelName_List", allDataList);
            }
            // After a whole-wheel delete the saved selection is cleared. The next server load then falls
            // back to the last list the server returns.
            if (isAllDelete) {
                PreferenceUtils.getInstance().setStringToPref("WheelListId", "");
            }
            binding.tvName.setVisibility(View.VISIBLE);
            binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_options));
            // When no option is left, the controls are hidden and the keyboard opens for a fresh
            // list.
            if (randomNameList == null || randomNameList.isEmpty()) {
                showAllControls(false);
                binding.etName.postDelayed(() -> {
                    binding.etName.requestFocus();
                    Globals.showKeyboard(getActivity(), binding.etName);
                }, 10);
                showAllControls(false);
            }
        });
        aboutDialog.show();
    }


    // Performs a delete operation by sending a request to delete a list
    private void doRequestForDeleteList(ArrayList<String> removeList, ArrayList<String> removeOption) {
        // The parameters shadow the fields but receive the same lists, so clearing them here
        // empties the shared queues. Offline, nothing is sent and the ids stay queued for the next
        // delete request.
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            // Deletes go through the save URL with an empty id and name and null options; only the
            // two id arrays carry the request.
            JSONObject jsonObject = HttpRequestHandler.getInstance().setRandomNameList("", "", ConstantEnum.ToolApiType.SpinWheel.getId(), null, new JSONArray(removeList), new JSONArray(removeOption));
            new PostRequest(getActivity(), jsonObject, getString(R.string.url_save_tool_list), false, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    SaveToolListModel saveToolListModel = new Gson().fromJson(response, SaveToolListModel.class);
                    if (saveToolListModel != null) {
                        if (saveToolListModel.getIsSuccess()) {
                            removeList.clear();
                            removeOption.clear();
                            // After a confirmed delete, lists are reloaded without a loader,
                            // choosing the saved id or the server's last list.
                            doRequestForLoadList(false);
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String errorMessage, String errorBody) {
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    // add the typed option when Enter or Done is pressed
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Either the Enter key or the Done action adds the typed option.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
            addDataToList();
        }
        // Returning false leaves the event unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }

    // custom call back, delete a single option
    @Override
    public void onDeleteClick(int position) {
        // position is the row index in RandomNameListAdapter, the same index used to remove from
        // randomNameList.
        openDeleteDialog(false, position);
    }

    //custom call back,  to get selected list
    @Override
    public void onListNameClick(LoadToolListModel.Data model, int pos) {
        // Position 0 is the create-new row: cache and saved id are cleared, and the activity
        // restarts with Is_New so it opens empty. Any other row fetches that list by id.
        if (pos == 0) {
            PreferenceUtils.getInstance().setAllNameList("All_WheelName_List", new ArrayList<>());
            PreferenceUtils.getInstance().setStringToPref("WheelListId", "");
            finish();
            // finish runs first, then the same intent is reused with the Is_New extra added.
            startActivity(getIntent().putExtra(TGA_Is_New, true));
        } else {
            doRequestForGetList(model.getListId(), true);
        }
        // The chooser closes in both branches.
        loadDialog.dismiss();
    }

    // delete complete list
    @Override
    public void onDeleteNameClick(int pos) {
        // pos indexes the chooser's list, which includes the create-new row at 0.
        openDeleteListDialog(pos);
    }

    // this method handles the deletion of a specific list item
    private void openDeleteListDialog(int pos) {
        // On confirm while online, the list id is queued and sent; success removes the row, while
        // a rejected or failed request closes the chooser. Offline, the row is removed only on the
        // device.
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        //set background of dialog window
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tv_action);  //button in dialog
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);
        tvMessage.setText(getResources().getText(R.string.delete_team_message));
        Glide.with(getActivity()).load(R.drawable.delete).into(ivImage);
        tvTitle.setText(getString(R.string.text_delete_wheel));
        tvCancel.setOnClickListener(view -> dialog.dismiss());
        tvOk.setOnClickListener(view -> {
            dialog.dismiss();
            if (ConnectionDetector.internetCheck(getActivity(), false)) {
                removeList.add(loadGamesListAdapter.getAllLoadList().get(pos).getListId());
                // Any option ids still queued from earlier deletes are sent with the same request.
                JSONObject jsonObject = HttpRequestHandler.getInstance().setRandomNameList("", "", ConstantEnum.ToolApiType.SpinWheel.getId(), null, new JSONArray(removeList), new JSONArray(removeOption));
                new PostRequest(getActivity(), jsonObject, getString(R.string.url_save_tool_list), true, true, new ResponseListener() {
                    @Override
                    public void onSucceedToPostCall(String response) {
                        SaveToolListModel saveToolListModel = new Gson().fromJson(response, SaveToolListModel.class);
                        if (saveToolListModel != null) {
                            if (saveToolListModel.getData() != null && saveToolListModel.getIsSuccess()) {
                                removeDataForList(pos);
                            } else {
                                loadDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailedToPostCall(int errorCode, String errorMessage, String errorBody) {
                        Globals.showToast(getContext(), errorMessage);
                        loadDialog.dismiss();
                    }
                }).execute(globals.getUserDetails().getData().getAccessToken());
            } else {
                removeDataForList(pos);
            }
        });
        dialog.show();
    }

    // remove list item from the load list
    final void removeDataForList(int pos) {
        if (loadGamesListAdapter.getAllLoadList().get(pos).getListId().equalsIgnoreCase(allToolListModel.getListId())) {
            randomNameList.clear();
            randomNameListAdapter.doRefresh(randomNameList);
            PreferenceUtils.getInstance().setAllNameList("All_WheelName_List", new ArrayList<>());
            PreferenceUtils.getInstance().setStringToPref("WheelListId", "");
            if (randomNameList == null || randomNameList.isEmpty()) {
                showAllControls(false);
            }
            allToolListModel = new GetToolListModel.Data();
            doRequestForLoadList(true);
            loadDialog.dismiss();
        }
        removeList.clear();
        removeOption.clear();
        // Removing from the adapter's own list and notifying keeps the chooser's rows in step
        // without a full refresh.
        loadGamesListAdapter.getAllLoadList().remove(pos);
        loadGamesListAdapter.notifyItemRemoved(pos);
    }


    /**
     * Returns this activity for calls that need an Activity, including from inside listener
     * callbacks.
     */
    private Activity getActivity() {
        return CreateWheelActivity.this;
    }

    /**
     * Returns this activity as a Context, used for dialogs, toasts and intents.
     */
    final Context getContext() {
        return CreateWheelActivity.this;
    }
}
