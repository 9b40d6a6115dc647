/*
 * Shows a list of popular game filters as chips, styling each one as selected or not from its
 * model, and passes chip taps to the host by position. The host supplies the list through
 * doRefresh, which redraws every row. The adapter keeps that same list object, and getAllPopulars
 * hands it back, so a host can change a model's selected flag and call doRefresh again to restyle
 * the chips.
 */
package com.welvirio.add_games_icebreakers.games.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemAssignFilterBinding;
import com.welvirio.model.GameFilterModel;

import java.util.ArrayList;

public class GameFilterPopularAdapter extends RecyclerView.Adapter<GameFilterPopularAdapter.ViewHolder> {

    private final OnCustomClickListener onCustomClickListener;
    private final Context context;
    private ArrayList<GameFilterModel.Popular> populars = new ArrayList<>();

    public GameFilterPopularAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws all rows; passing null leaves
     * zero rows because getItemCount treats null as empty.
     */
    public void doRefresh(ArrayList<GameFilterModel.Popular> populars) {
        this.populars = populars;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAssignFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_assign_filter, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A failure while binding one row is printed, and the row keeps whatever it showed before
        // instead of ending the app.
        try {
            holder.setDataToView(populars.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return populars != null ? populars.size() : 0;
    }

    /**
     * Returns the same list object the adapter draws from, so edits made through it appear only
     * after a refresh call.
     */
    public ArrayList<GameFilterModel.Popular> getAllPopulars() {
        return populars;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAssignFilterBinding binding;

        ViewHolder(ItemAssignFilterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.tvFilter.setOnClickListener(this);
        }

        void setDataToView(GameFilterModel.Popular popular) {

            binding.tvFilter.setText(popular.getFilterShortName());

            // Both branches set the text colour and the background, so a recycled holder never
            // keeps the look of the chip it showed before.
            if (popular.getIsSelected()) {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_green_bg));
            } else {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_dark_green));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_light_green_bg));
            }
        }

        @Override
        public void onClick(View v) {
            // Only the text view is wired to this listener. The host gets the holder's current
            // adapter position, which RecyclerView reports as NO_POSITION (-1) while the holder
            // has no position.
            onCustomClickListener.onGameFilterPopularClick(getAdapterPosition());
        }
    }

    public interface OnCustomClickListener {
        void onGameFilterPopularClick(int position);
    }
}
