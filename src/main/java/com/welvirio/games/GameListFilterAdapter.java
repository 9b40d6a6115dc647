/*
 * Shows the list of filters as text chips, bold on a green background when selected and regular
 * gray otherwise. Taps are reported to the listener by position, and taps are ignored when the
 * holder has no position. Selection state lives in the model objects and this adapter never
 * changes it, so the caller must update it and call doRefresh to restyle the chips.
 */
package com.welvirio.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemFilterBinding;
import com.welvirio.model.GameListModel;
import com.welvirio.utility.Globals;

import java.util.ArrayList;

public class GameListFilterAdapter extends RecyclerView.Adapter<GameListFilterAdapter.ViewHolder> {
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;
    /**
     * Null until the first doRefresh, which getItemCount reports as zero rows.
     */
    private ArrayList<GameListModel.Filters> filters;

    GameListFilterAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Keeps the caller's list by reference and redraws every chip.
     */
    public void doRefresh(ArrayList<GameListModel.Filters> res) {
        this.filters = res;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_filter, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull GameListFilterAdapter.ViewHolder holder, final int position) {
        try {
            holder.setDataToView(filters.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    public interface OnCustomClickListener {
        void onGameListFilterClick(int tag);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemFilterBinding binding;

        public ViewHolder(ItemFilterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.tvFilter.setOnClickListener(this);
            // Layout params from Globals.getScreenLayout are applied once when the holder is
            // created, not on each bind.
            binding.tvFilter.setLayoutParams(Globals.getScreenLayout(binding.tvFilter.getContext()));
        }

        @Override
        public void onClick(View v) {
            // A holder that is being removed or is waiting for layout has no position, and such a
            // tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            onCustomClickListener.onGameListFilterClick(getAdapterPosition());
        }

        void setDataToView(GameListModel.Filters filters) {
            binding.tvFilter.setText(filters.getFilterName());
            // Both branches set typeface, background and text color, so a recycled chip never
            // keeps the previous filter's selected style.
            if (filters.getIsSelected()) {
                binding.tvFilter.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
                binding.tvFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_8_green_bg));
                binding.tvFilter.setTextColor(context.getResources().getColor(R.color.color_white));
            } else {
                binding.tvFilter.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
                binding.tvFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_8_light_black_bg));
                binding.tvFilter.setTextColor(context.getResources().getColor(R.color.color_light_gray));
            }
        }
    }
}
