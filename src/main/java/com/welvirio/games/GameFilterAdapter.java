/*
 * Shows filter chips in a horizontal RecyclerView and reports taps by adapter position. The owning
 * header passes itself as the listener and maps the position back to a filter through
 * getAllFilters. doRefresh replaces the held list by reference and redraws every chip.
 */
package com.welvirio.games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemFilterBinding;
import com.welvirio.model.DashboardModel;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class GameFilterAdapter extends RecyclerView.Adapter<GameFilterAdapter.ViewHolder> {

    /**
     * Null until the first doRefresh; getItemCount then reports 0, so nothing is bound.
     */
    private ArrayList<DashboardModel.Filters> filters;
    private final OnCustomClickListener onCustomClickListener;

    GameFilterAdapter(OnCustomClickListener onCustomClickListener) {
        this.onCustomClickListener = onCustomClickListener;
    }

    public void doRefresh(ArrayList<DashboardModel.Filters> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GameFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_filter, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull GameFilterAdapter.ViewHolder viewHolder, int i) {
        try {
            // A bind failure, for example from a null filter list or a stale index, is printed and
            // that chip keeps its old text.
            viewHolder.setDataToView(filters.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    /*** Returns filters. @return List of Filters */
    public ArrayList<DashboardModel.Filters> getAllFilters() {
        return filters;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemFilterBinding binding;

        public ViewHolder(@NonNull ItemFilterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.tvFilter.setOnClickListener(this);
            // Each chip's layout params come from Globals.getScreenLayout, applied once when the
            // holder is created rather than on every bind.
            binding.tvFilter.setLayoutParams(Globals.getScreenLayout(binding.tvFilter.getContext()));
        }

        void setDataToView(DashboardModel.Filters filter) {
            binding.tvFilter.setText(filter.getFilterName());
        }

        @Override
        public void onClick(View view) {
            // Sends only the position, so the listener must read the filter from getAllFilters to
            // get its id.
            onCustomClickListener.onGameFilterClick(getAdapterPosition());
        }
    }

    public interface OnCustomClickListener {
        void onGameFilterClick(int adapterPosition);
    }

}
