/*
 * Shows the results of a poll as a list of answers with their share of a total response count,
 * both taken from the Intent extras. init runs once from onCreate: it sets the window background,
 * the portrait-only toolbar and the back button. It then reads the answers and the total, gives
 * each answer a color from the user's configuration and hands the list to a PollingResultAdapter.
 * A tap on the back icon goes through onBackPressed.
 */
package com.welvirio.tools.polling;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvirio.R;
import com.welvirio.databinding.ActivityPollingResultBinding;
import com.welvirio.model.GetRegistrationModel;
import com.welvirio.model.PollingListModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class PollingResultActivity extends BaseAppCompatActivity implements View.OnClickListener {
    ActivityPollingResultBinding binding;
    PollingResultAdapter pollingResultAdapter;
    Globals globals;
    Bundle bundle;
    ArrayList<GetRegistrationModel.ColorList> colorList = new ArrayList<>();
    ArrayList<PollingListModel.Teams> answerList = new ArrayList<>();
    int totalResponse = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_polling_result);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        // The toolbar title and back icon are set up only in portrait; in other orientations the
        // toolbar is left as the layout defines it.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupToolbar();
        }
        handleAllClickEvents();
        // Casts the application object to Globals and expects it to hold loaded user details,
        // whose configuration supplies the color list.
        globals = (Globals) getApplicationContext();
        bundle = getIntent().getExtras();
        colorList = globals.getUserDetails().getData().getConfiguration().getColorList();
        if (bundle != null) {
            // The int stored under this key becomes the total response count, the divisor for
            // every percentage; without it the total stays 0.
            totalResponse = bundle.getInt("Media_Position", 0);
            answerList = (ArrayList<PollingListModel.Teams>) bundle.getSerializable("GameDescriptionResult");
        }
        // With no answers the method stops here, so the total text and the list are never set up.
        if (answerList == null || answerList.isEmpty()) {
            return;
        }
        // Assign the configured colors to the answers, cycling through the list
        if (colorList != null && !colorList.isEmpty()) {
            // j walks the color list and wraps to 0, so with 3 colors and 5 answers the answers
            // get colors 0, 1, 2, 0, 1; with no colors, answers keep the color code they arrived
            // with.
            for (int i = 0, j = 0; i < answerList.size(); i++) {
                answerList.get(i).setColorCode(colorList.get(j).getColorCode());
                j++;
                if (j >= colorList.size()) {
                    j = 0;
                }
            }
        }
        binding.tvTotalResponse.setText(String.format(getString(R.string.text_total_response), totalResponse));
        setupPollResultAdapter();
    }

    private void setupPollResultAdapter() {
        // Creates the adapter once and attaches it only when none is attached, so a repeat call
        // just refreshes the data.
        if (pollingResultAdapter == null) {
            pollingResultAdapter = new PollingResultAdapter(getContext(), totalResponse);
        }
        pollingResultAdapter.doRefresh(answerList);
        if (binding.rvResult.getAdapter() == null) {
            binding.rvResult.setHasFixedSize(false);
            binding.rvResult.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            binding.rvResult.setAdapter(pollingResultAdapter);
        }
    }

    private void setupToolbar() {
        // Data binding leaves incToolbar null for a layout without that include, hence the checks
        // here and in handleAllClickEvents.
        if (binding.incToolbar != null) {
            setSupportActionBar(binding.incToolbar.toolbar);
        }
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_polling_results));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void handleAllClickEvents() {
        if (binding.incToolbar != null) {
            binding.incToolbar.ivBack.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    public Activity getActivity() {
        return PollingResultActivity.this;
    }

    public Context getContext() {
        return PollingResultActivity.this;
    }
}
