/*
 * Draws names at random, without repeats, from a list passed in the launching intent under
 * "Name_list", with a shuffling animation and a strip showing past picks. Each generate click runs
 * generateRandomName, which fixes the result up front. A three second CountDownTimer then flickers
 * names, and on finish it shows the result, removes it from nameList and appends it to
 * randomNameList. setupHistoryAdapter shows randomNameList through HistoryAdapter. nameList,
 * randomNameList, randomResult and isFirstTime are carried across rotation in the saved-state
 * bundle, and reset refills nameList from the intent and empties the history.
 */
package com.welvirio.tools.random_name;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvirio.R;
import com.welvirio.databinding.ActivityGenerateNameBinding;
import com.welvirio.model.GetToolListModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GenerateNameActivity extends BaseAppCompatActivity implements View.OnClickListener {

    ActivityGenerateNameBinding binding;
    Bundle bundle;
    HistoryAdapter historyAdapter;
    /**
     * Names still available to draw: one is removed after each completed draw, and the list is
     * refilled from the intent on reset. The timer shuffles it in place, so its order carries no
     * meaning.
     */
    ArrayList<GetToolListModel.Teams> nameList = new ArrayList<>();
    /**
     * Picks in the order drawn; HistoryAdapter is handed this same list object.
     */
    ArrayList<String> randomNameList = new ArrayList<>();
    String randomResult = "";
    final static int Adapter_Delay = 2500;
    /**
     * Offset for the shuffle threshold in the running draw; set to 10 at each draw start and grown
     * by onTick.
     */
    int inc = 0;
    /**
     * Stays true until the delayed automatic first draw fires and is saved with the state, so a
     * rotation before that moment runs the automatic draw again in the new instance.
     */
    boolean isFirstTime = true;
    /**
     * Non-null only while a draw is animating; onFinish clears it, so finishPendingDraw completes
     * a given pick at most once.
     */
    CountDownTimer drawTimer;
    /**
     * Time of the last accepted generate click on the elapsedRealtime clock, for the one-second
     * debounce in onClick.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_generate_name);

        // Restoring here keeps the shrunken list, the shown result and the history, instead of
        // rereading the full intent list in init.
        if (savedInstanceState != null) {
            randomResult = savedInstanceState.getString("RandomResult");
            randomNameList = (ArrayList<String>) savedInstanceState.getSerializable("TempNameList");
            nameList = (ArrayList<GetToolListModel.Teams>) savedInstanceState.getSerializable("RandomNameList");
            isFirstTime = savedInstanceState.getBoolean("isFirst");
        }

        init();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Completing an in-flight draw before saving means the picked name is already out of
        // nameList and in the history when both are stored.
        finishPendingDraw();
        super.onSaveInstanceState(outState);

        outState.putSerializable("TempNameList", randomNameList);
        outState.putSerializable("RandomNameList", nameList);
        outState.putString("RandomResult", randomResult);
        outState.putBoolean("isFirst", isFirstTime);
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));

        bundle = getIntent().getExtras();
        // The intent list is read only on a first start; after a rotation nameList already holds
        // the remaining, reduced list. Picks shrink a copy, so the intent keeps the full list.
        if (isFirstTime && bundle != null) {
            if (bundle.containsKey("Name_list")) {
                nameList = new ArrayList<>((ArrayList<GetToolListModel.Teams>) bundle.getSerializable("Name_list"));
            }
        }

        // The portrait and landscape layouts supply different views, so each binding field that
        // only one layout has is null-checked here and throughout.
        if (binding.bottom != null)
            binding.bottom.btnGenerate.setText(getString(R.string.text_generate_name));

        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupToolbar();
        }

        handleAllClickEvents();
        // After a rotation this shows the restored result again; on a first start randomResult is
        // still empty.
        binding.tvResult.setText(randomResult);

        // The history strip is built 2.5 s after start, which also brings back the saved history
        // after a rotation.
        new Handler().postDelayed(this::setupHistoryAdapter, Adapter_Delay);

        // Generate the first name automatically shortly after opening
        if (isFirstTime) {
            new Handler().postDelayed(() -> {
                // Clicks whichever generate button the current layout has; performClick goes
                // through onClick, so the debounce and generateRandomName apply as for a real tap.
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (binding.bottom != null)
                        binding.bottom.btnGenerate.performClick();
                } else {
                    if (binding.btnGenerate != null)
                        binding.btnGenerate.performClick();
                }

                isFirstTime = false;
            }, 1000);
        }
    }

    private void handleAllClickEvents() {
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (binding.bottom != null) {
                binding.bottom.btnGenerate.setOnClickListener(this);
                binding.bottom.ivReset.setOnClickListener(this);
            }
            if (binding.incToolbar != null)
                binding.incToolbar.ivBack.setOnClickListener(this);
        } else {
            if (binding.btnGenerate != null)
                binding.btnGenerate.setOnClickListener(this);

            if (binding.ivReset != null)
                binding.ivReset.setOnClickListener(this);
        }
    }

    private void setupToolbar() {
        if (binding.incToolbar != null) {
            setSupportActionBar(binding.incToolbar.toolbar);
            if (getSupportActionBar() != null) {
                binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
                binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_random_name));
                binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_generate:
                // A tap less than 1000 ms after the last accepted one returns here, so one double
                // tap cannot start two draws.
                if ((SystemClock.elapsedRealtime() - mLastClickTime < 1000)) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Globals.hideKeyboard(getActivity());
                generateRandomName();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_reset:
                openResetDialog();
                break;
        }
    }

    private void openResetDialog() {
        Dialog dialog;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            dialog = new Dialog(getContext(), R.style.custom_dialog_theme);
        else
            dialog = new Dialog(getContext(), R.style.custom_dialog_theme_landscape);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through its cancel or action text.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        tvAction.setOnClickListener(v -> {
            dialog.dismiss();
            clearResult();
        });

        dialog.show();
    }

    private void clearResult() {
        randomResult = "";

        // A fresh copy of the intent list makes every name drawable again, including those already
        // picked, while the intent's own list stays untouched.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("Name_list")) {
                nameList = new ArrayList<>((ArrayList<GetToolListModel.Teams>) bundle.getSerializable("Name_list"));
            }
        }

        // The history becomes empty, so setupHistoryAdapter then hides the strip and its label.
        randomNameList = new ArrayList<>();

        binding.tvResult.setText("");
        setupHistoryAdapter();
        binding.layoutRipplePulse.stopRippleAnimation();

        enableOrDisableView(true);
    }


    private void generateRandomName() {
        Random random = new Random();

        // When nothing is left to draw, for example after every name has been picked once, only a
        // toast appears until a reset refills the list.
        if (nameList != null && !nameList.isEmpty()) {
            enableOrDisableView(false);

            binding.layoutRipplePulse.startRippleAnimation();

            // The result is decided here, before the animation; the shuffling that follows only
            // changes what flickers on screen.
            randomResult = nameList.get(random.nextInt(nameList.size())).getOptionName();

            inc = 10;
            // Shuffle the displayed names with a slowing pace, then show the picked one
            drawTimer = new CountDownTimer(3000, 150) {

                public void onTick(long millisUntilFinished) {
                    // A tick shuffles only once the remaining time is at most 2800 - inc ms, and
                    // each shuffle multiplies inc by 1.5, truncated (10, 15, 22, 33, 49 ...). With
                    // ticks near 2700, 2550, 2400 ms each passes, and inc reaches 2776 around 750
                    // ms. After that the threshold is 24 ms, so the last ticks leave the order,
                    // and the shown name, unchanged.
                    if (millisUntilFinished <= 2800 - inc) {
                        Collections.shuffle(nameList);
                        double d = inc;
                        d *= 1.5;
                        inc = (int) d;
                    }
                    // Setting the text once per name leaves the last name of the current order on
                    // screen for this tick.
                    for (int i = 0; i < nameList.size(); i++) {
                        binding.tvResult.setText(String.valueOf(nameList.get(i).getOptionName()));
                    }
                }

                public void onFinish() {
                    // Clearing the field first marks the draw as done, so a later
                    // finishPendingDraw does not repeat this block.
                    drawTimer = null;
                    enableOrDisableView(true);

                    binding.tvResult.setText(String.valueOf(randomResult));
                    binding.layoutRipplePulse.stopRippleAnimation();

                    // Remove the picked name so it is not generated again
                    if (nameList != null && !nameList.isEmpty()) {
                        // Matching is by name, ignoring case, and stops at the first hit, so with
                        // duplicate names one copy goes per draw.
                        for (int i = 0; i < nameList.size(); i++) {
                            if (nameList.get(i).getOptionName().equalsIgnoreCase(String.valueOf(randomResult))) {
                                nameList.remove(i);
                                break;
                            }
                        }
                    }

                    if (randomNameList == null)
                        randomNameList = new ArrayList<>();

                    randomNameList.add(randomResult);

                    setupHistoryAdapter();
                }
            }.start();

        } else {
            Globals.showToast(getContext(), getString(R.string.err_no_unique_name));

            enableOrDisableView(true);
        }
    }

    private void setupHistoryAdapter() {
        if (randomNameList != null && !randomNameList.isEmpty()) {
            binding.rvHistory.setVisibility(View.VISIBLE);
            binding.tvHistory.setVisibility(View.VISIBLE);

            // A new adapter is built on every call and given randomNameList itself, so the strip
            // shows the activity's current history.
            historyAdapter = new HistoryAdapter();
            historyAdapter.doRefresh(randomNameList);
            binding.rvHistory.setHasFixedSize(false);
            binding.rvHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            binding.rvHistory.setAdapter(historyAdapter);
            binding.rvHistory.setNestedScrollingEnabled(false);

            // The 100 ms delay lets the new adapter lay out its items before the strip scrolls
            // toward the newest pick at the end.
            binding.rvHistory.postDelayed(() -> binding.rvHistory.smoothScrollToPosition(randomNameList.size()), 100);

        } else {
            binding.rvHistory.setVisibility(View.GONE);
            binding.tvHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Dims the generate and reset controls to half opacity and blocks their clicks while a draw
     * runs, and restores both afterwards. It covers the views of both orientations.
     */
    public void enableOrDisableView(boolean isEnable) {
        if (isEnable) {
            if (binding.btnGenerate != null)
                binding.btnGenerate.setAlpha(1f);

            if (binding.bottom != null)
                binding.bottom.btnGenerate.setAlpha(1f);

            if (binding.ivReset != null)
                binding.ivReset.setAlpha(1f);

            if (binding.bottom != null)
                binding.bottom.ivReset.setAlpha(1f);
        } else {
            if (binding.btnGenerate != null)
                binding.btnGenerate.setAlpha(.5f);

            if (binding.bottom != null)
                binding.bottom.btnGenerate.setAlpha(.5f);

            if (binding.ivReset != null)
                binding.ivReset.setAlpha(.5f);

            if (binding.bottom != null)
                binding.bottom.ivReset.setAlpha(.5f);
        }

        if (binding.btnGenerate != null)
            binding.btnGenerate.setClickable(isEnable);

        if (binding.ivReset != null)
            binding.ivReset.setClickable(isEnable);

        if (binding.bottom != null) {
            binding.bottom.btnGenerate.setClickable(isEnable);
            binding.bottom.ivReset.setClickable(isEnable);
        }
    }

    /**
     * Both helpers return the activity itself, for calls that take a Context or an Activity.
     */
    private Context getContext() {
        return this;
    }

    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        finishPendingDraw();
        super.onDestroy();
    }

    /**
     * Cancelling and then calling onFinish directly ends the animation at once but still commits
     * the chosen name to nameList and the history.
     */
    private void finishPendingDraw() {
        if (drawTimer != null) {
            drawTimer.cancel();
            drawTimer.onFinish();
        }
    }
}
