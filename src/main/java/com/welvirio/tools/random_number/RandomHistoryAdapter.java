/*
 * Shows a list of RandomNumberModel entries in a RecyclerView, one row per entry, with each row
 * displaying that entry's number text. The list comes in through doRefresh, which swaps the
 * reference and redraws every row; until then the adapter reports zero items. Each ViewHolder
 * keeps the data-binding object of its inflated row, so binding a position only sets one text
 * view.
 */
package com.welvirio.tools.random_number;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemRandomHistoryListBinding;
import com.welvirio.model.RandomNumberModel;

import java.util.ArrayList;

public class RandomHistoryAdapter extends RecyclerView.Adapter<RandomHistoryAdapter.ViewHolder> {

    /**
     * Stays null until the first doRefresh call, which is why getItemCount guards against null.
     */
    private ArrayList<RandomNumberModel> randomNumbers;

    @SuppressLint("NotifyDataSetChanged")
    public void doRefresh(ArrayList<RandomNumberModel> Refresh) {
        // Stores the caller's list itself rather than a copy, so items the caller adds later
        // appear after the next notify.
        randomNumbers = Refresh;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        ItemRandomHistoryListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_random_history_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setDataToView(randomNumbers.get(position));
    }

    @Override
    public int getItemCount() {
        return randomNumbers != null ? randomNumbers.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ItemRandomHistoryListBinding binding;

        public ViewHolder(ItemRandomHistoryListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        public void setDataToView(RandomNumberModel _randomNumberModel) {

            binding.tvHistory.setText(_randomNumberModel.getRandomNumber());

        }
    }
}
