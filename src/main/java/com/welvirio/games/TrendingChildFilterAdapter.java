/*
 * Shows a fixed set of filter short names as rows and reports taps through an
 * AdapterView.OnItemClickListener set by the owner. The constructor copies the given list, so
 * later changes to the caller's list do not reach the rows, and the Context argument is not
 * stored. Clicks travel from the static ViewHolder to the adapter's onItemHolderClick, which
 * forwards them with a null parent view.
 */
package com.welvirio.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemGameFilterBinding;
import com.welvirio.model.DashboardModel.AssignFilters;

import java.util.ArrayList;

/**
 * TrendingChildFilterAdapter class
 */
public class TrendingChildFilterAdapter extends RecyclerView.Adapter<TrendingChildFilterAdapter.ViewHolder> {
    /**
     * Final copy made in the constructor; getAllAssignFilters returns this copy.
     */
    private final ArrayList<AssignFilters> assignFilters;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Adapter constructor
     */
    TrendingChildFilterAdapter(Context context, ArrayList<AssignFilters> categoryList) {

        // The copy constructor throws on a null categoryList, so callers must pass a list.
        assignFilters = new ArrayList<>(categoryList);
    }

    /**
     * Holder click listener
     */
    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // May be set at any time; taps before that, or after setting null, are ignored.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * On item holder click
     */
    private void onItemHolderClick(ViewHolder itemHolder) {
        // Passes null as the AdapterView because none exists, so the listener must not use that
        // argument. The id is the holder's item id, which is NO_ID unless stable ids are enabled.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
    }

    /**
     * View holder for items
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemGameFilterBinding binding;
        /**
         * A static holder has no outer instance, so it keeps the adapter explicitly to route
         * clicks to it.
         */
        TrendingChildFilterAdapter adapter;

        /**
         * ViewHolder for adapter
         */
        public ViewHolder(ItemGameFilterBinding binding, TrendingChildFilterAdapter adapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        /**
         * Set data to views
         */
        public void setDataToView(AssignFilters assignFilters) {
            binding.tvFilter.setText(assignFilters.getFilterShortName());
        }

        @Override
        public void onClick(View v) {
            // Routes the tap through the adapter so the current listener is read at click time.
            adapter.onItemHolderClick(this);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemGameFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_filter, parent, false);
        return new ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A binding error is printed and the row stays as last bound.
        try {
            holder.setDataToView(assignFilters.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the internal copy, so the listener can index it with the clicked position.
     */
    ArrayList<AssignFilters> getAllAssignFilters() {
        return assignFilters;
    }

    @Override
    public int getItemCount() {
        return assignFilters != null ? assignFilters.size() : 0;
    }
}
