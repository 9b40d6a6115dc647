/*
 * Runs a stopwatch screen: play records a start moment and posts a runnable that keeps recomputing
 * elapsed time and writing it to the display, pause adds the current run to an accumulated total
 * and stops the runnable, and reset clears every counter. Elapsed time is the accumulated total
 * plus the time since the last play, so several play/pause cycles add up. The flags, totals, start
 * moment and shown text go into the saved-state bundle and are read back before init, which
 * rebuilds buttons and ripple animation and either restarts the runnable or shows the saved text.
 * Leaving while running goes through a confirmation dialog, with a separate dialog in landscape.
 */
package com.welvirio.tools.stop_watch;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ActivityStopWatchToolsBinding;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.Globals;

public class StopWatchToolActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ActivityStopWatchToolsBinding binding;
    /**
     * Milliseconds gathered by earlier runs; pause adds the current run to it and reset sets it
     * back to zero.
     */
    private long timeBuff;
    private long updateTime = 0L;
    /**
     * startTime is the uptimeMillis reading at the last play; milliSecondTime is the time since
     * then, refreshed on each tick.
     */
    private long startTime, milliSecondTime;
    private int seconds, minutes, milliSeconds;
    private Handler handler;
    /**
     * Each tick rebuilds the display from timeBuff plus the current run, so no error builds up
     * between ticks.
     */
    public Runnable runnable = new Runnable() {
        public void run() {

            milliSecondTime = SystemClock.uptimeMillis() - startTime;

            updateTime = timeBuff + milliSecondTime;

            seconds = (int) (updateTime / 1000);

            minutes = seconds / 60;

            seconds = seconds % 60;

            // Worked example: updateTime 83456 gives seconds 83, minutes 1, seconds 23 and
            // milliSeconds 456, shown as 1, 23 and 45 hundredths.
            milliSeconds = (int) (updateTime % 1000);
            // At an hour or more the three values shown become hours, minutes within the hour and
            // seconds; e.g. updateTime 3723000 gives minutes 62, hours 1, minutes % 60 = 2 and
            // seconds 3.
            int hours = minutes / 60;
            if(hours>0)
            binding.tvStopWatch.setText(String.format(getString(R.string.text_digit_format_stopwatch),hours,getString(R.string.text_colon),minutes % 60,getString(R.string.text_dot),seconds));
            else
            binding.tvStopWatch.setText(String.format(getString(R.string.text_digit_format_stopwatch),minutes,getString(R.string.text_colon),seconds,getString(R.string.text_dot),(milliSeconds / 10)));
            // Reposts itself with no delay, so updates continue until pause, reset or onDestroy
            // removes it from the handler.
            handler.postDelayed(this, 0);
        }
    };
    /**
     * Text shown while not running; it is the first display and carries the paused value through
     * saved state.
     */
    private String timerText = "00:00.00";
    private boolean running = false;
    private boolean showAnimation = false;
    private boolean isResetButtonShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before init, because init reads these values to set visibility and decide
        // whether to restart the runnable.
        if (savedInstanceState != null) {
            running = savedInstanceState.getBoolean(Constant.TGA_Stopwatch_Running);
            showAnimation = savedInstanceState.getBoolean(Constant.TGA_Stopwatch_Show_Animation);
            isResetButtonShowing = savedInstanceState.getBoolean(Constant.TGA_Stopwatch_Reset, isResetButtonShowing);
            timeBuff = savedInstanceState.getLong(Constant.TGA_Stopwatch_Time_Buff, timeBuff);
            milliSecondTime = savedInstanceState.getLong(Constant.TGA_Stopwatch_Milliseconds, milliSecondTime);
            timerText = savedInstanceState.getString(Constant.TGA_Stopwatch_Timer_Text, timerText);
            startTime = savedInstanceState.getLong(Constant.TGA_Stopwatch_Start_Time, startTime);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stop_watch_tools);
        init();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(Constant.TGA_Stopwatch_Running, running);
        savedInstanceState.putBoolean(Constant.TGA_Stopwatch_Show_Animation, showAnimation);
        savedInstanceState.putBoolean(Constant.TGA_Stopwatch_Reset, isResetButtonShowing);
        savedInstanceState.putLong(Constant.TGA_Stopwatch_Time_Buff, timeBuff);
        savedInstanceState.putLong(Constant.TGA_Stopwatch_Milliseconds, milliSecondTime);
        // Takes the text on screen so a paused time reappears unchanged after the activity is
        // recreated.
        timerText = binding.tvStopWatch.getText().toString();
        savedInstanceState.putString(Constant.TGA_Stopwatch_Timer_Text, timerText);
        savedInstanceState.putLong(Constant.TGA_Stopwatch_Start_Time, startTime);
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        handler = new Handler();
        // setUpToolbar is only called in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setUpToolbar();
        }
        handleAllClickEvents();
        if (isResetButtonShowing)
            binding.ivResetStopWatch.setVisibility(View.VISIBLE);
        else binding.ivResetStopWatch.setVisibility(View.INVISIBLE);
        if (showAnimation)
            binding.layoutRipplePulse.startRippleAnimation();
        else binding.layoutRipplePulse.stopRippleAnimation();

        // A restored running stopwatch keeps its saved startTime and timeBuff, so the next tick
        // recomputes the time instead of showing the saved text.
        if (running) {
            binding.ivPauseStopWatch.setVisibility(View.VISIBLE);
            binding.ivPlayStopWatch.setVisibility(View.INVISIBLE);
            handler.postDelayed(runnable, 0);
        } else {
            binding.ivPauseStopWatch.setVisibility(View.INVISIBLE);
            binding.ivPlayStopWatch.setVisibility(View.VISIBLE);
            binding.tvStopWatch.setText(timerText);
        }
    }

    //handle for click events
    private void handleAllClickEvents() {
        binding.ivPlayStopWatch.setOnClickListener(this);
        binding.ivPauseStopWatch.setOnClickListener(this);
        binding.ivResetStopWatch.setOnClickListener(this);
        // incToolbar may be null, so the back listener is attached only when it exists.
        if (binding.incToolbar != null) {
            binding.incToolbar.ivBack.setOnClickListener(this);
        }
    }


    //click Listener on views
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_stop_watch:
                playStopWatch();
                break;
            case R.id.iv_pause_stop_watch:
                pauseStopWatch();
                break;
            case R.id.iv_reset_stop_watch:
                resetStopWatch();
                break;
            case R.id.iv_back:
                // While running, the toolbar back button asks for confirmation first; otherwise it
                // goes through onBackPressed.
                if (running) {
                    exitDialog();
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    //set up the toolbar with title and back button
    private void setUpToolbar() {
        if (binding.incToolbar != null) {
            setSupportActionBar(binding.incToolbar.toolbar);
        }
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getResources().getText(R.string.text_stopwatch));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Portrait and landscape use different confirmation dialogs; when stopped, the default
        // back handling runs at once.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (running) {
                exitDialog();
            } else
                super.onBackPressed();
        } else {
            if (running) {
                exitDialogForLandscape();
            } else {
                super.onBackPressed();
            }
        }

    }

    //alert dialog for exit
    private void exitDialog() {
        Globals.openConfirmationDialog(getActivity(), new Globals.OnConfirmationDialogClickListener() {
            @Override
            public void OnConfirmationDialogActionClick() {
                // Confirming ends the activity; cancelling does nothing, so the stopwatch keeps
                // running.
                finish();
            }


            @Override
            public void OnConfirmationDialogCancelClick() {

            }
        }, ContextCompat.getDrawable(getActivity(), R.drawable.exit), getString(R.string.exit_title), getString(R.string.exit_message), getString(R.string.text_yes), false);
    }

    //alert dialog for exit for landscape mode
    private void exitDialogForLandscape() {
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

    //class specific functions start here

    /**
     * handle for play button on main view
     */
    private void playStopWatch() {
        // Each play starts a new run from now while earlier time stays in timeBuff; e.g. 5000 ms
        // before a pause plus 2000 ms after resuming shows 7000.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);
        isResetButtonShowing = true;
        showAnimation = true;
        running = true;
        binding.ivResetStopWatch.setVisibility(View.VISIBLE);
        binding.ivPlayStopWatch.setVisibility(View.INVISIBLE);
        binding.ivPauseStopWatch.setVisibility(View.VISIBLE);
        binding.layoutRipplePulse.startRippleAnimation();
    }

    /**
     * handle for pause button on main view
     */
    private void pauseStopWatch() {
        // Must happen before the next play resets startTime, or the time of the run just paused
        // would drop out of the total.
        timeBuff += milliSecondTime;
        handler.removeCallbacks(runnable);
        isResetButtonShowing = true;
        showAnimation = false;
        running = false;
        binding.ivPlayStopWatch.setVisibility(View.VISIBLE);
        binding.ivPauseStopWatch.setVisibility(View.INVISIBLE);
        binding.layoutRipplePulse.stopRippleAnimation();
    }

    /**
     * handle for reset button on main view
     */
    private void resetStopWatch() {
        // Clearing startTime and timeBuff means the next play counts from zero.
        milliSecondTime = 0L;
        startTime = 0L;
        timeBuff = 0L;
        updateTime = 0L;
        seconds = 0;
        minutes = 0;
        milliSeconds = 0;
        binding.tvStopWatch.setText(getString(R.string.stop_watch_reset));
        // Passing null removes every pending callback on this handler, so the runnable stops
        // whether or not it was running.
        handler.removeCallbacksAndMessages(null);
        binding.ivResetStopWatch.setVisibility(View.INVISIBLE);
        binding.ivPlayStopWatch.setVisibility(View.VISIBLE);
        binding.ivPauseStopWatch.setVisibility(View.INVISIBLE);
        binding.layoutRipplePulse.stopRippleAnimation();
        isResetButtonShowing = false;
        showAnimation = false;
        running = false;
    }

    @Override
    protected void onDestroy() {
        // Removes the self-reposting runnable so it stops writing to the binding once the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private Activity getActivity() {
        return this;
    }
}
