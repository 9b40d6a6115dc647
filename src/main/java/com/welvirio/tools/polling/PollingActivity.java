/*
 * Runs one poll. The poll and its index in the stored poll list come from intent extras, and its
 * answers are shown with plus and minus controls through PollingAdapter, whose answer list holds
 * the scores. Each score change or reset writes a fresh copy of the poll, with the summed total,
 * into the "All_Polling_List" entry at that index and sets the activity result. The view-results
 * button posts the scores and opens PollingResultActivity whether the post succeeds or fails. The
 * answer list and the first-run flag survive recreation through the saved instance state.
 */
package com.welvirio.tools.polling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welvirio.R;
import com.welvirio.apis.HttpRequestHandler;
import com.welvirio.apis.PostRequest;
import com.welvirio.apis.ResponseListener;
import com.welvirio.databinding.ActivityPollingBinding;
import com.welvirio.model.PollingListModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class PollingActivity extends BaseAppCompatActivity implements View.OnClickListener, PollingAdapter.OnCustomClickListener {

    ActivityPollingBinding binding;
    Globals globals;
    Bundle bundle;
    PollingAdapter pollingAdapter;
    /**
     * The poll passed in under "Polling_List"; the save request and the local score writes read
     * its list id and name.
     */
    PollingListModel.Data allPollingList;
    ArrayList<PollingListModel.Teams> answerList = new ArrayList<>();
    /**
     * localPosition is the poll's index in the stored list, read from "Media_Position";
     * totalResponse holds the latest sum of all answer scores.
     */
    int localPosition = 0, totalResponse = 0;
    /**
     * Set to false after the first init, so after recreation the restored answer list is used
     * instead of the poll's original answers.
     */
    boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_polling);
        // On recreation the answers come back, with their current scores, from the state written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            answerList = (ArrayList<PollingListModel.Teams>) savedInstanceState.getSerializable("Team_List");
            isFirstTime = savedInstanceState.getBoolean("isFirst");
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's list, so scores changed since the activity started survive
        // recreation.
        outState.putSerializable("Team_List", pollingAdapter.getAllAnswerList());
        outState.putBoolean("isFirst", isFirstTime);
    }

    private void init() {

        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        // The toolbar is set up only in portrait orientation.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupToolbar();
        }
        handleAllClickEvents();
        globals = (Globals) getApplicationContext();
        binding.bottom.btnGenerate.setText(getString(R.string.text_view_results));

        bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("Polling_List")) {
            localPosition = bundle.getInt("Media_Position");
            allPollingList = (PollingListModel.Data) bundle.getSerializable("Polling_List");
        }
        if(allPollingList != null){
            binding.tvQuestion.setText(allPollingList.getListName());
        }
        // Example: on first launch the answers come from the poll in the intent; after a rotation
        // isFirstTime was saved as false, so the restored list with its edited scores is shown.
        if(isFirstTime){
            if(allPollingList != null){
                answerList = allPollingList.getTeams();
            }
            isFirstTime = false;
        }

        setupAnswerAdapter();
    }

    private void setupAnswerAdapter() {
        // Reuses an existing adapter and always refreshes it with answerList; the layout manager
        // and adapter are attached to the RecyclerView only once.
        if(pollingAdapter == null){
            pollingAdapter = new PollingAdapter(getContext(), this);
        }

        pollingAdapter.doRefresh(answerList);
        if (binding.rvAnswer.getAdapter() == null) {
            binding.rvAnswer.setHasFixedSize(false);
            binding.rvAnswer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            ((SimpleItemAnimator) Objects.requireNonNull(binding.rvAnswer.getItemAnimator())).setSupportsChangeAnimations(false);
            binding.rvAnswer.setAdapter(pollingAdapter);
            ((SimpleItemAnimator) Objects.requireNonNull(binding.rvAnswer.getItemAnimator())).setSupportsChangeAnimations(false);
        }

    }

    private void setupToolbar() {
        if (binding.incToolbar != null) {
            setSupportActionBar(binding.incToolbar.toolbar);
        }
        if (getSupportActionBar() != null) {
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void handleAllClickEvents() {
        if (binding.incToolbar != null) {
            binding.incToolbar.ivBack.setOnClickListener(this);
        }
        binding.bottom.btnGenerate.setOnClickListener(this);
        binding.bottom.ivReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_generate:
                doRequestForSavePollData();
                break;

            case R.id.iv_reset:
                openResetDialog();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Picks a portrait or landscape dialog style to match the current orientation; because it is
     * not cancelable, only its two buttons close it.
     */
    private void openResetDialog() {
        Dialog dialog;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog = new Dialog(getActivity(), R.style.custom_dialog_theme);
        } else {
            dialog = new Dialog(getActivity(), R.style.custom_dialog_theme_landscape);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);

        tvTitle.setText(getString(R.string.confirm_reset));
        tvMessage.setText(getString(R.string.are_you_sure_you_want_reset));
        ivImage.setVisibility(View.GONE);

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        // Confirming dismisses the dialog and then resets the scores.
        tvAction.setOnClickListener(v -> {
            dialog.dismiss();
            resetAllPoll();
        });
        dialog.show();
    }

    /**
     * Sums the answer scores, builds the request body from the poll's list id, that total and the
     * answers, and posts it with the user's access token.
     */
    private void doRequestForSavePollData() {

        totalResponse = 0;
        // Example: scores 3, 5 and 0 give a total of 8.
        for (int i = 0; i < pollingAdapter.getAllAnswerList().size(); i++) {
            totalResponse += pollingAdapter.getAllAnswerList().get(i).getOptionScore();
        }

        JSONObject savePollList = HttpRequestHandler.getInstance().setSavePollList(allPollingList.getListId(), totalResponse, pollingAdapter.getAllAnswerList());

        // The success and failure callbacks both open the results screen with the same extras: the
        // total under "Media_Position" and the answers under "GameDescriptionResult".
        PostRequest postRequest = new PostRequest(getActivity(), savePollList, getString(R.string.url_save_polling_result), true, true, new ResponseListener() {
            @Override
            public void onSucceedToPostCall(String response) {
                startActivity(new Intent(getContext(), PollingResultActivity.class)
                        .putExtra("Media_Position", totalResponse)
                        .putExtra("GameDescriptionResult", pollingAdapter.getAllAnswerList()));
            }

            @Override
            public void onFailedToPostCall(int statusCode, String failureMessage, String errorMessage) {
                startActivity(new Intent(getContext(), PollingResultActivity.class)
                        .putExtra("Media_Position", totalResponse)
                        .putExtra("GameDescriptionResult", pollingAdapter.getAllAnswerList()));
            }
        });

        postRequest.execute(globals.getUserDetails().getData().getAccessToken());
    }

    /**
     * Sets every score to 0, redraws all rows and saves; with no answers, nothing is changed or
     * saved.
     */
    private void resetAllPoll() {
        if (pollingAdapter.getAllAnswerList() != null && !pollingAdapter.getAllAnswerList().isEmpty()) {
            for (int i = 0; i < pollingAdapter.getAllAnswerList().size(); i++) {
                pollingAdapter.getAllAnswerList().get(i).setOptionScore(0);
            }
            pollingAdapter.notifyDataSetChanged();

            saveScoreToLocal();
        }
    }

    /**
     * PollingAdapter supplies the answer's new score rather than a step; this method plays a
     * sound, stores the score, redraws that row and saves.
     */
    @Override
    public void onPollPlus(int position, int score) {
        Globals.playSoundFromAssets(getContext(), "increase.mp3");

        pollingAdapter.getAllAnswerList().get(position).setOptionScore(score);
        pollingAdapter.notifyItemChanged(position);
        saveScoreToLocal();
    }

    @Override
    public void onPollMinus(int position, int score) {
        Globals.playSoundFromAssets(getContext(), "decrease.mp3");

        pollingAdapter.getAllAnswerList().get(position).setOptionScore(score);
        pollingAdapter.notifyItemChanged(position);
        saveScoreToLocal();
    }

    /**
     * Rebuilds the poll from the current answers and writes it into the stored poll list.
     */
    private void saveScoreToLocal() {
        totalResponse = 0;

        ArrayList<PollingListModel.Teams> sortedList = new ArrayList<>();
        for (int i = 0; i < pollingAdapter.getAllAnswerList().size(); i++) {
            totalResponse += pollingAdapter.getAllAnswerList().get(i).getOptionScore();
            // Each answer is copied into a new Teams with its score, name and option id, while the
            // total is summed in the same pass.
            sortedList.add(new PollingListModel.Teams(pollingAdapter.getAllAnswerList().get(i).getOptionScore(), pollingAdapter.getAllAnswerList().get(i).getOptionName(), pollingAdapter.getAllAnswerList().get(i).getOptionId()));
        }
        // Reads the stored list so the other polls in it are written back unchanged.
        ArrayList<PollingListModel.Data> toolsList = PreferenceUtils.getInstance().getAllPollingList("All_Polling_List");
        if (toolsList != null && !toolsList.isEmpty()) {
            // Replaces the entry at localPosition; if nothing is stored yet, a new list holding
            // only this poll is saved.
            toolsList.set(localPosition, new PollingListModel.Data(sortedList, totalResponse, allPollingList.getListName(), allPollingList.getListId()));
        } else {
            toolsList = new ArrayList<>();
            toolsList.add(new PollingListModel.Data(sortedList, totalResponse, allPollingList.getListName(), allPollingList.getListId()));
        }
        PreferenceUtils.getInstance().setAllPollingList("All_Polling_List", toolsList);
        // -1 is Activity.RESULT_OK, so the launching activity receives an OK result.
        setResult(-1);
    }

    /**
     * Returns this activity, used wherever an Activity or Context is needed.
     */
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
