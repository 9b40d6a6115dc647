/*
 * Shows sort options as radio rows, with a filled or empty radio icon depending on each option's
 * selected flag. Tapping a row hands the tapped SortByModel itself to the listener; the adapter
 * never changes any selection flag. The icons change only after the flags change and the rows are
 * rebound, for example through doRefresh.
 */
package com.welvirio.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvirio.R;
import com.welvirio.databinding.ItemRadioBinding;
import com.welvirio.model.SortByModel;

import java.util.ArrayList;

/**
 * SortByAdapter class
 */
public class SortByAdapter extends RecyclerView.Adapter<SortByAdapter.ViewHolder> {
    private final Context context;
    /**
     * Null until doRefresh, and getItemCount reads its size directly, so doRefresh must run with a
     * non-null list before the RecyclerView asks for the count.
     */
    private ArrayList<SortByModel> mDataSet;
    private final OnCustomClickListener onCustomClickListener;

    /**
     * Adapter constructor
     */
    public SortByAdapter(Context context, OnCustomClickListener onCustomClickListener) {
        this.context = context;
        this.onCustomClickListener = onCustomClickListener;
    }

    /**
     * Method to update adapter for changing data
     *
     * @param mDataSet ArrayList<SortByModel> modified data of type SortByModel
     */
    public void doRefresh(ArrayList<SortByModel> mDataSet) {
        this.mDataSet = mDataSet;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder: ViewHolder of adapter
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemRadioBinding binding;

        ViewHolder(ItemRadioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Clicks are taken on rlRadioItem rather than on the root view.
            binding.rlRadioItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skips taps on rows that were removed or not yet laid out, whose position is
            // NO_POSITION (-1) and would not index the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Passes the model object rather than the position, so the listener can change its
            // flag in the list this adapter holds.
            onCustomClickListener.onRadioItemClick(mDataSet.get(getAdapterPosition()));
        }

        public void setDataToView(SortByModel sortByModel) {
            binding.tvRadioText.setText(sortByModel.getItemName());
            // Both branches set a drawable, so a recycled holder never keeps the previous row's
            // icon.
            if (sortByModel.getSelected()) {
                binding.ivRadioButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio_selected));
            } else
                binding.ivRadioButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.radio));
        }
    }

    /**
     * Create ViewHolder of adapter
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRadioBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_radio, parent, false);
        return new ViewHolder(binding);
    }

    /**
     * OnBind method called for every item on bind process
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A binding error is printed and the row stays as last bound.
        try {
            holder.setDataToView(mDataSet.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the current list.
        return mDataSet.size();
    }

    /**
     * Adapter interface to handle views events
     */
    public interface OnCustomClickListener {
        void onRadioItemClick(SortByModel sortByModel);
    }
}
