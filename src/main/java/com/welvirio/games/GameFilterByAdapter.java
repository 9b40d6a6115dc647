/*
 * Shows filter-by options as chips, styled as selected or not from each item's own flag. A tap
 * only sends the adapter position to the listener. The chip's look changes only after the caller
 * updates the item's selected flag and rebinds, for example through doRefresh. doRefresh stores
 * the given list by reference and redraws every item. getAllExtra returns that same list, so the
 * caller can resolve a reported position and change that item in place.
 */
package com.welvirio.games;

import android.annotation.SuppressLint;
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
import com.welvirio.model.FilterByModel;

import java.util.ArrayList;

public class GameFilterByAdapter extends RecyclerView.Adapter<GameFilterByAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before the first refresh. A later doRefresh(null) also
     * gives 0 items.
     */
    private ArrayList<FilterByModel.FilterBy> extras = new ArrayList<>();
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;

    GameFilterByAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    public void doRefresh(ArrayList<FilterByModel.FilterBy> extras) {
        this.extras = extras;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAssignFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_assign_filter, parent, false);
        return new ViewHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        try {
            // A bind failure is printed and the holder keeps its previous text and colors.
            viewHolder.setDataToView(extras.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return extras != null ? extras.size() : 0;
    }


    /*** @return List of displayed filter-by items*/
    public ArrayList<FilterByModel.FilterBy> getAllExtra() {
        return extras;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAssignFilterBinding binding;

        ViewHolder(ItemAssignFilterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.tvFilter.setOnClickListener(this);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        void setDataToView(FilterByModel.FilterBy extra) {
            binding.tvFilter.setText(extra.getFilterByName());
            // Selected items get white text on the green background, and others get dark green
            // text on the light green background. Both branches set both properties, so a recycled
            // holder never keeps the previous item's styling.
            if (extra.getFilterByIsSelected()) {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_green_bg));
            } else {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_dark_green));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_light_green_bg));
            }
        }

        @Override
        public void onClick(View v) {
            // The position is sent as is, with no selection change here, so the listener must
            // toggle the matching item's flag and refresh the adapter before the chip looks
            // different.
            onCustomClickListener.onGameFilterByClick(getAdapterPosition());
        }
    }

    public interface OnCustomClickListener {
        void onGameFilterByClick(int adapterPosition);
    }
}
