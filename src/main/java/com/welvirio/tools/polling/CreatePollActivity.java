/*
 * Manages poll questions and their answers, kept on the device and synced with the server when
 * logged in. init reads the stored polls, shows them, and then asks the server, whose saved polls
 * are merged in. Adding, starting, saving and deleting all rewrite the stored list through
 * savePollsToLocal. allPollingList is replaced by a new object on each reload or merge, so every
 * replacement is followed by doRefresh to hand the new list to the adapter. Answers removed from
 * saved polls are kept in a separate record per list id; they go out as RemoveOption on the next
 * save and are cleared after that save succeeds or the list is deleted.
 */
package com.welvirio.tools.polling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.welvirio.R;
import com.welvirio.apis.ConnectionDetector;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityCreatePollBinding;
import com.welvirio.model.PollingListModel;
import com.welvirio.model.SaveToolListModel;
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
 * Builds polls: a question is typed at the top, and each poll row takes its answers, saves the poll
 * to the server or starts it. All polls live in one list kept under "All_Polling_List"; the row
 * adapter shares that list object and writes it too. Polls are saved as tool lists of ToolType 4,
 * with the question as the list name.
 */
public class CreatePollActivity extends BaseAppCompatActivity implements View.OnClickListener, CreatePollAdapter.OnCustomClickListener, TextView.OnEditorActionListener {

    static final String TGA_All_Polling_List = "All_Polling_List";
    /**
     * Preference key where the rows record answers removed from saved polls, grouped by list id;
     * this activity only reads and prunes it.
     */
    static final String TGA_Remove_Option_Id = "RemoveOptionId";
    /**
     * Request code matched in onActivityResult to reload after a poll run.
     */
    static final int REQUEST_RUN_POLL = 401;

    ActivityCreatePollBinding binding;
    Globals globals;
    CreatePollAdapter createPollAdapter;
    /**
     * Starts empty so it is never null before preferences are read; later reloads replace the
     * object rather than clearing it.
     */
    ArrayList<PollingListModel.Data> allPollingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_create_poll);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        // User details and the access token for every request come from this application object.
        globals = (Globals) getApplicationContext();
        setupToolbar();
        handleAllClickEvents();
        // Order matters: the adapter must exist before fetchDataFromPreference calls doRefresh,
        // and the server load comes last so its merge sees the local list.
        setupPollAdapter();
        fetchDataFromPreference();
        doRequestForLoadList();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_polling));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void handleAllClickEvents() {
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.btnAdd.setOnClickListener(this);
        binding.etQuestion.setOnEditorActionListener(this);
    }

    private void setupPollAdapter() {
        createPollAdapter = new CreatePollAdapter(getContext(), this);
        binding.rvPoll.setHasFixedSize(false);
        binding.rvPoll.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) Objects.requireNonNull(binding.rvPoll.getItemAnimator())).setSupportsChangeAnimations(false);
        binding.rvPoll.setAdapter(createPollAdapter);
    }

    /**
     * Shows the polls kept on the device. Every poll gets a non-null answer list, since the rows
     * add answers to that list in place.
     */
    private void fetchDataFromPreference() {
        // A null result, meaning nothing is stored, is treated as no polls.
        ArrayList<PollingListModel.Data> localList = PreferenceUtils.getInstance().getAllPollingList(TGA_All_Polling_List);
        allPollingList = localList != null ? localList : new ArrayList<>();
        for (PollingListModel.Data data : allPollingList) {
            if (data.getTeams() == null)
                data.setTeams(new ArrayList<>());
        }
        createPollAdapter.doRefresh(allPollingList);
    }

    private void savePollsToLocal() {
        // The whole list is written every time, not just the changed poll.
        PreferenceUtils.getInstance().setAllPollingList(TGA_All_Polling_List, allPollingList);
    }

    /**
     * Loads the saved polls (ToolType 4). The server copy replaces every local poll that has a
     * list id; polls never saved (empty list id) stay on top. Offline, or when the server has no
     * polls, the local list shown by fetchDataFromPreference stays.
     */
    private void doRequestForLoadList() {
        // Both a login and a connection are required; otherwise no request is sent.
        if (isLoggedIn() && ConnectionDetector.internetCheck(getActivity(), false)) {
            // Asks only for lists of the polling tool type.
            JSONObject searchParameters = HttpRequestHandler.getInstance().getLoadToolList(ConstantEnum.ToolApiType.Polling.getId());
            new PostRequest(getActivity(), searchParameters, getString(R.string.url_load_tool_list), true, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                    PollingListModel pollingListModel = new Gson().fromJson(response, PollingListModel.class);
                    // A failed, empty or unparsable reply leaves the local list as it is.
                    if (pollingListModel != null && pollingListModel.getIsSuccess() && pollingListModel.getData() != null && !pollingListModel.getData().isEmpty())
                        mergeServerPolls(pollingListModel.getData());
                }

                @Override
                public void onFailedToPostCall(int statusCode, String message, String errorBody) {
                    // The local polls are already shown.
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Example: local [new A with id "", saved B with id 7] and server [B', C] merge to [A, B', C].
     * The local B gives way to the server's B', and polls known only to the server are added.
     */
    private void mergeServerPolls(ArrayList<PollingListModel.Data> serverList) {
        ArrayList<PollingListModel.Data> mergedList = new ArrayList<>();
        for (PollingListModel.Data data : allPollingList) {
            if (isEmpty(data.getListId()))
                mergedList.add(data);
        }
        for (PollingListModel.Data data : serverList) {
            // Server polls can arrive without an answer list, and the rows add answers to that
            // list in place.
            if (data.getTeams() == null)
                data.setTeams(new ArrayList<>());
            mergedList.add(data);
        }
        // A new list object, so the doRefresh call below is what lets the adapter see it.
        allPollingList = mergedList;
        createPollAdapter.doRefresh(allPollingList);
        // Storing the merged list lets the next offline start show the server polls too.
        savePollsToLocal();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                addQuestionToList();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Fires for the hardware Enter key or the keyboard's Done action. Returning false leaves
        // the event unconsumed, so the editor's default handling still runs.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            addQuestionToList();
        }
        return false;
    }

    /**
     * A new poll goes on top, with no answers and an empty list id (not yet on the server).
     */
    private void addQuestionToList() {
        // requireNonNull throws if the field has no text object.
        String question = Objects.requireNonNull(binding.etQuestion.getText()).toString().trim();
        if (question.isEmpty()) {
            Globals.showToast(getContext(), getString(R.string.err_enter_question));
            return;
        }
        allPollingList.add(0, new PollingListModel.Data(new ArrayList<>(), 0, question, ""));
        createPollAdapter.doRefresh(allPollingList);
        // The new poll sits at index 0, so the list is scrolled there to show it.
        binding.rvPoll.scrollToPosition(0);
        savePollsToLocal();
        binding.etQuestion.setText("");
        Globals.hideKeyboard(getActivity());
    }

    /**
     * Runs the poll. PollingActivity writes the votes back into "All_Polling_List" at
     * Media_Position, so the stored list is brought in line with the shown one first.
     */
    @Override
    public void onStartClick(int position) {
        // Ignores positions that no longer fall inside the list.
        if (position < 0 || position >= allPollingList.size())
            return;
        PollingListModel.Data data = allPollingList.get(position);
        // A poll with no answers is not started, and a toast asks for an answer.
        if (data.getTeams() == null || data.getTeams().isEmpty()) {
            Globals.showToast(getContext(), getString(R.string.err_enter_answer));
            return;
        }
        savePollsToLocal();
        startActivityForResult(new Intent(getContext(), PollingActivity.class)
                .putExtra("Polling_List", data)
                .putExtra("Media_Position", position), REQUEST_RUN_POLL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads; the list is read back from preferences so the stored
        // votes replace the ones shown.
        if (requestCode == REQUEST_RUN_POLL && resultCode == RESULT_OK)
            fetchDataFromPreference();
    }

    /**
     * The row has already emptied the poll's answers. The poll is removed here, and a poll that is
     * on the server is deleted there through RemoveList; offline it is removed on the device only.
     */
    @Override
    public void onDeleteClick(int position) {
        if (position < 0 || position >= allPollingList.size())
            return;
        // The id is read before removal, because the object is no longer in the list afterwards.
        String listId = allPollingList.get(position).getListId();
        allPollingList.remove(position);
        createPollAdapter.notifyItemRemoved(position);
        savePollsToLocal();
        // An empty id means the poll was never saved, so it has no server copy and no removal
        // records.
        if (!isEmpty(listId)) {
            // The whole list is going, so its pending removed-answer records are dropped too.
            removeStoredOptionIds(listId);
            doRequestForDeleteList(listId);
        }
    }

    private void doRequestForDeleteList(String listId) {
        if (isLoggedIn() && ConnectionDetector.internetCheck(getActivity(), false)) {
            // RemoveList carries only this list's id; the name, list id and options are sent
            // empty.
            JSONArray removeList = new JSONArray();
            removeList.put(listId);
            JSONObject searchParameters = HttpRequestHandler.getInstance().setPollingList("", "", ConstantEnum.ToolApiType.Polling.getId(), new ArrayList<>(), removeList, new JSONArray());
            // Both responses are ignored, so if the server keeps the list, the next
            // doRequestForLoadList brings it back.
            new PostRequest(getActivity(), searchParameters, getString(R.string.url_save_tool_list), false, true, new ResponseListener() {
                @Override
                public void onSucceedToPostCall(String response) {
                }

                @Override
                public void onFailedToPostCall(int statusCode, String message, String errorBody) {
                }
            }).execute(globals.getUserDetails().getData().getAccessToken());
        }
    }

    /**
     * Saves one poll: the question is the list name, its answers are the options, and answers
     * deleted since the last save go out as RemoveOption. The saved poll from the response (with
     * the server's list and option ids) replaces the local one.
     */
    @Override
    public void onSaveClick(int position) {
        if (position < 0 || position >= allPollingList.size())
            return;
        // A save needs a login and a connection; nothing is queued for later.
        if (!isLoggedIn() || !ConnectionDetector.internetCheck(getActivity(), true))
            return;
        PollingListModel.Data data = allPollingList.get(position);
        // A null id is sent as "", which marks the poll as new, and it also makes
        // getStoredOptionIds return nothing.
        String listId = data.getListId() != null ? data.getListId() : "";
        ArrayList<String> removeOption = getStoredOptionIds(listId);
        // The server gives the answers back newest first, the reverse of the order they are sent
        // in, so they go out last first to come back in the order shown.
        ArrayList<PollingListModel.Teams> answers = new ArrayList<>(data.getTeams());
        // The copy is reversed, not the shown list. Example: shown [Yes, No, Maybe] is sent as
        // [Maybe, No, Yes].
        Collections.reverse(answers);
        JSONObject searchParameters = HttpRequestHandler.getInstance().setPollingList(listId, data.getListName(), ConstantEnum.ToolApiType.Polling.getId(), answers, new JSONArray(), new JSONArray(removeOption));
        new PostRequest(getActivity(), searchParameters, getString(R.string.url_save_tool_list), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                SaveToolListModel saveToolListModel = new Gson().fromJson(response, SaveToolListModel.class);
                // A null model ends the call without a toast.
                if (saveToolListModel == null)
                    return;
                // On failure the removal records stay, so they are sent again with the next save;
                // the server's message is shown either way.
                if (saveToolListModel.getIsSuccess() && saveToolListModel.getData() != null) {
                    removeStoredOptionIds(listId);
                    applySavedPoll(data, saveToolListModel.getData());
                }
                Globals.showToast(getContext(), saveToolListModel.getMessage());
            }

            @Override
            public void onFailedToPostCall(int statusCode, String message, String errorBody) {
            }
        }).execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Copies the saved poll into the local one. The answers list is refilled in place, because the
     * row adapter holds that same list object.
     */
    private void applySavedPoll(PollingListModel.Data data, SaveToolListModel.Data savedData) {
        // Empty fields in the reply keep the local values.
        if (!isEmpty(savedData.getListId()))
            data.setListId(savedData.getListId());
        if (!isEmpty(savedData.getListName()))
            data.setListName(savedData.getListName());
        if (savedData.getTeams() != null) {
            if (data.getTeams() == null)
                data.setTeams(new ArrayList<>());
            data.getTeams().clear();
            for (SaveToolListModel.Teams teams : savedData.getTeams()) {
                // Score, name and option id go through the constructor; the colours are copied
                // after it.
                PollingListModel.Teams answer = new PollingListModel.Teams(teams.getOptionScore(), teams.getOptionName(), teams.getOptionId());
                answer.setColorCode(teams.getColorCode());
                answer.setColorId(teams.getColorId());
                data.getTeams().add(answer);
            }
            // The total is updated only when the reply carries answers.
            data.setTotalResponse(savedData.getTotalResponse());
        }
        // The poll is looked up again rather than reusing the tapped position, since the list may
        // have changed while the request ran. A result of -1 means it is no longer shown, and no
        // row is refreshed.
        int position = allPollingList.indexOf(data);
        if (position >= 0)
            createPollAdapter.notifyItemChanged(position);
        savePollsToLocal();
    }

    /**
     * Option ids that the rows recorded under "RemoveOptionId" for this list, without repeats
     * (a row appends its whole removal list again on each delete).
     */
    private ArrayList<String> getStoredOptionIds(String listId) {
        // An unsaved poll has nothing on the server to remove.
        ArrayList<String> optionIds = new ArrayList<>();
        if (isEmpty(listId))
            return optionIds;
        ArrayList<PollingListModel.Data> removeList = PreferenceUtils.getInstance().getAllPollingList(TGA_Remove_Option_Id);
        if (removeList == null)
            return optionIds;
        for (PollingListModel.Data removed : removeList) {
            // List ids are matched ignoring case.
            if (!listId.equalsIgnoreCase(removed.getListId()) || removed.getTeams() == null)
                continue;
            for (PollingListModel.Teams teams : removed.getTeams()) {
                // Example: records {L1: a, b} and {L1: a, b, c} for list L1 give [a, b, c].
                if (!isEmpty(teams.getOptionId()) && !optionIds.contains(teams.getOptionId()))
                    optionIds.add(teams.getOptionId());
            }
        }
        return optionIds;
    }

    private void removeStoredOptionIds(String listId) {
        // Rewrites the record without this list's entries; it runs after a successful save or
        // before a delete request.
        ArrayList<PollingListModel.Data> removeList = PreferenceUtils.getInstance().getAllPollingList(TGA_Remove_Option_Id);
        if (removeList == null || removeList.isEmpty())
            return;
        ArrayList<PollingListModel.Data> keptList = new ArrayList<>();
        for (PollingListModel.Data removed : removeList) {
            if (!listId.equalsIgnoreCase(removed.getListId()))
                keptList.add(removed);
        }
        PreferenceUtils.getInstance().setAllPollingList(TGA_Remove_Option_Id, keptList);
    }

    /**
     * Requests need the stored access token; without a login the polls stay on the device.
     */
    private boolean isLoggedIn() {
        // Requests later read the token through getData().getAccessToken(), so both levels must be
        // non-null.
        return globals.getUserDetails() != null && globals.getUserDetails().getData() != null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private Activity getActivity() {
        return this;
    }

    private Context getContext() {
        return this;
    }
}
