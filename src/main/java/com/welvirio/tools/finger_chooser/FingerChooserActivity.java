/*
 * Hosts the finger chooser screen: it inflates a data-bound layout, then shows either a back label
 * or an orientation icon, depending on whether the device is in portrait when the screen is
 * created. Taps on the back label run the normal back action.
 */
package com.welvirio.tools.finger_chooser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.welvirio.R;
import com.welvirio.databinding.ActivityFingerChooserBinding;
import com.welvirio.utility.BaseAppCompatActivity;

public class FingerChooserActivity extends BaseAppCompatActivity implements View.OnClickListener {
    ActivityFingerChooserBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before init() reads its views, so the layout is set first.
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_finger_chooser);
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void init() {

        // Orientation is read only here, so the choice reflects the configuration at creation
        // time; only the back label gets a click listener.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.tvBack.setVisibility(View.VISIBLE);
            binding.ivChangeOrientation.setVisibility(View.GONE);
            binding.tvBack.setOnClickListener(this);
        } else {
            binding.tvBack.setVisibility(View.GONE);
            binding.ivChangeOrientation.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // The back label is the only view registered with this listener, so any click means going
        // back.
        onBackPressed();
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
