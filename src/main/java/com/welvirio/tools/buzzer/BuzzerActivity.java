/*
 * A full-screen buzzer with a black window and a toolbar back button. onClick sends the back icon
 * to onBackPressed and the buzzer image to pressBuzzer. pressBuzzer plays the sound and runs a
 * short shrink-and-restore animation. getActivity and getContext both just return this.
 */
package com.welvirio.tools.buzzer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ActivityBuzzerBinding;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.Globals;

/**
 * Shows one large buzzer; every press plays the buzzer sound from the app's assets.
 */
public class BuzzerActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Length in ms of each half of the press animation (shrink, then grow back).
     */
    private static final long PRESS_ANIMATION_MS = 80L;

    ActivityBuzzerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_buzzer);
        init();
    }

    private void init() {
        // Sets the window background itself, so any area not covered by the layout also shows
        // black.
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        setupToolbar();
        binding.incToolbar.ivBack.setOnClickListener(this);
        binding.ivBuzzer.setOnClickListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        // Without an action bar, the title and back icon keep whatever visibility the layout gives
        // them.
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_show_buzzer));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_buzzer:
                pressBuzzer();
                break;
        }
    }

    /**
     * Each press starts its own player, so quick presses overlap instead of cutting each other
     * off.
     */
    private void pressBuzzer() {
        Globals.playSoundFromAssets(getContext(), Constant.TGA_Sound_Buzzer_Sound);
        // Cancelling also drops the pending end action, so a quick second press starts shrinking
        // from the current scale instead of queueing another grow step.
        binding.ivBuzzer.animate().cancel();
        // One press scales from 1.0 to 0.9 over 80 ms, then back to 1.0 over another 80 ms, 160 ms
        // in all when not interrupted.
        binding.ivBuzzer.animate().scaleX(0.9f).scaleY(0.9f).setDuration(PRESS_ANIMATION_MS)
                .withEndAction(() -> binding.ivBuzzer.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_ANIMATION_MS).start())
                .start();
    }

    private Activity getActivity() {
        return this;
    }

    private Context getContext() {
        return this;
    }
}
