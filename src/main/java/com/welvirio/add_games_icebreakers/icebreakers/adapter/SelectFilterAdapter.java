/*
 * Shows the currently chosen filters as green chips, each with a remove icon, and reports which
 * chip's remove icon was tapped. The owner supplies the list through doRefresh. Each ViewHolder
 * styles its chip and shows the filter's short name. A tap on the remove icon reaches
 * OnRemoveFilterClickListener with the adapter position, which the owner uses to drop that entry
 * from its own list.
 */
package com.welvirio.add_games_icebreakers.icebreakers.adapter;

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
import com.welvirio.model.MyIcebreakerModel.AssignFilter;

import java.util.ArrayList;

public class SelectFilterAdapter extends RecyclerView.Adapter<SelectFilterAdapter.ViewHolder> {

    private final OnRemoveFilterClickListener onRemoveFilterClickListener;
    private final Context context;
    /**
     * Held by reference and null until the first doRefresh; getItemCount returns zero while it is
     * null.
     */
    private ArrayList<AssignFilter> icebreakerSelectFilterList;

    public SelectFilterAdapter(Context context, OnRemoveFilterClickListener onRemoveFilterClickListener) {
        this.context = context;
        this.onRemoveFilterClickListener = onRemoveFilterClickListener;
    }

    public void doRefresh(ArrayList<AssignFilter> icebreakerSelectFilterList) {
        this.icebreakerSelectFilterList = icebreakerSelectFilterList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAssignFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_assign_filter, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectFilterAdapter.ViewHolder holder, int position) {
        // Binding errors are printed rather than thrown, leaving the row with its previous
        // content.
        try {
            holder.setDataToView(icebreakerSelectFilterList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (icebreakerSelectFilterList != null) ? icebreakerSelectFilterList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAssignFilterBinding binding;

        ViewHolder(ItemAssignFilterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.ivRemoveFilter.setOnClickListener(this);
        }

        void setDataToView(AssignFilter filterData) {
            // Every chip is styled the same way on each bind: 14 text size, white text, green
            // rounded background and a visible remove icon. This overrides whatever the shared
            // item layout sets by default.
            binding.tvFilter.setTextSize(14);
            binding.ivRemoveFilter.setVisibility(View.VISIBLE);
            binding.tvFilter.setText(filterData.getFilterShortName());
            binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_green_bg));
        }

        @Override
        public void onClick(View v) {
            // This skips taps on rows that are being removed or not yet laid out, whose position
            // would be -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the remove icon is registered for clicks, so this check matches every tap that
            // reaches here.
            if (v.getId() == R.id.iv_remove_filter) {
                onRemoveFilterClickListener.onRemoveFilterClickListener(getAdapterPosition());
            }
        }
    }

    /**
     * The position refers to the list last passed to doRefresh.
     */
    public interface OnRemoveFilterClickListener {
        void onRemoveFilterClickListener(int position);
    }
}
