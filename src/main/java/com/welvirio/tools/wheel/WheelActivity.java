/*
 * Spins a wheel built from a list of named options passed in the launch extras, colouring each
 * slice from the user's configured colour lists, and shows the name under the chosen slice. A spin
 * picks a random slice index and hands it to the wheel view, which reports back through
 * LuckyRoundItemSelected, where the result text is shown and a sound may play. On first launch the
 * spin button is clicked automatically after one second; after recreation the saved index is
 * replayed on the wheel. The last result, chosen index and run flags go through the saved-state
 * bundle.
 */
package com.welvirio.tools.wheel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ActivityWheelBinding;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.GetToolListModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;
import com.welvirio.utility.luckywheel.LuckyWheelView;
import com.welvirio.utility.luckywheel.model.LuckyItem;

import java.util.ArrayList;
import java.util.Random;

public class WheelActivity extends BaseAppCompatActivity implements View.OnClickListener, LuckyWheelView.LuckyRoundItemSelectedListener {
    ActivityWheelBinding binding;
    ArrayList<GetToolListModel.Teams> nameList = new ArrayList<>();
    Bundle bundle;
    /**
     * Index of the slice picked or landed on; saved so a recreated screen can replay it.
     */
    int selectedIndex;
    ArrayList<LuckyItem> wheelList = new ArrayList<>();
    MediaPlayer mediaPlayer;
    ArrayList<GetRegistrationModel.ColorList> colorList = new ArrayList<>();
    String result = "";
    /**
     * True until the automatic first spin has been triggered; afterwards init replays the saved
     * spin instead.
     */
    boolean isFirstTime = true;
    /**
     * Set when a spin starts and cleared when the wheel reports a landed slice.
     */
    boolean isRunning = false;
    boolean isLandscapeFirstTime = false;
    Globals globals;
    int screenOrientation;
    /**
     * Only a spin started from onClick sets this, so replayed or restored spins stay silent.
     */
    boolean playSound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_wheel);
        // Read before init, which relies on isFirstTime, isRunning and selectedIndex to choose how
        // to rebuild the wheel.
        if (savedInstanceState != null) {
            result = savedInstanceState.getString("RandomResult");
            selectedIndex = savedInstanceState.getInt("Media_Position");
            isFirstTime = savedInstanceState.getBoolean("isFirst");
            isRunning = savedInstanceState.getBoolean("IsPlayed");
            isLandscapeFirstTime = savedInstanceState.getBoolean("Is_Landscape");
        }

        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("RandomResult", result);
        outState.putInt("Media_Position", selectedIndex);
        outState.putBoolean("isFirst", isFirstTime);
        outState.putBoolean("IsPlayed", isRunning);
        outState.putBoolean("Is_Landscape", isLandscapeFirstTime);
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        globals = (Globals) getApplicationContext();
        screenOrientation = getActivity().getResources().getConfiguration().orientation;
        mediaPlayer = new MediaPlayer();
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
            setupToolbar();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The options arrive as a serialized list under "Name_list"; without it nameList stays
            // empty and no wheel is built.
            if (bundle.containsKey("Name_list")) {
                nameList = (ArrayList<GetToolListModel.Teams>) bundle.getSerializable("Name_list");
            }
        }

        if (!isFirstTime) {
            if (nameList != null && !nameList.isEmpty()) {
                setupWheel();

                playSound=false;
                // If a spin was still going, passes 2 to setRound and calls
                // startLuckyWheelWithRandomTarget; otherwise passes 4 to setRound and calls
                // startLuckyWheelWithTargetIndex with the index already landed on.
                if (isRunning) {
                    binding.wheel.setRound(2);
                    binding.wheel.startLuckyWheelWithRandomTarget(selectedIndex);

                } else {
                    binding.wheel.setRound(4);
                    binding.wheel.startLuckyWheelWithTargetIndex(selectedIndex);
                }

            }

        } else {
            if (nameList != null && !nameList.isEmpty()) {
                setupWheel();
            }
        }
        binding.tvHistory.setText(result);
        binding.ivSpin.setOnClickListener(this);
        binding.wheel.setLuckyRoundItemSelectedListener(this);
        if (isFirstTime) {
            // One second after setup the spin button is clicked in code, so the first spin plays
            // its sound like a user spin.
            new Handler().postDelayed(() -> {
                binding.ivSpin.performClick();
                isFirstTime = false;
            }, 1000);
        }
    }

    private void setupWheel() {
        // Up to six options use getColorList2; more than six, or an empty list, use getColorList.
        if (nameList != null && !nameList.isEmpty() && nameList.size() <= 6) {
            colorList = globals.getUserDetails().getData().getConfiguration().getColorList2();
        } else
            colorList = globals.getUserDetails().getData().getConfiguration().getColorList();
        if (colorList != null && !colorList.isEmpty()) {
            int colorPosition = 0;
            // Colours are reused in order; e.g. 8 names with 5 colours get colours 0, 1, 2, 3, 4,
            // 0, 1, 2.
            for (int i = 0; i < nameList.size(); i++) {
                nameList.get(i).setColorCode(colorList.get(colorPosition).getColorCode());
                colorPosition++;
                if (colorPosition >= colorList.size())
                    colorPosition = 0;
            }
        }
        if (nameList != null && !nameList.isEmpty()) {
            for (int i = 0; i < nameList.size(); i++) {
                // Color.parseColor throws IllegalArgumentException if a colour code cannot be
                // parsed.
                wheelList.add(new LuckyItem(nameList.get(i).getOptionName(), Color.parseColor(nameList.get(i).getColorCode())));

            }
        }
        // Touch is turned off on the wheel, so spins start only from the spin button or init.
        binding.wheel.setTouchEnabled(false);
        binding.wheel.setData(wheelList);
        binding.wheel.setLuckyWheelTextColor(R.color.color_white);
    }

    private void setupToolbar() {
        if (binding.incToolbar != null) {
            setSupportActionBar(binding.incToolbar.toolbar);
            if (getSupportActionBar() != null) {
                binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
                binding.incToolbar.ivBack.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_spin:
                if (wheelList != null && wheelList.size() > 0) {
                    binding.wheel.setRound(4);
                    Random rand = new Random();
                    // nextInt's bound is exclusive, so with n slices the index falls in 0 to n-1.
                    selectedIndex = rand.nextInt(wheelList.size());

                    binding.wheel.startLuckyWheelWithRandomTarget(selectedIndex);
                    isRunning = true;
                    playSound = true;

                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void LuckyRoundItemSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The shown result is the secondaryText of the slice at the index the wheel reports.
        result = wheelList.get(selectedIndex).secondaryText;
        binding.tvHistory.setText(result);
        isRunning = false;
        if (playSound)
        Globals.playSoundFromAssets(getContext(), "random_number_result.mp3");
    }

    private Activity getActivity() {
        return this;
    }

    private Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Clears playSound after the default back handling so a spin finishing during exit does
        // not play the sound.
        super.onBackPressed();
        playSound = false;
        finish();

    }


}
