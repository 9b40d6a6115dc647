/*
 * Runs a screen where the user builds a list of names, saves it to a server, switches between
 * saved lists, deletes single names or whole lists, and hands two or more names to
 * GenerateNameActivity. The current names live in randomNameList and the current list's id and
 * name in allToolListModel. A local copy is kept in preferences under "All_Name_List", and the id
 * of the list in use under "ListId". Startup either opens an empty editor or asks the server for
 * saved lists, picks one and fetches its names, falling back to the local copy when offline or
 * when the request fails. Saves and deletes go through the save endpoint, and a successful save or
 * delete leads to a fresh fetch that rebuilds the screen and the local copy.
 */
package com.welvirio.tools.random_name;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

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
import com.welvirio.tools.score_board.LoadGamesListAdapter;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.ConstantEnum;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles toolbar and button clicks, row delete clicks from the names list, list-picker clicks,
 * and the keyboard action of the name input, all in this one activity.
 */
public class RandomNameActivity extends BaseAppCompatActivity implements View.OnClickListener, RandomNameListAdapter.OnCustomClickListener, LoadGamesListAdapter.OnCustomClickListener, TextView.OnEditorActionListener {

    /**
     * Intent extra key; when true, init opens an empty editor instead of loading from the server.
     * onListNameClick restarts the activity with it set to true to start a new list.
     */
    static final String TGA_Is_New = "Is_New";
    /**
     * Held as a field so that onListNameClick, removeDataForList and the delete callbacks in
     * openDeleteListDialog can close the list picker after it was opened elsewhere.
     */
    Dialog loadDialog;
    Globals globals;
    InputMethodManager imm;
    ActivityRandomNameBinding binding;
    RandomNameListAdapter randomNameListAdapter;
    LoadGamesListAdapter loadGamesListAdapter;
    /**
     * Id, name and names of the list being edited; an empty or null list id means the list has not
     * been saved on the server. Replaced by doRequestForGetList, addDataToList and
     * fetchDataFromPreference, and reset to a blank Data after a whole-list delete.
     */
    GetToolListModel.Data allToolListModel;
    String lastListId = "";
    /**
     * Server list ids and name (option) ids queued for deletion; both are sent together to the
     * save endpoint and cleared after a successful delete or in removeDataForList.
     */
    ArrayList<String> removeList = new ArrayList<>();
    ArrayList<String> removeOption = new ArrayList<>();
    /**
     * Names shown in rvName, newest first because addDataToList inserts at index 0; the adapter
     * and allToolListModel's teams can hold this same list object.
     */
    ArrayList<GetToolListModel.Teams> randomNameList = new ArrayList<>();
    /**
     * Local copy of list data written to the "All_Name_List" preference; doRequestForGetList
     * resets it to one entry, while addDataToList and single-name deletes append a new entry each
     * time.
     */
    ArrayList<GetToolListModel.Data> allDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before init, because init and everything it calls read views
        // through it.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_random_name);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        globals = (Globals) getApplicationContext();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        binding.etName.setHint(getString(R.string.hint_type_name));
        binding.btnGenerate.setText(getString(R.string.text_generate_name));
        binding.tvName.setText(getString(R.string.text_names));
        binding.btnLoad.setText(getString(R.string.text_load_list));

        setupToolbar();
        handleAllClickEvents();
        // Controls stay hidden until setRandomNameListAdapter has at least one name to show.
        showAllControls(false);

        // A new list skips all loading; focus and the soft keyboard are posted with a 10 ms delay
        // so they run after init returns rather than during it.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(TGA_Is_New)) {
            binding.etName.postDelayed(() -> {
                binding.etName.requestFocus();
                if (imm != null)
                    imm.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
            }, 10);
            showAllControls(false);
        } else
            doRequestForLoadList(true);
    }

    /**
     * Asks the server for the user's saved name lists and picks one to fetch. The match is the
     * list whose id equals the stored "ListId" ignoring case; with no match, the last list in the
     * response is used. Example: ids [A, B, C] with stored "b" fetch B, and with stored "X" fetch
     * C. An empty response, a failed request or no connection all fall back to
     * fetchDataFromPreference; a response that does not parse to a model does nothing.
     */
    private void doRequestForLoadList(boolean showLoader) {
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            JSONObject searchParameters = HttpRequestHandler.getInstance().getLoadToolList(ConstantEnum.ToolApiType.RandomName.getId());
            new PostRequest(getActivity(), searchParameters, getString(R.string.url_load_tool_list), showLoader, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    Gson gson = new Gson();
                    LoadToolListModel loadToolListModel = gson.fromJson(response, LoadToolListModel.class);
                    if (loadToolListModel != null) {
                        if (loadToolListModel.getData() != null && !loadToolListModel.getData().isEmpty()) {
                            String listId = "";
                            // Default choice is the last list returned, used when the loop below
                            // finds no id match.
                            int position = loadToolListModel.getData().size() - 1;
                            for (int i = 0; i < loadToolListModel.getData().size(); i++) {
                                if (PreferenceUtils.getInstance().getStringFromPref("ListId").equalsIgnoreCase(loadToolListModel.getData().get(i).getListId())) {
                                    listId = loadToolListModel.getData().get(i).getListId();
                                    break;
                                }
                            }
                            // listId stays empty only when no returned list matched the stored id.
                            if (listId.isEmpty())
                                doRequestForGetList(loadToolListModel.getData().get(position).getListId(), showLoader);
                            else
                                doRequestForGetList(listId, showLoader);
                        } else
                            fetchDataFromPreference();
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String apiName, String message) {
                    fetchDataFromPreference();
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        } else
            fetchDataFromPreference();
    }

    /**
     * Restores the screen from the preference copy without the network. It takes the first cached
     * entry whose id matches the stored "ListId", so when several entries share an id the earliest
     * wins. If none matches, randomNameList stays empty and allToolListModel keeps whatever it
     * held before. With no cache at all it shows the empty editor and focuses the input.
     */
    private void fetchDataFromPreference() {
        if (PreferenceUtils.getInstance().getAllNameList("All_Name_List") != null && !PreferenceUtils.getInstance().getAllNameList("All_Name_List").isEmpty()) {
            showAllControls(false);
            allDataList.clear();
            // A new empty list is assigned, so a cache with no matching entry shows the empty
            // state rather than the previous names.
            randomNameList = new ArrayList<>();
            allDataList = PreferenceUtils.getInstance().getAllNameList("All_Name_List");
            lastListId = PreferenceUtils.getInstance().getStringFromPref("ListId");

            //pick the list that was used last
            for (int i = 0; i < allDataList.size(); i++) {
                if (lastListId.equalsIgnoreCase(allDataList.get(i).getListId())) {
                    randomNameList = allDataList.get(i).getTeams();
                    allToolListModel = allDataList.get(i);
                    break;
                }
            }

            setRandomNameListAdapter();
            binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_names));
            // This runs after setRandomNameListAdapter, whose showAllControls(true) would
            // otherwise leave Load visible for a list that has no server id.
            if (allToolListModel == null || allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty())
                binding.btnLoad.setVisibility(View.GONE);
            if (randomNameList == null || randomNameList.isEmpty())
                binding.llName.setVisibility(View.GONE);
            else
                binding.llName.setVisibility(View.VISIBLE);
        } else {
            binding.etName.postDelayed(() -> {
                binding.etName.requestFocus();
                if (imm != null)
                    imm.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
            }, 10);
            showAllControls(false);
        }
    }

    /**
     * Shows randomNameList in rvName, or the empty editor when it is null or empty. The adapter is
     * created once and refreshed on every call; the layout manager and adapter are attached only
     * while rvName has no adapter, so repeated calls do not reset the view. Change animations are
     * turned off so a refreshed row redraws without a cross-fade.
     */
    private void setRandomNameListAdapter() {
        if (randomNameList != null && !randomNameList.isEmpty()) {
            if (randomNameListAdapter == null)
                randomNameListAdapter = new RandomNameListAdapter(this);
            randomNameListAdapter.doRefresh(randomNameList);
            if (binding.rvName.getAdapter() == null) {
                binding.rvName.setHasFixedSize(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                binding.rvName.setLayoutManager(layoutManager);
                ((SimpleItemAnimator) Objects.requireNonNull(binding.rvName.getItemAnimator())).setSupportsChangeAnimations(false);
                binding.rvName.setAdapter(randomNameListAdapter);
            }
            showAllControls(true);
        } else {
            binding.etName.postDelayed(() -> {
                binding.etName.requestFocus();
                if (imm != null)
                    imm.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT);
            }, 10);
            showAllControls(false);
        }
    }

    /**
     * Shows or hides the five list controls as a group; callers that need Load hidden while the
     * rest are shown hide it after calling this.
     */
    public void showAllControls(boolean isShow) {
        if (isShow) {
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

    /**
     * Every button goes to onClick, and the name input's keyboard action goes to onEditorAction.
     */
    private void handleAllClickEvents() {
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.btnAdd.setOnClickListener(this);
        binding.btnLoad.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.btnGenerate.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.etName.setOnEditorActionListener(this);
    }

    /**
     * Title and back arrow are only set up when the toolbar was accepted as the action bar.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_random_name));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                addDataToList();
                break;
            case R.id.btn_load:
                openLoadDialog();
                break;
            case R.id.btn_save:
                openSaveDialog();
                break;
            case R.id.btn_generate:
                // At least two names are needed. Example: with one name the user gets a toast and
                // nothing starts.
                if (randomNameList != null && !randomNameList.isEmpty() && randomNameList.size() >= 2) {
                    // The current list is passed under the key "Name_list"; focus is cleared
                    // afterwards so the keyboard does not return when this screen comes back.
                    startActivity(new Intent(getContext(), GenerateNameActivity.class).putExtra("Name_list", randomNameList));
                    binding.etName.clearFocus();
                } else
                    Globals.showToast(getContext(), getString(R.string.err_enter_two_names));
                break;
            case R.id.iv_delete:
                // The toolbar delete removes the whole current list, so the position argument is
                // not used.
                openDeleteDialog(true, 0);
                break;
        }
    }

    /**
     * Confirmation dialog for deleting either the whole current list (isList) or the name at
     * position. On confirm, ids that exist on the server are queued and sent through
     * doRequestForDeleteList. The local list, adapter, title and preference copy are updated
     * straight away, before the server answers.
     */
    private void openDeleteDialog(boolean isList, int position) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);

        Glide.with(getActivity()).load(R.drawable.delete).into(ivImage);
        tvMessage.setText(getString(R.string.delete_team_message));
        if (isList)
            tvTitle.setText(getString(R.string.text_delete_name_list));
        else
            tvTitle.setText(getString(R.string.text_delete_name));
        tvCancel.setOnClickListener(view -> dialog.dismiss());
        tvAction.setOnClickListener(view -> {
            if (isList) {
                dialog.dismiss();
                // A saved list is deleted by its list id; for an unsaved list, each name that has
                // an option id is queued instead.
                if (allToolListModel != null) {
                    if (allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty())
                        removeList.add(allToolListModel.getListId());
                    else {
                        for (int i = 0; i < allToolListModel.getTeams().size(); i++) {
                            if (allToolListModel.getTeams().get(i).getOptionId() != null && !allToolListModel.getTeams().get(i).getOptionId().isEmpty())
                                removeOption.add(allToolListModel.getTeams().get(i).getOptionId());
                        }
                    }
                    // A request is made only when at least one id is queued; both branches send
                    // the same two queues.
                    if (removeList != null && !removeList.isEmpty())
                        doRequestForDeleteList(removeList, removeOption);
                    else if (removeOption != null && !removeOption.isEmpty())
                        doRequestForDeleteList(removeList, removeOption);
                }
            } else {
                dialog.dismiss();
                // Only a name with a server option id needs a request; names added locally have an
                // empty option id and are just removed from the screen below.
                if (randomNameList != null && !randomNameList.isEmpty() && randomNameList.get(position).getOptionId() != null && !randomNameList.get(position).getOptionId().isEmpty()) {
                    removeOption.add(randomNameList.get(position).getOptionId());
                    if (removeOption != null && !removeOption.isEmpty())
                        doRequestForDeleteList(removeList, removeOption);
                }
            }
            // A whole-list delete empties the shared names list and replaces the model with a
            // blank Data, so later code sees a list with no id.
            if (isList) {
                randomNameList.clear();
                randomNameListAdapter.doRefresh(randomNameList);
                allToolListModel = new GetToolListModel.Data();
            } else {
                if (randomNameList != null && !randomNameList.isEmpty()) {
                    // notifyItemRemoved updates only the removed row instead of redrawing the
                    // whole list.
                    randomNameList.remove(position);
                    randomNameListAdapter.notifyItemRemoved(position);
                }
            }
            // A whole-list delete empties the cache; a single-name delete appends a new entry
            // holding the current id, name, count and list to allDataList and saves it.
            if (isList)
                PreferenceUtils.getInstance().setAllNameList("All_Name_List", new ArrayList<>());
            else {
                GetToolListModel.Data newDataModel = new GetToolListModel.Data();
                newDataModel.setListId(allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty() ? allToolListModel.getListId() : "");
                newDataModel.setListName(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : "");
                newDataModel.setOptionCount(randomNameList.size());
                newDataModel.setTeams(randomNameList);
                allDataList.add(newDataModel);
                PreferenceUtils.getInstance().setAllNameList("All_Name_List", allDataList);
            }
            // The stored list id is cleared only when the whole list is deleted. The next load then
            // uses the server's last list unless a new one is selected.
            if (isList)
                PreferenceUtils.getInstance().setStringToPref("ListId", "");
            // The title falls back to the generic names text when the model has no name, as it
            // does after a whole-list delete.
            binding.tvName.setVisibility(View.VISIBLE);
            binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_names));
            // When no names remain, the controls are hidden and the keyboard is shown on the input
            // after a short post; the imm check only guards the call.
            if (randomNameList == null || randomNameList.isEmpty()) {
                showAllControls(false);
                binding.etName.postDelayed(() -> {
                    binding.etName.requestFocus();
                    if (imm != null)
                        Globals.showKeyboard(getActivity(), binding.etName);
                }, 10);
            }
        });
        dialog.show();
    }

    /**
     * Sends queued deletions to the save endpoint with an empty id and name, no names, and the two
     * id arrays. On a successful response both queues are cleared and the lists are reloaded
     * without a loader. A failed request or no connection leaves the queues unchanged, so their
     * ids go out again with the next delete.
     */
    private void doRequestForDeleteList(ArrayList<String> removeList, ArrayList<String> removeOption) {
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            // new JSONArray(collection) copies the ids as they are now, so clearing the queues
            // later does not change what was sent.
            JSONObject searchParameters = HttpRequestHandler.getInstance().setRandomNameList("", "", ConstantEnum.ToolApiType.RandomName.getId(), null, new JSONArray(removeList), new JSONArray(removeOption));
            new PostRequest(getActivity(), searchParameters, getString(R.string.url_save_tool_list), false, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    Gson gson = new Gson();
                    SaveToolListModel saveToolListModel = gson.fromJson(response, SaveToolListModel.class);
                    if (saveToolListModel != null && saveToolListModel.getIsSuccess()) {
                        removeList.clear();
                        removeOption.clear();
                        doRequestForLoadList(false);
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String apiName, String message) {

                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Load does one of three things. A saved list with an id and a name is saved first and then
     * the picker opens. An unsaved list that has names asks whether to save it first. In every
     * other case the lists are reloaded through doRequestForLoadList, which does not open the
     * picker.
     */
    private void openLoadDialog() {
        if (allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty()
                && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty())
            doRequestForSaveAndLoad(allToolListModel.getListId(), allToolListModel.getListName());
        else if (allToolListModel != null && (allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty()) && allToolListModel.getTeams().size() > 0)
            openSaveTeamDialog();
        else
            doRequestForLoadList(true);
    }

    /**
     * Asks whether to save an unsaved list before switching. Yes leads to the naming prompt in
     * openSaveDialog, No opens the picker without saving, and Cancel only closes the dialog.
     */
    private void openSaveTeamDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_save_board);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView btnYes = dialog.findViewById(R.id.btn_yes);
        AppCompatTextView btnNo = dialog.findViewById(R.id.btn_no);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(view -> dialog.dismiss());
        btnYes.setOnClickListener(view -> {
            dialog.dismiss();
            openSaveDialog();
        });
        btnNo.setOnClickListener(view -> {
            dialog.dismiss();
            doRequestForLoadAndOpenDialog();
        });
        dialog.show();
    }

    /**
     * Saves the current names under an existing id and name, then opens the picker. The list is
     * reversed in place first because it is held newest-first. Example: names added A, then B,
     * then C are held as [C, B, A] and sent as [A, B, C]. When the response holds names,
     * randomNameList is replaced by a new list of them before the picker request; the adapter is
     * not refreshed here.
     */
    private void doRequestForSaveAndLoad(String id, String name) {
        Collections.reverse(randomNameList);
        JSONObject searchParameters = HttpRequestHandler.getInstance().setRandomNameList(id, name, ConstantEnum.ToolApiType.RandomName.getId(), randomNameList, new JSONArray(), new JSONArray());
        new PostRequest(getActivity(), searchParameters, getString(R.string.url_save_tool_list), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                Gson gson = new Gson();
                GetToolListModel getToolListModel = gson.fromJson(response, GetToolListModel.class);
                if (getToolListModel != null) {
                    if (getToolListModel.getData() != null && !getToolListModel.getData().getTeams().isEmpty()) {
                        randomNameList = new ArrayList<>();
                        randomNameList.addAll(getToolListModel.getData().getTeams());
                        doRequestForLoadAndOpenDialog();
                    } else
                        Globals.showToast(getContext(), getToolListModel.getMessage());
                }
            }

            @Override
            public void onFailedToPostCall(int errorCode, String apiName, String message) {

            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Fetches the saved-list summaries and opens the picker only when at least one list comes
     * back; there is no connection check, and a failed request does nothing.
     */
    private void doRequestForLoadAndOpenDialog() {
        JSONObject searchParameters = HttpRequestHandler.getInstance().getLoadToolList(ConstantEnum.ToolApiType.RandomName.getId());
        new PostRequest(getActivity(), searchParameters, getString(R.string.url_load_tool_list), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                Gson gson = new Gson();
                LoadToolListModel loadToolListModel = gson.fromJson(response, LoadToolListModel.class);
                if (loadToolListModel != null && loadToolListModel.getData() != null && !loadToolListModel.getData().isEmpty())
                    openLoadListDialog(loadToolListModel.getData());
            }

            @Override
            public void onFailedToPostCall(int errorCode, String apiName, String message) {

            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Builds the list picker from the server summaries. A "create new list" entry is inserted at
     * index 0 of the passed list, so server list i shows at position i + 1, and onListNameClick
     * treats position 0 as starting a new list. The adapter is kept in a field so the delete
     * handlers can reach its rows through getAllLoadList.
     */
    private void openLoadListDialog(ArrayList<LoadToolListModel.Data> loadLoadList) {
        loadDialog = new Dialog(getContext());
        loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setCancelable(false);
        loadDialog.setContentView(R.layout.dialog_load_list);
        if (loadDialog.getWindow() != null) {
            loadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView tvCancel = loadDialog.findViewById(R.id.tv_cancel);
        AppCompatTextView tvTitle = loadDialog.findViewById(R.id.tv_title);
        RecyclerView rvLoadGames = loadDialog.findViewById(R.id.rv_load_games);

        tvTitle.setText(getString(R.string.text_choose_name_list));

        tvCancel.setOnClickListener(view -> loadDialog.dismiss());

        loadGamesListAdapter = new LoadGamesListAdapter(getContext(), this);
        loadLoadList.add(0, new LoadToolListModel.Data(getString(R.string.text_create_new_name_list)));
        rvLoadGames.setLayoutManager(new LinearLayoutManager(getContext()));
        loadGamesListAdapter.doRefresh(loadLoadList);
        rvLoadGames.setAdapter(loadGamesListAdapter);
        loadDialog.show();
    }

    /**
     * A list that already has a server id is saved again under that id and name without asking,
     * and only when the name is non-empty. Otherwise a dialog asks for a list name and the list is
     * saved with an empty id, which the server answers with a new id.
     */
    private void openSaveDialog() {
        if ((allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty())
        ) {
            if (allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty())
                doRequestForSaveList(allToolListModel.getListId(), allToolListModel.getListName());
        } else {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_add_list);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            AppCompatEditText etName = dialog.findViewById(R.id.et_name);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
            AppCompatTextView tvAdd = dialog.findViewById(R.id.tv_add);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);

            tvTitle.setText(getString(R.string.text_save_name_list));
            etName.setHint(getString(R.string.hint_name_your_list));
            tvAdd.setText(getString(R.string.text_save));

            etName.requestFocus();
            // The naming dialog's window is set to show the soft keyboard, since its input was
            // focused above.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            tvCancel.setOnClickListener(view -> {
                if (imm != null) {
                    // Cancel sets the activity window to keep the keyboard hidden so it does not
                    // reappear after the dialog closes.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                dialog.dismiss();
            });
            tvAdd.setOnClickListener(view -> {
                // A name made only of spaces counts as empty after trim and gets the error toast
                // instead of a save.
                if (!Objects.requireNonNull(etName.getText()).toString().trim().isEmpty()) {
                    doRequestForSaveList("", etName.getText().toString().trim());
                    dialog.dismiss();
                } else
                    Globals.showToast(getContext(), getString(R.string.err_enter_list_name));
            });
            dialog.show();
        }
    }

    /**
     * Saves the current names under id and name; an empty id makes a new server list. Names are
     * reversed in place first, from the newest-first order used on screen. When the response has
     * data, the returned list id is stored as "ListId" and the full list is fetched through
     * doRequestForGetList, which rebuilds the screen and the cache. A response without data shows
     * its message.
     */
    private void doRequestForSaveList(String id, String name) {
        Collections.reverse(randomNameList);
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            JSONObject searchParameters = HttpRequestHandler.getInstance().setRandomNameList(id, name, ConstantEnum.ToolApiType.RandomName.getId(), randomNameList, new JSONArray(), new JSONArray());
            new PostRequest(getActivity(), searchParameters, getString(R.string.url_save_tool_list), true, false, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    Gson gson = new Gson();
                    SaveToolListModel saveToolListModel = gson.fromJson(response, SaveToolListModel.class);
                    if (saveToolListModel != null) {
                        if (saveToolListModel.getData() != null) {
                            PreferenceUtils.getInstance().setStringToPref("ListId", saveToolListModel.getData().getListId());
                            doRequestForGetList(saveToolListModel.getData().getListId(), true);
                        } else
                            Globals.showToast(getContext(), saveToolListModel.getMessage());
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String apiName, String message) {

                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Fetches one list by id and makes it current. On success the model, the cache (reset to this
     * single entry), the names, the stored "ListId" and the title all come from the response, and
     * setRandomNameListAdapter shows the names. An unsuccessful response or a failed request hides
     * Load and shows a toast. With no connection it falls back to fetchDataFromPreference.
     */
    private void doRequestForGetList(String id, boolean showLoader) {
        if (ConnectionDetector.internetCheck(getActivity(), false)) {
            JSONObject searchParameters = HttpRequestHandler.getInstance().getToolList(id);
            new PostRequest(getActivity(), searchParameters, getString(R.string.url_get_tool_list), showLoader, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    Gson gson = new Gson();
                    GetToolListModel getToolListModel = gson.fromJson(response, GetToolListModel.class);
                    if (getToolListModel != null) {
                        if (getToolListModel.getData() != null && getToolListModel.getIsSuccess()) {
                            allToolListModel = new GetToolListModel.Data();
                            allToolListModel = getToolListModel.getData();
                            allDataList.clear();
                            allDataList.add(allToolListModel);
                            if (randomNameList == null)
                                randomNameList = new ArrayList<>();
                            // The old list object is emptied before the field points at the
                            // server's list, so anything still holding the old object also sees it
                            // empty.
                            randomNameList.clear();
                            randomNameList = getToolListModel.getData().getTeams();
                            setRandomNameListAdapter();
                            PreferenceUtils.getInstance().setAllNameList("All_Name_List", allDataList);
                            PreferenceUtils.getInstance().setStringToPref("ListId", allToolListModel.getListId());
                            binding.tvName.setVisibility(View.VISIBLE);
                            binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_names));
                            // Load is hidden again after setRandomNameListAdapter showed it, for a
                            // returned list without an id.
                            if (allToolListModel == null || allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty())
                                binding.btnLoad.setVisibility(View.GONE);
                        } else {
                            binding.btnLoad.setVisibility(View.GONE);
                            Globals.showToast(getContext(), getToolListModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailedToPostCall(int errorCode, String apiName, String message) {
                    binding.btnLoad.setVisibility(View.GONE);
                    Globals.showToast(getContext(), apiName);
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        } else
            fetchDataFromPreference();
    }

    /**
     * Adds the trimmed input as the first name, or shows an error toast for empty input. The new
     * name has an empty option id, marking it as not yet on the server. A new Data entry with the
     * current id, name, count and list is appended to allDataList and becomes the current model.
     * Example: with two names, adding a third gives a count of 3 and one more cache entry. The
     * cache and "ListId" are then saved.
     */
    private void addDataToList() {
        if (imm != null)
            imm.hideSoftInputFromWindow(binding.etName.getWindowToken(), 0);
        if (!Objects.requireNonNull(binding.etName.getText()).toString().trim().isEmpty()) {
            GetToolListModel.Teams teams = new GetToolListModel.Teams();
            teams.setOptionName(Objects.requireNonNull(binding.etName.getText()).toString().trim());
            teams.setOptionId("");
            // Index 0 keeps the newest name at the top; the save methods reverse this order before
            // sending.
            randomNameList.add(0, teams);
            GetToolListModel.Data newDataModel = new GetToolListModel.Data();
            newDataModel.setListId(allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty() ? allToolListModel.getListId() : "");
            newDataModel.setListName(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : "");
            newDataModel.setOptionCount(randomNameList.size());
            newDataModel.setTeams(randomNameList);
            allDataList.add(newDataModel);
            allToolListModel = newDataModel;
            binding.etName.getText().clear();
            binding.tvName.setText(allToolListModel != null && allToolListModel.getListName() != null && !allToolListModel.getListName().isEmpty() ? allToolListModel.getListName() : getString(R.string.text_names));
            setRandomNameListAdapter();
            // An unsaved list hides Load even though setRandomNameListAdapter has just shown it.
            if (allToolListModel == null || allToolListModel.getListId() == null || allToolListModel.getListId().isEmpty())
                binding.btnLoad.setVisibility(View.GONE);
            PreferenceUtils.getInstance().setAllNameList("All_Name_List", allDataList);
            PreferenceUtils.getInstance().setStringToPref("ListId", allToolListModel != null && allToolListModel.getListId() != null && !allToolListModel.getListId().isEmpty() ? allToolListModel.getListId() : "");
        } else {
            Globals.showToast(getContext(), getString(R.string.err_enter_name));
            Globals.hideKeyboard(getActivity());
        }
    }

    /**
     * Row delete from the names list removes just that one name.
     */
    @Override
    public void onDeleteClick(int position) {
        openDeleteDialog(false, position);
    }

    /**
     * Position 0 is the "create new list" row added in openLoadListDialog. It clears the cache and
     * stored id, then restarts this activity with Is_New set so that init opens an empty editor.
     * Any other row fetches that list, and the picker is closed in both cases.
     */
    @Override
    public void onListNameClick(LoadToolListModel.Data data, int position) {
        if (position == 0) {
            PreferenceUtils.getInstance().setAllNameList("All_Name_List", new ArrayList<>());
            PreferenceUtils.getInstance().setStringToPref("ListId", "");
            finish();
            startActivity(getIntent().putExtra(TGA_Is_New, true));
        } else
            doRequestForGetList(data.getListId(), true);
        loadDialog.dismiss();
    }

    /**
     * A row delete in the picker removes a whole saved list.
     */
    @Override
    public void onDeleteNameClick(int position) {
        openDeleteListDialog(position);
    }

    /**
     * Confirmation for deleting the saved list at the picker position, where position 0 is the
     * "create new list" row. With a connection, the list id is queued and sent with any queued
     * name ids; a successful response with data removes the row through removeDataForList, and any
     * other response or a failure closes the picker. Without a connection the row is only removed
     * locally and nothing is queued.
     */
    private void openDeleteListDialog(int position) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);

        Glide.with(getActivity()).load(R.drawable.delete).into(ivImage);
        tvMessage.setText(getString(R.string.delete_team_message));
        tvTitle.setText(getString(R.string.text_delete_name_list));
        tvCancel.setOnClickListener(view -> dialog.dismiss());
        tvAction.setOnClickListener(view -> {
            dialog.dismiss();
            if (ConnectionDetector.internetCheck(getActivity(), false)) {
                removeList.add(loadGamesListAdapter.getAllLoadList().get(position).getListId());
                JSONObject searchParameters = HttpRequestHandler.getInstance().setRandomNameList("", "", ConstantEnum.ToolApiType.RandomName.getId(), null, new JSONArray(removeList), new JSONArray(removeOption));
                new PostRequest(getActivity(), searchParameters, getString(R.string.url_save_tool_list), true, true, new ResponseListener() {
                    @Override
                    public void onSucceedToPostCall(String response) {
                        Gson gson = new Gson();
                        SaveToolListModel saveToolListModel = gson.fromJson(response, SaveToolListModel.class);
                        if (saveToolListModel != null) {
                            if (saveToolListModel.getData() != null && saveToolListModel.getIsSuccess()) {
                                removeDataForList(position);
                            } else
                                loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailedToPostCall(int errorCode, String apiName, String message) {
                        Globals.showToast(getContext(), apiName);
                        loadDialog.dismiss();
                    }
                }).execute(globals.getUserDetails().getData().getAccessToken());
            } else
                removeDataForList(position);
        });
        dialog.show();
    }

    /**
     * Removes a deleted list from the picker. If it is the list now being edited (ids compared
     * ignoring case), the names, the cache and the stored id are cleared. The model is reset, the
     * lists are reloaded so the server's last remaining list can become current, and the picker
     * closes. Otherwise the picker stays open without that row. Both queues are cleared in either
     * case.
     */
    final void removeDataForList(int position) {
        if (loadGamesListAdapter.getAllLoadList().get(position).getListId().equalsIgnoreCase(allToolListModel.getListId())) {
            randomNameList.clear();
            randomNameListAdapter.doRefresh(randomNameList);
            PreferenceUtils.getInstance().setAllNameList("All_Name_List", new ArrayList<>());
            PreferenceUtils.getInstance().setStringToPref("ListId", "");
            if (randomNameList == null || randomNameList.isEmpty()) {
                showAllControls(false);
            }
            allToolListModel = new GetToolListModel.Data();
            doRequestForLoadList(true);
            loadDialog.dismiss();
        }
        removeList.clear();
        removeOption.clear();
        loadGamesListAdapter.getAllLoadList().remove(position);
        loadGamesListAdapter.notifyItemRemoved(position);
    }

    /**
     * Enter or the IME Done action adds the typed name; returning false leaves the event
     * unconsumed, so the input's default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            addDataToList();
        }
        return false;
    }

    /**
     * Returns this activity, so dialogs, requests and Glide get the activity as their context.
     */
    private Activity getActivity() {
        return this;
    }

    final Context getContext() {
        return this;
    }
}
