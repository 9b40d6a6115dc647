/*
 * Shows the six clock lengths as a single-choice list and saves each tap straight to preferences.
 * setupSettingsList builds one model per MINUTE_OPTIONS entry, ticking the stored length, and
 * hands that same list object to SettingsAdapter. Row taps come back through onSettingClick, which
 * flips the flags in the shared list, notifies only the rows whose tick changed, and then writes
 * the minutes.
 */
package com.welvirio.tools.chess_clock;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welvirio.R;
import com.welvirio.databinding.ActivityChessClockSettingsBinding;
import com.welvirio.databinding.ItemChessClockSettingsBinding;
import com.welvirio.model.ChessClockSettingsModel;
import com.welvirio.utility.BaseAppCompatActivity;
import com.welvirio.utility.Constant;
import com.welvirio.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lets the user pick the chess clock length. The choice is stored at once under
 * "ChessClockFinalMinutes"; ChessClockActivity reads it back from preferences in onResume, so
 * nothing is returned through the intent.
 */
public class ChessClockSettingsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The lengths ChessClockActivity knows, in the order shown.
     */
    static final int[] MINUTE_OPTIONS = {30, 15, 10, 5, 3, 1};

    /**
     * ChessClockActivity treats any other stored value, including none, as 5 minutes.
     */
    static final int DEFAULT_MINUTES = 5;

    /**
     * Set in onCreate before init runs; every setup step below reads views through it, so init
     * must not be called earlier.
     */
    ActivityChessClockSettingsBinding binding;
    SettingsAdapter settingsAdapter;
    /**
     * The adapter receives this very object, not a copy, so flag changes made here appear once the
     * matching notifyItemChanged call runs.
     */
    ArrayList<ChessClockSettingsModel> settingsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(getActivity(), R.layout.activity_chess_clock_settings);
        init();
    }

    private void init() {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.black_bg));
        setupToolbar();
        binding.incToolbar.ivBack.setOnClickListener(this);
        setupSettingsList();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.incToolbar.toolbar);
        // The title and back arrow are shown only after the toolbar has been installed as the
        // action bar.
        if (getSupportActionBar() != null) {
            binding.incToolbar.tvToolbarMasterTitle.setVisibility(View.VISIBLE);
            binding.incToolbar.tvToolbarMasterTitle.setText(getString(R.string.text_chess_clock));
            binding.incToolbar.ivBack.setVisibility(View.VISIBLE);
        }
    }

    private void setupSettingsList() {
        int selectedMinutes = getStoredMinutes();
        // Clearing first keeps a second call from doubling the rows.
        settingsList.clear();
        for (int minutes : MINUTE_OPTIONS) {
            // The label fills text_name_all_string with the number and the minute word; the last
            // argument is passed empty.
            String name = getString(R.string.text_name_all_string, String.valueOf(minutes), getString(R.string.text_minute), "");
            // Example: with 10 stored, only the 10 row starts ticked; with an unknown value
            // stored, getStoredMinutes gives 5, so the 5 row is ticked instead.
            settingsList.add(new ChessClockSettingsModel(minutes, name, minutes == selectedMinutes));
        }

        // The method reference becomes the adapter's click callback, which hands back adapter
        // positions into settingsList.
        settingsAdapter = new SettingsAdapter(settingsList, this::onSettingClick);
        binding.rvChessClockSettings.setHasFixedSize(true);
        binding.rvChessClockSettings.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) Objects.requireNonNull(binding.rvChessClockSettings.getItemAnimator())).setSupportsChangeAnimations(false);
        binding.rvChessClockSettings.setAdapter(settingsAdapter);
    }

    /**
     * The stored length when it is one of the options, otherwise the 5 minutes the clock falls
     * back to, so the tick always matches what the clock will show.
     */
    private int getStoredMinutes() {
        // Whatever this returns when nothing is stored is kept only if it equals one of the
        // options.
        int stored = PreferenceUtils.getInstance().getIntegerFromPref(Constant.TGA_Chess_Clock_Final_Minutes);
        for (int minutes : MINUTE_OPTIONS) {
            if (minutes == stored)
                return stored;
        }
        return DEFAULT_MINUTES;
    }

    /**
     * Moves the tick to the tapped row and stores its minutes; the screen stays open until back.
     */
    void onSettingClick(int position) {
        // Drops positions from a stale or removed row rather than indexing out of range.
        if (position < 0 || position >= settingsList.size())
            return;
        // Example: tick on row 0 (30), tap row 3 (5): rows 0 and 3 change and get one
        // notifyItemChanged each, while the other rows are left alone. Tapping the row that is
        // already ticked notifies nothing but still rewrites the same value.
        for (int i = 0; i < settingsList.size(); i++) {
            boolean selected = i == position;
            if (settingsList.get(i).getSelectedStatus() != selected) {
                settingsList.get(i).setSelectedStatus(selected);
                settingsAdapter.notifyItemChanged(i);
            }
        }
        PreferenceUtils.getInstance().setIntegerToPref(Constant.TGA_Chess_Clock_Final_Minutes, settingsList.get(position).minutes);
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view given this listener.
        if (view.getId() == R.id.iv_back)
            onBackPressed();
    }

    /**
     * Returns the activity itself for helpers that take an Activity.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * One row per length: its name, and a tick on the selected one.
     */
    static class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

        /**
         * Calls back into the activity with the tapped row's adapter position.
         */
        interface OnSettingClickListener {
            void onSettingClick(int position);
        }

        /**
         * The activity's own list object, since the constructor assigns it directly, so both sides
         * see the same flags.
         */
        private final ArrayList<ChessClockSettingsModel> settingsList;
        private final OnSettingClickListener onSettingClickListener;

        SettingsAdapter(ArrayList<ChessClockSettingsModel> settingsList, OnSettingClickListener onSettingClickListener) {
            this.settingsList = settingsList;
            this.onSettingClickListener = onSettingClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false for attach leaves adding the row view to the RecyclerView.
            ItemChessClockSettingsBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_chess_clock_settings, parent, false);
            return new ViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ChessClockSettingsModel model = settingsList.get(position);
            holder.binding.tvSettingName.setText(model.settingName);
            // GONE rather than INVISIBLE, so an unticked row keeps no space for the icon.
            holder.binding.ivSelected.setVisibility(model.getSelectedStatus() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return settingsList.size();
        }

        /**
         * An inner class, so each holder can reach the adapter's onSettingClickListener.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            final ItemChessClockSettingsBinding binding;

            ViewHolder(@NonNull ItemChessClockSettingsBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Set once per holder; because holders are reused for other rows, the position is
                // read at tap time, not at creation.
                binding.llChessClockSetting.setOnClickListener(v -> {
                    // NO_POSITION means the row has left the data or is waiting for layout, so the
                    // tap is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        onSettingClickListener.onSettingClick(getAdapterPosition());
                });
            }
        }
    }
}
