/*
 * Shows the filter names assigned to an icebreaker as a RecyclerView list. doRefresh replaces the
 * backing list and redraws every row. Each row's holder writes the name and shows a separator view
 * on every row except position 0.
 */
package com.welvirio.icebreakers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemFilterFlickerBinding;
import com.welvirio.model.GetIcebreakerListModel;

import java.util.ArrayList;

public class FilterFlickerAdapter extends RecyclerView.Adapter<FilterFlickerAdapter.ViewHolder> {
    private ArrayList<GetIcebreakerListModel.AssignFilters> assignFiltersList = new ArrayList<>();

    public void doRefresh(ArrayList<GetIcebreakerListModel.AssignFilters> gameFilters) {
        // Keeps the caller's list reference; a null list yields zero items through getItemCount.
        assignFiltersList = gameFilters;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilterFlickerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_filter_flicker, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Any exception while binding is printed, and the row keeps whatever content it already
        // had.
        try {
            holder.setDataToView(assignFiltersList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return assignFiltersList != null ? assignFiltersList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ItemFilterFlickerBinding binding;

        public ViewHolder(ItemFilterFlickerBinding itemFilterFlickerBinding) {
            super(itemFilterFlickerBinding.getRoot());
            this.binding = itemFilterFlickerBinding;
        }

        public void setDataToView(GetIcebreakerListModel.AssignFilters filtersData) {
            binding.tvHistory.setText(filtersData.getFilterName());
            // Position 0 hides the separator so the names start without a leading pipe.
            if (getAdapterPosition() == 0)
                binding.tvPipe.setVisibility(View.GONE);
            else
                binding.tvPipe.setVisibility(View.VISIBLE);
        }
    }
}
