/*
 * Runs a two-player chess clock in which an upper and a lower panel each count down from a
 * duration read from preferences. The first tap starts the tapped side, and later taps on the
 * running side pause it and start or resume the other side. Taps reach onClick, which calls
 * upperClockLogic or lowerClockLogic; these pick the duration and pass it to the MainLogic
 * methods, which start, pause and resume the CountDownTimer objects built in upperTimerStart and
 * lowerTimerStart. Boolean fields shared by all these methods record which side has ticked, which
 * is running, which is paused awaiting a resume tap and which has run out, and the icons and panel
 * sizes are switched to match. That state is written to the Bundle in onSaveInstanceState and read
 * back in onCreate before init, so handleOrientationChange can restart a running side and restore
 * both texts after the activity is recreated.
 */
package com.welvirio.tools.chess_clock;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ActivityChessClockBinding;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.Globals;
import com.welvirio.utility.PreferenceUtils;

import java.util.Objects;

/**
 * The activity is also the click listener for every tappable view, so all taps arrive in onClick
 * and are told apart there by view id.
 */
public class ChessClockActivity extends BaseAppCompatActivity implements View.OnClickListener {


    /**
     * Stays true until the upper timer's first onTick or until a pause sets it false; while true,
     * the upper side's next start uses a full duration instead of milliLeftUpper.
     */
    private boolean firstClickUpperTimerManage = true;
    /**
     * Set only inside onTick and cleared only by upperTimerPause or a confirmed reset, so it stays
     * true after the upper timer's onFinish.
     */
    private boolean isUpperTimerRunning = false;
    /**
     * Lower-side counterparts of the two flags above, following the same rules.
     */
    private boolean firstClickLowerTimeManage = true;
    private boolean isLowerTimeRunning = false;
    /**
     * Marks the upper side as paused mid-turn, set by timerPauseLogic or onUserLeaveHint; while it
     * is set, onClick ignores taps on the lower clock, so only the upper panel can resume play.
     */
    private boolean resumeUpperTimer = false;
    /**
     * Lower-side counterpart of resumeUpperTimer; while it is set, taps on the upper clock are
     * ignored.
     */
    private boolean resumeLowerTimer = false;
    /**
     * True once either side has ticked since the last reset; it decides whether the idle settings
     * icon or the reset and second settings icons are shown.
     */
    private boolean isTimerStartedInPast = false;
    /**
     * Remaining time from the latest onTick of each side; a resume or a restore after recreation
     * restarts the countdown from this value.
     */
    private long milliLeftUpper, milliLeftLower;
    /**
     * Whole minutes and leftover seconds of the latest tick for each side; they are saved and
     * restored with the Bundle.
     */
    private long minUpper, secUpper, minLower, secLower;
    /**
     * Full duration in milliseconds for the side that takes its first turn second, set only by
     * setDefaultValueFirst or restored from the Bundle.
     */
    private long myTimerFirstValue;
    /**
     * Snapshots of the two clock texts, taken from the views in onSaveInstanceState and shown
     * again by handleOrientationChange; onPause and onStop clear them.
     */
    private String tvUpperTimerValue = "";
    private String tvLowerTimerValue = "";

    private ActivityChessClockBinding binding;
    /**
     * Rebuilt by every start or resume, because a CountDownTimer cannot change its duration; pause
     * and cancel always act on the most recently built instance.
     */
    private CountDownTimer upperTimer, lowerTimer;
    /**
     * Set by the matching onFinish and cleared only by a confirmed reset; while set,
     * upperClockLogic or lowerClockLogic starts no countdown for that side.
     */
    private boolean manageWhenUpperTimerFinish = false;
    private boolean manageWhenLowerTimerFinish = false;
    /**
     * Kept in a field so the click lambdas of the reset dialog can dismiss it.
     */
    private Dialog dialog;

    /**
     * False only while settings opened from the idle settings icon are shown. The next onResume
     * reloads the chosen duration and sets it back to true, and meanwhile onUserLeaveHint skips
     * its pause block.
     */
    private boolean manageWhenScreenLeaves = true;

    /**
     * Time of the last accepted settings tap in elapsedRealtime milliseconds, shared by both
     * settings buttons as a one-second debounce.
     */
    private long mLastClickTime = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flags before setContentView and init, so handleOrientationChange sees the
        // state from before the recreation; each missing key falls back to the field's current
        // value.
        if (savedInstanceState != null) {
            firstClickUpperTimerManage = savedInstanceState.getBoolean(Constant.TGA_Chess_Clock_First_Click_Upper_Timer, firstClickUpperTimerManage);
            isUpperTimerRunning = savedInstanceState.getBoolean(Constant.TGA_Chess_Clock_Is_Upper_Timer_Running, isUpperTimerRunning);
            firstClickLowerTimeManage = savedInstanceState.getBoolean(Constant.TGA_Chess_Clock_First_Click_Lower_Timer, firstClickLowerTimeManage);
            isLowerTimeRunning = savedInstanceState.getBoolean(Constant.TGA_Chess_Clock_Is_Lower_Timer_Running, isLowerTimeRunning);
            resumeUpperTimer = savedInstanceState.getBoolean(Constant.TGA_Chess_Clock_Resume_Upper_Timer, resumeUpperTimer);
            resumeLowerTimer = savedInstanceState.getBoolean(Constant.TGA_Chess_Clock_Resume_Lower_Timer, resumeLowerTimer);
            milliLeftUpper = savedInstanceState.getLong(Constant.TGA_Chess_Clock_Milli_Left_Upper, milliLeftUpper);
            minUpper = savedInstanceState.getLong(Constant.TGA_Chess_Clock_Min_Left_Upper, minUpper);
            secUpper = savedInstanceState.getLong(Constant.TGA_Chess_Clock_Sec_Left_Upper, secUpper);
            milliLeftLower = savedInstanceState.getLong(Constant.TGA_Chess_Clock_Milli_Left_Lower, milliLeftLower);
            minLower = savedInstanceState.getLong(Constant.TGA_Chess_Clock_Min_Left_Lower, minLower);
            secLower = savedInstanceState.getLong(Constant.TGA_Chess_Clock_Sec_Left_Lower, secLower);
            isTimerStartedInPast = savedInstanceState.getBoolean(Constant.TGA_Chess_Clock_Is_Timer_Started, isTimerStartedInPast);
            tvUpperTimerValue = savedInstanceState.getString(Constant.TGA_Chess_Clock_Upper_Timer_Value, tvUpperTimerValue);
            tvLowerTimerValue = savedInstanceState.getString(Constant.TGA_Chess_Clock_Lower_Timer_Value, tvLowerTimerValue);
            myTimerFirstValue = savedInstanceState.getLong(Constant.TGA_Chess_Clock_My_Timer_First_Value, myTimerFirstValue);
        }

        // Inflates the layout and keeps the generated binding, which every later method uses to
        // reach the views.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_chess_clock);
        init();
    }

    /**
     * Method is used to initialize the timers and views.
     */
    private void init() {
        // Placeholder timers that are never started, so cancel in pause, exitDialog and onDestroy
        // has an object to act on even if a side never ran.
        upperTimer = new CountDownTimer(0, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            }
        };
        lowerTimer = new CountDownTimer(0, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            }
        };

        // Order matters: the layout transitions are enabled first, the restored state then sets
        // texts and panel sizes, and only then are the click listeners attached.
        addingAnimationToView();

        handleOrientationChange();

        handleClickListener();
    }

    /**
     * Method is used to give animation to views.
     */
    private void addingAnimationToView() {
        // CHANGING animates a container's children when its bounds change, such as the panel
        // resizes done here; getLayoutTransition must return non-null for each of these four
        // views, or this call throws.
        binding.clnUpperClock.getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);
        binding.clnLowerClock.getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);
        binding.frmSettings.getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);
        binding.frmSettingsNew.getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);
    }

    /**
     * Method is used to manage orientation changes.
     */
    private void handleOrientationChange() {
        // After recreation a side that was counting is restarted from the milliseconds saved at
        // its last tick; its own text is refreshed by the first tick, while the other side shows
        // its saved snapshot.
        if (isUpperTimerRunning) {
            upperTimerStart(milliLeftUpper);
            increaseTimerHeightAndWidthAccordingToOrientation(true);
            binding.tvLowerTimer.setText(tvLowerTimerValue);
            binding.tvUpperTapToRestart.setText("");
            binding.tvLowerTapToRestart.setText("");
            binding.imgSettings.setImageResource(R.drawable.pause_chess);
        } else if (isLowerTimeRunning) {
            lowerTimerStart(milliLeftLower);
            increaseTimerHeightAndWidthAccordingToOrientation(false);
            binding.tvUpperTimer.setText(tvUpperTimerValue);
            binding.tvUpperTapToRestart.setText("");
            binding.tvLowerTapToRestart.setText("");
            binding.imgSettings.setImageResource(R.drawable.pause_chess);
        } else {
            binding.tvUpperTimer.setText(tvUpperTimerValue);
            binding.tvLowerTimer.setText(tvLowerTimerValue);
            if (resumeLowerTimer) {
                increaseTimerHeightAndWidthAccordingToOrientation(false);
                binding.tvLowerTapToRestart.setText(getString(R.string.tap_to_resume));
                binding.tvUpperTapToRestart.setText("");
            }
            if (resumeUpperTimer) {
                increaseTimerHeightAndWidthAccordingToOrientation(true);
                binding.tvUpperTapToRestart.setText(getString(R.string.tap_to_resume));
                binding.tvLowerTapToRestart.setText("");
            }
            // A game that has started shows the reset and second settings icons; an untouched
            // clock keeps the idle settings icon instead.
            if (isTimerStartedInPast) {
                binding.imgSettingsNew.setVisibility(View.VISIBLE);
                binding.imgReset.setVisibility(View.VISIBLE);
            } else {
                binding.imgSettings.setVisibility(View.VISIBLE);
                binding.imgSettings.setImageResource(R.drawable.tools_setting);
            }
            // With no side paused, the saved texts are replaced by the preferred duration, so an
            // untouched or finished clock shows a full start value again.
            if (!resumeUpperTimer && !resumeLowerTimer) {
                setDefaultValueFirst();
            }
        }
    }

    /**
     * Method is used to set default value.
     */
    private void setDefaultValueFirst() {
        // Maps the stored minutes to the displayed text and to myTimerFirstValue as minutes ×
        // 60000; for example, 3 gives 3 × 60 × 1000 = 180000 ms and the text 03:00.
        if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 30) {
            binding.tvUpperTimer.setText(R.string.text_30_00);
            binding.tvLowerTimer.setText(R.string.text_30_00);
            myTimerFirstValue = 1800000L;
        } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 15) {
            binding.tvUpperTimer.setText(R.string.text_15_00);
            binding.tvLowerTimer.setText(R.string.text_15_00);
            myTimerFirstValue = 900000L;
        } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 10) {
            binding.tvUpperTimer.setText(R.string.text_10_00);
            binding.tvLowerTimer.setText(R.string.text_10_00);
            myTimerFirstValue = 600000L;
        } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 5) {
            binding.tvUpperTimer.setText(R.string.text_05_00);
            binding.tvLowerTimer.setText(R.string.text_05_00);
            myTimerFirstValue = 300000L;
        } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 3) {
            binding.tvUpperTimer.setText(R.string.text_03_00);
            binding.tvLowerTimer.setText(R.string.text_03_00);
            myTimerFirstValue = 180000L;
        } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 1) {
            binding.tvUpperTimer.setText(R.string.text_01_00);
            binding.tvLowerTimer.setText(R.string.text_01_00);
            myTimerFirstValue = 60000L;
        } else {
            binding.tvUpperTimer.setText(R.string.text_05_00);
            binding.tvLowerTimer.setText(R.string.text_05_00);
            myTimerFirstValue = 300000L;
        }
    }

    /**
     * This method is used for click events
     */
    private void handleClickListener() {
        // Every listener is this activity, so all click handling lives in onClick.
        binding.imgSettings.setOnClickListener(this);
        binding.clnUpperClock.setOnClickListener(this);
        binding.clnLowerClock.setOnClickListener(this);
        binding.imgReset.setOnClickListener(this);
        binding.imgSettingsNew.setOnClickListener(this);
        // The binding field can be null when the current layout variant has no back view, so the
        // listener is attached only if the view exists.
        if (binding.tvBack != null) {
            binding.tvBack.setOnClickListener(this);
        }
    }

    /**
     * This method is used to save data on system changes orientation.
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // CountDownTimer objects cannot be saved, so only the flags, the remaining times and the
        // texts go into the Bundle; handleOrientationChange rebuilds the timers from them.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(Constant.TGA_Chess_Clock_First_Click_Upper_Timer, firstClickUpperTimerManage);
        savedInstanceState.putBoolean(Constant.TGA_Chess_Clock_Is_Upper_Timer_Running, isUpperTimerRunning);
        savedInstanceState.putBoolean(Constant.TGA_Chess_Clock_First_Click_Lower_Timer, firstClickLowerTimeManage);
        savedInstanceState.putBoolean(Constant.TGA_Chess_Clock_Is_Lower_Timer_Running, isLowerTimeRunning);
        savedInstanceState.putBoolean(Constant.TGA_Chess_Clock_Resume_Upper_Timer, resumeUpperTimer);
        savedInstanceState.putBoolean(Constant.TGA_Chess_Clock_Resume_Lower_Timer, resumeLowerTimer);
        savedInstanceState.putLong(Constant.TGA_Chess_Clock_Milli_Left_Upper, milliLeftUpper);
        savedInstanceState.putLong(Constant.TGA_Chess_Clock_Min_Left_Upper, minUpper);
        savedInstanceState.putLong(Constant.TGA_Chess_Clock_Sec_Left_Upper, secUpper);
        savedInstanceState.putLong(Constant.TGA_Chess_Clock_Milli_Left_Lower, milliLeftLower);
        savedInstanceState.putLong(Constant.TGA_Chess_Clock_Min_Left_Lower, minLower);
        savedInstanceState.putLong(Constant.TGA_Chess_Clock_Sec_Left_Lower, secLower);
        savedInstanceState.putBoolean(Constant.TGA_Chess_Clock_Is_Timer_Started, isTimerStartedInPast);
        // The texts are read from the views at save time rather than from the fields, so the
        // clearing done in onPause and onStop does not affect what is saved.
        tvUpperTimerValue = binding.tvUpperTimer.getText().toString();
        tvLowerTimerValue = binding.tvLowerTimer.getText().toString();
        savedInstanceState.putString(Constant.TGA_Chess_Clock_Upper_Timer_Value, tvUpperTimerValue);
        savedInstanceState.putString(Constant.TGA_Chess_Clock_Lower_Timer_Value, tvLowerTimerValue);
        savedInstanceState.putLong(Constant.TGA_Chess_Clock_My_Timer_First_Value, myTimerFirstValue);
    }

    /**
     * The method is used for click events of all views.
     *
     * @param view object of current view
     */
    @Override
    public void onClick(View view) {
        // A tap on either clock is refused while the opposite side is paused mid-turn, so a paused
        // game can only be resumed from the side that was paused.
        switch (view.getId()) {
            case R.id.cln_lower_clock:
                if (!resumeUpperTimer) {
                    lowerClockLogic();
                }
                break;
            case R.id.cln_upper_clock:
                if (!resumeLowerTimer) {
                    upperClockLogic();
                }
                break;

            case R.id.img_reset:
                resetLogicDialog();
                break;

            case R.id.img_settings:
                // The settings button has two roles; its role is read from the shown drawable by
                // comparing its ConstantState with a freshly loaded tools_setting, and any other
                // icon means the pause icon is showing.
                if (binding.imgSettings.getDrawable().getConstantState() == Objects.requireNonNull(ResourcesCompat.getDrawable(getResources(), R.drawable.tools_setting, null)).getConstantState()) {

                    // One-second debounce: a tap at 5600 ms after one accepted at 5000 ms gives
                    // 600 < 1000 and is dropped, so a double tap does not open settings twice.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    manageWhenScreenLeaves = false;
                    // manageWhenScreenLeaves is false here, so the next onResume applies any newly
                    // chosen duration to the idle clock, once.
                    startActivity(new Intent(getActivity(), ChessClockSettingsActivity.class));
                } else {
                    // The pause icon is showing, so the tap pauses whichever side is counting.
                    timerPauseLogic();
                }
                break;

            case R.id.img_settings_new:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Setting this to true keeps the next onResume from resetting the displayed times,
                // so a started game keeps its values after settings are closed.
                manageWhenScreenLeaves = true;
                startActivity(new Intent(getActivity(), ChessClockSettingsActivity.class));
                break;

            case R.id.tv_back:
                // Same rule as onBackPressed: a running or paused game asks for confirmation
                // before closing, and an idle clock closes at once.
                if ((isUpperTimerRunning || isLowerTimeRunning) || (resumeLowerTimer || resumeUpperTimer)) {
                    exitDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * The method is used for increase the increase the height and width of clock.
     *
     * @param isUpperClockPlaying condition for increase height and width
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void increaseTimerHeightAndWidthAccordingToOrientation(boolean isUpperClockPlaying) {
        // The active side's panel gets 70% of the height in portrait or 60% of the width in
        // landscape and the other side gets the rest, so the two percentages always add up to 1.
        if (isUpperClockPlaying) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clnUpperClock.getLayoutParams();
                params.matchConstraintPercentHeight = 0.7f;
                // The changed params are set back so the view requests a new layout; changing the
                // fields alone would not resize the panel.
                binding.clnUpperClock.setLayoutParams(params);

                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.clnLowerClock.getLayoutParams();
                params1.matchConstraintPercentHeight = 0.3f;
                binding.clnLowerClock.setLayoutParams(params1);
            } else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clnUpperClock.getLayoutParams();
                params.matchConstraintPercentWidth = 0.6f;
                binding.clnUpperClock.setLayoutParams(params);

                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.clnLowerClock.getLayoutParams();
                params1.matchConstraintPercentWidth = 0.4f;
                binding.clnLowerClock.setLayoutParams(params1);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clnUpperClock.getLayoutParams();
                params.matchConstraintPercentHeight = 0.3f;
                binding.clnUpperClock.setLayoutParams(params);

                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.clnLowerClock.getLayoutParams();
                params1.matchConstraintPercentHeight = 0.7f;
                binding.clnLowerClock.setLayoutParams(params1);
            } else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clnUpperClock.getLayoutParams();
                params.matchConstraintPercentWidth = 0.4f;
                binding.clnUpperClock.setLayoutParams(params);
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.clnLowerClock.getLayoutParams();
                params1.matchConstraintPercentWidth = 0.6f;
                binding.clnLowerClock.setLayoutParams(params1);
            }
        }
    }

    /**
     * The method is used for set same height and width according to orientation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setSameHeightAndWidthAccordingToOrientation() {
        // Restores an even 50/50 split along the axis the current orientation uses, called after a
        // confirmed reset.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clnUpperClock.getLayoutParams();
            params.matchConstraintPercentHeight = 0.5f;
            binding.clnUpperClock.setLayoutParams(params);

            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.clnLowerClock.getLayoutParams();
            params1.matchConstraintPercentHeight = 0.5f;
            binding.clnLowerClock.setLayoutParams(params1);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clnUpperClock.getLayoutParams();
            params.matchConstraintPercentWidth = 0.5f;
            binding.clnUpperClock.setLayoutParams(params);
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.clnLowerClock.getLayoutParams();
            params1.matchConstraintPercentWidth = 0.5f;
            binding.clnLowerClock.setLayoutParams(params1);
        }
    }

    /**
     * This method is used for manage upper clock logic.
     */
    private void upperClockLogic() {
        // Every tap on the upper panel first shows the pause icon and clears both hints, even when
        // the checks below then start no timer.
        binding.imgSettings.setVisibility(View.VISIBLE);
        binding.imgSettings.setImageResource(R.drawable.pause_chess);
        binding.tvUpperTapToRestart.setText("");
        binding.tvLowerTapToRestart.setText("");
        // While the lower side is not counting, the upper tap goes to upperTimerMainLogic with the
        // preferred duration, unless the upper side has already run out.
        if (!isLowerTimeRunning) {
            if (!manageWhenUpperTimerFinish) {
                // Same minutes-to-milliseconds table as setDefaultValueFirst; for example, 10
                // minutes gives 600000 ms, and unknown values give 300000.
                if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 30) {
                    upperTimerMainLogic(1800000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 15) {
                    upperTimerMainLogic(900000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 10) {
                    upperTimerMainLogic(600000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 5) {
                    upperTimerMainLogic(300000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 3) {
                    upperTimerMainLogic(180000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 1) {
                    upperTimerMainLogic(60000L);
                } else {
                    upperTimerMainLogic(300000L);
                }
            }
        } else {
            if (resumeUpperTimer) {
                resumeLowerTimer = false;
                resumeUpperTimer = false;
                upperTimerResume();
                increaseTimerHeightAndWidthAccordingToOrientation(true);
                binding.imgSettings.setImageResource(R.drawable.pause_chess);
                binding.imgSettingsNew.setVisibility(View.GONE);
                binding.imgReset.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method is used for manage lower clock logic.
     */
    private void lowerClockLogic() {
        binding.imgSettings.setVisibility(View.VISIBLE);
        binding.imgSettings.setImageResource(R.drawable.pause_chess);
        binding.tvUpperTapToRestart.setText("");
        binding.tvLowerTapToRestart.setText("");
        // Mirrors upperClockLogic with the sides swapped: a free clock goes to
        // lowerTimerMainLogic, and a set upper flag only allows resuming a paused lower side.
        if (!isUpperTimerRunning) {
            if (!manageWhenLowerTimerFinish) {
                if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 30) {
                    lowerTimerMainLogic(1800000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 15) {
                    lowerTimerMainLogic(900000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 10) {
                    lowerTimerMainLogic(600000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 5) {
                    lowerTimerMainLogic(300000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 3) {
                    lowerTimerMainLogic(180000L);
                } else if (PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes) == 1) {
                    lowerTimerMainLogic(60000L);
                } else {
                    lowerTimerMainLogic(300000L);
                }
            }
        } else {
            // A paused lower side resumes from milliLeftLower, the lower panel grows and the
            // paused-state icons are hidden again.
            if (resumeLowerTimer) {
                resumeLowerTimer = false;
                resumeUpperTimer = false;
                lowerTimerResume();
                increaseTimerHeightAndWidthAccordingToOrientation(false);
                binding.imgSettings.setImageResource(R.drawable.pause_chess);
                binding.imgSettingsNew.setVisibility(View.GONE);
                binding.imgReset.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method is used for manage lower clock logic.
     *
     * @param millis time in millis
     */
    private void lowerTimerMainLogic(final Long millis) {
        // The first lower tap of a game starts the lower side itself with the given duration;
        // firstClickLowerTimeManage only turns false on its first tick.
        if (firstClickLowerTimeManage) {
            Globals.playSoundFromAssets(getActivity(), "chess_player_2.mp3");
            lowerTimerStart(millis);
            increaseTimerHeightAndWidthAccordingToOrientation(false);
        } else {
            // Tapping the lower panel while it counts ends the lower turn: the lower timer is
            // cancelled with its remaining time kept, and the upper side takes over.
            if (isLowerTimeRunning) {
                lowerTimerPause();
                Globals.playSoundFromAssets(getActivity(), "chess_player_2.mp3");
                // The upper side starts from the full myTimerFirstValue if it has never ticked,
                // and otherwise resumes from milliLeftUpper.
                if (firstClickUpperTimerManage) {
                    upperTimerStart(myTimerFirstValue);
                } else {
                    upperTimerResume();
                }

                increaseTimerHeightAndWidthAccordingToOrientation(true);
            } else if (resumeLowerTimer) {
                Globals.playSoundFromAssets(getActivity(), "chess_player_2.mp3");
                resumeLowerTimer = false;
                resumeUpperTimer = false;
                lowerTimerResume();
                increaseTimerHeightAndWidthAccordingToOrientation(false);
                binding.imgSettings.setImageResource(R.drawable.pause_chess);
                binding.imgSettingsNew.setVisibility(View.GONE);
                binding.imgReset.setVisibility(View.GONE);
            } else if (resumeUpperTimer) {
                binding.tvUpperTapToRestart.setText(getString(R.string.tap_to_resume));
            }
        }
    }

    /**
     * This method is used for manage upper clock logic.
     *
     * @param millis time in millis
     */
    private void upperTimerMainLogic(final Long millis) {
        // The first upper tap of a game starts the upper side itself with the given duration.
        if (firstClickUpperTimerManage) {
            Globals.playSoundFromAssets(getActivity(), "chess_player_1.mp3");
            increaseTimerHeightAndWidthAccordingToOrientation(true);
            upperTimerStart(millis);
        } else {
            // Tapping the upper panel while it counts cancels the upper timer and hands the turn
            // to the lower side, which starts fresh from myTimerFirstValue or resumes from
            // milliLeftLower.
            if (isUpperTimerRunning) {
                upperTimerPause();
                if (firstClickLowerTimeManage) {
                    Globals.playSoundFromAssets(getActivity(), "chess_player_1.mp3");
                    increaseTimerHeightAndWidthAccordingToOrientation(false);
                    lowerTimerStart(myTimerFirstValue);
                } else {
                    Globals.playSoundFromAssets(getActivity(), "chess_player_1.mp3");
                    increaseTimerHeightAndWidthAccordingToOrientation(false);
                    lowerTimerResume();
                }
            } else if (resumeUpperTimer) {
                Globals.playSoundFromAssets(getActivity(), "chess_player_1.mp3");
                resumeLowerTimer = false;
                resumeUpperTimer = false;
                upperTimerResume();
                increaseTimerHeightAndWidthAccordingToOrientation(true);
                binding.imgSettings.setImageResource(R.drawable.pause_chess);
                binding.imgSettingsNew.setVisibility(View.GONE);
                binding.imgReset.setVisibility(View.GONE);
            } else if (resumeLowerTimer) {
                binding.tvLowerTapToRestart.setText(getString(R.string.tap_to_resume));
            }
        }
    }

    /**
     * This method is used for start upper timer.
     *
     * @param milliSeconds milliSeconds
     */
    public void upperTimerStart(final long milliSeconds) {
        // Builds a new one-second-interval timer for the given milliseconds, so a resume is a
        // fresh countdown over the remaining time.
        upperTimer = new CountDownTimer(milliSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                milliLeftUpper = millisUntilFinished;
                // Splits the remaining time into minutes and seconds: 185400 ms gives 185400 /
                // 60000 = 3 minutes and 185 − 180 = 5 seconds, shown as 03:05.
                minUpper = millisUntilFinished / 60000;
                secUpper = (millisUntilFinished / 1000) - minUpper * 60;
                binding.tvUpperTimer.setText(String.format(getString(R.string.text_name_all_string_without_space), convertDate((int) minUpper), ":", convertDate((int) secUpper)));
                // The running and started flags are set here on every tick rather than at start,
                // so they only turn true once the first tick has run.
                firstClickUpperTimerManage = false;
                isUpperTimerRunning = true;
                isTimerStartedInPast = true;
            }

            // The last partial second may produce no tick, so 00:00 is written directly; the pause
            // button is hidden and reset and settings are offered instead.
            public void onFinish() {
                binding.tvUpperTimer.setText(R.string.text_00_00);
                binding.imgSettings.setVisibility(View.GONE);
                binding.imgSettingsNew.setVisibility(View.VISIBLE);
                binding.imgReset.setVisibility(View.VISIBLE);
                // This flag blocks any further start of the upper side; isUpperTimerRunning is not
                // cleared here, which keeps upperClockLogic out of its start branch too.
                manageWhenUpperTimerFinish = true;
                Globals.playSoundFromAssets(getActivity(), "chess_low_time_sound.mp3");
            }
        };
        upperTimer.start();
    }

    /**
     * This method is used for pause upper timer.
     */
    public void upperTimerPause() {
        isUpperTimerRunning = false;
        // Cancelling stops further ticks, while milliLeftUpper keeps the value from the last tick
        // for the next resume.
        upperTimer.cancel();
    }

    /**
     * This method is used for resume upper timer.
     */
    private void upperTimerResume() {
        // Resuming restarts the countdown from the remaining time recorded at the last tick.
        upperTimerStart(milliLeftUpper);
    }

    /**
     * This method is used for start lower timer.
     *
     * @param milliSeconds milliSeconds
     */
    public void lowerTimerStart(final long milliSeconds) {
        // Same construction as upperTimerStart, writing the lower fields and text.
        lowerTimer = new CountDownTimer(milliSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                milliLeftLower = millisUntilFinished;
                minLower = millisUntilFinished / 60000;
                secLower = (millisUntilFinished / 1000) - minLower * 60;
                binding.tvLowerTimer.setText(String.format(getString(R.string.text_name_all_string_without_space), convertDate((int) minLower), ":", convertDate((int) secLower)));
                firstClickLowerTimeManage = false;
                isLowerTimeRunning = true;
                isTimerStartedInPast = true;
            }

            public void onFinish() {
                binding.tvLowerTimer.setText(R.string.text_00_00);
                binding.imgSettings.setVisibility(View.GONE);
                binding.imgSettingsNew.setVisibility(View.VISIBLE);
                binding.imgReset.setVisibility(View.VISIBLE);
                manageWhenLowerTimerFinish = true;
                Globals.playSoundFromAssets(getActivity(), "chess_low_time_sound.mp3");
            }
        };
        lowerTimer.start();
    }

    /**
     * This method is used for pause lower timer.
     */
    public void lowerTimerPause() {
        isLowerTimeRunning = false;
        lowerTimer.cancel();
    }

    /**
     * This method is used for resume lower timer.
     */
    private void lowerTimerResume() {
        lowerTimerStart(milliLeftLower);
    }

    /**
     * This method is used for converting a time value to a two-digit string.
     *
     * @param time the time.
     * @return String the string.
     */
    public String convertDate(int time) {
        // Pads to two digits: 5 becomes "05", 0 becomes "00" and 12 stays "12".
        if (time >= 10) {
            return String.valueOf(time);
        }
        return "0" + time;
    }

    /**
     * This method is used for pause the timers.
     */
    private void timerPauseLogic() {
        // Pauses whichever side is counting, stores the resume flag for it and shows the
        // tap-to-resume hint on that panel.
        if (isLowerTimeRunning) {
            lowerTimerPause();
            resumeLowerTimer = true;
            // Forcing the first-click flag false makes the next tap take the resume path from
            // milliLeftLower instead of restarting the full duration.
            firstClickLowerTimeManage = false;
            binding.tvLowerTapToRestart.setText(getResources().getString(R.string.tap_to_resume));
        }
        if (isUpperTimerRunning) {
            upperTimerPause();
            resumeUpperTimer = true;
            firstClickUpperTimerManage = false;
            binding.tvUpperTapToRestart.setText(getResources().getString(R.string.tap_to_resume));
        }
        // The pause button is swapped for the reset and second settings buttons while play is
        // halted.
        binding.imgSettings.setVisibility(View.GONE);
        binding.imgReset.setVisibility(View.VISIBLE);
        binding.imgSettingsNew.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used for open reset confirmation dialog.
     */
    private void resetLogicDialog() {
        // The dialog theme is picked by orientation, and the dialog sits at the bottom on a
        // transparent window background.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog = new Dialog(this, R.style.custom_dialog_theme);
        } else {
            dialog = new Dialog(this, R.style.custom_dialog_theme_landscape);
        }
        // Not cancelable, so only the two buttons close it and a back press or outside touch does
        // not dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_title);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatTextView tvAction = dialog.findViewById(R.id.tv_action);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        AppCompatImageView ivImage = dialog.findViewById(R.id.iv_image);
        tvTitle.setText(getString(R.string.confirm_reset));
        tvMessage.setText(getString(R.string.are_you_sure_you_want_reset));
        ivImage.setVisibility(View.GONE);
        tvCancel.setOnClickListener(view -> dialog.dismiss());
        // Confirming restores the preferred duration on both clocks and clears every game flag,
        // including the finish flags that block new starts, so the next tap begins a new game.
        tvAction.setOnClickListener(view -> {
            dialog.dismiss();
            setDefaultValueFirst();
            binding.imgReset.setVisibility(View.GONE);
            binding.imgSettingsNew.setVisibility(View.GONE);
            binding.imgSettings.setVisibility(View.VISIBLE);
            binding.imgSettings.setImageResource(R.drawable.tools_setting);
            firstClickUpperTimerManage = true;
            isUpperTimerRunning = false;
            firstClickLowerTimeManage = true;
            isLowerTimeRunning = false;
            resumeUpperTimer = false;
            resumeLowerTimer = false;
            isTimerStartedInPast = false;
            manageWhenLowerTimerFinish = false;
            manageWhenUpperTimerFinish = false;
            binding.tvUpperTapToRestart.setText(getResources().getString(R.string.tap_to_start));
            binding.tvLowerTapToRestart.setText(getResources().getString(R.string.tap_to_start));
            // Both panels return to an equal split after the enlarged layout used during play.
            setSameHeightAndWidthAccordingToOrientation();
        });
        dialog.show();
    }

    /**
     * This method is used for open exit dialog.
     */
    private void exitDialog() {
        // Opens the shared confirmation dialog with the exit icon, title, message and yes label;
        // confirming cancels both timers before finishing.
        Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                upperTimer.cancel();
                lowerTimer.cancel();
                finish();
            }

            @Override
            public void OnConfirmationDialogCancelClick() {
            }
        }, ContextCompat.getDrawable(getActivity(), R.drawable.exit), getString(R.string.exit_title), getString(R.string.exit_message), getString(R.string.text_yes), false);
    }

    /**
     * This method is used for open exit dialog.
     */
    private void exitDialogForLandscape() {
        // Landscape variant of the exit confirmation; confirming finishes without cancelling here,
        // leaving the timers to onDestroy.
        Globals.openConfirmationDialogForLandscapeMode(getActivity(), new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                finish();
            }

            @Override
            public void OnConfirmationDialogCancelClick() {
            }
        }, ContextCompat.getDrawable(getActivity(), R.drawable.exit), getString(R.string.exit_title), getString(R.string.exit_message), getString(R.string.text_yes), false);
    }

    /**
     * This method applies the default timer values when returning from the settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the preferred duration only when returning from settings opened on the idle
        // clock, then lets leaving the app pause the clock again.
        if (!manageWhenScreenLeaves) {
            setDefaultValueFirst();
            manageWhenScreenLeaves = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the text snapshots are cleared here; the timers keep running, and
        // onSaveInstanceState re-reads the texts from the views.
        tvUpperTimerValue = "";
        tvLowerTimerValue = "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared again for the same reason as in onPause; the Bundle takes its texts from the
        // views, not from these fields.
        tvUpperTimerValue = "";
        tvLowerTimerValue = "";
    }

    /**
     * This method pauses the running timers when the user leaves the screen.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app pauses whichever side is running and, once a game has started, shows the
        // resume controls, unless settings were opened from the idle icon.
        if (manageWhenScreenLeaves) {
            if (isLowerTimeRunning) {
                lowerTimerPause();
                resumeLowerTimer = true;
                binding.tvLowerTapToRestart.setText(getResources().getString(R.string.tap_to_resume));
            }
            if (isUpperTimerRunning) {
                upperTimerPause();
                resumeUpperTimer = true;
                binding.tvUpperTapToRestart.setText(getResources().getString(R.string.tap_to_resume));
            }
            // The icons are only swapped once a game has started; an untouched clock keeps its
            // idle settings icon.
            if (isTimerStartedInPast) {
                binding.imgSettings.setVisibility(View.GONE);
                binding.imgReset.setVisibility(View.VISIBLE);
                binding.imgSettingsNew.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This method is used to perform back press.
     */
    @Override
    public void onBackPressed() {
        // A running or paused game needs confirmation, with the dialog variant picked by
        // orientation; otherwise the default back handling closes the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((isUpperTimerRunning || isLowerTimeRunning) || (resumeLowerTimer || resumeUpperTimer)) {
                exitDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            if ((isUpperTimerRunning || isLowerTimeRunning) || (resumeLowerTimer || resumeUpperTimer)) {
                exitDialogForLandscape();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * This method cancels the timers when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so their ticks and onFinish no longer write to the views of a
        // destroyed activity.
        upperTimer.cancel();
        lowerTimer.cancel();
    }

    /**
     * Returns the activity itself, because inside the anonymous timer and listener classes "this"
     * refers to that inner object and not to the activity.
     */
    public ChessClockActivity getActivity() {
        return this;
    }

}
