/*
 * Shows a list of assigned filters in a RecyclerView, one short-name label per row. The owner
 * supplies data through doRefresh and receives taps through an AdapterView.OnItemClickListener.
 * Each ViewHolder forwards its click back to the adapter, which turns it into an onItemClick call
 * carrying the row's current position. Until doRefresh is first called the list is null, and the
 * adapter reports zero rows.
 */
package com.welvirio.account.my_games;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemAssignFilterBinding;
import com.welvirio.model.MyGameDetailsModel;

import java.util.ArrayList;

public class GameFiltersAdapter extends RecyclerView.Adapter<GameFiltersAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes later show up after
     * the next notify.
     */
    private ArrayList<MyGameDetailsModel.AssignFilters> filters;
    private AdapterView.OnItemClickListener onItemClickListener;

    GameFiltersAdapter() {
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The parent argument is always null and the id is the holder's item id. The position can be
     * RecyclerView.NO_POSITION if the tap lands while an adapter update is pending.
     */
    private void onItemHolderClick(ViewHolder itemHolder) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
    }

    public void doRefresh(ArrayList<MyGameDetailsModel.AssignFilters> assignFiltersList) {
        // Replaces the reference and redraws every row, because notifyDataSetChanged says nothing
        // about what changed; passing null leaves zero rows.
        filters = assignFiltersList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAssignFilterBinding binding;
        GameFiltersAdapter adapter;

        public ViewHolder(ItemAssignFilterBinding binding, GameFiltersAdapter adapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.adapter = adapter;
            // The whole row is clickable; the holder keeps the adapter so its click can reach the
            // adapter's private handler and listener.
            itemView.setOnClickListener(this);
        }

        void setDataToView(MyGameDetailsModel.AssignFilters modelData) {
            binding.tvFilter.setText(modelData.getFilterShortName());
        }

        @Override
        public void onClick(View v) {
            adapter.onItemHolderClick(this);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        ItemAssignFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_assign_filter, parent, false);
        return new ViewHolder(binding, this);
    }

    // Called each time RecyclerView needs item to populate
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            MyGameDetailsModel.AssignFilters modelData = filters.get(position);
            holder.setDataToView(modelData);
        } catch (Exception e) {
            // Any failure while binding one row, such as a position outside the list, is printed,
            // and the row keeps whatever text it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    /**
     * Returns the same list that doRefresh stored, so a click listener can map a reported position
     * back to its filter.
     */
    ArrayList<MyGameDetailsModel.AssignFilters> getAllAssignFilters() {
        return filters;
    }
}
