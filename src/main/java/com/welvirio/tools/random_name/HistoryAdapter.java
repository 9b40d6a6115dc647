/*
 * Shows the drawn names as a strip, one text per pick with a pipe separator between entries.
 * doRefresh keeps the caller's list itself rather than a copy and redraws every row, so names the
 * caller adds later show up on the next refresh.
 */
package com.welvirio.tools.random_name;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemRandomNameHistoryListBinding;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private ArrayList<String> randomNameList = new ArrayList<>();

    public void doRefresh(ArrayList<String> items) {
        this.randomNameList = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRandomNameHistoryListBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_random_name_history_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A failure while binding one row is printed and skipped rather than crashing the list.
        try {
            holder.setDataToView(randomNameList.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to doRefresh counts as empty.
        return randomNameList != null ? randomNameList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ItemRandomNameHistoryListBinding binding;

        public ViewHolder(ItemRandomNameHistoryListBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

        /**
         * The separator depends on the holder's current adapter position, so a recycled holder
         * shows or hides it according to its new place.
         */
        public void setDataToView(String item) {

            binding.tvHistory.setText(item);

            // No separator before the first entry
            if (getAdapterPosition() == 0)
                binding.tvPipe.setVisibility(View.GONE);
            else
                binding.tvPipe.setVisibility(View.VISIBLE);
        }

    }

}
