/*
 * Shows the All Others filter entries as pill-shaped labels whose colours mark selection, and
 * reports a tapped row's position to an OnCustomClickListener. The list starts empty and is
 * replaced wholesale by doRefresh. getAllOthers hands out that same list, so selection flags
 * changed through it appear after the next refresh.
 */
package com.welvirio.add_games_icebreakers.games.adapter;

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
import com.welvirio.model.GameFilterModel;

import java.util.ArrayList;

public class GameFilterAllOtherAdapter extends RecyclerView.Adapter<GameFilterAllOtherAdapter.ViewHolder> {

    /**
     * Starts as an empty list; doRefresh may set it to null, which getItemCount treats as zero
     * items.
     */
    private ArrayList<GameFilterModel.AllOthers> allOthers = new ArrayList<>();
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;

    public GameFilterAllOtherAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * This method is used to refresh data set.
     *
     * @param allOthers filter data set.
     */
    public void doRefresh(ArrayList<GameFilterModel.AllOthers> allOthers) {
        this.allOthers = allOthers;
        notifyDataSetChanged();
    }

    public interface OnCustomClickListener {
        void onGameFilterAllOtherClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAssignFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_assign_filter, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            holder.setDataToView(allOthers.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return allOthers != null ? allOthers.size() : 0;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it appear on the next bind.
     */
    public ArrayList<GameFilterModel.AllOthers> getAllOthers() {
        return allOthers;
    }

    //Holder Class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAssignFilterBinding binding;

        ViewHolder(ItemAssignFilterBinding itemAssignFilterBinding) {
            super(itemAssignFilterBinding.getRoot());
            this.binding = itemAssignFilterBinding;
            binding.tvFilter.setOnClickListener(this);
        }

        void setDataToView(GameFilterModel.AllOthers allOthers) {
            binding.tvFilter.setText(allOthers.getFilterShortName());
            // Selected entries get white text on the green background, others dark green text on
            // the light green one; both branches set both properties because holders are reused.
            if (allOthers.getIsSelected()) {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_green_bg));
            } else {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_dark_green));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_light_green_bg));
            }
        }

        @Override
        public void onClick(View v) {
            // Only the adapter position is passed; the listener resolves it against the list
            // itself.
            onCustomClickListener.onGameFilterAllOtherClick(getAdapterPosition());
        }
    }
}
