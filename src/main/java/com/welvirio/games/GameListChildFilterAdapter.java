/*
 * Shows one game's assigned filters as short-name chips and reports taps through a callback shaped
 * like AdapterView.OnItemClickListener. The constructor copies the given list, so later changes to
 * the caller's list do not show here. getAllAssignFilters returns that copy, and the parent
 * adapter uses it to map a tapped position to a filter id. Holders call back into the adapter that
 * made them.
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
import com.welvirio.model.GameListModel;

import java.util.ArrayList;

public class GameListChildFilterAdapter extends RecyclerView.Adapter<GameListChildFilterAdapter.ViewHolder> {
    private AdapterView.OnItemClickListener onItemClickListener;
    private final ArrayList<GameListModel.AssignFilters> gamesLists;

    GameListChildFilterAdapter(Context context, ArrayList<GameListModel.AssignFilters> gamesList) {
        // Copying a null list throws NullPointerException, so the caller must pass a list, even an
        // empty one.
        this.gamesLists = new ArrayList<>(gamesList);
    }

    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does nothing until a listener is set; the parent argument is always null, and the position
     * can be RecyclerView.NO_POSITION if the row is being removed.
     */
    private void onItemHolderClick(ViewHolder itemHolder) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemGameFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game_filter, parent, false);
        return new ViewHolder(binding, this);
    }

    @Override
    public void onBindViewHolder(@NonNull GameListChildFilterAdapter.ViewHolder holder, int position) {
        try {
            holder.setDataToView(gamesLists.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return gamesLists != null ? gamesLists.size() : 0;
    }

    ArrayList<GameListModel.AssignFilters> getAllAssignFilters() {
        return gamesLists;
    }

    /**
     * Static, so it reaches its adapter through the reference passed in rather than an outer
     * instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemGameFilterBinding binding;
        GameListChildFilterAdapter adapter;

        ViewHolder(ItemGameFilterBinding binding, GameListChildFilterAdapter adapter) {
            super(binding.getRoot());
            this.binding = binding;
            this.adapter = adapter;
            // The whole chip is the tap target.
            itemView.setOnClickListener(this);
        }

        void setDataToView(GameListModel.AssignFilters assignFilters) {
            binding.tvFilter.setText(assignFilters.getFilterShortName());
        }

        @Override
        public void onClick(View view) {
            adapter.onItemHolderClick(this);
        }
    }
}
