/*
 * Lists one game's assigned filters as short-name labels inside a MyGameListAdapter card. The list
 * is copied once in the constructor and never replaced, so new data needs a new adapter. Each
 * row's click goes through its holder back to the adapter, which calls the
 * AdapterView.OnItemClickListener with a null parent and the row's adapter position.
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
import com.welvirio.databinding.ItemGameFilterBinding;
import com.welvirio.model.MyGameListModel;

import java.util.ArrayList;

public class MyGameListChildFilterAdapter extends RecyclerView.Adapter<MyGameListChildFilterAdapter.ViewHolder> {

    private final ArrayList<MyGameListModel.AssignFilters> gamesLists;
    private AdapterView.OnItemClickListener onItemClickListener;

    MyGameListChildFilterAdapter(ArrayList<MyGameListModel.AssignFilters> gamesLists) {
        // The copy keeps later changes to the game's list out of this adapter; a null list throws
        // NullPointerException here.
        this.gamesLists = new ArrayList<>(gamesLists);
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Taps are dropped while no listener is set; the position can be NO_POSITION if an update is
     * pending.
     */
    private void onItemHolderClick(ViewHolder itemHolder) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemGameFilterBinding binding;
        MyGameListChildFilterAdapter adapter;

        ViewHolder(ItemGameFilterBinding itemGameFilterBinding, MyGameListChildFilterAdapter adapter) {
            super(itemGameFilterBinding.getRoot());
            binding = itemGameFilterBinding;
            this.adapter = adapter;
            // The whole chip is clickable, and the holder keeps the adapter so its tap can reach
            // the adapter's private handler.
            itemView.setOnClickListener(this);
        }

        void setDataToView(MyGameListModel.AssignFilters modelData) {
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
        ItemGameFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_filter, parent, false);
        return new ViewHolder(binding, this);
    }

    // Called each time RecyclerView needs item to populate
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            MyGameListModel.AssignFilters modelData = gamesLists.get(position);
            holder.setDataToView(modelData);
        } catch (Exception e) {
            // A position outside the list or a failing getter is printed, and the chip keeps its
            // old text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return gamesLists != null ? gamesLists.size() : 0;
    }

    /**
     * Returns the internal copy; the parent adapter's click handler reads it at the reported
     * position to find the filter id.
     */
    ArrayList<MyGameListModel.AssignFilters> getAllAssignFilters() {
        return gamesLists;
    }
}
