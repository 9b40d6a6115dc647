/*
 * Renders custom game filters as pill labels styled by their selection flag and passes the
 * position of a tapped label to an OnCustomClickListener. doRefresh swaps in a new list and
 * redraws every row, while getAllCustoms exposes the stored list so the host can inspect or update
 * selections. Binding errors are printed rather than thrown.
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

public class GameFilterCustomAdapter extends RecyclerView.Adapter<GameFilterCustomAdapter.ViewHolder> {

    /**
     * Empty until doRefresh; a null list passed there yields a count of zero rather than a crash
     * in getItemCount.
     */
    private ArrayList<GameFilterModel.Custom> customs = new ArrayList<>();
    private final Context context;
    private final OnCustomClickListener onCustomClickListener;

    public GameFilterCustomAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * This method is used to refresh data set.
     *
     * @param customs filter data set.
     */
    public void doRefresh(ArrayList<GameFilterModel.Custom> customs) {
        this.customs = customs;
        notifyDataSetChanged();
    }

    public interface OnCustomClickListener {
        void onGameFilterCustomClick(int position);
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
            // A failing bind, such as a position past the end of a list that was shortened without
            // a refresh, is caught and printed.
            holder.setDataToView(customs.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return customs != null ? customs.size() : 0;
    }

    /**
     * Hands out the live list held by the adapter.
     */
    public ArrayList<GameFilterModel.Custom> getAllCustoms() {
        return customs;
    }

    //Holder Class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemAssignFilterBinding binding;

        ViewHolder(ItemAssignFilterBinding itemAssignFilterBinding) {
            super(itemAssignFilterBinding.getRoot());
            this.binding = itemAssignFilterBinding;
            binding.tvFilter.setOnClickListener(this);
        }

        void setDataToView(GameFilterModel.Custom custom) {
            binding.tvFilter.setText(custom.getFilterShortName());
            // Each bind sets both text colour and background, so a recycled holder never keeps the
            // look of its previous filter.
            if (custom.getIsSelected()) {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_green_bg));
            } else {
                binding.tvFilter.setTextColor(ContextCompat.getColor(context, R.color.color_dark_green));
                binding.llFilter.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_20_light_green_bg));
            }
        }

        @Override
        public void onClick(View v) {
            // The position reported is getAdapterPosition() at the moment of the tap.
            onCustomClickListener.onGameFilterCustomClick(getAdapterPosition());
        }
    }
}
