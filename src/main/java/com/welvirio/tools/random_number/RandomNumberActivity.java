/*
 * Drives a screen that draws a random integer between a minimum and a maximum, animates the draw
 * for three seconds and keeps a horizontal history of past results. A tap on generate validates
 * the inputs and picks the result up front. It then runs a CountDownTimer whose ticks shuffle and
 * show candidate numbers; its onFinish shows the result, appends it to randomNumberList, passes
 * that list to GamesDataManager and rebuilds the history list. With the repeat switch on, results
 * come from tempNumberList and are removed from it, so none recurs until a reset; with it off, any
 * value in range can come up again. Portrait and landscape layouts expose different views, so
 * binding fields that only one layout has are null-checked, and state crosses rotation through the
 * saved Bundle. Changing a bound, toggling the switch or confirming the reset dialog all call
 * clearResult, which makes the next draw rebuild the pool.
 */
package com.welvirio.tools.random_number;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvirio.R;
import com.welvirio.databinding.ActivityRandomNumberBinding;
import com.welvirio.model.RandomNumberModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.GamesDataManager;
import com.welvirio.utility.Globals;
import com.welvirio.utility.MinMaxFilter;
import com.welvirio.utility.UtilsValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

public class RandomNumberActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher {
    ActivityRandomNumberBinding binding;
    /**
     * Bounds used by the last draw; in landscape they are the only source of bounds, since isValid
     * and generateRandomNumber read the edit texts only when those exist.
     */
    int maxNumber, minNumber;
    ArrayList<RandomNumberModel> randomNumberList = new ArrayList<>();
    /**
     * Pool of candidate values kept as strings, built from minNumber through maxNumber inclusive
     * when isFirst is true; in repeat-switch-on mode each drawn value is removed from it.
     */
    ArrayList<String> tempNumberList = new ArrayList<>();
    boolean isRepeatChecked = true;
    /**
     * True until the pool has been built for the current bounds; clearResult sets it back to true.
     */
    boolean isFirst = true;
    int randomResult = 0;
    /**
     * Shuffle threshold offset for the draw animation, reset to 10 at the start of each draw.
     */
    int inc = 10;
    RandomHistoryAdapter randomHistoryAdapter;
    /**
     * Non-null only while a draw animation runs; onFinish sets it back to null.
     */
    CountDownTimer drawTimer;
    /**
     * Captured once in init and used by isValid and onSaveInstanceState to choose between reading
     * the edit texts and using the stored fields.
     */
    int screenOrientation;
    private long mLastClickTime = 0;
    /**
     * Delay in milliseconds before the history list is first shown after the screen is created.
     */
    static final int Adapter_Delay = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_random_number);

        // Keys match those written in onSaveInstanceState. If a key is missing (portrait with an
        // empty field saves nothing), the Bundle returns 0, false or null, which is why later code
        // null-checks both lists.
        if (savedInstanceState != null) {
            minNumber = savedInstanceState.getInt("MinNumber");
            maxNumber = savedInstanceState.getInt("MaxNumber");
            randomResult = savedInstanceState.getInt("RandomResult");
            isRepeatChecked = savedInstanceState.getBoolean("RepeatChecked");
            isFirst = savedInstanceState.getBoolean("isFirst");
            randomNumberList = (ArrayList<RandomNumberModel>) savedInstanceState.getSerializable("RandomNumberList");
            tempNumberList = (ArrayList<String>) savedInstanceState.getSerializable("TempNumberList");
        }

        // Runs after restoring, so init can put the restored bounds, switch state and result into
        // the views.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Completes any running draw first, so its result is already in randomNumberList and
        // randomResult when they are saved.
        finishPendingDraw();
        super.onSaveInstanceState(outState);

        // Portrait reads the bounds from the edit texts; the state is saved only when both fields
        // have text, because parseInt would throw on an empty string.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (binding.etMinNumber != null && !Objects.requireNonNull(binding.etMinNumber.getText()).toString().trim().isEmpty()
                    && (binding.etMaxNumber != null && !Objects.requireNonNull(binding.etMaxNumber.getText()).toString().trim().isEmpty())) {

                outState.putInt("MinNumber", Integer.parseInt(Objects.requireNonNull(binding.etMinNumber.getText()).toString().trim()));
                outState.putInt("MaxNumber", Integer.parseInt(Objects.requireNonNull(binding.etMaxNumber.getText()).toString().trim()));

                outState.putInt("RandomResult", randomResult);
                outState.putBoolean("RepeatChecked", isRepeatChecked);
                outState.putBoolean("isFirst", isFirst);
                outState.putSerializable("RandomNumberList", randomNumberList);
                outState.putSerializable("TempNumberList", tempNumberList);
            }
        } else {

            // Landscape has no edit texts to read, so the stored bounds are saved directly.
            outState.putInt("MinNumber", minNumber);
            outState.putInt("MaxNumber", maxNumber);
            outState.putInt("RandomResult", randomResult);
            outState.putBoolean("RepeatChecked", isRepeatChecked);
            outState.putBoolean("isFirst", isFirst);
            outState.putSerializable("RandomNumberList", randomNumberList);
            outState.putSerializable("TempNumberList", tempNumberList);
        }
    }


    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));

        // Orientation is read once here and stored; handleAllClickEvents and openResetDialog query
        // the configuration again themselves.
        screenOrientation = getActivity().getResources().getConfiguration().orientation;

        if (binding.bottom != null)
            binding.bottom.btnGenerate.setText(getString(R.string.text_generate_number));
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setupToolbar();

            if (binding.swRepeat != null) {
                // The listener is attached before setChecked, so if restoring the state actually
                // flips the switch, onCheckedChanged runs and calls clearResult.
                binding.swRepeat.setOnCheckedChangeListener(this);
                binding.swRepeat.setChecked(isRepeatChecked);
            }

            if (binding.etMinNumber != null) {
                // MinMaxFilter is given the range 0 to 99999, so a full range can put up to 100000
                // strings into tempNumberList.
                binding.etMinNumber.setFilters(new InputFilter[]{new MinMaxFilter(("0"), ("99999"))});
                // A bound of 0 counts as unset and shows the default string resource instead; a
                // restored bound of exactly 0 therefore also shows the default.
                if (minNumber != 0) {
                    binding.etMinNumber.setText(String.valueOf(minNumber));
                }else {
                    binding.etMinNumber.setText(getString(R.string.text_random_min_value));
                }
                // Places the cursor after the prefilled text.
                binding.etMinNumber.setSelection(Objects.requireNonNull(binding.etMinNumber.getText()).length());
            }

            if (binding.etMaxNumber != null) {
                binding.etMaxNumber.setFilters(new InputFilter[]{new MinMaxFilter(("0"), ("99999"))});
                if (maxNumber != 0) {
                    binding.etMaxNumber.setText(String.valueOf(maxNumber));
                }else {
                    binding.etMaxNumber.setText(getString(R.string.text_random_max_value));
                }
                binding.etMaxNumber.setSelection(Objects.requireNonNull(binding.etMaxNumber.getText()).length());
            }

            if (binding.etMaxNumber != null) {
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and typing; the listener only makes the cursor visible again after clearResult
                // hid it.
                binding.etMaxNumber.setOnTouchListener((view, motionEvent) -> {
                    binding.etMaxNumber.setCursorVisible(true);

                    return false;
                });
            }

            if (binding.etMinNumber != null) {
                binding.etMinNumber.setOnTouchListener((view, motionEvent) -> {
                    binding.etMinNumber.setCursorVisible(true);
                    return false;
                });
            }

            // The text watchers are added only after the fields were prefilled above, so restoring
            // values does not fire afterTextChanged and clear the result.
            if (binding.etMinNumber != null) {
                binding.etMinNumber.addTextChangedListener(this);
            }

            if (binding.etMaxNumber != null) {
                binding.etMaxNumber.addTextChangedListener(this);
            }

        }

        if (randomResult != 0) {
            binding.tvResult.setText(String.valueOf(randomResult));
        } else {
            binding.tvResult.setText(String.valueOf(0));
        }

        // History starts hidden and is shown by setupHistoryAdapter after Adapter_Delay (2500 ms);
        // the Handler posts to the looper of the thread running init.
        binding.rvHistory.setVisibility(View.GONE);
        binding.tvHistory.setVisibility(View.GONE);
        new Handler().postDelayed(() -> {
            setupHistoryAdapter();
        }, Adapter_Delay);

        handleAllClickEvents();
    }

    @SuppressLint("NonConstantResourceId")
    private void handleAllClickEvents() {
        // Portrait wires the buttons inside the bottom and toolbar includes; landscape wires the
        // top-level buttons. Each view exists only in one layout, hence the null checks.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (binding.bottom != null) {
                binding.bottom.btnGenerate.setOnClickListener(this);
                binding.bottom.ivReset.setOnClickListener(this);
            }
            if (binding.incToolbar != null) {
                binding.incToolbar.ivBack.setOnClickListener(this);
            }
        } else {
            if (binding.btnGenerate != null) {
                binding.btnGenerate.setOnClickListener(this);
            }
            if (binding.ivReset != null) {
                binding.ivReset.setOnClickListener(this);
            }
        }

    }

    /**
     * Builds a fresh adapter over randomNumberList on each call; a null or empty list hides both
     * the list and its title.
     */
    private void setupHistoryAdapter() {

        if (randomNumberList != null && !randomNumberList.isEmpty()) {
            binding.rvHistory.setVisibility(View.VISIBLE);
            binding.tvHistory.setVisibility(View.VISIBLE);
            randomHistoryAdapter = new RandomHistoryAdapter();
            randomHistoryAdapter.doRefresh(randomNumberList);
            binding.rvHistory.setHasFixedSize(false);
            binding.rvHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            binding.rvHistory.setAdapter(randomHistoryAdapter);
            binding.rvHistory.setNestedScrollingEnabled(false);
            // The scroll is posted 100 ms later so the RecyclerView has laid out the new items
            // before scrolling to the end.
            binding.rvHistory.postDelayed(() -> {
                binding.rvHistory.smoothScrollToPosition(randomNumberList.size());
            },100);

        } else {
            binding.rvHistory.setVisibility(View.GONE);
            binding.tvHistory.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        if (binding.incToolbar != null) {
            setSupportActionBar(binding.incToolbar.toolbar);
        }
        // Also reached when incToolbar is null, so it relies on the action bar being absent
        // whenever the toolbar include is.
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_random_number));

            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_generate:
                // Ignore repeated taps within one second
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
                    return;
                }
                // elapsedRealtime is monotonic, so changing the wall clock cannot bypass or lock
                // this one-second window.
                mLastClickTime = SystemClock.elapsedRealtime();

                Globals.hideKeyboard(getActivity());
                generateRandomNumber();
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
     * The dialog cannot be cancelled by back or an outside tap, so only cancel or confirm closes
     * it; confirm runs clearResult.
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

        AppCompatTextView tv_title = dialog.findViewById(R.id.tv_title);
        AppCompatTextView tv_message = dialog.findViewById(R.id.tv_message);
        AppCompatTextView tv_action = dialog.findViewById(R.id.tv_action);
        AppCompatTextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatImageView iv_image = dialog.findViewById(R.id.iv_image);

        tv_title.setText(getString(R.string.confirm_reset));
        tv_message.setText(getString(R.string.are_you_sure_you_want_reset));
        iv_image.setVisibility(View.GONE);

        tv_cancel.setOnClickListener(v -> dialog.dismiss());

        tv_action.setOnClickListener(v -> {
            dialog.dismiss();
            clearResult();

        });

        dialog.show();

    }

    /**
     * Resets draw state: the result display goes to 0, isFirst makes the next draw rebuild the
     * pool from the current bounds, and the edit texts are unlocked with their cursors hidden.
     * GamesDataManager.clearRandom is called, the history view is rebuilt from randomNumberList,
     * and any pulse animation stops.
     */
    private void clearResult() {
        randomResult = 0;

        if (binding.etMinNumber != null && binding.etMaxNumber != null) {
            binding.etMinNumber.setCursorVisible(false);
            binding.etMaxNumber.setCursorVisible(false);
            binding.etMinNumber.setEnabled(true);
            binding.etMaxNumber.setEnabled(true);
        }

        isFirst = true;
        tempNumberList = new ArrayList<>();
        GamesDataManager.getInstance().clearRandom();
        binding.tvResult.setText(String.valueOf(0));
        setupHistoryAdapter();
        binding.layoutRipplePulse.stopRippleAnimation();
        enableOrDisableView(true);

    }

    /**
     * Draws are rejected, with a toast, when min > max or min == max. The result is chosen before
     * the animation starts, so the ticks only show other values.
     */
    private void generateRandomNumber() {
        if (isValid()) {
            if (binding.etMaxNumber != null && binding.etMinNumber != null && !Objects.requireNonNull(binding.etMinNumber.getText()).toString().trim().isEmpty() && !Objects.requireNonNull(binding.etMaxNumber.getText()).toString().trim().isEmpty()) {
                minNumber = Integer.parseInt(Objects.requireNonNull(binding.etMinNumber.getText()).toString().trim());
                maxNumber = Integer.parseInt(Objects.requireNonNull(binding.etMaxNumber.getText()).toString().trim());
            }

            Random random = new Random();

            // Runs before the bound checks, so with min > max the loop adds nothing and isFirst
            // still becomes false; editing a bound later calls clearResult, which sets it back.
            if (isFirst) {
                tempNumberList = new ArrayList<>();
                for (int i = minNumber; i <= maxNumber; i++) {
                    tempNumberList.add(String.valueOf(i));
                }
                isFirst = false;
            }

            if (isRepeatChecked) {
                if (minNumber > maxNumber) {
                    Globals.showToast(getActivity(), getString(R.string.err_min_number_less_than_max_number));
                } else if (minNumber == maxNumber) {
                    Globals.showToast(getActivity(), getString(R.string.err_enter_different_number));
                } else {
                    // An empty pool means every value in range has already been drawn since the
                    // last reset.
                    if (tempNumberList != null && !tempNumberList.isEmpty()) {
                        enableOrDisableView(false);
                        if (binding.etMinNumber != null && binding.etMaxNumber != null) {
                            binding.etMinNumber.setEnabled(false);
                            binding.etMaxNumber.setEnabled(false);
                        }
                        binding.layoutRipplePulse.startRippleAnimation();
                        // Picks a uniformly random index into the pool, so each remaining value is
                        // equally likely.
                        randomResult = Integer.parseInt(tempNumberList.get(random.nextInt(tempNumberList.size())));
                        inc = 10;
                        // The timer runs 3000 ms with a tick about every 150 ms; onTick animates
                        // and onFinish commits the result.
                        drawTimer = new CountDownTimer(3000, 150) {
                            public void onTick(long millisUntilFinished) {

                                // Shuffle the displayed numbers, less often as the countdown proceeds
                                if (millisUntilFinished <= 2800 - inc) {
                                    // inc is an int, so inc *= 1.5 truncates: 10, 15, 22, 33, 49,
                                    // 73 and so on. The threshold 2800 - inc falls faster than the
                                    // countdown, and with ticks about 150 ms apart shuffling stops
                                    // at roughly 750 ms left, once inc passes 2776.
                                    Collections.shuffle(tempNumberList);
                                    inc *= 1.5;
                                }

                                // Every pass overwrites the text, so the last element of the
                                // shuffled pool is what stays on screen for that tick.
                                for (int i = 0; i < tempNumberList.size(); i++) {
                                    binding.tvResult.setText(String.valueOf(tempNumberList.get(i)));
                                }
                            }

                            public void onFinish() {
                                drawTimer = null;
                                enableOrDisableView(true);
                                if (binding.etMinNumber != null && binding.etMaxNumber != null) {
                                    binding.etMinNumber.setEnabled(true);
                                    binding.etMaxNumber.setEnabled(true);
                                }
                                binding.tvResult.setText(String.valueOf(randomResult));
                                binding.layoutRipplePulse.stopRippleAnimation();
                                // Removes the first pool entry equal to the result, so in this
                                // mode that value cannot be drawn again until clearResult rebuilds
                                // the pool.
                                if (tempNumberList != null && !tempNumberList.isEmpty()) {
                                    for (int i = 0; i < tempNumberList.size(); i++) {
                                        if (tempNumberList.get(i).equalsIgnoreCase(String.valueOf(randomResult))) {
                                            tempNumberList.remove(i);
                                            break;
                                        }
                                    }
                                }

                                if (randomNumberList == null) {
                                    randomNumberList = new ArrayList<>();
                                }
                                randomNumberList.add(new RandomNumberModel(String.valueOf(randomResult)));
                                // Passes the whole accumulated history list, not just the new
                                // value, to the shared GamesDataManager store.
                                GamesDataManager.getInstance().setRandom(randomNumberList);
                                setupHistoryAdapter();
                            }
                        }.start();

                    } else {

                        enableOrDisableView(true);
                        if (binding.etMinNumber != null && binding.etMaxNumber != null) {
                            binding.etMinNumber.setEnabled(true);
                            binding.etMaxNumber.setEnabled(true);
                        }
                        Globals.showToast(getActivity(), getString(R.string.err_no_unique_number_found));
                    }
                }
            } else {
                if (minNumber > maxNumber) {
                    Globals.showToast(getActivity(), getString(R.string.err_min_number_less_than_max_number));
                } else if (minNumber == maxNumber) {
                    Globals.showToast(getActivity(), getString(R.string.err_enter_different_number));
                } else {
                    enableOrDisableView(false);
                    if (binding.etMinNumber != null && binding.etMaxNumber != null) {
                        binding.etMaxNumber.setEnabled(false);
                        binding.etMinNumber.setEnabled(false);
                    }
                    binding.layoutRipplePulse.startRippleAnimation();
                    // nextInt(n) returns 0 to n-1, so adding minNumber covers the inclusive range;
                    // for min 1 and max 10, nextInt(10) gives 0 to 9, which becomes 1 to 10.
                    randomResult = random.nextInt(maxNumber - minNumber + 1) + minNumber;
                    inc = 10;
                    drawTimer = new CountDownTimer(3000, 150) {
                        public void onTick(long millisUntilFinished) {

                            if (millisUntilFinished <= 2800 - inc) {
                                // Here the pool is used only for the shuffling display and nothing
                                // is removed, so values can repeat.
                                Collections.shuffle(tempNumberList);
                                inc *= 1.5;
                            }

                            for (int i = 0; i < tempNumberList.size(); i++) {
                                binding.tvResult.setText(String.valueOf(tempNumberList.get(i)));
                            }
                        }

                        public void onFinish() {
                            drawTimer = null;
                            enableOrDisableView(true);
                            if (binding.etMinNumber != null && binding.etMaxNumber != null) {
                                binding.etMinNumber.setEnabled(true);
                                binding.etMaxNumber.setEnabled(true);
                            }
                            binding.tvResult.setText(String.valueOf(randomResult));
                            binding.layoutRipplePulse.stopRippleAnimation();

                            if (randomNumberList == null) {
                                randomNumberList = new ArrayList<>();
                            }
                            randomNumberList.add(new RandomNumberModel(String.valueOf(randomResult)));
                            GamesDataManager.getInstance().setRandom(randomNumberList);
                            setupHistoryAdapter();
                        }
                    }.start();

                }
            }
        } else {
            // Validation failed, so the controls stay usable.
            enableOrDisableView(true);
            if (binding.etMinNumber != null && binding.etMaxNumber != null) {
                binding.etMinNumber.setEnabled(true);
                binding.etMaxNumber.setEnabled(true);
            }
        }

    }

    /**
     * isSolid true restores full opacity and clickability; false dims the generate and reset
     * controls to half alpha and makes them and the repeat switch unclickable while a draw runs.
     * It touches both layouts' copies of each view where present.
     */
    public void enableOrDisableView(boolean isSolid) {
        if (isSolid) {
            if (binding.btnGenerate != null) {
                binding.btnGenerate.setAlpha(1f);
            }
            if (binding.bottom != null) {
                binding.bottom.btnGenerate.setAlpha(1f);
            }
            if (binding.ivReset != null) {
                binding.ivReset.setAlpha(1f);
            }
            if (binding.bottom != null) {
                binding.bottom.ivReset.setAlpha(1f);
            }
        } else {
            if (binding.btnGenerate != null) {
                binding.btnGenerate.setAlpha(0.5f);
            }
            if (binding.bottom != null) {
                binding.bottom.btnGenerate.setAlpha(0.5f);
            }
            if (binding.ivReset != null) {
                binding.ivReset.setAlpha(0.5f);
            }
            if (binding.bottom != null) {
                binding.bottom.ivReset.setAlpha(0.5f);
            }
        }

        if (binding.btnGenerate != null) {
            binding.btnGenerate.setClickable(isSolid);
        }

        if (binding.ivReset != null) {
            binding.ivReset.setClickable(isSolid);
        }

        if (binding.bottom != null) {
            binding.bottom.btnGenerate.setClickable(isSolid);
            binding.bottom.ivReset.setClickable(isSolid);
        }

        if (binding.swRepeat != null) {
            binding.swRepeat.setClickable(isSolid);
        }

    }

    /**
     * Checks empty fields only in portrait; landscape always passes and uses the stored bounds.
     * Both-empty is tested first so its combined message wins over the single-field ones, and a
     * true result from validateEmptyEditText is treated as an empty field.
     */
    private boolean isValid() {

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (binding.etMaxNumber != null && binding.etMinNumber != null && UtilsValidation.validateEmptyEditText(binding.etMinNumber) && UtilsValidation.validateEmptyEditText(binding.etMaxNumber)) {
                Globals.showToast(this, getString(R.string.err_enter_min_max_number));
                return false;
            } else if (binding.etMinNumber != null && UtilsValidation.validateEmptyEditText(binding.etMinNumber)) {
                Globals.showToast(getActivity(), getString(R.string.err_enter_min_number));
                return false;
            } else if (binding.etMaxNumber != null && UtilsValidation.validateEmptyEditText(binding.etMaxNumber)) {
                Globals.showToast(getActivity(), getString(R.string.err_enter_max_number));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing the mode resets everything, because the pool and history from one mode do not
        // fit the other.
        isRepeatChecked = isChecked;
        clearResult();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * One watcher serves both fields, so the Editable is compared by identity with each field's
     * Editable to tell them apart.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && !s.toString().isEmpty()) {
            int input = Integer.parseInt(s.toString().trim());

            if (binding.etMinNumber != null && s == binding.etMinNumber.getEditableText()) {
                // Resets only when the typed value differs from the bound used in the last draw;
                // retyping the same number keeps the pool and result.
                if (!s.toString().isEmpty() && input != minNumber) {
                    clearResult();
                }

            } else if (binding.etMaxNumber != null && s == binding.etMaxNumber.getEditableText()) {
                if (!s.toString().isEmpty() && input != maxNumber) {
                    clearResult();
                }
            }
        }
    }

    /**
     * Returns this activity instance.
     */
    public Activity getActivity() {
        return RandomNumberActivity.this;
    }

    @Override
    protected void onDestroy() {
        // Completes a running draw before teardown so its timer does not keep ticking and its
        // result still reaches the history and GamesDataManager.
        finishPendingDraw();
        super.onDestroy();
    }

    /**
     * Cancels the running timer, then calls onFinish directly so the preselected result is still
     * committed. onFinish sets drawTimer to null, so a second call does nothing.
     */
    private void finishPendingDraw() {
        if (drawTimer != null) {
            drawTimer.cancel();
            drawTimer.onFinish();
        }
    }

}
